package com.evdalor.firestorm.dbimport;

import java.util.Iterator;
import java.util.List;

/**
 * Accepts only objects of the configured type whose name appears in the list.
 */
public class DbImportListFilter implements DbImportFilter {

	int objectType;
	protected List list;

	public DbImportListFilter(int objectType, List list) {
		this.objectType = objectType;
		this.list = list;
	}

	public boolean accept(int objectType, String objectName) {

		/*
		 * return true if the type matches and the objectName is contained in
		 * our list
		 */

		if (this.objectType != objectType) {
			return false;
		}

		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			// Names compare case-insensitively, so an entry "ORDERS" accepts an object named
			// "orders".
			if (name.equalsIgnoreCase(objectName)) {
				return true;
			}
		}

		return false;
	}
}
