/*
 * Adapts the generic database plugin to Oracle. It maps Oracle SQL type names to JDBC type codes
 * and Java types and back, builds sequence SELECTs, and reads stored procedures, their arguments
 * and their source from the Oracle data dictionary views. During procedure import, getJdbcType and
 * getDefaultJavaType are chained, so each argument's Java type comes from the JDBC code that
 * getJdbcType produced. reverseEngineerProcedureDetail first runs the base-class import. It then
 * clears the parameter list and rebuilds it from all_arguments rows in sequence order, attaching
 * nested rows as result-set columns of a preceding REF CURSOR or RECORD parameter. Catalogs are
 * not used, and the schema takes their place.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.api.InvalidMappingException;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.JdbcType;
import com.evdalor.firestorm.api.JdbcTypeHandler;
import com.evdalor.firestorm.api.database.DatabaseObjectId;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;
import com.evdalor.firestorm.dbvendor.types.JdbcRefCursorHandler;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.ProcedureDaoResultSet;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.runtime.drivers.DBDriverOracle;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Plugin implementation for Oracle 9i database vendor.
 * 
 * TODO support user defined objects as input parameters
 */
public class Oracle9iPlugin extends BaseDbPlugin {

    /** constructor */
    public Oracle9iPlugin() {
        // Registers under product name Oracle and prefix oracle9i, the same name that
        // getDaoTemplateFolderName returns.
        super("Oracle", "oracle9i");
    }

    /** constructor */
    public Oracle9iPlugin(String productName, String xmlPrefix) {
        // Lets a caller reuse every Oracle mapping below under another product name and
        // configuration prefix.
        super(productName, xmlPrefix);
    }
    
    @Override
    public String getHibernateDialect() {
        // Returned as a class name only; nothing here loads that class.
        return "org.hibernate.dialect.OracleDialect";
    }

    @Override
    public SqlDataType[] getSupportedTypes() {
        // Builds a new array on every call. NUMBER, DEC, DECIMAL and NUMERIC are the only entries
        // with both flags set. The CHAR, VARCHAR, VARBINARY and RAW entries set only the first
        // flag, and the other numeric, LOB, LONG and DATE entries set neither.
        return new SqlDataType[] {
                new SqlDataType("NUMBER", "NUMERIC", "java.math.BigDecimal", true, true),
                new SqlDataType("DEC", "NUMERIC", "java.math.BigDecimal", true, true),
                new SqlDataType("DECIMAL", "NUMERIC", "java.math.BigDecimal", true, true),
                new SqlDataType("NUMERIC", "NUMERIC", "java.math.BigDecimal", true, true),
                new SqlDataType("DOUBLE PRECISION", "DOUBLE", "java.lang.Double", false, false),
                new SqlDataType("BINARY_INTEGER", "INTEGER", "java.lang.Integer", false, false),
                new SqlDataType("NATURAL", "INTEGER", "java.lang.Integer", false, false),
                new SqlDataType("POSITIVE", "INTEGER", "java.lang.Integer", false, false),
                new SqlDataType("INTEGER", "INTEGER", "java.lang.Integer", false, false),
                new SqlDataType("INT", "INTEGER", "java.lang.Integer", false, false),
                new SqlDataType("FLOAT", "REAL", "java.lang.Float", false, false),
                new SqlDataType("REAL", "REAL", "java.lang.Double", false, false),
                new SqlDataType("SMALLINT", "SMALLINT", "java.lang.Integer", false, false),

                new SqlDataType("CHAR", "CHAR", "java.lang.String", true, false),
                new SqlDataType("CHARACTER", "CHAR", "java.lang.String", true, false),
                new SqlDataType("VARCHAR", "VARCHAR", "java.lang.String", true, false),
                new SqlDataType("VARCHAR2", "VARCHAR", "java.lang.String", true, false),
                new SqlDataType("LONG", "CHAR", "java.lang.String", false, false),
                new SqlDataType("CLOB", "CHAR", "java.lang.String", false, false),
                new SqlDataType("NCLOB", "CHAR", "java.lang.String", false, false),

                new SqlDataType("VARBINARY", "BINARY", "byte[]", true, false),
                new SqlDataType("RAW", "BINARY", "byte[]", true, false),
                new SqlDataType("LONG RAW", "BINARY", "byte[]", false, false),
                new SqlDataType("BLOB", "BINARY", "byte[]", false, false),

                new SqlDataType("DATE", "TIMESTAMP", "java.util.Date", false, false)
        };
    }

    /**
     * Maps a JDBC type code back to an Oracle column type name and ignores precision and scale.
     * Several codes share one name: BIGINT and INTEGER both give INT, TIME and TIMESTAMP give
     * DATE, and CHAR always gives the fixed CHAR(1). Because of the fallback at the end, this
     * never actually throws.
     */
    public String getDefaultSqlType(int jdbcType, int precision, int scale)
            throws DbTypeNotSupportedException {
        switch (jdbcType) {
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            return "RAW";
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            return "DATE";
        case Types.NUMERIC:
            return "NUMBER";
        case Types.FLOAT:
            return "FLOAT";
        case Types.BIGINT:
        case Types.INTEGER:
            return "INT";
        case Types.BIT:
        case Types.SMALLINT:
        case Types.TINYINT:
            return "SMALLINT";
        case Types.REAL:
        case Types.DOUBLE:
            return "REAL";
        case Types.CHAR:
            return "CHAR(1)";
        case Types.VARCHAR:
            return "VARCHAR";
        case Types.CLOB:
        case Types.LONGVARCHAR:
            return "CLOB";
        case Types.DECIMAL:
            return "DECIMAL";
        }
        // Reached for every code not listed above, for example Types.BLOB or Types.BOOLEAN.
        return "RAW";
    }

    @Override
    public JdbcType getJdbcType(String _sqlType, int precision, int scale)
            throws DbTypeNotSupportedException {
        // The name is upper-cased once here, so every later comparison works regardless of input
        // case. A null name raises NullPointerException before any branch runs.
        String sqlType = _sqlType.toUpperCase();
        // Any name starting with VARCHAR or CHAR, such as VARCHAR2 or CHARACTER, is caught here
        // before the exact-match checks. A precision of exactly 4000 is treated as CLOB: VARCHAR2
        // with precision 4000 gives Types.CLOB, while 3999 gives Types.VARCHAR.
        if ((sqlType.toUpperCase().startsWith("VARCHAR") || sqlType.toUpperCase().startsWith("CHAR"))) {
            if (precision == 4000)
                return new JdbcType(Types.CLOB, precision, scale);
            else
                return new JdbcType(Types.VARCHAR, precision, scale);
        } else if (sqlType.equalsIgnoreCase("CLOB") || sqlType.equalsIgnoreCase("NCLOB") || sqlType.equalsIgnoreCase("LONG")) {
            return new JdbcType(Types.CLOB, precision, scale);
        } else if (sqlType.equalsIgnoreCase("DATE")) {
            return new JdbcType(Types.DATE, precision, scale);
        } else if (sqlType.equalsIgnoreCase("NUMBER") || sqlType.equalsIgnoreCase("DECIMAL")
                || sqlType.equalsIgnoreCase("DEC")
                || sqlType.equalsIgnoreCase("DOUBLE PRECISION")
                || sqlType.equalsIgnoreCase("INTEGER") || sqlType.equalsIgnoreCase("INT")
                || sqlType.equalsIgnoreCase("NUMERIC")
                || sqlType.equalsIgnoreCase("REAL")
                || sqlType.equalsIgnoreCase("SMALLINT")) {
            // Every listed numeric name, including INTEGER, INT, REAL and DOUBLE PRECISION, maps
            // to NUMERIC with the given precision and scale. The PL/SQL integer subtypes below are
            // the exception.
            return new JdbcType(Types.NUMERIC, precision, scale);

        } else if (sqlType.toUpperCase().equalsIgnoreCase("BINARY_INTEGER") 
            || sqlType.equalsIgnoreCase("NATURAL") || sqlType.equalsIgnoreCase("POSITIVE")) {
            return new JdbcType(Types.INTEGER, precision,scale);
        }

        else if (sqlType.toUpperCase().equalsIgnoreCase("BOOLEAN")) {
            // BOOLEAN, which has no entry in getSupportedTypes, is carried as SMALLINT.
            return new JdbcType(Types.SMALLINT, precision, scale);
        } else if (sqlType.toUpperCase().equalsIgnoreCase("RAW") || sqlType.equalsIgnoreCase("BLOB") 
            || sqlType.equalsIgnoreCase("LONG RAW")) {
            // RAW maps to BLOB here, while getDefaultSqlType turns Types.BLOB back into RAW.
            return new JdbcType(Types.BLOB, precision, scale);
        } 
        
        else if (sqlType.equalsIgnoreCase("REFCURSOR") || sqlType.equalsIgnoreCase("REF CURSOR")) {
            // REF CURSOR gets the helper's Oracle-specific code, which getDefaultJavaType turns
            // into java.lang.Object and getJdbcTypeHandler into a JdbcRefCursorHandler.
            return new JdbcType(JdbcTypeHelper.ORACLE_REFCURSOR_TYPE, precision, scale);
        } else if (sqlType.toUpperCase().startsWith("PL/SQL")) {
            // Oracle PL/SQL type - for refcursor columns etc.
            String plSqlType = sqlType.substring(7).toUpperCase();
            // substring(7) drops the "PL/SQL " prefix together with its space, so PL/SQL RECORD
            // yields RECORD and is handled like a REF CURSOR. PL/SQL BINARY gives INTEGER, and any
            // other suffix is rejected with DbTypeNotSupportedException.
            if (plSqlType.equalsIgnoreCase("BINARY")) 
                return new JdbcType(Types.INTEGER, precision, scale);
            else if (plSqlType.equalsIgnoreCase("REFCURSOR") || plSqlType.equalsIgnoreCase("REF CURSOR")) 
                return new JdbcType(JdbcTypeHelper.ORACLE_REFCURSOR_TYPE, precision, scale);
            else if (plSqlType.equalsIgnoreCase("RECORD")) 
                return new JdbcType(JdbcTypeHelper.ORACLE_REFCURSOR_TYPE, precision, scale);
            else 
                throw new DbTypeNotSupportedException(this, sqlType);
        } else {
            // Names matched by no branch above, for example FLOAT or TIMESTAMP, are left to the
            // base plugin.
            return super.getJdbcType(sqlType, precision, scale);
        }
    }

    @Override
    public String getDefaultJavaType(int jdbcType, int precision, int scale,
            String typeName, DbImportConfig config)
            throws DbTypeNotSupportedException {
        String ret = null;
        // This class's getJdbcType never returns DECIMAL, so this branch applies only to codes
        // supplied by other callers. Example: DECIMAL with precision 22 and scale 0 gives long, or
        // BigDecimal when the import config maps to big object types.
        if (jdbcType == Types.DECIMAL && precision == 22 && scale == 0) {
            // precision 22, scale 0: long unless big object types are configured
            if (config.isMapToBigObjectTypes()) {
                ret = "java.math.BigDecimal";
            } else {
                ret = "long";
            }
        } else if (jdbcType == JdbcTypeHelper.ORACLE_REFCURSOR_TYPE) {
            // Ref cursor parameters and columns are typed as plain Object.
            ret = "java.lang.Object";
        } else if (jdbcType == Types.OTHER)  {
            // datatype could not be identified automatically
            if (typeName.equals("BLOB") || typeName.equals("RAW")) { 
                ret = "byte[]";
            } else if (typeName.equals("CLOB") || typeName.equals("NCLOB")) {
                ret = "java.lang.String";
            } else if (typeName.equals("FLOAT")) {
                ret = "double";
            } else if (typeName.startsWith("TIMESTAMP")) {
                ret = "java.util.Date";
            } else {
                throw new DbTypeNotSupportedException(this, typeName);
            }
        }

        // ret stays null for every code not handled above, and only then is the base mapping
        // consulted.
        if (ret == null) {
            ret = super.getDefaultJavaType(jdbcType, precision, scale, typeName,
                    config);
        }
        return ret;
    }

    @Override
    public String getSequenceExpression(String schemaName, TableDaoColumn column) {
        // Example: schema " APP " and sequence SEQ_ID give SELECT APP.SEQ_ID.NEXTVAL FROM DUAL. A
        // null or blank schema leaves the sequence name unqualified.
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT ");
        if (schemaName != null && schemaName.trim().length() > 0)
            buf.append(schemaName.trim() + ".");
        buf.append(column.getSequenceName() + ".NEXTVAL FROM DUAL");
        return buf.toString();
    }

    @Override
    public boolean supportsSequences() {
        // Sequences are always reported as supported.
        return true;
    }

    /**
     * @see com.evdalor.firestorm.api.database.DbVendorPlugin#getProcedureList(java.sql.Connection, java.lang.String, java.lang.String)
     * 
     * Reads all entries of all_procedures for the schema.
     * 
     * For Oracle 8i the default JDBC metadata lookup is used instead.
     */
    @Override
    public DatabaseObjectId[] getProcedureList(Connection conn,
            String catalog, String schema) throws SQLException {
        String oracleVersion = conn.getMetaData().getDatabaseProductVersion();
        if (logger.isDebugEnabled()) {
            logger.debug("Oracle version: " + oracleVersion);
        }

        // The test is a plain substring match on the version text, so any version string without
        // Oracle8i takes the dictionary path.
        if (oracleVersion.indexOf("Oracle8i") >= 0) {
            return super.getProcedureList(conn, catalog, schema);
        } else {
            PreparedStatement stmt = null;
            try {
                String sql = "SELECT object_name, procedure_name FROM all_procedures where owner = ?";
                List list = new ArrayList();
                stmt = conn.prepareStatement(sql);
                // With a null schema, owner = ? matches no rows, which yields an empty array.
                stmt.setString(1, schema);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    String objectName = rs.getString(1);
                    String procName = rs.getString(2);
                    // TODO create pojo to truly mirror dictionary table
                    if (objectName != null && procName != null) { 
                        // A row with both names becomes an id whose first part is object_name. A
                        // row where either name is null becomes an id with no first part, named by
                        // object_name.
                        DatabaseObjectId id = new DatabaseObjectId(objectName,  schema, procName);
                        list.add(id);
                    } else {
                        DatabaseObjectId id = new DatabaseObjectId(null, schema, objectName);
                        list.add(id);
                    }
                }
                rs.close();
                // Copies the collected ids into a typed array, which is empty when no rows
                // matched.
                DatabaseObjectId[] ret = new DatabaseObjectId[list.size()];
                list.toArray(ret);
                return ret;
            } catch (SQLException e) {
                // The error is logged and rethrown, and the statement is still closed by the
                // finally block.
                logger.error("Failed to retrieve stored procedures", e);
                throw e;
            } finally {
                if (stmt != null)
                    stmt.close();
            }
        }
    }

    /**
     * @see com.evdalor.firestorm.api.database.DbVendorPlugin#reverseEngineerProcedureDetail(Database, Connection, ProcedureDao, DbVendorPlugin, DatabaseMetaData, String, String, DbImportConfig)
     * 
     * This method is used to get Oracle package specific information.
     */
    @Override
    public void reverseEngineerProcedureDetail(
            Database db, Connection conn, ProcedureDao dao,
            DbVendorPlugin plugin, DatabaseMetaData md, String catalog,
            String schema, DbImportConfig config) throws SQLException {
        // call super implementation
        super.reverseEngineerProcedureDetail(db, conn, dao, plugin, md, catalog, schema, config);

        // now retrieve any Oracle package specific details
        logger.debug("Reading Oracle Data Dictionary for " + schema + "." + dao.getSqlName());
        // One statement variable serves both dictionary queries below, and each query closes it in
        // its own finally block.
        PreparedStatement stmt = null;
        try {
            // Only in_out, argument_name, data_type, sequence, data_level, data_precision and
            // data_scale are read below. The loop relies on ORDER BY sequence to find a nested
            // row's parent as the last parameter added.
            String sql = "SELECT package_name, object_name, in_out, argument_name, type_name, type_subname, data_type, position, sequence, pls_type, data_level, data_precision, data_scale FROM all_arguments where owner = ? and object_name = ? and coalesce(package_name, ' ') = ? ORDER BY sequence";
            // Parameters are rebuilt only from the dictionary rows. Errors in this block are
            // logged and swallowed, so a failure part way leaves the list holding only the
            // parameters added so far.
            dao.removeAllParameters();
            stmt = conn.prepareStatement(sql);
            // The owner comes from db.getSchemaName(), not the schema argument. The procedure name
            // is uppercased to match the dictionary. The package keeps apart procedures of the same
            // name in other packages; one outside any package is matched as ' '.
            stmt.setString(1, db.getSchemaName());
            stmt.setString(2, dao.getSqlName().toUpperCase());
            stmt.setString(3, dao.getSqlPackageName() != null ? dao.getSqlPackageName() : " ");
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String inOut = rs.getString(3);
                String argName = rs.getString(4);
                String sqlType = rs.getString(7);
                // sequence is read rather than position
                int sequence = rs.getInt(9);
                int dataLevel = rs.getInt(11);
                // getInt returns 0 for a SQL null, so arguments with no data_precision or
                // data_scale get 0 for both.
                int precision = rs.getInt(12);
                int scale =  rs.getInt(13);

                logger.debug("param=" + argName + ", direction=" + inOut
                    + ", sqltype=" + sqlType + ", sequence=" + sequence + ", level=" + dataLevel);

                // Rows without a name (a function's return value, which the super call set, or the
                // one row of a procedure without arguments) are skipped, and so are the rows below
                // a return value, which come before any argument.
                if (argName == null || dataLevel > 0 && dao.getParameterList().length == 0) {
                    // && binds before ||, so a nameless row is always skipped, while a named
                    // nested row is skipped only while the list is still empty.
                    continue;
                }

                // data_level 0 rows are top-level arguments. Level 1 rows are the fields of a RECORD
                // argument; under a REF CURSOR they are its row type and are ignored. Any level
                // above 2 is dropped silently.
                if (dataLevel == 0) {
                    // primary parameter
                    SqlParameter param = new SqlParameter();
                    param.setSqlName(argName);
                    param.setSqlType(sqlType);
                    param.setPrecision(precision);
                    param.setScale(scale);
                    
                    // REF CURSOR and PL/SQL RECORD arguments both become result-set holders. Each
                    // gets a class-style Java name, the ref-cursor JDBC code and an empty
                    // ProcedureDaoResultSet that later nested rows fill; its Java type is left
                    // unset.
                    if (sqlType.equalsIgnoreCase("REF CURSOR")
                            || sqlType.equalsIgnoreCase("PL/SQL RECORD")) {
                        param.setJavaName(JavaNaming.createJavaClassName(argName));
                        param.setJdbcType(JdbcTypeHelper.ORACLE_REFCURSOR_TYPE);
                        param.setRefcursor(new ProcedureDaoResultSet());
                    } else {
                        param.setJavaName(JavaNaming.createJavaFieldName(argName));
                        // The JDBC code from getJdbcType feeds getDefaultJavaType. An unsupported
                        // name throws, and the catch below logs it, which ends the scan of the
                        // remaining rows.
                        param.setJdbcType(getJdbcType(sqlType, precision, scale).getType());
                        param.setJavaType(getDefaultJavaType(param.getJdbcType(), precision, scale, sqlType, config));
                    }
                    
                    // Any direction other than IN or OUT, such as IN/OUT, is taken as in-out.
                    if (inOut.equalsIgnoreCase("IN")) {
                        param.setDirection(SqlParameter.DIRECTION_IN);
                    } else if (inOut.equalsIgnoreCase("OUT")) {
                        param.setDirection(SqlParameter.DIRECTION_OUT);
                    } else {
                        param.setDirection(SqlParameter.DIRECTION_INOUT);
                    }
                    // Parameters are appended in sequence order, so the last one in the list is
                    // the parent candidate for the next nested row.
                    dao.addParameter(param);
                } else if (dataLevel == 1 && !"PL/SQL RECORD".equalsIgnoreCase(
                        dao.getParameterList()[dao.getParameterList().length - 1].getSqlType())) {
                    // ignore level 1 parameters
                } else if (dataLevel == 1 || dataLevel == 2) {
                    // assume dependent field
                    SqlParameter[] param = dao.getParameterList();
                    // A level-1 or level-2 row becomes a result-set column only when the most
                    // recently added parameter is a REF CURSOR or RECORD. Otherwise it is logged
                    // and skipped.
                    if (param.length > 0 && param[param.length-1].isRefcursor()) {
                        // Reached for a level-1 row under a PL/SQL RECORD or for any level-2 row.
                        // The list is never empty here, because rows above level 0 are skipped
                        // until a first parameter exists.
                        ProcedureDaoResultSet refCursor = param[param.length-1].getRefcursor();
                        SqlColumn col = new SqlColumn();
                        col.setSqlName(argName);
                        col.setSqlType(sqlType);
                        col.setPrecision(precision);
                        col.setScale(scale);
                        col.setJavaName(JavaNaming.createJavaFieldName(argName));
                        // A nested column is typed the same way as a scalar parameter. For
                        // example, a NUMBER field gives Types.NUMERIC and then the base Java type
                        // for NUMERIC.
                        col.setJdbcType(getJdbcType(sqlType, precision, scale).getType());
                        col.setJavaType(getDefaultJavaType(col.getJdbcType(), precision, scale, sqlType, config));
                        refCursor.addColumn(col);
                    } else {
                        logger.warn("Ignoring level 2 parameter " + argName + " - prev parameter not REF CURSOR but " + param[param.length-1].getSqlType());
                    }
                }
            }
            rs.close();
        } catch (Exception e) {
            // Any exception, including DbTypeNotSupportedException, is only logged, so the import
            // carries on to the source lookup.
            logger.error("Failed to retrieve SP parameters", e);
        } finally {
            if (stmt != null)
                stmt.close();
        }
        
        // now get the procedure source
        String sql = "SELECT text FROM all_source WHERE owner = ? AND name = ? AND type = 'PROCEDURE' ORDER BY line";
        // The source lookup uses the owner and uppercased name of the argument query, and covers
        // only type PROCEDURE. Lines are appended with no separator, and no rows gives an empty
        // string.
        try {
            // The first statement was already closed in the finally block above before this
            // variable is reused.
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, db.getSchemaName());
            stmt.setString(2, dao.getSqlName().toUpperCase());
            ResultSet rs = stmt.executeQuery();
            StringBuffer buf = new StringBuffer();
            while (rs.next()) {
                String line = rs.getString(1);
                buf.append(line);
            }
            dao.setImplementationText(buf.toString());
        }
        catch (SQLException e) {
            // A failed source lookup is logged and leaves the implementation text as it was.
            logger.error(e);
        }
        finally {
            if (stmt != null) stmt.close();  
        }
    }

    /**
     * Nothing is read from the connection, and the schema is passed through unchanged.
     */
    public SchemaContext getContext(Connection conn, String schema)
            throws SQLException {
        // no catalog context in Oracle
        return new SchemaContext(null, schema);
    }

    @Override
    public boolean isCatalogRelevant() {
        return false;
    }

    /**
     * The schema is returned wherever a catalog name is asked for, and the catalog argument is
     * ignored.
     */
    public String getCatalogName(String catalog, String schema) {
        return schema;
    }

    @Override
    public String getSqlStatementTerminatingChar() {
        // Each statement in generated scripts ends with a slash on its own line, the form Oracle
        // tools use to run PL/SQL blocks.
        return "\n/\n";
    }
    
    @Override
    public JdbcTypeHandler getJdbcTypeHandler(SqlColumn col) throws DbTypeNotSupportedException, InvalidMappingException {
        // Columns carrying the ref-cursor code get a dedicated handler, and every other JDBC type
        // uses the base handler.
        if (col.getJdbcType() == JdbcTypeHelper.ORACLE_REFCURSOR_TYPE)
            return new JdbcRefCursorHandler();
        else {
            return super.getJdbcTypeHandler(col);
        }
    }
    
    @Override
    public String getColumnInsertUpdatePlaceholder(TableDaoColumn col) {
        // CLOB and BLOB columns are written with the EMPTY_CLOB() and EMPTY_BLOB() SQL functions
        // instead of the base placeholder.
        if (col.getJdbcType() == Types.CLOB) {
            return "EMPTY_CLOB()";
        } else if (col.getJdbcType() == Types.BLOB) {
            return "EMPTY_BLOB()";
        } else
            return super.getColumnInsertUpdatePlaceholder(col);
    }
    
    @Override
    public String getRuntimeDriverClassName() {
        // Derived from the class literal, so the name follows any rename of DBDriverOracle.
        return DBDriverOracle.class.getName();
    }

    @Override
    public String getDaoTemplateFolderName() {
        // Matches the prefix given by the no-argument constructor.
        return "oracle9i";
    }
}
