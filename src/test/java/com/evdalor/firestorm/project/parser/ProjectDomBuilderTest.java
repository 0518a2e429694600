/*
 * Feeds model objects to ProjectDomBuilder one visit at a time and inspects the JDOM document it
 * builds. A database visit starts the document. A table or custom becomes the parent for the
 * columns and finders visited after it. A column visit that does not fit the current parent throws
 * IllegalStateException. Elements are looked up in the builder's namespace, NS.
 */
package com.evdalor.firestorm.project.parser;

import static org.junit.Assert.*;

import com.evdalor.firestorm.project.dom.*;
import java.sql.Types;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.Test;

public class ProjectDomBuilderTest {

    @Test
    public void visitsBuildTheDocument() {
        Namespace ns = ProjectDomBuilder.NS;
        Database db = new Database();
        db.setSchemaName("app");
        TableDao t = new TableDao("CUSTOMER");
        TableDaoColumn id = new TableDaoColumn("ID");
        id.setJavaType("int");
        id.setJdbcType(Types.INTEGER);
        id.setSqlType("INTEGER");
        id.setPrecision(10);
        id.setAutoIncrement(true);
        TableDaoFinder f = new TableDaoFinder("findAll");
        f.setOrderBy("ID");
        CustomDao c = new CustomDao("CountAll");
        c.setSql("SELECT COUNT(*) FROM CUSTOMER");
        CustomDaoColumn cc = new CustomDaoColumn();
        cc.setJavaName("count");
        cc.setJavaType("int");
        CustomDao u = new CustomDao("Purge");
        u.setType(2);

        // The builder starts with no parent, so the first visit below must fail.
        ProjectDomBuilder b = new ProjectDomBuilder();
        try {
            b.visit(cc); // nothing visited yet
            fail();
        } catch (IllegalStateException expected) {
        }
        // Visit order sets the nesting: the column and finder go into CUSTOMER because it is the
        // latest table, and visiting ORDERS then makes that the current table.
        b.visit(db);
        b.visit(t);
        b.visit(id);
        b.visit(f);
        b.visit(new TableDao("ORDERS"));
        try {
            b.visit(cc); // current is a table
            fail();
        } catch (IllegalStateException expected) {
        }
        // After a custom, custom columns are accepted and table columns are refused, the reverse
        // of the table case above.
        b.visit(c);
        b.visit(cc);
        try {
            b.visit(id); // current is a custom
            fail();
        } catch (IllegalStateException expected) {
        }
        b.visit(u);

        Element root = b.getDoc().getRootElement();
        assertEquals("project", root.getName());
        Element d = root.getChild("database", ns);
        assertEquals("app", d.getChildText("schema-name", ns));
        java.util.List tables = d.getChild("table-list", ns).getChildren("table", ns);
        assertEquals(2, tables.size());
        Element xt = (Element) tables.get(0);
        // Java names are derived when not set: CUSTOMER becomes Customer and ID becomes id.
        assertEquals("Customer", xt.getChildText("java-name", ns));
        assertEquals("CUSTOMER", xt.getChildText("sql-name", ns));
        Element col = xt.getChild("column-list", ns).getChild("column", ns);
        // Exactly one java-name element is expected per column.
        assertEquals(1, col.getChildren("java-name", ns).size());
        assertEquals("id", col.getChildText("java-name", ns));
        assertEquals("int", col.getChildText(ProjectXmlConstants.JAVA_TYPE, ns));
        // The JDBC type is written by its java.sql.Types name and the precision as text; nullable
        // was never set and is written as false.
        assertEquals("INTEGER", col.getChildText("jdbc-type", ns));
        assertEquals("10", col.getChildText("jdbc-precision", ns));
        assertEquals("false", col.getChildText("nullable", ns));
        assertEquals("true", col.getChildText("auto-increment", ns));
        Element fx = xt.getChild("finder-list", ns).getChild("finder", ns);
        assertEquals("findAll", fx.getChildText("name", ns));
        assertEquals("true", fx.getChildText("multi-finder", ns));
        assertEquals("ID", fx.getChildText("order-by", ns));
        // A table visited with no columns has no column-list element at all.
        assertNull(((Element) tables.get(1)).getChild("column-list", ns));
        java.util.List customs = d.getChild("custom-list", ns).getChildren("custom", ns);
        Element xc = (Element) customs.get(0);
        assertEquals("CountAll", xc.getChildText("name", ns));
        // The custom type is written as a word: QUERY for a custom whose type was not set, UPDATE
        // for type 2.
        assertEquals("QUERY", xc.getChildText("type", ns));
        assertEquals("SELECT COUNT(*) FROM CUSTOMER", xc.getChildText("sql", ns));
        Element ccx = xc.getChild("column-list", ns).getChild("column", ns);
        assertEquals(1, ccx.getChildren("java-name", ns).size());
        assertEquals("int", ccx.getChildText("java-type", ns));
        assertEquals("UPDATE", ((Element) customs.get(1)).getChildText("type", ns));
    }
}
