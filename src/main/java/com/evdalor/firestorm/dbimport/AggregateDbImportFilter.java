package com.evdalor.firestorm.dbimport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Accepts an object when any added filter accepts it; with no filters added, accept always returns
 * false.
 */
public class AggregateDbImportFilter implements DbImportFilter {

	protected List filterList;

	public AggregateDbImportFilter() {
		filterList = new ArrayList();
	}

	public boolean accept(int objectType, String objectName) {

		/*
		 * return true iff any of our filters accept an object of this type
		 * with this name
		 */

		Iterator iter = filterList.iterator();
		while (iter.hasNext()) {
			if (((DbImportFilter) iter.next()).accept(objectType, objectName)) {
				return true;
			}
		}

		return false;
	}

	public void addFilter(DbImportFilter filter) {
		filterList.add(filter);
	}
}
