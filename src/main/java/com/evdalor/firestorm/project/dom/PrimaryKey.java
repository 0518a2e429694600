/*
 * Lists a table's key column names in the order they are added and keeps the table passed to the
 * constructor.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The SQL names of a table's key columns, in key order.
 */
public class PrimaryKey implements Serializable {

    protected TableDao table;
    /**
     * Holds plain String names; duplicates are kept, and getColumnList copies them into a new
     * array on each call.
     */
    protected List columnList = new ArrayList();

    public PrimaryKey(TableDao table) {
        this.table = table;
    }

    public void addColumn(String sqlName) {
        columnList.add(sqlName);
    }

    public String[] getColumnList() {
        String[] ret = new String[columnList.size()];
        columnList.toArray(ret);
        return ret;
    }
}
