/*
 * Runs the shared live tests on a server reached through MySQL's driver, with the connection
 * details read from system properties. The server has catalogs but no schemas, so the catalog
 * comes from the connection and the schema is null. A procedure is added so that the import's
 * procedure list and parameter directions are checked, and checkImport confirms that
 * AUTO_INCREMENT is read back.
 */
package com.evdalor.firestorm.dbvendor;

import static org.junit.Assert.*;

import com.evdalor.firestorm.project.dom.*;
import java.sql.*;
import org.junit.BeforeClass;

/** MariaDB through MySQL's driver, which reports it as "MySQL". */
public class LiveMySqlTest extends LiveDbBase {
    @BeforeClass
    public static void open() throws SQLException {
        // The URL, user and password come from the test.mysql.url, test.db.user and
        // test.db.password system properties.
        Connection c = DriverManager.getConnection(System.getProperty("test.mysql.url"),
            System.getProperty("test.db.user"), System.getProperty("test.db.password"));
        procs = new String[]{"ri_count_emp"};
        schemas = new String[0];
        catalogs = new String[]{"fstest"};
        // Views and procedures are dropped before tables and children before parents, so the FKs
        // never block a drop; ri_wc and ri_wp are the tables writtenDdlRunsAndImportsBack creates.
        drops = new String[]{"DROP VIEW IF EXISTS ri_emp_v", "DROP PROCEDURE IF EXISTS ri_count_emp",
            "DROP TABLE IF EXISTS ri_wc", "DROP TABLE IF EXISTS ri_wp", "DROP TABLE IF EXISTS ri_emp",
            "DROP TABLE IF EXISTS ri_dept", "DROP TABLE IF EXISTS ri_code"};
        // The catalog is whatever database the connection opened, and the schema is null.
        setUp(c, c.getCatalog(), null, MySqlPlugin.class,
            "CREATE TABLE ri_dept (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(40) NOT NULL UNIQUE, budget DECIMAL(10,2))",
            "CREATE TABLE ri_emp (id INTEGER PRIMARY KEY, dept_id INTEGER NOT NULL, ename VARCHAR(30), hired DATE, FOREIGN KEY (dept_id) REFERENCES ri_dept(id))",
            "CREATE TABLE ri_code (code VARCHAR(5) NOT NULL UNIQUE, label VARCHAR(20))",
            "CREATE VIEW ri_emp_v AS SELECT e.id, e.ename, d.name FROM ri_emp e JOIN ri_dept d ON d.id = e.dept_id",
            "CREATE PROCEDURE ri_count_emp(IN d INT, OUT n INT) SELECT COUNT(*) INTO n FROM ri_emp WHERE dept_id = d");
    }

    @Override
    protected void checkImport(Database db) {
        // Only the AUTO_INCREMENT key is flagged; ri_emp's key is plain.
        assertTrue(db.getTable("ri_dept").getColumn("id").isAutoIncrement());
        assertFalse(db.getTable("ri_emp").getColumn("id").isAutoIncrement());
        SqlParameter[] p = db.getProcedure("ri_count_emp").getParameterList();
        assertEquals(2, p.length);
        assertEquals(SqlParameter.DIRECTION_IN, p[0].getDirection());
        assertEquals(SqlParameter.DIRECTION_OUT, p[1].getDirection());
        assertEquals("n", p[1].getSqlName());
    }
}
