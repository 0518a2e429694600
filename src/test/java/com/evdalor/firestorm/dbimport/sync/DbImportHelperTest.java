/*
 * Checks how DbImportHelper.merge folds a freshly imported schema into the project's existing one,
 * which it changes in place. Both fixtures share an orders table, a view and a procedure but
 * differ in columns, finders, keys and extra tables, so each DbImportConfig flag shows up as
 * specific additions, removals or overwrites, while user-set Java names must survive.
 */
package com.evdalor.firestorm.dbimport.sync;

import static org.junit.Assert.*;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;
import org.junit.Test;

public class DbImportHelperTest {

    /**
     * The first column named becomes the primary key, so at least one column must be given.
     */
    static TableDao table(String name, String... cols) {
        TableDao t = new TableDao(name);
        for (String c : cols) {
            t.addColumn(new TableDaoColumn(c));
        }
        PrimaryKey pk = new PrimaryKey(t);
        pk.addColumn(cols[0]);
        t.setPrimaryKey(pk);
        return t;
    }

    static TableDaoFinder finder(String name, String sql) {
        TableDaoFinder f = new TableDaoFinder(name);
        f.setSql(sql);
        return f;
    }

    static ViewDao view(String name, String... cols) {
        ViewDao v = new ViewDao(name);
        for (String c : cols) {
            v.addColumn(new TableDaoColumn(c));
        }
        return v;
    }

    /** The project's schema, with names the user gave. */
    static Database oldDb() {
        Database db = new Database();
        // gone exists only here and its foreign key points at dropped, a table neither schema
        // contains; the finder's SQL uses the user's remark name.
        TableDao a = table("orders", "id", "note", "gone");
        a.setJavaName("PurchaseOrder");
        a.getColumn("note").setJavaName("remark");
        a.addFinder(finder("findByNote", "note = :remark"));
        ForeignKey fk = new ForeignKey();
        fk.setReferencedTable("dropped");
        fk.addColumn(new ForeignKeyColumn("gone", "id"));
        a.addForeignKey(fk);
        db.addTable(a);
        db.addTable(table("old_only", "id"));
        db.addView(view("v", "c1", "c_old"));
        db.addProcedure(new ProcedureDao("p_old"));
        return db;
    }

    /** The freshly imported schema. */
    static Database newDb() {
        Database db = new Database();
        db.setSchemaName("public");
        db.setTargetDbVendor("PostgreSQL");
        // note is retyped to TEXT with precision 400, added takes the place of gone, and the
        // foreign key now targets new_only.
        TableDao a = table("orders", "id", "note", "added");
        a.getColumn("note").setSqlType("TEXT");
        a.getColumn("note").setPrecision(400);
        a.addFinder(finder("findByNote", "note LIKE :note"));
        a.addFinder(finder("findByAdded", "added = :added"));
        ForeignKey fk = new ForeignKey();
        fk.setReferencedTable("new_only");
        fk.addColumn(new ForeignKeyColumn("added", "id"));
        a.addForeignKey(fk);
        db.addTable(a);
        db.addTable(table("new_only", "id"));
        db.addView(view("v", "c1", "c_new"));
        db.addProcedure(new ProcedureDao("p_new"));
        return db;
    }

    @Test
    public void mergeAddsRemovesAndOverwritesAsConfigured() {
        DbImportConfig all = new DbImportConfig();
        all.setImportNew(true);
        all.setRemoveDeleted(true);
        all.setOverwriteExisting(true);
        Database db = oldDb();
        DbImportHelper.merge(db, newDb(), all);

        // Schema name and vendor come from the import.
        assertEquals("public", db.getSchemaName());
        assertEquals("PostgreSQL", db.getTargetDbVendor());
        assertNull(db.getTable("old_only"));
        assertNotNull(db.getTable("new_only"));
        TableDao a = db.getTable("orders");
        // User-given Java names survive on both table and column, while the SQL type and precision
        // follow the import.
        assertEquals("PurchaseOrder", a.getJavaName());
        // gone is removed and added is appended after the kept columns, in the imported order.
        assertArrayEquals(new String[] {"id", "note", "added"}, a.getColumnSqlNames());
        TableDaoColumn note = a.getColumn("note");
        assertEquals("remark", note.getJavaName());
        assertEquals("TEXT", note.getSqlType());
        assertEquals(400, note.getPrecision());
        // Overwriting replaces an existing finder's SQL even though the old one referred to
        // remark.
        assertEquals("note LIKE :note", a.getFinder("findByNote").getSql());
        assertNotNull(a.getFinder("findByAdded"));
        // No fixture adds a primary key finder, so the merged table gets one during the merge.
        assertNotNull(a.getPrimaryKeyFinder());
        assertEquals(1, a.getForeignKeyList().length);
        // The old key to dropped is gone and only the imported one remains.
        assertEquals("new_only", a.getForeignKeyList()[0].getReferencedTable());
        assertArrayEquals(new String[] {"c1", "c_new"}, db.getView("v").getColumnSqlNames());
        assertNull(db.getProcedure("p_old"));
        assertNotNull(db.getProcedure("p_new"));
    }

    @Test
    public void mergeWithNoFlagsOnlyUpdatesTypesAndKeys() {
        Database db = oldDb();
        DbImportHelper.merge(db, newDb(), new DbImportConfig());

        // With every flag off, no table, column, finder, view column or procedure is added or
        // removed.
        assertNotNull(db.getTable("old_only"));
        assertNull(db.getTable("new_only"));
        TableDao a = db.getTable("orders");
        assertArrayEquals(new String[] {"id", "note", "gone"}, a.getColumnSqlNames());
        // Column types are still refreshed.
        assertEquals("TEXT", a.getColumn("note").getSqlType());
        assertEquals("note = :remark", a.getFinder("findByNote").getSql());
        assertNull(a.getFinder("findByAdded"));
        assertArrayEquals(new String[] {"id"}, a.getPrimaryKey().getColumnList());
        // Foreign keys are taken from the import even here, although new_only itself was not
        // added.
        assertEquals("new_only", a.getForeignKeyList()[0].getReferencedTable());
        assertArrayEquals(new String[] {"c1", "c_old"}, db.getView("v").getColumnSqlNames());
        assertEquals(1, db.getViewList().length);
        assertNotNull(db.getProcedure("p_old"));
        assertNull(db.getProcedure("p_new"));
    }
}
