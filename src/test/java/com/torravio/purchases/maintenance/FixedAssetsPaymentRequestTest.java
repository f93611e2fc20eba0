/*
 * Checks that FixedAssetsPaymentRequest turns the lines of a payment request into one
 * TDSOLICITUDPAGOACTIVOS row per unit, and that it stops when the company lacks the ACTIVOIVA
 * parameter. The fixture is loaded before each test, and request builds the same four-line detail
 * for whichever company is passed, so the two tests differ only in that company.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class FixedAssetsPaymentRequestTest extends JobTestSupport {

	@Before
	public void data() throws Exception {
		load("/maintenance/fixed-assets.sql");
	}

	private static Detail request(Integer company) {
		Detail detail = detail("25", "3005", "NUMERODOCUMENTO", "SP-A1", "CPERIODO", "2024");
		detail.setCompany(company);
		table(detail, "TDSOLICITUDPAGO", new Object[] {"CCUENTA", "ACT1", "CANTIDAD", "2", "PRECIOUNITARIO", "100", "VALORIVA", "12"},
				new Object[] {"CCUENTA", "VEH1", "CANTIDAD", "1", "PRECIOUNITARIO", "5000", "VALORIVA", "600"},
				new Object[] {"CCUENTA", "GAS1", "CANTIDAD", "3", "PRECIOUNITARIO", "10", "VALORIVA", "1.2"},
				new Object[] {"CCUENTA", "ACT2", "CANTIDAD", "4", "PRECIOUNITARIO", "0.5", "VALORIVA", "0.06"});
		return detail;
	}

	@Test
	public void registersOneAssetPerUnitWithIva() throws Exception {
		run(FixedAssetsPaymentRequest.class, request(1));
		StringBuilder assets = new StringBuilder();
		for (Object[] row : rows("SELECT CCUENTA, SECUENCIA, PRECIOUNITARIO, ESTADO, CSUBSISTEMA FROM TDSOLICITUDPAGOACTIVOS"
				+ " WHERE NUMERODOCUMENTO = 'SP-A1' ORDER BY CCUENTA, SECUENCIA")) {
			assets.append(row[0]).append(' ').append(row[1]).append(' ').append(((java.math.BigDecimal) row[2]).toPlainString())
					.append(' ').append(row[3]).append(' ').append(row[4]).append('\n');
		}
		// ACT1's two units give sequences 1 and 2, each priced 100 plus its VALORIVA of 12, so
		// 112; VEH1 gives 5000 plus 600, so 5600, with subsystem 06; GAS1 and ACT2 give no row at
		// all.
		assertEquals("ACT1 1 112 N null\nACT1 2 112 N null\nVEH1 1 5600 N 06\n", assets.toString());
	}

	@Test
	public void refusesWithoutTheCompanyParameter() throws Exception {
		try {
			run(FixedAssetsPaymentRequest.class, request(2));
			fail();
		} catch (TorravioException e) {
			// Company 2 fails with code SEC029, and the message names ACTIVOIVA.
			assertEquals("SEC029 NO EXISTE PARAMETRO REQUERIDO ACTIVOIVA", e.getCode() + " " + e.getMessage());
		}
	}
}
