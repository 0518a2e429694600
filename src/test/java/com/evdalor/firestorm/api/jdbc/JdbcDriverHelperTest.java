/*
 * Tests that JdbcDriverHelper opens connections with a driver loaded from a configured jar rather
 * than from the test classpath. config builds a FireStormConfig with one driver entry, pgjar, and
 * one data source, pgds, that refers to it. createJdbcDriverClassLoader gives a URLClassLoader
 * over the driver's classpath, and getConnection registers a JdbcDriverFacade with DriverManager.
 * The error test covers bad driver classes and names that are not defined.
 */
package com.evdalor.firestorm.api.jdbc;

import static org.junit.Assert.*;

import com.evdalor.firestorm.config.dom.*;
import java.io.File;
import java.net.URLClassLoader;
import java.sql.*;
import java.util.Collections;
import org.junit.Test;

public class JdbcDriverHelperTest {
    static final String URL = System.getProperty("test.pg.url");

    /**
     * The driver class is a parameter so the error test can reuse this setup with bad classes. The
     * jar path, URL and credentials all come from system properties.
     */
    static FireStormConfig config(String cls) {
        FireStormConfig c = new FireStormConfig();
        JdbcDriverConfig d = new JdbcDriverConfig("pgjar");
        d.setDriverClassName(cls);
        d.setClasspath(new String[]{System.getProperty("test.pg.driver.jar")});
        c.getJdbcDriversConfig().addDriver(d);
        JdbcDataSourceConfig ds = new JdbcDataSourceConfig("pgds");
        ds.setJdbcDriverName("pgjar");
        ds.setJdbcUrl(URL);
        ds.setUserId(System.getProperty("test.db.user"));
        ds.setPassword(System.getProperty("test.db.password"));
        c.getJdbcDataSourcesConfig().addDataSource(ds);
        return c;
    }

    @Test public void connectsThroughConfiguredDriver() throws Exception {
        FireStormConfig c = config("org.postgresql.Driver");
        URLClassLoader cl = (URLClassLoader) JdbcDriverHelper.createJdbcDriverClassLoader(c.getJdbcDriversConfig().getDriver("pgjar"));
        // The loader's first URL is the configured jar as a file URL, and the driver's class file
        // is visible through it.
        assertEquals(new File(System.getProperty("test.pg.driver.jar")).toURI().toURL(), cl.getURLs()[0]);
        assertNotNull(cl.findResource("org/postgresql/Driver.class"));
        // take the classpath's own driver out so the connection can only come through the helper's
        Driver builtin = DriverManager.getDriver(URL);
        DriverManager.deregisterDriver(builtin);
        try (Connection conn = JdbcDriverHelper.getConnection(c, "pgds");
             PreparedStatement ps = conn.prepareStatement("select ? + 1")) {
            // DriverManager only hands out drivers that the caller's class loader can see, so the
            // driver loaded from the jar is reached through a facade registered for the URL.
            assertTrue(DriverManager.getDriver(URL) instanceof JdbcDriverFacade);
            ps.setInt(1, 41);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(42, rs.getInt(1));
            // A second connection must not register another facade; exactly one is counted
            // afterwards.
            JdbcDriverHelper.getConnection(c, "pgds").close();
            int facades = 0;
            for (Driver d : Collections.list(DriverManager.getDrivers()))
                if (d instanceof JdbcDriverFacade) facades++;
            assertEquals(1, facades);
        } finally {
            // Restores DriverManager's global registry even when the test fails: every facade is
            // removed and the classpath driver is registered again, so later tests can still
            // connect.
            for (Driver d : Collections.list(DriverManager.getDrivers()))
                if (d instanceof JdbcDriverFacade) DriverManager.deregisterDriver(d);
            DriverManager.registerDriver(builtin);
        }
    }

    @Test public void errors() throws Exception {
        String[][] cases = {
            {"no.such.Driver", "Class not found - no.such.Driver"},
            {"java.lang.String", "Class is not a java.sql.Driver - "},
            {"java.sql.Driver", "Class could not be instantiated"}};
        for (String[] k : cases) {
            try { JdbcDriverHelper.getConnection(config(k[0]), "pgds"); fail(k[0]); }
            catch (JdbcDriverException e) { assertTrue(e.getMessage(), e.getMessage().startsWith(k[1])); }
        }
        FireStormConfig c = config("org.postgresql.Driver");
        // An unknown data source, and a data source that names an unknown driver, both fail with a
        // RuntimeException naming the missing entry.
        try { JdbcDriverHelper.getConnection(c, "nods"); fail(); }
        catch (RuntimeException e) { assertTrue(e.getMessage().contains("'nods' not defined")); }
        c.getJdbcDataSourcesConfig().getDataSource("pgds").setJdbcDriverName("nodrv");
        try { JdbcDriverHelper.getConnection(c, "pgds"); fail(); }
        catch (RuntimeException e) { assertTrue(e.getMessage().contains("'nodrv' not defined")); }
    }
}
