/*
 * Generates source that moves a numeric field through JDBC as a double. Bind writes setDouble with
 * the field's doubleValue(). Fetch reads getDouble into a temporary BigDecimal, then sets the
 * field to that value rounded half-up to the column scale. Values therefore pass through double
 * precision in both directions.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Implementation of the JDBC helper interface for numeric values that are
 * bound and fetched as doubles.
 */
public class JdbcBigIntegerHelper extends AbstractJdbcHelper {


    public void genBindStatement( CodeWriter w, String stmtName, String paramNumber, String objectName, String fieldName, int precision, int scale, boolean nullable, boolean autoIncrement ) {
        String expression = getFieldValueExpression( objectName, fieldName );

        StringBuffer buf = new StringBuffer();
        buf.append( stmtName );
        buf.append( ".setDouble" );
        buf.append( "( " );
        buf.append( paramNumber );
        buf.append( ", " );
        // The field's type must offer doubleValue(), since the call is written into the generated
        // code.
        buf.append( expression + ".doubleValue()" );
        buf.append( " )" );

        w.writeStatement( buf.toString() );
    }




    public void genFetchStatement( CodeWriter w, String objectName, String fieldName, String rsName, String columnNumber, int precision, int scale, boolean nullable ) {
        // Temporary local name made from "$" plus the field name, for example "$amount".
        String temp = "$" + fieldName;

        // The generated code names BigDecimal unqualified, so it needs java.math.BigDecimal
        // importable.
        w.writeStatement( "BigDecimal " + temp + " = new BigDecimal( " + rsName + ".getDouble(" + columnNumber + ") )" );

        // With scale 0, a fetched 2.5 becomes exactly 2.5 as a BigDecimal and rounds half-up to 3.
        w.writeStatement( objectName + ".set" + SourceHelper.capitalize(fieldName) + "( " + temp + ".setScale(" + scale + ", BigDecimal.ROUND_HALF_UP) )" );
    }
}
