/*
 * Adapts the shared plugin base to Microsoft Access, matched only by the exact name "access". It
 * supplies a short Access type table and answers default-type and catalog questions with
 * constants. It special-cases COUNTER and CURRENCY when turning SQL names into JDBC types, and it
 * drops catalog and schema before handing table listing and table import to the base class.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.api.JdbcType;
import com.evdalor.firestorm.api.database.DatabaseObjectId;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;
import com.evdalor.firestorm.project.dom.TableDao;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Plugin for Microsoft Access
 *
 */
public class MSAccessPlugin extends  BaseDbPlugin {

	public MSAccessPlugin() {
		super("MSAccess", "msaccess");
	}

	public String getHibernateDialect() {
		return "org.hibernate.dialect.GenericDialect";
	}

	public SqlDataType[] getSupportedTypes() {
		return new SqlDataType[]{
			new SqlDataType("COUNTER","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("NUMBER","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("CURRENCY","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("DATE/TIME","TIMESTAMP", "java.util.Date", false, false),
			new SqlDataType("TEXT","VARCHAR", "java.lang.String", true, false),
			new SqlDataType("MEMO","CLOB", "java.lang.String", true, false),
		};
	}

	/**
	 * Every JDBC type, precision and scale yields TEXT.
	 */
	public String getDefaultSqlType(int jdbcType, int precision, int scale) throws DbTypeNotSupportedException {
		return "TEXT";
	}

	public boolean isCat(boolean isCat, boolean isSchema) {
		return true;
	}

	public String getProductName() {
		return "Microsoft Access";
	}

	/**
	 * Names are compared ignoring case. COUNTER gives INTEGER with a fixed 10 and 0, and CURRENCY
	 * gives NUMERIC with a fixed 12 and 2, in place of the caller's precision and scale. Any other
	 * name goes to the base lookup unchanged.
	 */
	public JdbcType getJdbcType(String sqlType, int precision, int scale) throws DbTypeNotSupportedException {
		if (sqlType.equalsIgnoreCase("COUNTER")) return new JdbcType(Types.INTEGER, 10, 0);
		else if (sqlType.equalsIgnoreCase("CURRENCY")) return new JdbcType(Types.NUMERIC, 12, 2);
		else return super.getJdbcType(sqlType, precision, scale);
	}

	/**
	 * Null gives false. A longer name such as "Microsoft Access" also gives false, because the
	 * test is equality, not containment.
	 */
	public boolean isSuitableFor(String platformName) {
		return platformName!=null && platformName.equalsIgnoreCase("access");
	}

	/**
	 * Catalog and schema are replaced by null here and in reverseEngineerTable, so whatever the
	 * caller passes for them is ignored.
	 */
	public DatabaseObjectId[] getTableList(Connection conn, String catalog, String schema) throws SQLException {
		return super.getTableList(conn, null, null);
	}

	public void reverseEngineerTable(Connection conn, DbImportConfig config, DbVendorPlugin plugin, DatabaseMetaData md, String catalog, String schema, TableDao table) throws SQLException {
		super.reverseEngineerTable(conn, config, plugin, md, null, null, table);
	}
}
