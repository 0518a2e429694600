/*
 * Collects sync actions in the order they are added.
 */
package com.evdalor.firestorm.dbimport.sync;

import java.util.ArrayList;
import java.util.List;

public class SyncReport {

  protected List actionList = new ArrayList();

  public void addAction(SyncAction action) {
    actionList.add(action);
  }

  /**
   * Copies them into a new array on each call.
   */
  public SyncAction[] getActionList() {
    SyncAction[] ret = new SyncAction[actionList.size()];
    actionList.toArray(ret);
    return ret;
  }
}
