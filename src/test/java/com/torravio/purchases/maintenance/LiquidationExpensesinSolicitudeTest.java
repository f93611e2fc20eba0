/*
 * Checks how LiquidationExpensesinSolicitude settles a custodian's expenses against the fund and
 * its replenishment requests, and when it refuses. Each test reloads the fixture, and liquidate
 * runs the job with only the custodian and the total to liquidate.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.purchases.JobTestSupport;

public class LiquidationExpensesinSolicitudeTest extends JobTestSupport {

	@Before
	public void data() throws Exception {
		load("/maintenance/liquidation-expenses-in-solicitude.sql");
	}

	private static void liquidate(String custodian, String total) throws Exception {
		run(LiquidationExpensesinSolicitude.class, detail("25", "3061", "CERRARLG", "1", "CCUENTA_CUSTODIO", custodian,
				"TOTALGENERAL", total));
	}

	@Test
	public void closesTheFundAndChargesTheRestToTheReplenishment() throws Exception {
		liquidate("CUST1", "400");
		// Liquidating 400 for CUST1 leaves SF-1 at status 023 with 1000 paid and 0 left, and SF-2
		// at 004 with 150 paid and 850 left; the left join shows null amounts for documents that
		// have no installment 1.
		assertEquals("[[SF-0, 023, null, null], [SF-1, 023, 1000, 0], [SF-2, 004, 150, 850], [SF-3, 004, null, null],"
				+ " [SF-7, 004, 500, 500], [SF-8, 004, 0, 1000], [SF-9, 004, 0, 100]]",
				Arrays.deepToString(rows("select c.NUMERODOCUMENTO, c.CESTATUSDOCUMENTO, CAST(d.PAGADOCUOTA AS INT), CAST(d.SALDOCUOTA AS INT)"
						+ " from TCSOLICITUDPAGO c left join TDSOLICITUDPAGOCUOTAS d on d.NUMERODOCUMENTO = c.NUMERODOCUMENTO"
						+ " and d.CUOTA = 1 order by 1").toArray()));
	}

	@Test
	public void addsWhatTheFundCoversToWhatItHasPaid() throws Exception {
		liquidate("CUST1", "100");
		// Liquidating 100 leaves SF-1 at 004 with 850 paid and 150 left.
		assertEquals("[[004, 850, 150]]", Arrays.deepToString(rows("select c.CESTATUSDOCUMENTO, CAST(d.PAGADOCUOTA AS INT), CAST(d.SALDOCUOTA AS INT)"
				+ " from TCSOLICITUDPAGO c join TDSOLICITUDPAGOCUOTAS d on d.NUMERODOCUMENTO = c.NUMERODOCUMENTO where c.NUMERODOCUMENTO = 'SF-1'").toArray()));
	}

	@Test
	public void refusesWhenTheFundIsShortAndThereIsNoReplenishment() throws Exception {
		try {
			liquidate("CUST2", "200");
			fail();
		} catch (TorravioException e) {
			// CUST2's fund balance of 100 does not cover 200, and there is no replenishment to
			// charge the rest to.
			assertEquals("SALDO DE CAJA CHICA : 100 NO ES SUFICIENTE PARA LIQUIDAR LOS GASTOS. SOLICITE REPOSICIÓN DE CAJA CHICA.",
					e.getMessage());
		}
	}

	@Test
	public void refusesWhenTheFundIsShortAndItsBalanceIsAboveThirtyPercent() throws Exception {
		try {
			liquidate("CUST3", "600");
			fail();
		} catch (TorravioException e) {
			assertEquals("CAJ121", e.getCode());
		}
	}
}
