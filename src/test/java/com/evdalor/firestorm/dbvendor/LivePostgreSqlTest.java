/*
 * Runs the shared live tests in a dedicated ri_live schema that drops cascade-wise in one
 * statement. The DDL sets the session search_path, so the unqualified names in the schema DDL and
 * in the generated SQL resolve there. newDeptKey draws keys from the SERIAL column's sequence
 * through the plugin's sequence expression. Extra tests round-trip serial, text and bytea DDL and
 * read function result columns directly, including a REF CURSOR column typed by the Oracle plugin.
 */
package com.evdalor.firestorm.dbvendor;

import static org.junit.Assert.*;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.*;
import java.sql.*;
import org.junit.BeforeClass;
import org.junit.Test;

public class LivePostgreSqlTest extends LiveDbBase {
    @BeforeClass
    public static void open() throws SQLException {
        Connection c = DriverManager.getConnection(System.getProperty("test.pg.url"),
            System.getProperty("test.db.user"), System.getProperty("test.db.password"));
        procs = new String[]{"ri_add_budget"};
        // Both names must appear in getSchemaNames, with ri_live created by setUp.
        schemas = new String[]{"public", "ri_live"};
        catalogs = new String[]{"fstest"};
        // Dropping the schema with CASCADE removes every object the tests create inside it.
        drops = new String[]{"DROP SCHEMA IF EXISTS ri_live CASCADE"};
        // The search_path setting applies to this connection, so the unqualified objects that
        // follow are created in ri_live.
        setUp(c, null, "ri_live", PostgreSqlPlugin.class,
            "CREATE SCHEMA ri_live",
            "SET search_path TO ri_live",
            "CREATE TABLE ri_dept (id SERIAL PRIMARY KEY, name VARCHAR(40) NOT NULL UNIQUE, budget NUMERIC(10,2))",
            "CREATE TABLE ri_emp (id INTEGER PRIMARY KEY, dept_id INTEGER NOT NULL REFERENCES ri_dept(id), ename VARCHAR(30), hired DATE)",
            "CREATE TABLE ri_code (code VARCHAR(5) NOT NULL UNIQUE, label VARCHAR(20))",
            "CREATE VIEW ri_emp_v AS SELECT e.id, e.ename, d.name FROM ri_emp e JOIN ri_dept d ON d.id = e.dept_id",
            "CREATE PROCEDURE ri_add_budget(d INTEGER, INOUT total NUMERIC) LANGUAGE sql AS 'SELECT total + d'",
            "CREATE TYPE ri_cur AS (c REFCURSOR, n INTEGER)",
            "CREATE FUNCTION ri_cursors() RETURNS SETOF ri_cur LANGUAGE sql AS 'SELECT NULL::refcursor, 1'",
            "CREATE FUNCTION ri_dept_rows(d INTEGER) RETURNS SETOF ri_dept LANGUAGE sql AS 'SELECT * FROM ri_live.ri_dept WHERE id = d'");
    }

    @Override
    protected void checkImport(Database db) {
        ProcedureDao p = db.getProcedure("ri_add_budget");
        assertEquals("RiAddBudget", p.getJavaName());
        SqlParameter[] params = p.getParameterList();
        assertEquals(2, params.length);
        assertEquals("d", params[0].getSqlName());
        assertEquals(SqlParameter.DIRECTION_IN, params[0].getDirection());
        // The INTEGER parameter maps to "int", and INOUT NUMERIC keeps Types.NUMERIC.
        assertEquals("int", params[0].getJavaType());
        assertEquals(SqlParameter.DIRECTION_INOUT, params[1].getDirection());
        assertEquals(Types.NUMERIC, params[1].getJdbcType());
    }

    /** PostgreSQL keys come from the column's sequence, through the plugin's sequence expression. */
    @Override
    protected Object newDeptKey(TableDao dept) throws SQLException {
        TableDaoColumn id = dept.getColumn("id");
        // ri_dept_id_seq is the sequence PostgreSQL creates for ri_dept's SERIAL id.
        id.setSequenceName("ri_dept_id_seq");
        try (Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery(plugin.getSequenceExpression(sch, id))) {
            // The expression yields one row holding the next value, which is bound explicitly as
            // the key.
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Serial keys are written as serials, TEXT and BYTEA without a size. */
    @Test
    public void serialTextAndByteaDdlRunsBack() throws Exception {
        TableDao t = importTable("ri_ser", "CREATE TABLE ri_ser (id SERIAL PRIMARY KEY, big BIGSERIAL, body TEXT, data BYTEA)");
        // The import reports the SERIAL key with SQL type "serial", which is what lets it be
        // written back as SERIAL.
        assertEquals("serial", t.getColumn("id").getSqlType());
        // BIGSERIAL is also written NOT NULL, and TEXT and BYTEA carry no size.
        assertEquals("CREATE TABLE ri_ser(\nid SERIAL NOT NULL,\nbig BIGSERIAL NOT NULL,\nbody TEXT ,\ndata BYTEA \n);\n\n"
            + "ALTER TABLE ri_ser ADD PRIMARY KEY (id);\n\n", ddlRunsBack(t));
    }

    /** pgjdbc lists functions only through getFunctions, so a function's detail is read directly. */
    @Test
    public void functionResultColumnsMakeResultSetProcedure() throws Exception {
        // Reads the function's detail directly, without importing it first.
        ProcedureDao f = new ProcedureDao("ri_dept_rows");
        ((BaseDbPlugin) plugin).reverseEngineerProcedureDetail(new Database(), conn, f, plugin,
            conn.getMetaData(), cat, sch, new DbImportConfig());
        // The function's result columns make it a result-set procedure; the single parameter d is
        // kept.
        assertEquals(ProcedureDao.PROCEDURE_RESULT_SET, f.getType());
        assertEquals("id name budget", names(f.getResultSet().getColumnList()));
        assertEquals("java.lang.String", f.getResultSet().getColumnList()[1].getJavaType());
        assertEquals(1, f.getParameterList().length);
        // a REF CURSOR result column (as the Oracle plugin types it) gets no Java type
        ProcedureDao c = new ProcedureDao("ri_cursors");
        ((BaseDbPlugin) plugin).reverseEngineerProcedureDetail(new Database(), conn, c, new Oracle9iPlugin(),
            conn.getMetaData(), cat, sch, new DbImportConfig());
        // The Oracle plugin was passed as the type source, so the refcursor column gets Oracle's
        // REF CURSOR JDBC type.
        SqlColumn[] cols = c.getResultSet().getColumnList();
        assertEquals(JdbcTypeHelper.ORACLE_REFCURSOR_TYPE, cols[0].getJdbcType());
        assertNull(cols[0].getJavaType());
        // The integer column still gets its ordinary Java type.
        assertEquals("int", cols[1].getJavaType());
    }
}
