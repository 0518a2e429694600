/*
 * Round-trips projects through ProjectParser's XML form, and checks reading sparse files and
 * cloning with limits. sample builds one project that touches most model fields. xml renders a
 * project to text through toXml, and two projects with equal text count as equal in these tests.
 * read wraps a body in the root element and parses it from memory.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import static org.junit.Assert.*;

import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.*;
import com.evdalor.firestorm.project.parser.ProjectParserException;
import java.io.*;
import java.sql.Types;
import java.util.*;
import org.junit.Test;

public class ProjectParserTest {

    /**
     * Builds a table with plain columns that is not yet added to any database.
     */
    static TableDao table(String name, String... cols) {
        TableDao t = new TableDao(name);
        for (String c : cols) t.addColumn(new TableDaoColumn(c));
        return t;
    }

    /**
     * Builds two tables with a key from CUSTOMER_ORDER to CUSTOMER, a view, a procedure with INOUT
     * and ref-cursor OUT parameters, two customs, and import and provider settings. The
     * description has a non-ASCII letter and the procedure text has a "<", so both encoding and
     * escaping are exercised.
     */
    static Project sample() {
        Project p = new Project();
        p.setName("Shop");
        p.setDescription("Caf\u00e9 orders");
        Database db = p.getDatabase();
        db.setTargetDbVendor("PostgreSQL");
        db.setCatalogName("cat");
        db.setSchemaName("sch");
        TableDao cust = table("CUSTOMER", "ID", "NAME");
        TableDaoColumn id = cust.getColumn("ID");
        id.setJavaType("int"); id.setJdbcType(Types.INTEGER); id.setSqlType("INTEGER");
        id.setPrecision(10); id.setAutoIncrement(true); id.setSequenceName("cust_seq");
        cust.getColumn("NAME").setNullable(true);
        cust.getColumn("NAME").setUnique(true);
        PrimaryKey pk = cust.createPrimaryKey(); pk.addColumn("ID"); cust.setPrimaryKey(pk);
        db.addTable(cust);
        TableDao ord = table("CUSTOMER_ORDER", "ORDER_ID", "CUST_ID");
        PrimaryKey opk = ord.createPrimaryKey(); opk.addColumn("ORDER_ID"); ord.setPrimaryKey(opk);
        ForeignKey fk = new ForeignKey();
        fk.setName("fk_cust"); fk.setReferencedTable("CUSTOMER"); fk.setCardinality(1);
        fk.setNavChildToParent(false);
        fk.addColumn(new ForeignKeyColumn("CUST_ID", "ID"));
        ord.addForeignKey(fk);
        TableDaoFinder f = new TableDaoFinder("findRecent");
        f.setSql("ORDER_ID > :orderId"); f.setOrderBy("ORDER_ID"); f.setQueryType(TableDaoFinder.TYPE_SELECT);
        // A finder parameter built from the ORDER_ID column.
        f.addParameter(new SqlParameter(ord.getColumn("ORDER_ID")));
        ord.addFinder(f);
        db.addTable(ord);
        db.addView(new ViewDao("ORDER_VIEW"));
        db.getViewList()[0].addColumn(new TableDaoColumn("TOTAL"));
        ProcedureDao proc = new ProcedureDao("getTotal");
        proc.setSqlName("GET_TOTAL"); proc.setSqlPackage("pkg"); proc.setType(ProcedureDao.PROCEDURE_RESULT_SET);
        proc.setImplementationText("BEGIN x < 1; END;");
        SqlParameter in = new SqlParameter(Types.INTEGER, 10, 0, "int", "custId");
        in.setDirection(SqlParameter.DIRECTION_INOUT);
        proc.addParameter(in);
        SqlParameter cur = new SqlParameter(); cur.setJavaName("rows");
        // The cursor parameter carries its own result-set description through setRefcursor.
        cur.setJdbcType(JdbcTypeHelper.ORACLE_REFCURSOR_TYPE); cur.setDirection(SqlParameter.DIRECTION_OUT);
        ProcedureDaoResultSet rc = new ProcedureDaoResultSet();
        SqlColumn rcCol = new SqlColumn(); rcCol.setJavaName("a"); rcCol.setJavaType("java.lang.String"); rcCol.setJdbcType(Types.VARCHAR);
        rc.addColumn(rcCol); cur.setRefcursor(rc);
        proc.addParameter(cur);
        SqlColumn rs = new SqlColumn(); rs.setJavaName("total"); rs.setJavaType("java.math.BigDecimal");
        rs.setJdbcType(Types.NUMERIC); rs.setPrecision(12); rs.setScale(2);
        proc.getResultSet().addColumn(rs);
        db.addProcedure(proc);
        CustomDao c = new CustomDao("OrdersOf");
        c.setSql("SELECT * FROM CUSTOMER_ORDER WHERE CUST_ID = :id"); c.setMultiRow(true);
        c.addParameter(new SqlParameter(Types.INTEGER, 10, 0, "int", "id"));
        SqlColumn cc = new SqlColumn(); cc.setJavaName("orderId"); cc.setJavaType("int"); cc.setJdbcType(Types.INTEGER);
        c.getResultSet().addColumn(cc);
        db.addCustomSql(c);
        // Type 2 is the code written as UPDATE by the document builder.
        CustomDao u = new CustomDao("Purge"); u.setType(2); u.setSql("DELETE FROM CUSTOMER");
        db.addCustomSql(u);
        p.getDbImportConfig().setJdbcDatasourceName("ds");
        p.getDbImportConfig().setImportViews(false);
        p.getDbImportConfig().setImportNew(true);
        p.getDbImportConfig().setImportedObjects(new String[] {"CUSTOMER", "CUSTOMER_ORDER"});
        p.setDefaultProvider("j2se");
        Map<String, String> opts = new TreeMap<>(); opts.put("package", "com.shop");
        p.setProviderOptions("j2se", opts);
        return p;
    }

    /**
     * Renders the JDOM root behind the parser's document with a default XMLOutputter. The cast
     * assumes toXml returns the JDOM-backed element type.
     */
    static String xml(Project p) throws IOException {
        StringWriter w = new StringWriter();
        org.jdom.output.XMLOutputter out = new org.jdom.output.XMLOutputter();
        out.output(((com.evdalor.common.xmlparser.jdom_impl.JdomElementImpl) new ProjectParser(null)
            .toXml(p).getRootElement()).getJdomElement(), w);
        return w.toString();
    }

    @Test
    public void writeAndReadBackEqual() throws Exception {
        Project src = sample();
        // The temporary file is deleted when the JVM exits.
        File f = File.createTempFile("proj", ".xml");
        f.deleteOnExit();
        ProjectParser parser = new ProjectParser(null);
        // Reading from a File records that file as the project file, while reading from a stream
        // leaves it null. Both reads must still render the same text.
        parser.writeProject(src, f);
        Project p = parser.readProject(f);
        assertEquals(f, p.getProjectFile());
        Project s;
        try (InputStream in = new FileInputStream(f)) { s = parser.readProject(in); }
        assertNull(s.getProjectFile());
        assertEquals(xml(p), xml(s));
        parser.writeProject(p, f); // a loaded project writes and reads back unchanged
        assertEquals(xml(p), xml(parser.readProject(f)));
        // spot checks, in case a field is lost both ways
        assertEquals("Shop", p.getName());
        assertEquals("Caf\u00e9 orders", p.getDescription());
        Database db = p.getDatabase();
        assertEquals("PostgreSQL", db.getTargetDbVendor());
        assertEquals("cat", db.getCatalogName());
        assertEquals("sch", db.getSchemaName());
        TableDao ord = db.getTable("CUSTOMER_ORDER");
        assertArrayEquals(new String[] {"ORDER_ID"}, ord.getPrimaryKey().getColumnList());
        assertEquals(2, ord.getFinderList().length);
        assertEquals("ORDER_ID > :orderId", ord.getFinder("findRecent").getSql());
        assertEquals(TableDaoFinder.TYPE_SELECT, ord.getFinder("findRecent").getQueryType());
        ForeignKey fk = ord.getForeignKeyList()[0];
        assertEquals("fk_cust", fk.getName());
        assertEquals("CUSTOMER", fk.getReferencedTable());
        assertEquals(1, fk.getCardinality());
        // The navigation terms were never set, so they come back derived from the table names:
        // customer from CUSTOMER and customerOrder from CUSTOMER_ORDER. Parent-to-child navigation
        // reads true.
        assertEquals("customer", fk.getNavToParentTerm());
        assertEquals("customerOrder", fk.getNavToChildTerm());
        assertFalse(fk.isNavChildToParent());
        assertTrue(fk.isNavParentToChild());
        assertEquals("ID", fk.getColumnList()[0].getRefSqlName());
        TableDaoColumn id = db.getTable("CUSTOMER").getColumn("ID");
        assertEquals("int", id.getJavaType());
        assertEquals(Types.INTEGER, id.getJdbcType());
        assertTrue(id.isAutoIncrement());
        assertEquals("cust_seq", id.getSequenceName());
        assertTrue(db.getTable("CUSTOMER").getColumn("NAME").isUnique());
        assertEquals("ORDER_VIEW", db.getViewList()[0].getSqlName());
        // The procedure is found by its SQL name, GET_TOTAL, and the Java name comes back
        // separately.
        ProcedureDao proc = db.getProcedure("GET_TOTAL");
        assertEquals("getTotal", proc.getJavaName());
        assertEquals("BEGIN x < 1; END;", proc.getImplementationText());
        assertEquals(ProcedureDao.PROCEDURE_RESULT_SET, proc.getType());
        SqlParameter[] pp = proc.getParameterList();
        assertEquals(SqlParameter.DIRECTION_INOUT, pp[0].getDirection());
        assertEquals("a", pp[1].getRefcursor().getColumnList()[0].getJavaName());
        assertEquals(2, proc.getResultSet().getColumnList()[0].getScale());
        CustomDao[] c = db.getCustomList();
        assertEquals("OrdersOf", c[0].getJavaName());
        assertTrue(c[0].isMultiRow());
        assertEquals("id", c[0].getParameterList()[0].getJavaName());
        assertEquals("orderId", c[0].getResultSet().getColumnList()[0].getJavaName());
        assertEquals(2, c[1].getType());
        com.evdalor.firestorm.api.database.DbImportConfig conf = p.getDbImportConfig();
        assertEquals("ds", conf.getJdbcDatasourceName());
        assertFalse(conf.isImportViews());
        // Table import was never set in sample, yet reads as true after the round trip.
        assertTrue(conf.isImportTables());
        assertTrue(conf.isImportNew());
        assertArrayEquals(new String[] {"CUSTOMER", "CUSTOMER_ORDER"}, conf.getImportedObjects());
        assertEquals("j2se", p.getDefaultProvider());
        assertEquals("com.shop", p.getProviderOptions("j2se").get("package"));
    }

    static Project read(String body) throws Exception {
        return new ProjectParser(null).readProject(new ByteArrayInputStream(
            ("<firestorm-project>" + body + "</firestorm-project>").getBytes("UTF-8")));
    }

    @Test
    public void readsSparseFilesAndRefusesOneWithoutDatabase() throws Exception {
        // A minimal file with no name, description, catalog, primary key or import config. The
        // foreign key has one complete column and one without ref-column-name, and the finder
        // parameters give only a name and a Java type.
        Project p = read("<database><schema-name>S</schema-name><table-list><table>"
            + "<sql-name>LINE_ITEM</sql-name><java-name>Item</java-name>"
            + "<foreign-key-list><foreign-key><parent-table>ORDER_HEAD</parent-table>"
            + "<cardinality>1-MANY</cardinality><nav-to-child>TRUE</nav-to-child><column-list>"
            + "<column><column-name>OID</column-name><ref-column-name>ID</ref-column-name></column>"
            + "<column><column-name>X</column-name></column></column-list></foreign-key></foreign-key-list>"
            + "<column-list><column><java-name>oid</java-name><java-type>int</java-type><sql-name>OID</sql-name>"
            + "<sql-type>int(4)</sql-type><jdbc-precision>4</jdbc-precision><jdbc-scale>0</jdbc-scale>"
            + "<nullable>TRUE</nullable></column></column-list>"
            + "<finder-list><finder><name>findByOid</name><parameter-list><parameter><java-name>d</java-name>"
            + "<java-type>java.util.Date</java-type></parameter><parameter><java-name>s</java-name>"
            + "<java-type>String</java-type></parameter></parameter-list></finder></finder-list>"
            + "</table></table-list></database>"
            + "<provider-options><provider name='jdbc'><property key='a' value='1'/><property key='b'/></provider>"
            + "<provider><property key='c' value='2'/></provider><default-codegen-provider>ejb</default-codegen-provider>"
            + "<ejb-provider><property key='d' value='3'/></ejb-provider></provider-options>");
        // A missing name and description come back as "Untitled" and empty.
        assertEquals("Untitled", p.getName());
        assertEquals("", p.getDescription());
        Database db = p.getDatabase();
        assertEquals("S", db.getCatalogName()); // no catalog-name: schema used for both
        assertEquals("S", db.getSchemaName());
        TableDao t = db.getTable("LINE_ITEM");
        assertEquals("Item", t.getJavaName());
        ForeignKey fk = t.getForeignKeyList()[0];
        // The cardinality text 1-MANY reads as code 2.
        assertEquals(2, fk.getCardinality());
        assertEquals("orderHead", fk.getNavToParentTerm());
        assertEquals("item", fk.getNavToChildTerm());
        assertFalse(fk.isNavParentToChild()); // only exact "true"
        // The key column without a ref-column-name is dropped.
        assertEquals(1, fk.getColumnList().length);
        TableDaoColumn c = t.getColumn("OID");
        // With no jdbc-type element the column is VARCHAR, and the sql-type int(4) is kept without
        // its size.
        assertEquals(Types.VARCHAR, c.getJdbcType());
        assertEquals("int", c.getSqlType());
        assertTrue(c.isNullable());
        assertFalse(c.isUnique());
        assertNull(t.getPrimaryKey());
        SqlParameter[] fp = t.getFinder("findByOid").getParameterList();
        // Parameters without JDBC details get them from the Java type: Date gives DATE with
        // precision 10, and String gives VARCHAR with 40 as the scale.
        assertEquals(Types.DATE, fp[0].getJdbcType());
        assertEquals(10, fp[0].getPrecision());
        assertEquals(Types.VARCHAR, fp[1].getJdbcType());
        assertEquals(40, fp[1].getScale());
        // A finder with no multi-finder element reads as multi-row.
        assertTrue(t.getFinder("findByOid").isMultiFinder());
        // The provider named jdbc is read into the j2se options, and a property without a value is
        // skipped. The provider with no name adds nothing, ejb-provider fills the ejb options, and
        // default-codegen-provider sets the default, leaving two provider names.
        assertEquals(Collections.singletonMap("a", "1"), p.getProviderOptions("j2se"));
        assertEquals(Collections.singletonMap("d", "3"), p.getProviderOptions("ejb"));
        assertEquals("ejb", p.getDefaultProvider());
        assertEquals(2, p.getProviderNames().length);
        assertTrue(p.getDbImportConfig().isImportTables()); // no dbimport-config: defaults kept
        // A root without a database child is refused with a ProjectParserException that names the
        // missing element.
        try {
            read("<name>x</name>");
            fail();
        } catch (ProjectParserException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("<firestorm-project> missing child <database>"));
        }
    }

    @Test
    public void cloneKeepsFirstOfEachKindAndDropsDanglingKeys() throws Exception {
        // Removing CUSTOMER and adding AUDIT and a new CUSTOMER gives the table order
        // CUSTOMER_ORDER, AUDIT, CUSTOMER. AUDIT has a key to CUSTOMER_ORDER, and the project file
        // is set so the clone can carry it.
        Project src = sample();
        Database sdb = src.getDatabase();
        TableDao extra = table("AUDIT", "ID");
        ForeignKey fk = new ForeignKey();
        fk.setReferencedTable("CUSTOMER_ORDER");
        fk.addColumn(new ForeignKeyColumn("ID", "ORDER_ID"));
        extra.addForeignKey(fk);
        sdb.removeTable("CUSTOMER");
        sdb.addTable(extra);
        sdb.addTable(table("CUSTOMER", "ID"));
        src.setProjectFile(new File("p.xml"));
        ProjectParser parser = new ProjectParser(null);
        // Limit 0 copies everything, and a copy of the copy renders the same text. Tables are new
        // objects, and CUSTOMER_ORDER keeps its key because a CUSTOMER table exists again.
        Project all = parser.cloneProject(src, 0);
        assertEquals(xml(all), xml(parser.cloneProject(all, 0)));
        assertNotSame(sdb.getTable("AUDIT"), all.getDatabase().getTable("AUDIT"));
        assertEquals(3, all.getDatabase().getTableList().length);
        assertEquals(1, all.getDatabase().getTable("CUSTOMER_ORDER").getForeignKeyList().length);

        // Limit 1 keeps the first table, view, procedure and custom of the source, and carries
        // over the project file. Only CUSTOMER_ORDER remains, and its key to the left-out CUSTOMER
        // is dropped.
        Project one = parser.cloneProject(src, 1);
        assertEquals(new File("p.xml"), one.getProjectFile());
        Database db = one.getDatabase();
        assertEquals(1, db.getTableList().length);
        assertEquals(0, db.getTable("CUSTOMER_ORDER").getForeignKeyList().length);
        assertEquals(1, db.getViewList().length);
        assertEquals(1, db.getProcedureList().length);
        assertEquals(1, db.getCustomList().length);
        assertEquals("OrdersOf", db.getCustomList()[0].getJavaName());
        assertEquals(3, sdb.getTableList().length); // source untouched
        assertEquals(1, sdb.getTable("CUSTOMER_ORDER").getForeignKeyList().length);

        // Limit 2 still leaves CUSTOMER out, so CUSTOMER_ORDER loses its key. AUDIT keeps its key
        // because CUSTOMER_ORDER is copied.
        db = parser.cloneProject(src, 2).getDatabase();
        assertEquals(0, db.getTable("CUSTOMER_ORDER").getForeignKeyList().length);
        assertEquals(1, db.getTable("AUDIT").getForeignKeyList().length);
    }
}
