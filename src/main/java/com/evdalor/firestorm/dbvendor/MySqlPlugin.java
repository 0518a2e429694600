/*
 * Adapts the shared vendor plugin base to MySQL. It supplies the table of MySQL type names with
 * their generic SQL and Java types, and maps between JDBC type codes and MySQL type names in both
 * directions. It also writes CREATE TABLE scripts whose column lines carry auto_increment. During
 * import, the base class reads the standard JDBC metadata first, and this class then runs MySQL's
 * DESCRIBE to mark auto-increment columns from its Extra field. Table listing asks the metadata
 * for tables and views and keeps only the requested kinds.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.api.JdbcType;
import com.evdalor.firestorm.api.database.DatabaseObjectId;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.runtime.drivers.DBDriverMySQL;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MySqlPlugin extends BaseDbPlugin {

    /**
     * Within this class it is used only to report a failed DESCRIBE pass, which is logged rather
     * than thrown.
     */
    protected Logger logger = Logger.getLogger(MySqlPlugin.class);


    public MySqlPlugin() {
        super("MySQL", "mysql");
    }

    @Override
    public String getHibernateDialect() {
        return "org.hibernate.dialect.MySQLDialect";
    }

    @Override
    public boolean autoIncrementNotExplicit() {
        return false;
    }

    @Override
    public SqlDataType[] getSupportedTypes() {
        // Each entry gives the MySQL name, the generic SQL type and the Java class, then two
        // flags. Both flags are true only for NUMBER, NUMERIC, DECIMAL and DEC, and the first
        // alone is set for CHAR, VARCHAR, ENUM, FLOAT, BINARY and VARBINARY. Several MySQL names
        // share one generic type, e.g. all four TEXT variants map to CLOB and DATETIME maps to
        // TIMESTAMP.
        return new SqlDataType[]{
            new SqlDataType("CHAR", "CHAR", "java.lang.String", true, false),
            new SqlDataType("VARCHAR", "VARCHAR", "java.lang.String", true, false),
            new SqlDataType("ENUM", "VARCHAR", "java.lang.String", true, false),
            new SqlDataType("BIT", "SMALLINT", "java.lang.Short", false, false),
            new SqlDataType("INTEGER", "INTEGER", "java.lang.Integer", false, false),
            new SqlDataType("INT", "INTEGER", "java.lang.Integer", false, false),
            new SqlDataType("TINYINT", "TINYINT", "java.lang.Integer", false, false),
            new SqlDataType("SMALLINT", "SMALLINT", "java.lang.Integer", false, false),
            new SqlDataType("MEDIUMINT", "INTEGER", "java.lang.Integer", false, false),
            new SqlDataType("BIGINT", "BIGINT", "java.lang.Long", false, false),
            new SqlDataType("FLOAT", "FLOAT", "java.lang.Float", true, false),
            new SqlDataType("REAL", "REAL", "java.lang.Double", false, false),
            new SqlDataType("DOUBLE", "DOUBLE", "java.lang.Double", false, false),
            new SqlDataType("DOUBLE PRECISION", "DOUBLE", "java.lang.Double", false, false),
            new SqlDataType("NUMBER", "NUMERIC", "java.math.BigDecimal", true, true),
            new SqlDataType("NUMERIC", "NUMERIC", "java.math.BigDecimal", true, true),
            new SqlDataType("DECIMAL", "NUMERIC", "java.math.BigDecimal", true, true),
            new SqlDataType("DEC", "NUMERIC", "java.math.BigDecimal", true, true),
            new SqlDataType("BOOL", "BOOLEAN", "java.lang.Boolean", false, false),
            new SqlDataType("DATE", "DATE", "java.util.Date", false, false),
            new SqlDataType("TIME", "TIME", "java.util.Date", false, false),
            new SqlDataType("DATETIME", "TIMESTAMP", "java.util.Date", false, false),
            new SqlDataType("TIMESTAMP", "TIMESTAMP", "java.util.Date", false, false),
            new SqlDataType("YEAR", "SMALLINT", "java.lang.Integer", false, false),
            new SqlDataType("BINARY", "BINARY", "byte[]", true, false),
            new SqlDataType("VARBINARY", "BINARY", "byte[]", true, false),
            new SqlDataType("BLOB", "BLOB", "byte[]", false, false),
            new SqlDataType("TINYBLOB", "BLOB", "byte[]", false, false),
            new SqlDataType("MEDIUMBLOB", "BLOB", "byte[]", false, false),
            new SqlDataType("LONGBLOB", "BLOB", "byte[]", false, false),
            new SqlDataType("TEXT", "CLOB", "java.lang.String", false, false),
            new SqlDataType("TINYTEXT", "CLOB", "java.lang.String", false, false),
            new SqlDataType("MEDIUMTEXT", "CLOB", "java.lang.String", false, false),
            new SqlDataType("LONGTEXT", "CLOB", "java.lang.String", false, false),
        };
    }

    /**
     * Precision and scale are ignored and nothing is thrown, so any code outside the listed cases,
     * such as Types.BINARY or Types.BLOB, becomes BLOB. Types.NUMERIC yields NUMBER, which the
     * supported-types table maps to NUMERIC.
     */
    public String getDefaultSqlType(int type, int precision, int scale) throws DbTypeNotSupportedException {
        switch (type) {
            case Types.BIT:             return "SMALLINT";
            case Types.TINYINT:         return "TINYINT";
            case Types.SMALLINT:        return "SMALLINT";
            case Types.INTEGER:         return "INTEGER";
            case Types.BIGINT:          return "BIGINT";
            case Types.FLOAT:           return "FLOAT";
            case Types.REAL:            return "REAL";
            case Types.DOUBLE:          return "DOUBLE";
            case Types.NUMERIC:         return "NUMBER";
            case Types.DECIMAL:         return "DECIMAL";
            case Types.CHAR:            return "CHAR";
            case Types.VARCHAR:         return "VARCHAR";
            case Types.LONGVARCHAR:     return "TEXT";
            case Types.DATE:            return "DATE";
            case Types.TIME:            return "TIME";
            case Types.TIMESTAMP:       return "TIMESTAMP";
            case Types.CLOB:            return "TEXT";
            default:                    return "BLOB";
        }
    }

    @Override
    public JdbcType getJdbcType(String sqlType, int precision, int scale) throws DbTypeNotSupportedException {
        // Matching is case-insensitive and uses only the first word, so "bigint unsigned" becomes
        // BIGINT and yields Types.BIGINT. A name with no space, or one starting with a space, is
        // compared whole.
        String type = sqlType.toUpperCase();
        int firstSpace = sqlType.indexOf(' ');
        if (firstSpace>0) type = type.substring(0, firstSpace);
        // MEDIUMINT is widened to Types.BIGINT here.
        if (type.equals("MEDIUMINT") || type.equals("BIGINT")) {
            return new JdbcType(Types.BIGINT, precision, scale);
        }
        else if (type.equals("FLOAT") || type.equals("FLOAT UNSIGNED")) {
            return new JdbcType(Types.FLOAT, precision, scale);
        }
        else if (type.equals("BLOB") || type.equals("TINYBLOB") || type.equals("MEDIUMBLOB") || type.equals("LONGBLOB")) {
            return new JdbcType(Types.BLOB, precision, scale);
        }
        else if (type.equals("TEXT") || type.equals("TINYTEXT") || type.equals("MEDIUMTEXT") || type.equals("LONGTEXT")) {
            return new JdbcType(Types.LONGVARCHAR, precision, scale);
        }
        else if (type.equals("BOOLEAN")) {
            return new JdbcType(Types.BIT, precision, scale);
        }
        else if (type.equals("CHAR")) {
            return new JdbcType(Types.CHAR, precision, scale);
        }
        else if (type.equals("DATE")) {
            return new JdbcType(Types.DATE, precision, scale);
        }
        else if (type.equals("TIME")) {
            return new JdbcType(Types.TIME, precision, scale);
        }
        else if (type.equals("TIMESTAMP")) {
            return new JdbcType(Types.TIMESTAMP, precision, scale);
        }
        else if (type.equals("DATETIME")) {
            return new JdbcType(Types.TIMESTAMP, precision, scale);
        }
        else if (type.equals("YEAR")) {
            return new JdbcType(Types.SMALLINT, precision, scale);
        }
        else {
            // Names not matched above, such as INT, VARCHAR or DECIMAL, go to the base mapping
            // with the original, untruncated string.
            return super.getJdbcType(sqlType, precision, scale);
        }
    }

    @Override
    protected void reverseEngineerTableColumns(Connection conn, DbImportConfig config, DbVendorPlugin plugin, DatabaseMetaData md,
                                               String catalog, String schema, TableDao table) throws SQLException {
        // The base pass runs first so the table's columns exist before the DESCRIBE rows are
        // matched to them by name.
        super.reverseEngineerTableColumns(conn, config, plugin, md, catalog, schema, table);
        ResultSet rs = null;
        try {
            // Switches the connection's current database so DESCRIBE resolves table.getSqlName()
            // there. The catalog wins over the schema, and with neither set the current database
            // is kept.
            if (catalog!=null) {
                conn.createStatement().execute("use " + catalog);
            }
            else if (schema!=null) {
                conn.createStatement().execute("use " + schema);
            }
            rs = conn.createStatement().executeQuery("describe " + table.getSqlName());
            while (rs.next()) {
                // column 6 of DESCRIBE is the Extra field, which flags auto_increment
                String colName = rs.getString(1);
                String extra   = rs.getString(6);
                // Rows whose name matches no column are skipped. The substring test means
                // "auto_increment" in any case, even among other Extra text, sets the flag.
                TableDaoColumn col = table.getColumn(colName);
                if (col!=null && extra.toUpperCase().indexOf("AUTO_INCREMENT")>=0) {
                    col.setAutoIncrement(true);
                }
            }
        }
        catch (SQLException e) {
            // The failure is swallowed, so import goes on with what the base pass read plus any
            // flags already set.
            logger.error("Failed to reverse-engineer MySQL-specific information");
        }
        finally {
            if (rs!=null) rs.close();
        }
    }

    @Override
    public boolean supportsAutoIncrement() {
        // Works with getSqlColumnDeclaration, which emits auto_increment for flagged columns, and
        // with the DESCRIBE pass that sets that flag on import.
        return true;
    }

    @Override
    public void writeCreateTable(PrintWriter w, TableDao table) {
        // Writes one column per line, then an optional primary key clause, then the closing
        // parenthesis and a blank line.
        w.println("CREATE TABLE " + table.getSqlName() + "(");
        TableDaoColumn [] col = table.getColumnList();
        for (int i=0; i<col.length; i++) {
            StringBuffer buf = new StringBuffer();
            buf.append(getSqlColumnDeclaration(col[i]));
            // A comma follows every column except the last one when no key clause comes after it.
            // For example, columns id and name with key id give "id ...," then "name ...," then
            // "primary key (id)".
            if (i+1<col.length || table.hasPrimaryKey()) buf.append(",");
            w.println(buf.toString());
        }
        if (table.hasPrimaryKey()) {
            StringBuffer buf = new StringBuffer();
            buf.append("primary key (");
            TableDaoColumn [] pk = table.getPrimaryKeyColumnList();
            // Key columns are joined with ", " in the order getPrimaryKeyColumnList returns them.
            for (int i=0; i<pk.length; i++) {
                if (i>0) buf.append(", ");
                buf.append(pk[i].getSqlName());
            }
            buf.append(")");
            w.println(buf.toString());
        }
        w.println(");");
        w.println();
    }

    @Override
    public String getSqlColumnDeclaration(TableDaoColumn col) {
        // Feeds each column line of writeCreateTable, so an auto-increment column reads as the
        // base declaration followed by " auto_increment".
        String decl = super.getSqlColumnDeclaration(col);
        if (col.isAutoIncrement()) decl += " auto_increment";
        return decl;
    }

    @Override
    public String getDefaultNamePattern() {
        // "%" is the JDBC metadata wildcard that matches every name.
        return "%";
    }

    @Override
    public boolean isSchemaRelevant() {
        return false;
    }

    @Override
    protected DatabaseObjectId[] getObjectList(Connection conn, String catalog, String schema, String[] objectType) throws SQLException {
        DatabaseMetaData md = conn.getMetaData();
        ResultSet rs = null;
        try {
            // Tables and views are always requested, then filtered by objectType
            // case-insensitively. The break stops a row being added twice when objectType repeats
            // a kind, and an empty objectType yields an empty array.
            rs = md.getTables(catalog, schema, null, new String[]{"TABLE", "VIEW"});
            List list = new ArrayList();
            while (rs.next()) {
                String tableCat = rs.getString(1);
                String tableSchema = rs.getString(2);
                String tableName = rs.getString(3);
                String tableType = rs.getString(4);
                for (int i=0; i<objectType.length; i++) {
                    if (tableType.equalsIgnoreCase(objectType[i])) {
                        list.add(new DatabaseObjectId(tableCat, tableSchema, tableName));
                        break;
                    }
                }
            }
            DatabaseObjectId [] ret = new DatabaseObjectId[list.size()];
            list.toArray(ret);
            return ret;
        }
        finally {
            // Runs even when reading the metadata fails; the SQLException still propagates to the
            // caller.
            close(rs);
        }
    }

    @Override
    public String getRuntimeDriverClassName() {
        // The name is taken from the class itself, so renaming DBDriverMySQL keeps this value in
        // step.
        return DBDriverMySQL.class.getName();
    }

}
