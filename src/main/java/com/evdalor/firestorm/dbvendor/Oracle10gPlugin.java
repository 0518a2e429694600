/*
 * Extends the Oracle 9i plugin for Oracle 10g. It claims platform names that mention both Oracle
 * and 10g, and supplies its own handlers for ref-cursor and CLOB columns while leaving every other
 * column type to the 9i logic.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.api.InvalidMappingException;
import com.evdalor.firestorm.api.JdbcTypeHandler;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.dbvendor.types.JdbcRefCursorHandler;
import com.evdalor.firestorm.dbvendor.types.Oracle10gClobHandler;
import com.evdalor.firestorm.project.dom.SqlColumn;

import java.sql.Types;

public class Oracle10gPlugin extends Oracle9iPlugin {

    public Oracle10gPlugin() {
        super("Oracle 10g", "oracle10g");
    }

    @Override
    public boolean isSuitableFor(String platformName) {
        // Both substrings are checked case-insensitively, so "Oracle Database 10g Release 2"
        // matches while a null name or a 9i name does not.
        return platformName!=null &&
               platformName.toLowerCase().indexOf("oracle")>=0 &&
               platformName.toLowerCase().indexOf("10g")>=0;
    }

    @Override
    public JdbcTypeHandler getJdbcTypeHandler(SqlColumn col) throws DbTypeNotSupportedException, InvalidMappingException {
        // The ref-cursor check comes before CLOB, and any other JDBC type falls through to the
        // parent's choice. A new handler object is created on each call.
        if (col.getJdbcType()== JdbcTypeHelper.ORACLE_REFCURSOR_TYPE) {
            return new JdbcRefCursorHandler();
        }
        else if (col.getJdbcType()==Types.CLOB) {
            return new Oracle10gClobHandler();
        }
        else {
            return super.getJdbcTypeHandler(col);
        }
    }

}
