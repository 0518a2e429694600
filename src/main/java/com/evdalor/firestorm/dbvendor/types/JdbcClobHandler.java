/*
 * Generates source that routes CLOB columns through setClobColumn and getClobColumn on the
 * generated class's superclass. The statement or result set and the column index are passed along,
 * and the conversion lives in those superclass methods. The generated class must therefore extend
 * a type that has them. Precision, scale and nullability are not used.
 */
package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;
import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Clob handler that generates calls to the setClobColumn() and
 * getClobColumn() helpers of the generated class's superclass.
 */
public class JdbcClobHandler extends AbstractJdbcHelper {
   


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
        // With stmt "ps", param "2", a null objectName and field "text", this writes
        // "super.setClobColumn(ps, 2, text )".
        w.writeStatement( "super.setClobColumn(" + stmtName + ", " + paramNumberExpr + ", " + expression + " )" );
    }



    public void genFetchStatement( CodeWriter w, String objectName, String fieldName, String rsName, String columnIndexExpr, int precision, int scale, boolean nullable ) {
        // objectName must be given; the result of getClobColumn goes straight into the field
        // setter.
        w.writeStatement( 
            objectName + 
            ".set" + SourceHelper.capitalize(fieldName) + 
            "( "  + 
            "super.getClobColumn(" + rsName + ", " + columnIndexExpr + " ) )" 
        );
    }

}
