/*
 * Checks the create-table and FK text from plugins whose servers can't run here, by comparing
 * LiveDbBase.writeDdl output on the shared ddlModel against one template. Column types and the
 * terminator written after each CREATE TABLE vary per plugin, while the ALTER statements for keys
 * always end with ";".
 */
package com.evdalor.firestorm.dbvendor;

import static org.junit.Assert.*;

import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.project.dom.Database;
import org.junit.Test;

/**
 * writeCreateTable/writeCreateFk of the plugins whose servers can't run here, checked as text
 * (the PostgreSQL, MySQL and Derby output runs on its server in the Live*Test classes).
 */
public class LiveDdlTest {
    /**
     * Arguments are the integer, VARCHAR(30), decimal and date types, then the CREATE TABLE
     * terminator; a nullable column is written with a space before its comma or line end.
     */
    static final String DDL = "CREATE TABLE ri_wp(\nid %1$s NOT NULL,\nname %2$s NOT NULL,\nprice %3$s ,\nborn %4$s \n)%5$s\n\n"
        + "ALTER TABLE ri_wp ADD PRIMARY KEY (id);\n\nCREATE TABLE ri_wc(\nid %1$s NOT NULL,\nwp_id %1$s NOT NULL\n)%5$s\n\n"
        + "ALTER TABLE ri_wc ADD PRIMARY KEY (id);\n\nALTER TABLE ri_wc ADD FOREIGN KEY (wp_id) REFERENCES ri_wp (id);\n\n";

    /**
     * The Object[] cast spreads the strings as separate format arguments, and the class name is
     * the assertion message so a failure names the plugin.
     */
    static void check(DbVendorPlugin p, Database model, String... types) {
        assertEquals(p.getClass().getSimpleName(), String.format(DDL, (Object[]) types),
            LiveDbBase.writeDdl(p, model));
    }

    @Test
    public void ddlOfPluginsWithoutServer() {
        Database m = LiveDbBase.ddlModel();
        DbVendorPlugin[] std = {new Db2Plugin(), new GenericDbPlugin(), new InformixPlugin(), new SybasePlugin()};
        for (DbVendorPlugin p : std) check(p, m, "INTEGER", "VARCHAR(30)", "DECIMAL(8,2)", "DATE", ";");
        // Oracle ends CREATE TABLE with a "/" line instead of ";".
        check(new Oracle9iPlugin(), m, "INTEGER", "VARCHAR(30)", "DECIMAL(8,2)", "DATE", "\n/\n");
        check(new Oracle10gPlugin(), m, "INTEGER", "VARCHAR(30)", "DECIMAL(8,2)", "DATE", "\n/\n");
        // types a plugin does not list are written as VARCHAR(50)
        check(new SeeMorePlugin(), m, "VARCHAR(50)", "VARCHAR(30)", "DECIMAL(8,2)", "VARCHAR(50)", ";");
        // SQL Server ends CREATE TABLE with a "go" line and, like SeeMore, has no listed INTEGER
        // or DATE type.
        check(new SqlServerPlugin(), m, "VARCHAR(50)", "VARCHAR(30)", "DECIMAL(8,2)", "VARCHAR(50)", "\ngo\n");
        // Every column, even VARCHAR(30) and DECIMAL, comes out as VARCHAR(50).
        check(new MSAccessPlugin(), m, "VARCHAR(50)", "VARCHAR(50)", "VARCHAR(50)", "VARCHAR(50)", ";");
        // MySQL keeps the key inside CREATE TABLE and marks auto-increment
        assertTrue(LiveDbBase.writeDdl(new MySqlPlugin(), m)
            .startsWith("CREATE TABLE ri_wp(\nid INTEGER NOT NULL auto_increment,\nname VARCHAR(30) NOT NULL,\n"
                + "price DECIMAL(8,2) ,\nborn DATE ,\nprimary key (id)\n);\n\nCREATE TABLE ri_wc("));
    }
}
