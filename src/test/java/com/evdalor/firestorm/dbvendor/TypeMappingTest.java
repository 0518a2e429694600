/*
 * Checks how each database vendor plugin handles column types, using only the plugins' public
 * methods. It covers turning an SQL type name into a JDBC type code with precision and scale,
 * choosing a default Java type, picking a code-generation handler for a column, writing
 * large-object type definitions and building sequence expressions. The helpers at the top build a
 * bare column, compare a parsed JdbcType part by part, and expect a DbTypeNotSupportedException
 * whose message names both the rejected item and the product. Every test creates its own plugins,
 * so no state passes between tests.
 */
package com.evdalor.firestorm.dbvendor;

import static java.sql.Types.*;
import static org.junit.Assert.*;

import com.evdalor.firestorm.api.JdbcType;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.dbvendor.types.*;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import org.junit.Test;

public class TypeMappingTest {

    /**
     * Short alias for the JDBC code that the plugins use for Oracle cursors, so that it can sit
     * beside the java.sql.Types constants in the expected values.
     */
    static final int REFCURSOR = JdbcTypeHelper.ORACLE_REFCURSOR_TYPE;

    /**
     * Parses one SQL type name and asserts type, precision and scale in turn. The message joins
     * the product name and the SQL text, so a failing row shows which plugin and which input
     * broke.
     */
    static void jt(DbVendorPlugin p, String sql, int type, int prec, int scale) throws Exception {
        JdbcType t = p.getJdbcType(sql);
        String m = p.getProductName() + " " + sql;
        assertEquals(m, type, t.getType());
        assertEquals(m, prec, t.getPrecision());
        assertEquals(m, scale, t.getScale());
    }

    /**
     * Column named "c" that carries only the Java type and the JDBC code a handler lookup is given
     * in these tests; every other property keeps its default.
     */
    static SqlColumn col(String javaType, int jdbcType) {
        SqlColumn c = new SqlColumn("c");
        c.setJavaType(javaType);
        c.setJdbcType(jdbcType);
        return c;
    }

    /**
     * Passes only when the call throws DbTypeNotSupportedException with both the rejected name and
     * the plugin's product name in its message. A normal return fails with "accepted", and any
     * other exception is rethrown wrapped in an AssertionError.
     */
    static void notSupported(String what, DbVendorPlugin p, Callable c) {
        try {
            c.call();
            fail(p.getProductName() + " accepted " + what);
        } catch (DbTypeNotSupportedException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(what) && e.getMessage().contains(p.getProductName()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Local interface, unlike java.util.concurrent.Callable, with a void method that may throw. A
     * lambda can therefore wrap any throwing call, whether or not that call returns a value.
     */
    interface Callable { void call() throws Exception; }

    /** Each plugin maps a column from its SQL type to JDBC type, Java type, handler and key expression. */
    @Test
    public void everyPluginMapsAColumn() throws Exception {
        // Order matters: seq below is matched to this array index by index. A new plugin needs an
        // entry at the same position in both arrays.
        BaseDbPlugin[] all = {new ApacheDerbyPlugin(), new Db2Plugin(), new GenericDbPlugin(), new InformixPlugin(),
            new MSAccessPlugin(), new MySqlPlugin(), new Oracle9iPlugin(), new Oracle10gPlugin(), new PostgreSqlPlugin(),
            new SeeMorePlugin(), new SqlServerPlugin(), new SybasePlugin()};
        // Expected sequence expression for schema APP and sequence ORD_SEQ, per plugin. An empty
        // string means the plugin has no sequence syntax: Derby, Generic, Informix, Access, MySQL,
        // SeeMore, SQL Server and Sybase here.
        String[] seq = {"", "VALUES NEXTVAL FOR APP.ORD_SEQ", "", "", "", "", "SELECT APP.ORD_SEQ.NEXTVAL FROM DUAL",
            "SELECT APP.ORD_SEQ.NEXTVAL FROM DUAL", "SELECT nextval('APP.ORD_SEQ')", "", "", ""};
        DbImportConfig cfg = new DbImportConfig();
        // Key column that holds only a sequence name; getSequenceExpression reads the name from it
        // and qualifies it with the schema argument.
        TableDaoColumn id = new TableDaoColumn("ID");
        id.setSequenceName("ORD_SEQ");
        for (int i = 0; i < all.length; i++) {
            // Final so that the lambda in the UUID check can capture it.
            final BaseDbPlugin p = all[i];
            // A sized VARCHAR reads the same for every plugin: VARCHAR, precision 40, scale 0.
            jt(p, "VARCHAR(40)", VARCHAR, 40, 0);
            JdbcType t = p.getJdbcType("INTEGER");
            int type = t.getType();
            // Precision 10 and scale 0 describe a plain INTEGER column. Only Oracle9iPlugin
            // answers long, every other plugin int, and both answers lead to the primitive helper.
            String javaType = p.getDefaultJavaType(type, 10, 0, "INTEGER", cfg);
            assertEquals(p.getProductName(), p instanceof Oracle9iPlugin ? "long" : "int", javaType);
            assertTrue(p.getJdbcTypeHandler(col(javaType, type)) instanceof JdbcPrimitiveTypeHelper);
            assertTrue(p.getJdbcTypeHandler(col("java.lang.String", VARCHAR)) instanceof JdbcStringHelper);
            // No plugin maps java.util.UUID, so the handler lookup is expected to be refused.
            notSupported("java.util.UUID", p, () -> p.getJdbcTypeHandler(col("java.util.UUID", OTHER)));
            assertEquals(seq[i], p.getSequenceExpression("APP", id));
            // A plugin claims sequence support exactly when its expression above is non-empty.
            assertEquals(p.supportsSequences(), seq[i].length() > 0);
        }
        // blank or missing schema leaves the sequence unqualified
        assertEquals("SELECT nextval('ORD_SEQ')", new PostgreSqlPlugin().getSequenceExpression(" ", id));
        assertEquals("SELECT ORD_SEQ.NEXTVAL FROM DUAL", new Oracle9iPlugin().getSequenceExpression(null, id));
        assertEquals("VALUES NEXTVAL FOR ORD_SEQ", new Db2Plugin().getSequenceExpression("", id));
    }

    @Test
    public void baseSqlTypeNames() throws Exception {
        // GenericDbPlugin exercises the shared name table. The first number in parentheses becomes
        // the precision and a second number the scale, so DECIMAL(10,2) gives 10 and 2. A name
        // without a size keeps 0 for both.
        DbVendorPlugin p = new GenericDbPlugin();
        jt(p, "DECIMAL(10,2)", DECIMAL, 10, 2);
        jt(p, "NUMBER(12)", NUMERIC, 12, 0);
        // Lower-case money is matched like the upper-case names. It maps to NUMERIC in the shared
        // table, but to FLOAT in the PostgreSQL plugin below.
        jt(p, "money", NUMERIC, 0, 0);
        jt(p, "NVARCHAR(5)", VARCHAR, 5, 0);
        jt(p, "UNIQUEIDENTIFIER", VARCHAR, 0, 0);
        jt(p, "TEXT", VARCHAR, 0, 0);
        jt(p, "CLOB", CLOB, 0, 0);
        jt(p, "DBCLOB", CLOB, 0, 0);
        // Binary types become BLOB and keep the declared length, 16, as the precision.
        jt(p, "VARBINARY(16)", BLOB, 16, 0);
        jt(p, "TIMESTAMP", TIMESTAMP, 0, 0);
        jt(p, "TIME", TIME, 0, 0);
        jt(p, "REAL", FLOAT, 0, 0);
        jt(p, "DOUBLE PRECISION", DOUBLE, 0, 0);
        // BIT and BOOLEAN both give TINYINT in the shared table, whereas MySQL maps boolean to BIT
        // and Oracle maps BOOLEAN to SMALLINT.
        jt(p, "BIT", TINYINT, 0, 0);
        jt(p, "BOOLEAN", TINYINT, 0, 0);
        jt(p, "TINYINT", TINYINT, 0, 0);
        jt(p, "SMALLINT", SMALLINT, 0, 0);
        jt(p, "BIGINT", BIGINT, 0, 0);
        jt(p, "VARCHAR(x)", VARCHAR, 0, 0);   // unparsable size: warned, kept at 0
        jt(p, "GEOMETRY", BLOB, 0, 0);        // unknown: BLOB, not an exception
    }

    @Test
    public void vendorSqlTypeNames() throws Exception {
        // MySQL accepts UNSIGNED after the size, so INT(10) UNSIGNED still gives INTEGER with
        // precision 10. MEDIUMINT is widened to BIGINT and YEAR becomes SMALLINT.
        DbVendorPlugin my = new MySqlPlugin();
        jt(my, "INT(10) UNSIGNED", INTEGER, 10, 0);
        jt(my, "MEDIUMINT", BIGINT, 0, 0);
        // FLOAT(7,3) keeps both numbers as precision and scale.
        jt(my, "FLOAT(7,3)", FLOAT, 7, 3);
        jt(my, "LONGTEXT", LONGVARCHAR, 0, 0);
        jt(my, "TINYBLOB", BLOB, 0, 0);
        jt(my, "boolean", BIT, 0, 0);
        jt(my, "DATETIME", TIMESTAMP, 0, 0);
        jt(my, "YEAR", SMALLINT, 0, 0);
        jt(my, "DECIMAL(9,2)", DECIMAL, 9, 2);

        // PostgreSQL aliases and serial types map to their base integer codes. text is a CLOB here
        // but VARCHAR in the shared table, and inet gives VARCHAR where an unknown name would give
        // BLOB in the shared table.
        DbVendorPlugin pg = new PostgreSqlPlugin();
        jt(pg, "int8", BIGINT, 0, 0);
        jt(pg, "bigserial", BIGINT, 0, 0);
        jt(pg, "serial", INTEGER, 0, 0);
        jt(pg, "SERIAL4", INTEGER, 0, 0);
        jt(pg, "INT2", SMALLINT, 0, 0);
        jt(pg, "bool", TINYINT, 0, 0);
        jt(pg, "float8", FLOAT, 0, 0);
        jt(pg, "money", FLOAT, 0, 0);
        jt(pg, "numeric(8,3)", NUMERIC, 8, 3);
        jt(pg, "text", CLOB, 0, 0);
        jt(pg, "bytea", BLOB, 0, 0);
        jt(pg, "character varying(9)", VARCHAR, 9, 0);
        jt(pg, "timestamptz", TIMESTAMP, 0, 0);
        jt(pg, "timetz", TIME, 0, 0);
        jt(pg, "inet", VARCHAR, 0, 0);

        // Both Oracle plugins share these rules. VARCHAR2 switches at size 4000: 3999 stays
        // VARCHAR, 4000 becomes CLOB, and the size is kept as precision in both cases.
        for (DbVendorPlugin ora : new DbVendorPlugin[]{new Oracle9iPlugin(), new Oracle10gPlugin()}) {
            jt(ora, "VARCHAR2(4000)", CLOB, 4000, 0);
            jt(ora, "VARCHAR2(3999)", VARCHAR, 3999, 0);
            jt(ora, "NCLOB", CLOB, 0, 0);
            jt(ora, "NUMBER(22)", NUMERIC, 22, 0);
            jt(ora, "DATE", DATE, 0, 0);
            jt(ora, "BINARY_INTEGER", INTEGER, 0, 0);
            jt(ora, "BOOLEAN", SMALLINT, 0, 0);
            jt(ora, "LONG RAW", BLOB, 0, 0);
            // The cursor-like PL/SQL names give the REFCURSOR code and PL/SQL BINARY gives
            // INTEGER. PL/SQL TABLE is the one refused, with a message that names it and the
            // product.
            jt(ora, "REF CURSOR", REFCURSOR, 0, 0);
            jt(ora, "PL/SQL RECORD", REFCURSOR, 0, 0);
            jt(ora, "PL/SQL BINARY", INTEGER, 0, 0);
            notSupported("PL/SQL TABLE", ora, () -> ora.getJdbcType("PL/SQL TABLE"));
        }

        // In Access, COUNTER gets precision 10 without a declared size. Currency(5,1) comes back
        // as precision 12 and scale 2, not the declared numbers.
        DbVendorPlugin acc = new MSAccessPlugin();
        jt(acc, "COUNTER", INTEGER, 10, 0);
        jt(acc, "Currency(5,1)", NUMERIC, 12, 2);
        jt(acc, "TEXT(20)", VARCHAR, 20, 0);
    }

    @Test
    public void defaultJavaTypes() throws Exception {
        // Derby uses the base mapping. Each row of in is {JDBC type, precision, scale}; p1 holds
        // the answer under default settings and p2 the answer with prefer-objects and big-object
        // types both on.
        DbVendorPlugin p = new ApacheDerbyPlugin();
        DbImportConfig prim = new DbImportConfig();
        DbImportConfig obj = new DbImportConfig();
        obj.setPreferObjects(true);
        obj.setMapToBigObjectTypes(true);
        // Worked rows: NUMERIC(10,2) gives float, or BigDecimal under obj. NUMERIC(18,0) gives
        // long, or Long. BIGINT with precision 19 gives long but BigDecimal under obj, while
        // BIGINT with precision 0 gives Long. BIT, BOOLEAN and TINYINT all give short.
        int[][] in = {{BIT, 1, 0}, {BOOLEAN, 1, 0}, {TINYINT, 3, 0}, {INTEGER, 10, 0}, {NUMERIC, 10, 2}, {DECIMAL, 8, 0},
            {NUMERIC, 18, 0}, {BIGINT, 19, 0}, {BIGINT, 0, 0}, {REAL, 0, 0}, {DOUBLE, 0, 0}, {CHAR, 1, 0}, {TIME, 0, 0},
            {TIMESTAMP, 0, 0}, {VARBINARY, 9, 0}, {CLOB, 0, 0}};
        String[] p1 = {"short", "short", "short", "int", "float", "int", "long", "long", "long", "float", "double",
            "java.lang.String", "java.util.Date", "java.util.Date", "byte[]", "java.lang.String"};
        String[] p2 = {"java.lang.Short", "java.lang.Short", "java.lang.Short", "java.lang.Integer", "java.math.BigDecimal",
            "java.lang.Integer", "java.lang.Long", "java.math.BigDecimal", "java.lang.Long", "java.lang.Float", "java.lang.Double",
            "java.lang.String", "java.util.Date", "java.util.Date", "byte[]", "java.lang.String"};
        for (int i = 0; i < in.length; i++) {
            assertEquals("row " + i, p1[i], p.getDefaultJavaType(in[i][0], in[i][1], in[i][2], "T", prim));
            assertEquals("row " + i, p2[i], p.getDefaultJavaType(in[i][0], in[i][1], in[i][2], "T", obj));
        }
        // A JDBC type without a mapping, here ARRAY, yields null rather than an exception.
        assertNull(p.getDefaultJavaType(ARRAY, 0, 0, "T", prim));

        // Oracle also reads the SQL type name. NUMBER with precision 22 gives long, or BigDecimal
        // with big objects, and NUMBER(5) gives int. Under OTHER the name alone decides: RAW gives
        // byte[], NCLOB String, FLOAT double, and a TIMESTAMP WITH TIME ZONE gives Date.
        DbVendorPlugin ora = new Oracle9iPlugin();
        assertEquals("long", ora.getDefaultJavaType(DECIMAL, 22, 0, "NUMBER", prim));
        assertEquals("java.math.BigDecimal", ora.getDefaultJavaType(DECIMAL, 22, 0, "NUMBER", obj));
        // A null configuration is accepted for these calls.
        assertEquals("java.lang.Object", ora.getDefaultJavaType(REFCURSOR, 0, 0, "REF CURSOR", null));
        assertEquals("byte[]", ora.getDefaultJavaType(OTHER, 0, 0, "RAW", null));
        assertEquals("java.lang.String", ora.getDefaultJavaType(OTHER, 0, 0, "NCLOB", null));
        assertEquals("double", ora.getDefaultJavaType(OTHER, 0, 0, "FLOAT", null));
        assertEquals("java.util.Date", ora.getDefaultJavaType(OTHER, 0, 0, "TIMESTAMP(6) WITH TIME ZONE", null));
        assertEquals("int", ora.getDefaultJavaType(NUMERIC, 5, 0, "NUMBER", prim));
        // XMLTYPE under OTHER is refused, and the message names XMLTYPE and the product.
        notSupported("XMLTYPE", ora, () -> ora.getDefaultJavaType(OTHER, 0, 0, "XMLTYPE", prim));
    }

    /** Large-object types are written without a size, except Derby and DB2 CLOB and BLOB. */
    @Test
    public void largeObjectTypeDefinitions() {
        // Each row is a plugin followed by type names that must be written bare when given size
        // 4000 and scale 0. The casts are needed because each row is an Object array.
        Object[][] noSize = {{new Oracle9iPlugin(), "LONG", "CLOB", "NCLOB", "LONG RAW", "BLOB"},
            {new Oracle10gPlugin(), "CLOB"}, {new SqlServerPlugin(), "IMAGE"},
            {new SybasePlugin(), "TEXT", "NTEXT", "IMAGE"}, {new InformixPlugin(), "TEXT"}};
        for (Object[] row : noSize) {
            for (int i = 1; i < row.length; i++) {
                assertEquals(row[i], ((BaseDbPlugin) row[0]).getSupportedType((String) row[i]).getSqlTypeDefinition(4000, 0));
            }
        }
        for (BaseDbPlugin p : new BaseDbPlugin[]{new ApacheDerbyPlugin(), new Db2Plugin()}) {
            assertEquals("CLOB(4000)", p.getSupportedType("CLOB").getSqlTypeDefinition(4000, 0));
            assertEquals("BLOB(4000)", p.getSupportedType("BLOB").getSqlTypeDefinition(4000, 0));
        }
    }

    @Test
    public void typeHandlers() throws Exception {
        // The handler depends on both the Java type and the JDBC code. java.util.Date picks the
        // date, time or timestamp helper by code, and the date helper for VARCHAR. byte[] with
        // CLOB gets the dummy helper, while byte[] with BLOB gets the blob handler.
        DbVendorPlugin p = new SqlServerPlugin();
        assertTrue(p.getJdbcTypeHandler(col("java.util.Date", DATE)) instanceof JdbcDateHelper);
        assertTrue(p.getJdbcTypeHandler(col("java.util.Date", TIME)) instanceof JdbcTimeHelper);
        assertTrue(p.getJdbcTypeHandler(col("java.util.Date", TIMESTAMP)) instanceof JdbcTimestampHelper);
        assertTrue(p.getJdbcTypeHandler(col("java.util.Date", VARCHAR)) instanceof JdbcDateHelper);
        assertTrue(p.getJdbcTypeHandler(col("java.lang.String", CLOB)) instanceof JdbcClobHandler);
        assertTrue(p.getJdbcTypeHandler(col("byte[]", CLOB)) instanceof JdbcDummyHelper);
        assertTrue(p.getJdbcTypeHandler(col("byte[]", BLOB)) instanceof JdbcBlobHandler);
        assertTrue(p.getJdbcTypeHandler(col("boolean", BIT)) instanceof JdbcBooleanTypeHelper);
        assertTrue(p.getJdbcTypeHandler(col("java.lang.Long", BIGINT)) instanceof JdbcPrimitiveWrapperHelper);
        assertTrue(p.getJdbcTypeHandler(col("java.math.BigDecimal", NUMERIC)) instanceof JdbcBigDecimalHelper);
        // Java types Object and java.sql.Clob select the legacy handlers, which bind and fetch
        // through setObject/getObject and setClob/getClob.
        assertTrue(p.getJdbcTypeHandler(col("java.lang.Object", BLOB)) instanceof JdbcLegacyBlobHandler);
        assertTrue(p.getJdbcTypeHandler(col("java.sql.Clob", VARCHAR)) instanceof JdbcLegacyClobHandler);

        // Among these plugins, only Oracle 10g gives String CLOB columns its own
        // Oracle10gClobHandler, which binds with setString. Oracle 9i keeps the common
        // JdbcClobHandler, and both Oracle plugins use JdbcRefCursorHandler for cursors.
        DbVendorPlugin o9 = new Oracle9iPlugin(), o10 = new Oracle10gPlugin();
        assertTrue(o9.getJdbcTypeHandler(col("java.lang.Object", REFCURSOR)) instanceof JdbcRefCursorHandler);
        assertTrue(o10.getJdbcTypeHandler(col("java.lang.Object", REFCURSOR)) instanceof JdbcRefCursorHandler);
        assertTrue(o9.getJdbcTypeHandler(col("java.lang.String", CLOB)) instanceof JdbcClobHandler);
        assertTrue(o10.getJdbcTypeHandler(col("java.lang.String", CLOB)) instanceof Oracle10gClobHandler);
        assertTrue(o10.getJdbcTypeHandler(col("java.util.Date", TIMESTAMP)) instanceof JdbcTimestampHelper);
    }
}
