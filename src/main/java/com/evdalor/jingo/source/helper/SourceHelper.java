/*
 * Provides small stateless string helpers for building generated names and checking types.
 */
package com.evdalor.jingo.source.helper;

/**
 * Static helpers for generating Java source text.
 */
public class SourceHelper
{
    /**
     * Returns the text with its first character in upper case, e.g. "fooBar" gives "FooBar".
     * Null or an empty string is returned unchanged.
     */
    public static String capitalize(String text)
    {
        if (text == null || text.length() == 0)
            return text;
        // Only the first char changes; a leading character outside the Basic Multilingual Plane
        // stays as it is, and "uRL" gives "URL".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Returns the text with its first character in lower case, e.g. "FooBar" gives "fooBar".
     * Null or an empty string is returned unchanged.
     */
    public static String decapitalize(String text)
    {
        if (text == null || text.length() == 0)
            return text;
        // Only the first char is lowered, so "URLPath" gives "uRLPath", not "urlPath".
        return Character.toLowerCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Is the type one of the eight primitive types?
     */
    public static boolean isPrimitive(String type)
    {
        // An exact, case-sensitive match, so "Integer", "int[]", "void", "Int" and null all give
        // false.
        return "boolean".equals(type)
                || "byte".equals(type)
                || "char".equals(type)
                || "short".equals(type)
                || "int".equals(type)
                || "long".equals(type)
                || "float".equals(type)
                || "double".equals(type);
    }
}
