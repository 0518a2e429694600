/*
 * A DAO defined by user-written SQL: the statement text, a type code, a multi-row flag, an ordered
 * list of SqlParameter and the CustomDaoResultSet that describes the returned columns. Parameters
 * only grow through addParameter and are only removed all at once through removeAllParameters.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A DAO for user-written SQL. Type 1 is a query and type 2 an update; a new instance is a
 * single-row query with no parameters and an empty result set.
 */
public class CustomDao extends Dao implements Serializable {

    /**
     * Starts at 1, a query; setType stores any int without checking that it is 1 or 2.
     */
    protected int type = 1;
    protected String sql;
    protected boolean multiRow;
    protected List paramList = new ArrayList();
    protected CustomDaoResultSet resultSet = new CustomDaoResultSet();

    public CustomDao(String javaName) {
        setJavaName(javaName);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public boolean isMultiRow() {
        return multiRow;
    }

    public void setMultiRow(boolean multiRow) {
        this.multiRow = multiRow;
    }

    public void addParameter(SqlParameter param) {
        // Appended as given; duplicates and null are not rejected.
        paramList.add(param);
    }

    /**
     * A fresh array in the order the parameters were added.
     */
    public SqlParameter[] getParameterList() {
        SqlParameter[] ret = new SqlParameter[paramList.size()];
        paramList.toArray(ret);
        return ret;
    }

    public void removeAllParameters() {
        paramList.clear();
    }

    public CustomDaoResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(CustomDaoResultSet resultSet) {
        // Replaces the default empty result set; null is stored as given.
        this.resultSet = resultSet;
    }
}
