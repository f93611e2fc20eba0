/*
 * Runs FinancieroComandoPurchases over two purchase lines and one numbered retention row, then
 * checks the postings it writes per line to TMOVIMIENTOS.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.torravio.dto.management.Detail;

public class FinancieroComandoPurchasesTest extends PostingTestSupport {

	@Test
	public void postsTotalIvaAndTheLineRetentionsPerLine() throws Exception {
		load("/maintenance/no-postings.sql");
		Detail detail = detail("25", "3040");
		table(detail, "TCSOLICITUDPAGO", new Object[] {"CCUENTA_PROVEEDOR", "PRV1"});
		table(detail, "TDSOLICITUDPAGO",
				new Object[] {"CCUENTA", "GAS1", "CANTIDAD", "3", "PRECIOUNITARIO", "10.00", "DESCUENTO", "5.00", "TOTAL", "25.00"},
				new Object[] {"CCUENTA", "GAS2", "CANTIDAD", "1", "PRECIOUNITARIO", "100", "DESCUENTO", "0", "TOTAL", "100"});
		// The retention record is numbered 1, and the expected retention rubros 5 to 8 appear only
		// under GAS2, the second line.
		table(detail, "TDSOLICITUDPAGORETENCION", new Object[] {"VALORETENCIONIVA", "3.60", "VALORETENCIONFUENTE", "1"})
				.getRecords().get(0).setNumber(1);
		run(FinancieroComandoPurchases.class, detail);
		// Rubros 1 and 2 carry each line's TOTAL, and 3 and 4 carry 12% of it, so 3.00 from 25.00
		// and 12.00 from 100.
		assertEquals("1 GAS1 25.00\n2 PRV1 25.00\n3 GAS1 3.00\n4 PRV1 3.00\n"
				+ "1 GAS2 100\n2 PRV1 100\n3 GAS2 12.00\n4 PRV1 12.00\n5 GAS2 3.60\n6 PRV1 3.60\n7 GAS2 1\n8 PRV1 1\n",
				postings("RUBRO, CCUENTA, VALORMONEDACUENTA"));
	}
}
