/*
 * Lookup from SQL column type names to Java type names. Defining a type again replaces its earlier
 * mapping, and getJavaType returns null for unmapped types.
 */
package com.evdalor.firestorm.config.dom;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps SQL column types to Java types
 *
 */
public class JdbcJavaMapping
{
    protected Map map = new HashMap();

    public void defineMapping(String jdbcType, String javaType)
    {
        map.put(jdbcType, javaType);
    }

    public String getJavaType(String jdbcType)
    {
        return (String) map.get(jdbcType);
    }
}
