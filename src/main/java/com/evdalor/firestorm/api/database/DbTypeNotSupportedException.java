/*
 * Checked exception that builds its message from the type name and the plugin's product name; the
 * plugin must be non-null, since its name is read in the constructor.
 */
package com.evdalor.firestorm.api.database;

/**
 * A data type is not supported by a database vendor plugin.
 */
public class DbTypeNotSupportedException extends Exception {

    public DbTypeNotSupportedException(DbVendorPlugin plugin, String typeName) {
        super("Type '" + typeName + "' is not supported by " + plugin.getProductName());
    }
}
