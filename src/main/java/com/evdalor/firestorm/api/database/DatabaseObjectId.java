/*
 * Immutable three-part name; the constructor stores all three parts without checks, null included.
 * No equals or hashCode is defined, so instances compare by identity.
 */
package com.evdalor.firestorm.api.database;

/**
 * Identifies a table, view or procedure by catalog, schema and name.
 */
public class DatabaseObjectId {
    private String catalog;
    private String schema;
    private String name;

    public DatabaseObjectId(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }
}
