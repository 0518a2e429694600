/*
 * Delegates every Driver method straight to the wrapped driver with no added logic, so the facade
 * behaves exactly like that driver, including its exceptions and version numbers.
 */
package com.evdalor.firestorm.api.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A Driver that hands every call to the driver it wraps. DriverManager only accepts drivers whose
 * class the caller can see, so a driver from its own class loader is registered through this.
 */
public class JdbcDriverFacade implements Driver {
    /**
     * Set by the constructor and never changed in this class; a null here makes every method throw
     * NullPointerException.
     */
    protected Driver driver;

    public JdbcDriverFacade(Driver driver) {
        this.driver = driver;
    }

    public Connection connect(String url, Properties info) throws SQLException {
        return driver.connect(url, info);
    }

    public boolean acceptsURL(String url) throws SQLException {
        return driver.acceptsURL(url);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return driver.getPropertyInfo(url, info);
    }

    public int getMajorVersion() {
        return driver.getMajorVersion();
    }

    public int getMinorVersion() {
        return driver.getMinorVersion();
    }

    public boolean jdbcCompliant() {
        return driver.jdbcCompliant();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // A SQLFeatureNotSupportedException from the wrapped driver passes straight through.
        return driver.getParentLogger();
    }
}
