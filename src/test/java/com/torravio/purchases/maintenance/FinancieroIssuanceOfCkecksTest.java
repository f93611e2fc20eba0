/*
 * Runs FinancieroIssuanceOfCkecks over two payment rows and checks that each one posts the
 * supplier against the bank account.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.torravio.dto.management.Detail;

public class FinancieroIssuanceOfCkecksTest extends PostingTestSupport {

	@Test
	public void postsSupplierAgainstBankPerPaymentFromTheConfiguredRubro() throws Exception {
		load("/maintenance/no-postings.sql");
		Detail detail = detail("25", "3020", "FORMAPAGO", "01", "CPROV", "PRV1", "NUMERODOCUMENTO", "P1", "NUMEROCUENTA", "BCO1");
		// The detail's parameter gives the first rubro, 21; the bank side takes the next one, 22.
		detail.setParameter("21");
		table(detail, "TDPAGOS", new Object[] {"VALOR", "70"}, new Object[] {"VALOR", "30"});
		run(FinancieroIssuanceOfCkecks.class, detail);
		// Each TDPAGOS row yields its own pair, with the row's VALOR and the header's
		// NUMERODOCUMENTO.
		assertEquals("21 PRV1 70 P1\n22 BCO1 70 P1\n21 PRV1 30 P1\n22 BCO1 30 P1\n",
				postings("RUBRO, CCUENTA, VALORMONEDACUENTA, NUMERODOCUMENTO"));
	}
}
