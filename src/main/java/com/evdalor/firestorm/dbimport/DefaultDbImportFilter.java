package com.evdalor.firestorm.dbimport;

/**
 * A filter that accepts any object.
 *
 */
public class DefaultDbImportFilter implements DbImportFilter {
	/**
	 * Ignores both the type and the name, so every object is accepted.
	 */
	public boolean accept(int objectType, String name) {
		return true;
	}
}
