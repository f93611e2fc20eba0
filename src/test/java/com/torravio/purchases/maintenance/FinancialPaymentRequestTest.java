/*
 * Tests the command for transaction 3050, which posts each TFINANCIAL record with
 * DISPARAFINANCIERO 1 as a payment request. The data comes from financial-payment-request.sql. The
 * tests cover one message per posted request, a failure that leaves nothing behind, a distributed
 * line, an IVA-exempt supplier, and additional charges, all checked through the movements written.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.torravio.dto.management.Detail;

public class FinancialPaymentRequestTest extends PostingTestSupport {

	/**
	 * The array positions are fixed: index 9 is the FECHACONTABLE value and index 13 is the
	 * CARGOSADICIONALES value, which the later tests overwrite.
	 */
	private static Object[] request(String number, String iva, String post, String massive) {
		return new Object[] {"NUMERODOCUMENTO_SP", number, "CPERIODO_SP", "2024", "DISPARAFINANCIERO", post, "MASIVA", massive,
				"FECHACONTABLE", "2024-03-31", "OBSERVACIONES", "PAGO " + number, "CARGOSADICIONALES", "0", "CODIGO", "50",
				"FORMAPAGO", "04", "SUBCUENTA", "0", "VALORTOTALIVA", iva};
	}

	@Test
	public void postsEachRequestOnItsOwnThreadWithItsOwnMessage() throws Exception {
		load("/maintenance/financial-payment-request.sql");
		Detail detail = detail("25", "3050");
		// the third record does not trigger the accounting: SP1 is not posted twice
		table(detail, "TFINANCIAL", request("SP1", "12.00", "1", "0"), request("SP2", "24.00", "1", "1"),
				request("SP1", "12.00", "0", "0"));
		run(FinancialPaymentRequest.class, detail);
		// For SP1 the net of 107.40 is 100 + 12.00 IVA − 3.60 IVA retention − 1.00 source
		// retention. Only rubro 402 sits in branch 1, office 2.
		String sp1 = "401 GAS1 100 3 4\n402 PRV1 100 1 2\n403 GAS1 12.00 3 4\n404 PRV1 12.00 3 4\n405 PRV1 3.60 3 4\n406 PRV1 3.60 3 4\n"
				+ "407 PRV1 1.00 3 4\n408 PRV1 1.00 3 4\n50 PRV1 107.40 3 4\n51 GAS1 107.40 3 4\n";
		// The SP2 lines are built from SP1 by doubling every amount and moving to branch 5, office
		// 6; the 402 line keeps branch 1, office 2. The replacements only work in this order and
		// on these exact strings.
		assertEquals(sp1 + sp1.replace("100", "200").replace("12.00", "24.00").replace("3.60", "7.20").replace("1.00", "2.00")
				.replace("107.40", "214.80").replace(" 3 4", " 5 6"), postings("RUBRO, CCUENTA, VALORMONEDACUENTA, CSUCURSAL, COFICINA"));
		// Two message numbers besides the header's M1: one for each posted request, since the
		// third record has DISPARAFINANCIERO 0.
		assertEquals(2L, value("SELECT COUNT(DISTINCT NUMEROMENSAJE) FROM TMOVIMIENTOS WHERE NUMEROMENSAJE <> 'M1'"));
	}

	@Test
	public void aRequestThatFailsToPostFailsTheCommand() throws Exception {
		load("/maintenance/financial-payment-request.sql");
		Detail detail = detail("25", "3050");
		Object[] request = request("SP1", "12.00", "1", "0");
		// With an empty accounting date the test expects a NullPointerException and not a single
		// movement written.
		request[9] = ""; // no FECHACONTABLE: the posting is refused
		table(detail, "TFINANCIAL", request);
		try {
			run(FinancialPaymentRequest.class, detail);
			fail();
		} catch (NullPointerException e) {
			assertEquals(0L, value("SELECT COUNT(*) FROM TMOVIMIENTOS"));
		}
	}

	@Test
	public void postsADistributedLineWithItsOwnIvaAndRetentions() throws Exception {
		load("/maintenance/financial-payment-request.sql");
		Detail detail = detail("25", "3050");
		table(detail, "TFINANCIAL", request("SP5", "18.00", "1", "0"));
		run(FinancialPaymentRequest.class, detail);
		// The distributed 100 appears as two lines of 50 in branch/office 3 4 and 7 8. The net is
		// 50 + 6.00 − 1.80 − 0.50 = 53.70.
		assertEquals("601 GAS4 50 3 4\n602 GAS4 50 7 8\n403 GAS4 6.00 3 4\n404 PRV1 6.00 3 4\n405 PRV1 1.80 3 4\n406 PRV1 1.80 3 4\n"
				+ "407 PRV1 0.50 3 4\n408 PRV1 0.50 3 4\n50 PRV1 53.70 3 4\n51 GAS4 53.70 3 4\n", lines("SELECT RUBRO, CCUENTA,"
				+ " VALORMONEDACUENTA, CSUCURSAL, COFICINA FROM TMOVIMIENTOS WHERE CTRANSACCION_ORIGEN = '3099' ORDER BY SECUENCIA"));
	}

	@Test
	public void anIvaExemptSupplierKeepsItsStoredSourceRetention() throws Exception {
		load("/maintenance/financial-payment-request.sql");
		Detail detail = detail("25", "3050");
		table(detail, "TFINANCIAL", request("SP3", "0", "1", "0"));
		run(FinancialPaymentRequest.class, detail);
		// With zero IVA the IVA legs come out 0, but the source retention of 1.00 is still posted.
		assertEquals("403 0\n405 0\n407 1.00\n50 99.00\n", lines("SELECT RUBRO, VALORMONEDACUENTA FROM TMOVIMIENTOS"
				+ " WHERE RUBRO IN (403, 405, 407, 50) ORDER BY SECUENCIA"));
	}

	@Test
	public void addsTheChargesToOneLineOnlyAndNoneWhenEmpty() throws Exception {
		load("/maintenance/financial-payment-request.sql");
		Detail detail = detail("25", "3050");
		Object[] charged = request("SP4", "18.00", "1", "0");
		// CARGOSADICIONALES of 5 on SP4 is expected to raise its rubro-401 total to 155. SP1 with
		// an empty charge keeps 100.
		charged[13] = "5";
		Object[] empty = request("SP1", "12.00", "1", "0");
		empty[13] = "";
		table(detail, "TFINANCIAL", charged, empty);
		run(FinancialPaymentRequest.class, detail);
		assertEquals("SP1 100\nSP4 155\n", lines("SELECT NUMERODOCUMENTO, SUM(VALORMONEDACUENTA) FROM TMOVIMIENTOS WHERE RUBRO = 401"
				+ " GROUP BY NUMERODOCUMENTO ORDER BY 1"));
	}
}
