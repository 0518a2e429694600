/*
 * Serializable bean for one JDBC driver whose natural order is by name, so driver lists sort
 * alphabetically.
 */
package com.evdalor.firestorm.config.dom;

import java.io.Serializable;

/**
 * Configuration of one JDBC driver: its name, driver class and the jars it loads from.
 */
public class JdbcDriverConfig implements Serializable, Comparable
{
    protected String name;
    protected String driverClassName;
    /**
     * Jar paths; empty, never null, until set.
     */
    protected String[] classpath = new String[0];

    public JdbcDriverConfig(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDriverClassName()
    {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName)
    {
        this.driverClassName = driverClassName;
    }

    /**
     * Returns the live array, so element changes by the caller show through.
     */
    public String[] getClasspath()
    {
        return classpath;
    }

    public void setClasspath(String[] classpath)
    {
        // Null is stored as given, ending the empty default.
        this.classpath = classpath;
    }

    /**
     * Orders drivers by name.
     */
    public int compareTo(Object o)
    {
        // Uses case-sensitive String order, so Zeta sorts before alpha; an argument that is not a
        // JdbcDriverConfig throws ClassCastException.
        return name.compareTo(((JdbcDriverConfig) o).getName());
    }
}
