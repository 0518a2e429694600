/*
 * Keeps a two-way lookup between JDBC type codes and their names. A static block fills it once at
 * class load, using the codes from java.sql.Types plus the REFCURSOR code. register writes both
 * maps together. getTypeName and isValidJdbcType read the code-keyed map, while getTypeId and
 * getTypeNameList read the name-keyed map.
 */
package com.evdalor.firestorm.config.jdbc;

import com.evdalor.common.logging.LogHelper;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdbcTypeHelper {

    /**
     * Maps integer to String
     */
    protected static Map intMap = new HashMap();

    /**
     * Maps String to integer
     */
    protected static Map stringMap = new HashMap();

    /**
     * The non-standard type used by Oracle to return a refcursor
     */
    public static int ORACLE_REFCURSOR_TYPE = -10;

    static {
        register(Types.BOOLEAN,"BOOLEAN");
        register(Types.BIT,"BIT");
        register(Types.BIGINT,"BIGINT");
        register(Types.DECIMAL,"DECIMAL");
        register(Types.INTEGER,"INTEGER");
        register(Types.SMALLINT,"SMALLINT");
        register(Types.TINYINT,"TINYINT");
        register(Types.NUMERIC,"NUMERIC");
        register(Types.FLOAT,"FLOAT");
        register(Types.REAL,"REAL");
        register(Types.DOUBLE,"DOUBLE");
        register(Types.DATE,"DATE");
        register(Types.TIME,"TIME");
        register(Types.TIMESTAMP,"TIMESTAMP");
        register(Types.LONGVARCHAR,"LONGVARCHAR");
        register(Types.CLOB,"CLOB");
        register(Types.VARCHAR, "VARCHAR");
        register(Types.CHAR, "CHAR");
        register(Types.ARRAY,"ARRAY");
        register(Types.BINARY,"BINARY");
        register(Types.BLOB,"BLOB");
        register(Types.DISTINCT,"DISTINCT");
        register(Types.JAVA_OBJECT,"JAVA_OBJECT");
        register(Types.LONGVARBINARY,"LONGVARBINARY");
        register(Types.NULL,"NULL");
        register(Types.OTHER,"OTHER");
        register(Types.REF,"REF");
        register(Types.STRUCT,"STRUCT");
        register(Types.VARBINARY,"VARBINARY");
        // ORACLE_REFCURSOR_TYPE is read here only once, when the class initialises, so assigning
        // the public field later does not re-register REFCURSOR under the new code.
        register(ORACLE_REFCURSOR_TYPE,"REFCURSOR");
    }

    /**
     * Stores the pair in both maps, boxing the code as an Integer key. A repeated code or name
     * replaces only the earlier entry in the map keyed by it.
     */
    protected static void register(int type, String typeName) {
        Integer i = new Integer(type);
        intMap.put(i, typeName);
        stringMap.put(typeName, i);
    }

    /**
     * Returns null for a code that was never registered, with no logging, e.g. getTypeName(12345).
     */
    public static String getTypeName(int type) {
        Integer i = new Integer(type);
        return (String) intMap.get(i);
    }

    /**
     * Unlike getTypeName, an unknown name logs an error and throws IllegalArgumentException. The
     * lookup is case-sensitive, so "varchar" fails while "VARCHAR" gives Types.VARCHAR.
     */
    public static int getTypeId(String name) {
        Integer i = (Integer) stringMap.get(name);
        if (i == null) {
            LogHelper.getDefaultLogger().error("Could not find type '" + name + "'");
            throw new IllegalArgumentException("'" + name + "' is not a valid JDBC type");
        }
        return i.intValue();
    }

    /**
     * Builds a new array on each call, sorted by String.compareTo, so the order is by character
     * code, e.g. "BIGINT" before "BINARY" before "BIT".
     */
    public static String[] getTypeNameList() {
        List typeNames = new ArrayList();
        // Sized from the same map whose keys are copied below, so toArray fills this array in
        // place.
        String[] ret = new String[stringMap.size()];
        typeNames.addAll(stringMap.keySet());
        Collections.sort(typeNames, new Comparator() {
            public int compare(Object o1, Object o2) {
                return o1.toString().compareTo(o2.toString());
            }
        });
        typeNames.toArray(ret);
        return ret;
    }

    /**
     * Membership test only, so the REFCURSOR code counts as valid alongside the standard codes.
     */
    public static boolean isValidJdbcType(int type) {
        return intMap.containsKey(new Integer(type));
    }

}
