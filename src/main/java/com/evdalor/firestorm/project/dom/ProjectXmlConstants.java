package com.evdalor.firestorm.project.dom;

/**
 * Element names and namespace strings for the project file. Changing a value changes the XML
 * vocabulary, so files that use the old names would no longer match.
 */
public interface ProjectXmlConstants {

    /**
     * The namespace URI for the project file, followed by two locations of its schema document: a
     * web one and one with a resource: prefix.
     */
    public final static String FS_NAMESPACE_URI = "http://www.vendor.example/xsd/firestorm-dao-2.1";
    public final static String FS_NAMESPACE_URL_WWW = "http://www.vendor.example/xsd/firestorm-dao-2-1.xsd";
    public final static String FS_NAMESPACE_URL_LOCAL = "resource:xsd/firestorm-dao-2-1.xsd";

    /**
     * The top-level Project element of the Firestorm project file.
     */
    public final static String PROJECT = "project";

    /**
     * The top-level Database element of the Firestorm project file.
     */
    public final static String DATABASE = "database";

    /**
     * The db schema element.
     */
    public final static String SCHEMA_NAME = "schema-name";

    /**
     * The table list element of the Firestorm project file.
     */
    public final static String TABLE_LIST = "table-list";

    /**
     * The table element of the Firestorm project file.
     */
    public final static String TABLE = "table";

    /**
     * The column list element of the Firestorm project file.
     */
    public final static String COLUMN_LIST = "column-list";

    /**
     * The column element of the Firestorm project file.
     */
    public final static String COLUMN = "column";

    /**
     * The view table list element of the Firestorm project file.
     */
    public final static String VIEW_LIST = "view-list";

    /**
     * The view table element of the Firestorm project file.
     */
    public final static String VIEW = "view";

    /**
     * List and item elements for custom DAOs, paired the same way as table-list and table.
     */
    public final static String CUSTOM_LIST = "custom-list";
    public final static String CUSTOM = "custom";

    /**
     * The procedure list element of the Firestorm project file.
     */
    public final static String PROCEDURE_LIST = "procedure-list";

    /**
     * The procedure element of the Firestorm project file.
     */
    public final static String PROCEDURE = "procedure";

    /**
     * The java name element of the Firestorm project file.
     */
    public static final String JAVA_NAME = "java-name";

    /**
     * The java type element of the Firestorm project file.
     */
    public static final String JAVA_TYPE = "java-type";

    /**
     * The sql name of the Firestorm project file.
     */
    public static final String SQL_NAME = "sql-name";

    /**
     * The sql-type element of the Firestorm project file.
     */
    public static final String SQL_TYPE = "sql-type";

    /**
     * The jdbc-type element of the Firestorm project file.
     */
    public static final String JDBC_TYPE = "jdbc-type";

    /**
     * The jdbc-precision element of the Firestorm project file.
     */
    public static final String JDBC_PRECISION = "jdbc-precision";

    /**
     * The jdbc-scale element of the Firestorm project file.
     */
    public static final String JDBC_SCALE = "jdbc-scale";

    /**
     * The name element of the Firestorm project file.
     */
    public static final String NAME = "name";

    /**
     * The where an order clause of the Firestorm project file.
     */
    public static final String WHERE = "where";

    /**
     * Element name for SQL text.
     */
    public static final String SQL = "sql";

    public static final String ORDER_BY = "order-by";

    /**
     * Element for a column's database sequence name; it feeds TableDaoColumn's sequenceName.
     */
    public static final String SEQUENCE_NAME = "sequence-name";

    /**
     * The nullable of the Firestorm project file.
     */
    public static final String NULLABLE = "nullable";

    /**
     * The auto-increment element of the Firestorm project file.
     */
    public static final String AUTO_INCREMENT = "auto-increment";

    /**
     * Elements for a table's finders: each finder, the finder list, and the multi-finder setting.
     */
    public static final String FINDER = "finder";

    public static final String FINDER_LIST = "finder-list";

    public static final String MULTI_FINDER = "multi-finder";

}
