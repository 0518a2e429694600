/*
 * Generates source for fields held as wrapper objects. Bind tests the wrapper for null, then
 * either unwraps it into the primitive setter or writes setNull. Fetch boxes the primitive
 * getter's result in a new wrapper and, for nullable columns, replaces it with null after
 * wasNull(). The JDBC method names come from capitalizing the primitive type name.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Helper for JDBC primitive wrapper types such as Integer and Long.
 */
public class JdbcPrimitiveWrapperHelper extends AbstractJdbcHelper {

    /**
     * Wrapper class constructed on fetch, for example "Integer".
     */
    protected String javaObjectType;
    /**
     * Primitive name used in the setX/getX names and in the xValue() unwrapping call, for example
     * "int" for intValue().
     */
    protected String javaPrimitiveType;
    /**
     * Written verbatim as setNull's second argument, so it must be a complete expression, unlike
     * the bare constant name in the primitive helper.
     */
    protected String jdbcTypeName;


    public JdbcPrimitiveWrapperHelper( String javaObjectType, String javaPrimitiveType, String jdbcTypeName ) {
        this.javaObjectType = javaObjectType;
        this.javaPrimitiveType = javaPrimitiveType;
        this.jdbcTypeName = jdbcTypeName;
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

        // Unlike the other helpers, the null test is always generated here, for bare variables
        // too, whatever the value of nullable.
        w.writeIf( expression + " != null" );

        StringBuffer buf = new StringBuffer();
        buf.append( stmtName );
        buf.append( ".set" + SourceHelper.capitalize(javaPrimitiveType) );
        buf.append( "( " );
        buf.append( paramNumber );
        buf.append( ", " );
        buf.append( expression );
        // With primitive "int", a null objectName and field "count", the generated value argument
        // is "count.intValue()".
        buf.append( "." + javaPrimitiveType + "Value()" );
        buf.append( " )" );

        w.writeStatement( buf.toString() );

        w.writeElse();

        w.writeStatement( stmtName + ".setNull(" + paramNumber + ", " + jdbcTypeName + ")" );

        w.closeBlock();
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
        w.writeStatement(
            objectName +
            ".set"+SourceHelper.capitalize(fieldName)+"( new " + javaObjectType + "( " +
            rsName +
            ".get" + SourceHelper.capitalize(javaPrimitiveType) + "(" +
            columnNumber +
            ") ) )"
        );

        // The wrapper is built first even for SQL NULL, from the getter's default, and then
        // replaced with null; without nullable, the field keeps that default value.
        if( nullable ) {
            w.writeIf( rsName + ".wasNull()" );
            w.writeStatement( objectName + ".set" + SourceHelper.capitalize(fieldName) + "( null )" );
            w.closeBlock();
        }
    }


}
