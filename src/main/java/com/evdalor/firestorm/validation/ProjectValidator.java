/*
 * Checks a project's database model and reports each problem to the ValidationListener given at
 * construction rather than throwing. validateProject hands the database to validateDatabase, which
 * first looks up a vendor plugin. It then walks tables, views, procedures and custom DAOs,
 * checking their names against one shared Java-name set and one shared SQL-name set and validating
 * each DAO. Foreign-key checks run next, and type-mapping checks run last but only when a plugin
 * was found. Errors are reported either as ValidationConst codes, which the listener formats, or
 * as literal strings, and most checks keep going after an error so one run reports as many
 * problems as it can.
 */
package com.evdalor.firestorm.validation;

import static com.evdalor.firestorm.validation.ValidationConst.*;

import com.evdalor.firestorm.api.InvalidMappingException;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Dao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Validates the objects &amp; values in a FireStorm project
 */
public class ProjectValidator {

  /**
   * Receives every error; the validator keeps no error state of its own, so one listener can
   * gather results from several calls.
   */
  protected ValidationListener vl;
  protected static final Logger logger = Logger.getLogger(ProjectValidator.class);

  public ProjectValidator(ValidationListener vl) {
    this.vl = vl;
  }

  /**
   * validates a full project
   */
  public void validateProject(Project project) {
    Database database = project.getDatabase();
    validateDatabase(project, database);
  }

  /**
   * validates a database
   */
  public void validateDatabase(Project project, Database database) {

    // validate database
    DbVendorPlugin dbVendor = DbVendorCatalog.findBestPluginForDatabase(
      database.getTargetDbVendor());
    // A missing plugin is reported, and validation continues; the type-mapping check, which needs
    // a plugin, is skipped.
    if(null == dbVendor) {
      vl.error(ERR_NO_TARGET_DATABASE_SET);
    }

    // Both sets span every DAO kind, so a view whose Java name equals a table's is reported as a
    // duplicate view Java name.
    Set uniqueJavaNameSet = new HashSet();
    Set uniqueSqlNameSet = new HashSet();

    TableDao[] table = database.getTableList();
    for(int i=0; i<table.length; i++) {
      // The first occurrence is never reported, only later ones: three tables with the same Java
      // name produce two errors.
      if(uniqueJavaNameSet.contains(table[i].getJavaName())) {
        vl.error(ERR_DUPLICATE_TABLE_JAVA_NAME, new String[]{table[i].getJavaName()});
      }
      uniqueJavaNameSet.add(table[i].getJavaName());

      if(uniqueSqlNameSet.contains(table[i].getSqlName())) {
        vl.error(ERR_DUPLICATE_TABLE_SQL_NAME, new String[]{table[i].getSqlName()});
      }
      uniqueSqlNameSet.add(table[i].getSqlName());

      // Each DAO is still validated in full even after its name was reported as a duplicate.
      validateTableDao(dbVendor, database, table[i]);
    }

    ViewDao[] view = database.getViewList();
    for(int i=0; i<view.length; i++) {

      if(uniqueJavaNameSet.contains(view[i].getJavaName())) {
        vl.error(ERR_DUPLICATE_VIEW_JAVA_NAME, new String[]{view[i].getJavaName()});
      }
      uniqueJavaNameSet.add(view[i].getJavaName());

      if(uniqueSqlNameSet.contains(view[i].getSqlName())) {
        vl.error(ERR_DUPLICATE_VIEW_SQL_NAME, new String[]{view[i].getSqlName()});
      }
      uniqueSqlNameSet.add(view[i].getSqlName());

      // Views share the table validation, with the primary-key null check skipped inside
      // validateTableDao.
      validateViewDao(dbVendor, database, view[i]);
    }

    ProcedureDao[] proc = database.getProcedureList();
    for(int i=0; i<proc.length; i++) {

      if(uniqueJavaNameSet.contains(proc[i].getJavaName())) {
        vl.error(ERR_DUPLICATE_PROCEDURE_JAVA_NAME, new String[]{proc[i].getJavaName()});
      }
      uniqueJavaNameSet.add(proc[i].getJavaName());

      if(uniqueSqlNameSet.contains(proc[i].getSqlName())) {
        vl.error(ERR_DUPLICATE_PROCEDURE_SQL_NAME, new String[]{proc[i].getSqlName()});
      }
      uniqueSqlNameSet.add(proc[i].getSqlName());

      // The shown body of validateProcedureDao is empty, so procedures get only the
      // name-uniqueness checks here.
      validateProcedureDao(database,proc[i]);

    }

    // Custom DAOs are checked and added only against the Java-name set, so their Java names can
    // clash with any table, view or procedure.
    CustomDao[] custom = database.getCustomList();
    for(int i=0; i<custom.length; i++) {

      if(uniqueJavaNameSet.contains(custom[i].getJavaName())) {
        vl.error(ERR_DUPLICATE_CUSTOM_JAVA_NAME, new String[]{custom[i].getJavaName()});
      }
      uniqueJavaNameSet.add(custom[i].getJavaName());
      validateCustomDao(database,custom[i]);
    }

    // Runs after every DAO has been checked, so it can resolve referenced tables from the complete
    // table list.
    validateForeignKeys(database);
    // Type mappings need the plugin, so they are skipped when the lookup above found none.
    if(null != dbVendor) {
      validateTypeMappings(dbVendor,database);
    }
  }


  /**
   * validate a procedure dao
   */
  protected void validateProcedureDao(Database database, ProcedureDao procedureDao) {
  }

  /**
   * validates type mappings
   */
  protected void validateTypeMappings(DbVendorPlugin dbVendor, Database db) {
    // Only columns of DAOs in the table list are checked; the view list is not walked here.
    TableDao[] table = db.getTableList();
    for(int i=0; i<table.length; i++) {
      TableDaoColumn[] col = table[i].getColumnList();
      for(int j=0; j<col.length; j++) {

        try {
          // The returned handler is not used; the call only tests whether the plugin can map this
          // column. Each failing column adds one message prefixed with its Java name.
          dbVendor.getJdbcTypeHandler(col[j]);
        } catch(DbTypeNotSupportedException tns) {
          vl.error("Column '" + col[j].getJavaName() + "' - " + tns.getMessage());
        } catch(InvalidMappingException ime) {
          vl.error("Column '" + col[j].getJavaName() + "' - " + ime.getMessage());
        }

      }
    }
  }

  /**
   * reports any errors for a specific foreign key to the validation listener
   */
  public void validateForeignKey(Database db, TableDao child, ForeignKey fk) {

    // validateForeignKey gets its reference from the key's referenced table name, used below to
    // look up the parent DAO.
    String refTable = fk.getReferencedTable();

    // Blank or whitespace-only terms count as missing; the two term checks are independent, so one
    // key can raise both errors.
    if(fk.getNavToParentTerm() == null || fk.getNavToParentTerm().trim().length() == 0) {
      vl.error("DAO '" + child.getJavaName() + "' has foreign key with no valid navigate to parent term");
    }
    if(fk.getNavToChildTerm() == null || fk.getNavToChildTerm().trim().length() == 0) {
      vl.error("DAO '" + child.getJavaName() + "' has foreign key with no valid navigate to child term");
    }

    // When no DAO matches the referenced name, every column-level check for this key is skipped.
    TableDao refTableDao = db.getTable(refTable);
    if(refTableDao == null) {
      vl.error("DAO '" + child.getJavaName() + "' has foreign key that refers to non-existent table '" + refTable + "'");
    } else {

      ForeignKeyColumn[] fkCol = fk.getColumnList();
      // An empty column list is reported, and the loop below then does nothing.
      if(fkCol.length == 0) {
        vl.error("DAO '" + child.getJavaName() + "' has foreign key with no columns defined");
      }

      for(int k=0; k<fkCol.length; k++) {

        //
        // validate child column
        //
        TableDaoColumn childColumn = child.getColumn(fkCol[k].getSqlName());
        if(childColumn == null) {
          vl.error("DAO '" + child.getJavaName() + "' has foreign key referring to invalid column '" + fkCol[k].getSqlName() +"'");
          // Skips the parent and type checks for this column pair only; later columns of the key
          // are still checked.
          continue;
        }

        //
        // validate parent column
        //
        TableDaoColumn parentColumn = refTableDao.getColumn(fkCol[k].getRefSqlName());
        // The parent column must both exist and be part of the parent's primary key; either
        // failure gives the same message.
        if(parentColumn == null || !refTableDao.isPrimaryKeyColumn(fkCol[k].getRefSqlName())) {
          vl.error("DAO '" + child.getJavaName() + "' has foreign key that refers to non-pk column '" + fkCol[k].getRefSqlName() +"' in table '" + refTable + "'");
          continue;
        }

        // validate SQL type match
        if(!parentColumn.getSqlType().equals(childColumn.getSqlType())) {
          // Comparison is exact string equality, so "VARCHAR" against "varchar" is reported as a
          // mismatch.
          vl.error("DAO '" + child.getJavaName() + "' has SQL type mismatch in foreign key. " +
            "Child column '" + childColumn.getSqlName() + "' maps to " + childColumn.getSqlType() +
            " but parent column '" + parentColumn.getSqlName() + "' maps to " + parentColumn.getSqlType());
        }

        // validate Java type match
        if(!parentColumn.getJavaType().equals(childColumn.getJavaType())) {
          vl.error("DAO '" + child.getJavaName() + "' has Java type mismatch in foreign key. " +
            "Child column '" + childColumn.getSqlName() + "' maps to " + childColumn.getJavaType() +
            " but parent column '" + parentColumn.getSqlName() + "' maps to " + parentColumn.getJavaType());
        }

      }
    }
  }


  /**
   * Validates foreign key rules for a database
   */
  protected void validateForeignKeys(Database db) {

    // 1. validate all explicit foreign-key references
    TableDao []table = db.getTableList();
    // validateForeignKeys checks each table's own keys and then the keys referring to it, with
    // separate term sets per table.
    for(int i=0; i<table.length; i++) {

      // validate table foreign keys
      Set parentTermSet = new HashSet();
      // parentTermSet is rebuilt for each table, so two different tables may use the same parent
      // term without error.
      ForeignKey[] fk = table[i].getForeignKeyList();
      for(int j=0; j<fk.length; j++) {

        validateForeignKey(db, table[i], fk[j]);

        // check for duplicate navigate to parent terms
        if(parentTermSet.contains(fk[j].getNavToParentTerm())) {
          // Duplicates are reported but not re-added, so three keys sharing a term give two
          // errors. A null term is also tracked, so two keys with no term both reach this check.
          vl.error(ERR_DUPLICATE_NAV_TO_PARENT_TERM, new String[]{table[i].getJavaName(), fk[j].getNavToParentTerm()});
        } else {
          parentTermSet.add(fk[j].getNavToParentTerm());
        }
      }

      // check for duplicate navigate to child terms
      Set childTermSet = new HashSet();
      // Child terms must be unique among the keys db.getReferringKeys returns for this table, even
      // though those keys belong to other tables.
      ForeignKey[] referFk = db.getReferringKeys(table[i]);
      for(int k=0; k<referFk.length; k++) {
        if(childTermSet.contains(referFk[k].getNavToChildTerm())) {
          vl.error(ERR_DUPLICATE_NAV_TO_CHILD_TERM, new String[]{table[i].getJavaName(), referFk[k].getNavToChildTerm()});
        } else {
          childTermSet.add(referFk[k].getNavToChildTerm());
        }
      }

    }

  }


  /**
   * validates a dao Java name
   */
  protected boolean validateDaoJavaName(Database db, Dao dao) {

    // validateDaoJavaName returns false only for a missing name, which the later checks cannot
    // handle. Invalid or lower-case names are reported but still return true, so callers keep
    // validating.
    if(isNotDefined(dao.getJavaName())) {
      vl.error(ERR_DAO_MISSING_JAVA_NAME);
      return false;
    }

    if(!JavaNaming.isValidJavaName(dao.getJavaName())) {
      vl.error(ERR_DAO_INVALID_JAVA_NAME, dao.getJavaName());
    }

    // validate the DAO name starts with an upper-case char
    if(Character.isLowerCase(dao.getJavaName().charAt(0))) {
      // charAt(0) cannot fail here, because isNotDefined already rejected empty and blank names; a
      // leading space is not lower case and passes this check.
      vl.error(ERR_DAO_JAVA_NAME_BAD_CASE, dao.getJavaName());
    }

    return true;
  }

  /**
   * validates a custom dao
   */
  protected void validateCustomDao(Database db, CustomDao dao) {

    // A custom DAO without a Java name gets no SQL check, since the SQL message needs the name.
    if(!validateDaoJavaName(db, dao)) {
      return;
    }

    String sql = dao.getSql();
    // Whitespace-only SQL counts as no SQL.
    if(sql == null || sql.trim().length() == 0) {
      vl.error(ERR_CUSTOM_DAO_NO_SQL, dao.getJavaName());
    }
  }

  /**
   * validates a view
   */
  protected void validateViewDao(DbVendorPlugin dbVendor, Database db, ViewDao dao) {
    // ViewDao is passed as a TableDao, so views get the same column and finder checks as tables.
    validateTableDao(dbVendor,db,dao);
  }

  /**
   * validates a table dao
   */
  public void validateTableDao(DbVendorPlugin dbVendor, Database db, TableDao dao) {

    // Stops here when the Java name is missing, because nearly every message below includes it.
    if(!validateDaoJavaName(db, dao)) {
      return;
    }

    // Any exception thrown by the checks below is logged with its stack trace and reported as
    // ERR_INTERNAL_ERROR. The remaining checks for this DAO are abandoned, while other DAOs are
    // still validated.
    try {
      // VALIDATE COLUMNS

      TableDaoColumn[] col = dao.getColumnList();
      // A DAO with no columns is reported, but the finder and primary-key checks still run.
      if(col.length == 0) {
        vl.error(ERR_DAO_HAS_NO_COLUMNS, dao.getJavaName());
      }

      // 1 - validate columns
      for(int i=0; i<col.length; i++) {
        validateTableDaoColumn(dbVendor, db, dao, col[i]);
      }


      // VALIDATE FINDERS
      if(dao.hasPrimaryKey()) {

        // validate primary key finder exists
        TableDaoFinder finder = dao.getFinder("findByPrimaryKey");
        // The finder is looked up by the exact name "findByPrimaryKey", and only for DAOs that
        // report a primary key.
        if(finder == null) {
          vl.error(ERR_TABLE_DAO_MISSING_PK_FINDER, dao.getJavaName());
        } else {

          boolean pkFinderMatches = true;
          TableDaoColumn[] pkCol = dao.getPrimaryKeyColumnList();
          SqlParameter[] finderCol = finder.getParameterList();

          // Parameters are matched by position and Java name. PK columns [orderId, lineNo] match
          // parameters [orderId, lineNo], but [lineNo, orderId] or a different count fails.
          if(pkCol.length == finderCol.length) {

            for(int i=0; i<pkCol.length; i++) {
              if(!pkCol[i].getJavaName().equals(finderCol[i].getJavaName())) {
                pkFinderMatches = false;
                break;
              }
            }

          } else {
            pkFinderMatches = false;
          }

          // the finder has the same names as the pk colums?
          if(!pkFinderMatches) {
            vl.error(ERR_PK_FINDER_ARGS_INVALID, dao.getJavaName());
          }
        }
      }

      // validate all PK columns are NON-NULL
      if(!(dao instanceof ViewDao)) {
        // Views are exempt from this check; only table DAOs must have non-nullable key columns.
        TableDaoColumn[] pk = dao.getPrimaryKeyColumnList();
        for(int i=0; i<pk.length; i++) {
          if(pk[i].isNullable()) {
            vl.error(ERR_TABLE_PK_COL_ALLOWS_NULL, dao.getJavaName(), pk[i].getJavaName());
          }
        }
      }

      // check for duplicate finder names
      Map finderMap = new HashMap();
      TableDaoFinder[] finder = dao.getFinderList();
      for(int i=0; i<finder.length; i++) {

        // Each later duplicate is reported, and put keeps the last finder under the name. Every
        // finder, duplicate or not, still gets validateTableDaoFinder.
        if(finderMap.containsKey(finder[i].getName())) {
          vl.error(ERR_DAO_HAS_DUPLICATE_FINDER, dao.getJavaName(), finder[i].getName());
        }
        finderMap.put(finder[i].getName(),finder[i]);

        validateTableDaoFinder(finder[i]);
      }

    } catch(Exception e) {
      logger.error("Failed to validate Table DAO " + dao.getJavaName(), e);
      vl.error(ERR_INTERNAL_ERROR);
    }

  }

  /**
   * validates a dao column
   */
  public void validateTableDaoColumn(DbVendorPlugin dbVendor, Database db, TableDao table, TableDaoColumn col) {

    // validateTableDaoColumn returns early on a missing Java name, because msgPrefix and the case
    // check both need it.
    if(isNotDefined(col.getJavaName())) {
      vl.error("Column in table '" + table.getSqlName() + "' does not have a Java name defined");
      return;
    }

    String msgPrefix = "Table '" + table.getSqlName() + "' column '" + col.getJavaName() + "' ";

    // java name validation
    if(!JavaNaming.isValidJavaName(col.getJavaName())) {
      vl.error(msgPrefix + "does not have a valid Java name");
    }

    // must not start with upper-case char
    if(Character.isUpperCase(col.getJavaName().charAt(0))) {
      // charAt(0) is reached only after isNotDefined rejected blank names, so the string has at
      // least one character.
      vl.error(msgPrefix + "Java name should start with a lower-case character");
    }

    // validate SQL name
    if(isNotDefined(col.getSqlName())) {
      // The SQL name, Java type and SQL type checks are independent, so one column can raise all
      // three errors.
      vl.error(msgPrefix + "does not have a SQL name defined");
    }

    // validate Java type
    if(isNotDefined(col.getJavaType())) {
      vl.error(msgPrefix + "does not have a Java type defined");
    }

    // validate SQL type
    if(isNotDefined(col.getSqlType())) {
      vl.error(msgPrefix + "does not have a SQL type defined");
    }
  }


  /**
   * validates a dao finder
   */
  public void validateTableDaoFinder(TableDaoFinder finder) {

    if(isNotDefined(finder.getName())) {
      // A finder without a name gets no further checks, since every later message and test uses
      // the name.
      vl.error("DAO finder does not have a Java name");
      return;
    }

    String msgPrefix = "DAO finder '" + finder.getName() + "' ";

    // validate java name is valid
    if(!JavaNaming.isValidJavaName(finder.getName())) {
      vl.error(msgPrefix + "has invalid Java name");
    }

    // validate finder name starts with 'find'
    if(!finder.getName().startsWith("find")) {
      // startsWith is case-sensitive, so "FindAll" is reported, while "findAll" and "finder" pass.
      vl.error(msgPrefix + "has invalid name - must start with 'find'");
    }

    // validate finder preferences
    if(finder.isPrimaryKeyFinder() && finder.isMultiFinder()) {
      // A finder flagged as both primary-key and multi-row is reported regardless of its name
      // checks above.
      vl.error(msgPrefix + " is a primary-key finder and cannot also be a multi-row finder");
    }
  }


  /**
   * validates a name that will be used as a property/field name in Java
   */
  public void validateJavaName(String name) {

    // validateJavaName stops on null only; an empty string goes on to JavaNaming. The two
    // remaining checks are independent, so one name can get two errors.
    if(name == null) {
      vl.error("name is null");
      return;
    }

    if(!JavaNaming.isValidJavaName(name)) {
      vl.error(name + " is not a valid Java name");
    }

    if(JavaNaming.isReservedWord(name)) {
      vl.error(name + " is a reserved word");
    }
  }


  /**
   * Checks if a value has not been defined
   */
  protected boolean isNotDefined(String name) {
    // Null, "" and "   " all count as not defined.
    return (name==null || name.trim().length()==0);
  }
}
