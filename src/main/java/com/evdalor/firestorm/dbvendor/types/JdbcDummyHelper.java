package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;

/**
 * Implementation of the JDBC helper interface that cannot do anything.
 * Method calls will just generate an inline documentation comment that the
 * type is not supported.
 */
public class JdbcDummyHelper extends AbstractJdbcHelper {


    public void genBindStatement( CodeWriter w, String stmtName, String paramNumberExpr, String objectName, String fieldName, int precision, int scale, boolean nullable, boolean autoIncrement ) {
        w.writeInlineComment( "could not generate code to bind " + fieldName );
    }



    public void genFetchStatement( CodeWriter w, String objectName, String fieldName, String rsName, String columnIndexExpr, int precision, int scale, boolean nullable ) {
        w.writeInlineComment( "could not generate code to fetch " + fieldName );
    }

}
