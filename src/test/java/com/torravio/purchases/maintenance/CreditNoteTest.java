/*
 * Tests the two supplier credit-note commands on the payment requests loaded from
 * credit-notes.sql. Transaction 3090 applies a discount note to request SP-1-01-71; transaction
 * 3091 records a return note against SP-1-01-72. Each test checks the numbers returned in the
 * Detail and the quota, payment, header and detail rows written.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class CreditNoteTest extends JobTestSupport {

	@Before
	public void loadRequests() throws Exception {
		load("/credit-notes.sql");
	}

	@Test
	public void creditNoteIsAppliedToTheOpenQuotas() throws Exception {
		// The total of 130 is 116.07 taxed base plus 13.93 IVA; the single item is 2 × 58.035 =
		// 116.07.
		Detail detail = detail("25", "3090", "CTIPODOCUMENTOINVENTARIO", "AS", "CTIPODOCUMENTOINVENTARIOPAGOS", "CP",
				"CPUNTOTRABAJO", "01", "OBSERVACIONES_NC", "DESCUENTO", "CCUENTA_PROVEEDOR", "P1", "NUMERODOCUMENTO_SOLPAG",
				"SP-1-01-71", "CPERIODO_SOLPAG", "2024", "TOTALGENERAL", "130", "TOTTARIFAIVA", "116.07", "IVA", "13.93");
		table(detail, "TDNOTACREDITOPROVEEDOR", new Object[] {"CCUENTA", "I1", "CANTIDAD", "2", "PRECIOUNITARIO", "58.035",
				"TOTTARIFAIVA", "116.07", "TOTAL", "130"});
		Detail result = run(CreditNoteProvider.class, detail);

		// New numbers follow type-branch-point-sequence, so both documents get sequence 1:
		// AS-1-01-1 and CP-1-01-1.
		assertEquals("AS-1-01-1", result.findFieldByName("NUMERODOCUMENTO_AS").getValue());
		assertEquals("CP-1-01-1", result.findFieldByName("NUMERODOCUMENTOPAGO").getValue());
		assertEquals("[[1, 0, 100], [2, 0, 80], [3, 40, 10]]", rowsText("SELECT CUOTA, SALDOCUOTA, PAGADOCUOTA"
				+ " FROM TDSOLICITUDPAGOCUOTAS WHERE NUMERODOCUMENTO = 'SP-1-01-71' ORDER BY CUOTA"));
		// The three payment lines of 60, 60 and 10 add up to the note's 130, the same value as the
		// TCPAGOS row.
		assertEquals("[[CP-1-01-1, 1, 60], [CP-1-01-1, 2, 60], [CP-1-01-1, 3, 10]]", rowsText("SELECT NUMERODOCUMENTO, CUOTA, VALOR FROM TDPAGOS"
				+ " WHERE NUMERODOCUMENTO_SOLICITUD = 'SP-1-01-71' ORDER BY CUOTA"));
		assertEquals("[[1, 130, 001, PAGO, P1]]", rowsText("SELECT I.SECUENCIA, VALORPAGO, CESTATUSDOCUMENTO, CLASE,"
				+ " CCUENTA_PROVEEDOR FROM TCPAGOS JOIN TCPAGOSID I USING (NUMERODOCUMENTO)"));
		assertEquals("[[1, 001, SP-1-01-71, 116.07, 13.93, 130, DESCUENTO]]", rowsText("SELECT I.SECUENCIA,"
				+ " CESTATUSDOCUMENTO, NUMERODOCUMENTO_SOLPAG, TOTTARIFAIVA, VALORIVA, TOTALGENERAL, OBSERVACIONES"
				+ " FROM TCNOTACREDITOPROVEEDOR N JOIN TCNOTACREDITOPROVEEDORID I USING (NUMERODOCUMENTO)"));
		assertEquals("[[AS-1-01-1, I1, 2, 58.035, 130]]", rowsText("SELECT NUMERODOCUMENTO, CCUENTA, CANTIDAD,"
				+ " PRECIOUNITARIO, TOTAL FROM TDNOTACREDITOPROVEEDOR"));
	}

	@Test
	public void returnNoteAddsToWhatWasPaidAndMarksTheRequestReceived() throws Exception {
		// Here 90 is 80.36 base plus 9.64 IVA. The item is 3 × 28.45 = 85.35, less the 4.99 item
		// discount, giving 80.36.
		Detail detail = detail("25", "3091", "CTIPODOCUMENTOINVENTARIO", "NC", "CTIPODOCUMENTOINVENTARIOPAGOS", "CP",
				"CPUNTOTRABAJO", "01", "NUMERONOTACREDITO", "001-001-000000123", "AUTORIZACIONNC", "1234567890",
				"OBSERVACIONES", "DEVOLUCION", "CCUENTA_PROVEEDOR", "P1", "NUMERODOCUMENTO_SOLPAG", "SP-1-01-72",
				"CPERIODO_SOLPAG", "2024", "CESTATUSDOCUMENTO", "001", "TOTALGENERAL", "90", "TOTTARIFAIVA", "80.36", "IVA", "9.64");
		table(detail, "TDNOTACREDITOPROVEEDOR", new Object[] {"CCUENTA", "I1", "CANTIDAD", "3", "PRECIOUNITARIO", "28.45",
				"TOTTARIFAIVA", "80.36", "DESCUENTOITEM", "4.99", "TOTAL", "90"});
		Detail result = run(CreditNoteProviderReturn.class, detail);

		assertEquals("NC-1-01-1", result.findFieldByName("NUMERODOCUMENTO").getValue());
		assertEquals("CP-1-01-1", result.findFieldByName("NUMERODOCUMENTOPAGO").getValue());
		assertEquals("[[1, 0, 60], [2, 40, 60]]", rowsText("SELECT CUOTA, SALDOCUOTA, PAGADOCUOTA"
				+ " FROM TDSOLICITUDPAGOCUOTAS WHERE NUMERODOCUMENTO = 'SP-1-01-72' ORDER BY CUOTA"));
		// The payment lines of 40 and 50 add up to the 90 of the note; the payment is expected
		// with status 008.
		assertEquals("[[1, 40], [2, 50]]", rowsText("SELECT CUOTA, VALOR FROM TDPAGOS ORDER BY CUOTA"));
		assertEquals("[[90, 008]]", rowsText("SELECT VALORPAGO, CESTATUSDOCUMENTO FROM TCPAGOS"));
		assertEquals("[[001-001-000000123, 1234567890, DEVOLUCION, 90]]", rowsText("SELECT NUMERONOTACREDITO,"
				+ " AUTORIZACIONNOTACREDITO, OBSERVACIONES, TOTALGENERAL FROM TCNOTACREDITOPROVEEDOR WHERE NUMERODOCUMENTO = 'NC-1-01-1'"));
		// The item's DESCUENTOITEM is stored in the DESCUENTO column.
		assertEquals("[[3, 4.99, 90]]", rowsText("SELECT CANTIDAD, DESCUENTO, TOTAL FROM TDNOTACREDITOPROVEEDOR"));
		// The request itself is expected to move to status 005.
		assertEquals("005", value("SELECT CESTATUSDOCUMENTO FROM TCSOLICITUDPAGO WHERE NUMERODOCUMENTO = 'SP-1-01-72'"));
	}
}
