/*
 * Holds a project's database model and keeps the links between its tables consistent. Tables and
 * views are given this database through setDb when added, while procedures and custom DAOs are
 * stored as passed. Every lookup walks its list in insertion order and returns the first exact,
 * case-sensitive name match, and the remove methods go through those lookups. Foreign keys live on
 * the child tables, so getReferringKeys scans all tables to find a parent's children, and
 * sanitizeRelationships resolves each key with getTable and drops it when no parent is found.
 */
package com.evdalor.firestorm.project.dom;

import com.evdalor.common.progress.NullProgressListener;
import com.evdalor.common.progress.ProgressListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The database model of a project: target vendor, catalog and schema, and four ordered lists of
 * tables, views, procedures and custom DAOs. Tables, views and procedures are looked up by exact
 * SQL name, custom DAOs by Java name. The get*List methods return fresh arrays, so callers may
 * remove entries while walking them.
 */
public class Database implements Serializable {

    /**
     * Vendor, catalog and schema are stored as given and play no part in the lookups or the
     * relationship checks below.
     */
    protected String targetDbVendor;
    protected String catalogName;
    protected String schemaName;
    /**
     * Each list holds only what its add method accepts, and the get methods cast entries back, so
     * anything else put into these protected lists fails there with ClassCastException.
     */
    protected List tableList = new ArrayList();
    protected List viewList = new ArrayList();
    protected List procedureList = new ArrayList();
    protected List customList = new ArrayList();

    /**
     * Being static, the logger is not part of the serialized form of a Database.
     */
    protected final static Logger logger = Logger.getLogger(Database.class);

    public String getTargetDbVendor() {
        return targetDbVendor;
    }

    public void setTargetDbVendor(String targetDbVendor) {
        this.targetDbVendor = targetDbVendor;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    // tables ------------------------------------------------------------------

    public void addTable(TableDao table) {
        // Passes this database to the table before listing it; the same table added twice is
        // listed twice, and getTable then finds the first entry.
        table.setDb(this);
        tableList.add(table);
    }

    public TableDao[] getTableList() {
        TableDao[] ret = new TableDao[tableList.size()];
        tableList.toArray(ret);
        return ret;
    }

    public TableDao getTable(String sqlName) {
        for (int i = 0; i < tableList.size(); i++) {
            TableDao table = (TableDao) tableList.get(i);
            // A null sqlName matches nothing and gives null, but a listed table whose own SQL name
            // is null throws NullPointerException here.
            if (table.getSqlName().equals(sqlName)) {
                return table;
            }
        }
        return null;
    }

    /**
     * Removes the first table with that SQL name; an unknown name is ignored.
     */
    public void removeTable(String sqlName) {
        TableDao table = getTable(sqlName);
        if (table != null) {
            tableList.remove(table);
        }
    }

    // views -------------------------------------------------------------------

    public void addView(ViewDao view) {
        // Views get the same setDb call as tables, while procedures and custom DAOs below are
        // stored without one.
        view.setDb(this);
        viewList.add(view);
    }

    public ViewDao[] getViewList() {
        ViewDao[] ret = new ViewDao[viewList.size()];
        viewList.toArray(ret);
        return ret;
    }

    public ViewDao getView(String sqlName) {
        for (int i = 0; i < viewList.size(); i++) {
            ViewDao view = (ViewDao) viewList.get(i);
            if (view.getSqlName().equals(sqlName)) {
                return view;
            }
        }
        return null;
    }

    public void removeView(String sqlName) {
        ViewDao view = getView(sqlName);
        if (view != null) {
            viewList.remove(view);
        }
    }

    // procedures --------------------------------------------------------------

    public void addProcedure(ProcedureDao proc) {
        procedureList.add(proc);
    }

    public ProcedureDao[] getProcedureList() {
        ProcedureDao[] ret = new ProcedureDao[procedureList.size()];
        procedureList.toArray(ret);
        return ret;
    }

    public ProcedureDao getProcedure(String sqlName) {
        for (int i = 0; i < procedureList.size(); i++) {
            ProcedureDao proc = (ProcedureDao) procedureList.get(i);
            if (proc.getSqlName().equals(sqlName)) {
                return proc;
            }
        }
        return null;
    }

    public void removeProcedure(String sqlName) {
        ProcedureDao proc = getProcedure(sqlName);
        if (proc != null) {
            procedureList.remove(proc);
        }
    }

    // custom DAOs -------------------------------------------------------------

    public void addCustomSql(CustomDao custom) {
        customList.add(custom);
    }

    public CustomDao[] getCustomList() {
        CustomDao[] ret = new CustomDao[customList.size()];
        customList.toArray(ret);
        return ret;
    }

    /**
     * Removes the first custom DAO with that Java name; an unknown name is ignored.
     */
    public void removeCustom(String javaName) {
        // Removes by index and returns at once, so later entries shifting down never disturbs the
        // loop and at most one entry goes.
        for (int i = 0; i < customList.size(); i++) {
            CustomDao custom = (CustomDao) customList.get(i);
            if (custom.getJavaName().equals(javaName)) {
                customList.remove(i);
                return;
            }
        }
    }

    // relationships -----------------------------------------------------------

    /**
     * Every foreign key, of any table, whose referenced table is the given table's SQL name.
     */
    public ForeignKey[] getReferringKeys(TableDao table) {
        List list = new ArrayList();
        for (int i = 0; i < tableList.size(); i++) {
            // Every table is scanned, the given one included, so a self-referencing key is
            // returned too; results come in table order, then key order.
            ForeignKey[] fk = ((TableDao) tableList.get(i)).getForeignKeyList();
            for (int j = 0; j < fk.length; j++) {
                // Example: if tables ORDER_LINE and INVOICE each hold a key whose referenced table
                // is ORDERS, passing the ORDERS table returns both keys; the given table need not
                // be in this database, since only its name is compared.
                if (table.getSqlName().equals(fk[j].getReferencedTable())) {
                    list.add(fk[j]);
                }
            }
        }
        ForeignKey[] ret = new ForeignKey[list.size()];
        list.toArray(ret);
        return ret;
    }

    public void sanitizeRelationships() {
        // For callers without a listener; each dropped key is still logged at info level.
        sanitizeRelationships(new NullProgressListener());
    }

    /**
     * Drops every foreign key whose parent table is not among this database's tables, and tells
     * the listener about each one dropped.
     */
    public void sanitizeRelationships(ProgressListener listener) {
        for (int i = 0; i < tableList.size(); i++) {
            TableDao table = (TableDao) tableList.get(i);
            ForeignKey[] fk = table.getForeignKeyList();
            for (int j = 0; j < fk.length; j++) {
                // Only tables count as parents, so a key naming a view, a name differing only in
                // case, or a null referenced table is dropped.
                if (getTable(fk[j].getReferencedTable()) == null) {
                    String message = "Removing foreign key of table '" + table.getSqlName()
                        + "' to missing table '" + fk[j].getReferencedTable() + "'";
                    // Logs and notifies before removing each key; a key dropped here does not come
                    // back if the missing table is added later.
                    logger.info(message);
                    listener.message(message);
                    table.removeForeignKey(fk[j]);
                }
            }
        }
    }
}
