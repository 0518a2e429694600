/*
 * Provides the fallback platform description: it accepts every platform name and has the largest
 * type table among these plugins. That table folds many spellings onto a smaller set of generic
 * types: MEDIUMINT and INT become INTEGER, every BLOB size becomes BLOB with byte[], and the TEXT
 * variants become CLOB with String. The dialect is Hibernate's generic one, and all other
 * behaviour comes from the base class.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;

/**
 * Will work with any database platform using plain JDBC.
 *
 */
public class GenericDbPlugin extends BaseDbPlugin {
	public GenericDbPlugin() {
		super("Generic JDBC","generic");
	}

	public String getHibernateDialect() {
		return "org.hibernate.dialect.GenericDialect";
	}

	/**
	 * The last two flags are both true only for the exact-numeric names NUMERIC, NUMBER, DECIMAL
	 * and DEC. The first flag alone is set for CHAR, VARCHAR, FLOAT, BINARY and VARBINARY. BIT
	 * maps to SMALLINT with java.lang.Short, while YEAR maps to SMALLINT with Integer.
	 */
	public SqlDataType[] getSupportedTypes() {
		return new SqlDataType[]{
			new SqlDataType("CHAR","CHAR", "java.lang.String", true, false),
			new SqlDataType("VARCHAR","VARCHAR", "java.lang.String", true, false),
			new SqlDataType("BIT","SMALLINT", "java.lang.Short", false, false),
			new SqlDataType("INTEGER","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("INT","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("TINYINT","TINYINT", "java.lang.Integer", false, false),
			new SqlDataType("SMALLINT","SMALLINT", "java.lang.Integer", false, false),
			new SqlDataType("MEDIUMINT","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("BIGINT","BIGINT", "java.lang.Long", false, false),
			new SqlDataType("FLOAT","FLOAT", "java.lang.Float", true, false),
			new SqlDataType("REAL","REAL", "java.lang.Double", false, false),
			new SqlDataType("DOUBLE","DOUBLE", "java.lang.Double", false, false),
			new SqlDataType("DOUBLE PRECISION","DOUBLE", "java.lang.Double", false, false),
			new SqlDataType("NUMERIC","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("NUMBER","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("DECIMAL","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("DEC","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("BOOL","BOOLEAN", "java.lang.Boolean", false, false),
			new SqlDataType("DATE","DATE", "java.util.Date", false, false),
			new SqlDataType("TIME","TIME", "java.util.Date", false, false),
			new SqlDataType("DATETIME","TIMESTAMP", "java.util.Date", false, false),
			new SqlDataType("TIMESTAMP","TIMESTAMP", "java.util.Date", false, false),
			new SqlDataType("YEAR","SMALLINT", "java.lang.Integer", false, false),
			new SqlDataType("BINARY","BINARY", "byte[]", true, false),
			new SqlDataType("VARBINARY","BINARY", "byte[]", true, false),
			new SqlDataType("BLOB","BLOB", "byte[]", false, false),
			new SqlDataType("TINYBLOB","BLOB", "byte[]", false, false),
			new SqlDataType("MEDIUMBLOB","BLOB", "byte[]", false, false),
			new SqlDataType("LONGBLOB","BLOB", "byte[]", false, false),
			new SqlDataType("CLOB","CLOB", "java.lang.String", false, false),
			new SqlDataType("TEXT","CLOB", "java.lang.String", false, false),
			new SqlDataType("TINYTEXT","CLOB", "java.lang.String", false, false),
			new SqlDataType("MEDIUMTEXT","CLOB", "java.lang.String", false, false),
			new SqlDataType("LONGTEXT","CLOB", "java.lang.String", false, false),
		};
	}

	/**
	 * Returns true for any name, null included, because the argument is never read.
	 */
	public boolean isSuitableFor(String  platformName) {
		return true;
	}

}
