/*
 * Serializable store of JDBC driver configurations. It has the same add, remove and lookup shape
 * as the data source store but sorts by the drivers' natural ordering.
 */
package com.evdalor.firestorm.config.dom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps names of JDBC drivers to their config objects
 *
 */
public class JdbcDriversConfig implements Serializable
{
    protected List driverList = new ArrayList();

    public void addDriver(JdbcDriverConfig driver)
    {
        driverList.add(driver);
    }

    public void removeDriver(String driverName)
    {
        JdbcDriverConfig driver = getDriver(driverName);
        if (driver != null)
            driverList.remove(driver);
    }

    public JdbcDriverConfig[] getDriverList()
    {
        // Natural-order sort, so with two or more entries JdbcDriverConfig must be Comparable, or
        // a ClassCastException is thrown. The backing list is reordered in place.
        Collections.sort(driverList);

        JdbcDriverConfig[] ret = new JdbcDriverConfig[driverList.size()];
        driverList.toArray(ret);
        return ret;
    }

    /**
     * Exact, case-sensitive name match; returns null when absent.
     */
    public JdbcDriverConfig getDriver(String driverName)
    {
        JdbcDriverConfig[] driver = getDriverList();
        for (int i = 0; i < driver.length; i++)
        {
            if (driver[i].getName().equals(driverName))
                return driver[i];
        }
        return null;
    }


}
