/*
 * Checked exception carrying only message text, with no cause attached.
 */
package com.evdalor.firestorm.api.database;

/**
 * A DDL statement could not be parsed.
 */
public class DDLParserException extends Exception {

    public DDLParserException(String message) {
        super(message);
    }
}
