/*
 * Generates source for primitive fields, using one name for both the JDBC setter and getter.
 * Nullable fields on an object rely on a companion isXNull()/setXNull(boolean) flag. Bind writes
 * setNull with a java.sql.Types constant when the flag is set, and fetch sets the flag after
 * wasNull(). Bind object expressions box the value in the given wrapper class. All three names
 * come from the constructor.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Generate database code to access JDBC primitive types such as int and long,
 * using the given wrapper type for bind object expressions.
 */
public final class JdbcPrimitiveTypeHelper extends AbstractJdbcHelper {

    /**
     * Suffix for both the setter and the getter; for example, "Int" gives setInt and getInt.
     */
    protected String jdbcSetterName;
    /**
     * Class used to box bind object expressions, for example "Integer".
     */
    protected String javaWrapperType;
    /**
     * A field name of java.sql.Types, appended after "java.sql.Types." in the generated setNull
     * call.
     */
    protected String jdbcTypeConstant;

    public JdbcPrimitiveTypeHelper( String javaWrapperType, String jdbcSetterName, String jdbcTypeConstant ) {
        this.jdbcSetterName = jdbcSetterName;
        this.javaWrapperType = javaWrapperType;
        this.jdbcTypeConstant = jdbcTypeConstant;
    }


    public void genBindStatement( CodeWriter w, String stmtName, String paramNumber, String objectName, String paramName, int precision, int scale, boolean nullable, boolean autoIncrement ) {

        // A bare variable has no null flag to test, so with a null objectName the value is bound
        // directly, even when nullable.
        if( objectName != null && nullable ) {
            w.writeIf( objectName + ".is" + SourceHelper.capitalize(paramName) + "Null()" );
            w.writeStatement(stmtName + ".setNull( " + paramNumber + ", java.sql.Types." + jdbcTypeConstant + " )");
            w.writeElse();
        }

        StringBuffer buf = new StringBuffer();
        buf.append(stmtName);
        buf.append(".set");
        buf.append(jdbcSetterName);
        buf.append("( ");
        buf.append(paramNumber);
        buf.append(", ");
        // Unlike the boolean helper, this helper reads the value through a "get" accessor.
        if( objectName != null ) {
            buf.append(objectName);
            buf.append( ".get" );
            buf.append(SourceHelper.capitalize(paramName));
            buf.append("()");
        }
        else buf.append( paramName );
        buf.append(" )");

        w.writeStatement(buf.toString());

        // Closes the else block only under the same condition that opened it, keeping the
        // generated braces balanced.
        if( objectName != null && nullable ) w.closeBlock();
    }


    public void genFetchStatement( CodeWriter w, String objectName, String fieldName, String rsName, String columnNumber, int precision, int scale, boolean nullable ) {

        StringBuffer buf = new StringBuffer();
        buf.append(objectName);
        buf.append(".set" + SourceHelper.capitalize(fieldName));
        buf.append( "( " + rsName + ".get");
        buf.append(jdbcSetterName);
        buf.append("( ");
        buf.append(columnNumber);
        buf.append(" ) )");

        w.writeStatement( buf.toString() );

        // JDBC primitive getters return zero or false for SQL NULL, so the setter still runs; the
        // wasNull() test that follows then marks the field null.
        if( nullable ) {
            w.writeIf( rsName + ".wasNull()" );
            w.writeStatement( objectName + ".set" + SourceHelper.capitalize(fieldName) + "Null( true )" );
            w.closeBlock();
        }
    }
    

    public String getBindObjectExpression( String objectName, String fieldName ) {
        String expression = getFieldValueExpression( objectName, fieldName );
        // With wrapper "Integer", a null objectName and field "count", this returns " new
        // Integer(count)", including the leading space.
        return " new " + javaWrapperType + "(" + expression + ")";
    }

}
