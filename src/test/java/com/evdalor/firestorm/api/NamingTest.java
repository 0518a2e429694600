/*
 * Pins the identifier conversions used to turn database names into Java source. It covers
 * JavaNaming's class and field name builders and its syntax and keyword checks. It also covers
 * SourceHelper's case helpers and JdbcNaming's quoting and unquoting of SQL names. Each case pairs
 * an input with its exact expected output.
 */
package com.evdalor.firestorm.api;

import static org.junit.Assert.*;

import com.evdalor.jingo.source.helper.SourceHelper;
import org.junit.Test;

public class NamingTest {

    @Test
    public void javaNames() {
        // Underscores, spaces, hyphens and dots split words, and each word starts with a capital:
        // CUSTOMER_ORDER becomes CustomerOrder, while orderDate keeps its inner capital as
        // OrderDate. A leading digit gets an underscore prefix (2ND_TABLE to _2ndTable). Input
        // with no letters or digits becomes Unnamed.
        String[][] cls = {{"CUSTOMER_ORDER", "CustomerOrder"}, {"customer order", "CustomerOrder"},
            {"orderDate", "OrderDate"}, {"ORDER-LINE.item", "OrderLineItem"}, {"2ND_TABLE", "_2ndTable"},
            {"", "Unnamed"}, {"__", "Unnamed"}, {"class", "Class"}, {"x", "X"}};
        for (String[] c : cls) {
            assertEquals(c[1], JavaNaming.createJavaClassName(c[0]));
        }
        // Field names start in lower case, and a result that is a reserved word gets a trailing
        // underscore (CLASS to class_, null to null_). The loop also checks that every result is
        // syntactically valid and not reserved.
        String[][] fld = {{"ID", "id"}, {"ORDER_ID", "orderId"}, {"CLASS", "class_"}, {"null", "null_"},
            {"2X", "_2x"}, {"", "unnamed"}, {"Order Date", "orderDate"}};
        for (String[] f : fld) {
            String n = JavaNaming.createJavaFieldName(f[0]);
            assertEquals(f[1], n);
            assertTrue(JavaNaming.isValidJavaName(n) && !JavaNaming.isReservedWord(n));
        }
        assertFalse(JavaNaming.isValidJavaName(null));
        assertFalse(JavaNaming.isValidJavaName(""));
        assertFalse(JavaNaming.isValidJavaName("1a"));
        assertFalse(JavaNaming.isValidJavaName("a-b"));
        assertTrue(JavaNaming.isValidJavaName("class")); // syntax only
        assertTrue(JavaNaming.isValidJavaName("$a_1"));
        assertTrue(JavaNaming.isReservedWord("class"));
        assertTrue(JavaNaming.isReservedWord("true"));
        // Reserved words include literals such as true and unused keywords such as goto, and the
        // check is case-sensitive, so Class is not reserved.
        assertTrue(JavaNaming.isReservedWord("goto"));
        assertFalse(JavaNaming.isReservedWord("Class"));
        assertFalse(JavaNaming.isReservedWord("String"));
        assertEquals("FooBar", SourceHelper.capitalize("fooBar"));
        // decapitalize lowers only the first character, so FOO becomes fOO, and it returns an
        // empty string unchanged.
        assertEquals("fOO", SourceHelper.decapitalize("FOO"));
        assertEquals("", SourceHelper.decapitalize(""));
        assertTrue(SourceHelper.isPrimitive("double"));
        assertFalse(SourceHelper.isPrimitive("Integer"));
        // void does not count as a primitive.
        assertFalse(SourceHelper.isPrimitive("void"));
    }

    @Test
    public void jdbcNames() {
        // Names of letters, digits and underscores that don't start with a digit pass through
        // unquoted. Anything else is wrapped in double quotes escaped for a Java string literal,
        // so order date becomes \"order date\".
        assertEquals("ORDER_ID", JdbcNaming.enquoteName("ORDER_ID"));
        assertEquals("_x1", JdbcNaming.enquoteName("_x1"));
        assertEquals("\\\"order date\\\"", JdbcNaming.enquoteName("order date"));
        assertEquals("\\\"1ST\\\"", JdbcNaming.enquoteName("1ST"));
        // An embedded double quote is first doubled and every quote then gets a backslash, and a
        // backslash is doubled: the input a"b\c becomes \"a\"\"b\\c\".
        assertEquals("\\\"a\\\"\\\"b\\\\c\\\"", JdbcNaming.enquoteName("a\"b\\c"));
        // dequoteName strips one matching pair of double quotes, single quotes or backticks, and
        // only the outermost pair. Mismatched ends or a lone quote character come back unchanged,
        // null gives null, and `` gives an empty string.
        assertEquals("x", JdbcNaming.dequoteName("\"x\""));
        assertEquals("x y", JdbcNaming.dequoteName("'x y'"));
        assertEquals("x", JdbcNaming.dequoteName("`x`"));
        assertEquals("\"x\"", JdbcNaming.dequoteName("\"\"x\"\""));
        assertEquals("\"x'", JdbcNaming.dequoteName("\"x'"));
        assertEquals("\"", JdbcNaming.dequoteName("\""));
        assertEquals("", JdbcNaming.dequoteName("``"));
        assertNull(JdbcNaming.dequoteName(null));
        assertEquals("x", JdbcNaming.dequoteName("x"));
    }
}
