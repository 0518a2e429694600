/*
 * A procedure result set with no members beyond SqlResultSet.
 */
package com.evdalor.firestorm.project.dom;

public class ProcedureDaoResultSet extends SqlResultSet  {

}
