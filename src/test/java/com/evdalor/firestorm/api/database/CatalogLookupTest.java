/*
 * Checks how DbVendorCatalog.findBestPluginForDatabase maps a database product name, with an
 * optional version string, to a DbVendorPlugin, comparing plugin classes. One test connects to
 * live servers whose URLs and credentials come from system properties and feeds in the metadata
 * they report. The other pins the matching rules with fixed names. Null or empty names give no
 * plugin, and unknown products fall back to GenericDbPlugin.
 */
package com.evdalor.firestorm.api.database;

import static org.junit.Assert.*;

import com.evdalor.firestorm.dbvendor.*;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import org.junit.Test;

public class CatalogLookupTest {

    /**
     * Reduces a lookup to the plugin's class, so results can be compared with assertEquals and
     * null means no match.
     */
    static Class find(String name) {
        DbVendorPlugin p = DbVendorCatalog.findBestPluginForDatabase(name);
        return p == null ? null : p.getClass();
    }

    static Class find(String name, String version) {
        DbVendorPlugin p = DbVendorCatalog.findBestPluginForDatabase(name, version);
        return p == null ? null : p.getClass();
    }

    /** The product name and version the live servers report pick their plugin. */
    @Test
    public void liveServersFindTheirPlugin() throws Exception {
        String user = System.getProperty("test.db.user"), pw = System.getProperty("test.db.password");
        // The Derby URL is an in-memory database created on connect, so only the other two entries
        // need a running server.
        Object[][] servers = {{System.getProperty("test.pg.url"), PostgreSqlPlugin.class},
            {System.getProperty("test.mysql.url"), MySqlPlugin.class},
            {"jdbc:derby:memory:catalogLookupTest;create=true", ApacheDerbyPlugin.class}};
        for (Object[] s : servers) {
            try (Connection c = DriverManager.getConnection((String) s[0], user, pw)) {
                DatabaseMetaData md = c.getMetaData();
                // The reported version is the assertion message, so a failure shows which server
                // string was not recognised. The name alone must then pick the same plugin.
                assertEquals(md.getDatabaseProductVersion(), s[1],
                    find(md.getDatabaseProductName(), md.getDatabaseProductVersion()));
                assertEquals(s[1], find(md.getDatabaseProductName()));
            }
        }
    }

    @Test
    public void lookupRules() {
        // Null or empty names return null even when a version is given; they never fall back to
        // the generic plugin.
        assertNull(find(null));
        assertNull(find(""));
        assertNull(find(null, "10g"));
        assertNull(find("", "Oracle Database 10g"));
        // a plugin's own product name, as stored in a project
        assertEquals(Oracle9iPlugin.class, find("Oracle"));
        assertEquals(Oracle10gPlugin.class, find("Oracle 10g"));
        assertEquals(MSAccessPlugin.class, find("Microsoft Access"));
        assertEquals(SeeMorePlugin.class, find("seeMore"));
        assertEquals(GenericDbPlugin.class, find("Generic JDBC"));
        // JDBC product names
        assertEquals(MSAccessPlugin.class, find("ACCESS"));
        // Names as drivers report them still resolve: ACCESS gives MSAccessPlugin, and
        // DB2/LINUXX8664 with its platform suffix gives Db2Plugin.
        assertEquals(Db2Plugin.class, find("DB2/LINUXX8664"));
        assertEquals(InformixPlugin.class, find("Informix Dynamic Server"));
        assertEquals(SqlServerPlugin.class, find("Microsoft SQL Server"));
        assertEquals(SybasePlugin.class, find("Adaptive Server Enterprise"));
        assertEquals(SeeMorePlugin.class, find("SeeMore Server 4"));
        assertEquals(ApacheDerbyPlugin.class, find("Apache Derby"));
        // A product with no plugin of its own falls back to GenericDbPlugin rather than null, with
        // or without a version.
        assertEquals(GenericDbPlugin.class, find("H2"));
        // JDBC names Oracle just "Oracle": the version tells 10g from 9i
        assertEquals(Oracle10gPlugin.class, find("Oracle", "Oracle Database 10g Enterprise Edition Release 10.2.0.1.0"));
        assertEquals(Oracle9iPlugin.class, find("Oracle", "Oracle9i Enterprise Edition Release 9.2.0.1.0"));
        // With no version the bare name Oracle resolves to Oracle9iPlugin. The name Oracle 10g
        // picks Oracle10gPlugin even when the version is empty.
        assertEquals(Oracle9iPlugin.class, find("Oracle", null));
        assertEquals(Oracle10gPlugin.class, find("Oracle 10g", ""));
        assertEquals(GenericDbPlugin.class, find("H2", "2.2.224"));
    }
}
