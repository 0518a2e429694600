/*
 * Serializable bean for one field: every property has a plain getter and setter with no checks.
 * The strings start null and the ints start at 0, which for jdbcType is also java.sql.Types.NULL.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;

/**
 * Java name and type of a DAO field, with its JDBC type (a java.sql.Types value or
 * JdbcTypeHelper.ORACLE_REFCURSOR_TYPE), precision and scale.
 */
public class DaoField implements Serializable {

    protected String javaName;
    protected String javaType;
    protected int jdbcType;
    /**
     * Precision and scale are stored as given; nothing links them to the JDBC type or rejects
     * negative values.
     */
    protected int precision;
    protected int scale;

    public String getJavaName() {
        return javaName;
    }

    public void setJavaName(String javaName) {
        this.javaName = javaName;
    }

    public String getJavaType() {
        return javaType;
    }

    public void setJavaType(String javaType) {
        this.javaType = javaType;
    }

    public int getJdbcType() {
        return jdbcType;
    }

    public void setJdbcType(int jdbcType) {
        this.jdbcType = jdbcType;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
