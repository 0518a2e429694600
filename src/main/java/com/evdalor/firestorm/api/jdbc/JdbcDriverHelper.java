package com.evdalor.firestorm.api.jdbc;

import com.evdalor.firestorm.api.ExceptionUtil;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.config.dom.JdbcDriverConfig;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Provides utility functionality for jdbc driver management.
 */
public class JdbcDriverHelper {
    /** Logger. */
    protected static final Logger logger = Logger.getLogger(JdbcDriverHelper.class);

    /** The driver configs already registered by getConnection. */
    protected static final Set registeredDrivers = new HashSet();

    /**
     * Register a jdbc driver with the JDBC DriverManager.
     *
     * @param driver the jdbc driver config
     * @throws com.evdalor.firestorm.api.jdbc.JdbcDriverException if the driver registration failed
     */
    public static void registerJdbcDriver(JdbcDriverConfig driver) throws JdbcDriverException {
        try {
            ClassLoader classLoader = createJdbcDriverClassLoader(driver);
            // The driver class is loaded from its own class loader, so it need not be on the
            // application classpath.
            Class driverClass = classLoader.loadClass(driver.getDriverClassName());
            Driver dr = (Driver) driverClass.newInstance();
            // DriverManager only hands out drivers whose class the caller's loader can see. The
            // wrapper lives in this package and is registered in place of the foreign driver
            // class.
            DriverManager.registerDriver(new JdbcDriverFacade(dr));  //new proxy over new implementation
        } catch (Exception e) {
            // Any failure, such as a missing class, no no-arg constructor, or a class that is not
            // a Driver, is reported as JdbcDriverException.
            throw new JdbcDriverException(ExceptionUtil.createErrorMessage(e) , e);
        }
    }

    /**
     * Create a class loader for the jdbc driver.
     */
    public static ClassLoader createJdbcDriverClassLoader(JdbcDriverConfig driver) throws IOException {
        // Each entry is a file path. A path that does not exist is not rejected here; it only
        // fails later, when the class is loaded.
        String[] cp = driver.getClasspath();
        URL[] url = new URL[cp.length];
        for (int i=0; i<cp.length; i++) {
            File jarFile = new File(cp[i]);


            url[i] = jarFile.toURL();
        }
        // The parent is the system class loader. An empty classpath gives a loader that only
        // delegates to it.
        return new URLClassLoader(url);
    }

    /**
     * Get a JDBC connection for the specified data source.
     *
     * @param firestormConfig the FireStorm config
     * @param dsName          the data source name
     */
    public static Connection getConnection(FireStormConfig firestormConfig, String dsName)
        throws SQLException, JdbcDriverException
    {
        JdbcDataSourceConfig dsConfig = firestormConfig.getJdbcDataSourcesConfig().getDataSource(dsName);
        // An unknown data source or driver name is reported unchecked, not as SQLException or
        // JdbcDriverException.
        if (dsConfig == null) throw new RuntimeException("Data source '" + dsName + "' not defined in FireStorm config");

        // load and configure the jdbc driver
        String driverName = dsConfig.getJdbcDriverName();
        JdbcDriverConfig driverConfig = firestormConfig.getJdbcDriversConfig().getDriver(driverName);
        if (driverConfig == null) throw new RuntimeException("Driver '" + driverName + "' not defined in FireStorm config");
        // The first call for a driver config loads the driver in a fresh class loader and
        // registers it with DriverManager; later calls reuse that registration.
        if (!registeredDrivers.contains(driverConfig)) {
            registerJdbcDriver(driverConfig);
            registeredDrivers.add(driverConfig);
        }
        return DriverManager.getConnection(
                dsConfig.getJdbcUrl(), dsConfig.getUserId(), dsConfig.getPassword());
    }

    /**
     * Tolerates null and ignores close failures, so it can be used in cleanup paths.
     */
    protected static void close(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                // do nothing
            }
        }
    }

}
