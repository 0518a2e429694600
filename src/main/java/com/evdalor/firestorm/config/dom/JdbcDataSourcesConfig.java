/*
 * Serializable store of JDBC data source configurations. Entries are appended without duplicate
 * checks, read back sorted by name ignoring case, and found or removed by exact name.
 */
package com.evdalor.firestorm.config.dom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Maps names of JDBC datasources to their config objects
 *
 */
public class JdbcDataSourcesConfig implements Serializable
{
    protected List dataSourceList = new ArrayList();

    /**
     * No duplicate check, so two entries may share a name.
     */
    public void addDataSource(JdbcDataSourceConfig dataSource)
    {
        dataSourceList.add(dataSource);
    }

    /**
     * Removes at most one entry per call, the first exact-name match in sorted order.
     */
    public void removeDataSource(String dsName)
    {
        JdbcDataSourceConfig dead = getDataSource(dsName);
        if (dead != null)
            dataSourceList.remove(dead);
    }

    /**
     * Sorts the backing list in place on every call, ignoring case; for example "alpha", "Beta",
     * "gamma". An entry with a null name makes the sort throw NullPointerException.
     */
    public JdbcDataSourceConfig[] getDataSourceList()
    {
        // need to create a sorted array keyed on lower-case names

        Collections.sort(dataSourceList,new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                JdbcDataSourceConfig d1 = (JdbcDataSourceConfig)o1;
                JdbcDataSourceConfig d2 = (JdbcDataSourceConfig)o2;

                return d1.getName().toLowerCase().compareTo(d2.getName().toLowerCase());
            }
        });

        JdbcDataSourceConfig[] ret = new JdbcDataSourceConfig[dataSourceList.size()];
        dataSourceList.toArray(ret);
        return ret;
    }

    /**
     * The match is case-sensitive even though the sort is not, so "Main" does not find "main". The
     * first match in sorted order wins.
     */
    public JdbcDataSourceConfig getDataSource(String dataSourceName)
    {
        JdbcDataSourceConfig[] dataSource = getDataSourceList();
        for (int i = 0; i < dataSource.length; i++)
        {
            if (dataSource[i].getName().equals(dataSourceName))
                return dataSource[i];
        }
        return null;
    }


}
