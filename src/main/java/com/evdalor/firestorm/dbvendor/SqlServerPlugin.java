/*
 * Adapts the shared plugin base to SQL Server. It recognises the platform from its reported name,
 * maps native column types to JDBC and Java types, and qualifies object names with the catalog.
 * Two base operations are extended, each by calling the base first and then adding to its result.
 * constructSqlInsert appends an identity query when any column auto-increments.
 * reverseEngineerProcedureDetail reads the procedure source from the system tables into the same
 * ProcedureDao. The remaining methods return fixed answers, such as the go batch separator and the
 * capability flags.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Plugin vendor support for Microsoft SQL Server.
 *
 */
public class SqlServerPlugin extends BaseDbPlugin {

    public SqlServerPlugin() {
        super("SQL Server", "sqlserver");
    }

    public String getHibernateDialect() {
        return "org.hibernate.dialect.SQLServerDialect";
    }

    public SqlDataType[] getSupportedTypes() {
        // Built fresh on each call. UNIQUEIDENTIFIER appears in this table and is carried as a
        // VARCHAR string. BIT maps to the primitive name byte rather than a wrapper class.
        return new SqlDataType[] {
            new SqlDataType("BIT",        "SMALLINT",    "byte",                 false, false),
            new SqlDataType("INT",        "INTEGER",     "java.lang.Integer",   false, false),
            new SqlDataType("TINYINT",    "TINYINT",     "java.lang.Integer",   false, false),
            new SqlDataType("SMALLINT",   "SMALLINT",    "java.lang.Integer",   false, false),
            new SqlDataType("BIGINT",     "BIGINT",      "java.lang.Long",      false, false),
            new SqlDataType("NUMERIC",    "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("DECIMAL",    "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("MONEY",      "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("SMALLMONEY", "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("FLOAT",      "FLOAT",       "java.lang.Float",      true, false),
            new SqlDataType("REAL",       "REAL",        "java.lang.Double",    false, false),
            new SqlDataType("DATETIME",   "TIMESTAMP",   "java.util.Date",      false, false),
            new SqlDataType("SMALLDATETIME", "TIMESTAMP", "java.util.Date",      false, false),
            new SqlDataType("CHAR",       "CHAR",        "java.lang.String",     true, false),
            new SqlDataType("VARCHAR",    "VARCHAR",     "java.lang.String",     true, false),
            new SqlDataType("TEXT",       "CLOB",        "java.lang.String",    false, false),
            new SqlDataType("NCHAR",      "CHAR",        "java.lang.String",     true, false),
            new SqlDataType("NVARCHAR",   "VARCHAR",     "java.lang.String",     true, false),
            new SqlDataType("NTEXT",      "CLOB",        "java.lang.String",    false, false),
            new SqlDataType("UNIQUEIDENTIFIER", "VARCHAR", "java.lang.String",   false, false),
            new SqlDataType("BINARY",     "BINARY",      "byte[]",               true, false),
            new SqlDataType("VARBINARY",  "BINARY",      "byte[]",               true, false),
            new SqlDataType("IMAGE",      "BINARY",      "byte[]",               false, false)
        };
    }

    public boolean isSuitableFor(String platformName) {
        // A null name returns false before either lower-casing call runs. Either word anywhere in
        // the name qualifies, ignoring case, so "Microsoft SQL Server" matches on both tests.
        return platformName != null && (platformName.toLowerCase().indexOf("microsoft") >= 0
                                        || platformName.toLowerCase().indexOf("sql server") >= 0);
    }

    public String getObjectName(Database db, String object) {
        // A catalog that is null, empty or only spaces falls through to return the object name as
        // given.
        String catalog = db.getCatalogName();
        if (catalog != null && catalog.trim().length()!=0) {
            // Both parts are trimmed and joined by two dots, which leaves the middle schema part
            // empty. For example, catalog " sales " and object "orders" give "sales..orders".
            return catalog.trim() + ".." + object.trim();
        }
        return object;
    }

    public boolean autoIncrementNotExplicit() {
        // A constant answer for this platform; nothing in this class reads it, so it only informs
        // callers of the plugin.
        return true;
    }

    public boolean autoIncrementUpdateable() {
        return false;
    }

    public String constructSqlInsert(Database db, TableDao dao) {
        // If table is auto-increment, we need to add a "SELECT @@IDENTITY"
        // statement to pick up the value
        boolean hasIdentityColumn = false;
        // The scan stops at the first auto-increment column, since one is enough. A table with no
        // columns leaves the flag false and the base SQL unchanged.
        TableDaoColumn[] column = dao.getColumnList();
        for (int i = 0; i < column.length; i++) {
            if (column[i].isAutoIncrement()) {
                hasIdentityColumn =  true;
                break;
            }
        }
        // The base builds the INSERT text first. This override only ever appends to that text and
        // never rewrites it.
        String sql = super.constructSqlInsert(db, dao);
        if (hasIdentityColumn) {
            // The semicolon lets the same statement text also return the last identity value
            // generated in the session, which gives callers the new auto-increment key. For
            // example, base text X becomes "X;SELECT @@IDENTITY".
            sql += ";SELECT @@IDENTITY";
        }
        return sql;
    }

    /**
     * Reverse-engineers a specified procedure for the specified database.
     */
    public void reverseEngineerProcedureDetail(Database db,
                                               Connection conn,
                                               ProcedureDao dao,
                                               DbVendorPlugin plugin,
                                               DatabaseMetaData md,
                                               String catalog,
                                               String schema,
                                               DbImportConfig config)
            throws SQLException {
        // The base step runs first, so this method only adds implementation text on top of
        // whatever the base already set on the dao.
        super.reverseEngineerProcedureDetail(db, conn, dao, plugin, md, catalog, schema, config);
        // Microsoft SQL Server stores source code for procedures as
        // separate entries for each LINE in the procedure
        String sql = "USE " + catalog + "; SELECT sysobjects.id, sysobjects.colid, "
                    + "sysobjects.name, syscomments.text "
                    + "FROM sysobjects INNER JOIN syscomments ON sysobjects.id = syscomments.id "
                    + "WHERE sysobjects.xtype='P' AND sysobjects.name = ? "
                    + "ORDER BY sysobjects.id, sysobjects.colid";
        // The statement switches to the catalog with USE and then selects in the same text,
        // because sysobjects and syscomments are per-database. xtype 'P' limits the rows to stored
        // procedures, and ordering by colid keeps the source pieces in their stored sequence.
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            // The procedure name is bound as a parameter rather than joined into the SQL text.
            stmt.setString(1, dao.getSqlName());
            rs = stmt.executeQuery();
            StringBuffer buf = new StringBuffer();
            while (rs.next()) {
                // Pieces are joined with no separator, so the text comes back exactly as it was
                // split. A procedure with no rows yields an empty string.
                buf.append(rs.getString(4));
            }
            dao.setImplementationText(buf.toString());
        } catch (SQLException e) {
            // The failure is logged and not rethrown, even though the method declares
            // SQLException. The base step's work stays in place and the implementation text is
            // left unset.
            logger.error("Failed to reverse-engineer procedure text", e);
        } finally {
            // Runs on both paths, closing the result set before the statement that produced it.
            close(rs);
            close(stmt);
        }
    }

    /**
     * The prefix test is case-sensitive: "dt_properties" counts as a system object, but "DT_props"
     * does not.
     */
    public boolean isSystemObject(String name) {
        // Microsoft SQL Server tends to add it's own system tables starting with "dt_"
        return name.startsWith("dt_");
    }

    /**
     * Gets the character to use between SQL statements (specific to this DB plugin).
     * @return following character for SQL Server
     */
    public String getSqlStatementTerminatingChar() {
        // go is a batch separator that SQL Server tools recognise only when it stands alone on a
        // line, hence the newline on each side.
        return "\ngo\n";
    }

    public boolean isCatalogRelevant() {
        // Catalog relevance matches getObjectName, which qualifies names with the catalog.
        return true;
    }

    public boolean isSchemaRelevant() {
        return true;
    }

    public boolean supportsAutoIncrement() {
        // Declared true, in line with the identity handling in constructSqlInsert.
        return true;
    }

    public String getDaoTemplateFolderName() {
        // Returns the same text as the second constructor argument, but as a separate method.
        return "sqlserver";
    }

}
