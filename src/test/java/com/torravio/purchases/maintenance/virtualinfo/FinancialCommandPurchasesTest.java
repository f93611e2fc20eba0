/*
 * Runs FinancialCommandPurchases over two purchase lines and checks the eight postings per line
 * and the request's retention row.
 */
package com.torravio.purchases.maintenance.virtualinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.purchases.maintenance.PostingTestSupport;

public class FinancialCommandPurchasesTest extends PostingTestSupport {

	@Test
	public void postsEightItemsPerLineAndTheDocumentRetention() throws Exception {
		load("/maintenance/virtualinfo-purchases.sql");
		Detail detail = detail("25", "3048", "ID", "PRV1", "NUMERODOCUMENTO", "SP-V1", "CPERIODO", "2024");
		table(detail, "TDSOLICITUDPAGO", new Object[] {"CCUENTA", "GAS1", "TOTAL", "100", "DESCUENTO", "10"},
				new Object[] {"CCUENTA", "GAS2", "TOTAL", "50", "DESCUENTO", "0"});
		run(FinancialCommandPurchases.class, detail);
		// GAS1 posts 100 less the 10 discount, so 90; its IVA of 10.80 is 12% of that, the IVA
		// retention of 3.24 is 30% of the IVA, and 0.90 is 1% of 90.
		assertEquals("1 GAS1 90\n2 PRV1 90\n3 GAS1 10.80\n4 PRV1 10.80\n5 GAS1 3.24\n6 PRV1 3.24\n7 GAS1 0.90\n8 PRV1 0.90\n"
				+ "1 GAS2 50\n2 PRV1 50\n3 GAS2 6.00\n4 PRV1 6.00\n5 GAS2 1.80\n6 PRV1 1.80\n7 GAS2 0.50\n8 PRV1 0.50\n",
				postings("RUBRO, CCUENTA, VALORMONEDACUENTA"));
		// The retention row sums both lines: a base of 90 plus 50, and each tax total added the
		// same way.
		assertEquals("140 16.80 5.0400 1.40", value("SELECT BASETARIFAIVA || ' ' || VALORIVA || ' ' || VALORETENCIONIVA || ' ' || VALORETENCIONFUENTE"
				+ " FROM TDSOLICITUDPAGORETENCION"));
	}
}
