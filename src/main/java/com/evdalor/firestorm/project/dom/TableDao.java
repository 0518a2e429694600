/*
 * Models a database table as a DAO: its columns, primary key, foreign keys and finders, plus the
 * owning Database. Columns must be unique by both SQL name and Java name, and finders by name.
 * Setting a primary key rebuilds the findByPrimaryKey finder, whose where clause joins one "column
 * = :javaName" term per key column with AND. Key lookups resolve the key's SQL column names
 * against the column list, so key columns must be added before the key is set or queried. Most
 * list getters return fresh arrays built from the backing lists.
 */
package com.evdalor.firestorm.project.dom;

import com.evdalor.firestorm.api.JavaNaming;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableDao extends Dao implements Comparable {

    protected Database db;
    protected String sqlName;
    protected PrimaryKey primaryKey;
    protected List columnList = new ArrayList();
    protected List foreignKeyList = new ArrayList();
    protected List finderList = new ArrayList();
    protected boolean generateDao = true;

    /**
     * Name under which the generated primary-key finder is stored and found again.
     */
    protected static final String FIND_BY_PRIMARY_KEY = "findByPrimaryKey";

    public TableDao(String name) {
        sqlName = name;
        // Only the initial Java name comes from the SQL name; a later setSqlName does not update
        // it.
        setJavaName(JavaNaming.createJavaClassName(name));
    }

    public String getSqlName() {
        return sqlName;
    }

    public void setSqlName(String name) {
        this.sqlName = name;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
        // Replaces any earlier primary-key finder, and passing null removes it. Throws if a key
        // column is not yet in the column list.
        createPkFinder();
    }

    public void addColumn(TableDaoColumn column) {
        // Both checks run before the add, so a rejected column leaves the list unchanged.
        if (getColumn(column.getSqlName()) != null) {
            throw new IllegalStateException("Column already exists with the SQL name '" + column.getSqlName() + "'");
        }
        if (getColumnWithJavaName(column.getJavaName()) != null) {
            throw new IllegalStateException("Column already exists with the Java name '" + column.getJavaName() + "'");
        }
        columnList.add(column);
    }

    public TableDaoColumn[] getNonPrimaryKeyColumnList() {
        TableDaoColumn[] pk = getPrimaryKeyColumnList();
        TableDaoColumn[] field = getColumnList();
        List list = new ArrayList();

        // Keeps column order; a column counts as part of the key when its Java name matches any
        // key column's Java name.
        for (int i = 0; i < field.length; i++) {

            boolean isPkField = false;
            for (int j = 0; j < pk.length && !isPkField; j++) {
                isPkField = pk[j].getJavaName().equals(field[i].getJavaName());
            }

            if (!isPkField) {
                list.add(field[i]);
            }
        }

        TableDaoColumn[] ret = new TableDaoColumn[list.size()];
        list.toArray(ret);
        return ret;
    }

    public TableDaoColumn[] getPrimaryKeyColumnList() {
        // With no key this returns an empty array rather than null, so callers can loop without a
        // check.
        if (primaryKey == null) {
            return new TableDaoColumn[0];
        }

        String[] sqlName = primaryKey.getColumnList();
        TableDaoColumn[] ret = new TableDaoColumn[sqlName.length];
        for (int i = 0; i < sqlName.length; i++) {
            ret[i] = getColumn(sqlName[i]);

            // A key naming a column that is not in the list fails here instead of leaving a null
            // entry.
            if (ret[i] == null) {
                throw new RuntimeException("Table DAO '" + getJavaName() + "' primary key column '" + sqlName[i] + "' is not defined");
            }
        }
        return ret;
    }

    public TableDaoColumn[] getColumnList() {
        TableDaoColumn[] ret = new TableDaoColumn[columnList.size()];
        columnList.toArray(ret);
        return ret;
    }

    public TableDaoColumn getColumn(String sqlName) {
        TableDaoColumn[] column = getColumnList();
        for (int i = 0; i < column.length; i++) {
            // Exact, case-sensitive match, so "ID" does not find a column named "id".
            if (column[i].getSqlName().equals(sqlName)) {
                return column[i];
            }
        }
        return null;
    }

    public void removeColumn(String sqlName) {
        // Key columns may not be removed, because getPrimaryKeyColumnList would then throw for the
        // missing column.
        if (isPrimaryKeyColumn(sqlName)) {
            throw new IllegalStateException("Cannot remove column '" + sqlName + "' because it is part of the primary key");
        }
        TableDaoColumn[] column = getColumnList();
        for (int i = 0; i < column.length; i++) {
            if (column[i].getSqlName().equals(sqlName)) {
                // The index from the copied array matches columnList, since the list does not
                // change during the loop.
                columnList.remove(i);
                break;
            }
        }
    }

    public void addForeignKey(ForeignKey fk) {
        foreignKeyList.add(fk);
    }

    public ForeignKey[] getForeignKeyList() {
        ForeignKey[] ret = new ForeignKey[foreignKeyList.size()];
        foreignKeyList.toArray(ret);
        return ret;
    }

    public int compareTo(Object o) {
        // Orders tables by SQL name alone, case-sensitively; an argument that is not a TableDao
        // throws ClassCastException.
        return sqlName.compareTo(((TableDao) o).sqlName);
    }

    public boolean isGenerateDao() {
        return generateDao;
    }

    public void setGenerateDao(boolean generateDao) {
        this.generateDao = generateDao;
    }

    public void addFinder(TableDaoFinder finder) {
        // A second finder with the same name is rejected, which is why createPkFinder removes the
        // old one first.
        if (getFinder(finder.getName()) != null) {
            throw new IllegalStateException("Finder already exists with the name '" + finder.getName() + "'");
        }
        finderList.add(finder);
    }

    public TableDaoFinder[] getFinderList() {
        TableDaoFinder[] ret = new TableDaoFinder[finderList.size()];
        finderList.toArray(ret);
        return ret;
    }

    public TableDaoFinder getPrimaryKeyFinder() {
        return getFinder(FIND_BY_PRIMARY_KEY);
    }

    public TableDaoFinder getFinder(String finderName) {
        TableDaoFinder[] finder = getFinderList();
        for (int i = 0; i < finder.length; i++) {
            if (finder[i].getName().equals(finderName)) {
                return finder[i];
            }
        }
        return null;
    }

    public boolean hasPrimaryKey() {
        // True only for a key with at least one column name; a key whose column list is null or
        // empty counts as no key.
        return primaryKey != null && primaryKey.getColumnList() != null && primaryKey.getColumnList().length != 0;
    }

    public TableDaoColumn[] getAutoIncrementColumnList() {
        List list = new ArrayList();
        for (Iterator iter = columnList.iterator(); iter.hasNext();) {
            TableDaoColumn col = (TableDaoColumn) iter.next();
            if (col.isAutoIncrement()) {
                list.add(col);
            }
        }
        TableDaoColumn[] ret = new TableDaoColumn[list.size()];
        list.toArray(ret);
        return ret;
    }

    public void removeFinder(String name) {
        TableDaoFinder[] finder = getFinderList();
        for (int i = 0; i < finder.length; i++) {
            // Removes the first finder with this name; unknown names are ignored.
            if (finder[i].getName().equals(name)) {
                finderList.remove(i);
                break;
            }
        }
    }

    public String[] getPrimaryKeyColumnSqlNames() {
        TableDaoColumn[] col = getPrimaryKeyColumnList();
        // Built from getPrimaryKeyColumnList, so it is empty when there is no key and throws if a
        // key column is missing.
        String[] ret = new String[col.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = col[i].getSqlName();
        }
        return ret;
    }

    public String[] getColumnSqlNames() {
        TableDaoColumn[] col = getColumnList();
        String[] ret = new String[col.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = col[i].getSqlName();
        }
        return ret;
    }

    public void removeForeignKey(ForeignKey fk) {
        foreignKeyList.remove(fk);
    }

    public void removeAllForeignKeys() {
        foreignKeyList.clear();
    }

    public boolean isPrimaryKeyColumn(String sqlName) {
        if (primaryKey == null) {
            return false;
        }
        String[] pkCol = primaryKey.getColumnList();
        for (int i = 0; i < pkCol.length; i++) {
            if (pkCol[i].equals(sqlName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isForeignKeyColumn(String sqlName) {
        // Checks every column of every foreign key, matching by exact SQL name.
        ForeignKey[] fk = getForeignKeyList();
        for (int i = 0; i < fk.length; i++) {
            ForeignKeyColumn[] col = fk[i].getColumnList();
            for (int j = 0; j < col.length; j++) {
                if (col[j].getSqlName().equals(sqlName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasAutoIncrementColumn() {
        TableDaoColumn[] col = getColumnList();
        for (int i = 0; i < col.length; i++) {
            if (col[i].isAutoIncrement()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasClobColumn() {
        TableDaoColumn[] col = getColumnList();
        for (int i = 0; i < col.length; i++) {
            // A column counts when either its JDBC type is CLOB or its SQL type reads clob in any
            // case, so a column whose SQL type is CLOB is found even if its JDBC type was set
            // otherwise.
            if (col[i].getJdbcType() == Types.CLOB || col[i].getSqlType().equalsIgnoreCase("clob")) {
                return true;
            }
        }
        return false;
    }

    public Database getDb() {
        return db;
    }

    public void setDb(Database db) {
        this.db = db;
    }

    public TableDaoColumn getColumnWithJavaName(String javaName) {
        for (Iterator iter = columnList.iterator(); iter.hasNext();) {
            TableDaoColumn column = (TableDaoColumn) iter.next();
            if (column.getJavaName().equals(javaName)) {
                return column;
            }
        }
        return null;
    }

    /**
     * @return  true if all columns are involved in FKs
     */
    public boolean isMappingTable() {
        // A table with no columns returns true, since the loop finds no column outside a foreign
        // key.
        for (Iterator iter = columnList.iterator(); iter.hasNext();) {
            TableDaoColumn column = (TableDaoColumn) iter.next();
            if (!isForeignKeyColumn(column.getSqlName())) {
                return false;
            }
        }
        return true;
    }

    public PrimaryKey createPrimaryKey() {
        return new PrimaryKey(this);
    }

    public void createPkFinder() {
        // Removing first lets addFinder accept the name again, and leaves no stale finder when the
        // key is null.
        removeFinder(FIND_BY_PRIMARY_KEY);

        if (primaryKey == null) {
            return;
        }

        TableDaoColumn[] col = getPrimaryKeyColumnList();
        TableDaoFinder finder = new TableDaoFinder(FIND_BY_PRIMARY_KEY);
        StringBuffer whereClause = new StringBuffer();
        // For key columns ID and ORG_ID with Java names id and orgId, this builds "ID = :id AND
        // ORG_ID = :orgId" and adds one parameter per column in the same order.
        for (int i = 0; i < col.length; i++) {
            finder.addParameter(new SqlParameter(col[i]));

            if (i > 0) {
                whereClause.append(" AND ");
            }

            whereClause.append(col[i].getSqlName());
            whereClause.append(" = :");
            whereClause.append(col[i].getJavaName());
        }
        finder.setSql(whereClause.toString());
        finder.setMultiFinder(false);

        addFinder(finder);
    }

    /**
     * Caution: this looks at all columns to see if they have a sequence-name set.
     *
     * @return  true if sequence exists for this table
     */
    public boolean hasSequenceColumn() {
        return getSequenceColumn() != null;
    }

    /**
     * @return  the TableDaoColumn with a sequence, or null if no sequence exists
     */
    public TableDaoColumn getSequenceColumn() {
        // Returns the first column in list order with a sequence name; getSequenceName already
        // turns blank names into null, so the length test only rejects the empty string.
        for (int i = 0; i < columnList.size(); i++) {
            TableDaoColumn col = (TableDaoColumn) columnList.get(i);
            if (col.getSequenceName() != null && col.getSequenceName().length() > 0) {
                return col;
            }
        }
        return null;
    }
}
