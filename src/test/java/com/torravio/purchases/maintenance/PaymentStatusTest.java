/*
 * Checks the status changes made by ModifyStatusPayment on payments and by EstatusRetentionVerify
 * on expense liquidations, over the documents of one fixture.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.torravio.purchases.JobTestSupport;

public class PaymentStatusTest extends JobTestSupport {

	@Before
	public void loadDocuments() throws Exception {
		load("/payment-status.sql");
	}

	@Test
	public void paymentDocumentIsConfirmed() throws Exception {
		run(ModifyStatusPayment.class, detail("25", "3080", "NUMDOCPAGO", "PG-1"));
		assertEquals("009", value("SELECT CESTATUSDOCUMENTO FROM TCPAGOS WHERE NUMERODOCUMENTO = 'PG-1'"));
		// Only the named payment PG-1 moves to 009, while PG-2 stays at 001.
		assertEquals("001", value("SELECT CESTATUSDOCUMENTO FROM TCPAGOS WHERE NUMERODOCUMENTO = 'PG-2'"));
	}

	@Test
	public void liquidationIsPreapprovedOnlyWhenTheRetentionsAreComplete() throws Exception {
		// With _MONTO 5 LG-1 stays at 001; the second run with 10 moves it to 022, and LG-2 with 5
		// stays at 001, so for LG-1 the amount sent decides the outcome.
		run(EstatusRetentionVerify.class, detail("25", "3081", "NUMDOCPAGO", "LG-1", "CPERIODO", "2024", "_MONTO", "5"));
		assertEquals("001", value("SELECT CESTATUSDOCUMENTO FROM TCLIQUIDACIONGASTOS WHERE NUMERODOCUMENTO = 'LG-1'"));
		run(EstatusRetentionVerify.class, detail("25", "3081", "NUMDOCPAGO", "LG-1", "CPERIODO", "2024", "_MONTO", "10"));
		assertEquals("022", value("SELECT CESTATUSDOCUMENTO FROM TCLIQUIDACIONGASTOS WHERE NUMERODOCUMENTO = 'LG-1'"));
		run(EstatusRetentionVerify.class, detail("25", "3081", "NUMDOCPAGO", "LG-2", "CPERIODO", "2024", "_MONTO", "5"));
		assertEquals("001", value("SELECT CESTATUSDOCUMENTO FROM TCLIQUIDACIONGASTOS WHERE NUMERODOCUMENTO = 'LG-2'"));
	}
}
