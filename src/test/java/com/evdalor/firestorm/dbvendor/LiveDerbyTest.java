/*
 * Runs the shared live tests on an in-memory Derby database, where unquoted names are stored in
 * upper case, so the upper flag makes every lookup go through n(). It adds a round trip for
 * BOOLEAN and bit-data columns, and a test of the Oracle plugin's argument reading against copies
 * of Oracle dictionary tables built in Derby. The override of newDeptKey marks the identity key on
 * the model so the generated insert can leave it to the server.
 */
package com.evdalor.firestorm.dbvendor;

import static org.junit.Assert.*;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.project.dom.*;
import java.sql.*;
import org.junit.BeforeClass;
import org.junit.Test;

/** Embedded Derby: unquoted names come back in upper case. */
public class LiveDerbyTest extends LiveDbBase {
    @BeforeClass
    public static void open() throws SQLException {
        // Set before setUp, because the test methods read it through n().
        upper = true;
        schemas = new String[]{"APP"};
        // Empty, so objectAndNameLists requires getCatalogNames to return nothing.
        catalogs = new String[0];
        conn = DriverManager.getConnection("jdbc:derby:memory:ri_live;create=true");
        // No catalog; everything lives in schema APP.
        setUp(conn, null, "APP", ApacheDerbyPlugin.class,
            "CREATE TABLE ri_dept (id INTEGER GENERATED ALWAYS AS IDENTITY PRIMARY KEY, name VARCHAR(40) NOT NULL UNIQUE, budget DECIMAL(10,2))",
            "CREATE TABLE ri_emp (id INTEGER PRIMARY KEY, dept_id INTEGER NOT NULL REFERENCES ri_dept(id), ename VARCHAR(30), hired DATE)",
            "CREATE TABLE ri_code (code VARCHAR(5) NOT NULL UNIQUE, label VARCHAR(20))",
            "CREATE VIEW ri_emp_v AS SELECT e.id, e.ename, d.name FROM ri_emp e JOIN ri_dept d ON d.id = e.dept_id");
    }

    /** A BOOLEAN column is imported, and CHAR FOR BIT DATA is written with its size inside. */
    @Test
    public void booleanAndBitDataDdlRunsBack() throws Exception {
        TableDao t = importTable("ri_flags", "CREATE TABLE ri_flags (id INTEGER, ok BOOLEAN, bits CHAR(16) FOR BIT DATA)");
        assertEquals("id ok bits", names(t.getColumnList()));
        // The BOOLEAN column is imported with Java type "short".
        assertEquals("short", t.getColumn("OK").getJavaType());
        t.getColumn("BITS").setSqlType("CHAR FOR BIT DATA"); // the import names it CHAR
        String ddl = ddlRunsBack(t);
        // The written DDL has already run in ddlRunsBack; this checks that the size sits inside
        // the type.
        assertTrue(ddl, ddl.contains("\nBITS CHAR(16) FOR BIT DATA \n"));
    }

    /** Oracle's dictionary views, as tables: arguments come from the procedure's own package, RECORD fields from level 1. */
    @Test
    public void oracleProcedureArgumentsFromDictionary() throws Exception {
        // Non-strict, to clear copies left by an earlier run.
        exec(false, "DROP TABLE all_arguments", "DROP TABLE all_source");
        exec(true, "CREATE TABLE all_arguments (owner VARCHAR(30), package_name VARCHAR(30), object_name VARCHAR(30),"
            + " in_out VARCHAR(9), argument_name VARCHAR(30), type_name VARCHAR(30), type_subname VARCHAR(30),"
            + " data_type VARCHAR(30), position INT, sequence INT, pls_type VARCHAR(30), data_level INT,"
            + " data_precision INT, data_scale INT)", "CREATE TABLE all_source (owner VARCHAR(30), name VARCHAR(30), type VARCHAR(12), line INT, text VARCHAR(80))");
        // Each row supplies package_name, in_out, argument_name, data_type, sequence and
        // data_level; the INSERT adds precision 9 and scale 0. The 'OTHER' row belongs to another
        // package, and the assertions require it to be ignored.
        String[] rows = {"'PKG', 'IN', 'R', 'PL/SQL RECORD', 1, 0", "'PKG', 'IN', 'ID', 'NUMBER', 2, 1",
            "'PKG', 'IN', 'NAME', 'VARCHAR2', 3, 1", "'PKG', 'OUT', 'C', 'REF CURSOR', 4, 0",
            "'PKG', 'OUT', NULL, 'PL/SQL RECORD', 5, 1", "'PKG', 'OUT', 'X', 'NUMBER', 6, 2", "'OTHER', 'IN', 'Z', 'NUMBER', 1, 0"};
        for (String r : rows) {
            exec(true, "INSERT INTO all_arguments (owner, object_name, package_name, in_out, argument_name, data_type, sequence,"
                + " data_level, data_precision, data_scale) VALUES ('APP', 'P', " + r + ", 9, 0)");
        }
        Database db = new Database();
        db.setSchemaName("APP");
        ProcedureDao dao = new ProcedureDao("P");
        dao.setSqlPackage("PKG");
        // Derby's plugin is passed as the base plugin, with no catalog and APP as the owner.
        new Oracle9iPlugin().reverseEngineerProcedureDetail(db, conn, dao, plugin, conn.getMetaData(), null, "APP", new DbImportConfig());
        // The tables are dropped before the assertions run, so a failed assertion leaves none
        // behind.
        exec(true, "DROP TABLE all_arguments", "DROP TABLE all_source");
        SqlParameter[] p = dao.getParameterList();
        // Two parameters are expected: the IN record and the OUT cursor; the level-1 ID and NAME
        // rows become the record's columns, and X is read as the cursor's column.
        assertEquals(2, p.length);
        assertEquals("id name", names(p[0].getRefcursor().getColumnList()));
        // A NUMBER with precision 9 and scale 0 maps to "long".
        assertEquals("long", p[0].getRefcursor().getColumnList()[0].getJavaType());
        assertEquals("x", names(p[1].getRefcursor().getColumnList()));
    }

    /** The import does not flag Derby identity columns; the user marks it, as in the project editor. */
    @Override
    protected Object newDeptKey(TableDao dept) {
        // Changes the model before the insert SQL is built, and returns null so the identity
        // column gets its value from the server.
        dept.getColumn("ID").setAutoIncrement(true);
        return null;
    }
}
