/*
 * Holds an ordered list of result columns that can be added, reordered and removed by Java name.
 */
package com.evdalor.firestorm.project.dom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SqlResultSet implements Serializable {

    protected List columnList = new ArrayList();

    public void addColumn(SqlColumn col) {
        columnList.add(col);
    }

    public void moveColumn(int oldIndex, int newIndex) {
        // newIndex applies after removal: moving index 2 to 0 in [a, b, c] gives [c, a, b].
        columnList.add(newIndex, columnList.remove(oldIndex));
    }

    public void removeColumnWithJavaName(String javaName) {
        for (int i = 0; i < columnList.size(); i++) {
            SqlColumn col = (SqlColumn) columnList.get(i);
            if (col.getJavaName().equals(javaName)) {
                columnList.remove(i);
                // Stops at the first match, so later columns with the same Java name remain.
                break;
            }
        }
    }

    public int getColumnCount() {
        return columnList.size();
    }

    public List getColumns() {
        // Returns the backing list itself, unlike getColumnList, which copies into a new array.
        return columnList;
    }

    public SqlColumn[] getColumnList() {
        SqlColumn[] ret = new SqlColumn[columnList.size()];
        columnList.toArray(ret);
        return ret;
    }
}
