/*
 * Compares a master database model against a slave and lists, without changing either, the tables
 * to create, replace or delete in the slave to match the master, as chosen by SyncOptions. Creates
 * and replaces appear in master table order, followed by deletions in slave table order. Views and
 * procedures are not scanned.
 */
package com.evdalor.firestorm.dbimport.sync;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

public class SyncUtil {

  public SyncReport scanForChanges(Database master, Database slave,
      SyncOptions options) {

    SyncReport report = new SyncReport();

    TableDao[] masterTableList = master.getTableList();

    for (int i = 0; i < masterTableList.length; i++) {

      TableDao masterTable = masterTableList[i];
      TableDao slaveTable = slave.getTable(masterTable.getSqlName());

      if (slaveTable == null) {
        if (options.isSyncNewTables()) {

          report.addAction(new SyncAction(masterTable.getSqlName(),
              SyncAction.TYPE_TABLE, SyncAction.ACTION_CREATE));
        }

      } else if (options.isSyncModifiedTables()) {

        TableDaoColumn[] masterColumnList = masterTable.getColumnList();

        boolean modified = false;

        // Example: master columns ID INT, NAME VARCHAR against slave ID INT, TITLE VARCHAR have
        // equal counts, but NAME is not found in the slave, so the table gets a REPLACE.
        if (masterColumnList.length != slaveTable.getColumnList().length) {
          modified = true;
        } else {

          for (int j = 0; j < masterColumnList.length; j++) {

            TableDaoColumn masterColumn = masterColumnList[j];
            TableDaoColumn slaveColumn = slaveTable
                .getColumn(masterColumn.getSqlName());

            // Columns are matched by SQL name. Precision and scale are not compared, so only a
            // missing column or a different SQL type string marks the table.
            if (slaveColumn == null) {
              modified = true;
            } else if (!masterColumn.getSqlType().equals(
                slaveColumn.getSqlType())) {
              modified = true;
            }
          }
        }

        // At most one REPLACE per table, however many columns differ.
        if (modified) {
          report.addAction(new SyncAction(masterTable.getSqlName(),
              SyncAction.TYPE_TABLE, SyncAction.ACTION_REPLACE));
        }
      }
    }

    if (options.isSyncRemovedTables()) {
      
      TableDao[] slaveTableList = slave.getTableList();

      for (int i = 0; i < slaveTableList.length; i++) {
        TableDao slaveTable = slaveTableList[i];
        TableDao masterTable = master.getTable(slaveTable.getSqlName());

        if (masterTable == null) {
          report.addAction(new SyncAction(slaveTable.getSqlName(),
              SyncAction.TYPE_TABLE, SyncAction.ACTION_DELETE));
        }
      }
    }

    return report;
  }
}
