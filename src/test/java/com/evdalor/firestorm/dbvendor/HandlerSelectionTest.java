/*
 * Builds the source of a Row bean whose static bind and fetch methods are the snippets the Derby
 * plugin's handlers generate for each column in COLS, compiles it with the system Java compiler
 * and loads it from a temporary folder. Three rows then go into an in-memory Derby table: one
 * bound by the generated code from filled fields, one bound from null markers, and one bound with
 * setObject on the handlers' bind-object expressions. The generated fetch code reads them back in
 * insertion order and each field is compared with what went in.
 */
package com.evdalor.firestorm.dbvendor;

import static org.junit.Assert.*;

import com.evdalor.firestorm.api.JdbcTypeHandler;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.jingo.source.dom.impl.JMethodImpl;
import com.evdalor.jingo.source.helper.CodeWriter;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.*;
import javax.tools.ToolProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The handler getJdbcTypeHandler picks for each column generates bind, fetch and bind-object code
 * that compiles and moves values and SQL NULL through a real database (embedded Derby).
 */
public class HandlerSelectionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The three java.util.Date rows differ only in JDBC type, so the same Java type is exercised
     * against DATE, TIME and TIMESTAMP.
     */
    static final Object[][] COLS = { // Java type, JDBC type, SQL type, value
        {"int", Types.INTEGER, "INT", 7}, {"long", Types.BIGINT, "BIGINT", 12345678901L},
        {"short", Types.SMALLINT, "SMALLINT", (short) 3}, {"double", Types.DOUBLE, "DOUBLE", 1.5},
        {"float", Types.REAL, "REAL", 2.5f}, {"boolean", Types.BOOLEAN, "BOOLEAN", true},
        {"java.lang.Integer", Types.INTEGER, "INT", 8}, {"java.lang.Long", Types.BIGINT, "BIGINT", 9L},
        {"java.lang.Short", Types.SMALLINT, "SMALLINT", (short) 4}, {"java.lang.Double", Types.DOUBLE, "DOUBLE", 0.25},
        {"java.lang.Float", Types.REAL, "REAL", 0.5f}, {"java.lang.String", Types.VARCHAR, "VARCHAR(20)", "abc"},
        {"java.math.BigDecimal", Types.DECIMAL, "DECIMAL(10,2)", new java.math.BigDecimal("12.34")},
        {"java.util.Date", Types.DATE, "DATE", java.sql.Date.valueOf("2024-05-06")},
        {"java.util.Date", Types.TIME, "TIME", Time.valueOf("10:20:30")},
        {"java.util.Date", Types.TIMESTAMP, "TIMESTAMP", Timestamp.valueOf("2024-05-06 10:20:30.5")}};

    /**
     * Bind code sets parameter i+1 of ps from field c<i> of bean o, fetch code fills that field
     * from column i+1 of rs; the writer is closed before the text is read.
     */
    static String code(JdbcTypeHandler h, SqlColumn c, int i, boolean bind) {
        JMethodImpl m = new JMethodImpl();
        CodeWriter w = m.getCodeWriter();
        if (bind) h.genBindStatement(w, "ps", "" + (i + 1), "o", "c" + i, c.getPrecision(), c.getScale(), true, false);
        else h.genFetchStatement(w, "o", "c" + i, "rs", "" + (i + 1), c.getPrecision(), c.getScale(), true);
        w.close();
        return m.getImplementation();
    }

    @Test
    public void selectedHandlersMoveValuesThroughJdbc() throws Exception {
        BaseDbPlugin p = new ApacheDerbyPlugin();
        StringBuilder bean = new StringBuilder("public class Row {\n"), bind = new StringBuilder(), fetch = new StringBuilder(),
            objs = new StringBuilder(), ddl = new StringBuilder(), names = new StringBuilder();
        for (int i = 0; i < COLS.length; i++) {
            SqlColumn c = new SqlColumn("C" + i);
            c.setJavaType((String) COLS[i][0]);
            c.setJdbcType((Integer) COLS[i][1]);
            // Scale 2 is given to every column; for DECIMAL(10,2) it matches the two decimals of
            // 12.34.
            c.setScale(2);
            JdbcTypeHandler h = p.getJdbcTypeHandler(c);
            String t = (String) COLS[i][0], f = "c" + i, F = "C" + i;
            // Each column gets a public field, a getter (is-prefixed for boolean), a setter and a
            // Null flag with its own accessors, so the generated code compiles whichever of these
            // it uses and the test can reach the fields by reflection.
            bean.append("public " + t + " " + f + "; public boolean " + f + "Null;\n"
                + "public " + t + (t.equals("boolean") ? " is" : " get") + F + "() { return " + f + "; }\n"
                + "public void set" + F + "(" + t + " v) { " + f + " = v; }\n"
                + "public boolean is" + F + "Null() { return " + f + "Null; }\n"
                + "public void set" + F + "Null(boolean v) { " + f + "Null = v; }\n");
            bind.append(code(h, c, i, true));
            fetch.append(code(h, c, i, false));
            objs.append(i > 0 ? ", " : "").append(h.getBindObjectExpression("o", f));
            ddl.append(", ").append(f + " " + COLS[i][2]);
            names.append(i > 0 ? ", " : "").append(f);
        }
        bean.append("public static void bind(java.sql.PreparedStatement ps, Row o) throws java.sql.SQLException {\n" + bind
            + "}\npublic static Row fetch(java.sql.ResultSet rs) throws java.sql.SQLException {\nRow o = new Row();\n" + fetch
            + "return o;\n}\npublic static Object[] objs(Row o) { return new Object[]{" + objs + "}; }\n}\n");
        File src = tmp.newFile("Row.java");
        Files.write(src.toPath(), bean.toString().getBytes());
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        // On a compile error the message shows the generated source followed by the compiler
        // output.
        assertEquals(bean + "" + err, 0, ToolProvider.getSystemJavaCompiler().run(null, err, err,
            "-nowarn", "-d", tmp.getRoot().getPath(), src.getPath()));
        Class<?> row = new URLClassLoader(new java.net.URL[]{tmp.getRoot().toURI().toURL()}).loadClass("Row");
        Method bindM = row.getMethod("bind", PreparedStatement.class, row), fetchM = row.getMethod("fetch", ResultSet.class);

        Object full = row.getConstructor().newInstance(), empty = row.getConstructor().newInstance();
        for (int i = 0; i < COLS.length; i++) {
            row.getField("c" + i).set(full, COLS[i][3]);
            // empty leaves object fields null and sets the Null flag of each primitive, whose
            // field cannot hold null.
            if (row.getField("c" + i).getType().isPrimitive()) row.getField("c" + i + "Null").set(empty, true);
        }
        // The bind objects are taken from full, so the third row should equal the first.
        Object[] objs0 = (Object[]) row.getMethod("objs", row).invoke(null, full);
        try (Connection con = DriverManager.getConnection("jdbc:derby:memory:handlers;create=true")) {
            // The identity column gives the insertion order the query sorts by, so rows come back
            // as full, empty, then the bind objects.
            con.createStatement().execute("CREATE TABLE HANDLER_ROWS (id INT GENERATED ALWAYS AS IDENTITY" + ddl + ")");
            // One marker per column: with 16 columns, a single question mark plus 15 copies of the
            // comma-marker pair.
            String q = "?" + ",?".repeat(COLS.length - 1);
            PreparedStatement ps = con.prepareStatement("INSERT INTO HANDLER_ROWS (" + names + ") VALUES (" + q + ")");
            bindM.invoke(null, ps, full);
            ps.executeUpdate();
            bindM.invoke(null, ps, empty);
            ps.executeUpdate();
            for (int i = 0; i < COLS.length; i++) ps.setObject(i + 1, objs0[i]);
            ps.executeUpdate();
            ResultSet rs = con.createStatement().executeQuery("SELECT " + names + " FROM HANDLER_ROWS ORDER BY id");
            for (int r = 0; r < 3; r++) {
                assertTrue(rs.next());
                Object o = fetchM.invoke(null, rs);
                for (int i = 0; i < COLS.length; i++) {
                    Object v = row.getField("c" + i).get(o);
                    String m = "row " + r + " " + COLS[i][0] + " " + COLS[i][2];
                    // Row 1 must come back as null: a set Null flag for primitives and a null
                    // field for objects.
                    if (r == 1) {
                        if (row.getField("c" + i).getType().isPrimitive()) assertEquals(m, true, row.getField("c" + i + "Null").get(o));
                        else assertNull(m, v);
                    } else {
                        // Values are compared as text, so a fetched value of another class passes
                        // if it prints the same, such as 12.34 or 2024-05-06.
                        assertEquals(m, COLS[i][3].toString(), v.toString());
                    }
                }
            }
            rs.close();
            // The in-memory database lasts as long as the JVM, so dropping the table lets a later
            // run in the same JVM create it again.
            con.createStatement().execute("DROP TABLE HANDLER_ROWS");
        }
    }
}
