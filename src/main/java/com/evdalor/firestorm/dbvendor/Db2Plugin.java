/*
 * Describes DB2 to the shared plugin base with the Hibernate DB2 dialect, a fixed table of DB2
 * column types with their generic type and Java class, and sequence support. Because sequences are
 * reported as supported, getSequenceExpression builds the statement that fetches a column's next
 * sequence value from the column's sequence name and an optional schema.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

/**
 * Plugin for DB2
 *
 */
public class Db2Plugin extends BaseDbPlugin {

	public Db2Plugin() {
		super("DB2", "db2");
	}

	public String getHibernateDialect() {
		return "org.hibernate.dialect.DB2Dialect";
	}

	/**
	 * GRAPHIC and VARGRAPHIC are listed as BLOB with byte[], and DBCLOB as CLOB. Aliases such as
	 * INT and INTEGER, or DOUBLE and DOUBLE PRECISION, map to the same Java class, and only NUMBER
	 * and DECIMAL set both flags.
	 */
	public SqlDataType[] getSupportedTypes() {
		return new SqlDataType[]{
			new SqlDataType("CHAR","CHAR", "java.lang.String", true, false),
			new SqlDataType("VARCHAR","VARCHAR", "java.lang.String", true, false),
			new SqlDataType("GRAPHIC","BLOB", "byte[]", true, false),
			new SqlDataType("VARGRAPHIC","BLOB", "byte[]", true, false),
			new SqlDataType("BLOB","BLOB", "byte[]", true, false),
			new SqlDataType("CLOB","CLOB", "java.lang.String", true, false),
			new SqlDataType("DBCLOB","CLOB", "java.lang.String", true, false),
			new SqlDataType("NUMBER","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("DECIMAL","NUMERIC", "java.math.BigDecimal", true, true),
			new SqlDataType("BIGINT","BIGINT", "java.lang.Long", false, false),
			new SqlDataType("SMALLINT","SMALLINT", "java.lang.Integer", false, false),
			new SqlDataType("INTEGER","INTEGER", "java.lang.Integer", false, false),
			new SqlDataType("INT","INT", "java.lang.Integer", false, false),
			new SqlDataType("FLOAT","FLOAT", "java.lang.Float", true, false),
			new SqlDataType("REAL","REAL", "java.lang.Double", false, false),
			new SqlDataType("DOUBLE","DOUBLE", "java.lang.Double", false, false),
			new SqlDataType("DOUBLE PRECISION","DOUBLE", "java.lang.Double", false, false),
			new SqlDataType("DATE","DATE", "java.util.Date", false, false),
			new SqlDataType("TIME","TIME", "java.util.Date", false, false),
			new SqlDataType("TIMESTAMP","TIMESTAMP", "java.util.Date", false, false),
		};
	}

	public boolean supportsSequences() {
		return true;
	}

	public String getSequenceExpression(String schemaName, TableDaoColumn column) {
		StringBuffer buf = new StringBuffer();
		buf.append("VALUES NEXTVAL FOR ");
		// A null or blank schema adds no prefix. Otherwise the trimmed schema is joined with a
		// dot, so schema " APP " and sequence ORDER_SEQ give "VALUES NEXTVAL FOR APP.ORDER_SEQ".
		if (schemaName!=null && schemaName.trim().length()>0) {
			buf.append(schemaName.trim()+".");
		}
		buf.append(column.getSequenceName());
		return buf.toString();
	}
}
