/*
 * Shared base for the code-generating type handlers. It builds the Java expression that reads a
 * field, and its bind and fetch generators are empty, so a subclass that overrides neither of them
 * writes no code.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.firestorm.api.JdbcTypeHandler;
import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

public abstract class AbstractJdbcHelper implements JdbcTypeHandler {

    /**
     * Gives objectName + ".get" + the field name passed through SourceHelper.capitalize + "()".
     * With a null objectName the bare field name is the expression, for a local variable or
     * parameter.
     */
    public static String getFieldValueExpression( String objectName, String fieldName ) {
        String expr = null;
        if( objectName != null ) {
            expr = objectName + ".get" + SourceHelper.capitalize( fieldName ) + "()";
        }
        else expr = fieldName;

        return expr;
    }


    public void genBindStatement(CodeWriter w, String stmtName, String paramNumberExpr, String objectName, String fieldName, int precision, int scale, boolean nullable, boolean autoIncrement) {
    }



    public void genFetchStatement(CodeWriter w, String objectName, String fieldName, String rsName, String columnIndexExpr, int precision, int scale, boolean nullable) {
    }


    /**
     * The default bind object is the plain field read; subclasses may wrap it instead.
     */
    public String getBindObjectExpression( String objectName, String fieldName ) {
        return getFieldValueExpression( objectName, fieldName );
    }

}
