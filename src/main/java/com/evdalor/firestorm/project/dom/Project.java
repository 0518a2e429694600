/*
 * Holds a project's top-level settings: name, description, backing file, the Database model, the
 * import configuration, a default provider and per-provider option maps. The constructor builds a
 * fresh Database and an import configuration with find-all, per-foreign-key and per-column finders
 * switched on, so a new project starts with those defaults. Provider options sit in a sorted map
 * from provider name to a name-to-value map. getProviderOptions can create the inner map on
 * demand, and getProviderNames lists the keys.
 */
package com.evdalor.firestorm.project.dom;

import com.evdalor.firestorm.api.database.DbImportConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Project implements Serializable {

    /**
     * A new project is named MyProject until setName is called.
     */
    protected String name = "MyProject";
    protected String description;
    protected File projectFile;
    protected Database database;
    protected DbImportConfig dbImportConfig;
    protected String defaultProvider;

    /**
     * Map of String (provider name) to Map (string name to object value).
     */
    protected Map providerOptionMap = new TreeMap();

    public Project() {
        database = new Database();
        dbImportConfig = new DbImportConfig();
        dbImportConfig.setCreateFindAll(true);
        dbImportConfig.setCreateFinderForEachFk(true);
        dbImportConfig.setCreateFindersForEachColumn(true);
    }

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public File getProjectFile() {
        return projectFile;
    }

    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }

    public DbImportConfig getDbImportConfig() {
        return dbImportConfig;
    }

    public void setDbImportConfig(DbImportConfig dbImportConfig) {
        this.dbImportConfig = dbImportConfig;
    }

    public void setProviderOptions(String providerName, Map map) {
        // Replaces any map already stored under this provider name.
        providerOptionMap.put(providerName, map);
    }

    /**
     * With create false, an unknown provider yields null. With create true, an empty HashMap is
     * stored and returned, so later writes to it show up through this project.
     */
    public Map getProviderOptions(String providerName, boolean create) {
        Map map = (Map) providerOptionMap.get(providerName);
        if (map == null && create) {
            map = new HashMap();
            providerOptionMap.put(providerName, map);
        }
        return map;
    }

    public Map getProviderOptions(String providerName) {
        return getProviderOptions(providerName, false);
    }

    /**
     * Names come out in the TreeMap's sorted key order; keys stored as b then a give {a, b}.
     */
    public String[] getProviderNames() {
        List list = new ArrayList();
        Iterator iter = providerOptionMap.keySet().iterator();
        while (iter.hasNext()) {
            list.add(iter.next());
        }

        String[] ret = new String[list.size()];
        list.toArray(ret);
        return ret;
    }

    public Map getProviderOptionsMap() {
        // Returns the live map rather than a copy, so changes made through it alter this project's
        // options.
        return providerOptionMap;
    }

    public String getDefaultProvider() {
        return defaultProvider;
    }

    public void setDefaultProvider(String provider) {
        defaultProvider = provider;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
