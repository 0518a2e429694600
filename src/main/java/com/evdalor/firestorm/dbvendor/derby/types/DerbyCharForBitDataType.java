package com.evdalor.firestorm.dbvendor.derby.types;

import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;

/**
 * Derby binary CHAR type. It takes a precision but no scale, and the precision goes before the FOR
 * BIT DATA suffix.
 */
public class DerbyCharForBitDataType extends SqlDataType {

    public DerbyCharForBitDataType() {
        super( "CHAR FOR BIT DATA", "BINARY", "java.lang.String", true, false );
    }

    /**
     * Format a column definition string.
     *
     * @param precision the precision for the column
     * @param scale the scale for the column (not used)
     * @return a string with type name and precision
     */
    public String getSqlTypeDefinition( int precision, int scale ) {
        return "CHAR(" + precision + ") FOR BIT DATA";
    }

}
