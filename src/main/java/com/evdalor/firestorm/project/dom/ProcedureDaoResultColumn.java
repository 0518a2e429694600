/*
 * A procedure result column with no members beyond SqlColumn.
 */
package com.evdalor.firestorm.project.dom;

public class ProcedureDaoResultColumn extends SqlColumn {

}
