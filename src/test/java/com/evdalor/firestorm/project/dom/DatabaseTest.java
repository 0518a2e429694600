/*
 * Covers the Database container: adding, looking up and removing tables, views, procedures and
 * custom SQL, and keeping foreign keys between tables consistent. Lookups go by SQL name and are
 * case-sensitive, and removing a name that is not there does nothing. sanitizeRelationships drops
 * keys whose parent table is not found and can report each drop to a progress listener.
 */
package com.evdalor.firestorm.project.dom;

import static org.junit.Assert.*;

import com.evdalor.common.progress.NullProgressListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class DatabaseTest {

    /**
     * Key from child to the named parent, registered on the child. Only the referenced table name
     * is set, no columns.
     */
    static ForeignKey fk(TableDao child, String parent) {
        ForeignKey fk = new ForeignKey();
        fk.setReferencedTable(parent);
        child.addForeignKey(fk);
        return fk;
    }

    @Test
    public void lookupsAndRemovals() {
        Database db = new Database();
        TableDao a = new TableDao("A");
        TableDao a2 = new TableDao("A");
        db.addTable(a);
        db.addTable(new TableDao("b"));
        db.addTable(a2);
        // Adding a table sets its owning database.
        assertSame(db, a.getDb());
        // Two tables share the name A and getTable returns the first one added. The lookup is
        // case-sensitive, so "B" does not find table "b".
        assertSame(a, db.getTable("A"));
        assertNull(db.getTable("B"));
        TableDao[] list = db.getTableList();
        for (TableDao t : list) db.removeTable(t.getSqlName()); // removing while walking the copy
        assertEquals(0, db.getTableList().length);
        // Removing a missing name does not throw.
        db.removeTable("nothing");

        ViewDao v = new ViewDao("V");
        db.addView(v);
        assertSame(db, v.getDb());
        assertSame(v, db.getView("V"));
        assertNull(db.getView("v"));
        db.removeView("v");
        db.removeView("V");
        assertEquals(0, db.getViewList().length);

        ProcedureDao p = new ProcedureDao("run");
        // Procedures are keyed by SQL name, so the Java name "run" neither finds nor removes this
        // one.
        p.setSqlName("RUN_IT");
        db.addProcedure(p);
        assertNull(db.getProcedure("run"));
        db.removeProcedure("run");
        assertSame(p, db.getProcedureList()[0]);
        db.removeProcedure("RUN_IT");
        assertEquals(0, db.getProcedureList().length);

        // Custom SQL is keyed by its name, case-sensitively. With duplicates, removeCustom("Same")
        // drops only the first, c1, and leaves c2.
        CustomDao c1 = new CustomDao("Same");
        CustomDao c2 = new CustomDao("Same");
        c1.setSql("X");
        db.addCustomSql(c1);
        db.addCustomSql(c2);
        db.removeCustom("same");
        db.removeCustom("Same");
        assertArrayEquals(new CustomDao[] {c2}, db.getCustomList());
        assertNotNull(c2.getResultSet());
        c2.addParameter(new SqlParameter());
        c2.removeAllParameters();
        assertEquals(0, c2.getParameterList().length);
    }

    @Test
    public void referringKeysAndSanitize() {
        Database db = new Database();
        TableDao parent = new TableDao("PARENT");
        TableDao child = new TableDao("CHILD");
        TableDao other = new TableDao("OTHER");
        db.addTable(parent);
        db.addTable(child);
        db.addTable(other);
        ForeignKey toParent = fk(child, "PARENT");
        // A table's key to itself counts as referring. The lower-case "parent" key does not match
        // PARENT, and the key to GONE points nowhere.
        ForeignKey self = fk(parent, "PARENT");
        fk(child, "GONE");
        fk(child, "parent");
        ForeignKey toOther = fk(other, "PARENT");
        // Result order follows table insertion order, PARENT, CHILD, OTHER, then key order within
        // each table.
        assertArrayEquals(new ForeignKey[] {self, toParent, toOther}, db.getReferringKeys(parent));
        assertEquals(0, db.getReferringKeys(new TableDao("NONE")).length);

        final List<String> msgs = new ArrayList<>();
        // Two messages come out, one naming CHILD and GONE and one for the lower-case "parent"
        // key; both keys are removed from child. The anonymous listener only collects messages.
        db.sanitizeRelationships(new NullProgressListener() {
            public void message(String m) {
                msgs.add(m);
            }
        });
        assertArrayEquals(new ForeignKey[] {toParent}, child.getForeignKeyList());
        assertEquals(2, msgs.size());
        assertTrue(msgs.get(0).contains("'CHILD'") && msgs.get(0).contains("'GONE'"));
        // With PARENT itself removed, the overload without a listener drops the remaining keys to
        // it from both child and other.
        db.removeTable("PARENT");
        db.sanitizeRelationships();
        assertEquals(0, child.getForeignKeyList().length);
        assertEquals(0, other.getForeignKeyList().length);
    }
}
