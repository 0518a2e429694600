/*
 * Describes a table column with nullable, unique and auto-increment flags, an optional sequence
 * name and a default Java value. A new column gets a Java field name derived from its SQL name and
 * starts as a String mapped to VARCHAR(50). setSqlType stores that as VARCHAR, with precision 50
 * and scale 0 set separately.
 */
package com.evdalor.firestorm.project.dom;

import com.evdalor.firestorm.api.JavaNaming;

import java.io.Serializable;
import java.sql.Types;

public class TableDaoColumn extends SqlColumn implements Serializable {

    protected boolean unique;

    /**
     * Starts false; it backs the override of SqlColumn.isNullable, which always returns false.
     */
    protected boolean nullable;

    protected boolean autoIncrement;

    protected String defaultJavaValue;

    /**
     * Name of the database sequence associated with this column.
     */
    protected String sequenceName;
    
    public TableDaoColumn(String sqlName) {
        super(sqlName);
        setJavaName(JavaNaming.createJavaFieldName(sqlName));
        setJavaType("java.lang.String");
        setSqlType("VARCHAR(50)");
        setJdbcType(Types.VARCHAR);
        setPrecision(50);
        setScale(0);
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public String getSequenceName() {
        // Blank names count as none: "  " returns null, so callers need only a null test; any
        // other name comes back untrimmed.
        if (sequenceName != null && sequenceName.trim().length() == 0) {
            return null;
        }
        
        return sequenceName;
    }

    public void setSequenceName(String sequenceName) {
        this.sequenceName = sequenceName;
    }

    public String getDefaultJavaValue() {
        return defaultJavaValue;
    }
    public void setDefaultJavaValue(String s) {
        defaultJavaValue = s;
    }

    
}
