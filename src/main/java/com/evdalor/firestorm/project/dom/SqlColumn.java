/*
 * Describes a database column by its SQL name and SQL type, on top of the field data inherited
 * from DaoField. setSqlType reduces the type to its bare name, and getEnquotedName wraps names
 * containing a space in double quotes.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class SqlColumn extends DaoField implements Serializable {

    protected String sqlName;
    protected String sqlType;

    protected final static Logger logger = Logger.getLogger(SqlColumn.class);

    public SqlColumn() {

    }

    public SqlColumn(String name) {
        this.sqlName = name;
    }

    public String getSqlName() {
        return sqlName;
    }

    public void setSqlName(String name) {
        this.sqlName = name;
    }

    public String getSqlType() {
        return sqlType;
    }

    public void setSqlType(String sqlType) {
        // Null and empty input is rejected before trimming, and input that trims to empty is
        // rejected after, so a whitespace-only type fails too.
        if (sqlType == null || sqlType.length() == 0) {
            throw new IllegalArgumentException("SQL Type can not be null");
        }

        sqlType = sqlType.trim();

        if (sqlType.length() == 0) {
            throw new IllegalArgumentException("SQL Type can not be an empty string");
        }

        // Drops any size suffix: "VARCHAR(50)" becomes "VARCHAR", and " NUMBER (10,2) " becomes
        // "NUMBER".
        int pos = sqlType.indexOf('(');
        if (pos >= 0) {
            sqlType = sqlType.substring(0, pos).trim();
        }

        this.sqlType = sqlType;
    }

    public String getEnquotedName() {
        final String QUOTE = "\"";
        
        if (sqlName == null) {
            throw new IllegalArgumentException("Cannot enquote a null");
        }

        // The test is > 0, so a space at index 0 does not trigger quoting; "order date" comes back
        // as "\"order date\"".
        if (sqlName.indexOf(' ') > 0) {
            return QUOTE + sqlName + QUOTE;
        } else {
            return sqlName;
        }
    }

    public boolean isNullable() {
        // Always false at this level; TableDaoColumn overrides it with a stored flag.
        return false;
    }
}
