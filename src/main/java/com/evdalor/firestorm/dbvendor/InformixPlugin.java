/*
 * Describes Informix to the shared plugin base with the Hibernate Informix dialect and a fixed
 * column-type table. Platform matching and all other answers are left to the base class.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;

/**
 * Plugin for Informix
 *
 */
public class InformixPlugin extends BaseDbPlugin {
	public InformixPlugin() {
		super("Informix","informix");
	}

	public String getHibernateDialect() {
		return "org.hibernate.dialect.InformixDialect";
	}

	/**
	 * Many Informix spellings are folded together. NCHAR and CHARACTER become CHAR, LVARCHAR and
	 * NVARCHAR become VARCHAR, and MONEY and DEC join NUMERIC with BigDecimal. Every floating
	 * name, DOUBLE PRECISION included, becomes FLOAT with Float, and the integer names from
	 * SMALLINT through SERIAL8 become INTEGER with Integer. TEXT, BLOB and BYTE set neither flag,
	 * and only NUMERIC, DECIMAL, DEC and MONEY set both. A new array is returned on each call.
	 */
	public SqlDataType[] getSupportedTypes() {
		return new SqlDataType[]{
			new SqlDataType("CHAR","CHAR", "java.lang.String", true, false),
			new SqlDataType("NCHAR","CHAR", "java.lang.String", true, false),
			new SqlDataType("CHARACTER","CHAR", "java.lang.String", true, false),
			new SqlDataType("VARCHAR","VARCHAR", "java.lang.String", true, false),
			new SqlDataType("LVARCHAR","VARCHAR", "java.lang.String", true, false),
			new SqlDataType("NVARCHAR","VARCHAR", "java.lang.String", true, false),
			new SqlDataType("TEXT","CLOB", "java.lang.String", false, false),
			new SqlDataType("BLOB","BLOB", "byte[]", false, false),
			new SqlDataType("BYTE","BLOB", "byte[]", false, false),
			new SqlDataType("BOOLEAN","BOOLEAN", "java.lang.Boolean", false, false),
			new SqlDataType("DATE","DATE", "java.util.Date", false, false),
			new SqlDataType("DATETIME","TIMESTAMP", "java.util.Date", false, false),
			new SqlDataType("NUMERIC","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("DECIMAL","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("DEC","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("MONEY","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("REAL","FLOAT", "java.lang.Float", false, false),
			new SqlDataType("SMALLFLOAT","FLOAT", "java.lang.Float", false, false),
			new SqlDataType("FLOAT","FLOAT", "java.lang.Float", false, false),
			new SqlDataType("DOUBLE PRECISION","FLOAT", "java.lang.Float", false, false),
			new SqlDataType("SMALLINT","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("INT","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("INTEGER","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("INT8","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("SERIAL","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("SERIAL8","INTEGER", "java.lang.Integer", false, false),
		};
	}

}
