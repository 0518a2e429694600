package com.evdalor.firestorm.api.database;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.api.InvalidMappingException;
import com.evdalor.firestorm.api.JdbcType;
import com.evdalor.firestorm.api.JdbcTypeHandler;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

public interface DbVendorPlugin {
    /**
     * Does the specified jdbc product name match one that this database
     * vendor plugin is suitable for?
     *
     * @param productName the DatabaseMetaData.getDatabaseProductName value
     * @return true if the plugin is suitable
     */
    boolean isSuitableFor(String productName);

    /**
     * Return a human-readable name (for example used in configuration GUIs),
     * for the product that this plugin supports.
     *
     * @return a human-readable product name
     */
    String getProductName();

    /**
     * Get the name of the Java class that should be used in the DAO for columns
     * of the specified JDBC type, size and decimal digits.
     *
     * @param dataType   the JDBC type id, e.g. Types.INTEGER
     * @param size       the column size, e.g. 32 for VARCHAR(32)
     * @param decDigits  the column's number of decimal digits
     * @param config     the library configuration
     * @return the Java class name to use for the given type/size/decimal digits, not null
     */
    String getDefaultJavaType(int dataType, int size, int decDigits, String columnName, DbImportConfig config)
        throws DbTypeNotSupportedException;

    /**
     * Get the JdbcTypeHandler that should be used for the specified tabel column.
     *
     * @param column    the table column
     * @return the JdbcTypeHandler to use for the column, not null
     */
    JdbcTypeHandler getJdbcTypeHandler(SqlColumn column)
        throws DbTypeNotSupportedException, InvalidMappingException;

    /**
     * Does the vendor plugin support reverse engineering of the schema from SQL DDL,
     * via the reverseEngineer metohod?
     *
     * @return true if reverse-engineering is supported *
     */
    boolean canReverseEngineerFromSql();

    /**
     * Get a JDBC data type by name.
     */
    JdbcType getJdbcType(String name) throws DbTypeNotSupportedException;

    /**
     * Attempts to find a JDBC data type by name, id or attributes.
     * @param name  the name of the data type
     * @param id    the JDBC id of the data type, e.g. Types.VARCHAR
     * @param len   the length of the data column
     * @return the data type specification, not null
     * @throws DbTypeNotSupportedException if the type could not be identified
     */
    JdbcType getJdbcType(String name, int id, int len)
        throws DbTypeNotSupportedException;

    /**
     * Reverse-engineers the database schema and returns it.
     *
     * @param conn  the jdbc connection to use
     * @param catalog the catalog name
     * @param schema the schema name
     * @param filter a filter for choosing the tables to include
     * @param config the DAO generator configuration
     * @param listener progress report listener
     * @return the generated schema
     * @throws com.evdalor.common.licensing.LicenseException if the requested functionality is not licenced
     */
    Database reverseEngineer(Connection conn, String catalog, String schema, DbImportFilter filter,
                             DbImportConfig config, ProgressListener listener)
        throws SQLException, LicenseException;

    /**
     * Get the sequence expression for the specified sequence to use for populating the
     * specified generated key column value.
     *
     * @param sequenceName the name of the sequence
     * @param column   the column the sequence will be used for
     * @return a SQL expression for generating the next sequence key value, not null
     */
    String getSequenceExpression(String sequenceName, TableDaoColumn column);

    /**
     * Does the database support sequences?
     *
     * @return true if sequences are supported
     */
    boolean supportsSequences();

    /**
     * Does the database support auto-increment columns?
     *
     * @return true if auto-increment is supported
     */
    boolean supportsAutoIncrement();

    /**
     * Do we need to explicitely include columns with automatic increment when
     * generating insert statements?
     * @return true if NULL has to be explicitely inserted into columns with
     * automatic increment when generating insert statements.
     */
    boolean autoIncrementNotExplicit();

    /**
     * Is it possible to update a column with an automatic increment.
     *
     * @return true if it is possible to update an autoincrement column.
     */
    boolean autoIncrementUpdateable();

    /**
     * Generates CREATE TABLE DDL for the table and writes it to the specified
     * writer.
     *
     * @param w         the PrintWriter to write to
     * @param table     the table definition
     */
    void writeCreateTable(PrintWriter w, TableDao table);

    /**
     * Writes ALTER TABLE DDL to add the foreign key to the table.
     *
     * @param w     the PrintWriter to write to
     * @param table the table to add the foreign key to
     * @param fk    the foreign key to add
     */
    void writeCreateFk(PrintWriter w, TableDao table, ForeignKey fk);

    /**
     * Get the name of the table or column as it should be used in DDL.
     * @param db    the database metamodel
     * @param name  the logical table or column name, not null
     * @return the SQL name, not null
     */
    String getObjectName(Database db, String name);

    /**
     * Get the list of DAO-ready tables for the database's current catalog.
     *
     * @param conn    the database connection
     * @param catalog the database catalog name
     * @param schema  the database schema name
     * @return the table list
     */
    DatabaseObjectId[] getTableList(Connection conn, String catalog, String schema)
        throws SQLException;

    /**
     * Get the list of views for the selected database's current schema.
     *
     * @param conn    the database connection
     * @param catalog the database catalog name
     * @param schema  the database schema name
     * @return the view list
     */
    DatabaseObjectId[] getViewList(Connection conn, String catalog, String schema)
        throws SQLException;

    /**
     * Get the list of stored procedures and functions for the selected database's current schema.
     *
     * @param conn    the database connection
     * @param catalog the database catalog name
     * @param schema  the database schema name
     * @return the procedure list
     */
    DatabaseObjectId[] getProcedureList(Connection conn, String catalog, String schema)
        throws SQLException;

    /**
     * @param db    the schema metamodel
     * @param table the table to persist using a batch insert
     * @return SQL INSERT statement template that FireStorm can use for batch inserts
     */
    String constructSqlInsertForSpring(Database db, TableDao table);

    /**
     * @param db    the schema metamodel
     * @param table the table to persist
     * @return SQL INSERT statement template that FireStorm can use
     */
    String constructSqlInsert(Database db, TableDao table);

    /**
     * @return SQL UPDATE statement template that FireStorm can use
     */
    String constructSqlUpdate(Database db, TableDao table);

    /**
     * @return SQL DELETE statement template that FireStorm can use
     */
    String constructSqlDelete(Database db, TableDao table);

    /**
     * @return SQL SELECT statement template that FireStorm can use
     */
    String constructSqlSelect(Database db, TableDao table, String where);

    /**
     * Get the list of all schema names for the specified connection.
     *
     * @param conn database connection
     * @return all schema names
     */
    String[] getSchemaNames(Connection conn) throws SQLException;

    /**
     * Get the list of all catalog names for the specified connection.
     *
     * @param conn database connection
     * @return all catalog names
     */
    String[] getCatalogNames(Connection conn) throws SQLException;

    /**
     * Is this vendor's databases partitioned into multiple catalogs?
     *
     * @return true if catalogs are used
     */
    boolean isCatalogRelevant();

    /**
     * Is this vendor's databases partitioned into multiple schemas?
     *
     * @return true if schemas are used
     */
    boolean isSchemaRelevant();

    /**
     * Get the Hibernate dialect to use for this database.
     *
     * @return the Hibernate dialect
     */
    String getHibernateDialect();

    /**
     * Get the SQL statement terminating character(s) to use for
     * SQL DDL generation for this database.
     *
     * @return the SQL character(s)
     */
    String getSqlStatementTerminatingChar();

    /**
     * Get the class nate of the JDBC driver to use with the database.
     *
     * @return the JDBC driver class name.
     */
    String getRuntimeDriverClassName();

    /**
     * Get the short name of this plugin, to be used in generated class names
     * for example.
     *
     * @return the short name
     */
    String getShortName();

    /**
     * Get the name of the folder holding the DAO templates for this plugin.
     *
     * @return the DAO template folder name
     */
    String getDaoTemplateFolderName();


    /**
     * Get the format of placeholders for columns in insert or update statements for
     * this database.
     *
     * @return an insert/update placeholder, e.g. "?"
     */
    String getColumnInsertUpdatePlaceholder(TableDaoColumn column);

}
