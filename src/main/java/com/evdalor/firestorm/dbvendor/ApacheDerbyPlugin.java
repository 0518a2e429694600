/*
 * Describes Apache Derby to the shared plugin base. It claims platform names containing "derby"
 * and names the Hibernate Derby dialect. It lists Derby column types with their generic type and
 * Java class, and it reports statement and key-generation features as fixed constants.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.dbvendor.derby.types.DerbyCharForBitDataType;
import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;

/**
 * Plugin for Apache Derby (aka JavaDB)
 *
 */
public class ApacheDerbyPlugin  extends BaseDbPlugin {

	public ApacheDerbyPlugin() {
		super("Apache Derby", "derby");
	}

	/**
	 * Matches ignoring case anywhere in the name: "Apache Derby" lowers to "apache derby", "derby"
	 * is found at index 7, and the result is true.
	 */
	public boolean isSuitableFor(String platformName) {
		return platformName.toLowerCase().indexOf("derby")>=0;
	}

	public String getHibernateDialect() {
		return "org.hibernate.dialect.DerbyDialect";
	}

	/**
	 * A new array is built on every call. CHAR FOR BIT DATA comes from its own class, and the last
	 * two flags are both true only for DECIMAL and NUMERIC.
	 */
	public SqlDataType[] getSupportedTypes() {
		return new SqlDataType[]{
			new SqlDataType("BIGINT","INTEGER", "java.lang.Long", false, false),
			new DerbyCharForBitDataType(),
			new SqlDataType("BLOB","BLOB", "byte[]", true, false),
			new SqlDataType("CHAR","CHAR", "java.lang.String", true, false),
			new SqlDataType("CLOB","CLOB", "java.lang.String", true, false),
			new SqlDataType("DATE","DATE", "java.util.Date", false, false),
			new SqlDataType("DECIMAL","DECIMAL", "java.math.BigDecimal", true, true),
			new SqlDataType("DOUBLE","DOUBLE", "java.lang.Double", false, false),
			new SqlDataType("FLOAT","REAL", "java.lang.Float", false, false),
			new SqlDataType("INTEGER","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("VARCHAR","VARCHAR", "java.lang.String", true, false),
			new SqlDataType("LONG VARCHAR","LONGVARCHAR", "java.lang.String", false, false),
			new SqlDataType("LONG VARCHAR FOR BIT DATA","BINARY", "byte[]", false, false),
			new SqlDataType("NUMERIC","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("REAL","REAL", "java.lang.Float", false, false),
			new SqlDataType("SMALLINT","SMALLINT", "java.lang.Integer", false, false),
			new SqlDataType("TIME","TIME", "java.util.Date", false, false),
			new SqlDataType("TIMESTAMP","TIMESTAMP", "java.util.Date", false, false),
		};
	}

	public String getSqlStatementTerminatingChar() {
		return ";";
	}

	/**
	 * Keys are reported as auto-increment columns that are not updateable, and sequences are
	 * reported as unsupported.
	 */
	public boolean supportsAutoIncrement() {
		return true;
	}

	public boolean autoIncrementUpdateable() {
		return false;
	}

	public boolean supportsSequences() {
		return false;
	}

}
