/*
 * Tests the credit-note posting command for transaction 3060 with concept NCP, whose accounts come
 * from financial-credit-note.sql. Each detail line posts a subtotal pair, rubro 5 on the supplier
 * and rubro 6 on the expense account, and an IVA pair on rubros 7 and 8. A pair is left out when
 * its amount is zero or empty.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class FinancialCreditNoteProviderTest extends JobTestSupport {

	@Test
	public void postsSubtotalAndIvaLegsFromTheLastRubroOfTheConcept() throws Exception {
		load("/maintenance/financial-credit-note.sql");
		Detail detail = detail("25", "3060", "CCUENTA_PROVEEDOR", "PRV1", "NUMERODOCUMENTO", "NC-1", "OBSERVACIONES", "NOTA",
				"CCONCEPTO", "NCP");
		// TOTAL includes IVA: GAS1 gives 112.00 − 12.00 = 100.00 of subtotal plus 12.00 of IVA.
		// GAS2 has zero IVA, so only its 50.00 subtotal is posted.
		table(detail, "TDNOTACREDITOPROVEEDOR", new Object[] {"CCUENTA", "GAS1", "TOTAL", "112.00", "TOTTARIFAIVA", "12.00"},
				new Object[] {"CCUENTA", "GAS2", "TOTAL", "50.00", "TOTTARIFAIVA", "0"});
		run(FinancialCreditNoteProvider.class, detail);
		List<Object[]> rows = rows("SELECT RUBRO, CCUENTA, VALORMONEDACUENTA, CMONEDA, NUMERODOCUMENTO, CTRANSACCION_ORIGEN, REVERSO "
				+ "FROM TMOVIMIENTOS ORDER BY SECUENCIA");
		assertEquals(6, rows.size());
		String[] expected = {"5 PRV1 100.00", "6 GAS1 100.00", "7 PRV1 12.00", "8 GAS1 12.00", "5 PRV1 50.00", "6 GAS2 50.00"};
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = rows.get(i);
			assertEquals(expected[i], row[0] + " " + row[1] + " " + row[2]);
			// Every movement must carry USD, the note number, origin 3060 and reverse flag 0.
			assertEquals("USD NC-1 3060 0", row[3] + " " + row[4] + " " + row[5] + " " + row[6]);
		}
	}

	@Test
	public void anEmptyVatOrTotalPostsOnlyTheLegsItHas() throws Exception {
		load("/maintenance/financial-credit-note.sql");
		Detail detail = detail("25", "3060", "CCUENTA_PROVEEDOR", "PRV1", "NUMERODOCUMENTO", "NC-2", "OBSERVACIONES", "NOTA",
				"CCONCEPTO", "NCP");
		// GAS1 has an empty IVA, so its whole 50.00 is posted as subtotal. GAS2 has an empty
		// total, so only the 6.00 IVA pair is posted.
		table(detail, "TDNOTACREDITOPROVEEDOR", new Object[] {"CCUENTA", "GAS1", "TOTAL", "50.00", "TOTTARIFAIVA", ""},
				new Object[] {"CCUENTA", "GAS2", "TOTAL", "", "TOTTARIFAIVA", "6.00"});
		run(FinancialCreditNoteProvider.class, detail);
		assertEquals("5 PRV1 50.00\n6 GAS1 50.00\n7 PRV1 6.00\n8 GAS2 6.00\n", lines("SELECT RUBRO, CCUENTA, VALORMONEDACUENTA"
				+ " FROM TMOVIMIENTOS ORDER BY SECUENCIA"));
	}
}
