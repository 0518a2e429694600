/*
 * Adapts the shared plugin base to Sybase, with name matching, a type table, catalog-qualified
 * object names and a Hibernate dialect name. reverseEngineerProcedureDetail lets the base fill the
 * ProcedureDao first. It then switches the connection to the given catalog and strips any ;number
 * suffix from the procedure name. Finally it joins the procedure's source rows from sysobjects and
 * syscomments into the dao's implementation text. The catalog switch is made on the caller's
 * connection and is not reverted here, so later work on that connection runs in that catalog.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ProcedureDao;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Provides support for the Sybase database platform.
 */
public class SybasePlugin extends BaseDbPlugin {

    public SybasePlugin() {
        super("Sybase", "sybase");
    }

    public String getHibernateDialect() {
        return "org.hibernate.dialect.SybaseAnywhereDialect";
    }

    public SqlDataType[] getSupportedTypes() {
        // Entries mix JDBC type names given as strings with java.sql.Types constants, so both
        // SqlDataType constructor forms are used. TIME is carried as TIMESTAMP, and DATE, TIME and
        // TIMESTAMP all map to java.util.Date.
        return new SqlDataType[] {
            new SqlDataType("BIT",        "SMALLINT",    "java.lang.Short",     false, false),
            new SqlDataType("INT",        "INTEGER",     "java.lang.Integer",   false, false),
            new SqlDataType("INTEGER",    "INTEGER",     "java.lang.Integer",   false, false),
            new SqlDataType("TINYINT",    "TINYINT",     "java.lang.Integer",   false, false),
            new SqlDataType("SMALLINT",   "SMALLINT",    "java.lang.Integer",   false, false),
            new SqlDataType("BIGINT",     "BIGINT",      "java.lang.Long",      false, false),
            new SqlDataType("NUMERIC",    "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("DECIMAL",    "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("DEC",        "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("MONEY",      "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("SMALLMONEY", "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("FLOAT",      "FLOAT",       "java.lang.Float",      true, false),
            new SqlDataType("REAL",       "REAL",        "java.lang.Double",    false, false),
            new SqlDataType("DOUBLE",     "DOUBLE",      "java.lang.Double",    false, false),
            new SqlDataType("DATE",       Types.DATE,    "java.util.Date",      false, false),
            new SqlDataType("DATETIME",   Types.TIMESTAMP, "java.util.Date",    false, false),
            new SqlDataType("SMALLDATETIME", Types.TIMESTAMP, "java.util.Date", false, false),
            new SqlDataType("TIME",       Types.TIMESTAMP, "java.util.Date",    false, false),
            new SqlDataType("TIMESTAMP",  Types.TIMESTAMP, "java.util.Date",    false, false),
            new SqlDataType("CHAR",       Types.CHAR,    "java.lang.String",     true, false),
            new SqlDataType("CHARACTER",  Types.CHAR,    "java.lang.String",     true, false),
            new SqlDataType("VARCHAR",    Types.VARCHAR, "java.lang.String",     true, false),
            new SqlDataType("TEXT",       Types.CLOB,    "java.lang.String",     false, false),
            new SqlDataType("NCHAR",      Types.CHAR,    "java.lang.String",     true, false),
            new SqlDataType("NVARCHAR",   Types.VARCHAR, "java.lang.String",     true, false),
            new SqlDataType("NTEXT",      Types.CLOB,    "java.lang.String",     false, false),
            new SqlDataType("BINARY",     Types.BINARY,  "byte[]",               true, false),
            new SqlDataType("VARBINARY",  Types.BINARY,  "byte[]",               true, false),
            new SqlDataType("IMAGE",      Types.BINARY,  "byte[]",               false, false),
            new SqlDataType("LONG VARCHAR", Types.LONGVARCHAR, "java.lang.String", true, false),
        };
    }

    public boolean isSuitableFor(String platformName) {
        // Either phrase anywhere in the name qualifies, ignoring case. So "Adaptive Server
        // Enterprise" matches even without the word sybase.
        return platformName.toLowerCase().indexOf("adaptive server")>=0
                || platformName.toLowerCase().indexOf("sybase")>=0;
    }

    /**
     * For Sybase, we reverse-engineer the stored procedure source code from
     * the system table SYSCOMMENTS.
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
        // The base step runs first, so only the implementation text is added afterwards.
        super.reverseEngineerProcedureDetail(db, conn, dao, plugin, md, catalog, schema, config);

        // Sybase stores source code for procedures as
        // separate entries for each LINE in the procedure
        String sql;

            // type 'P' limits the join to stored procedures, and ordering by colid returns the
            // source pieces in stored order. No catalog prefix is given, so the tables come from
            // whichever database is current.
            sql = "SELECT sysobjects.id, sysobjects.colid, "
                        + "sysobjects.name, syscomments.text "
                        + "FROM sysobjects INNER JOIN syscomments ON sysobjects.id = syscomments.id "
                        + "WHERE sysobjects.type='P' AND sysobjects.name = ? "
                        + "ORDER BY sysobjects.id, sysobjects.colid";

        PreparedStatement stmt = null;
        try {
            logger.debug("Changing schema to " + catalog);
            // The use command must run before the query, because the query reads the system tables
            // of the current database.
            conn.createStatement().execute("use " + catalog);
            String procName = dao.getSqlName();
            // A procedure name may carry a ;number group suffix, and only the part before the
            // first semicolon is matched. For example, in "get_orders;1" pos is 10, so
            // "get_orders" is bound. Because the test is pos > 0, a name starting with ';' stays
            // whole.
            int pos = procName.indexOf(';');
            if (pos > 0) {
                procName = procName.substring(0, pos);
                logger.debug("procName=" + procName);
            }
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, procName);
            ResultSet rs = stmt.executeQuery();
            StringBuffer buf = new StringBuffer();
            // Lines are appended in colid order with no separator, so a procedure with no rows
            // gives an empty string.
            while (rs.next()) {
                String line = rs.getString(4);
                logger.debug("LINE=" + line);
                buf.append(line);
            }
            // Closed here on the normal path; the finally block closes the statement.
            rs.close();
            dao.setImplementationText(buf.toString());
        } catch (SQLException e) {
            // Any failure, including the catalog switch, is logged and not rethrown. The base
            // step's work stays, and the implementation text is left unset.
            logger.error("Failed to reverse-engineer Sybase specific information", e);
        } finally {
            close(stmt);
        }
    }

    public String getObjectName(Database db, String object) {
        String catalog = db.getCatalogName();
        if (catalog != null && catalog.trim().length()!=0) {
            // Same rule as for SQL Server: the trimmed catalog, two dots, then the trimmed object.
            // For example, catalog "pubs" and object "titles" give "pubs..titles". A blank catalog
            // returns the object as given.
            return catalog.trim() + ".." + object.trim();
        }
        return object;
    }

}
