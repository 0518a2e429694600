package com.evdalor.firestorm.dbimport.ddl;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.JdbcNaming;
import com.evdalor.firestorm.api.JdbcType;
import com.evdalor.firestorm.api.database.DDLParser;
import com.evdalor.firestorm.api.database.DDLParserException;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbTypeNotSupportedException;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.jingo.source.helper.SourceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class DDLParserImpl implements DDLParser {

	protected final static boolean DEBUG = false;

	protected final static int MAX_DISPLAY_LENGTH = 35;

	protected final static boolean RESTRICT_IMPORT = false;

	protected final static String PRIMARY = "PRIMARY";
	protected final static String FOREIGN = "FOREIGN";
	protected final static String KEY = "KEY";
	protected final static String CONSTRAINT = "CONSTRAINT";
	protected final static String UNIQUE = "UNIQUE";
	protected final static String UNSIGNED = "UNSIGNED";

	/**
	 * Parse the specified DDL file
	 *
	 * @param filter         Filter to use to determine if table should be
	 * included in the Database Model
	 *
	 * @param plugin         Vendor-specific plugin
	 *
	 * @param file           DDL file to parse
	 *
	 * @return the <code>Database</code> object that was created as a result of
	 * this parse
	 */
	 public Database parseDDL(DbImportFilter filter, DbImportConfig config, DbVendorPlugin plugin, File file)
	 throws DDLParserException, IOException, LicenseException
	 {
		  return parse(filter, config, plugin, file);
	 }

	/**
	 * Parse the specified DDL file
	 *
	 * @param filter         Filter to use to determine if a table should be included
	 * in the Database Model.
	 *
	 * @param plugin         Vendor-specific plugin
	 *
	 * @param file           DDL file to parse
	 *
	 * @return the <code>Database</code> object that was created as a result of
	 * this parse
	 */
	public static Database parse(DbImportFilter filter, DbImportConfig config, DbVendorPlugin plugin, File file)
		throws DDLParserException, IOException, LicenseException
	{
		// The whole file is read into commands before any statement is parsed.
		BufferedReader r = new BufferedReader(new FileReader(file));
		try {
			return parseDDL(filter, config, plugin, r);
		}
		finally {
			r.close();
		}
	}

	public static Database parseDDL(DbImportFilter filter, DbImportConfig config, DbVendorPlugin plugin, BufferedReader r)
		throws DDLParserException, IOException, LicenseException
	{
		Database db = new Database();
		db.setTargetDbVendor(plugin.getProductName());

		String[] cmd = extractCommands(r);

		LicenseHelperFactory.getLicenseHelper().getRestriction();

		for (int i=0; i < cmd.length; i++) {

			try {

				// Each command is parsed on its own; an exception is logged by cannotParse and the
				// remaining commands still run.
				DDLTokenizer dt = new DDLTokenizer(cmd[i]);
				String token = dt.next();
				if (token.equalsIgnoreCase("CREATE")) {
					token = dt.next();
					if (token.equalsIgnoreCase("TABLE")) {

						TableDao table = parseCreateTable(db, config, plugin, dt);
						// A null filter accepts every table. A rejected table is never added, so a
						// later ALTER TABLE on it is ignored with a warning.
						if (filter == null || filter.accept(DbImportFilter.TABLE, table.getSqlName())) {

							db.addTable(table);
						}
					}
					else {
						// cannotParse without an exception logs nothing, so statements such as
						// CREATE VIEW are skipped silently.
						cannotParse(cmd[i]);
					}
				}
				else if (token.equalsIgnoreCase("ALTER")) {
					token = dt.next();
					if (token.equalsIgnoreCase("TABLE")) {
						parseAlterTable(db, cmd[i], dt);
					}
					else {
						cannotParse(cmd[i]);
					}
				}
				else {
					cannotParse(cmd[i]);
				}
			}
			catch (Exception e) {
				cannotParse(cmd[i], e);
			}
		}

		// Runs after all commands, because foreign keys may name tables that are created later in
		// the file.
		db.sanitizeRelationships();

		return db;
	}

	protected static void parseAlterTable(Database db, String cmd, DDLTokenizer dt) throws DDLParserException {

		try {
			String tableName = JdbcNaming.dequoteName(dt.next());
			// The table must already exist from an earlier CREATE TABLE in the same input, so
			// statement order matters.
			TableDao table = db.getTable(tableName);
			if (table == null) {

				Logger log = LogHelper.getDefaultLogger();
				log.warn("Ignoring " + cmd + " - invalid table");
				return;
			}

			String token = dt.next();
			// Only ADD is handled; any other ALTER TABLE form returns without changes.
			if (token.equalsIgnoreCase("ADD")) {

				token = dt.next();
				boolean inBrackets = false;
				if (token.equals("(")) {
					inBrackets = true;
					token = dt.next();
				}
				if (token.equalsIgnoreCase(CONSTRAINT)) {
					String constraintName = dt.next();
					token = dt.next();
				}
				if (token.equalsIgnoreCase(FOREIGN)) {

					parseForeignKey(db, table, dt, inBrackets);
				}
				else if (token.equalsIgnoreCase(PRIMARY)) {

					PrimaryKey pk = parsePrimaryKey(dt);
					table.setPrimaryKey(pk);
					// With brackets, the closing ')' is consumed here without being checked.
					if (inBrackets) {

						token = dt.next();
					}
				}
				else {
					throw new DDLParserException("Cannot understand constraint of type '" + token + "'");
				}
			}
		}
		catch (DDLParserException e) {

			Logger log = LogHelper.getDefaultLogger();
			log.warn("Failed to parse ALTER TABLE statement");

			// Rethrown so that parseDDL logs it together with the command text.
			throw e;
		}
	}

	/**
	 * Expects the tokenizer to be just after PRIMARY or UNIQUE. Consumes KEY, an optional
	 * constraint name and the bracketed column list.
	 */
	protected static PrimaryKey parsePrimaryKey(DDLTokenizer dt)
		throws DDLParserException {

		try {

			/*
			 * create a temp PrimaryKey just to hold the details while we parse them.
			 * We can't create the real PrimaryKey as we don't know which table it
			 * belongs to! Dummy table name of "TEST" is ignored.
			 */

			TableDao table = new TableDao("TEST");
			PrimaryKey pk = new PrimaryKey(table);

			getExpectedToken(dt, KEY);
			String token = dt.next();
			if (!token.equals("(")) {

				// this is the name of our primary key CONSTRAINT

				String constraintName = token;
				token = getExpectedToken(dt, "(");
			}

			parsePrimaryKeyColumnList(pk, dt);

			/*
			 * if there are any more tokens, they should be either ')' (if we had
			 * brackets around the constraint) or a ',' (if we didn't have brackets)
			 */

			if (dt.hasMore()) {

				// A trailing ',' is consumed. Any other token, such as the table's closing ')', is
				// pushed back so the caller sees the end of the definition.
				token = dt.next();
				if (token.equalsIgnoreCase(CONSTRAINT)) {

					// the statement continues with the name of the actual constraint

					String constraintName = dt.next();
				}
				else if (!token.equals(",")) {

					dt.push(token);
				}
			}

			return pk;
		}
		catch (DDLParserException pe) {

			Logger log = LogHelper.getDefaultLogger();
			log.info("Failed to parse primary key constraint - " + pe.getMessage());
			throw pe;
		}
	}

	/**
	 * Expects the tokenizer to be just after FOREIGN. Any tokens between KEY and '(' are skipped,
	 * such as an index name.
	 */
	protected static void parseForeignKey(Database db, TableDao table, DDLTokenizer dt, boolean inBrackets)
		throws DDLParserException {

		ForeignKey fk = new ForeignKey();

		String token = getExpectedToken(dt, KEY);
		token = dt.next();
		while (!token.equals("(")) {
			token = dt.next();
		}

		String[] columnName = parseColumnList(dt);

		token = getExpectedToken(dt, "REFERENCES");

		final String parentTable = JdbcNaming.dequoteName(dt.next());

		// look for a table with a matching name - could be a forward reference

		TableDao refTable = db.getTable(parentTable);

		// table not necessarily defined at this point - maybe later

		if (refTable == null) {
			Logger log = LogHelper.getDefaultLogger();
			log.info("Warning! Table '" + table.getSqlName() + "' has foreign key refering to non-existing table '" + parentTable + "' but it could be defined later ..");
		}
		fk.setReferencedTable(parentTable);

		boolean definesColumns = false;

		if (dt.hasMore()) {

			token = dt.next();

			if (token.equals("(")) {

				// the parent key is defined explicitly

				definesColumns = true;
				String[] refColumnName = parseColumnList(dt);

				// Columns pair by position: FOREIGN KEY (a, b) REFERENCES p (x, y) gives a->x and
				// b->y.
				for (int i = 0; i < refColumnName.length; i++) {
					fk.addColumn(new ForeignKeyColumn(columnName[i],
						refColumnName[i]));
				}

				if (inBrackets) {
					token = getExpectedToken(dt, ")");
				}
			}
			else {
				dt.push(token);
			}
		}

		// if we did not find column-level links, create them from the primary key columns

		if (!definesColumns) {

			if (refTable == null) {

				// no primary key to link to yet
				Logger log = LogHelper.getDefaultLogger();
				log.info("Warning! Failed to parse foreign-key definition");
				fk = null;
			}
			else {
				PrimaryKey refPk = refTable.getPrimaryKey();
				String[] refCol = refPk.getColumnList();
				if (refCol.length != columnName.length) {

					Logger log = LogHelper.getDefaultLogger();
					log.info("Warning! Failed to parse foreign-key definition");
					fk = null;
				}
				else {
					for (int i = 0; i < columnName.length; i++) {
						fk.addColumn(new ForeignKeyColumn(columnName[i],
							refCol[i]));
					}
				}
			}
		}

		if (fk != null) {
			table.addForeignKey(fk);
		}
	}

	/**
	 * Starts just after CREATE TABLE. Reads elements until the ')' that closes the table; table
	 * options after that bracket are not read.
	 */
	protected static TableDao parseCreateTable(
		Database db,
		DbImportConfig config,
		DbVendorPlugin plugin,
		DDLTokenizer dt) throws DDLParserException {

		String token = dt.next();

		String tableName = JdbcNaming.dequoteName(token);

		TableDao table = new TableDao(tableName);
		table.setJavaName(SourceHelper.capitalize(JavaNaming.createJavaClassName(tableName)));

		token = getExpectedToken(dt, "(");

		while (dt.hasMore()) {

			String columnName = dt.next();

			if (columnName.equals(")")) {
				break;
			}

			if (columnName.equals(",")) {
				continue;
			}

			if (columnName.equalsIgnoreCase(CONSTRAINT)) {
				parseInlineConstraint(db, table, columnName, dt);
			}
			else if (columnName.equalsIgnoreCase(UNIQUE)) {
				parseInlineConstraint(db, table, columnName, dt);
			}
			else if (columnName.equalsIgnoreCase(FOREIGN)) {
				parseForeignKey(db, table, dt, false);
			}
			else if (columnName.equalsIgnoreCase(KEY)) {
				parseInlineConstraint(db, table, columnName, dt);
			}
			else if (columnName.equalsIgnoreCase(PRIMARY)) {

				table.setPrimaryKey(parsePrimaryKey(dt));
			}
			else if (columnName.equalsIgnoreCase("ON")) {

				// skip this - don't need to know about tablespaces up here

				token = dt.next();
				// Skips to the next ',' or ')'. A ')' then ends the table through the check below.
				while (dt.hasMore() && !token.equals(",")
					&& !token.equals(")")) {

					token = dt.next();
				}
			}
			else if (columnName.equalsIgnoreCase("COMMENT") && peekAhead(dt).equals("=")) {

				// Skips '=' and the single value token, for example COMMENT = 'x'.
				token = dt.next();
				token = dt.next();
			}
			else if (columnName.equalsIgnoreCase("TYPE") && peekAhead(dt).equals("=")) {

				token = dt.next();
				token = dt.next();
			}
			else {

				// Any other token is taken as a column name. parseColumnDef returns its
				// terminator, and ')' ends the table.
				columnName = JdbcNaming.dequoteName(columnName);
				token = parseColumnDef(config, plugin, table, dt, columnName);
			}

			if (token.equals(")")) {
				break;
			}
		}

		return table;
	}

	/**
	 * KEY and UNIQUE constraints are parsed only to consume their tokens and are not stored.
	 * UNIQUE must be followed by KEY, because parsePrimaryKey expects that token.
	 */
	protected static void parseInlineConstraint(Database db, TableDao dao, String token, DDLTokenizer dt)
		throws DDLParserException {

		if (token.equalsIgnoreCase(KEY)) {

			// Pushed back because parsePrimaryKey reads KEY itself as an expected token.
			dt.push(token);
			PrimaryKey pk = parsePrimaryKey(dt);
		}
		else if (token.equalsIgnoreCase(UNIQUE)) {

			PrimaryKey pk = parsePrimaryKey(dt);
		}
		else if (token.equalsIgnoreCase(CONSTRAINT)) {

			String constraintName = dt.next();
			token = dt.next();
			if (token.equalsIgnoreCase(PRIMARY)) {

				PrimaryKey pk = parsePrimaryKey(dt);
				dao.setPrimaryKey(pk);
			}
			else if (token.equalsIgnoreCase(FOREIGN)) {

				parseForeignKey(db, dao, dt, false);
			}
		}
	}

	protected static void parsePrimaryKeyColumnList(PrimaryKey pk, DDLTokenizer dt)
		throws DDLParserException {

		String[] columnName = parseColumnList(dt);
		for (int i = 0; i < columnName.length; i++) {
			pk.addColumn(columnName[i]);
		}
	}

	/**
	 * Expects the opening '(' to be consumed already. Returns dequoted names and consumes the
	 * closing ')'.
	 */
	protected static String[] parseColumnList(DDLTokenizer dt)
		throws DDLParserException {

		/*
		 (Col1, Col2)
		 */

		List list = new ArrayList();

		String token = "";

		do {

			// expect a column name followed by either a ')' or a ','

			token = dt.next();
			token = JdbcNaming.dequoteName(token);
			list.add(token);

			token = dt.next();

		}
		while (token.equals(","));

		if (token.equals(")")) {

			String[] ret = new String[list.size()];
			list.toArray(ret);
			return ret;
		}

		throw new DDLParserException("Expected ',' or ')' but found '" + token + "'");
	}

	protected static String parseColumnDef(
		DbImportConfig config,
		DbVendorPlugin plugin,
		TableDao table,
		DDLTokenizer dt, String columnName) throws DDLParserException {

		if (!Character.isLetter(columnName.charAt(0))) {
			throw new DDLParserException("Invalid column name '" + columnName + "'");
		}

		String token = "";
		StringBuffer dataType = new StringBuffer();
		// Flags follow token order, so a later NULL or NOT NULL overrides an earlier one,
		// including the effect of AUTO_INCREMENT.
		boolean nullable = true;
		boolean autoIncrement = false;
		boolean primaryKey = false;

		parseColumnType(dt, dataType);

		while (dt.hasMore()) {

			token = dt.next();

			// The terminator is returned to the caller, whose loop ends the table on ')'.
			if (token.equals(",") || token.equals(")")) {
				break;
			}

			if (token.equalsIgnoreCase("NOT")) {

				token = dt.next();
				if (token.equalsIgnoreCase("NULL")) {
					nullable = false;
				}
				else if (token.equalsIgnoreCase("COMPACT")) {

					// Informix-specific term, ignored
				}
				else {

					Logger log = LogHelper.getDefaultLogger();
					log.info("Warning! Did not understand the term 'NOT " + token + "'");
				}
			}
			else if (token.equalsIgnoreCase("NULL")) {
				nullable = true;
			}
			else if (token.equalsIgnoreCase(PRIMARY)) {
				getExpectedToken(dt, KEY);
				primaryKey = true;
			}
			else if (token.equalsIgnoreCase(UNIQUE) || token.equalsIgnoreCase(UNSIGNED)) {

				// don't handle this here ..
			}
			else if (token.equalsIgnoreCase("AUTO_INCREMENT") || token.equalsIgnoreCase("IDENTITY")) {

				autoIncrement = true;
				nullable = false;
			}
			else if (token.equalsIgnoreCase("DEFAULT")) {

				// skip the 'default' value ..

				dt.next();
			}
			else if (token.equalsIgnoreCase("REFERENCES")) {

				// we get simple, inline foreign key constraints like this

				String refTable = JdbcNaming.dequoteName(dt.next());

				// Only single-column references become foreign keys; other forms are logged and
				// dropped.
				getExpectedToken(dt, "(");
				PrimaryKey pk = new PrimaryKey(table);
				parsePrimaryKeyColumnList(pk, dt);
				String[] keyCol = pk.getColumnList();
				if (keyCol.length == 1) {
					ForeignKey fk = new ForeignKey();
					fk.setReferencedTable(refTable);
					fk.addColumn(new ForeignKeyColumn(columnName, keyCol[0]));
					table.addForeignKey(fk);
				}
				else {
					Logger log = LogHelper.getDefaultLogger();
					log.info("Warning! Don't understand the REFERENCES clause ...");
				}
			}
			else if (token.equalsIgnoreCase("CONSTRAINT")) {

				Logger log = LogHelper.getDefaultLogger();
				log.info("Warning! Ignoring CONSTRAINT statement on column '" + columnName + "'");
				token = skipConstraint(dt);
				if (",".equals(token) || ")".equals(token)) {
					break;
				}
			}
			else if (token.equalsIgnoreCase("WITH") && peekAhead(dt).equals("DEFAULT")) {

				// skip the 'with default' junk .. don't need it

				dt.next();
			}

			else {
				Logger log = LogHelper.getDefaultLogger();
				log.info("Ignoring token '" + token + "'");
			}
		}

		// Reached when the tokens run out before a ',' or ')'.
		if (!token.equals(",") && !token.equals(")")) {

			throw new DDLParserException(
				"Failed to find end of definition for " + table.getSqlName()
				+ " column " + columnName
				+ ". Found '" + token
				+ "' when expecting ',' or ')'.");
		}

		try {

			TableDaoColumn col = new TableDaoColumn(columnName);

			col.setSqlType(dataType.toString());
			col.setJavaName(JavaNaming.createJavaFieldName(columnName));
			// An unsupported type skips only this column; the terminator is still returned so
			// table parsing continues.
			JdbcType jdbcType = plugin.getJdbcType(dataType.toString());
			col.setJdbcType(jdbcType.getType());
			col.setPrecision(jdbcType.getPrecision());
			col.setScale(jdbcType.getScale());

			String defaultJavaType = plugin.getDefaultJavaType(jdbcType.getType(), jdbcType.getPrecision(), jdbcType.getScale(), dataType.toString(), config);

			col.setJavaType(defaultJavaType);
			col.setNullable(nullable);
			col.setAutoIncrement(autoIncrement);
			table.addColumn(col);

			if (primaryKey) {

				// A column-level PRIMARY KEY replaces any key set earlier on the table with a
				// one-column key.
				PrimaryKey pk = new PrimaryKey(table);
				pk.addColumn(col.getSqlName());
				table.setPrimaryKey(pk);
			}
		}
		catch (DbTypeNotSupportedException e) {

			Logger log = LogHelper.getDefaultLogger();
			log.info("Ignoring column " + columnName + " - " + e.getMessage());
		}

		return token;
	}

	/**
	 * Type tokens are appended without spaces, so DECIMAL ( 10 , 2 ) becomes "DECIMAL(10,2)".
	 */
	protected static void parseColumnType(DDLTokenizer dt, StringBuffer type) {

		String token = dt.next();

		/*
		 * Add this type, then check for a '(' - whether we find one or not,
		 * assume that we have the whole type by now.
		 */

		type.append(token);

		token = dt.next();
		if (token.equals("(")) {

			/*
			 * add all tokens right up to and including the ')'
			 */

			while (dt.hasMore()) {

				type.append(token);
				if (token.equals(")")) {
					break;
				}

				token = dt.next();
			}
		}
		else {

			/*
			 * a following VARCHAR becomes part of the type; any other token
			 * is pushed back so that defaults, references etc. aren't skipped.
			 */

			if (token.equals("VARCHAR")) {

				// The match is case-sensitive, so LONG VARCHAR is kept but LONG varchar is not.
				type.append(" VARCHAR");
			}
			else {

				dt.push(token);
			}
		}
	}

	/**
	 * Returns the first ',' outside brackets or the ')' that brings the depth back to zero. For "c
	 * CHECK (a > 0)" it returns the ')' after 0, and it returns null if no tokens remain.
	 */
	protected static String skipConstraint(DDLTokenizer dt) {

		String token = null;

		int bracketLevel = 0;
		while (dt.hasMore()) {

			token = dt.next();

			if (token.equals("(")) {

				bracketLevel++;

				continue;
			}

			if (token.equals(")")) {

				bracketLevel--;

				if (bracketLevel < 0) {
					return token;
				}

				continue;
			}

			if (token.equals(",") && bracketLevel == 0) {

				return token;
			}

			// otherwise continue ..
		}

		return token;
	}

	protected static String getExpectedToken(DDLTokenizer dt, String expectedValue)
		throws DDLParserException {

		String token = dt.next();
		// The comparison ignores case; the token is returned as it was written.
		if (!token.equalsIgnoreCase(expectedValue)) {

			throw new DDLParserException(
				"Expected '" + expectedValue + "' but got '" + token + "'");
		}

		return token;
	}

	/**
	 * Strips comments, then splits the text into commands ended by a trailing ';' or '/', or by a
	 * line holding only "go".
	 */
	public static String[] extractCommands(BufferedReader r) throws IOException {

		boolean inBlockComment = false;

		Collection buf = new ArrayList();

		while (true) {

			String line = r.readLine();
			if (line == null) {
				break;
			}

			line = line.trim();

			if (inBlockComment) {

				int pos = line.indexOf("*/");
				if (pos >= 0) {

					if (pos < line.length() - 2) {

						buf.add(line.substring(pos + 2));
					}

					inBlockComment = false;
				}

				continue;
			}

			int pos = line.indexOf("/*");
			if (pos >= 0) {

				/*
				 * don't preserve the block comment start, but check for the end
				 * comment on the same line
				 */

				buf.add(line.substring(0, pos));
				inBlockComment = true;

				int pos2 = line.indexOf("*/", pos + 2);
				if (pos2 >= 0) {

					buf.add(line.substring(pos2 + 2));
					inBlockComment = false;
				}

				continue;
			}

			// '#' counts as a comment only at the start of a line.
			if (line.startsWith("//") || line.startsWith("--") || line.startsWith("#")) {

				continue;
			}

			// '//' takes precedence, and '--' is searched for only when '//' is absent. Both
			// markers are found even inside quoted strings.
			int commentStart = line.indexOf("//");

			if (commentStart < 0) {

				commentStart = line.indexOf("--");
			}

			if (commentStart > 0) {

				/*
				 * need to preserve non-commented part of the line
				 */

				buf.add(line.substring(0, commentStart));
			}
			else {

				buf.add(line);
			}
		}

		/*
		 * Now we have all lines of SQL text, with comments removed.
		 * Next step is to split up the commands and drop empty lines.
		 */

		Collection commandList = new ArrayList();

		StringBuffer currentCommand = new StringBuffer();

		Iterator iter = buf.iterator();
		while (iter.hasNext()) {

			String line = (String) iter.next();

			// The terminator is stripped, so "a INT);" contributes "a INT)". A line holding only
			// ';' just closes the current command.
			if (line.endsWith("/") || line.endsWith(";")) {

				// we have reached the end of the command

				if (line.length() > 1) {

					currentCommand.append(line.substring(0, line.length() - 1));
					addCommandToList(commandList, currentCommand);
					currentCommand.setLength(0);
				}
				else {

					addCommandToList(commandList, currentCommand);
					currentCommand.setLength(0);
				}
			}
			else if (line.equalsIgnoreCase("go")) {

				// or maybe a Microsoft 'end of SQL statement'

				addCommandToList(commandList, currentCommand);
				currentCommand.setLength(0);
			}
			else {
				// Oracle prompt lines are dropped only between commands.
				if ((line.toLowerCase().startsWith("prompt") && currentCommand.length() == 0)) {

					// or maybe this is an dangling oracle prompt

				}
				else if (line.length() > 0) {

					// otherwise, add the line to the current command

					currentCommand.append(line);
					// The joining space keeps tokens on adjacent lines apart.
					currentCommand.append(" ");
				}
			}
		}

		// A final command without a terminator is still kept.
		if (currentCommand.length() > 0) {

			addCommandToList(commandList, currentCommand);
		}

		String[] ret = new String[commandList.size()];
		commandList.toArray(ret);

		return ret;
	}

	protected static void addCommandToList(Collection commandList, StringBuffer command) {

		String cmd = command.toString().trim();
		// Commands that are blank after trimming are dropped.
		if (cmd.length() > 0) {

			commandList.add(cmd);
		}
	}

	protected static void cannotParse(String cmd) {
		cannotParse(cmd, null);
	}

	/**
	 * Logs only when an exception is given, showing at most 35 characters of the command followed
	 * by "...".
	 */
	protected static void cannotParse(String cmd, Exception e) {

		/*
		 * only report failures that come with an exception
		 */

		if (e == null) {
			return;
		}

		StringBuffer buf = new StringBuffer();
		buf.append("Warning! Failed to parse SQL starting \"");

		if (cmd.length() <= MAX_DISPLAY_LENGTH) {

			buf.append(cmd);
		}
		else {

			buf.append(cmd.substring(0, MAX_DISPLAY_LENGTH));
			buf.append("...");
		}

		buf.append("\"");

		if (e != null) {
			buf.append(" - ");
			buf.append(e.getMessage());
		}

		Logger log = LogHelper.getDefaultLogger();
		log.info(buf.toString());
	}

	protected static String peekAhead(DDLTokenizer dt) {

		// Reads one token and pushes it back, so nothing is consumed.
		String peek = dt.next();

		dt.push(peek);

		return peek;
	}
}
