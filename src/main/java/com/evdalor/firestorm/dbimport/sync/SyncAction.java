/*
 * Immutable record of one change found by a sync scan: the object's name, what kind of object it
 * is, and what to do with it.
 */
package com.evdalor.firestorm.dbimport.sync;

public class SyncAction {

  /**
   * TYPE_ and ACTION_ codes both use 1 to 3, so the field a value sits in decides its meaning.
   */
  public static final int TYPE_TABLE = 1;

  public static final int TYPE_VIEW = 2;

  public static final int TYPE_PROC = 3;

  public static final int ACTION_CREATE = 1;

  public static final int ACTION_REPLACE = 2;

  public static final int ACTION_DELETE = 3;

  protected String objectName;

  protected int objectType;

  protected int action;

  public SyncAction(String objectName, int objectType, int action) {
    this.objectName = objectName;
    this.objectType = objectType;
    this.action = action;
  }

  public String getObjectName() {
    return objectName;
  }

  public int getObjectType() {
    return objectType;
  }

  public int getAction() {
    return action;
  }
}
