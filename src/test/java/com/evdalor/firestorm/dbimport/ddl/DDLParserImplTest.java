/*
 * Runs the DDL parser over PostgreSQL and MySQL scripts and checks the Database model it builds:
 * tables, column types and nullability, primary keys and foreign keys. load replays the command
 * loop by calling the parser's steps directly, in order: split into commands, tokenize, parse
 * CREATE or ALTER TABLE, filter, then sanitize relationships. A log4j appender on LogHelper's
 * logger collects messages during each test, so statements the parser logs and skips can be
 * asserted; the file-based entry points are only checked to refuse under the licence check.
 */
package com.evdalor.firestorm.dbimport.ddl;

import static org.junit.Assert.*;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.api.database.DDLParserException;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.dbimport.DbImportListFilter;
import com.evdalor.firestorm.dbvendor.MySqlPlugin;
import com.evdalor.firestorm.dbvendor.PostgreSqlPlugin;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DDLParserImplTest {

    /**
     * Besides valid tables the script has line and block comments, a quoted table name, an inline
     * REFERENCES, a key added by ALTER, a view and two commands meant to fail: a column named 9x
     * and an ALTER on a table that never exists.
     */
    static final String PG_DDL = "-- departments and staff\n"
        + "/* block comment\n   over two lines */\n"
        + "CREATE TABLE \"dept\" (\n"
        + "  id INT GENERATED ALWAYS AS IDENTITY,\n"
        + "  name VARCHAR(40) NOT NULL DEFAULT 'none', -- trailing comment\n"
        + "  budget NUMERIC(10,2),\n"
        + "  PRIMARY KEY (id)\n"
        + ");\n"
        + "CREATE TABLE emp (\n"
        + "  id INTEGER NOT NULL,\n"
        + "  dept_id INT REFERENCES \"dept\" (id),\n"
        + "  boss_id INT NULL,\n"
        + "  badge BIGINT,\n"
        + "  hired TIMESTAMP,\n"
        + "  CONSTRAINT emp_pk PRIMARY KEY (id)\n"
        + ");\n"
        + "ALTER TABLE emp ADD CONSTRAINT emp_boss FOREIGN KEY (boss_id) REFERENCES emp (id);\n"
        + "CREATE VIEW dept_v AS SELECT * FROM \"dept\";\n"
        + "CREATE TABLE broken ( 9x INT );\n"
        + "ALTER TABLE nosuch ADD PRIMARY KEY (id);\n";

    /**
     * MySQL syntax: hash comment, backquoted names, UNSIGNED, AUTO_INCREMENT, a table option after
     * the closing parenthesis, a FOREIGN KEY clause inside the column list, and a last table whose
     * inline REFERENCES names two columns.
     */
    static final String MYSQL_DDL = "# MySQL dump\n"
        + "CREATE TABLE `dept` (\n"
        + "  `id` INT UNSIGNED NOT NULL AUTO_INCREMENT,\n"
        + "  `name` VARCHAR(40) NOT NULL DEFAULT 'none',\n"
        + "  PRIMARY KEY (`id`)\n"
        + ") ENGINE=InnoDB;\n"
        + "CREATE TABLE emp (\n"
        + "  id INT NOT NULL,\n"
        + "  dept_id INT,\n"
        + "  FOREIGN KEY (dept_id) REFERENCES dept (id),\n"
        + "  note TEXT\n"
        + ");\n"
        + "ALTER TABLE emp ADD PRIMARY KEY (id);\n"
        + "CREATE VIEW v AS SELECT 1;\n"
        + "CREATE TABLE multi (a INT, b INT REFERENCES dept (id, name));\n";

    /** The loop parseDDL runs after its licence check, through the same protected steps. */
    static Database load(String ddl, DbVendorPlugin plugin, DbImportFilter filter) throws Exception {
        Database db = new Database();
        db.setTargetDbVendor(plugin.getProductName());
        String[] cmd = DDLParserImpl.extractCommands(new BufferedReader(new StringReader(ddl)));
        for (int i = 0; i < cmd.length; i++) {
            try {
                DDLTokenizer dt = new DDLTokenizer(cmd[i]);
                String verb = dt.next();
                // Both tokens are read before branching, so a command with fewer than two tokens
                // makes next throw and lands in the catch below; CREATE of anything but TABLE,
                // such as a view, is passed over.
                boolean table = dt.next().equalsIgnoreCase("TABLE");
                if (verb.equalsIgnoreCase("CREATE")) {
                    if (table) {
                        TableDao t = DDLParserImpl.parseCreateTable(db, new DbImportConfig(), plugin, dt);
                        // The table is parsed before the filter is asked, so a rejected table is
                        // still parsed; a null filter keeps every table.
                        if (filter == null || filter.accept(DbImportFilter.TABLE, t.getSqlName())) {
                            db.addTable(t);
                        }
                    }
                } else if (verb.equalsIgnoreCase("ALTER") && table) {
                    DDLParserImpl.parseAlterTable(db, cmd[i], dt);
                }
            } catch (Exception e) {
                // A failure in one command is logged and the loop goes on, so one bad statement
                // costs only itself; the broken table in the postgres script relies on this.
                DDLParserImpl.cannotParse(cmd[i], e);
            }
        }
        // Runs once after all commands, so a key may name a table defined later; keys whose target
        // is absent, such as one to a filtered-out table, are removed here.
        db.sanitizeRelationships();
        return db;
    }

    final List<String> log = new ArrayList<String>();
    final AppenderSkeleton appender = new AppenderSkeleton() {
        protected void append(LoggingEvent e) { log.add(String.valueOf(e.getMessage())); }
        public void close() { }
        public boolean requiresLayout() { return false; }
    };

    @Before
    public void listen() {
        Logger.getLogger(LogHelper.class).addAppender(appender);
    }

    @After
    public void stopListening() {
        // The logger is static, so without this each test's appender would stay attached and keep
        // collecting into its list.
        Logger.getLogger(LogHelper.class).removeAppender(appender);
    }

    @Test
    public void parseDdlIsRefusedByTheLicenceCheck() throws Exception {
        File f = File.createTempFile("ddlparser", ".sql");
        f.deleteOnExit();
        Files.write(f.toPath(), PG_DDL.getBytes("UTF-8"));
        try {
            new DDLParserImpl().parseDDL(null, new DbImportConfig(), new PostgreSqlPlugin(), f);
            fail("licence check passed");
        } catch (LicenseException expected) {
        }
        try {
            DDLParserImpl.parse(null, new DbImportConfig(), new MySqlPlugin(), f);
            fail("licence check passed");
        } catch (LicenseException expected) {
        }
        // Both calls must throw before parsing anything; this records the licence state under
        // which they do.
        assertFalse(LicenseHelperFactory.getLicenseHelper().isCustomCodeGenCapable());
    }

    @Test
    public void postgresDdlLoadsTablesColumnsAndKeys() throws Exception {
        Database db = load(PG_DDL, new PostgreSqlPlugin(), null);
        assertEquals("PostgreSQL", db.getTargetDbVendor());
        TableDao[] t = db.getTableList();
        // Only dept and emp: broken fails to parse and the view is skipped.
        assertEquals(2, t.length);
        TableDao dept = db.getTable("dept");
        // The quotes around the dept name are stripped from the SQL name, and the Java name
        // capitalises it.
        assertEquals("Dept", dept.getJavaName());
        assertArrayEquals(new String[] {"id", "name", "budget"}, dept.getColumnSqlNames());
        TableDaoColumn id = dept.getColumn("id");
        // Declared only with GENERATED ALWAYS AS IDENTITY and the table's PRIMARY KEY, yet it is
        // auto-increment and not nullable.
        assertTrue(id.isAutoIncrement());
        assertFalse(id.isNullable());
        assertEquals(Types.INTEGER, id.getJdbcType());
        assertEquals("int", id.getJavaType());
        TableDaoColumn name = dept.getColumn("name");
        assertEquals("VARCHAR", name.getSqlType());
        // The size in VARCHAR(40) is split off: the SQL type keeps only the name and 40 becomes
        // the precision; NUMERIC(10,2) below likewise gives precision 10 and scale 2.
        assertEquals(40, name.getPrecision());
        assertFalse(name.isNullable());
        assertEquals("java.lang.String", name.getJavaType());
        TableDaoColumn budget = dept.getColumn("budget");
        assertEquals(Types.NUMERIC, budget.getJdbcType());
        assertEquals(10, budget.getPrecision());
        assertEquals(2, budget.getScale());
        assertTrue(budget.isNullable());
        assertArrayEquals(new String[] {"id"}, dept.getPrimaryKey().getColumnList());
        assertNotNull(dept.getPrimaryKeyFinder());

        TableDao emp = db.getTable("emp");
        assertEquals("deptId", emp.getColumn("dept_id").getJavaName());
        assertTrue(emp.getColumn("boss_id").isNullable());
        assertEquals("long", emp.getColumn("badge").getJavaType());
        assertEquals(Types.TIMESTAMP, emp.getColumn("hired").getJdbcType());
        assertArrayEquals(new String[] {"id"}, emp.getPrimaryKey().getColumnList());
        ForeignKey[] fk = emp.getForeignKeyList();
        // Keys from inline REFERENCES in CREATE TABLE come first, then those added by ALTER TABLE
        // in script order; the second is a self-reference from emp to emp.
        assertEquals(2, fk.length);
        assertEquals("dept", fk[0].getReferencedTable());
        assertEquals("dept_id", fk[0].getColumnList()[0].getSqlName());
        assertEquals("id", fk[0].getColumnList()[0].getRefSqlName());
        assertEquals("emp", fk[1].getReferencedTable());
        assertEquals("boss_id", fk[1].getColumnList()[0].getSqlName());
        assertNull(db.getTable("broken"));
        assertNull(db.getView("dept_v"));
        // The two deliberate failures surface only as log messages, not exceptions.
        assertTrue(log.toString(), log.toString().contains("Failed to parse SQL starting \"CREATE TABLE broken"));
        assertTrue(log.toString(), log.toString().contains("Ignoring ALTER TABLE nosuch"));
    }

    @Test
    public void mysqlDdlLoadsTablesColumnsAndKeys() throws Exception {
        Database db = load(MYSQL_DDL, new MySqlPlugin(), null);
        assertEquals(3, db.getTableList().length);
        // a multi-column inline REFERENCES is dropped, the column stays
        assertArrayEquals(new String[] {"a", "b"}, db.getTable("multi").getColumnSqlNames());
        assertEquals(0, db.getTable("multi").getForeignKeyList().length);
        TableDao dept = db.getTable("dept");
        assertTrue(dept.getColumn("id").isAutoIncrement());
        assertEquals("VARCHAR", dept.getColumn("name").getSqlType());
        assertArrayEquals(new String[] {"id"}, dept.getPrimaryKey().getColumnList());
        TableDao emp = db.getTable("emp");
        // The FOREIGN KEY clause between columns does not become a column, and the note column
        // after it is still read; TEXT maps to LONGVARCHAR.
        assertArrayEquals(new String[] {"id", "dept_id", "note"}, emp.getColumnSqlNames());
        assertEquals(Types.LONGVARCHAR, emp.getColumn("note").getJdbcType());
        assertArrayEquals(new String[] {"id"}, emp.getPrimaryKey().getColumnList());
        assertEquals(1, emp.getForeignKeyList().length);
        assertEquals("dept", emp.getForeignKeyList()[0].getReferencedTable());

        // a filter that rejects dept drops it, and sanitizing then drops emp's key to it
        db = load(MYSQL_DDL, new MySqlPlugin(), new DbImportListFilter(DbImportFilter.TABLE, Arrays.asList("EMP")));
        // Only EMP passes the filter, case-insensitively, so dept and multi are parsed but not
        // added.
        assertNull(db.getTable("dept"));
        assertEquals(0, db.getTable("emp").getForeignKeyList().length);
    }

    @Test
    public void commandsTokensTypesAndConstraintForms() throws Exception {
        // The script mixes terminators, a go line, a lone slash, semicolons and plain end of
        // input, plus prompt, hash, double-dash and double-slash lines or tails that must vanish.
        String text = "prompt creating\nCREATE TABLE a (x INT)\ngo\nCREATE TABLE b (y INT)\n/\n# hash\n"
            + "select 1;\n-- c\nCREATE /* x */ TABLE d (w INT);\n;\nCREATE TABLE c (z INT) // tail\n";
        String[] cmd = DDLParserImpl.extractCommands(new BufferedReader(new StringReader(text)));
        // select 1 is kept because splitting does not look at verbs; the block comment in d
        // becomes one space, so with the spaces on either side CREATE and TABLE end up three
        // spaces apart; the lone semicolon yields no empty command.
        assertEquals(Arrays.asList("CREATE TABLE a (x INT)", "CREATE TABLE b (y INT)", "select 1",
            "CREATE   TABLE d (w INT)", "CREATE TABLE c (z INT)"), Arrays.asList(cmd));

        DDLTokenizer t = new DDLTokenizer("a.b ( 'x y' ,\"q\"=`z`)");
        List<String> tokens = new ArrayList<String>();
        while (t.hasMore()) {
            tokens.add(t.next());
        }
        // A dotted name stays one token, quoted text keeps its quotes and inner spaces, and each
        // punctuation mark is its own token; whitespace never appears.
        assertEquals(Arrays.asList("a.b", "(", "'x y'", ",", "\"q\"", "=", "`z`", ")"), tokens);
        // Only one token can be pushed back: a second push before next throws, and next after the
        // pushed token with the input spent throws too.
        t.push("p");
        try {
            t.push("q");
            fail();
        } catch (RuntimeException expected) {
        }
        assertEquals("p", t.next());
        try {
            t.next();
            fail();
        } catch (RuntimeException expected) {
        }
        StringBuffer type = new StringBuffer();
        // Type tokens are joined without spaces and reading stops before NOT NULL, giving
        // DECIMAL(10,2).
        DDLParserImpl.parseColumnType(new DDLTokenizer("DECIMAL ( 10 , 2 ) NOT NULL"), type);
        assertEquals("DECIMAL(10,2)", type.toString());

        // child references parent before parent is created; CONSTRAINT nn NOT NULL and CONSTRAINT
        // ck CHECK must not end the column list; the ALTERs cover the parenthesised ADD forms, a
        // key with no referenced columns, a two-column key, a CHECK and a key to a missing table.
        Database db = load("CREATE TABLE child (id INT PRIMARY KEY, p INT REFERENCES parent (id),"
            + " q INT CONSTRAINT nn NOT NULL, r INT, s INT CONSTRAINT ck CHECK (s > 0), t INT);\n"
            + "CREATE TABLE parent (id INT, code CHAR(2));\n"
            + "ALTER TABLE parent ADD ( PRIMARY KEY (id) );\n"
            + "ALTER TABLE child ADD FOREIGN KEY (r) REFERENCES parent;\n"
            + "ALTER TABLE child ADD FOREIGN KEY (r, t) REFERENCES parent;\n"
            + "ALTER TABLE child ADD (CONSTRAINT f2 FOREIGN KEY (t) REFERENCES parent (id));\n"
            + "ALTER TABLE child ADD CHECK (r > 0);\n"
            + "ALTER TABLE child ADD FOREIGN KEY (s) REFERENCES ghost (id);\n", new PostgreSqlPlugin(), null);
        TableDao child = db.getTable("child");
        assertArrayEquals(new String[] {"id", "p", "q", "r", "s", "t"}, child.getColumnSqlNames());
        assertArrayEquals(new String[] {"id"}, child.getPrimaryKey().getColumnList());
        assertArrayEquals(new String[] {"id"}, db.getTable("parent").getPrimaryKey().getColumnList());
        ForeignKey[] fk = child.getForeignKeyList();
        // Three keys remain, from p, r and t: the two-column key and the CHECK add none and the
        // key to ghost is gone; even the key written without a column list gets id as its
        // referenced column.
        assertEquals(3, fk.length);
        String[] from = {"p", "r", "t"};
        for (int i = 0; i < 3; i++) {
            assertEquals("parent", fk[i].getReferencedTable());
            assertEquals(from[i], fk[i].getColumnList()[0].getSqlName());
            assertEquals("id", fk[i].getColumnList()[0].getRefSqlName());
        }
        // The ALTER adding a CHECK leaves only this log message.
        assertTrue(log.toString(), log.toString().contains("Cannot understand constraint of type 'CHECK'"));

        // a named constraint on the last column, and a key naming its table alone, end the table
        db = load("CREATE TABLE parent (id INT PRIMARY KEY);\n"
            + "CREATE TABLE k (id INT CONSTRAINT nn NOT NULL) COMMENT='x';\n"
            + "CREATE TABLE f (a INT, FOREIGN KEY (a) REFERENCES parent) ENGINE=InnoDB;\n", new MySqlPlugin(), null);
        // The named constraint on the last column and the COMMENT option after the parenthesis add
        // no columns.
        assertArrayEquals(new String[] {"id"}, db.getTable("k").getColumnSqlNames());
        assertArrayEquals(new String[] {"a"}, db.getTable("f").getColumnSqlNames());
        // The key naming only its table still resolves to parent's id column.
        assertEquals("id", db.getTable("f").getForeignKeyList()[0].getColumnList()[0].getRefSqlName());
    }
}
