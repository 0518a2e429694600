/*
 * Maps the reflective failures of loading a class and creating it as a JDBC driver to short
 * messages, testing the types in a fixed order so the first match wins.
 */
package com.evdalor.firestorm.api;

/**
 * Turns exceptions into messages for the user.
 */
public class ExceptionUtil {

    /**
     * Says what went wrong, e.g. "Class not found"; the exception's own message is not included.
     * Other exceptions give their class name.
     */
    public static String createErrorMessage(Exception e) {
        if (e instanceof ClassNotFoundException) {
            return "Class not found";
        }
        if (e instanceof ClassCastException) {
            return "Class is not a java.sql.Driver";
        }
        if (e instanceof InstantiationException) {
            return "Class could not be instantiated";
        }
        if (e instanceof IllegalAccessException) {
            return "Class or its constructor is not accessible";
        }
        // The fallback is the fully qualified class name, e.g. java.lang.NullPointerException.
        return e.getClass().getName();
    }
}
