/*
 * A procedure parameter with no members beyond SqlParameter.
 */
package com.evdalor.firestorm.project.dom;

public class ProcedureDaoParameter extends SqlParameter {

}
