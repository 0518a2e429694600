/*
 * Mutable, serializable holder for every import setting, with one plain getter and setter per
 * field and no validation or coupling between fields: a data source and a DDL file can both be
 * set, and the merge flags are stored independently. Defaults are Java's own, null strings and
 * false flags, except that tables, views and procedures all start enabled.
 */
package com.evdalor.firestorm.api.database;

import java.io.Serializable;

/**
 * Settings for importing a database schema into a project, from a live connection or a DDL
 * file.
 */
public class DbImportConfig implements Serializable {

    /**
     * JDBC data source the schema is imported from.
     */
    protected String jdbcDatasourceName;
    /**
     * Stored as given; null is the default, and no setter trims or checks the names.
     */
    protected String jdbcCatalogName;
    protected String jdbcSchemaName;

    /**
     * DDL file imported instead of a live schema, and the platform it is written for.
     */
    protected String sqlImportFile;
    protected String sqlImportPlatform;
    /**
     * Starts false, like every flag here except the three import kinds.
     */
    protected boolean verbose;

    /**
     * Map columns to object types (Integer) rather than primitives (int).
     */
    protected boolean preferObjects;

    /**
     * Merge rules for a re-import: add new objects, overwrite existing ones, remove deleted ones.
     */
    protected boolean importNew;
    /**
     * All three start false and are stored separately, so any combination, including none of them,
     * can be set.
     */
    protected boolean overwriteExisting;
    protected boolean removeDeleted;

    /**
     * Map numbers too large or precise for the primitive types to java.math.BigDecimal.
     */
    protected boolean mapToBigObjectTypes;

    /**
     * Names of the objects to import; null or empty imports everything.
     */
    protected String[] importedObjects;

    /**
     * Which kinds of object are imported; all three start on.
     */
    protected boolean importTables = true;
    protected boolean importViews = true;
    protected boolean importProcedures = true;

    /**
     * Derive Java class names from SQL names on import.
     */
    protected boolean translateSqlName;

    /**
     * Use a unique index as the primary key of a table that has none.
     */
    protected boolean treatUniqueIndexAsPk;

    /**
     * Finders the finder wizard creates.
     */
    protected boolean createFindAll;
    protected boolean createFinderForEachFk;
    protected boolean createFindersForEachColumn;

    public String getJdbcDatasourceName() {
        return jdbcDatasourceName;
    }

    /**
     * Stored without checking that a data source of this name exists or that a DDL file is also
     * set.
     */
    public void setJdbcDatasourceName(String jdbcDatasourceName) {
        this.jdbcDatasourceName = jdbcDatasourceName;
    }

    public String getJdbcCatalogName() {
        return jdbcCatalogName;
    }

    public void setJdbcCatalogName(String jdbcCatalogName) {
        this.jdbcCatalogName = jdbcCatalogName;
    }

    public String getJdbcSchemaName() {
        return jdbcSchemaName;
    }

    public void setJdbcSchemaName(String jdbcSchemaName) {
        this.jdbcSchemaName = jdbcSchemaName;
    }

    public String getSqlImportFile() {
        return sqlImportFile;
    }

    /**
     * A path held as text; the file is neither opened nor checked here.
     */
    public void setSqlImportFile(String sqlImportFile) {
        this.sqlImportFile = sqlImportFile;
    }

    public String getSqlImportPlatform() {
        return sqlImportPlatform;
    }

    /**
     * Free text; nothing in this class matches it against the vendor plugins.
     */
    public void setSqlImportPlatform(String sqlImportPlatform) {
        this.sqlImportPlatform = sqlImportPlatform;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isPreferObjects() {
        return preferObjects;
    }

    /**
     * Only stores the choice; no type mapping is done in this class.
     */
    public void setPreferObjects(boolean preferObjects) {
        this.preferObjects = preferObjects;
    }

    public boolean isImportNew() {
        return importNew;
    }

    public void setImportNew(boolean importNew) {
        this.importNew = importNew;
    }

    public boolean isOverwriteExisting() {
        return overwriteExisting;
    }

    public void setOverwriteExisting(boolean overwriteExisting) {
        this.overwriteExisting = overwriteExisting;
    }

    public boolean isRemoveDeleted() {
        return removeDeleted;
    }

    public void setRemoveDeleted(boolean removeDeleted) {
        this.removeDeleted = removeDeleted;
    }

    public boolean isMapToBigObjectTypes() {
        return mapToBigObjectTypes;
    }

    public void setMapToBigObjectTypes(boolean mapToBigObjectTypes) {
        this.mapToBigObjectTypes = mapToBigObjectTypes;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through it show in this config.
     */
    public String[] getImportedObjects() {
        return importedObjects;
    }

    /**
     * Keeps a reference to the caller's array; null is accepted.
     */
    public void setImportedObjects(String[] importedObjects) {
        this.importedObjects = importedObjects;
    }

    public boolean isImportTables() {
        return importTables;
    }

    /**
     * Turning off all three kinds is allowed; no check keeps at least one enabled.
     */
    public void setImportTables(boolean importTables) {
        this.importTables = importTables;
    }

    public boolean isImportViews() {
        return importViews;
    }

    public void setImportViews(boolean importViews) {
        this.importViews = importViews;
    }

    public boolean isImportProcedures() {
        return importProcedures;
    }

    public void setImportProcedures(boolean importProcedures) {
        this.importProcedures = importProcedures;
    }

    public boolean isTranslateSqlName() {
        return translateSqlName;
    }

    public void setTranslateSqlName(boolean translateSqlName) {
        this.translateSqlName = translateSqlName;
    }

    public boolean isTreatUniqueIndexAsPk() {
        return treatUniqueIndexAsPk;
    }

    /**
     * Only records the choice; picking which unique index becomes the key is not done here.
     */
    public void setTreatUniqueIndexAsPk(boolean treatUniqueIndexAsPk) {
        this.treatUniqueIndexAsPk = treatUniqueIndexAsPk;
    }

    /**
     * The finder flags are set independently of the import kinds, so finders can be requested even
     * with tables turned off.
     */
    public void setCreateFindAll(boolean createFindAll) {
        this.createFindAll = createFindAll;
    }

    public void setCreateFinderForEachFk(boolean createFinderForEachFk) {
        this.createFinderForEachFk = createFinderForEachFk;
    }

    public void setCreateFindersForEachColumn(boolean createFindersForEachColumn) {
        this.createFindersForEachColumn = createFindersForEachColumn;
    }
}
