package com.evdalor.firestorm.api.jdbc;

/**
 * Indicates an error in registering a JDBC driver.
 */
public class JdbcDriverException extends Exception {
    /**
     * Construct a JdbcDriverException.
     *
     * @param message the error text
     */
    public JdbcDriverException(String message) {
        // The message is passed through unchanged.
        super(message);
    }

    /**
     * Construct a JdbcDriverException.
     *
     * @param message the error text
     * @param cause   the root cause
     */
    public JdbcDriverException(String message, Throwable cause) {
        // The cause is folded into the text only and is not attached as getCause(). It must not be
        // null, because its message is read here. "Bad jar" with cause "not found" gives "Bad jar
        // - not found".
        super(message + " - " + cause.getMessage());
    }
}
