/*
 * Asserts which object type and name pairs each import filter accepts: the default filter takes
 * anything, even a null name; a list filter takes only its own type with a name matching
 * case-insensitively; an aggregate takes a pair when any added filter does, and nothing while it
 * holds none.
 */
package com.evdalor.firestorm.dbimport;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class DbImportFilterTest {

    @Test
    public void filtersAcceptByTypeAndName() {
        assertTrue(new DefaultDbImportFilter().accept(DbImportFilter.PROCEDURE, null));

        DbImportListFilter tables = new DbImportListFilter(DbImportFilter.TABLE, Arrays.asList("Orders", "LINES"));
        assertTrue(tables.accept(DbImportFilter.TABLE, "ORDERS"));
        assertTrue(tables.accept(DbImportFilter.TABLE, "lines"));
        assertFalse(tables.accept(DbImportFilter.TABLE, "customer"));
        // The name matches but the type does not, so the pair is rejected.
        assertFalse(tables.accept(DbImportFilter.VIEW, "orders"));

        AggregateDbImportFilter any = new AggregateDbImportFilter();
        assertFalse(any.accept(DbImportFilter.TABLE, "orders"));
        any.addFilter(tables);
        any.addFilter(new DbImportListFilter(DbImportFilter.VIEW, Arrays.asList("v_orders")));
        assertTrue(any.accept(DbImportFilter.TABLE, "orders"));
        assertTrue(any.accept(DbImportFilter.VIEW, "V_ORDERS"));
        assertFalse(any.accept(DbImportFilter.VIEW, "orders"));
        assertFalse(any.accept(DbImportFilter.PROCEDURE, "v_orders"));
    }
}
