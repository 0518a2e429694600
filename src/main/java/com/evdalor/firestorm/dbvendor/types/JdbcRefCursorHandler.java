package com.evdalor.firestorm.dbvendor.types;

import com.evdalor.jingo.source.helper.CodeWriter;

/**
 * The simplest form of a Oracle RefCursor handler.
 * Only the minimum methods to recognise the OracleType.CURSOR and do 
 * nothing more (aside from blindly iterating the cursor) are implemented 
 */
public class JdbcRefCursorHandler extends AbstractJdbcHelper {

    public void genBindStatement( CodeWriter w, String stmtName, String paramNumberExpr, String objectName, String fieldName, int precision, int scale, boolean nullable, boolean autoIncrement ) {
        w.writeStatement( stmtName + ".registerOutParameter(" + paramNumberExpr + ", OracleTypes.CURSOR)" );
    }



    public void genFetchStatement( CodeWriter w, String objectName, String fieldName, String rsName, String columnIndexExpr, int precision, int scale, boolean nullable ) {
        // The variable name embeds columnIndexExpr, so "3" gives resultSet3. Any expression that
        // is not a plain number or identifier produces an invalid name.
        String cursorRSName = "resultSet" + columnIndexExpr;
        
        w.writeInlineComment( "Fetch refcursor type" );

        // TODO: maybe assign Object to ret.field
        w.writeStatement( "ResultSet " + cursorRSName + " = (ResultSet) " + rsName + ".getObject(" + columnIndexExpr + ")" );
        // Walks every cursor row without reading columns. The generated source must import
        // ResultSet.
        w.writeWhile( cursorRSName + ".next()" );
        w.writeInlineComment( "TODO: fetch REFCURSOR type: " + fieldName );
        w.closeBlock();
        w.writeNewline();
    }

}
