/*
 * Keeps procedure parameters in insertion order and finds or removes them by Java name.
 * getParameterList copies the list into a new array, so editing that array does not change the
 * set.
 */
package com.evdalor.firestorm.project.dom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqlParameterSet {

    protected List paramList = new ArrayList();

    public void addParameter(SqlParameter param) {
        paramList.add(param);
    }

    public SqlParameter[] getParameterList() {
        SqlParameter[] ret = new SqlParameter[paramList.size()];
        paramList.toArray(ret);
        return ret;
    }

    public SqlParameter getParameter(String name) {
        Iterator iter = paramList.iterator();
        while (iter.hasNext()) {
            SqlParameter param = (SqlParameter) iter.next();
            // Returns the first parameter whose Java name equals the given name, using exact
            // case-sensitive comparison.
            if (param.getJavaName().equals(name)) {
                return param;
            }
        }
        return null;
    }

    public void moveParameter(int oldIndex, int newIndex) {
        // The element is removed before it is reinserted, so newIndex counts positions after
        // removal: moving index 0 to 2 in [a, b, c] gives [b, c, a].
        paramList.add(newIndex, paramList.remove(oldIndex));
    }

    public void removeParameter(SqlParameter param) {
        paramList.remove(param);
    }

    public void removeParameter(String name) {
        for (int i = 0; i < paramList.size(); i++) {
            SqlParameter param = (SqlParameter) paramList.get(i);
            if (param.getJavaName().equals(name)) {
                // Only the first match is removed; later parameters with the same Java name stay.
                paramList.remove(i);
                return;
            }
        }
    }

    public int getParameterCount() {
        return paramList.size();
    }

    public void removeAll() {
        paramList.clear();
    }
}
