/*
 * Runs FinancialUseSupplierAdvancePayment on a detail carrying three advance-use rows and checks
 * the postings it writes to TMOVIMIENTOS.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.torravio.dto.management.Detail;

public class FinancialUseSupplierAdvancePaymentTest extends PostingTestSupport {

	@Test
	public void postsRubros1And2PerUseWithAValue() throws Exception {
		load("/maintenance/no-postings.sql");
		Detail detail = detail("25", "3052", "CPROV", "PRV1", "FECHACONTABLE", "2024-04-15");
		// A2 carries a null VALOR and gets no posting below, so only valued uses are posted.
		table(detail, "TDANTICIPOPROVEEDORUSO", new Object[] {"NUMERODOCUMENTO", "A1", "VALOR", "40"},
				new Object[] {"NUMERODOCUMENTO", "A2", "VALOR", null}, new Object[] {"NUMERODOCUMENTO", "A3", "VALOR", "60.5"});
		run(FinancialUseSupplierAdvancePayment.class, detail);
		// Each valued row yields rubros 1 and 2 on the CPROV account, with the row's own amount
		// and document number and the header's FECHACONTABLE as date.
		assertEquals("1 PRV1 40 A1 2024-04-15\n2 PRV1 40 A1 2024-04-15\n1 PRV1 60.5 A3 2024-04-15\n2 PRV1 60.5 A3 2024-04-15\n",
				postings("RUBRO, CCUENTA, VALORMONEDACUENTA, NUMERODOCUMENTO, TO_CHAR(FCONTABLE, 'YYYY-MM-DD')"));
	}
}
