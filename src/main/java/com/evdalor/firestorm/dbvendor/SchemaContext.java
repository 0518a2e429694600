/*
 * Immutable pair of catalog and schema names, stored by the constructor as given, null included.
 */
package com.evdalor.firestorm.dbvendor;

/**
 * The catalog and schema a connection works in.
 */
public class SchemaContext {
    private String catalog;
    private String schema;

    public SchemaContext(String catalog, String schema) {
        this.catalog = catalog;
        this.schema = schema;
    }
}
