/*
 * Immutable holder set once by the constructor: the fields are private and have no setters.
 */
package com.evdalor.firestorm.api;

/**
 * A JDBC type id (a java.sql.Types value) with its precision and scale.
 */
public class JdbcType {
    private int type;
    private int precision;
    private int scale;

    public JdbcType(int type, int precision, int scale) {
        this.type = type;
        this.precision = precision;
        this.scale = scale;
    }

    public int getType() {
        return type;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }
}
