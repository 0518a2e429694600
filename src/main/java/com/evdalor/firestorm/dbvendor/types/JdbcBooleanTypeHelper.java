/*
 * Generates source for boolean fields that keep a separate null flag. On bind, the generated code
 * tests isXNull() and writes setNull with BOOLEAN when the flag is set; otherwise it writes
 * setBoolean with the isX() getter. On fetch, it calls getBoolean and, for nullable columns,
 * checks wasNull() and sets the flag through setXNull(true). The "is" prefix here replaces the
 * "get" that getFieldValueExpression uses.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Generate database code to access boolean fields.
 */
public final class JdbcBooleanTypeHelper extends AbstractJdbcHelper {


    public void genBindStatement(
            CodeWriter w,
            String stmtName,
            String paramNumber,
            String objectName,
            String paramName,
            int precision,
            int scale,
            boolean nullable,
            boolean autoIncrement
            ) {

        // The null test needs an object to ask, so a bare variable (null objectName) is always
        // bound with setBoolean, even when nullable.
        if( objectName != null && nullable ) {
            w.writeIf( objectName + ".is" + SourceHelper.capitalize(paramName) + "Null()" );
            w.writeStatement(stmtName + ".setNull( " + paramNumber + ", java.sql.Types." + "BOOLEAN" + " )");
            // This opens the else branch that holds the setBoolean line written below; the
            // closeBlock at the end ends it.
            w.writeElse();
        }

        StringBuffer buf = new StringBuffer();
        buf.append(stmtName);
        buf.append(".setBoolean( ");
        buf.append(paramNumber);
        buf.append(", ");
        if( objectName != null ) {
            buf.append(objectName);
            buf.append( ".is" );
            buf.append(SourceHelper.capitalize(paramName));
            buf.append("()");
        }
        else buf.append( paramName );
        buf.append(" )");

        w.writeStatement(buf.toString());

        // This must test the same condition as the opening if, or the generated braces would not
        // balance.
        if( objectName != null && nullable ) w.closeBlock();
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
        buf.append(objectName);
        buf.append(".set" + SourceHelper.capitalize(fieldName));
        buf.append("( " + rsName + ".getBoolean( ");
        buf.append(columnNumber);
        buf.append(" ) )");

        w.writeStatement( buf.toString() );

        // wasNull() reports only on the most recent getter call, so this check has to follow the
        // getBoolean line directly.
        if( nullable ) {
            w.writeIf( rsName + ".wasNull()" );
            // The flag is only ever set to true here; a non-null fetch leaves it as it was.
            w.writeStatement( objectName + ".set" + SourceHelper.capitalize(fieldName) + "Null( true )" );
            w.closeBlock();
        }
    }
    

    public String getBindObjectExpression( String objectName, String fieldName ) {
        String expression = objectName != null ? objectName + ".is" + SourceHelper.capitalize(fieldName) + "()" : fieldName;
        // With a null objectName and field "flag", this returns " new Boolean(flag)", including
        // the leading space.
        return " new Boolean(" + expression + ")";
    }

}
