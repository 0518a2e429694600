/*
 * Checks which table actions SyncUtil.scanForChanges reports when comparing a master schema with a
 * slave, and how the three SyncOptions flags switch each kind of action on.
 */
package com.evdalor.firestorm.dbimport.sync;

import static org.junit.Assert.*;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import org.junit.Test;

public class SyncUtilTest {

    /**
     * Arguments after the name come in column name and SQL type pairs; an odd count makes the loop
     * read past the end.
     */
    static TableDao table(Database db, String name, String... colAndType) {
        TableDao t = new TableDao(name);
        for (int i = 0; i < colAndType.length; i += 2) {
            TableDaoColumn c = new TableDaoColumn(colAndType[i]);
            c.setSqlType(colAndType[i + 1]);
            t.addColumn(c);
        }
        db.addTable(t);
        return t;
    }

    /**
     * Renders a report as name:action pairs in report order, failing if any action is not on a
     * table.
     */
    static String describe(SyncReport r) {
        StringBuilder b = new StringBuilder();
        for (SyncAction a : r.getActionList()) {
            assertEquals(SyncAction.TYPE_TABLE, a.getObjectType());
            b.append(a.getObjectName()).append(':').append(a.getAction()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void scanReportsCreateReplaceAndDelete() {
        Database master = new Database();
        Database slave = new Database();
        table(master, "same", "id", "INT", "name", "VARCHAR(10)");
        table(slave, "same", "id", "INT", "name", "VARCHAR(80)"); // precision is not compared
        table(master, "retyped", "id", "INT");
        table(slave, "retyped", "id", "BIGINT");
        table(master, "renamed", "id", "INT", "a", "INT");
        table(slave, "renamed", "id", "INT", "b", "INT");
        table(master, "widened", "id", "INT", "a", "INT");
        table(slave, "widened", "id", "INT");
        table(master, "master_only", "id", "INT");
        table(slave, "slave_only", "id", "INT");

        SyncOptions opt = new SyncOptions();
        // Default options report nothing even though the schemas differ.
        assertEquals(0, new SyncUtil().scanForChanges(master, slave, opt).getActionList().length);

        opt.setSyncNewTables(true);
        opt.setSyncModifiedTables(true);
        opt.setSyncRemovedTables(true);
        SyncReport r = new SyncUtil().scanForChanges(master, slave, opt);
        // A changed column type, a changed column name and an extra column each give REPLACE and
        // identical tables give nothing; master's tables come first in master order, then the
        // slave-only delete.
        assertEquals("retyped:" + SyncAction.ACTION_REPLACE + " renamed:" + SyncAction.ACTION_REPLACE
            + " widened:" + SyncAction.ACTION_REPLACE + " master_only:" + SyncAction.ACTION_CREATE
            + " slave_only:" + SyncAction.ACTION_DELETE, describe(r));

        opt.setSyncModifiedTables(false);
        opt.setSyncNewTables(false);
        // With only the removed flag left on, only the delete remains.
        assertEquals("slave_only:" + SyncAction.ACTION_DELETE, describe(new SyncUtil().scanForChanges(master, slave, opt)));
    }
}
