/*
 * Base class for tests that run a real command against an in-memory H2 database. The static block
 * points the hibernate.connection.url system property at the same URL the helpers use, so the
 * command under test and the test's own queries see the same data. A test first loads rows with
 * load, builds a request with detail and table, and calls run, which passes the command's class
 * name to Processor.process. It then checks the returned Detail or queries tables through rows,
 * rowsText, lines or value.
 */
package com.torravio.purchases;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.RunScript;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.Processor;

/**
 * Runs jobs through the start on an in-memory database loaded from SQL files of src/test/resources.
 */
public abstract class JobTestSupport {

	/**
	 * In-memory H2 in Oracle mode. DB_CLOSE_DELAY=-1 keeps the database alive after each
	 * connection closes, so rows loaded through one connection are still there for the command and
	 * for later queries. INIT runs schema.sql every time a connection is opened.
	 */
	protected static final String URL = "jdbc:h2:mem:purchases;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

	static {
		// This runs once, when the class is first loaded, so the property is set before any
		// subclass test starts a command.
		System.setProperty("hibernate.connection.url", URL);
	}

	/**
	 * Executes a classpath SQL script, read as UTF-8, on a short-lived connection. A resource that
	 * is not found makes getResourceAsStream return null, and the reader then fails with an
	 * exception.
	 */
	protected static void load(String resource) throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, "sa", "")) {
			RunScript.execute(connection, new java.io.InputStreamReader(JobTestSupport.class.getResourceAsStream(resource), "UTF-8"));
		}
	}

	/** The rows of a query, each as an Object[]. */
	protected static List<Object[]> rows(String sql) throws Exception {
		// Reads every row into memory. JDBC columns are numbered from 1, so array slot i holds
		// column i + 1.
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Connection connection = DriverManager.getConnection(URL, "sa", ""); Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery(sql)) {
			while (result.next()) {
				Object[] row = new Object[result.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = result.getObject(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/** The rows of a query as text, e.g. [[1, 0, 100], [2, 30, 50]]. */
	protected static String rowsText(String sql) throws Exception {
		// Each row becomes "[a, b]" through Arrays.toString, and List.toString wraps the rows in
		// outer brackets. A query with no rows gives "[]".
		List<String> lines = new ArrayList<String>();
		for (Object[] row : rows(sql)) {
			for (int i = 0; i < row.length; i++) {
				row[i] = plain(row[i]);
			}
			lines.add(java.util.Arrays.toString(row));
		}
		return lines.toString();
	}

	/** The rows of a query as text: a line a row, its values apart by spaces, numbers in plain form. */
	protected static String lines(String sql) throws Exception {
		// A query with no rows gives the empty string. Each row, including the last one, ends with
		// '\n', which the expected strings in the tests rely on.
		StringBuilder text = new StringBuilder();
		for (Object[] row : rows(sql)) {
			for (int i = 0; i < row.length; i++) {
				text.append(i == 0 ? "" : " ").append(plain(row[i]));
			}
			text.append('\n');
		}
		return text.toString();
	}

	/**
	 * toPlainString avoids exponent form, so 1E+2 prints as 100. The scale is kept, so 100.00
	 * still prints as 100.00.
	 */
	private static Object plain(Object value) {
		return value instanceof java.math.BigDecimal ? ((java.math.BigDecimal) value).toPlainString() : value;
	}

	/**
	 * Returns only the first column of the first row; any further rows are ignored, and null means
	 * no row.
	 */
	protected static Object value(String sql) throws Exception {
		List<Object[]> rows = rows(sql);
		return rows.isEmpty() ? null : rows.get(0)[0];
	}

	/**
	 * Fixes the header every test shares: company 1, version 01, user U1, terminal T1, channel PC,
	 * branch and office 1, message M1 and a fixed accounting date. The fields are passed as
	 * name/value pairs.
	 */
	protected static Detail detail(String subsystem, String transaction, Object... fields) {
		Detail detail = new Detail();
		detail.setCompany(1);
		detail.setSubsystem(subsystem);
		detail.setTransaction(transaction);
		detail.setVersion("01");
		detail.setUser("U1");
		detail.setTerminal("T1");
		detail.setChannel("PC");
		detail.setOriginBranch(1);
		detail.setOriginOffice(1);
		detail.setAccountingDate(java.sql.Date.valueOf("2024-03-31"));
		detail.setMessageId("M1");
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
		// Every even slot must be a String name.
		for (int i = 0; i < fields.length; i += 2) {
			detail.addField(new Field((String) fields[i], fields[i + 1]));
		}
		return detail;
	}

	/** Adds a table whose records are given as name, value, name, value... arrays. */
	protected static Table table(Detail detail, String name, Object[]... records) {
		Table table = new Table(name, name);
		for (Object[] values : records) {
			// Each record takes the table's record count at that moment as its number, before it
			// is added.
			Record record = new Record(table.getRecordCount());
			for (int i = 0; i < values.length; i += 2) {
				record.addField(new Field((String) values[i], values[i + 1]));
			}
			table.addRecord(record);
		}
		detail.addTable(table);
		return table;
	}

	/**
	 * The command is picked by the class's fully qualified name; the Detail that Processor returns
	 * is handed back for assertions.
	 */
	protected static Detail run(Class<?> command, Detail detail) throws Exception {
		return Processor.process(command.getName(), detail, false);
	}
}
