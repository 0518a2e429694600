package com.evdalor.firestorm.validation;

/**
 * Constants for validation error codes
 */
public class ValidationConst {

  /**
   * An unexpected error occurred
   */
  public static final int ERR_INTERNAL_ERROR = 100;

  /**
   * A DAO has a pk finder which has invalid arguments
   */
  public static final int ERR_PK_FINDER_ARGS_INVALID = 101;

  /**
   * Two or more Tables have the same Java name
   */
  public static final int ERR_DUPLICATE_TABLE_JAVA_NAME = 102;

  /**
   * Two Tables refer to the same real table
   */
  public static final int ERR_DUPLICATE_TABLE_SQL_NAME = 103;

  /**
   * Two or more Views have the same Java name
   */
  public static final int ERR_DUPLICATE_VIEW_JAVA_NAME = 104;

  /**
   * Two Views refer to the same SQL view
   */
  public static final int ERR_DUPLICATE_VIEW_SQL_NAME = 105;

  /**
   * Two or more Procedures have the same Java name
   */
  public static final int ERR_DUPLICATE_PROCEDURE_JAVA_NAME = 106;

  /**
   * Two Procedures refer to the same SQL stored procedure
   */
  public static final int ERR_DUPLICATE_PROCEDURE_SQL_NAME = 107;

  /**
   * Two or more Custom DAOs have the same Java name
   */
  public static final int ERR_DUPLICATE_CUSTOM_JAVA_NAME = 108;

  /**
   * Two Custom DAOs refer to the same SQL
   */
  public static final int ERR_DUPLICATE_CUSTOM_SQL_NAME = 109;

  /**
   * There is no database plugin for the target database vendor
   */
  public static final int ERR_NO_TARGET_DATABASE_SET = 110;

  /**
   * Two foreign keys of this Dao have the same Navigate To Parent Term
   */
  public static final int ERR_DUPLICATE_NAV_TO_PARENT_TERM = 111;

  /**
   * This Dao is referenced in by two or more other Dao's with the same Navigate To Child Term
   */
  public static final int ERR_DUPLICATE_NAV_TO_CHILD_TERM = 112;

  /**
   * Dao has no Java name defined
   */
  public static final int ERR_DAO_MISSING_JAVA_NAME = 113;

  /**
   * Dao has invalid Java name
   */
  public static final int ERR_DAO_INVALID_JAVA_NAME = 114;

  /**
   * Custom DAO has no SQL defined
   */
  public static final int ERR_CUSTOM_DAO_NO_SQL = 115;

  /**
   * DAO Java name should start with upper-case letter
   */
  public static final int ERR_DAO_JAVA_NAME_BAD_CASE = 116;

  /**
   * Table DAO contains no columns
   */
  public static final int ERR_DAO_HAS_NO_COLUMNS = 117;

  /**
   * Table DAO has PK columns but no PK finder
   */
  public static final int ERR_TABLE_DAO_MISSING_PK_FINDER = 118;

  /**
   * Table DAO has a PK column that allows null
   */
  public static final int ERR_TABLE_PK_COL_ALLOWS_NULL = 119;

  /**
   * Dao has two or more finders with the same name
   */
  public static final int ERR_DAO_HAS_DUPLICATE_FINDER = 120;

}
