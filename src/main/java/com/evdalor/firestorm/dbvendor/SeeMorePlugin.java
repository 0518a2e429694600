/*
 * Describes one database platform to the shared plugin base, and declares no fields of its own.
 * The constructor passes two identifying strings up to the base. isSuitableFor decides whether the
 * plugin applies by looking for a fixed word anywhere in the platform name, ignoring case. The
 * other two methods return a fixed Hibernate dialect class name and a table of
 * native-to-JDBC-to-Java type mappings.
 */
package com.evdalor.firestorm.dbvendor;

import com.evdalor.firestorm.dbvendor.sqltypes.SqlDataType;

/**
 * Vendor-plugin for 'See More'.
 *
 */
public class SeeMorePlugin extends BaseDbPlugin {

    public SeeMorePlugin() {
        super("seeMore", "seeMore");
    }

    public boolean isSuitableFor(String platformName) {
        // The name is lower-cased before the search, and any position counts as a match. So
        // "SeeMore Server" and "MY-SEEMORE" both give true, while "See More" (with a space) gives
        // false.
        return platformName.toLowerCase().indexOf("seemore") >= 0;
    }

    public String getHibernateDialect() {
        // Uses Hibernate's generic dialect class name rather than one specific to this platform.
        return "org.hibernate.dialect.GenericDialect";
    }

    public SqlDataType[] getSupportedTypes() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls. Each entry gives a native type name, a JDBC type name and a Java class name. For
        // example, DECIMAL, MONEY and SMALLMONEY all resolve to NUMERIC and BigDecimal, and BIT is
        // carried as SMALLINT and Short.
        return new SqlDataType[] {
            new SqlDataType("BIT",        "SMALLINT",    "java.lang.Short",     false, false),
            new SqlDataType("INT",        "INTEGER",     "java.lang.Integer",   false, false),
            new SqlDataType("TINYINT",    "TINYINT",     "java.lang.Integer",   false, false),
            new SqlDataType("SMALLINT",   "SMALLINT",    "java.lang.Integer",   false, false),
            new SqlDataType("BIGINT",     "BIGINT",      "java.lang.Long",      false, false),
            new SqlDataType("NUMERIC",    "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("DECIMAL",    "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("MONEY",      "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("SMALLMONEY", "NUMERIC",     "java.math.BigDecimal", true, true),
            new SqlDataType("FLOAT",      "FLOAT",       "java.lang.Float",      true, false),
            new SqlDataType("REAL",       "REAL",        "java.lang.Double",    false, false),
            new SqlDataType("DATETIME",   "TIMESTAMP",   "java.util.Date",      false, false),
            new SqlDataType("SMALLDATETIME", "TIMESTAMP", "java.util.Date",      false, false),
            new SqlDataType("CHAR",       "CHAR",        "java.lang.String",     true, false),
            new SqlDataType("VARCHAR",    "VARCHAR",     "java.lang.String",     true, false),
            new SqlDataType("TEXT",       "CLOB",        "java.lang.String",    false, false),
            new SqlDataType("NCHAR",      "CHAR",        "java.lang.String",     true, false),
            new SqlDataType("NVARCHAR",   "VARCHAR",     "java.lang.String",     true, false),
            new SqlDataType("NTEXT",      "CLOB",        "java.lang.String",    false, false),
            new SqlDataType("BINARY",     "BINARY",      "byte[]",               true, false),
            new SqlDataType("VARBINARY",  "BINARY",      "byte[]",               true, false),
            new SqlDataType("IMAGE",      "BINARY",      "byte[]",               true, false),
        };
    }
}
