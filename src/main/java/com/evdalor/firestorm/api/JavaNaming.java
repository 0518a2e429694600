/*
 * Converts SQL object names into Java class and field names and checks candidate Java names.
 * createJavaClassName does the word splitting and casing, createJavaFieldName lowers the first
 * letter of its result and then avoids keywords through the shared RESERVED_WORDS set, and
 * isValidJavaName is a separate syntax check that ignores that set. Every method is static, and no
 * state is held beyond the constant set.
 */
package com.evdalor.firestorm.api;

import com.evdalor.jingo.source.helper.SourceHelper;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers that turn SQL names into Java names and check Java names.
 */
public class JavaNaming {

    /**
     * Java keywords and the literals true, false and null.
     */
    protected static final Set RESERVED_WORDS = new HashSet(Arrays.asList(new String[] {
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
        "const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
        "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
        "interface", "long", "native", "new", "package", "private", "protected", "public",
        "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
        "throw", "throws", "transient", "try", "void", "volatile", "while", "_",
        "true", "false", "null"
    }));

    /**
     * UpperCamelCase from an SQL name: CUSTOMER_ORDER and customer order both give CustomerOrder.
     * Any character that is not a letter or digit splits words; a word in one case is
     * lower-cased after its first letter, a mixed-case word keeps its inner capitals. A name
     * starting with a digit gets a leading underscore, and a name with no letters or digits
     * gives Unnamed.
     */
    public static String createJavaClassName(String sqlName) {
        StringBuffer buf = new StringBuffer();
        int i = 0;
        while (i < sqlName.length()) {
            // Separators are dropped entirely, so several in a row or at either end add nothing:
            // __A__ gives A.
            if (!Character.isLetterOrDigit(sqlName.charAt(i))) {
                i++;
                continue;
            }
            int end = i;
            while (end < sqlName.length() && Character.isLetterOrDigit(sqlName.charAt(end))) {
                end++;
            }
            String word = sqlName.substring(i, end);
            if (word.equals(word.toUpperCase(Locale.ENGLISH)) || word.equals(word.toLowerCase(Locale.ENGLISH))) {
                word = word.toLowerCase(Locale.ENGLISH);
            }
            // A word is never empty here, since the inner loop ran at least once past a letter or
            // digit.
            buf.append(Character.toUpperCase(word.charAt(0)));
            buf.append(word.substring(1));
            i = end;
        }
        if (buf.length() == 0) {
            return "Unnamed";
        }
        // This is checked on the finished name, not per word: 2ND_COL gives 2ndCol, then _2ndCol.
        if (Character.isDigit(buf.charAt(0))) {
            buf.insert(0, '_');
        }
        return buf.toString();
    }

    /**
     * lowerCamelCase from an SQL name: ID gives id and ORDER_ID gives orderId. A result that is a
     * reserved word, such as class, gets a trailing underscore.
     */
    public static String createJavaFieldName(String sqlName) {
        String name = SourceHelper.decapitalize(createJavaClassName(sqlName));
        // The check comes after lowering the first letter, since the capitalised class name could
        // never equal a lower-case keyword.
        if (isReservedWord(name)) {
            name = name + "_";
        }
        return name;
    }

    /**
     * Checks identifier syntax only; reserved words pass.
     */
    public static boolean isValidJavaName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        // Digits pass isJavaIdentifierPart but not isJavaIdentifierStart, so 1abc fails while a1bc
        // passes.
        if (!Character.isJavaIdentifierStart(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!Character.isJavaIdentifierPart(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isReservedWord(String name) {
        // Exact, case-sensitive lookup: Class and CLASS are not reserved.
        return RESERVED_WORDS.contains(name);
    }
}
