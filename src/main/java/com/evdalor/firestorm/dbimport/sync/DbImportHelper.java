/*
 * Merges a freshly read database model (newDb) into an existing one (oldDb), changing oldDb in
 * place. Tables, views and procedures are matched by SQL name. isImportNew controls adding objects
 * or columns found only in newDb, and isRemoveDeleted controls removing those found only in oldDb.
 * Tables and views found in both go through mergeTable and mergeView. These update column types in
 * place, so the other settings on the old columns survive.
 */
package com.evdalor.firestorm.dbimport.sync;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;

import org.apache.log4j.Logger;

public class DbImportHelper {

  protected static final Logger logger = Logger.getLogger(DbImportHelper.class);

  /**
   * Catalog, schema and target vendor always come from newDb, whatever the config says.
   */
  public static void merge(Database oldDb, Database newDb, DbImportConfig config) {

    oldDb.setCatalogName(newDb.getCatalogName());
    oldDb.setSchemaName(newDb.getSchemaName());
    oldDb.setTargetDbVendor(newDb.getTargetDbVendor());

    // ========
    // = Table
    // ========
    TableDao[] newTable = newDb.getTableList();

    for (int i = 0; i < newTable.length; i++) {

      // Example: with isImportNew false, a table ORDERS that only newDb has is skipped, while a
      // CUSTOMER table in both models is merged column by column.
      TableDao currentTable = oldDb.getTable(newTable[i].getSqlName());

      if (currentTable == null) {

        // missing table
        if (config.isImportNew()) {

          if (logger.isDebugEnabled()) {
            logger.debug("Adding table '" + newTable[i].getJavaName() + "'");
          }

          // The removal pass below runs after these additions, but an added table exists in newDb
          // by name, so that pass never removes it.
          oldDb.addTable(newTable[i]);
        }
      } else {

        // check fields, append or modify missing or changed ones
        mergeTable(currentTable, newTable[i], config);
      }
    }

    // A table missing from newDb is removed even if isImportNew is false; the two flags act
    // independently.
    if (config.isRemoveDeleted()) {
      
      TableDao[] oldTable = oldDb.getTableList();

      for (int i = 0; i < oldTable.length; i++) {
        if (newDb.getTable(oldTable[i].getSqlName()) == null) {

          if (logger.isDebugEnabled()) {
            logger.debug("Removing table '" + oldTable[i].getJavaName()
                + "'");
          }
          
          oldDb.removeTable(oldTable[i].getSqlName());
        }
      }
    }

    // ========
    // = View
    // ========
    ViewDao[] newView = newDb.getViewList();

    for (int i = 0; i < newView.length; i++) {

      ViewDao currentView = oldDb.getView(newView[i].getSqlName());

      if (currentView == null) {

        // missing view
        if (config.isImportNew()) {

          if (logger.isDebugEnabled()) {
            logger.debug("Adding view '" + newView[i].getJavaName() + "'");
          }

          oldDb.addView(newView[i]);
        }
      } else {

        // check fields, append or modify missing or changed ones
        mergeView(currentView, newView[i], config);
      }
    }

    if (config.isRemoveDeleted()) {
      
      ViewDao[] oldView = oldDb.getViewList();

      for (int i = 0; i < oldView.length; i++) {
        if (newDb.getView(oldView[i].getSqlName()) == null) {

          if (logger.isDebugEnabled()) {
            logger.debug("Removing view '" + oldView[i].getJavaName()
                + "'");
          }
          
          oldDb.removeView(oldView[i].getSqlName());
        }
      }
    }

    // =============
    // = Procedure
    // =============
    ProcedureDao[] newProc = newDb.getProcedureList();

    for (int i = 0; i < newProc.length; i++) {

      // Only absence is checked here; a procedure in both models keeps its old definition, with no
      // merge step like the one for tables and views.
      ProcedureDao currentProc = oldDb.getProcedure(newProc[i].getSqlName());

      if (currentProc == null) {

        // missing procedure
        if (config.isImportNew()) {

          if (logger.isDebugEnabled()) {
            logger.debug("Adding procedure '" + newProc[i].getJavaName()
                + "'");
          }

          oldDb.addProcedure(newProc[i]);
        }
      }
    }

    if (config.isRemoveDeleted()) {
      
      ProcedureDao[] oldProcedure = oldDb.getProcedureList();

      for (int i = 0; i < oldProcedure.length; i++) {
        if (newDb.getProcedure(oldProcedure[i].getSqlName()) == null) {

          if (logger.isDebugEnabled()) {
            logger.debug("Removing procedure '" + oldProcedure[i].getJavaName()
                + "'");
          }
          
          oldDb.removeProcedure(oldProcedure[i].getSqlName());
        }
      }
    }
  }

  /**
   * For a column present in both tables, only SQL type, precision and scale are copied, so the
   * Java name and other settings from oldTable stay. Missing columns are added only with
   * isImportNew.
   */
  public static void mergeTable(TableDao oldTable, TableDao newTable,
      DbImportConfig config) {

    TableDaoColumn[] newColumn = newTable.getColumnList();

    for (int q = 0; q < newColumn.length; q++) {

      TableDaoColumn oldColumn = oldTable.getColumn(newColumn[q].getSqlName());

      if (oldColumn == null) {
        if (config.isImportNew()) {

          if (logger.isDebugEnabled()) {
            logger.debug("Adding table '" + newTable.getJavaName()
                + "' column '" + newColumn[q].getJavaName() + "'");
          }

          oldTable.addColumn(newColumn[q]);
        }
      } else {

        if (logger.isDebugEnabled()) {
          logger.debug("Updating table '" + newTable.getJavaName()
              + "' column '" + newColumn[q].getJavaName() + "'");
        }

        // copy the new column definition
        oldColumn.setSqlType(newColumn[q].getSqlType());
        oldColumn.setPrecision(newColumn[q].getPrecision());
        oldColumn.setScale(newColumn[q].getScale());
      }
    }

    // The primary key is cleared before the column removal pass and set from newTable at the end,
    // so oldTable never keeps its previous key.
    oldTable.setPrimaryKey(null);

    if (config.isRemoveDeleted()) {
      TableDaoColumn[] oldColumn = oldTable.getColumnList();

      for (int i = 0; i < oldColumn.length; i++) {
        // Example: old columns ID, NAME, NOTE against new columns ID, NAME leave NOTE removed
        // here, provided isRemoveDeleted is true.
        if (newTable.getColumn(oldColumn[i].getSqlName()) == null) {

          if (logger.isDebugEnabled()) {
            logger.debug("Removing table '" + newTable.getJavaName()
                + "' column '" + oldColumn[i].getJavaName() + "'");
          }
          
          oldTable.removeColumn(oldColumn[i].getSqlName());
        }
      }
    }

    TableDaoFinder[] newFinder = newTable.getFinderList();

    // Finders match by name; a finder that exists only in oldTable is kept even when
    // isRemoveDeleted is set.
    for (int i = 0; i < newFinder.length; i++) {

      TableDaoFinder oldFinder = oldTable.getFinder(newFinder[i].getName());

      if (oldFinder == null) {
        if (config.isImportNew()) {

          if (logger.isDebugEnabled()) {
            logger.debug("Adding table '" + newTable.getJavaName()
                + "' finder '" + newFinder[i].getName() + "'");
          }

          oldTable.addFinder(newFinder[i]);
        }
      } else if (config.isOverwriteExisting()) {

        if (logger.isDebugEnabled()) {
          logger.debug("Updating table '" + newTable.getJavaName()
              + "' finder '" + newFinder[i].getName() + "'");
        }

        // Reached only with isOverwriteExisting; otherwise an existing finder is left as it is.
        // Replacing is remove then add, so newTable's finder object takes the old one's place.
        oldTable.removeFinder(oldFinder.getName());
        oldTable.addFinder(newFinder[i]);
      }
    }

    // Keys ignore the config flags: the primary key and every foreign key are always taken from
    // newTable, and all old foreign keys are dropped first.
    oldTable.setPrimaryKey(newTable.getPrimaryKey());
    oldTable.removeAllForeignKeys();

    ForeignKey[] fk = newTable.getForeignKeyList();
    for (int i = 0; i < fk.length; i++) {
      oldTable.addForeignKey(fk[i]);
    }
  }

  /**
   * Same column merge as mergeTable, without primary key, finder or foreign key handling.
   */
  public static void mergeView(ViewDao oldView, ViewDao newView,
      DbImportConfig config) {

    TableDaoColumn[] newColumn = newView.getColumnList();

    for (int q = 0; q < newColumn.length; q++) {

      TableDaoColumn oldColumn = oldView.getColumn(newColumn[q].getSqlName());

      if (oldColumn == null) {
        if (config.isImportNew()) {

          if (logger.isDebugEnabled()) {
            logger.debug("Adding view '" + newView.getJavaName() + "' column '"
                + newColumn[q].getJavaName() + "'");
          }

          oldView.addColumn(newColumn[q]);
        }
      } else {

        if (logger.isDebugEnabled()) {
          logger.debug("Updating view '" + newView.getJavaName() + "' column '"
              + newColumn[q].getJavaName() + "'");
        }

        // copy the new column definition
        oldColumn.setSqlType(newColumn[q].getSqlType());
        oldColumn.setPrecision(newColumn[q].getPrecision());
        oldColumn.setScale(newColumn[q].getScale());
      }
    }

    // Columns of oldView whose SQL name newView lacks are removed; matching ones were already
    // updated above.
    if (config.isRemoveDeleted()) {
      TableDaoColumn[] oldColumn = oldView.getColumnList();

      for (int i = 0; i < oldColumn.length; i++) {
        if (newView.getColumn(oldColumn[i].getSqlName()) == null) {

          if (logger.isDebugEnabled()) {
            logger.debug("Removing view '" + newView.getJavaName()
                + "' column '" + oldColumn[i].getJavaName() + "'");
          }
          
          oldView.removeColumn(oldColumn[i].getSqlName());
        }
      }
    }
  }
}
