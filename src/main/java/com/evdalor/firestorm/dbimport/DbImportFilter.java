package com.evdalor.firestorm.dbimport;

/**
 * An object of type DbImportFilter is used to tell the DDL parser that the
 * named object should be included in the command generation phase.
 *
 */
public interface DbImportFilter {

	/**
	 * Object type codes passed as the first argument of accept.
	 */
	int TABLE = 1;
	int VIEW = 2;
	int PROCEDURE = 3;

	boolean accept(int objectType, String objectName);
}
