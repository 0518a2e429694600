/*
 * Six flags choosing which kinds of difference a sync scan reports, each defaulting to false, so a
 * fresh instance reports nothing. scanForChanges reads only the three table flags; the view flags
 * have no effect there.
 */
package com.evdalor.firestorm.dbimport.sync;

public class SyncOptions {

  protected boolean syncNewTables;

  /**
   * Reports tables found only in the slave model as deletions.
   */
  protected boolean syncRemovedTables;

  /**
   * When true, tables present on both sides are compared by column count, names and SQL types.
   */
  protected boolean syncModifiedTables;

  protected boolean syncNewViews;

  protected boolean syncRemovedViews;

  protected boolean syncModifiedViews;

  public boolean isSyncNewTables() {
    return syncNewTables;
  }

  public void setSyncNewTables(boolean syncNewTables) {
    this.syncNewTables = syncNewTables;
  }

  public boolean isSyncRemovedTables() {
    return syncRemovedTables;
  }

  public void setSyncRemovedTables(boolean syncRemovedTables) {
    this.syncRemovedTables = syncRemovedTables;
  }

  public boolean isSyncModifiedTables() {
    return syncModifiedTables;
  }

  public void setSyncModifiedTables(boolean syncModifiedTables) {
    this.syncModifiedTables = syncModifiedTables;
  }

  public boolean isSyncNewViews() {
    return syncNewViews;
  }

  public void setSyncNewViews(boolean syncNewViews) {
    this.syncNewViews = syncNewViews;
  }

  public boolean isSyncRemovedViews() {
    return syncRemovedViews;
  }

  public void setSyncRemovedViews(boolean syncRemovedViews) {
    this.syncRemovedViews = syncRemovedViews;
  }

  public boolean isSyncModifiedViews() {
    return syncModifiedViews;
  }

  public void setSyncModifiedViews(boolean syncModifiedViews) {
    this.syncModifiedViews = syncModifiedViews;
  }
}
