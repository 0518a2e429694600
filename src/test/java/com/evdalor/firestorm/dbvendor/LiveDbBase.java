/*
 * Runs one suite of checks against whichever server a subclass opens; every test works through the
 * static connection, catalog, schema and plugin that the subclass's @BeforeClass fills in. A
 * subclass must set upper, procs, schemas, catalogs and drops before it calls setUp, because setUp
 * runs drops at once and the tests read the arrays. setUp clears leftovers, writes the schema and
 * resolves the plugin from the driver's product name and version. Tests then import the schema,
 * list objects, write DDL and run it back, and execute the generated CRUD SQL through run().
 * tearDown resets the statics so the next server class starts from defaults.
 */
package com.evdalor.firestorm.dbvendor;

import static org.junit.Assert.*;

import com.evdalor.common.progress.NullProgressListener;
import com.evdalor.firestorm.api.database.DatabaseObjectId;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.dbimport.DbImportListFilter;
import com.evdalor.firestorm.project.dom.*;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * Reverse engineering, object lists, DDL and generated SQL of a vendor plugin, run on a live
 * server. Each subclass opens its connection, writes the shared schema (ri_dept, ri_emp with a FK
 * to it, ri_code with only a unique key, view ri_emp_v) once and names what differs per server.
 */
public abstract class LiveDbBase {
    protected static Connection conn;
    /**
     * Passed to every plugin call as given; Derby and PostgreSQL leave the catalog null and MySQL
     * leaves the schema null.
     */
    protected static String cat, sch;
    protected static DbVendorPlugin plugin;
    /**
     * Read only through n(), which maps the lower-case names the tests use to the server's stored
     * form.
     */
    protected static boolean upper;           // Derby folds unquoted names to upper case
    protected static String[] procs = {};     // procedures the schema holds
    protected static String[] schemas = {}, catalogs = {}; // names getSchemaNames/getCatalogNames must give
    /**
     * Run with errors ignored before the schema DDL and again in tearDown; left empty where
     * nothing needs dropping.
     */
    protected static String[] drops = {};

    /**
     * For example n("ri_dept") gives "RI_DEPT" on Derby and "ri_dept" elsewhere.
     */
    static String n(String s) {
        return upper ? s.toUpperCase() : s;
    }

    /**
     * Runs each string as its own statement; strict=false swallows failures, for drops of objects
     * that may not exist, while strict=true rethrows with the statement text prefixed so the
     * failing DDL is named.
     */
    static void exec(boolean strict, String... sql) throws SQLException {
        for (String s : sql) {
            // Splitting written DDL at ";" leaves a trailing piece holding only "\n\n", which
            // would otherwise be sent as an empty statement.
            if (s.trim().length() == 0) continue;
            try (Statement st = conn.createStatement()) {
                st.execute(s.trim());
            } catch (SQLException e) {
                if (strict) throw new SQLException(s + ": " + e.getMessage(), e);
            }
        }
    }

    /** Opens the schema and finds the plugin the way a caller does, from the connection metadata. */
    static void setUp(Connection c, String catalog, String schema, Class<?> pluginClass, String... ddl) throws SQLException {
        conn = c;
        cat = catalog;
        sch = schema;
        // Drops first, non-strictly, so objects left by an earlier run that was cut short cannot
        // make the CREATE statements fail.
        exec(false, drops);
        exec(true, ddl);
        DatabaseMetaData md = c.getMetaData();
        // The plugin is looked up the way the product does it, so the assertion also tests vendor
        // detection from the metadata strings.
        plugin = DbVendorCatalog.findBestPluginForDatabase(md.getDatabaseProductName(), md.getDatabaseProductVersion());
        assertEquals(pluginClass, plugin.getClass());
    }

    @AfterClass
    public static void tearDown() throws SQLException {
        // Drops run before the connection closes; statics are reset after it, because an unreset
        // flag such as upper or procs would carry into the next server class in the same JVM.
        exec(false, drops);
        conn.close();
        upper = false;
        procs = schemas = catalogs = drops = new String[0];
    }

    /**
     * Imports an explicit list: both related tables, the view and the subclass's procedures;
     * ri_code is deliberately left out. Progress messages are collected into the caller's list.
     */
    static Database importAll(DbImportConfig cfg, List<String> messages) throws Exception {
        List<String> names = new ArrayList<>();
        for (String s : new String[]{"ri_dept", "ri_emp", "ri_emp_v"}) names.add(n(s));
        names.addAll(Arrays.asList(procs));
        cfg.setImportedObjects(names.toArray(new String[0]));
        // A null filter, so the object list in cfg decides what is imported.
        return plugin.reverseEngineer(conn, cat, sch, null, cfg, new NullProgressListener() {
            public void message(String m) {
                messages.add(m);
            }
        });
    }

    /**
     * Lower-cases and space-joins the SQL names so expectations read the same on every server,
     * e.g. ID, NAME, BUDGET becomes "id name budget".
     */
    static String names(SqlColumn[] cols) {
        StringBuilder b = new StringBuilder();
        for (SqlColumn c : cols) b.append(c.getSqlName().toLowerCase()).append(' ');
        return b.toString().trim();
    }

    /**
     * Format is javaName:javaType:precision,scale, plus ":notnull" when not nullable, e.g.
     * "id:int:10,0:notnull"; a nullable column gets no suffix.
     */
    static String describe(TableDaoColumn c) {
        return c.getJavaName() + ":" + c.getJavaType() + ":" + c.getPrecision() + "," + c.getScale() + (c.isNullable() ? "" : ":notnull");
    }

    /** Server-specific checks on the full import. */
    protected void checkImport(Database db) throws Exception {
    }

    @Test
    public void reverseEngineerImportsSchema() throws Exception {
        DbImportConfig cfg = new DbImportConfig();
        // The expected Java types below, BigDecimal and java.util.Date, are checked under this
        // setting.
        cfg.setMapToBigObjectTypes(true);
        List<String> messages = new ArrayList<>();
        Database db = importAll(cfg, messages);
        assertEquals(plugin.getProductName(), db.getTargetDbVendor());
        assertEquals(sch, db.getSchemaName());
        // The first progress message names the platform exactly as the driver reports it.
        assertEquals("Database Platform: " + conn.getMetaData().getDatabaseProductName(), messages.get(0));

        // Two tables, not three, because ri_code is absent from the imported object list.
        assertEquals(2, db.getTableList().length);
        TableDao d = db.getTable(n("ri_dept")), e = db.getTable(n("ri_emp"));
        assertEquals("RiDept", d.getJavaName());
        assertEquals("id name budget", names(d.getColumnList()));
        assertEquals("id:int:10,0:notnull", describe(d.getColumnList()[0]));
        assertEquals("name:java.lang.String:40,0:notnull", describe(d.getColumnList()[1]));
        assertEquals("budget:java.math.BigDecimal:10,2", describe(d.getColumnList()[2]));
        assertEquals(Types.VARCHAR, d.getColumnList()[1].getJdbcType());
        assertArrayEquals(new String[]{n("id")}, d.getPrimaryKey().getColumnList());
        // The primary-key finder binds the column through the named parameter ":id".
        assertEquals(n("id") + " = :id", d.getFinder("findByPrimaryKey").getSql());

        assertEquals("id dept_id ename hired", names(e.getColumnList()));
        TableDaoColumn hired = e.getColumn(n("hired"));
        assertEquals("java.util.Date", hired.getJavaType());
        assertEquals(Types.DATE, hired.getJdbcType());
        assertEquals("deptId", e.getColumn(n("dept_id")).getJavaName());
        assertEquals(1, e.getForeignKeyList().length);
        ForeignKey fk = e.getForeignKeyList()[0];
        assertEquals(n("ri_dept"), fk.getReferencedTable());
        assertEquals(n("dept_id"), fk.getColumnList()[0].getSqlName());
        assertEquals(n("id"), fk.getColumnList()[0].getRefSqlName());

        assertEquals(1, db.getViewList().length);
        ViewDao v = db.getView(n("ri_emp_v"));
        assertEquals("id ename name", names(v.getColumnList()));
        assertNull(v.getPrimaryKey());
        // Equals the subclass's procs count, so zero on Derby.
        assertEquals(procs.length, db.getProcedureList().length);
        checkImport(db);
    }

    @Test
    public void importFilterAndUniqueIndexKey() throws Exception {
        // a filter naming one table: no views or procedures, and the FK to the table left out is dropped
        Database one = plugin.reverseEngineer(conn, cat, sch,
            new DbImportListFilter(DbImportFilter.TABLE, Arrays.asList("ri_emp")), new DbImportConfig(), null);
        assertEquals(1, one.getTableList().length);
        assertEquals(n("ri_emp"), one.getTableList()[0].getSqlName());
        // The FK to ri_dept is dropped because its target was not imported.
        assertEquals(0, one.getTableList()[0].getForeignKeyList().length);
        assertEquals(0, one.getViewList().length + one.getProcedureList().length);

        // a table with only a unique key gets it as primary key only when asked
        DbImportFilter code = new DbImportListFilter(DbImportFilter.TABLE, Arrays.asList("ri_code"));
        DbImportConfig cfg = new DbImportConfig();
        // With the default config, the unique key is not used as the primary key.
        assertFalse(plugin.reverseEngineer(conn, cat, sch, code, cfg, null).getTable(n("ri_code")).hasPrimaryKey());
        cfg.setTreatUniqueIndexAsPk(true);
        TableDao t = plugin.reverseEngineer(conn, cat, sch, code, cfg, null).getTable(n("ri_code"));
        assertArrayEquals(new String[]{n("code")}, t.getPrimaryKey().getColumnList());
    }

    /**
     * Keeps only names starting with "ri_", because servers also list their own objects;
     * lower-casing and the TreeSet make the comparison independent of case and order. With
     * checkPlace, the assertions require every hit to carry the test's catalog or schema, skipping
     * whichever is null.
     */
    static Set<String> ids(DatabaseObjectId[] ids, boolean checkPlace) {
        Set<String> s = new TreeSet<>();
        for (DatabaseObjectId id : ids) {
            String name = id.getName().toLowerCase();
            if (!name.startsWith("ri_")) continue;
            s.add(name);
            if (checkPlace && cat != null) assertEquals(cat, id.getCatalog());
            if (checkPlace && sch != null) assertEquals(sch, id.getSchema());
        }
        return s;
    }

    @Test
    public void objectAndNameLists() throws Exception {
        Set<String> tables = ids(plugin.getTableList(conn, cat, sch), true);
        assertTrue(tables.containsAll(Arrays.asList("ri_dept", "ri_emp", "ri_code")));
        assertFalse(tables.contains("ri_emp_v"));
        // The view list must hold exactly the one view, and the table list must not include it.
        assertEquals(Collections.singleton("ri_emp_v"), ids(plugin.getViewList(conn, cat, sch), true));
        Set<String> p = new TreeSet<>();
        for (String s : procs) p.add(s.toLowerCase());
        // Procedures are compared without the catalog/schema check.
        assertEquals(p, ids(plugin.getProcedureList(conn, cat, sch), false));
        String[] schemaNames = plugin.getSchemaNames(conn), catalogNames = plugin.getCatalogNames(conn);
        assertTrue(Arrays.asList(schemaNames).containsAll(Arrays.asList(schemas)));
        assertTrue(Arrays.asList(catalogNames).containsAll(Arrays.asList(catalogs)));
        // A server expected to have no schema or catalog names must return an empty array, not
        // merely a superset.
        if (schemas.length == 0) assertEquals(0, schemaNames.length);
        if (catalogs.length == 0) assertEquals(0, catalogNames.length);
    }

    /**
     * Adds the column to t and returns it, so a caller can chain further setters such as
     * setAutoIncrement.
     */
    static TableDaoColumn col(TableDao t, String name, String type, int jdbc, String javaType, int p, int s, boolean nul) {
        TableDaoColumn c = new TableDaoColumn(name);
        c.setSqlType(type);
        c.setJdbcType(jdbc);
        c.setJavaType(javaType);
        c.setPrecision(p);
        c.setScale(s);
        c.setNullable(nul);
        t.addColumn(c);
        return c;
    }

    /** Parent ri_wp (auto-increment key, string, decimal, date) and child ri_wc with a FK to it. */
    static Database ddlModel() {
        Database db = new Database();
        TableDao p = new TableDao("ri_wp"), c = new TableDao("ri_wc");
        db.addTable(p);
        db.addTable(c);
        // Only the parent key is auto-increment; writtenDdlRunsAndImportsBack checks whether the
        // flag survives the round trip.
        col(p, "id", "INTEGER", Types.INTEGER, "int", 10, 0, false).setAutoIncrement(true);
        col(p, "name", "VARCHAR(30)", Types.VARCHAR, "java.lang.String", 30, 0, false);
        col(p, "price", "DECIMAL", Types.DECIMAL, "java.math.BigDecimal", 8, 2, true);
        col(p, "born", "DATE", Types.DATE, "java.util.Date", 10, 0, true);
        col(c, "id", "INTEGER", Types.INTEGER, "int", 10, 0, false);
        col(c, "wp_id", "INTEGER", Types.INTEGER, "int", 10, 0, false);
        // Both tables get a primary key on "id", the name both share.
        for (TableDao t : db.getTableList()) {
            PrimaryKey k = t.createPrimaryKey();
            k.addColumn("id");
            t.setPrimaryKey(k);
        }
        ForeignKey fk = new ForeignKey();
        fk.setReferencedTable("ri_wp");
        // Local column wp_id refers to ri_wp.id.
        fk.addColumn(new ForeignKeyColumn("wp_id", "id"));
        c.addForeignKey(fk);
        return db;
    }

    /**
     * Writes the parent, then the child, then the FK, so the referenced table exists when the FK
     * statement runs. Platform line separators become "\n" so the text compares the same
     * everywhere.
     */
    static String writeDdl(DbVendorPlugin pl, Database db) {
        StringWriter sw = new StringWriter();
        PrintWriter w = new PrintWriter(sw);
        TableDao c = db.getTable("ri_wc");
        pl.writeCreateTable(w, db.getTable("ri_wp"));
        pl.writeCreateTable(w, c);
        pl.writeCreateFk(w, c, c.getForeignKeyList()[0]);
        w.flush();
        return sw.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    public void writtenDdlRunsAndImportsBack() throws Exception {
        Database model = ddlModel();
        // Splitting at ";" runs the statements one at a time; this assumes the plugin ends
        // statements with ";", as those tested live here do.
        exec(true, writeDdl(plugin, model).split(";"));
        DbImportConfig cfg = new DbImportConfig();
        cfg.setMapToBigObjectTypes(true);
        Database back = plugin.reverseEngineer(conn, cat, sch,
            new DbImportListFilter(DbImportFilter.TABLE, Arrays.asList("ri_wp", "ri_wc")), cfg, null);
        for (TableDao t : model.getTableList()) {
            // Model names are lower case; n() turns them into the server's form.
            TableDao b = back.getTable(n(t.getSqlName()));
            assertEquals(names(t.getColumnList()), names(b.getColumnList()));
            for (TableDaoColumn c : t.getColumnList()) {
                TableDaoColumn bc = b.getColumn(n(c.getSqlName()));
                String want = describe(c), got = describe(bc);
                if (c.getJdbcType() == Types.DATE) { // date sizes differ per server
                    // For example "born:java.util.Date:10,0" becomes "born:java.util.Date:0" on
                    // both sides, so precision is ignored but scale and nullability still count.
                    want = want.replaceAll(":\\d+,", ":");
                    got = got.replaceAll(":\\d+,", ":");
                }
                assertEquals(want, got);
            }
            assertArrayEquals(new String[]{n("id")}, b.getPrimaryKey().getColumnList());
        }
        ForeignKey fk = back.getTable(n("ri_wc")).getForeignKeyList()[0];
        assertEquals(n("ri_wp"), fk.getReferencedTable());
        assertEquals(n("wp_id"), fk.getColumnList()[0].getSqlName());
        // only the MySQL plugin writes and reads auto-increment
        assertEquals(plugin instanceof MySqlPlugin, back.getTable(n("ri_wp")).getColumn(n("id")).isAutoIncrement());
    }

    /**
     * Creates the table strictly and imports only it; the table stays in place until ddlRunsBack
     * drops it.
     */
    static TableDao importTable(String name, String ddl) throws Exception {
        exec(true, ddl);
        return plugin.reverseEngineer(conn, cat, sch, new DbImportListFilter(DbImportFilter.TABLE,
            Arrays.asList(n(name))), new DbImportConfig(), null).getTable(n(name));
    }

    /** Drops the table and runs back the DDL the plugin writes for it; returns that DDL. */
    static String ddlRunsBack(TableDao t) throws Exception {
        // Drops the imported table, recreates it from the plugin's DDL to prove that DDL runs,
        // then drops it again so the test leaves nothing behind.
        StringWriter sw = new StringWriter();
        plugin.writeCreateTable(new PrintWriter(sw, true), t);
        exec(true, "DROP TABLE " + t.getSqlName());
        exec(true, sw.toString().split(";"));
        exec(true, "DROP TABLE " + t.getSqlName());
        return sw.toString().replace(System.lineSeparator(), "\n");
    }

    /** The key to bind for a new ri_dept row that is not left to the server (null: the server makes it). */
    protected Object newDeptKey(TableDao dept) throws SQLException {
        // The default null is bound as SQL NULL; this works only where the generated insert leaves
        // the key out or the server assigns it.
        return null;
    }

    /** Runs generated SQL as the DAO does: table name spliced in, each "?" bound from the named column's value. */
    static int run(String sql, TableDao t, Map<String, Object> values, Object... extra) throws SQLException {
        // Generated SQL is written for Java source, so the literal fragment `" + getTableName() +
        // "` is replaced by the real table name.
        sql = sql.replace("\" + getTableName() + \"", t.getSqlName());
        List<String> params = new ArrayList<>();
        if (sql.startsWith("SELECT")) {
            // only the extra values are bound
        } else if (sql.startsWith("INSERT")) {
            // The INSERT column list lies between "( " and " )", e.g. "( name, budget )" binds
            // name then budget; this relies on that exact spacing.
            params.addAll(Arrays.asList(sql.substring(sql.indexOf("( ") + 2, sql.indexOf(" )")).split(", ")));
        } else {
            // Takes every "col = ?" in order, e.g. "SET name = ?, budget = ? WHERE id = ?" binds
            // name, budget, id, matching the placeholder positions.
            Matcher m = Pattern.compile("(\\w+) = \\?").matcher(sql);
            while (m.find()) params.add(m.group(1));
        }
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            int i = 1;
            for (String p : params) {
                // Values are looked up by lower-cased column name; an absent key counts as null.
                Object v = values.get(p.toLowerCase());
                // setNull needs a type, so it comes from the model column of the same name.
                if (v == null) ps.setNull(i++, t.getColumn(p).getJdbcType());
                else ps.setObject(i++, v);
            }
            // Extra values fill any placeholders the caller appended after the generated ones.
            for (Object v : extra) ps.setObject(i++, v);
            if (!sql.startsWith("SELECT")) return ps.executeUpdate();
            try (ResultSet rs = ps.executeQuery()) {
                int rows = 0;
                while (rs.next()) {
                    rows++;
                    // Each row's columns are written back into the caller's map by lower-cased
                    // label, so after a SELECT the map holds the last row read; callers read
                    // results from it.
                    for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++)
                        values.put(rs.getMetaData().getColumnLabel(c).toLowerCase(), rs.getObject(c));
                }
                return rows;
            }
        }
    }

    @Test
    public void generatedStatementsRunWithBoundValues() throws Exception {
        Database db = importAll(new DbImportConfig(), new ArrayList<>());
        TableDao d = db.getTable(n("ri_dept")), e = db.getTable(n("ri_emp"));
        Map<String, Object> dv = new HashMap<>();
        // newDeptKey is called before the insert SQL is generated because an override may change
        // the model, as Derby's does by marking the key auto-increment.
        dv.put("id", newDeptKey(d));
        dv.put("name", "Sales");
        dv.put("budget", new BigDecimal("1234.50"));
        assertEquals(1, run(plugin.constructSqlInsert(db, d), d, dv));
        Map<String, Object> ov = new HashMap<>();
        ov.put("id", newDeptKey(d));
        ov.put("name", "Ops");
        // The second row goes through the Spring variant; budget is absent from ov, so it is bound
        // as NULL.
        assertEquals(1, run(plugin.constructSqlInsertForSpring(db, d), d, ov));

        // Cleared so the SELECT refills dv from the row found by name, including the key the
        // server made.
        dv.clear();
        assertEquals(1, run(plugin.constructSqlSelect(db, d, "t") + " WHERE t." + n("name") + " = ?", d, dv, "Sales"));
        // Compared with compareTo so a different BigDecimal scale returned by the server does not
        // fail the test.
        assertEquals(0, new BigDecimal("1234.50").compareTo((BigDecimal) dv.get("budget")));
        Object id = dv.get("id");
        assertNotNull(id);
        assertEquals(1, run(plugin.constructSqlSelect(db, d, null) + " WHERE " + n("name") + " = ?", d, ov, "Ops"));
        assertNull(ov.get("budget"));
        // The two inserts must have received distinct keys.
        assertNotEquals(id, ov.get("id"));

        dv.put("name", "Sales2");
        dv.put("budget", new BigDecimal("99.25"));
        // dv now holds the id read back by the SELECT, so the update's WHERE clause hits the Sales
        // row.
        assertEquals(1, run(plugin.constructSqlUpdate(db, d), d, dv));

        Map<String, Object> ev = new HashMap<>();
        ev.put("id", 7);
        // Points at the Sales row's key so the FK to ri_dept holds.
        ev.put("dept_id", id);
        ev.put("ename", "Ann");
        ev.put("hired", java.sql.Date.valueOf("2020-02-03"));
        assertEquals(1, run(plugin.constructSqlInsert(db, e), e, ev));
        ev.put("hired", java.sql.Date.valueOf("2021-03-04"));
        assertEquals(1, run(plugin.constructSqlUpdate(db, e), e, ev));
        ev.clear();
        assertEquals(1, run(plugin.constructSqlSelect(db, e, null) + " WHERE " + n("id") + " = ?", e, ev, 7));
        assertEquals("Ann", ev.get("ename"));
        assertEquals(java.sql.Date.valueOf("2021-03-04"), ev.get("hired"));

        Map<String, Object> view = new HashMap<>();
        // d is passed only to satisfy run's signature; a plain SELECT binds nothing. The view
        // shows the renamed department.
        assertEquals(1, run("SELECT * FROM " + n("ri_emp_v"), d, view));
        assertEquals("Sales2", view.get("name"));

        // Employee rows go first because of the FK; the repeat must affect 0 rows, showing the
        // delete is keyed.
        assertEquals(1, run(plugin.constructSqlDelete(db, e), e, ev));
        assertEquals(0, run(plugin.constructSqlDelete(db, e), e, ev));
        assertEquals(1, run(plugin.constructSqlDelete(db, d), d, dv));
        assertEquals(1, run(plugin.constructSqlDelete(db, d), d, ov));
        // ri_dept ends empty, so the shared schema is as setUp left it.
        assertEquals(0, run("SELECT * FROM " + n("ri_dept"), d, new HashMap<>()));
    }
}
