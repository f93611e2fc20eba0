/*
 * Tests the closing of a petty-cash liquidation for transaction 3075 on the data of
 * petty-cash-liquidation.sql. Each detail line posts its total, IVA, IVA retention and source
 * retention as pairs of rubros between the expense and the custodian account. postings from
 * PostingTestSupport returns the movements as text.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.torravio.dto.management.Detail;

public class FinancialLiquidationsExpensesTest extends PostingTestSupport {

	@Test
	public void postsAClosedLiquidationOfTheSecondPettyCashInOneTransaction() throws Exception {
		load("/maintenance/petty-cash-liquidation.sql");
		// CERRARLG 1 asks for the liquidation to be closed; the custodian is CUS1 and the petty
		// cash is CAJA2.
		Detail detail = detail("25", "3075", "CERRARLG", "1", "NUMERODOCUMENTO", "LG-1", "CCUENTA_CUSTODIO", "CUS1", "CCUENTA", "CAJA2");
		table(detail, "TDETALLE", new Object[] {"CCUENTA", "GAS1", "CODIGOGASTO", "G1", "TOTAL", "20", "VALORIVA", "2.40",
				"VALORETENCIONIVA", "0.72", "VALORETENCIONFUENTE", "0.20"}, new Object[] {"CCUENTA", "GAS2", "CODIGOGASTO", "G1", "TOTAL", "10",
				"VALORIVA", null, "VALORETENCIONIVA", null, "VALORETENCIONFUENTE", null});
		run(FinancialLiquidationsExpenses.class, detail);
		// GAS1 posts every pair: total 20 on rubros 17/18, IVA 2.40 on 19/20, then retentions 0.72
		// and 0.20 with both legs on CUS1. GAS2 has null taxes and posts only 10 on 17/18.
		assertEquals("17 GAS1 20 LG-1\n18 CUS1 20 LG-1\n19 GAS1 2.40 LG-1\n20 CUS1 2.40 LG-1\n21 CUS1 0.72 LG-1\n22 CUS1 0.72 LG-1\n"
				+ "23 CUS1 0.20 LG-1\n24 CUS1 0.20 LG-1\n17 GAS2 10 LG-1\n18 CUS1 10 LG-1\n",
				postings("RUBRO, CCUENTA, VALORMONEDACUENTA, NUMERODOCUMENTO"));
	}
}
