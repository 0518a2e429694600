/*
 * Renders the Java source that each JDBC type handler writes to bind a field to a
 * PreparedStatement parameter and to fetch it from a ResultSet column. Each result is compared
 * with exact expected text. gen drives one handler into a fresh method body and flattens the
 * output into a single line with | at each break. Whitespace around breaks is dropped, but spacing
 * inside a line such as "setInt( 1," must match exactly.
 */
package com.evdalor.firestorm.dbvendor.types;

import static org.junit.Assert.*;

import com.evdalor.firestorm.api.JdbcTypeHandler;
import com.evdalor.jingo.source.dom.impl.JMethodImpl;
import com.evdalor.jingo.source.helper.CodeWriter;
import org.junit.Test;

public class JdbcTypeHandlersTest {

    /** Bind (bind=true) or fetch code for field "age", as one line with "|" between lines. */
    static String gen(JdbcTypeHandler h, boolean bind, String obj, boolean nullable) {
        // Arguments are fixed: statement ps at index 1 for binding, result set rs at index 2 for
        // fetching, precision 5, scale 2. obj is the owning object's variable; with null, the code
        // uses a bare local named age.
        JMethodImpl m = new JMethodImpl();
        CodeWriter w = m.getCodeWriter();
        if (bind) h.genBindStatement(w, "ps", "1", obj, "age", 5, 2, nullable, false);
        else h.genFetchStatement(w, obj, "age", "rs", "2", 5, 2, nullable);
        w.close();
        // Trims the ends, then replaces each newline and the spaces around it with |, so "a\n
        // b" becomes "a|b".
        return m.getImplementation().trim().replaceAll("\\s*\n\\s*", "|");
    }

    @Test
    public void nullableIntAndDateCode() {
        // The constructor arguments appear in the output. Int forms setInt/getInt, INTEGER becomes
        // the Types name in setNull, and Integer forms the wrapper in the bind expression. For a
        // nullable field on o, binding tests isAgeNull and fetching calls setAgeNull(true) after
        // wasNull.
        JdbcTypeHandler i = new JdbcPrimitiveTypeHelper("Integer", "Int", "INTEGER");
        assertEquals("if (o.isAgeNull()) {|ps.setNull( 1, java.sql.Types.INTEGER );|} else {|ps.setInt( 1, o.getAge() );|}",
            gen(i, true, "o", true));
        assertEquals("o.setAge( rs.getInt( 2 ) );|if (rs.wasNull()) {|o.setAgeNull( true );|}", gen(i, false, "o", true));
        assertEquals(" new Integer(o.getAge())", i.getBindObjectExpression("o", "age"));
        // The date helper uses no null flag: it converts inline after testing the value itself,
        // and the fetch is the same whether the column is nullable or not.
        JdbcTypeHandler d = new JdbcDateHelper();
        assertEquals("ps.setDate(1, o.getAge()==null ? null : new java.sql.Date( o.getAge().getTime() ) );", gen(d, true, "o", true));
        assertEquals("o.setAge( rs.getDate(2 ) );", gen(d, false, "o", true));
        assertEquals("age==null ? null : new java.sql.Date( age.getTime() )", d.getBindObjectExpression(null, "age"));
    }

    @Test
    public void nullGuardsOnlyWhereDeclared() {
        // The Long primitive helper and the boolean helper write null-flag code only when given an
        // owning object and a nullable column.
        JdbcTypeHandler[] guarded = {new JdbcPrimitiveTypeHelper("Long", "Long", "BIGINT"), new JdbcBooleanTypeHelper()};
        String[] plain = {"ps.setLong( 1, age );", "ps.setBoolean( 1, age );"};
        for (int k = 0; k < 2; k++) {
            // a local variable or a column that is not nullable gets no null flag
            assertEquals(plain[k], gen(guarded[k], true, null, true));
            assertFalse(gen(guarded[k], true, "o", false).contains("Null"));
            assertFalse(gen(guarded[k], false, "o", false).contains("wasNull"));
        }
        // Boolean fields are read with isAge, not getAge, both in bound code and in the
        // bind-object expression.
        assertTrue(gen(guarded[1], true, "o", true).endsWith("ps.setBoolean( 1, o.isAge() );|}"));
        assertEquals(" new Boolean(o.isAge())", guarded[1].getBindObjectExpression("o", "age"));
        assertEquals(" new Boolean(age)", guarded[1].getBindObjectExpression(null, "age"));
        // wrapper types test the value itself, nullable or not
        JdbcTypeHandler w = new JdbcPrimitiveWrapperHelper("Long", "long", "java.sql.Types.BIGINT");
        assertEquals("if (age != null) {|ps.setLong( 1, age.longValue() );|} else {|ps.setNull(1, java.sql.Types.BIGINT);|}",
            gen(w, true, null, false));
        // The wasNull check that resets the field to null is added only for a nullable column.
        assertEquals("o.setAge( new Long( rs.getLong(2) ) );", gen(w, false, "o", false));
        assertEquals("o.setAge( new Long( rs.getLong(2) ) );|if (rs.wasNull()) {|o.setAge( null );|}", gen(w, false, "o", true));
    }

    @Test
    public void otherHandlersCode() {
        Object[][] t = {
            {new JdbcBigIntegerHelper(), "ps.setDouble( 1, o.getAge().doubleValue() );",
                "BigDecimal $age = new BigDecimal( rs.getDouble(2) );|o.setAge( $age.setScale(2, BigDecimal.ROUND_HALF_UP) );"},
            {new JdbcBlobHandler(), "super.setBlobColumn(ps, 1, o.getAge() );", "o.setAge( super.getBlobColumn(rs, 2 ) );"},
            {new JdbcClobHandler(), "super.setClobColumn(ps, 1, o.getAge() );", "o.setAge( super.getClobColumn(rs, 2 ) );"},
            {new JdbcLegacyClobHandler(), "ps.setClob( 1, o.getAge());", "o.setAge( rs.getClob( 2 ) );"},
            {new JdbcLegacyBlobHandler(), "ps.setObject( 1, o.getAge() );", "o.setAge( rs.getObject( 2 ) );"},
            {new Oracle10gClobHandler(), "ps.setString( 1, o.getAge() );", "o.setAge( rs.getString( 2 ) );"},
            {new JdbcGenericTypeHelper("Byte"), "ps.setByte( 1, o.getAge() );", "o.setAge( rs.getByte( 2 ) );"},
            {new JdbcDummyHelper(), "// could not generate code to bind age", "// could not generate code to fetch age"},
            {new JdbcRefCursorHandler(), "ps.registerOutParameter(1, OracleTypes.CURSOR);", "// Fetch refcursor type|"
                + "ResultSet resultSet2 = (ResultSet) rs.getObject(2);|while (resultSet2.next()) {|// TODO: fetch REFCURSOR type: age|}"}};
        for (Object[] r : t) {
            JdbcTypeHandler h = (JdbcTypeHandler) r[0];
            assertEquals(r[1], gen(h, true, "o", true));
            assertEquals(r[2], gen(h, false, "o", true));
            assertEquals("o.getAge()", h.getBindObjectExpression("o", "age"));
        }
    }
}
