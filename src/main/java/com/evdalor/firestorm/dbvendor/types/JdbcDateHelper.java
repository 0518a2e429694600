/*
 * Generates source for date-like fields whose values offer getTime(). Bind rebuilds the field as a
 * JDBC class from its millisecond value and passes null through as null. Fetch hands the driver's
 * value to the setter unchanged. The method suffix and JDBC class are fixed at construction: the
 * no-argument form uses Date and java.sql.Date, and the time and timestamp helpers pass their own
 * pair.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Base class for all JDBC date helpers.
 */
public class JdbcDateHelper extends AbstractJdbcHelper {

    /**
     * Suffix for both the statement setter and the result-set getter; for example, "Date" gives
     * setDate and getDate.
     */
    protected String setterMethod;
    /**
     * Fully qualified class that the bound value is rebuilt as.
     */
    protected String sqlClass;

    public JdbcDateHelper() {
        this( "Date", "java.sql.Date" );
    }

    public JdbcDateHelper(String setterMethod, String sqlClass) {
        this.setterMethod = setterMethod;
        this.sqlClass = sqlClass;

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
        buf.append( ".set"+setterMethod+"(" );
        buf.append( paramNumber );
        buf.append( ", " );
        buf.append( expression );
        // The conditional binds a null field as null instead of calling getTime() on it. With stmt
        // "ps", param "1", a null objectName and field "d", the line is "ps.setDate(1, d==null ?
        // null : new java.sql.Date( d.getTime() ) )", which evaluates the field expression twice.
        buf.append( "==null ? null : new "+sqlClass+"( " );
        buf.append( expression );
        buf.append( ".getTime() )" );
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
        // The fetched JDBC object is passed to the setter as is, so the field's type must accept
        // it.
        buf.append( "( " + rsName + ".get"+setterMethod+"(" );
        buf.append( columnNumber );
        buf.append( " ) )" );

        w.writeStatement( buf.toString() );
    }

    public String getBindObjectExpression( String objectName, String fieldName ) {
        String expression = getFieldValueExpression( objectName, fieldName );
        // Same null-preserving conversion as the bind line, returned without surrounding
        // parentheses, so a caller embedding it in a larger expression has to bracket it.
        return expression + "==null ? null : new "+sqlClass+"( " + expression + ".getTime() )";
    }
}
