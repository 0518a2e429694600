/*
 * Runs the two wizards that fill a database model with generated DAO members. createDefaultFinders
 * adds finders to each table and view alongside any finders already there, and createCustomSql
 * adds one row-count query per table. The table helper registers a table with named columns in the
 * database, and fk builds a single-column foreign key.
 */
package com.evdalor.firestorm.project.metawizard;

import static org.junit.Assert.*;

import com.evdalor.firestorm.project.dom.*;
import java.util.Arrays;
import org.junit.Test;

public class MetaWizardTest {

    static TableDao table(Database db, String name, String... cols) {
        TableDao t = new TableDao(name);
        for (String c : cols) t.addColumn(new TableDaoColumn(c));
        db.addTable(t);
        return t;
    }

    static ForeignKey fk(String parent, String col, String ref) {
        ForeignKey fk = new ForeignKey();
        fk.setReferencedTable(parent);
        fk.addColumn(new ForeignKeyColumn(col, ref));
        return fk;
    }

    /**
     * Finder names in list order; the assertions compare whole ordered lists.
     */
    static String[] names(TableDao t) {
        TableDaoFinder[] f = t.getFinderList();
        String[] n = new String[f.length];
        for (int i = 0; i < f.length; i++) n[i] = f[i].getName();
        return n;
    }

    @Test
    public void createDefaultFinders() {
        Database db = new Database();
        TableDao cust = table(db, "CUSTOMER", "ID");
        TableDao ord = table(db, "ORDER_LINE", "ORDER_ID", "LINE_NO", "CUST_ID", "ALT_CUST", "DATA");
        // With Java type Object, DATA gets no findWhere finder; it is absent from the expected
        // list.
        ord.getColumn("DATA").setJavaType("java.lang.Object");
        PrimaryKey pk = ord.createPrimaryKey();
        pk.addColumn("ORDER_ID");
        pk.addColumn("LINE_NO");
        ord.setPrimaryKey(pk);
        // Any existing findByPrimaryKey is removed first, so the one expected later comes from the
        // wizard.
        ord.removeFinder("findByPrimaryKey");
        ord.addForeignKey(fk("CUSTOMER", "CUST_ID", "ID"));
        ord.addForeignKey(fk("CUSTOMER", "ALT_CUST", "ID"));
        // A key on a column that ORDER_LINE does not have produces no finder; only findByCustomer
        // and findByCustomer2 appear.
        ord.addForeignKey(fk("CUSTOMER", "NO_SUCH", "ID"));
        // A user finder whose name matches a generated one is kept as the same instance with its
        // own SQL. It stays first, and no second finder of that name is added.
        TableDaoFinder mine = new TableDaoFinder("findWhereLineNoEquals");
        mine.setSql("LINE_NO > :lineNo");
        ord.addFinder(mine);
        ViewDao view = new ViewDao("V");
        view.addColumn(new TableDaoColumn("X"));
        db.addView(view);

        CreateFinderWizard.createDefaultFinders(db);
        // Expected order is: existing finders, findAll, findByPrimaryKey, then one findBy per
        // valid foreign key named after the parent, with 2 appended on the second. Last comes one
        // findWhere per column in column order, skipping LINE_NO, whose name is taken, and DATA.
        assertEquals(Arrays.asList("findWhereLineNoEquals", "findAll", "findByPrimaryKey",
            "findByCustomer", "findByCustomer2", "findWhereOrderIdEquals", "findWhereCustIdEquals",
            "findWhereAltCustEquals"), Arrays.asList(names(ord)));
        assertSame(mine, ord.getFinder("findWhereLineNoEquals"));
        assertEquals("LINE_NO > :lineNo", mine.getSql());
        TableDaoFinder all = ord.getFinder("findAll");
        assertTrue(all.isMultiFinder());
        // findAll orders by the primary key columns joined with ", ". CUSTOMER, which has no
        // primary key, gets an empty order-by.
        assertEquals("ORDER_ID, LINE_NO", all.getOrderBy());
        TableDaoFinder byPk = ord.getFinder("findByPrimaryKey");
        assertFalse(byPk.isMultiFinder());
        // Parameter names are the camel-cased column names, so ORDER_ID becomes :orderId. Two
        // columns give two parameters joined with AND.
        assertEquals("ORDER_ID = :orderId AND LINE_NO = :lineNo", byPk.getSql());
        assertEquals(2, byPk.getParameterList().length);
        TableDaoFinder byCust2 = ord.getFinder("findByCustomer2");
        assertEquals("ALT_CUST = :altCust", byCust2.getSql());
        assertEquals("altCust", byCust2.getParameterList()[0].getJavaName());
        TableDaoFinder byCol = ord.getFinder("findWhereCustIdEquals");
        assertEquals("CUST_ID = :custId", byCol.getSql());
        // Column finders return many rows and order by their own column.
        assertEquals("CUST_ID", byCol.getOrderBy());
        assertTrue(byCol.isMultiFinder());
        assertEquals(Arrays.asList("findAll", "findWhereIdEquals"), Arrays.asList(names(cust)));
        assertEquals("", cust.getFinder("findAll").getOrderBy());
        assertEquals(Arrays.asList("findAll", "findWhereXEquals"), Arrays.asList(names(view)));
    }

    @Test
    public void createCustomSql() throws Exception {
        Database db = new Database();
        table(db, "CUSTOMER", "ID");
        table(db, "ORDER_LINE", "ID");
        db.addView(new ViewDao("V"));
        // Only tables get a count query. Two tables and one view give two customs, in table order,
        // with Java names built from the table names.
        CreateCustomSqlWizard.createCustomSql(db);
        CustomDao[] c = db.getCustomList();
        assertEquals(2, c.length);
        assertEquals("GetCustomerRowCount", c[0].getJavaName());
        assertEquals("GetOrderLineRowCount", c[1].getJavaName());
        assertEquals("SELECT COUNT(*) FROM ORDER_LINE", c[1].getSql());
        assertEquals(1, c[1].getType());
        SqlColumn[] rs = c[1].getResultSet().getColumnList();
        assertEquals(1, rs.length);
        assertEquals("count", rs[0].getJavaName());
        assertEquals("int", rs[0].getJavaType());
        // Cloning through the XML parser shows that the generated result column survives writing
        // and reading.
        Project p = new Project();
        p.setDatabase(db);
        CustomDao back = new com.evdalor.firestorm.project.parser.xml4j.ProjectParser(null)
            .cloneProject(p, 0).getDatabase().getCustomList()[1];
        assertEquals("count", back.getResultSet().getColumnList()[0].getJavaName());
    }
}
