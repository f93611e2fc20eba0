/*
 * Tests the command that writes TDHISTORIALPAGO rows from the installment table
 * TDPROFORMAPROVCUOTAS of a transaction 3001 request. Each test reloads payment-history.sql
 * through @Before, then checks the sequences, amounts and status of the rows written. The cases
 * are a normal run, a company of 1000, and an installment over the allowed amount.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;

public class AddPaymentHistoryTest extends JobTestSupport {

	/**
	 * SECUENCIA > 3 hides the rows already in the script, so only rows written by the command are
	 * counted; the first test expects them to go on at 4 and 5.
	 */
	private static final String HISTORY = "SELECT SECUENCIA, VALORCHEQUE, ESTADOCHEQUE, FVENCIMIENTO FROM TDHISTORIALPAGO"
			+ " WHERE NUMERODOCUMENTO = 'OC-7' AND CPERIODO = '2024' AND SECUENCIA > 3 ORDER BY SECUENCIA";

	@Before
	public void data() throws Exception {
		load("/maintenance/payment-history.sql");
	}

	@Test
	public void recordsEachInstallmentAfterTheLastSequence() throws Exception {
		Detail detail = detail("25", "3001", "CCUENTA_PROVEEDOR", "P100");
		// The middle record has a null CUOTA and no date or amount, and no row is expected for it.
		// The two real installments of 300 and 400 are expected back as VALORCHEQUE 500 and 600.
		Table cuotas = table(detail, "TDPROFORMAPROVCUOTAS",
				new Object[] {"CUOTA", "1", "CPERSONA_COMPANIA", null, "FVENCIMIENTO", "2024-04-15", "VALORCUOTA", "300"},
				new Object[] {"CUOTA", null, "CPERSONA_COMPANIA", null},
				new Object[] {"CUOTA", "2", "CPERSONA_COMPANIA", null, "FVENCIMIENTO", "2024-04-15", "VALORCUOTA", "400"});
		run(AddPaymentHistory.class, detail);
		List<Object[]> rows = rows(HISTORY);
		assertEquals(2, rows.size());
		assertEquals("4 500 PORGIRAR 2024-04-15", line(rows.get(0)));
		assertEquals("5 600 PORGIRAR 2024-04-15", line(rows.get(1)));
		// The skipped record still has its null CPERSONA_COMPANIA set to the detail's company 1.
		// assertEquals with an int only matches if the stored value is an Integer, not a Long.
		assertEquals(1, cuotas.getRecords().get(1).findFieldByName("CPERSONA_COMPANIA").getValue());
		// The installment table is expected to be marked read-only once the command has run.
		assertTrue(cuotas.isReadonly());
	}

	@Test
	public void readsTheAllowedAmountOfACompanyFrom1000On() throws Exception {
		Detail detail = detail("25", "3001", "CCUENTA_PROVEEDOR", "P100");
		// With company 1000 the rows are selected by company and document OC-9. Sequences start at
		// 1, and 100 and 200 come back as 400 and 500.
		detail.setCompany(1000);
		table(detail, "TDPROFORMAPROVCUOTAS",
				new Object[] {"CUOTA", "1", "CPERSONA_COMPANIA", null, "FVENCIMIENTO", "2024-04-15", "VALORCUOTA", "100"},
				new Object[] {"CUOTA", "2", "CPERSONA_COMPANIA", null, "FVENCIMIENTO", "2024-04-15", "VALORCUOTA", "200"});
		run(AddPaymentHistory.class, detail);
		List<Object[]> rows = rows("SELECT SECUENCIA, VALORCHEQUE, ESTADOCHEQUE, FVENCIMIENTO FROM TDHISTORIALPAGO"
				+ " WHERE CPERSONA_COMPANIA = 1000 AND NUMERODOCUMENTO = 'OC-9' ORDER BY SECUENCIA");
		assertEquals(2, rows.size());
		assertEquals("1 400 PORGIRAR 2024-04-15", line(rows.get(0)));
		assertEquals("2 500 PORGIRAR 2024-04-15", line(rows.get(1)));
	}

	@Test
	public void refusesAnInstallmentOverTheAllowedAmount() throws Exception {
		Detail detail = detail("25", "3001", "CCUENTA_PROVEEDOR", "P100");
		table(detail, "TDPROFORMAPROVCUOTAS",
				new Object[] {"CUOTA", "1", "CPERSONA_COMPANIA", null, "FVENCIMIENTO", "2024-04-15", "VALORCUOTA", "300"},
				new Object[] {"CUOTA", "2", "CPERSONA_COMPANIA", null, "FVENCIMIENTO", "2024-04-15", "VALORCUOTA", "900"});
		// The 900 installment must make the whole command fail with code PAU001. The check at the
		// end shows that not even the valid 300 installment is left in the table.
		try {
			run(AddPaymentHistory.class, detail);
			fail();
		} catch (TorravioException e) {
			assertEquals("PAU001 NO TIENE SALDO DISPONIBLE PARA LA ORDEN DE COMPRA", e.getCode() + " " + e.getMessage());
		}
		assertTrue(rows(HISTORY).isEmpty());
	}

	/**
	 * Prints a row as "sequence amount status day". toPlainString keeps the stored scale, and only
	 * the first ten characters of the timestamp text, the year-month-day part, are kept.
	 */
	private static String line(Object[] row) {
		return row[0] + " " + ((java.math.BigDecimal) row[1]).toPlainString() + " " + row[2] + " " + row[3].toString().substring(0, 10);
	}
}
