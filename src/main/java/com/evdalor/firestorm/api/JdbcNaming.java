/*
 * Prepares SQL object names for generated JDBC code. enquoteName decides through isPlainName
 * whether a name needs quoting, and dequoteName removes quotes a name arrived with. The two are
 * not inverses, since enquoteName also adds Java string escapes.
 */
package com.evdalor.firestorm.api;

/**
 * Static helpers for SQL object names in generated JDBC code.
 */
public class JdbcNaming {

    /**
     * A plain name (a letter or underscore, then letters, digits and underscores) comes back
     * unchanged. Any other name is wrapped in SQL double quotes, with inner double quotes doubled,
     * and escaped for a Java string literal, since generated code embeds the SQL in one:
     * order date gives \"order date\".
     */
    public static String enquoteName(String name) {
        if (isPlainName(name)) {
            return name;
        }
        StringBuffer buf = new StringBuffer();
        buf.append("\\\"");
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch == '"') {
                // An inner quote is doubled for SQL and each copy is escaped for Java: a"b gives
                // \"a\"\"b\".
                buf.append("\\\"\\\"");
            } else if (ch == '\\') {
                buf.append("\\\\");
            } else {
                buf.append(ch);
            }
        }
        buf.append("\\\"");
        return buf.toString();
    }

    /**
     * Strips one surrounding pair of double quotes, single quotes or backquotes; any other name,
     * null included, comes back unchanged.
     */
    public static String dequoteName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        char first = name.charAt(0);
        char last = name.charAt(name.length() - 1);
        // Both ends must be the same character, so a name opening with a double quote and closing
        // with a single quote is left unchanged; doubled inner quotes are kept as they are.
        if (first == last && (first == '"' || first == '\'' || first == '`')) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    protected static boolean isPlainName(String name) {
        if (name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // Digits are allowed only after the first character, and isLetter also accepts
            // non-ASCII letters, so é counts as plain.
            boolean ok = ch == '_' || Character.isLetter(ch) || (i > 0 && Character.isDigit(ch));
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
