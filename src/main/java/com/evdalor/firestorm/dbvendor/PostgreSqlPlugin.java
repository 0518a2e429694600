/*
 * Adapts the generic database plugin to PostgreSQL. It lists the column types offered and maps
 * PostgreSQL type names, including aliases such as int4, serial and bool, to JDBC type codes. It
 * also builds nextval() sequence queries and lowercases object names. Names it does not recognise
 * are handed to the base plugin, which also supplies all behaviour not overridden here.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.api.JdbcType;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

import java.sql.Types;

/** 
 * Plugin implementation for PostgreSQL database vendor.  
 */
public class PostgreSqlPlugin extends BaseDbPlugin {

    /** constructor */
    public PostgreSqlPlugin() {
        // Registers under product name PostgreSQL with the configuration prefix postgresql.
        super("PostgreSQL", "postgresql");
    }

    @Override
    public String getHibernateDialect() {
        // Returned as a class name only; nothing here loads that class.
        return "org.hibernate.dialect.PostgreSQLDialect";
    }

    @Override
    public SqlDataType[] getSupportedTypes() {
        // Builds a new array on each call. Only NUMERIC and DECIMAL set both flags. The VARCHAR,
        // CHAR, CHARACTER, CHARACTER VARYING, CIDR and INET entries set only the first flag.
        return new SqlDataType[] {
            new SqlDataType("DATE", "DATE", "java.util.Date", false, false),
            new SqlDataType("DOUBLE", "DOUBLE", "java.lang.Double", false, false),
            new SqlDataType("FLOAT", "REAL", "java.lang.Float", false, false),
            new SqlDataType("INTEGER", "INTEGER", "java.lang.Integer", false, false),
            new SqlDataType("REAL", "REAL", "java.lang.Float", false, false),
            new SqlDataType("SMALLINT", "SMALLINT", "java.lang.Integer", false, false),
    
            new SqlDataType("INT2", "SMALLINT", "java.lang.Integer", false, false),
            new SqlDataType("SMALLINT", "SMALLINT", "java.lang.Integer", false, false),
            new SqlDataType("INT4", "INTEGER", "java.lang.Integer", false, false),
            new SqlDataType("INT8", "BIGINT", "java.lang.Long", false, false),
            new SqlDataType("BIGINT", "BIGINT", "java.lang.Long", false, false),
            new SqlDataType("SERIAL", "INTEGER", "java.lang.Integer", false, false),
            new SqlDataType("BIGSERIAL", "BIGINT", "java.lang.Long", false, false),
            new SqlDataType("FLOAT4", "REAL", "java.lang.Float", false, false),
            new SqlDataType("FLOAT8", "REAL", "java.lang.Float", false, false),
    
            new SqlDataType("MONEY", "REAL", "java.lang.Float", false, false),
            new SqlDataType("NUMERIC", "NUMERIC", "java.math.BigDecimal", true, true),
            new SqlDataType("DECIMAL", "DECIMAL", "java.math.BigDecimal", true, true),
    
            new SqlDataType("TEXT", "CLOB", "java.lang.String", false, false),
            new SqlDataType("BYTEA", "BLOB", "byte[]", false, false),
    
            new SqlDataType("BOOL", "BOOLEAN", "java.lang.Boolean", false, false),
            new SqlDataType("BOOLEAN", "BOOLEAN", "java.lang.Boolean", false, false),
    
            new SqlDataType("VARCHAR", "VARCHAR", "java.lang.String", true, false),
            new SqlDataType("CIDR", "VARCHAR", "java.lang.String", true, false),
            new SqlDataType("INET", "VARCHAR", "java.lang.String", true, false),
            new SqlDataType("CHARACTER VARYING", "VARCHAR", "java.lang.String", true, false),
            new SqlDataType("CHAR", "CHAR", "java.lang.String", true, false),
            new SqlDataType("CHARACTER", "CHAR", "java.lang.String", true, false),
            
            new SqlDataType("TIME", "TIME", "java.util.Date", false, false),
            new SqlDataType("TIMESTAMP", "TIMESTAMP", "java.util.Date", false, false),
            new SqlDataType("TIMETZ", "TIME", "java.util.Date", false, false),
            new SqlDataType("TIMESTAMPTZ", "TIMESTAMP", "java.util.Date", false, false)
        };
    }

    @Override
    public JdbcType getJdbcType(String sqlType, int precision, int scale) throws DbTypeNotSupportedException {
        // Each name must match in full, ignoring case, with no trimming and no length suffix. For
        // example, INT4 gives INTEGER, but varchar(20) or double precision match nothing here and
        // go to the base plugin.
        final String INT8 = "int8";
        final String INT4 = "int4";
        final String INT2 = "int2";
        final String FLOAT4 = "float4";
        final String FLOAT8 = "float8";
        final String INTEGER = "integer";
        final String SMALLINT = "smallint";
        if (sqlType.equalsIgnoreCase(INT8) || sqlType.equalsIgnoreCase("bigint")
                || sqlType.equalsIgnoreCase("serial8") || sqlType.equalsIgnoreCase("bigserial")) {
            return new JdbcType(Types.BIGINT, precision, scale);
        } else if (sqlType.equalsIgnoreCase(INT4) || sqlType.equalsIgnoreCase(INTEGER)
                || sqlType.equalsIgnoreCase("serial") || sqlType.equalsIgnoreCase("serial4")) {
            return new JdbcType(Types.INTEGER, precision, scale);
        } else if (sqlType.equalsIgnoreCase(INT2) || sqlType.equalsIgnoreCase(SMALLINT)) {
            return new JdbcType(Types.SMALLINT, precision, scale);
        } else if ((sqlType.equalsIgnoreCase(FLOAT4) || sqlType.equalsIgnoreCase(FLOAT8))) {
            // float4 and float8 both give Types.FLOAT whatever precision is passed.
            return new JdbcType(Types.FLOAT, precision, scale);
        } else if (sqlType.equalsIgnoreCase("money")) {
            // money is carried as FLOAT as well.
            return new JdbcType(Types.FLOAT, precision, scale);
        } else if (sqlType.equalsIgnoreCase("numeric")) {
            return new JdbcType(Types.NUMERIC, precision, scale);
        } else if (sqlType.equalsIgnoreCase("decimal")) {
            return new JdbcType(Types.DECIMAL, precision, scale);
        }
        // boolean datatype
        else if (sqlType.equalsIgnoreCase("boolean") || sqlType.equalsIgnoreCase("bool")) {
            // boolean and bool are carried as TINYINT.
            return new JdbcType(Types.TINYINT, precision, scale);
        }
        // large object datatypes
        else if (sqlType.equalsIgnoreCase("text")) {
            return new JdbcType(Types.CLOB, precision, scale);
        } else if (sqlType.equalsIgnoreCase("bytea")) {
            return new JdbcType(Types.BLOB, precision, scale);
        }
        // character datatypes
        else if (sqlType.equalsIgnoreCase("character varying") || sqlType.equalsIgnoreCase("varchar")) {
            return new JdbcType(Types.VARCHAR, precision, scale);
        } else if (sqlType.equalsIgnoreCase("character") || sqlType.equalsIgnoreCase("char")) {
            return new JdbcType(Types.CHAR, precision, scale);
        }
        // datetime datatypes
        else if (sqlType.equalsIgnoreCase("time") || sqlType.equalsIgnoreCase("timetz")) {
            return new JdbcType(Types.TIME, precision, scale);
        } else if (sqlType.equalsIgnoreCase("timestamp") || sqlType.equalsIgnoreCase("timestamptz")) {
            return new JdbcType(Types.TIMESTAMP, precision, scale);
        }
        // network address datatypes
        else if (sqlType.equalsIgnoreCase("cidr") || sqlType.equalsIgnoreCase("inet")) {
            // Network addresses are handled as VARCHAR strings.
            return new JdbcType(Types.VARCHAR, precision, scale);
        }
        // Reached only when no branch above matched.
        return super.getJdbcType(sqlType, precision, scale);
    }

    @Override
    public String getSequenceExpression(String schemaName, TableDaoColumn column) {
        StringBuffer buf = new StringBuffer();
        // Example: schema public and sequence orders_id_seq give SELECT
        // nextval('public.orders_id_seq'). A null or blank schema leaves the sequence name alone.
        buf.append("SELECT nextval('");
        if (schemaName != null && schemaName.trim().length() > 0)
            buf.append(schemaName.trim() + ".");
        buf.append(column.getSequenceName() + "')");
        return buf.toString();
    }

    @Override
    public boolean supportsSequences() {
        // Sequences are always reported as supported.
        return true;
    }

    /**
     * Returns true whatever the two flags are.
     */
    public boolean isCat(boolean isCat, boolean isSchema) {
        return true;
    }

    /**
     * The base class result is lowercased using the default locale's rules.
     */
    @Override
    public String getObjectName(Database db, String object) {
        // lowercase the object names
        return super.getObjectName(db, object).toLowerCase();
    }
}
