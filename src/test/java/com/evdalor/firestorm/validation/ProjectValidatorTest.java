/*
 * Exercises ProjectValidator end to end by building projects in one of two ways,
 * reverse-engineering a live PostgreSQL schema or assembling them through the project DOM, then
 * comparing the exact messages a DefaultValidationListener collects. The helpers validate and has
 * wrap the listener and a containment check. The helpers table and fk build tables with a primary
 * key and foreign keys, so each scenario can trigger one rule at a time. The first test needs a
 * reachable database named by the test.pg.url, test.db.user and test.db.password system
 * properties.
 */
package com.evdalor.firestorm.validation;

import static org.junit.Assert.*;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.project.dom.*;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import org.junit.Test;

public class ProjectValidatorTest {

    /**
     * Runs one validation pass with a fresh listener, so messages never carry over between calls,
     * and returns them in the order the validator reported them; an empty list means the project
     * passed.
     */
    static List<String> validate(Project p) {
        DefaultValidationListener vl = new DefaultValidationListener();
        new ProjectValidator(vl).validateProject(p);
        return Arrays.asList(vl.getErrorMessages());
    }

    /**
     * Checks containment only, so extra or reordered messages do not fail it; callers that need an
     * exact set pair it with a size check.
     */
    static void has(List<String> errors, String... expected) {
        for (String e : expected) {
            assertTrue("missing <" + e + "> in " + errors, errors.contains(e));
        }
    }

    /** A project imported from PostgreSQL validates clean; broken names and keys are reported. */
    @Test
    public void importedProjectThenBrokenOne() throws Exception {
        // Three objects share the val_ prefix: a parent table, a child with a serial key and a
        // foreign key to the parent, and a view joining both. Importing them yields two tables,
        // one view and one key.
        String[] ddl = {"CREATE TABLE val_dept (id integer PRIMARY KEY, name varchar(40) NOT NULL UNIQUE)",
            "CREATE TABLE val_emp (id serial PRIMARY KEY, dept_id integer NOT NULL REFERENCES val_dept(id), "
                + "email varchar(80), hired timestamp)",
            "CREATE VIEW val_emp_v AS SELECT e.id, e.email, d.name FROM val_emp e JOIN val_dept d ON d.id = e.dept_id"};
        Project project = new Project();
        try (Connection c = DriverManager.getConnection(System.getProperty("test.pg.url"),
                System.getProperty("test.db.user"), System.getProperty("test.db.password"));
             Statement st = c.createStatement()) {
            // Dropping first clears leftovers from an earlier aborted run; CASCADE also removes
            // the dependent view, which is why the view is never dropped by name.
            st.execute("DROP TABLE IF EXISTS val_emp, val_dept CASCADE");
            try {
                for (String s : ddl) {
                    st.execute(s);
                }
                // The plugin is chosen from the connected server's reported product name and
                // version, not from a fixed vendor.
                DbVendorPlugin plugin = DbVendorCatalog.findBestPluginForDatabase(
                    c.getMetaData().getDatabaseProductName(), c.getMetaData().getDatabaseProductVersion());
                // Only objects whose name starts with val_ pass the filter lambda, so other tables
                // in the public schema stay out of the project.
                project.setDatabase(plugin.reverseEngineer(c, null, "public",
                    (type, name) -> name.startsWith("val_"), new DbImportConfig(), null));
            } finally {
                // Placed in finally so the schema is cleaned up even when the import throws; after
                // import, the project no longer needs the live tables.
                st.execute("DROP TABLE IF EXISTS val_emp, val_dept CASCADE");
            }
        }
        Database db = project.getDatabase();
        assertEquals(2, db.getTableList().length);
        assertEquals(1, db.getViewList().length);
        // the imported key has no navigation terms until the project file gives it its defaults
        project = new ProjectParser(null).cloneProject(project, 0);
        // Comparing against an empty list prints every unexpected message if the check fails.
        assertEquals(Arrays.asList(), validate(project));

        db = project.getDatabase();
        // Each change below targets one rule: a lower-case DAO Java name, a Java type PostgreSQL
        // cannot map, a table and a view named like the imported val_dept, and a key to a missing
        // table whose parent term repeats the imported key's term valDept.
        TableDao emp = db.getTable("val_emp");
        emp.setJavaName("valEmp");
        emp.getColumn("email").setJavaType("java.util.UUID");
        // VAL_DEPT differs from val_dept only in case, yet both map to the Java name ValDept,
        // giving Error 102; the new table has no columns, giving Error 117.
        db.addTable(new TableDao("VAL_DEPT"));
        db.addView(new ViewDao("val_dept"));
        ForeignKey fk = new ForeignKey();
        fk.setReferencedTable("val_nope");
        fk.setNavToParentTerm("valDept");
        fk.setNavToChildTerm("x");
        emp.addForeignKey(fk);
        List<String> errors = validate(project);
        has(errors, "DAO Java name 'valEmp' should start with upper-case letter (Error 116)",
            "Two or more Tables have the same Java name 'ValDept' (Error 102)",
            "Table DAO 'ValDept' contains no columns (Error 117)",
            "Two or more Views have the same Java name 'ValDept' (Error 104)",
            "Two Views refer to the same SQL view 'val_dept' (Error 105)",
            "DAO 'valEmp' has foreign key that refers to non-existent table 'val_nope'",
            "Two foreign keys of DAO 'valEmp' have the same Navigate To Parent Term 'valDept' (Error 111)",
            "Column 'email' - Type 'java.util.UUID' is not supported by PostgreSQL");
        // Eight messages are named above but nine are required, so one further message is
        // tolerated without being spelled out; the count still catches any rule that starts or
        // stops firing.
        assertEquals(errors.toString(), 9, errors.size());
    }

    /**
     * Builds a table whose columns carry only names, creates a primary key on pk and registers the
     * table with db. The pk argument is expected to be one of cols; a mismatch is left to callers
     * that want to provoke a rule.
     */
    static TableDao table(Database db, String name, String pk, String... cols) {
        TableDao t = new TableDao(name);
        for (String c : cols) {
            t.addColumn(new TableDaoColumn(c));
        }
        PrimaryKey key = t.createPrimaryKey();
        key.addColumn(pk);
        t.setPrimaryKey(key);
        db.addTable(t);
        return t;
    }

    /**
     * Uses the parent's name as the navigate-to-parent term, so two keys to the same parent clash
     * on it. A null col leaves the key with no columns. The referenced column is always k,
     * matching the key that table gives every table here.
     */
    static ForeignKey fk(TableDao child, String col, String parent, String childTerm) {
        ForeignKey fk = new ForeignKey();
        fk.setReferencedTable(parent);
        if (col != null) {
            fk.addColumn(new ForeignKeyColumn(col, "k"));
        }
        fk.setNavToParentTerm(parent);
        fk.setNavToChildTerm(childTerm);
        child.addForeignKey(fk);
        return fk;
    }

    @Test
    public void rulesAndMessages() throws Exception {
        // Every public constant of ValidationConst is read as an int error code, and each code
        // must have message text in the configured properties, so a new code without text fails
        // here.
        Properties text = FireStormConfigHelper.getErrorMessages();
        for (Field f : ValidationConst.class.getFields()) {
            assertNotNull(f.getName(), text.getProperty(String.valueOf(f.getInt(null))));
        }
        // With no target vendor there is no plugin, which gives Error 110. The unnamed table gives
        // Error 113. Table t is otherwise valid, so it adds no message because its types are not
        // mapped.
        Project none = new Project();
        none.getDatabase().addTable(new TableDao("ignored"));
        none.getDatabase().getTableList()[0].setJavaName(null);
        // with no plugin, a column's type mapping is not checked; the other checks go on
        table(none.getDatabase(), "t", "k", "k");
        assertEquals(Arrays.asList("There is no database plugin for the target database vendor (Error 110)",
            "DAO has no Java name defined (Error 113)"), validate(none));

        Project p = new Project();
        Database db = p.getDatabase();
        // From here each table, finder, procedure and custom DAO breaks one rule. The list is
        // compared exactly, so it also fixes the reporting order: table and finder checks come
        // first, then procedures and custom DAOs, then foreign keys, then type mapping.
        db.setTargetDbVendor("PostgreSQL");
        TableDao a = table(db, "a", "k", "k", "Name", "v");
        a.getColumn("k").setNullable(true);
        a.getColumn("v").setJavaType("");
        a.getColumn("Name").setJavaName("Name");
        a.getPrimaryKeyFinder().setMultiFinder(true);
        a.addFinder(new TableDaoFinder("getAll"));
        // This finder is added under a distinct name and renamed afterwards. The duplicate
        // findByName therefore exists only after insertion, and validation must still report it
        // (Error 120).
        TableDaoFinder twice = new TableDaoFinder("findByV");
        a.addFinder(new TableDaoFinder("findByName"));
        a.addFinder(twice);
        twice.setName("findByName");
        // Removing b's generated PK finder gives Error 118, and removing the parameter from c's PK
        // finder gives Error 101.
        table(db, "b", "k", "k").removeFinder("findByPrimaryKey");
        table(db, "c", "k", "k").getPrimaryKeyFinder().removeParameter("k");
        // Adding a key column that d does not have produces only the generic Error 100, not a
        // dedicated message.
        table(db, "d", "k", "k").getPrimaryKey().addColumn("gone");
        TableDao e = table(db, "e", "k", "k", "bk");
        // Both e and f reach a with the child term kids, so a is reported (Error 112). b has only
        // one referrer with that term, so it is not reported, even though e uses kids for both of
        // its keys.
        fk(e, "k", "a", "kids");
        fk(e, "bk", "b", "kids");
        TableDao f = table(db, "f", "k", "k");
        fk(f, "k", "a", "kids");
        // f's k gets an explicit SQL and Java type, while a's k keeps its defaults, VARCHAR and
        // java.lang.String, so both mismatch messages appear.
        f.getColumn("k").setSqlType("int4");
        f.getColumn("k").setJavaType("int");
        // The first line adds a key to f on a column e does not have; the next adds a key to c
        // with no columns at all.
        fk(e, "nope", "f", "other");
        fk(e, null, "c", "more");
        db.addProcedure(new ProcedureDao("p"));
        db.addProcedure(new ProcedureDao("p"));
        CustomDao q = new CustomDao("Q");
        db.addCustomSql(q);
        db.addCustomSql(new CustomDao("Q"));
        q.setSql("select 1");
        db.addCustomSql(new CustomDao("9x"));
        assertEquals(Arrays.asList("Table 'a' column 'Name' Java name should start with a lower-case character",
            "Table 'a' column 'v' does not have a Java type defined",
            "Table DAO 'A' has a PK column 'k' that allows null (Error 119)",
            "DAO finder 'findByPrimaryKey'  is a primary-key finder and cannot also be a multi-row finder",
            "DAO finder 'getAll' has invalid name - must start with 'find'",
            "DAO 'A' has two or more finders with the same name 'findByName' (Error 120)",
            "Table DAO 'B' has PK columns but no PK finder (Error 118)",
            "DAO 'C' has a pk finder which has invalid arguments (Error 101)",
            "An unexpected error occurred (Error 100)",
            "Two or more Procedures have the same Java name 'p' (Error 106)",
            "Two Procedures refer to the same SQL stored procedure 'p' (Error 107)",
            "Two or more Custom DAOs have the same Java name 'Q' (Error 108)",
            "Custom DAO 'Q' has no SQL defined (Error 115)",
            "DAO '9x' has invalid Java name (Error 114)",
            "Custom DAO '9x' has no SQL defined (Error 115)",
            "DAO 'A' is referenced by two or more other DAOs with the same Navigate To Child Term 'kids' (Error 112)",
            "DAO 'E' has foreign key referring to invalid column 'nope'",
            "DAO 'E' has foreign key with no columns defined",
            "DAO 'F' has SQL type mismatch in foreign key. Child column 'k' maps to int4 but parent column 'k' maps to VARCHAR",
            "DAO 'F' has Java type mismatch in foreign key. Child column 'k' maps to int but parent column 'k' maps to java.lang.String",
            "Column 'v' - Type '' is not supported by PostgreSQL"), validate(p));

        DefaultValidationListener vl = new DefaultValidationListener();
        // Code 999 has no message text, so the listener falls back to a generic template and
        // leaves its placeholders unfilled.
        vl.error(999, "x");   // a code without a message
        assertEquals("Error: x {1} {2} (Error 999)", vl.getErrorMessages()[0]);
    }
}
