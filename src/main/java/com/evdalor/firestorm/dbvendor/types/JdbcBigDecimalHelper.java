/*
 * Generates source for BigDecimal columns. The bind side writes a setBigDecimal call on the
 * statement with the field read as the value. The fetch side writes a setter call fed by
 * getBigDecimal on the result set. Precision, scale and nullable are ignored, and the value passes
 * through unconverted.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

public class JdbcBigDecimalHelper extends AbstractJdbcHelper {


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
        // With stmtName "ps", paramNumber "3", a null objectName and field "amount", the generated
        // line is "ps.setBigDecimal( 3, amount )".
        String expression = getFieldValueExpression( objectName, fieldName );

        StringBuffer buf = new StringBuffer();
        buf.append( stmtName );
        buf.append( ".setBigDecimal" );
        buf.append( "( " );
        buf.append( paramNumber );
        buf.append( ", " );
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

        // objectName is required here, because the generated line always calls a setter on it.
        w.writeStatement( objectName + ".set" + SourceHelper.capitalize(fieldName) + "( " + rsName + ".getBigDecimal(" + columnNumber + "))" );
    }
}
