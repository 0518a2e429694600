package com.evdalor.firestorm.dbvendor;

import static org.junit.Assert.*;

import com.evdalor.firestorm.project.dom.*;
import java.sql.*;
import org.junit.BeforeClass;
import org.junit.Test;

/** Embedded Derby: unquoted names come back in upper case. */
public class LiveDerbyTest extends LiveDbBase {
    @BeforeClass
    public static void open() throws SQLException {
        System.setProperty("derby.stream.error.file", System.getProperty("java.io.tmpdir") + "/ri_derby.log");
        upper = true;
        schemas = new String[]{"APP"};
        catalogs = new String[0];
        conn = DriverManager.getConnection("jdbc:derby:memory:ri_live;create=true");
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
        assertEquals("short", t.getColumn("OK").getJavaType());
        t.getColumn("BITS").setSqlType("CHAR FOR BIT DATA"); // the import names it CHAR
        String ddl = ddlRunsBack(t);
        assertTrue(ddl, ddl.contains("\nBITS CHAR(16) FOR BIT DATA \n"));
    }

    /** The import does not flag Derby identity columns; the user marks it, as in the project editor. */
    @Override
    protected Object newDeptKey(TableDao dept) {
        dept.getColumn("ID").setAutoIncrement(true);
        return null;
    }
}
