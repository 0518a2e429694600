/*
 * Serializable bean for one data source. The constructor sets only the name, and the driver name,
 * URL, user id and password stay null until set. The driver is linked by its name string, not by
 * an object reference.
 */
package com.evdalor.firestorm.config.dom;

import java.io.Serializable;

/**
 * Configuration of one JDBC data source. The driver is named by its name in the drivers config.
 */
public class JdbcDataSourceConfig implements Serializable
{
    protected String name;
    protected String jdbcDriverName;
    protected String jdbcUrl;
    protected String userId;
    protected String password;

    public JdbcDataSourceConfig(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Only the field changes; anything that stored the old name keeps it.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public String getJdbcDriverName()
    {
        return jdbcDriverName;
    }

    public void setJdbcDriverName(String jdbcDriverName)
    {
        this.jdbcDriverName = jdbcDriverName;
    }

    public String getJdbcUrl()
    {
        return jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl)
    {
        this.jdbcUrl = jdbcUrl;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
