/*
 * Generates bind and fetch lines for any type that JDBC reads and writes with a setX/getX pair,
 * where X is the name given to the constructor. The field value is passed and received with no
 * conversion and no null handling. Precision, scale, nullable and autoIncrement are ignored, and
 * subclasses only choose the name.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Generate database code that binds and fetches values through the JDBC
 * setter and getter named after the given type, for example setString() and getString().
 */
public class JdbcGenericTypeHelper extends AbstractJdbcHelper {

    /**
     * Used verbatim as the JDBC method suffix, so its case must match the JDBC method, for example
     * "String" or "Object".
     */
    protected String javaType;

    public JdbcGenericTypeHelper(String type) {
        this.javaType = type;

    }

    public void genBindStatement(
            CodeWriter w,
            String stmtName,
            String paramNumber,
            String objectName,
            String fieldName,
            int precision,
            int scale,
            boolean nullable,
            boolean autoIncrement
            ) {
        String expression = getFieldValueExpression( objectName, fieldName );
        StringBuffer buf = new StringBuffer();
        buf.append( stmtName );
        buf.append( ".set"+javaType+"( " );
        buf.append( paramNumber );
        buf.append( ", " );
        // With javaType "String", stmt "ps", param "4", a null objectName and field "name", the
        // line is "ps.setString( 4, name )".
        buf.append( expression );
        buf.append( " )" );

        w.writeStatement( buf.toString() );
    }


    public void genFetchStatement(
            CodeWriter w,
            String objectName,
            String fieldName,
            String rsName,
            String columnNumber,
            int precision,
            int scale,
            boolean nullable
            ) {
        StringBuffer buf = new StringBuffer();
        buf.append( objectName );
        buf.append( ".set" + SourceHelper.capitalize(fieldName) );
        // objectName is required here; for example, "o", "rs" and column "1" give o.set plus the
        // field name + "( rs.getString( 1 ) )".
        buf.append( "( " + rsName + ".get"+javaType+"( " );
        buf.append( columnNumber );
        buf.append( " ) )" );

        w.writeStatement( buf.toString() );
    }

}
