/*
 * Tests the command for transaction 3092, which crosses a supplier advance with a payment-request
 * quota, on data from crossing-advance.sql. The request carries tables for the quota, the advance,
 * the advance use, the payment header and its lines. The test checks how each table looks after
 * the run.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class CrossingAdvanceProviderTest extends JobTestSupport {

	@Before
	public void loadAdvance() throws Exception {
		load("/crossing-advance.sql");
	}

	@Test
	public void advanceIsCrossedWithTheQuota() throws Exception {
		Detail detail = detail("25", "3092");
		table(detail, "TCPAGOCUOTAS", new Object[] {"NUMERODOCUMENTO", "SP-1-01-73", "CUOTA", "1", "CPERIODO", "2024",
				"PAGADOCUOTA", "110", "SALDOCUOTA", "0"});
		// The advance of 150 is given as 110 used and 40 left; the table stores those values
		// unchanged.
		table(detail, "TANTICIPOPROV", new Object[] {"NUMERODOCUMENTO", "AP-1-01-5", "CPERIODO", "2024", "VALORUSADO", "110",
				"SALDOANTICIPO", "40"});
		table(detail, "TDANTICIPOPROVEEDORUSO", new Object[] {"CPERIODO", "2024", "NUMERODOCUMENTO", "AP-1-01-5",
				"CPERIODO_SOLICITUD", "2024", "NUMERODOCUMENTO_SOLICITUD", "SP-1-01-73", "VALOR", "100"});
		// Two header records for the same CP-1-01-9, of 60 and 40. They are expected as a single
		// TCPAGOS row of 100 with sequence 9, the number's suffix, status 001 and class ANTICIPO.
		table(detail, "TCPAGOS", new Object[] {"CPERIODO", "2024", "NUMERODOCUMENTO", "CP-1-01-9", "CSUCURSAL", "1",
				"CPUNTOTRABAJO", "01", "CCUENTA_PROVEEDOR", "P1", "CLASE", "ANTICIPO", "CTIPODOCUMENTOINVENTARIO", "CP",
				"CUSUARIO", "U1", "FREGISTRO", "2024-03-31", "VALORPAGO", "60"}, new Object[] {"CPERIODO", "2024",
				"NUMERODOCUMENTO", "CP-1-01-9", "CSUCURSAL", "1", "CPUNTOTRABAJO", "01", "CCUENTA_PROVEEDOR", "P1", "CLASE",
				"ANTICIPO", "CTIPODOCUMENTOINVENTARIO", "CP", "CUSUARIO", "U1", "FREGISTRO", "2024-03-31", "VALORPAGO", "40"});
		table(detail, "TDPAGOS", new Object[] {"NUMERODOCUMENTO", "CP-1-01-9", "CPERIODO", "2024", "NUMERODOCUMENTO_SOLICITUD",
				"SP-1-01-73", "CPERIODO_SOLICITUD", "2024", "VALORPAGO", "100"});
		run(CrossingAdvanceProvider.class, detail);

		assertEquals("[[110, 0]]", rowsText("SELECT PAGADOCUOTA, SALDOCUOTA FROM TDSOLICITUDPAGOCUOTAS"));
		assertEquals("[[110, 40]]", rowsText("SELECT VALORUSADO, SALDOANTICIPO FROM TANTICIPOPROVEEDOR"));
		// The use of 100 from the request is added as quota 2, next to the row of 10 for quota 1.
		// The two uses add up to 110, the used value of the advance.
		assertEquals("[[1, 10], [2, 100]]", rowsText("SELECT CUOTA, VALOR FROM TDANTICIPOPROVEEDORUSO ORDER BY CUOTA"));
		assertEquals("[[9, 100, 001, ANTICIPO, 2024-03-31]]", rowsText("SELECT I.SECUENCIA, VALORPAGO, CESTATUSDOCUMENTO, CLASE, TO_CHAR(FPAGO, 'YYYY-MM-DD')"
				+ " FROM TCPAGOS JOIN TCPAGOSID I USING (NUMERODOCUMENTO)"));
		assertEquals("[[1, 100]]", rowsText("SELECT CUOTA, VALOR FROM TDPAGOS"));
	}
}
