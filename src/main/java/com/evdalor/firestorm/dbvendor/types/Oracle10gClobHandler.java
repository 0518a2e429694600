package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Oracle 10g CLOB handler: the 10g driver binds and fetches CLOB columns
 * as Strings, so it uses setString() and getString().
 */
public class Oracle10gClobHandler extends AbstractJdbcHelper {


    public void genBindStatement( 
        CodeWriter w, 
        String stmtName, 
        String paramNumberExpr, 
        String objectName, 
        String fieldName, 
        int precision, 
        int scale, 
        boolean nullable, 
        boolean autoIncrement
    ) {
        String expression = getFieldValueExpression( objectName, fieldName );
        w.writeStatement( stmtName + ".setString( " + paramNumberExpr + ", " + expression + " )" );
    }



    public void genFetchStatement( CodeWriter w, String objectName, String fieldName, String rsName, String columnIndexExpr, int precision, int scale, boolean nullable ) {
        w.writeStatement( 
            objectName + 
            ".set" + SourceHelper.capitalize(fieldName) + 
            "( "  + 
            rsName + ".getString( " + columnIndexExpr + " ) )" 
        );
    }

}
