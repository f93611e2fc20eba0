/*
 * Checks that RestoreVoucherLiquidation reopens the vouchers of liquidation LG-1-P1-7, and that it
 * refuses while the liquidating user has vouchers pending. restore runs the job for a given user
 * and returns the voucher table in the VOUCHERS layout.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.purchases.JobTestSupport;

public class RestoreVoucherLiquidationTest extends JobTestSupport {

	private static final String VOUCHERS = "select SECUENCIA, ESTADOLIQUIDACION, NUMERODOCUMENTO_LIQUIDACION, CPERIODO_LIQUIDACION"
			+ " from TCOMPROBANTELIQUIDACIONGASTO order by SECUENCIA";

	@Before
	public void data() throws Exception {
		load("/maintenance/restore-voucher-liquidation.sql");
	}

	private static String restore(String user) throws Exception {
		run(RestoreVoucherLiquidation.class, detail("25", "3060", "CERRARLG", "2", "CUSUARIOLIQUIDACION", user,
				"NUMERODOCUMENTO", "LG-1-P1-7", "CPERIODOLIQUIDACION", "2024", "CCUENTA", "CAJA1"));
		return Arrays.deepToString(rows(VOUCHERS).toArray());
	}

	@Test
	public void reopensTheVouchersOfTheLiquidation() throws Exception {
		// For U1 vouchers 1 and 2 return to state 0 with no document, while voucher 3 keeps
		// LG-1-P1-6.
		assertEquals("[[1, 0, null, null], [2, 0, null, null], [3, 1, LG-1-P1-6, 2024], [4, 0, null, null]]", restore("U1"));
	}

	@Test
	public void refusesWhileTheUserHasAPendingVoucher() throws Exception {
		try {
			restore("U2");
			fail();
		} catch (TorravioException e) {
			assertEquals("EXISTEN COMPROBANTES PENDIENTES DE LIQUIDAR EN LA TRANSACCION DE INGRESO DE COMPROBANTES PARA: U2", e.getMessage());
		}
		// After the refusal voucher 2 is still marked 1, so nothing was reopened.
		assertEquals("1", value("select ESTADOLIQUIDACION from TCOMPROBANTELIQUIDACIONGASTO where SECUENCIA = 2"));
	}
}
