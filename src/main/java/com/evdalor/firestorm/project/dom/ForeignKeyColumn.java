/*
 * A pair of column names, child first then parent, fixed by the constructor with no setters; a key
 * over several columns holds one pair per column.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;

/**
 * One column pair of a foreign key: the child column and the parent column it refers to, both by
 * SQL name.
 */
public class ForeignKeyColumn implements Serializable {

    protected String sqlName;
    protected String refSqlName;

    public ForeignKeyColumn(String sqlName, String refSqlName) {
        this.sqlName = sqlName;
        this.refSqlName = refSqlName;
    }

    public String getSqlName() {
        return sqlName;
    }

    public String getRefSqlName() {
        return refSqlName;
    }
}
