/*
 * Picks a DbVendorPlugin for a database product from one fixed, ordered array of plugin instances
 * shared by all callers. Lookup first tries an exact match on each plugin's own product name, and
 * only then each plugin's isSuitableFor test, so array order decides which plugin wins when
 * several accept a name. The two-argument form adds a pass over the name plus version before
 * falling back to the name-only search.
 */
package com.evdalor.firestorm.api.database;

import com.evdalor.firestorm.dbvendor.ApacheDerbyPlugin;
import com.evdalor.firestorm.dbvendor.Db2Plugin;
import com.evdalor.firestorm.dbvendor.GenericDbPlugin;
import com.evdalor.firestorm.dbvendor.InformixPlugin;
import com.evdalor.firestorm.dbvendor.MSAccessPlugin;
import com.evdalor.firestorm.dbvendor.MySqlPlugin;
import com.evdalor.firestorm.dbvendor.Oracle10gPlugin;
import com.evdalor.firestorm.dbvendor.Oracle9iPlugin;
import com.evdalor.firestorm.dbvendor.PostgreSqlPlugin;
import com.evdalor.firestorm.dbvendor.SeeMorePlugin;
import com.evdalor.firestorm.dbvendor.SqlServerPlugin;
import com.evdalor.firestorm.dbvendor.SybasePlugin;

/**
 * The registry of all database vendor plugins.
 */
public class DbVendorCatalog {

    /**
     * Searched in this order: Oracle 10g comes before 9i, which would also accept it,
     * and the generic plugin, which accepts everything, comes last.
     */
    private static final DbVendorPlugin[] plugins = new DbVendorPlugin[] {
        new ApacheDerbyPlugin(),
        new Db2Plugin(),
        new InformixPlugin(),
        new MSAccessPlugin(),
        new MySqlPlugin(),
        new Oracle10gPlugin(),
        new Oracle9iPlugin(),
        new PostgreSqlPlugin(),
        new SeeMorePlugin(),
        new SqlServerPlugin(),
        new SybasePlugin(),
        new GenericDbPlugin()
    };

    /**
     * Find the plugin for a product name, either a plugin's getProductName()
     * (as stored in a project) or a JDBC DatabaseMetaData product name.
     *
     * @return the plugin, or null if the name is null or empty
     */
    public static DbVendorPlugin findBestPluginForDatabase(String productName) {
        // Empty is treated like null, so no plugin is ever asked about an empty name.
        if (productName == null || productName.length() == 0) {
            return null;
        }
        for (int i = 0; i < plugins.length; i++) {
            // The exact, case-sensitive pass runs first, so a stored product name always gives
            // back that same plugin, even if an earlier plugin's isSuitableFor would also accept
            // it.
            if (plugins[i].getProductName().equals(productName)) {
                return plugins[i];
            }
        }
        for (int i = 0; i < plugins.length; i++) {
            if (plugins[i].isSuitableFor(productName)) {
                return plugins[i];
            }
        }
        // Reached only if no plugin accepts the name.
        return null;
    }

    /**
     * Find the plugin for a JDBC product name and version. JDBC names Oracle just
     * "Oracle", so the version is asked first: "Oracle Database 10g ..." gives the 10g plugin.
     *
     * @return the plugin, or null if the name is null or empty
     */
    public static DbVendorPlugin findBestPluginForDatabase(String productName, String productVersion) {
        if (productName == null || productName.length() == 0) {
            return null;
        }
        if (productVersion != null && productVersion.length() > 0) {
            // Name and version are joined with one space: "Oracle" and "Oracle Database 10g ..."
            // give "Oracle Oracle Database 10g ...".
            String platform = productName + " " + productVersion;
            // the generic plugin (last) is left to the name-only search
            for (int i = 0; i < plugins.length - 1; i++) {
                if (plugins[i].isSuitableFor(platform)) {
                    return plugins[i];
                }
            }
        }
        // Also taken when the version is null or empty, or when no specific plugin accepts the
        // name plus version.
        return findBestPluginForDatabase(productName);
    }
}
