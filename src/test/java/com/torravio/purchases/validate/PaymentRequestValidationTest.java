/*
 * Runs the payment request validation jobs against validate.sql and checks what they write:
 * refused duplicate invoices, request statuses in TCSOLICITUDPAGO, installment amounts and a
 * warehouse entry status. The rows are reloaded before every test with @Before, since these jobs
 * change rows that other tests read again; SP-3 appears in four tests. Results are read back with
 * plain SQL through status, value and rows rather than from the returned Detail.
 */
package com.torravio.purchases.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class PaymentRequestValidationTest extends JobTestSupport {

	@Before
	public void loadRequests() throws Exception {
		load("/validate.sql");
	}

	private static String status(String request) throws Exception {
		// Returns the CESTATUSDOCUMENTO of the request with that number, as a String.
		return (String) value("SELECT CESTATUSDOCUMENTO FROM TCSOLICITUDPAGO WHERE NUMERODOCUMENTO = '" + request + "'");
	}

	private static Detail invoice(String number) {
		// Supplier, document type, establishment and emission point are the same every time, so
		// only the invoice number decides whether it clashes with one already on a request.
		return detail("25", "3070", "CCUENTA_PROVEEDOR", "P1", "CTIPODOCUMENTOFACTURACION", "01",
				"NUMERODOCUMENTOFACTURACION", number, "NUMEROESTABLECIMIENTO", "001", "NUMEROPUNTOEMISION", "001");
	}

	@Test
	public void invoiceOnACurrentRequestIsRefusedAndOneOnAnAnnulledRequestPasses() throws Exception {
		// 000123 must be refused with code FIT074, while 000124 and 000999 must pass. The
		// AssertionError from fail() inside the try is not caught by the TorravioException
		// handler.
		try {
			run(ValidateInvoice.class, invoice("000123"));
			fail("a duplicate invoice passed");
		} catch (TorravioException e) {
			assertEquals("FIT074", e.getCode());
		}
		assertNotNull(run(ValidateInvoice.class, invoice("000124")));
		assertNotNull(run(ValidateInvoice.class, invoice("000999")));
	}

	@Test
	public void eachFinancialRecordGetsItsStatusByRetentionsInventoryAndPaymentForm() throws Exception {
		Detail detail = detail("25", "3073", "FECHACONTABILIDAD", "2024-03-31");
		// Six requests, each with a status and mostly a payment form. After the run SP-3 must be
		// 007 and SP-4 (form 04) must be 009. SP-1, SP-5 (019), SP-6 without a form and SP-7 with
		// form 06 must keep the status given in their row.
		table(detail, "TFINANCIAL",
				new Object[] {"NUMERODOCUMENTO_SP", "SP-1", "CPERIODO_SP", "2024", "ESTADO", "002", "FORMAPAGO", "01"},
				new Object[] {"NUMERODOCUMENTO_SP", "SP-3", "CPERIODO_SP", "2024", "ESTADO", "002", "FORMAPAGO", "01"},
				new Object[] {"NUMERODOCUMENTO_SP", "SP-4", "CPERIODO_SP", "2024", "ESTADO", "002", "FORMAPAGO", "04"},
				new Object[] {"NUMERODOCUMENTO_SP", "SP-5", "CPERIODO_SP", "2024", "ESTADO", "019", "FORMAPAGO", "01"},
				new Object[] {"NUMERODOCUMENTO_SP", "SP-6", "CPERIODO_SP", "2024", "ESTADO", "002"},
				new Object[] {"NUMERODOCUMENTO_SP", "SP-7", "CPERIODO_SP", "2024", "ESTADO", "002", "FORMAPAGO", "06"});
		run(ValidateGeneratesRetention.class, detail);
		assertEquals("002", status("SP-1"));
		assertEquals("007", status("SP-3"));
		assertEquals("009", status("SP-4"));
		assertEquals("019", status("SP-5"));
		assertEquals("002", status("SP-6"));
		assertEquals("002", status("SP-7"));
		// The count covers only SP-1 and SP-5 and must be two, so both must end with payment type
		// 01 and the FECHACONTABILIDAD date at midnight as their reception date.
		assertEquals(2L, rows("SELECT 1 FROM TCSOLICITUDPAGO WHERE TIPOPAGO = '01' AND FRECEPCIONCONTABILIDAD = TIMESTAMP '2024-03-31 00:00:00' AND NUMERODOCUMENTO IN ('SP-1', 'SP-5')").size());
	}

	@Test
	public void massiveRetentionIsBookedOnInstallmentOneBeforeTheStatus() throws Exception {
		// The retained values 12 and 8 equal their totals. The next test differs in its totals and
		// form, and there the status stays 002.
		Detail detail = detail("25", "3074", "NUMERODOCUMENTO_SP", "SP-3", "CPERIODO_SP", "2024", "FORMAPAGO", "01",
				"MASIVA", "1", "TOTALRETENCIONIVA", "12", "TOTALRETENCIONFUENTE", "8", "VALORETENCIONIVA", "12",
				"VALORETENCIONFUENTE", "8");
		run(ValidateItemAffectsInventory.class, detail);
		// After the run, the first installment row returned for SP-3 must show 120 paid and 380
		// still due.
		Object[] installment = rows("SELECT PAGADOCUOTA, SALDOCUOTA FROM TDSOLICITUDPAGOCUOTAS WHERE NUMERODOCUMENTO = 'SP-3'").get(0);
		// compareTo is used because BigDecimal.equals also compares scale, so 120.00 would not
		// equal 120.
		assertEquals(0, new BigDecimal("120").compareTo((BigDecimal) installment[0]));
		assertEquals(0, new BigDecimal("380").compareTo((BigDecimal) installment[1]));
		assertEquals("007", status("SP-3"));
	}

	@Test
	public void massiveRetentionShortOfTheTotalsLeavesTheRequestApproved() throws Exception {
		// With form 04, the retained values 12 and 8 fall short of the totals 100 and 50, and the
		// request keeps status 002.
		Detail detail = detail("25", "3074", "NUMERODOCUMENTO_SP", "SP-3", "CPERIODO_SP", "2024", "FORMAPAGO", "04",
				"MASIVA", "1", "TOTALRETENCIONIVA", "100", "TOTALRETENCIONFUENTE", "50", "VALORETENCIONIVA", "12",
				"VALORETENCIONFUENTE", "8");
		run(ValidateItemAffectsInventory.class, detail);
		assertEquals("002", status("SP-3"));
	}

	@Test
	public void requestWithoutPaymentFormGetsItsStatusByItsInventoryLines() throws Exception {
		// Only the request keys are given, with no FORMAPAGO or MASIVA, and the status must still
		// become 007.
		run(ValidateItemAffectsInventory.class, detail("25", "3074", "NUMERODOCUMENTO_SP", "SP-3", "CPERIODO_SP", "2024"));
		assertEquals("007", status("SP-3"));
	}

	@Test
	public void annulledRequestWithProvisionPutsItsWarehouseEntryBackToNormal() throws Exception {
		// After the job runs for SP-2 of period 2024, warehouse transaction IB-1 must have status
		// 001.
		run(ValidatePaymentRequestWithCellarEntranceLiquidation.class,
				detail("25", "3075", "NUMERODOCUMENTO_SOLPAG", "SP-2", "CPERIODO_SOLPAG", "2024"));
		assertEquals("001", value("SELECT CESTATUSDOCUMENTO FROM TCTRANSACCIONBODEGA WHERE NUMERODOCUMENTO = 'IB-1'"));
	}
}
