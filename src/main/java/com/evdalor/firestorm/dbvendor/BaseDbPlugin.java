package com.evdalor.firestorm.dbvendor;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.logging.LogHelper;
import com.evdalor.common.progress.NullProgressListener;
import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.api.InvalidMappingException;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.JdbcNaming;
import com.evdalor.firestorm.api.JdbcType;
import com.evdalor.firestorm.api.JdbcTypeHandler;
import com.evdalor.firestorm.api.database.DatabaseObjectId;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;
import com.evdalor.firestorm.dbvendor.types.JdbcBigDecimalHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcBlobHandler;
import com.evdalor.firestorm.dbvendor.types.JdbcBooleanTypeHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcClobHandler;
import com.evdalor.firestorm.dbvendor.types.JdbcDateHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcDummyHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcLegacyBlobHandler;
import com.evdalor.firestorm.dbvendor.types.JdbcLegacyClobHandler;
import com.evdalor.firestorm.dbvendor.types.JdbcPrimitiveTypeHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcPrimitiveWrapperHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcStringHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcTimeHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcTimestampHelper;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.firestorm.runtime.drivers.DBDriverDefault;
import com.evdalor.jingo.source.helper.SourceHelper;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This is the base class for all database plugins.
 */
public abstract class BaseDbPlugin implements DbVendorPlugin {

    /**
     * The category is always BaseDbPlugin, so subclasses log under the base class name.
     */
    protected Logger logger = Logger.getLogger(BaseDbPlugin.class);

    protected String shortName;
    protected String productName;

    /**
     * Static, so this map is filled once at class load and shared by every plugin instance. A
     * change through one subclass affects all of them.
     */
    protected static Map helperMap = new HashMap();

    /**
     * Keys are the DatabaseMetaData procedure column constants boxed as Integer, so lookups must
     * also use Integer keys.
     */
    protected static Map procedureColumnTypeMap = new HashMap();

    /** This must be initialized before use */
    protected ProgressListener progressListener;

    /** JDBC table types to retrieve from DatabaseMetaData */
    protected final String[] tableTypes = new String[]{"TABLE"};

    /** JDBC view types to retrieve from DatabaseMetaData */
    protected final String[] viewTypes = new String[]{"VIEW"};

    static {
        helperMap.put("byte[]", new JdbcBlobHandler());
        helperMap.put("boolean", new JdbcBooleanTypeHelper());
        helperMap.put("int", new JdbcPrimitiveTypeHelper("Integer", "Int", "INTEGER"));
        helperMap.put("long", new JdbcPrimitiveTypeHelper("Long", "Long", "INTEGER"));
        helperMap.put("short", new JdbcPrimitiveTypeHelper("Short", "Short", "INTEGER"));
        helperMap.put("double", new JdbcPrimitiveTypeHelper("Double", "Double", "DOUBLE"));
        helperMap.put("float", new JdbcPrimitiveTypeHelper("Float", "Float", "FLOAT"));
        helperMap.put("java.lang.Integer", new JdbcPrimitiveWrapperHelper("Integer", "int", "java.sql.Types.INTEGER"));
        helperMap.put("java.lang.Long", new JdbcPrimitiveWrapperHelper("Long", "long", "java.sql.Types.BIGINT"));
        helperMap.put("java.lang.Short", new JdbcPrimitiveWrapperHelper("Short", "short", "java.sql.Types.SMALLINT"));
        helperMap.put("java.lang.Double", new JdbcPrimitiveWrapperHelper("Double", "double", "java.sql.Types.DOUBLE"));
        helperMap.put("java.lang.Float", new JdbcPrimitiveWrapperHelper("Float", "float", "java.sql.Types.FLOAT"));
        helperMap.put("java.lang.String", new JdbcStringHelper());
        helperMap.put("java.math.BigDecimal", new JdbcBigDecimalHelper());

        // Helpers for legacy Java types
        helperMap.put("java.lang.Object", new JdbcLegacyBlobHandler());
        helperMap.put("java.sql.Clob", new JdbcLegacyClobHandler());

        procedureColumnTypeMap.put(new Integer(DatabaseMetaData.procedureColumnResult), "procedureColumnResult");
        procedureColumnTypeMap.put(new Integer(DatabaseMetaData.procedureColumnReturn), "procedureColumnReturn");
        procedureColumnTypeMap.put(new Integer(DatabaseMetaData.procedureColumnUnknown), "procedureColumnUnknown");
        procedureColumnTypeMap.put(new Integer(DatabaseMetaData.procedureColumnIn), "procedureColumnIn");
        procedureColumnTypeMap.put(new Integer(DatabaseMetaData.procedureColumnInOut), "procedureColumnInOut");
        procedureColumnTypeMap.put(new Integer(DatabaseMetaData.procedureColumnOut), "procedureColumnOut");
    }

    /**
     * Constructor. Here we specify the product name of the database,
     * and also the short name of this plugin.
     */
    public BaseDbPlugin(String productName, String shortName) {
        // productName drives the case-insensitive match in isSuitableFor. shortName is returned by
        // the final getShortName.
        this.productName = productName;
        this.shortName = shortName;
    }

    /**
     * Returns <code>true</code> iff the given database product
     * name looks like it applies to this database plugin. This
     * is true iff getProductName() appears somewhere in the given platformName
     * (ignoring case).
     *
     * @param platformName The database product name
     * @return indicates whether this database vendor plugin is suitable for
     *         the given database platform
     */
    @Override
    public boolean isSuitableFor(String platformName) {
        boolean ret = false;
        // Null or empty names never match. Otherwise any substring match counts, so a product name
        // of "base" would match "MyBase 5".
        if (platformName != null && platformName.length() > 0) {
            ret = (platformName.toLowerCase().indexOf(productName.toLowerCase()) >= 0);
        }
        return ret;
    }

    /**
     * Returns the name of the database vendor, component
     * or product that this plugin is intended to handle.
     * This is primarily intended to make it easier to
     * pick out a suitable DbVendorPlugin based on
     * JDBC product name and product version retrieved
     * from DatabaseMetaData.
     *
     * @return The database product name
     */
    @Override
    public String getProductName() {
        return productName;
    }

    /**
     * For the given JDBC (SQL) type, the default(!) Java type
     * is retrieved.
     *
     * @param jdbcType    Type defined by java.sql.Types, which
     * comes from JDBC metadata
     * @param precision The number of digits of precision
     * @param scale     The number of digits after the decimal point of precision
     * @param typeName  The textual representation of the datatype as retrieved
     * from the database
     * @param config Configuration for reverse-engineering
     * @return The Java type to use for the given SQL type, or
     * null if the SQL type is invalid or not supported
     * @throws com.evdalor.firestorm.api.database.DbTypeNotSupportedException
     *          if the type is not supported
     */
    @Override
    public String getDefaultJavaType(int jdbcType, int precision, int scale, String typeName,
                                     DbImportConfig config) throws DbTypeNotSupportedException {
        String ret = null;

        boolean preferObjects = config.isPreferObjects();
        switch (jdbcType) {
            // BIT, BOOLEAN and TINYINT map to short, not boolean or byte.
            case Types.TINYINT:
            case Types.BIT:
            case Types.BOOLEAN:
            case Types.SMALLINT:
                ret = preferObjects ? "java.lang.Short" : "short";
                break;

            case Types.INTEGER:
                ret = preferObjects ? "java.lang.Integer" : "int";
                break;

            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.NUMERIC:
                // Any positive scale means a fractional value, whatever the precision.
                // NUMERIC(10,2) becomes BigDecimal when big object types are allowed, or float
                // otherwise.
                if (scale > 0) {
                    // contains decimal component
                    if (config.isMapToBigObjectTypes()) {
                        ret = "java.math.BigDecimal";
                    } else {
                        ret = preferObjects ? "java.lang.Float" : "float";
                    }
                } else {
                    // integer value
                    if (precision < 9 && jdbcType != Types.BIGINT) {
                        ret = preferObjects ? "java.lang.Integer" : "int";
                    } else if (precision < 19) {
                        ret = preferObjects ? "java.lang.Long" : "long";
                    } else {
                        // too many digits for a long; use BigDecimal if allowed
                        if (config.isMapToBigObjectTypes()) {
                            ret = "java.math.BigDecimal";
                        } else {
                            // inaccurate, but avoids object types
                            ret = preferObjects ? "java.lang.Long" : "long";
                        }
                    }
                }
                break;

            case Types.FLOAT:
            case Types.REAL:
                ret = preferObjects ? "java.lang.Float" : "float";
                break;

            case Types.DOUBLE:
                ret = preferObjects ? "java.lang.Double" : "double";
                break;

            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                ret = "java.lang.String";
                break;

            // DATE, TIME and TIMESTAMP all map to java.util.Date. getJdbcTypeHandler tells them
            // apart later by the JDBC type.
            case Types.DATE:
                ret = "java.util.Date";
                break;

            case Types.TIME:
                ret = "java.util.Date";
                break;

            case Types.TIMESTAMP:
                ret = "java.util.Date";
                break;

            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                ret = "byte[]";
                break;

            case Types.CLOB:
                ret = "java.lang.String";
                break;
        }

        // JDBC types not listed above return null. reverseEngineerTableColumns turns a null result
        // into an exception, and the column is skipped.
        return ret;
    }

    @Override
    public boolean canReverseEngineerFromSql() {
        return true;
    }

    /**
     * Retrieves the JDBC Type Handler which this helper provides to map the
     * given Java type to/from the given JDBC type
     *
     * @param col Metadata for the column
     * @return JdbcTypeHandler implementation for this column
     * @throws com.evdalor.firestorm.api.database.DbTypeNotSupportedException
     *          if the Java type is not recognized
     * @throws InvalidMappingException if the mapping between Java and
     * JDBC types is not supported
     */
    @Override
    public JdbcTypeHandler getJdbcTypeHandler(SqlColumn col) throws DbTypeNotSupportedException, InvalidMappingException {

        if (col.getJavaType().equals("java.util.Date")) {
            switch (col.getJdbcType()) {
                case Types.DATE:
                    return new JdbcDateHelper();


                case Types.TIME:
                    return new JdbcTimeHelper();


                case Types.TIMESTAMP:
                    return new JdbcTimestampHelper();

                // Any JDBC type other than DATE, TIME or TIMESTAMP for a java.util.Date column
                // falls back to the DATE helper, with a warning.
                default:
                    LogHelper
                            .getDefaultLogger()
                            .info("Warning! Cannot map JDBC type '" + JdbcTypeHelper.getTypeName(col.getJdbcType()) + "' to Java type '" + col.getJavaType() + "'. Defaulting to java.sql.Date");
                    return new JdbcDateHelper();
            }
        }

        // CLOB is checked before the map lookup. Otherwise a String-typed CLOB column would get
        // the plain string helper. A CLOB column with any other Java type gets the dummy helper.
        if (col.getJdbcType() == Types.CLOB) {
            if (col.getJavaType().equals("java.lang.String")) {
                return new JdbcClobHandler();
            } else {
                return new JdbcDummyHelper();
            }
        }

        // helperMap is keyed by Java type name, as returned by getDefaultJavaType.
        // "java.util.Date" is not a key, so Date columns must be resolved by the switch above
        // before this lookup.
        JdbcTypeHandler helper = (JdbcTypeHandler) helperMap.get(col.getJavaType());
        if (helper == null) {
            throw new DbTypeNotSupportedException(this, col.getJavaType());
        }
        return helper;
    }

    /**
     * Provides JDBC Type that matches the given SQL type.
     *
     * @param sqlType the SQL type
     * @return JDBC Type
     * @throws com.evdalor.firestorm.api.database.DbTypeNotSupportedException
     *          if the SQL type is not recognized
     */
    @Override
    public JdbcType getJdbcType(String sqlType) throws DbTypeNotSupportedException {
        // parse string to retrieve precision and scale
        int paren = sqlType.indexOf('(');

        String stub = null;
        int precision = 0;
        int scale = 0;

        // The type is split only when '(' appears after the first character. "DECIMAL(10,2)" gives
        // stub "DECIMAL", precision 10 and scale 2. "VARCHAR(50)" gives precision 50 and scale 0.
        if (paren > 0) {
            stub = sqlType.substring(0, paren);

            try {
                int lastParen = sqlType.indexOf(')', paren);
                if (lastParen > paren) {
                    int comma = sqlType.indexOf(',', paren);
                    if (comma > 0) {
                        precision = Integer.parseInt(sqlType.substring(paren + 1, comma));
                        scale = Integer.parseInt(sqlType.substring(comma + 1, lastParen));
                    } else {
                        precision = Integer.parseInt(sqlType.substring(paren + 1, lastParen));
                    }
                }
            } catch (Exception e) {
                warn("Warning! Failed to parse precision and scale for " + sqlType);
            }
        } else {
            stub = sqlType;
        }

        return getJdbcType(stub, precision, scale);
    }

    /**
     * Provides JdbcType that matches the given SQL type, and
     * precision and scale values.
     *
     * @param sqlType   the SQL name/description for the type
     * @param precision precision or length of the field
     * @param scale     number of decimal positions
     * @throws com.evdalor.firestorm.api.database.DbTypeNotSupportedException
     *          if the SQL type is not recognized
     */
    @Override
    public JdbcType getJdbcType(String sqlType, int precision, int scale)
            throws DbTypeNotSupportedException {

        int jdbcType = 0;

        String stub = sqlType;
        // The order of these tests matters. The prefix "CHAR" is tested after "NCHAR" and
        // "NVARCHAR". "TIMESTAMP" is tested exactly before the "TIME" prefix. "TINYINT" and
        // "SMALLINT" are tested before the generic INT test, which would also match them.
        if (stub.toUpperCase().startsWith("VARCHAR") ||
                stub.toUpperCase().startsWith("UNIQUEIDENTIFIER") ||    // MS SQL server
                stub.toUpperCase().startsWith("NCHAR") ||
                stub.toUpperCase().startsWith("NVARCHAR") ||           // MS SQL Server UTF-16
                stub.toUpperCase().startsWith("TEXT") ||               // MS SQL Server
                stub.toUpperCase().startsWith("CHAR")) {
            jdbcType = Types.VARCHAR;
        } else if (stub.equalsIgnoreCase("BLOB") || stub.equalsIgnoreCase("RAW") ||
                stub.equalsIgnoreCase("BINARY") ||
                stub.equalsIgnoreCase("VARBINARY") || stub.equalsIgnoreCase("LONGVARBINARY")) {
            jdbcType = Types.BLOB;
        } else if (stub.equalsIgnoreCase("CLOB") || stub.equalsIgnoreCase("DBCLOB")) {
            jdbcType = Types.CLOB;
        } else if (stub.equalsIgnoreCase("DATE")) {
            jdbcType = Types.DATE;
        } else if (stub.equalsIgnoreCase("DATETIME") || stub.equalsIgnoreCase("SMALLDATETIME")) {
            jdbcType = Types.DATE;
        } else if (stub.toUpperCase().equalsIgnoreCase("TIMESTAMP")) {
            jdbcType = Types.TIMESTAMP;
        } else if (stub.toUpperCase().startsWith("TIME")) {
            jdbcType = Types.TIME;
        } else if (stub.equalsIgnoreCase("NUMBER") || stub.equalsIgnoreCase("NUMERIC") || stub.equalsIgnoreCase("MONEY")) {
            jdbcType = Types.NUMERIC;
        } else if (stub.equalsIgnoreCase("DECIMAL") || stub.equalsIgnoreCase("DEC")) {
            jdbcType = Types.DECIMAL;
        } else if (stub.toUpperCase().startsWith("FLOAT")) {
            jdbcType = Types.FLOAT;
        } else if (stub.toUpperCase().startsWith("REAL")) {
            jdbcType = Types.FLOAT;
        } else if (stub.toUpperCase().startsWith("DOUBLE")) {
            jdbcType = Types.DOUBLE;
        } else if (stub.toUpperCase().startsWith("BIT")) {
            jdbcType = Types.TINYINT;
        } else if (stub.toUpperCase().startsWith("BOOL")) {
            jdbcType = Types.TINYINT;
        } else if (stub.toUpperCase().startsWith("TINYINT")) {
            jdbcType = Types.TINYINT;
        } else if (stub.toUpperCase().startsWith("SMALLINT")) {
            jdbcType = Types.SMALLINT;
        } else if (stub.toUpperCase().startsWith("BIGINT")) {
            jdbcType = Types.BIGINT;
        } else if (stub.toUpperCase().startsWith("INT") || stub.toUpperCase().endsWith("INT")) {
            // Covers: INT, INTEGER
            jdbcType = Types.INTEGER;
        } else {
            // Unrecognized names become BLOB rather than failing. The warning is the only sign of
            // this.
            jdbcType = Types.BLOB;
            warn("Did not recognize type '" + sqlType + "' - defaulting to BLOB");
        }

        return new JdbcType(jdbcType, precision, scale);
    }

    /**
     * Retrieves a list of tables in the given database
     *
     * @param conn    The JDBC connection
     * @param catalog The database catalog containing the tables to retrieve
     * (may be null if retrieving the default/system catalog)
     * @param schema  The database schema containing/owning the tables to retrieve
     * (may be null if retrieving the default schema owned by the user)
     * @return identifiers of the tables found
     * @throws SQLException if the table list could not be retrieved
     */
    @Override
    public DatabaseObjectId[] getTableList(Connection conn, String catalog, String schema) throws SQLException {
        return getObjectList(conn, catalog, schema, tableTypes);
    }

    /**
     * Returns the default name pattern for procedure names etc which
     * this plugin requires. This is <code>null</code> here; subclasses
     * can override and specify a wildcard string
     * to return all objects in a catalog, schema or container.
     *
     * @return default name pattern, or <code>null</code> if no pattern is required
     */
    public String getDefaultNamePattern() {
        return null;
    }

    /**
     * Retrieves a list of procedures in the given database
     *
     * @param conn    The JDBC connection
     * @param catalog The database catalog containing the procedures to retrieve
     * (may be null if retrieving the default/system catalog)
     * @param schema  The database schema containing/owning the procedures to retrieve
     * (may be null if retrieving the default schema owned by the user)
     * @return identifiers of the procedures found
     * @throws SQLException if the procedure list could not be retrieved
     */
    @Override
    public DatabaseObjectId[] getProcedureList(Connection conn, String catalog, String schema) throws SQLException {
        DatabaseMetaData md = conn.getMetaData();

        List list = new ArrayList();
        ResultSet rs = null;
        try {
            // Columns 1, 2, 3, 7 and 8 are the JDBC catalog, schema, name, remarks and procedure
            // type. The type name is built only for the debug log.
            rs = md.getProcedures(catalog, schema, getDefaultNamePattern());
            while (rs.next()) {
                String procCatalog = rs.getString(1);
                String procSchema = rs.getString(2);
                String procName = rs.getString(3);
                String procRemarks = rs.getString(7);
                short procType = rs.getShort(8);
                String procTypeName = "";
                switch (procType) {
                    case DatabaseMetaData.procedureNoResult:
                        procTypeName = "procedureNoResult";
                        break;
                    case DatabaseMetaData.procedureReturnsResult:
                        procTypeName = "procedureReturnsResult";
                        break;
                    default:
                        procTypeName = "procedureResultUnknown";
                        break;
                }

                if (logger.isDebugEnabled()) {
                    logger.debug(procCatalog + ", " + procSchema + ", " + procName + ", " + procRemarks + ", " + procTypeName);
                }
                list.add(new DatabaseObjectId(procCatalog, procSchema, procName));
            }

            return (DatabaseObjectId[]) list.toArray(new DatabaseObjectId[list.size()]);
        } finally {
            close(rs);
        }
    }

    /**
     * Retrieves a list of views in the given database
     *
     * @param conn    The JDBC connection
     * @param catalog The database catalog containing the views to retrieve
     * (may be null if retrieving the default/system catalog)
     * @param schema  The database schema containing/owning the views to retrieve
     * (may be null if retrieving the default schema owned by the user)
     * @return identifiers of the views found
     * @throws SQLException if the view list could not be retrieved
     */
    @Override
    public DatabaseObjectId[] getViewList(Connection conn, String catalog, String schema) throws SQLException {
        return getObjectList(conn, catalog, schema, viewTypes);
    }

    /**
     * Retrieves a list of objects in the given database
     *
     * @param conn       JDBC connection
     * @param catalog    The database catalog containing the objects to retrieve
     * (may be null if retrieving the default/system catalog)
     * @param schema     The database schema containing/owning the objects to retrieve
     * (may be null if retrieving the default schema owned by the user)
     * @param objectType filter for object types
     * @return identifiers of the objects found
     * @throws SQLException if the object list could not be retrieved
     */
    protected DatabaseObjectId[] getObjectList(Connection conn, String catalog, String schema, String[] objectType)
            throws SQLException {
        DatabaseMetaData md = conn.getMetaData();

        ResultSet rs = null;
        try {
            // A null table name pattern is passed, and only the listed object types are returned.
            rs = md.getTables(catalog, schema, null, objectType);

            List list = new ArrayList();
            while (rs.next()) {
                list.add(new DatabaseObjectId(rs.getString(1), rs.getString(2), rs.getString(3)));
            }

            DatabaseObjectId[] ret = new DatabaseObjectId[list.size()];
            list.toArray(ret);
            return ret;
        } finally {
            close(rs);
        }
    }

    /**
     * Generates the Database DOM for the platform of the given connection.
     *
     * @param conn     The JDBC connection
     * @param catalog  The database catalog
     * @param schema   The database schema name
     * @param filter   A filter to use for object imports
     * @param config   Configuration for reverse-engineering
     * @param listener The progress listener to track the import process
     * and provide feedback to the user (provide <code>null</code> if
     * no listener is required)
     * @throws java.sql.SQLException     if the database could not be reverse-engineered
     * @throws com.evdalor.common.licensing.LicenseException
     *                   if the licence has expired
     */
    @Override
    public Database reverseEngineer(Connection conn, String catalog, String schema,
                                    DbImportFilter filter, DbImportConfig config, ProgressListener listener)
            throws SQLException, LicenseException {

        DatabaseMetaData md = conn.getMetaData();

        // A do-nothing listener replaces null, so the steps below can call the listener without
        // checks.
        if (listener == null) {
            listener = new NullProgressListener();
        }
        // Kept in a field so that info, warn and error also report to the listener during this
        // import. The finally block clears it, so later messages go only to the log.
        progressListener = listener;

        try {

            // Apply user-specified import filter, falling back to import list (if present)
            if (filter == null) {
                String[] filterNames = config.getImportedObjects();
                final Map filterMap = new HashMap();
                if (filterNames != null) {
                    for (int i = 0; i < filterNames.length; i++) {
                        filterMap.put(filterNames[i], "");
                    }
                }

                filter = new DbImportFilter() {
                    @Override
                    public boolean accept(int objectType, String objectName) {
                        return filterMap.size() == 0 ||
                                (objectName != null && filterMap.containsKey(objectName));
                    }
                };

            }

            DbVendorPlugin plugin = null;

            Database db = new Database();

            db.setCatalogName(catalog);
            db.setSchemaName(schema);

            // attempt to extract the database type
            String dbProduct = null;
            DatabaseMetaData dmd = conn.getMetaData();
            dbProduct = dmd.getDatabaseProductName();
            listener.message("Database Platform: " + dbProduct);
            String dbVersion = dmd.getDatabaseProductVersion();
            listener.message("Database Version: " + dbVersion);

            // store database information, including details of
            // the exact platform
            plugin = DbVendorCatalog.findBestPluginForDatabase(dbProduct, dbVersion);

            db.setTargetDbVendor(plugin.getProductName());

            // reverse-engineer tables
            if (config.isImportTables()) {
                listener.reset();
                listener.message("Retrieving list of tables");
                DatabaseObjectId[] tables = getTableList(conn, catalog, schema);
                for (int i = 0; i < tables.length; i++) {
                    String tableName = tables[i].getName();
                    if ((filter == null || filter.accept(DbImportFilter.TABLE, tableName))) {
                        TableDao table = new TableDao(tableName);

                        // convert SQL to Java name
                        if (config.isTranslateSqlName()) {
                            table.setJavaName(SourceHelper.capitalize(JavaNaming.createJavaClassName(tableName)));
                        }

                        db.addTable(table);
                    }
                }

                // loop through the imported Daos and perform detailed reverse
                // engineering
                TableDao[] table = db.getTableList();
                for (int i = 0; i < table.length; i++) {

                    String message = "Reverse-engineering table " + table[i].getSqlName();
                    listener.message(message);
                    listener.progress(i, table.length);
                    if (config.isVerbose()) {
                        logger.info(message);
                    }
                    try {
                        reverseEngineerTable(conn, config, plugin, md, catalog, schema, table[i]);
                    } catch (Exception e) {
                        // One failing table is logged and removed from db, and the import carries
                        // on with the rest.
                        error("Failed to reverse-engineer table '" + table[i].getSqlName() + "' - " + e.getMessage(), e);
                        db.removeTable(table[i].getSqlName());
                    }
                }
                listener.progress(100.0F);
            }

            // reverse-engineer views
            if (config.isImportViews()) {
                listener.reset();
                listener.message("Retrieving list of views");
                DatabaseObjectId[] tables = getViewList(conn, catalog, schema);
                for (int i = 0; i < tables.length; i++) {
                    String viewName = tables[i].getName();
                    if ((filter == null || filter.accept(DbImportFilter.VIEW, viewName))) {
                        // views whose name matches an already imported table are ignored
                        if (db.getTable(viewName) == null) {
                            ViewDao view = new ViewDao(viewName);

                            // convert SQL to Java name
                            if (config.isTranslateSqlName()) {
                                view.setJavaName(SourceHelper.capitalize(JavaNaming.createJavaClassName(viewName)));
                            }

                            db.addView(view);
                        }
                    }
                }

                // loop through the imported Daos and perform detailed reverse
                // engineering
                ViewDao[] view = db.getViewList();
                for (int i = 0; i < view.length; i++) {
                    String message = "Reverse-engineering view " + view[i].getSqlName();
                    listener.message(message);
                    listener.progress(i, view.length);
                    if (config.isVerbose()) {
                        logger.info(message);
                    }
                    try {
                        // Views share the table path, but reverseEngineerTable reads only their
                        // columns, with no keys or indexes.
                        reverseEngineerTable(conn, config, plugin, md, catalog, schema, view[i]);
                    } catch (Exception e) {
                        warn("Failed to reverse-engineer view '" + view[i].getSqlName() + "' - " + e.getMessage());
                        db.removeView(view[i].getSqlName());
                    }
                }
            }
            if (config.isImportProcedures()) {
                reverseEngineerProcedures(db, conn, config, plugin, md, catalog, schema, filter, listener);
            }

            // cleanup foreign key relationships
            info("Cleaning up foreign key relationships");
            // This runs after all tables and views are in place, so it sees the full set of
            // imported objects.
            db.sanitizeRelationships(progressListener);

            if (listener != null) {
                listener.progress(100.0F);
            }

            // return the database now that it is fully initialized
            return db;

        } finally {
            progressListener = null;
        }
    }

    /**
     * Indicates whether the named object is a system object. The default
     * implementation always returns <code>false</code>.
     *
     * @param name the name of the database object
     * @return whether the object is a system object
     */
    public boolean isSystemObject(String name) {
        return false;
    }

    /**
     * Reverse engineer all procedures
     *
     * @param db         The database DOM
     * @param conn       The JDBC connection
     * @param config     Configuration for reverse-engineering
     * @param plugin     The database vendor plugin for this database
     * @param md         JDBC metadata
     * @param catalog    The database catalog
     * @param schema     The database schema name
     * @param filter     A filter to use for object imports
     * @param listener   The progress listener to track the import process
     * and provide feedback to the user
     * @throws SQLException if the database could not be reverse-engineered
     */
    public void reverseEngineerProcedures(Database db, Connection conn, DbImportConfig config,
                                             DbVendorPlugin plugin, DatabaseMetaData md, String catalog,
                                             String schema, DbImportFilter filter, ProgressListener listener) throws SQLException {
        DatabaseObjectId[] procList = getProcedureList(conn, catalog, schema);
        Map procTypeMap = new HashMap();

        // getProcedureList returns only identifiers, so the procedure types are read again here.
        // The key is built as "catalog.schema.name". Null parts become "null" on both sides of the
        // lookup, so entries without a catalog or schema still match.
        ResultSet rs = md.getProcedures(catalog, schema, getDefaultNamePattern());
        try {
            while (rs.next()) {
                String procCat = rs.getString(1);
                String procSchema = rs.getString(2);
                String procName = rs.getString(3);
                short procType = rs.getShort(8);

                procTypeMap.put(procCat + "." + procSchema + "." + procName, new Short(procType));
            }
        } finally {
            close(rs);
        }

        for (int j = 0; j < procList.length; j++) {
            String procCatalog = procList[j].getCatalog();
            String procSchema = procList[j].getSchema();
            String procName = procList[j].getName();

            String message = "Reverse-engineering procedure " + procName;
            listener.message(message);
            listener.progress(j, procList.length);
            if (config.isVerbose()) {
                logger.info(message);
            }

            // System objects are dropped before the import filter is asked.
            if (!isSystemObject(procName) &&
                    (filter == null || filter.accept(DbImportFilter.PROCEDURE, procName))) {
                ProcedureDao dao = new ProcedureDao(procName);

                if (this instanceof Oracle9iPlugin) {
                    // for Oracle, the package is treated as the
                    // SQL catalog
                    dao.setSqlPackage(procCatalog);
                }
                dao.setJavaName(JavaNaming.createJavaClassName(procName));
                db.addProcedure(dao);

                Short procType = (Short) procTypeMap.get(procCatalog + "." + procSchema + "." + procName);
                // No type entry, or a no-result or unknown-result type, gives PROCEDURE_NO_RESULTS. A
                // procedure returning a result gives PROCEDURE_RETURN_VALUE. reverseEngineerProcedureDetail
                // may later change it to PROCEDURE_RESULT_SET when result-set columns are found.
                if (procType == null) {
                    dao.setType(ProcedureDao.PROCEDURE_NO_RESULTS);
                } else {
                    switch (procType.shortValue()) {
                        case DatabaseMetaData.procedureNoResult:
                        case DatabaseMetaData.procedureResultUnknown:
                            dao.setType(ProcedureDao.PROCEDURE_NO_RESULTS);
                            break;
                        case DatabaseMetaData.procedureReturnsResult:
                            dao.setType(ProcedureDao.PROCEDURE_RETURN_VALUE);
                            break;
                    }
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("Reverse engineering procedure '" + procName + " '");
                }
            }
        }
        rs.close();

        // now that we have the full list of imported procedures,
        // we can go on and reverse-engineer details
        ProcedureDao[] dao = db.getProcedureList();
        for (int i = 0; i < dao.length; i++) {
            reverseEngineerProcedureDetail(db, conn, dao[i], plugin, md, catalog, schema, config);
        }
    }

    /**
     * Reverse engineers all details of the given procedure
     *
     * @param db         The database DOM
     * @param conn       JDBC connection
     * @param dao        The procedure DAO object to populate
     * @param plugin     The database vendor plugin for this database
     * @param md         JDBC metadata
     * @param catalog    The database catalog
     * @param schema     The database schema name
     * @param config     Configuration for reverse-engineering
     */
    public void reverseEngineerProcedureDetail(Database db, Connection conn, ProcedureDao dao,
                                                  DbVendorPlugin plugin, DatabaseMetaData md,
                                                  String catalog, String schema, DbImportConfig config) throws SQLException {
        ResultSet rs = null;
        try {
            // Indexes follow the JDBC getProcedureColumns layout: 4 name, 5 column kind, 6 data
            // type, 7 type name, 8 precision, 9 length, 10 scale, 13 remarks.
            rs = md.getProcedureColumns(catalog, schema, dao.getSqlName(), null);
            while (rs.next()) {
                String columnName = rs.getString(4);
                short columnType = rs.getShort(5);
                int sqlType = rs.getInt(6);
                String sqlTypeName = rs.getString(7);
                int precision = rs.getInt(8);
                int length = rs.getInt(9);
                short scale = rs.getShort(10);
                String remarks = rs.getString(13);

                if (config.isVerbose()) {
                    logger.info("Procedure '" + dao.getSqlName() + "'; column='" + columnName +
                            "'; columnType='" + getProcColumnTypeName(columnType) + "'; sqlType=" + sqlType +
                            "; sqlTypeName='" + sqlTypeName + "'; precision=" + precision +
                            "; length=" + length + "; scale=" + scale + "; remarks='" + remarks + "'");
                }

                // Result-set columns go into the procedure's result set. The first one switches
                // the procedure to PROCEDURE_RESULT_SET. These columns never become parameters.
                if (columnType == DatabaseMetaData.procedureColumnResult) {
                    SqlColumn col = new SqlColumn();
                    try {
                        JdbcType jdbcType = plugin.getJdbcType(sqlTypeName, precision, scale);
                        short type = (short) jdbcType.getType();

                        // no Java type is set for REF CURSOR columns
                        if (type != JdbcTypeHelper.ORACLE_REFCURSOR_TYPE) {
                            String defaultJavaType = plugin.getDefaultJavaType(type, precision, scale, sqlTypeName, config);
                            col.setJavaType(defaultJavaType);
                        }
                        col.setJdbcType(type);
                        col.setPrecision(precision);
                        col.setScale(scale);
                    } catch (Exception e) {
                        warn("Warning! Failed to set type: " + e.getMessage());
                    }
                    col.setSqlName(columnName);
                    col.setJavaName(JavaNaming.createJavaFieldName(columnName));
                    if (dao.getResultSet().getColumnCount() == 0) {
                        dao.setType(ProcedureDao.PROCEDURE_RESULT_SET);
                    }
                    dao.getResultSet().addColumn(col);
                    continue;
                }

                if (columnType == DatabaseMetaData.procedureColumnReturn) {
                    // the procedure's return value
                    SqlColumn result = new SqlColumn();
                    result.setSqlName(columnName);
                    dao.setReturnValue(result);
                    continue;
                }

                if (columnType == DatabaseMetaData.procedureColumnUnknown) {
                    // ignore columns of unknown types
                    warn("Warning! Unknown procedure column type");
                    continue;
                }

                // only input, output and input-output parameters remain
                SqlParameter param = new SqlParameter();
                switch (columnType) {
                    case DatabaseMetaData.procedureColumnIn:
                        param.setDirection(SqlParameter.DIRECTION_IN);
                        break;
                    case DatabaseMetaData.procedureColumnOut:
                        param.setDirection(SqlParameter.DIRECTION_OUT);
                        break;
                    case DatabaseMetaData.procedureColumnInOut:
                        param.setDirection(SqlParameter.DIRECTION_INOUT);
                        break;
                    default:
                        warn("Warning! Unknown procedure column type '" + columnType + "'");
                        break;
                }

                try {
                    JdbcType jdbcType = plugin.getJdbcType(sqlTypeName, precision, scale);
                    short type = (short) jdbcType.getType();
                    String defaultJavaType = plugin.getDefaultJavaType(type, precision, scale, sqlTypeName, config);
                    param.setJavaType(defaultJavaType);
                    param.setJdbcType(type);
                    param.setPrecision(precision);
                    param.setScale(scale);
                } catch (Exception e) {
                    warn("Warning! Failed to set type: " + e.getMessage());
                }

                if (columnName != null) {
                    param.setSqlName(columnName);
                    param.setJavaName(JavaNaming.createJavaFieldName(columnName));
                }
                dao.addParameter(param);
            }
        } catch (Exception e) {
            error("Failed to reverse-engineer detail for procedure " + dao.getSqlName(), e);
        } finally {
            close(rs);
        }
    }

    /**
     * Reverse engineers the given table/view
     *
     * @param conn    The JDBC connection
     * @param config  Configuration for reverse-engineering
     * @param plugin  The database vendor plugin for the database being imported
     * @param md      JDBC metadata
     * @param catalog The database catalog
     * @param schema  The database schema name
     * @param table   The DAO representing the table/view to reverse-engineer
     */
    public void reverseEngineerTable(Connection conn, DbImportConfig config, DbVendorPlugin plugin,
                                        DatabaseMetaData md, String catalog, String schema, TableDao table)
            throws SQLException {
        reverseEngineerTableColumns(conn, config, plugin, md, catalog, schema, table);
        // Primary keys, foreign keys and indexes are only read for real tables, never for views.
        if (!(table instanceof ViewDao)) {
            reverseEngineerPrimaryKey(config, md, catalog, schema, table);
            reverseEngineerForeignKeys(config, md, catalog, schema, table);
            try {
                reverseEngineerIndexes(config, md, catalog, schema, table);
            } catch (SQLException e) {
                // failures to extract indexes only produce a warning
                warn("Failed to reverse-engineer indexes: " + e.getMessage());
            }
        }
    }

    /**
     * Reverse-engineer the columns of the given table.
     *
     * @param conn    The JDBC connection
     * @param config  Configuration for reverse-engineering
     * @param plugin  The database vendor plugin for the database being imported
     * @param md      JDBC metadata
     * @param catalog The database catalog
     * @param schema  The database schema name
     * @param table   The DAO representing the table to reverse-engineer
     */
    protected void reverseEngineerTableColumns(Connection conn, DbImportConfig config, DbVendorPlugin plugin, DatabaseMetaData md, String catalog, String schema, TableDao table)
            throws SQLException {
        int uniqueNumber = 1;

        ResultSet rs = md.getColumns(catalog, schema, table.getSqlName(), null);

        try {
            while (rs.next()) {
                // Indexes follow the JDBC getColumns layout: 4 column name, 5 data type, 6 type name,
                // 7 column size, 9 decimal digits, 11 nullable.
                String columnName = rs.getString(4);
                short jdbcType = rs.getShort(5);
                String typeName = rs.getString(6);
                int precision = rs.getInt(7);
                int scale = rs.getInt(9);
                int nullable = rs.getInt(11);    // 1=nullable; 0=not-nullable; 2=maybe

                if (logger.isDebugEnabled()) {
                    logger.debug(columnName + " " + typeName + " " + precision + " " + scale + "(jdbc jdbcType " + jdbcType + ") ");
                }

                try {
                    TableDaoColumn column = new TableDaoColumn(columnName);
                    typeName = typeName.trim();

                    // Recognize auto-increment types
                    final String IDENTITY = "identity";
                    // A trailing "identity" marks an auto-increment column and is cut from the type
                    // name, in any case. "int identity" becomes "int". The stripped name is what gets
                    // stored and mapped.
                    if (typeName.toLowerCase().endsWith(IDENTITY)) {
                        int pos = typeName.toLowerCase().lastIndexOf(IDENTITY);
                        typeName = typeName.substring(0, pos).trim();
                        column.setAutoIncrement(true);
                    }

                    if (jdbcType == Types.OTHER) {
                        // retrieve the JDBC jdbcType from the type name, as some
                        // OTHER values will resolve to e.g. INTEGER.
                        JdbcType type = getJdbcType(typeName);
                        jdbcType = (short) type.getType();
                    }

                    // The column reaches getJdbcTypeHandler as TIMESTAMP, so it gets the timestamp
                    // helper instead of the date helper.
                    if (this instanceof Oracle9iPlugin && jdbcType == Types.DATE) {
                        // always use the more comprehensive TIMESTAMP type for Oracle
                        jdbcType = Types.TIMESTAMP;
                    }

                    String defaultJavaType = getDefaultJavaType(jdbcType, precision, scale, typeName, config);
                    if (defaultJavaType == null) {
                        // this should work, fail-fast...
                        throw new IllegalStateException();
                    }

                    column.setJavaType(defaultJavaType);
                    column.setJavaName(JavaNaming.createJavaFieldName(columnName));
                    column.setJdbcType(jdbcType);
                    column.setSqlType(typeName);
                    column.setPrecision(precision);
                    column.setScale(scale);
                    // Only 1 counts as nullable. A driver answer of 2 (unknown) is treated as NOT
                    // NULL.
                    column.setNullable(nullable == 1);

                    // Now, ensure that the java name of this column is unique
                    String javaName = column.getJavaName();
                    while (table.getColumnWithJavaName(javaName) != null) {
                        // uniqueNumber is shared by every column of the table, so suffixes keep rising
                        // across clashes. If two columns map to "name" the second becomes "name1", and
                        // a later clash on "id" becomes "id2", not "id1". The loop repeats until the
                        // candidate name is free.
                        javaName = column.getJavaName() + uniqueNumber++;
                    }
                    column.setJavaName(javaName);


                    table.addColumn(column);
                } catch (Exception e) {
                    info("Ignoring " + table.getSqlName() + " column '" + columnName + "' (jdbc jdbcType " + jdbcType + ", sql jdbcType " + typeName + ") " + e.getMessage());
                }
            }
        } finally {
            close(rs);
        }
    }

    /**
     * Reverse-engineers the primary-key information for the
     * given table.
     *
     * @param config  Configuration for reverse-engineering
     * @param md      JDBC metadata
     * @param catalog The database catalog
     * @param schema  The database schema name
     * @param table   The DAO representing the table to reverse-engineer
     */
    protected void reverseEngineerPrimaryKey(DbImportConfig config, DatabaseMetaData md, String catalog, String schema, TableDao table) throws SQLException {
        // A table with no columns gets no primary key. The slot array below is also sized by the
        // column count.
        if (table.getColumnList().length == 0) {
            return;
        }

        String[] pkCol = new String[table.getColumnList().length];
        int pkColumnCount = 0;
        ResultSet rs = null;

        try {
            rs = md.getPrimaryKeys(catalog, schema, table.getSqlName());

            while (rs.next()) {

                String columnName = rs.getString(4);
                int columnSequence = rs.getInt(5);

                // place each column at the position given by its key sequence
                int index = columnSequence - 1;
                if (index < 0 || index >= pkCol.length) {
                    warn("Warning! Primary key column " + columnName + " has invalid sequence " + columnSequence + " (table has " + table.getColumnList().length + " columns)");
                    // An out-of-range sequence discards all columns collected so far. Resetting
                    // the count also lets the unique-index fallback below run.
                    pkColumnCount = 0;
                    break;
                }
                pkCol[index] = columnName;
                pkColumnCount++;
            }
        } catch (Exception e) {
            warn("Warning! Failed to extract primary-key information - " + e.getMessage());
        } finally {
            close(rs);
        }

        // alternatively use unique index as primary key
        if (pkColumnCount == 0 && config.isTreatUniqueIndexAsPk()) {
            try {
                // unique=true limits the rows to unique indexes, and approximate=true lets the
                // driver return cached statistics.
                rs = md.getIndexInfo(catalog, schema, table.getSqlName(), true, true);
                while (rs.next()) {
                    String columnName;
                    short indexType = rs.getShort(7);
                    int columnSequence = rs.getInt(8);
                    columnName = rs.getString(9);

                    // Statistic rows describe the table rather than an index column, so they are
                    // skipped before their sequence is used.
                    if (indexType == DatabaseMetaData.tableIndexStatistic) {
                        continue;
                    }

                    // place each column at the position given by its index sequence
                    int index = columnSequence - 1;
                    if (index < 0 || index >= pkCol.length) {
                        warn("Warning! Index column " + columnName + " has invalid sequence " + columnSequence);
                        pkColumnCount = 0;
                        break;
                    }
                    pkCol[index] = columnName;
                    pkColumnCount++;
                }
            } catch (Exception e) {
                warn("Failed to retrieve index information for table " + table.getSqlName() + " - " + e.getMessage());
            } finally {
                close(rs);
            }
        }

        if (pkColumnCount > 0) {
            PrimaryKey pk = table.createPrimaryKey();
            for (int c = 0; c < pkColumnCount; c++) {
                // Only positions 0..pkColumnCount-1 are read. This expects key sequences numbered
                // 1..n with no gaps.
                TableDaoColumn col = table.getColumn(pkCol[c]);
                // check that indeed all the fields here are not nullable.
                if (col == null || col.isNullable()) {
                    warn("Warning! Could not extract primary key for table " + table.getSqlName());
                    return;
                }
                pk.addColumn(pkCol[c]);
            }
            table.setPrimaryKey(pk);
        }
    }


    /**
     * Reverse-engineers the given tables foreign-key relationships.
     *
     * @param config  Configuration for reverse-engineering
     * @param md      JDBC metadata
     * @param catalog The database catalog
     * @param schema  The database schema name
     * @param table   The DAO representing the table to reverse-engineer
     */
    protected void reverseEngineerForeignKeys(DbImportConfig config, DatabaseMetaData md, String catalog, String schema, TableDao table) throws SQLException {
        ResultSet rs = null;
        try {

            rs = md.getImportedKeys(catalog, schema, table.getSqlName());

            final int PKTABLE_NAME = 3;
            final int PKCOLUMN_NAME = 4;
            final int FKTABLE_NAME = 7;
            final int FKCOLUMN_NAME = 8;
            final int KEY_SEQ = 9;
            final int FK_NAME = 12;

            ForeignKey fk = null;

            List list = new ArrayList();
            while (rs.next()) {
                String pkTableName = rs.getString(PKTABLE_NAME);
                String pkColumnName = rs.getString(PKCOLUMN_NAME);
                String fkTableName = rs.getString(FKTABLE_NAME);
                String fkColumnName = rs.getString(FKCOLUMN_NAME);
                short keySeq = rs.getShort(KEY_SEQ);
                String fkName = rs.getString(FK_NAME);

                // A new key starts on KEY_SEQ 1, so rows of one key must arrive together, with the
                // sequence restarting at 1 for the next key. Rows with sequences 1,2,1 give two
                // keys: one of two columns and one of one column.
                if (keySeq == 1 || fk == null) {
                    fk = new ForeignKey();
                    fk.setName(fkName);
                    list.add(fk);
                    fk.setReferencedTable(pkTableName);
                }
                LogHelper.getDefaultLogger().info(fkTableName + "." + fkColumnName + " --> " + pkTableName + "." + pkColumnName + "[" + keySeq + "] ");
                fk.addColumn(new ForeignKeyColumn(fkColumnName, pkColumnName));
            }

            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                fk = (ForeignKey) iter.next();

                // skip duplicates, if any is present in the existing foreign keys
                boolean exists = false;

                ForeignKey[] defined = table.getForeignKeyList();
                // A key counts as a duplicate only if it has the same referenced table and the
                // same number of columns, with equal column names in the same order. A same-table
                // key with a different column count is not compared further.
                for (int i = 0; !exists && i < defined.length; i++) {
                    if (defined[i].getReferencedTable().equals(fk.getReferencedTable())) {
                        ForeignKeyColumn[] definedCol = defined[i].getColumnList();
                        ForeignKeyColumn[] col = fk.getColumnList();
                        if (definedCol.length != col.length) {
                            continue;
                        }
                        exists = true;
                        for (int j = 0; j < col.length; j++) {
                            if (!definedCol[j].getSqlName().equals(col[j].getSqlName())) {
                                exists = false;
                                break;
                            }
                        }
                    }
                }

                if (!exists) {
                    table.addForeignKey(fk);
                } else {
                    LogHelper.getDefaultLogger().info("Warning! Duplicate foreign key detected");
                }
            }

        } catch (Exception e) {
            // failures here are only logged; the table is left without foreign keys
            logger.error(e);
        } finally {
            close(rs);
        }
    }

    /**
     * Reverse-engineers the given tables index information
     *
     * @param config  Configuration for reverse-engineering
     * @param md      JDBC metadata
     * @param catalog The database catalog
     * @param schema  The database schema name
     * @param table   The DAO representing the table to reverse-engineer
     */
    protected void reverseEngineerIndexes(DbImportConfig config, DatabaseMetaData md, String catalog, String schema, TableDao table)
            throws SQLException {
        final int INDEX_NAME = 6;
        final int TYPE = 7;
        final int COLUMN_NAME = 9;

        // unique=false returns every index, not only unique ones.
        ResultSet rs = md.getIndexInfo(catalog, schema, table.getSqlName(), false, true);
        // The previous name starts as "", so the first real row always opens a new group.
        // createFinderForIndex is therefore first called with an empty list. Rows of one index
        // must be adjacent, or the index is split into several groups.
        String prevIndexName = "";
        String indexName;
        short indexType;
        String columnName;
        List indexColumnList = new ArrayList();
        try {
            while (rs.next()) {
                indexName = rs.getString(INDEX_NAME);
                indexType = rs.getShort(TYPE);
                columnName = rs.getString(COLUMN_NAME);

                if (indexType == DatabaseMetaData.tableIndexStatistic) {
                    continue;
                } else if (prevIndexName.equals(indexName)) {
                    indexColumnList.add(columnName);
                } else {
                    createFinderForIndex(table, indexColumnList);
                    indexColumnList = new ArrayList();
                    indexColumnList.add(columnName);
                    // A null index name is stored as "". A following row with a null name still fails
                    // equals(null) and starts its own group.
                    prevIndexName = indexName != null ? indexName : "";
                }
            }
        } finally {
            close(rs);
        }
        // The last group has no following row to flush it, so it is passed on here.
        if (indexColumnList.size() > 0) {
            createFinderForIndex(table, indexColumnList);
        }
    }

    /**
     * Only logs the column names of the group, one per line.
     */
    protected void createFinderForIndex(TableDao table, List indexColumnList) {
        Iterator iter = indexColumnList.iterator();
        while (iter.hasNext()) {
            logger.info(iter.next());
        }
    }

    /**
     * This method should be overridden by databases that target
     * sequences. By default, it returns an empty string
     */
    @Override
    public String getSequenceExpression(String schema, TableDaoColumn column) {
        return "";
    }

    /**
     * Indicates whether this database platform supports sequences
     * or not
     */
    @Override
    public boolean supportsSequences() {
        return false;
    }

    /**
     * Indicates whether this database platform supports primary-key
     * auto-increment or not
     */
    @Override
    public boolean supportsAutoIncrement() {
        return false;
    }

    /**
     * Writes a "create table" statement to the given writer.
     *
     * @param table the table metadata
     */
    @Override
    public void writeCreateTable(PrintWriter w, TableDao table) {
        // Commas go between column declarations, not after the last one. The primary key is
        // written as a separate ALTER TABLE statement after the table.
        w.println("CREATE TABLE " + table.getSqlName() + "(");
        TableDaoColumn[] col = table.getColumnList();
        for (int i = 0; i < col.length; i++) {
            StringBuffer buf = new StringBuffer();
            buf.append(getSqlColumnDeclaration(col[i]));
            if (i + 1 < col.length) {
                buf.append(",");
            }
            w.println(buf.toString());
        }
        w.println(")" + getSqlStatementTerminatingChar());
        w.println();

        // write primary key for the table
        if (table.hasPrimaryKey()) {
            writeCreatePk(w, table);
        }
    }

    public String getSqlColumnDeclaration(TableDaoColumn col) {
        StringBuffer buf = new StringBuffer();
        buf.append(col.getSqlName());
        buf.append(" ");

        // strip any precision/scale suffix from the SQL type name
        String columnType = col.getSqlType();
        // The precision suffix is removed before the type lookup, so "VARCHAR(50)" is looked up as
        // "VARCHAR". The precision and scale are taken from the column instead.
        if (columnType.indexOf('(') > 0) {
            columnType = columnType.substring(0, columnType.indexOf('('));
        }

        SqlDataType type = getSupportedType(columnType);
        if (type == null) {
            // Types not supported by this plugin are written as VARCHAR(50).
            buf.append("VARCHAR(50)");
        } else {
            buf.append(type.getSqlTypeDefinition(col.getPrecision(), col.getScale()));
        }

        // A trailing space is always added, even for nullable columns that get no NOT NULL.
        buf.append(" ");
        if (!col.isNullable()) {
            buf.append("NOT NULL");
        }

        return buf.toString();
    }

    private static void writeCreatePk(PrintWriter w, TableDao table) {
        StringBuffer buf = new StringBuffer();
        buf.append("ALTER TABLE ");
        buf.append(table.getSqlName());
        buf.append(" ADD PRIMARY KEY (");
        TableDaoColumn[] pk = table.getPrimaryKeyColumnList();
        for (int i = 0; i < pk.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(pk[i].getSqlName());
        }
        // This always ends with a literal ";". An overridden getSqlStatementTerminatingChar has no
        // effect here or in writeCreateFk.
        buf.append(");");
        w.println(buf.toString());
        w.println();
    }

    /**
     * Writes a foreign key statement to the given writer.
     *
     * @param table the table metadata
     * @param fk    the foreign key metadata
     */
    @Override
    public void writeCreateFk(PrintWriter w, TableDao table, ForeignKey fk) {
        StringBuffer buf = new StringBuffer();
        buf.append("ALTER TABLE ");
        buf.append(table.getSqlName());
        buf.append(" ADD FOREIGN KEY (");
        ForeignKeyColumn[] col = fk.getColumnList();
        for (int i = 0; i < col.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(col[i].getSqlName());
        }
        buf.append(") REFERENCES ");
        buf.append(fk.getReferencedTable());
        buf.append(" (");
        for (int i = 0; i < col.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(col[i].getRefSqlName());
        }
        buf.append(");");
        w.println(buf.toString());
        w.println();
    }

    @Override
    public String getObjectName(Database db, String object) {
        String catalog = db.getCatalogName();
        String schema = db.getSchemaName();

        // a blank catalog or schema is treated the same as a missing one
        if (isCatalogRelevant()) {
            if (catalog == null || catalog.trim().length() == 0) {
                return object;
            } else {
                return catalog.trim() + "." + object.trim();
            }
        } else if (isSchemaRelevant()) {
            if (schema == null || schema.trim().length() == 0) {
                return object;
            } else {
                return schema.trim() + "." + object.trim();
            }
        } else {
            return object;
        }
    }

    /**
     * Indicates whether databases supported by this plugin require "auto-increment"
     * primary-key columns to not be explicitly specified in "INSERT" statements
     *
     * @return true
     */
    @Override
    public boolean autoIncrementNotExplicit() {
        return true;
    }

    /**
     * Close failures are only logged. When called from a finally block, this keeps them from
     * replacing the exception already in flight.
     */
    protected void close(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                logger.warn("Failed to close result set (" + e.getMessage() + ")");
            }
        }
    }

    protected void close(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                logger.warn("Failed to close statement (" + e.getMessage() + ")");
            }
        }
    }

    /**
     * Indicates whether or not auto-increment columns are updateable.
     *
     * @return true
     */
    @Override
    public boolean autoIncrementUpdateable() {
        return true;
    }

    /**
     * Creates an SQL SELECT statement for the given table
     *
     * @param db         the database object
     * @param dao        the SQL table object to create an SQL statement for
     * @param tableAlias the alias for the table, and all its columns.
     * Pass null for no alias
     */
    @Override
    public String constructSqlSelect(Database db, TableDao dao, String tableAlias) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");


        TableDaoColumn[] col = dao.getColumnList();
        for (int i = 0; i < col.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            if (tableAlias != null) {
                sql.append(tableAlias + "." + JdbcNaming.enquoteName(col[i].getSqlName()));
            } else {
                sql.append(JdbcNaming.enquoteName(col[i].getSqlName()));
            }
        }
        // The output contains the text `" + getTableName() + "`. It is only valid when placed
        // inside a double-quoted string literal of generated source, where it splices in the table
        // name at run time. The same holds for the INSERT, UPDATE and DELETE builders below.
        sql.append(" FROM \" + getTableName() + \"");
        if (tableAlias != null) {
            sql.append(" " + tableAlias);
        }

        return sql.toString();
    }

    /**
     * Creates the column list, for use in an SQL SELECT statement for the given table.
     *
     * @param db         the database object
     * @param dao        the SQL table object to create an SQL statement for
     * @param tableAlias the alias for the table, and all its columns.
     * Pass null for no alias
     */
    public String constructSqlSelectColumnList(Database db, TableDao dao, String tableAlias) {
        StringBuffer sql = new StringBuffer();

        TableDaoColumn[] col = dao.getColumnList();
        for (int i = 0; i < col.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            if (tableAlias != null) {
                sql.append(tableAlias + "." + JdbcNaming.enquoteName(col[i].getSqlName()));
            } else {
                sql.append(JdbcNaming.enquoteName(col[i].getSqlName()));
            }
        }
        return sql.toString();
    }

    /**
     * Creates an SQL INSERT statement for the given table. This is like
     * {@link #constructSqlInsert}, except that auto-increment columns are
     * always omitted and plain "?" placeholders are used.
     *
     * @param db  the database object
     * @param dao the SQL table object to create an SQL statement for
     */
    @Override
    public String constructSqlInsertForSpring(Database db, TableDao dao) {
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ");
        sql.append("\" + getTableName() + \"");
        sql.append(" ( ");

        TableDaoColumn[] col = dao.getColumnList();
        int count = 0;
        for (int i = 0; i < col.length; i++) {
            // Auto-increment columns are always left out here, whatever autoIncrementNotExplicit
            // returns. Every value is a plain "?".
            if (!col[i].isAutoIncrement()) {
                if (count > 0) {
                    sql.append(", ");
                }
                sql.append(JdbcNaming.enquoteName(col[i].getSqlName()));
                count++;
            }
        }
        sql.append(" ) VALUES ( ");
        count = 0;
        for (int i = 0; i < col.length; i++) {
            if (!col[i].isAutoIncrement()) {
                if (count > 0) {
                    sql.append(", ");
                }
                sql.append("?");
                count++;
            }
        }
        sql.append(" )");
        return sql.toString();
    }

    /**
     * Creates an SQL INSERT statement for the given table.
     *
     * @param db  the database object
     * @param dao the SQL table object to create an SQL statement for
     */
    @Override
    public String constructSqlInsert(Database db, TableDao dao) {
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ");
        sql.append("\" + getTableName() + \"");
        sql.append(" ( ");

        TableDaoColumn[] col = dao.getColumnList();
        int count = 0;
        for (int i = 0; i < col.length; i++) {
            // The column loop and the value loop use the same test, so names and placeholders stay
            // the same in number and order.
            if (!col[i].isAutoIncrement() || !autoIncrementNotExplicit()) {
                if (count > 0) {
                    sql.append(", ");
                }
                sql.append(JdbcNaming.enquoteName(col[i].getSqlName()));
                count++;
            }
        }
        sql.append(" ) VALUES ( ");
        count = 0;
        for (int i = 0; i < col.length; i++) {
            if (!col[i].isAutoIncrement() || !autoIncrementNotExplicit()) {
                if (count > 0) {
                    sql.append(", ");
                }
                sql.append(getColumnInsertUpdatePlaceholder(col[i]));
                count++;
            }
        }
        sql.append(" )");
        return sql.toString();
    }

    /**
     * Creates an SQL UPDATE statement for the given table.
     *
     * @param db  the database object
     * @param dao the SQL table object to create an SQL statement for
     */
    @Override
    public String constructSqlUpdate(Database db, TableDao dao) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append("\" + getTableName() + \"");
        sql.append(" SET ");

        TableDaoColumn[] col = dao.getColumnList();
        int count = 0;
        // Primary-key columns are also included in SET. Parameters bind SET values first, then the
        // WHERE key values, in column order.
        for (int i = 0; i < col.length; i++) {
            if (!col[i].isAutoIncrement() || autoIncrementUpdateable()) {
                if (count > 0) {
                    sql.append(", ");
                }
                sql.append(JdbcNaming.enquoteName(col[i].getSqlName()));
                sql.append(" = " + getColumnInsertUpdatePlaceholder(col[i]));
                count++;
            }
        }
        sql.append(" WHERE ");

        col = dao.getPrimaryKeyColumnList();
        for (int i = 0; i < col.length; i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            sql.append(JdbcNaming.enquoteName(col[i].getSqlName()));
            sql.append(" = ?");
        }

        return sql.toString();
    }

    /**
     * Gets the placeholder column value (e.g. to be used as a template in an SQL
     * INSERT or UPDATE statement)
     */
    @Override
    public String getColumnInsertUpdatePlaceholder(TableDaoColumn col) {
        return "?";
    }

    /**
     * Creates an SQL DELETE statement for the given table.
     *
     * @param db  the database object
     * @param dao the SQL table object to create an SQL statement for
     */
    @Override
    public String constructSqlDelete(Database db, TableDao dao) {
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ");
        sql.append("\" + getTableName() + \"");
        sql.append(" WHERE ");

        TableDaoColumn[] col = dao.getPrimaryKeyColumnList();
        for (int i = 0; i < col.length; i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            sql.append(JdbcNaming.enquoteName(col[i].getSqlName()));
            sql.append(" = ?");
        }

        return sql.toString();
    }

    /**
     * Returns the SqlDataType for the given SqlName, or null if it is not supported
     * by this platform.
     *
     * @param sqlTypeName the SQL name for the type
     * @return SqlDataType object providing details of the support or null if that
     * type is not supported by this db vendor plugin
     */
    public SqlDataType getSupportedType(String sqlTypeName) {
        SqlDataType[] all = getSupportedTypes();
        for (int i = 0; i < all.length; i++) {
            // Matching ignores case, and the first match in getSupportedTypes wins.
            if (all[i].getSqlTypeName().equalsIgnoreCase(sqlTypeName)) {
                return all[i];
            }
        }
        return null;
    }

    /**
     * Returns a list of supported SQL data-types for this db vendor plugin
     *
     * @return array of supported sql types
     */
    public abstract SqlDataType[] getSupportedTypes();

    /**
     * Returns the character used to terminate SQL statements in the
     * generated SQL code.
     *
     * @return ";"
     */
    @Override
    public String getSqlStatementTerminatingChar() {
        return ";";
    }

    /**
     * Retrieves the names of all schemas in the database
     *
     * @return String array of schema names
     */
    @Override
    public String[] getSchemaNames(Connection conn) throws SQLException {

        // The TreeSet sorts the names and removes duplicates.
        Set set = new TreeSet();
        DatabaseMetaData md = conn.getMetaData();
        ResultSet rs = null;
        try {
            final int TABLE_SCHEM = 1;
            rs = md.getSchemas();
            while (rs.next()) {
                String schemaName = rs.getString(TABLE_SCHEM);
                if (logger.isDebugEnabled()) {
                    logger.debug("SCHEMA=" + schemaName);
                }
                set.add(schemaName);
            }
        } catch (SQLException e) {
            // NOTE: not all JDBC drivers support this, thus log Exception but
            // don't throw it out
            logger.error("Failed to retrieve schema list", e);
        } finally {
            close(rs);
        }

        String[] ret = new String[set.size()];
        set.toArray(ret);
        return ret;
    }

    /**
     * Retrieves all the catalog names in a database
     *
     * @return array of String objects containing the catalog names
     */
    @Override
    public String[] getCatalogNames(Connection conn) throws SQLException {

        Set set = new TreeSet();
        DatabaseMetaData md = conn.getMetaData();
        ResultSet rs = null;
        try {
            final int TABLE_CATALOG = 1;
            rs = md.getCatalogs();
            while (rs.next()) {
                String catName = rs.getString(TABLE_CATALOG);
                if (logger.isDebugEnabled()) {
                    logger.debug("CATALOG=" + catName);
                }
                set.add(catName);
            }
        } catch (SQLException e) {
            // NOTE: not all JDBC drivers support this, thus log Exception but
            // don't throw it out
            logger.error("Failed to retrieve catalog list", e);
        } finally {
            close(rs);
        }

        String[] ret = new String[set.size()];
        set.toArray(ret);
        return ret;
    }

    /**
     * By default, this platform supports catalogs
     */
    @Override
    public boolean isCatalogRelevant() {
        return true;
    }

    /**
     * By default, this platform supports schemas
     */
    @Override
    public boolean isSchemaRelevant() {
        return true;
    }

    /**
     * These forward to the progress listener only while reverseEngineer is running. At other times
     * they only log.
     */
    public void info(String message) {
        logger.info(message);
        if (progressListener != null) {
            progressListener.message(message);
        }
    }

    public void warn(String message) {
        logger.warn(message);
        if (progressListener != null) {
            progressListener.message(message);
        }
    }

    public void error(String message, Throwable th) {
        logger.error(message, th);
        if (progressListener != null) {
            progressListener.message(message);
        }
    }

    /**
     * Labels used only in the verbose procedure log. Any value not listed shows as "Unknown".
     */
    protected String getProcColumnTypeName(int type) {
        switch (type) {
            case DatabaseMetaData.procedureColumnIn:
                return "IN";
            case DatabaseMetaData.procedureColumnInOut:
                return "INOUT";
            case DatabaseMetaData.procedureColumnOut:
                return "OUT";
            case DatabaseMetaData.procedureColumnResult:
                return "ResultSet";
            case DatabaseMetaData.procedureColumnReturn:
                return "Return";
            case DatabaseMetaData.procedureColumnUnknown:
            default:
                return "Unknown";
        }
    }

    @Override
    public String getRuntimeDriverClassName() {
        return DBDriverDefault.class.getName();
    }

    @Override
    public final String getShortName() {
        return shortName;
    }

    /**
     * By default, return the generic templates folder, usable when
     * nothing specific is known about the target database.
     *
     * @return "generic" to signify the templates folder.
     */
    @Override
    public String getDaoTemplateFolderName() {
        // Subclasses override this to point at vendor-specific templates.
        return "generic";
    }
}
