package com.evdalor.firestorm.dbvendor.sqltypes;

import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;

/**
 * Basic representation of a SQL database type. Note that this type inverts the regular JDBC 
 * type mapping - it maps SQL types to a default JDBC type, instead of the other way around.
 */
public class SqlDataType {

    protected String sqlTypeName;
    protected int defaultJdbcType;
    protected String jdbcTypeName;

    // Type properties
    protected boolean hasPrecision;
    protected boolean hasScale;
    protected int defaultJdbcScale;
    protected int defaultJdbcPrecision;


    public SqlDataType(
        String sqlTypeName,
        String jdbcTypeName,
        String javaTypeName,
        boolean hasPrecision,
        boolean hasScale
    ) {
        this.sqlTypeName = sqlTypeName;
        this.jdbcTypeName = jdbcTypeName;
        this.hasPrecision = hasPrecision;
        this.hasScale = hasScale;
    }


    public SqlDataType( String sqlTypeName, int jdbcType, String javaTypeName, boolean hasPrecision, boolean hasScale ) {
        this( sqlTypeName, JdbcTypeHelper.getTypeName(jdbcType), javaTypeName, hasPrecision, hasScale );
    }


    public String getSqlTypeName() {
        return sqlTypeName;
    }


    public String getDefaultJdbcTypeName() {
        return jdbcTypeName;
    }


    public boolean hasScale() {
        return hasScale;
    }


    public boolean hasPrecision() {
        return hasPrecision;
    }


    /**
     * Get the SQL type name string.
     *
     * @return the SQL type name, for example "NUMBER" or "CHAR".
     */
    public String toString() {
        return sqlTypeName;
    }


    /**
     * Format a column definition string.
     *
     * @param precision the precision for the column
     * @param scale the scale for the column
     * @return a string with type name, precision and scale
     */
    public String getSqlTypeDefinition( int precision, int scale ) {
        StringBuffer ret = new StringBuffer();
        ret.append( sqlTypeName );

        // A type with a scale but no precision still writes the precision first, so both numbers
        // always appear when scale is set.
        if( hasPrecision || hasScale ) {
            ret.append( "(" + precision );
            if( hasScale ) {
                ret.append( "," + scale );
            }
            ret.append( ")" );
        }

        return ret.toString();
    }
}
