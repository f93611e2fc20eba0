/*
 * Checks that UpdatingStatusFundSolicitude acts only on payment rows with form 07 and updates the
 * request and the first installment that each such row names.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class UpdatingStatusFundSolicitudeTest extends JobTestSupport {

	@Test
	public void deliversOnlyTheRequestsPaidByForm07() throws Exception {
		load("/maintenance/fund-solicitude.sql");
		Detail detail = detail("25", "3006");
		// The second and third rows both name SP-F2, one with form 01 and one with no form.
		table(detail, "TPAGOS", new Object[] {"CFORMAPAGO", "07", "SOLICITUDPAGO", "SP-F1", "PERIODOSOLICITUD", "2024", "TOTALAUT", "150"},
				new Object[] {"CFORMAPAGO", "01", "SOLICITUDPAGO", "SP-F2", "PERIODOSOLICITUD", "2024", "TOTALAUT", "999"},
				new Object[] {"CFORMAPAGO", null, "SOLICITUDPAGO", "SP-F2", "PERIODOSOLICITUD", "2024", "TOTALAUT", "999"});
		run(UpdatingStatusFundSolicitude.class, detail);
		// SP-F1 moves to 004 with an installment of 150, the row's TOTALAUT, all unpaid; SP-F2
		// keeps 001 and 300.
		assertEquals("SP-F1 004 150 0 150\nSP-F2 001 300 0 300\n", requests());
	}

	private static String requests() throws Exception {
		return lines("SELECT C.NUMERODOCUMENTO, C.CESTATUSDOCUMENTO, D.VALORCUOTA, D.PAGADOCUOTA, D.SALDOCUOTA"
				+ " FROM TCSOLICITUDPAGO C JOIN TDSOLICITUDPAGOCUOTAS D ON D.NUMERODOCUMENTO = C.NUMERODOCUMENTO AND D.CUOTA = 1"
				+ " ORDER BY C.NUMERODOCUMENTO");
	}
}
