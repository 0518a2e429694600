/*
 * Tests ConfigParser reading and writing the user configuration. Before each test, a temporary
 * home gets an empty jars/firestorm.jar and a copy of the project's
 * config/firestorm-conf.default.xml. The home and user.home properties are pointed at temporary
 * folders, and FireStormConfigHelper's cached home is cleared; all three are restored afterwards.
 * One test seeds a user file, sets every kind of setting, writes it and reads it back. The other
 * reads a handwritten file with bad values to show what is dropped or defaulted, then checks the
 * error cases.
 */
package com.evdalor.firestorm.config.parser;

import static org.junit.Assert.*;

import com.evdalor.firestorm.config.dom.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.jar.JarOutputStream;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ConfigParserTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    String oldHome, oldUser;
    Object oldCached;
    File home, user;

    /**
     * Reflective handle on the private static cache of the home folder, which must be reset
     * whenever the home property changes.
     */
    static Field cached() throws Exception {
        Field f = FireStormConfigHelper.class.getDeclaredField("home");
        f.setAccessible(true);
        return f;
    }

    @Before public void setUp() throws Exception {
        oldHome = System.getProperty("home");
        oldUser = System.getProperty("user.home");
        oldCached = cached().get(null);
        home = tmp.newFolder("home");
        user = tmp.newFolder("user");
        new File(home, "jars").mkdir();
        new JarOutputStream(new FileOutputStream(new File(home, "jars/firestorm.jar"))).close();
        new File(home, "config").mkdir();
        // The seed is copied from a path relative to the working directory, so the tests must run
        // from the project root.
        Files.copy(Paths.get("config/firestorm-conf.default.xml"), home.toPath().resolve("config/firestorm-conf.default.xml"));
        System.setProperty("home", home.getPath());
        // Redirecting user.home makes the seeded .firestorm/config.xml land in the temporary
        // folder.
        System.setProperty("user.home", user.getPath());
        cached().set(null, null);
    }

    @After public void tearDown() throws Exception {
        if (oldHome == null) System.clearProperty("home"); else System.setProperty("home", oldHome);
        // The JVM always sets user.home, so it is restored without the null check that home needs.
        System.setProperty("user.home", oldUser);
        cached().set(null, oldCached);
    }

    @Test public void seedWriteAndLoadBack() throws Exception {
        // the home ships a log4j jar: a config without one takes it
        File log4j = new File(home, "jars/log4j-1.2.8.jar");
        new JarOutputStream(new FileOutputStream(log4j)).close();
        // With no user file yet, loading creates user.home/.firestorm/config.xml from the seed,
        // which defines no drivers.
        FireStormConfig c = ConfigParser.loadFireStormConfig();
        File userFile = new File(user, ".firestorm/config.xml");
        assertTrue(userFile.exists());
        assertEquals(0, c.getJdbcDriversConfig().getDriverList().length);
        // The paths are compared as canonical files because the path found may differ in form from
        // the one created.
        assertEquals(log4j.getCanonicalFile(), c.getLog4jJar().getCanonicalFile());

        JdbcDriverConfig pg = new JdbcDriverConfig("pg");
        pg.setDriverClassName("org.postgresql.Driver");
        pg.setClasspath(new String[]{"/a/pg.jar", "/b/x.jar"});
        JdbcDriverConfig db = new JdbcDriverConfig("derby");
        db.setDriverClassName("org.apache.derby.jdbc.EmbeddedDriver");
        c.getJdbcDriversConfig().addDriver(pg);
        c.getJdbcDriversConfig().addDriver(db);
        JdbcDataSourceConfig ds = new JdbcDataSourceConfig("main");
        ds.setJdbcDriverName("pg");
        ds.setJdbcUrl("jdbc:postgresql://h/db");
        ds.setUserId("u");
        ds.setPassword("p");
        c.getJdbcDataSourcesConfig().addDataSource(ds);
        File gone = tmp.newFile("gone.xml");
        // gone.xml goes in first, so twelve more entries push it out: the list keeps the ten most
        // recent.
        c.addRecentFile(gone);
        File[] recent = new File[12];
        for (int i = 0; i < 12; i++) c.addRecentFile(recent[i] = tmp.newFile("p" + i + ".xml"));
        assertEquals(10, c.getRecentFiles().length);
        // Deleting p2 leaves nine of the ten on disk, which matters for the read-back count below.
        assertTrue(recent[2].delete());
        c.setSupportedJavaTypes(new String[]{"int", "java.lang.String"});
        c.setAntHome(tmp.newFolder("ant"));
        c.setHibernateJar(new File("/h.jar"));
        c.setFontName("Serif");
        c.setFontSize(13);
        c.setUseAlloyLaf(true);
        c.setCheckForNewVersion(false);
        // Writes to the user file found through user.home, the same file that is read back next.
        ConfigParser.writeFireStormConfig(c);

        FireStormConfig r = ConfigParser.loadFireStormConfig(userFile);
        JdbcDriverConfig[] d = r.getJdbcDriversConfig().getDriverList();
        // The drivers come back sorted by name, derby before pg, although pg was added first.
        assertEquals("derby", d[0].getName());
        assertEquals("pg", d[1].getName());
        assertEquals("org.postgresql.Driver", d[1].getDriverClassName());
        assertArrayEquals(new String[]{"/a/pg.jar", "/b/x.jar"}, d[1].getClasspath());
        // A driver with no classpath reads back as an empty array, not null.
        assertEquals(0, d[0].getClasspath().length);
        JdbcDataSourceConfig rd = r.getJdbcDataSourcesConfig().getDataSource("main");
        assertEquals("pg|jdbc:postgresql://h/db|u|p", rd.getJdbcDriverName() + "|" + rd.getJdbcUrl() + "|" + rd.getUserId() + "|" + rd.getPassword());
        File[] rf = r.getRecentFiles();
        assertEquals(9, rf.length);
        // Recent files come back absolute and newest first, from p11 down to p3. p2 was deleted,
        // and p0, p1 and gone.xml had already fallen off at ten.
        assertEquals(recent[11].getAbsoluteFile(), rf[0]);
        assertEquals(recent[3].getAbsoluteFile(), rf[8]);
        assertArrayEquals(new String[]{"int", "java.lang.String"}, r.getSupportedJavaTypes());
        assertEquals(c.getAntHome().getAbsoluteFile(), r.getAntHome());
        // File settings other than recent files are kept even when the file does not exist, as
        // /h.jar shows.
        assertEquals(new File("/h.jar"), r.getHibernateJar());
        // An unset J2EE jar stays null, while the log4j jar is again filled in from the home.
        assertNull(r.getJ2eeJar());
        assertEquals(log4j.getCanonicalFile(), r.getLog4jJar().getCanonicalFile());
        assertEquals("Serif", r.getFontName());
        assertEquals(13, r.getFontSize());
        assertTrue(r.isUseAlloyLaf());
        assertFalse(r.isCheckForNewVersion());
    }

    @Test public void readRulesAndErrors() throws Exception {
        StringBuilder files = new StringBuilder("<file>" + new File(tmp.getRoot(), "missing") + "</file>");
        for (int i = 1; i < 13; i++) files.append("<file>").append(tmp.newFile("f" + i)).append("</file>");
        File f = tmp.newFile("c.xml");
        // With these values, TRUE reads as true and no as false, and a non-numeric font size
        // leaves 0. A blank ant-home counts as unset, and the font name stays null.
        Files.write(f.toPath(), ("<config><use-alloy-laf>TRUE</use-alloy-laf><check-for-new-version>no</check-for-new-version>"
            + "<font-family>Serif</font-family><font-size>big</font-size><ant-home>  </ant-home>"
            + "<recent-files>" + files + "</recent-files>"
            + "<jdbc-driver-list><jdbc-driver><name>nocls</name></jdbc-driver>"
            + "<jdbc-driver><name>b</name><class-name>B</class-name></jdbc-driver>"
            + "<jdbc-driver><name>a</name><class-name>A</class-name><classpath/></jdbc-driver></jdbc-driver-list>"
            + "<jdbc-datasource-list><jdbc-datasource><name>nourl</name><jdbc-driver>a</jdbc-driver></jdbc-datasource>"
            + "<jdbc-datasource><name>ok</name><jdbc-driver>a</jdbc-driver><jdbc-url>u</jdbc-url></jdbc-datasource>"
            + "</jdbc-datasource-list></config>").getBytes());
        FireStormConfig c = ConfigParser.loadFireStormConfig(f);
        assertTrue(c.isUseAlloyLaf());
        assertFalse(c.isCheckForNewVersion());
        assertNull(c.getFontName());
        assertEquals(0, c.getFontSize());
        assertNull(c.getAntHome());
        // With no supported types given, the list stays null rather than empty.
        assertNull(c.getSupportedJavaTypes());
        File[] rf = c.getRecentFiles();
        // The missing file is dropped, and of the twelve existing ones only the first ten listed
        // are kept, in file order f1 to f10.
        assertEquals(10, rf.length);
        assertEquals("f1", rf[0].getName());
        assertEquals("f10", rf[9].getName());
        JdbcDriverConfig[] d = c.getJdbcDriversConfig().getDriverList();
        // The driver without class-name and the data source without jdbc-url are both dropped. The
        // remaining drivers come back sorted by name, a before b.
        assertEquals(2, d.length);
        assertEquals("a", d[0].getName());
        assertEquals("b", d[1].getName());
        JdbcDataSourceConfig[] ds = c.getJdbcDataSourcesConfig().getDataSourceList();
        assertEquals(1, ds.length);
        // A data source with no user id reads it as null.
        assertNull(ds[0].getUserId());

        try { ConfigParser.loadFireStormConfig(null); fail(); } catch (IllegalArgumentException e) { }
        // Null is rejected with IllegalArgumentException and a missing file with IOException.
        // Unparsable content gives a RuntimeException that carries the parse failure as its cause.
        try { ConfigParser.loadFireStormConfig(new File(tmp.getRoot(), "none.xml")); fail(); } catch (IOException e) { }
        Files.write(f.toPath(), "not xml".getBytes());
        try { ConfigParser.loadFireStormConfig(f); fail(); } catch (RuntimeException e) { assertNotNull(e.getCause()); }
        // no seed in the home: first use fails
        new File(home, "config/firestorm-conf.default.xml").delete();
        // The failure is a RuntimeException wrapping an IllegalStateException.
        try { ConfigParser.getConfigFile(); fail(); } catch (RuntimeException e) { assertTrue(e.getCause() instanceof IllegalStateException); }
    }
}
