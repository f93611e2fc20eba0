/*
 * Checks the dues search of this package against the rows of QueryJobsTest, using its page and
 * column helpers and PAYABLE. PayablePaymentRequestDuesQuery is not imported, so the name resolves
 * to the class in this package. Unlike the search in the query package, this one lists SP001,
 * SP002, SP003 in ascending order.
 */
package com.torravio.purchases.query.rialto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;
import com.torravio.purchases.query.QueryJobsTest;

public class PayablePaymentRequestDuesQueryTest extends JobTestSupport {

	@BeforeClass
	public static void loadRows() throws Exception {
		QueryJobsTest.loadRows();
	}

	@Test
	public void duesWithABalanceAfterAuthorizationsArePaged() throws Exception {
		// Uses pages of two over three dues: SP001 and SP002 with "1", then SP003 with "0". For
		// SP001, PROVEEDOR and BENEFICIARIO hold different names, ACME SA and BETA LTDA.
		Table first = QueryJobsTest.page(PayablePaymentRequestDuesQuery.class, "TSOLICITUDES", 1, 2, QueryJobsTest.PAYABLE);
		assertEquals(Arrays.asList("SP001", "SP002"), QueryJobsTest.column(first, "NUMERODOCUMENTO"));
		assertEquals("1", first.getHasMorePages());
		Record sp001 = first.getRecords().get(0);
		assertEquals(Arrays.asList("ACME SA", "BETA LTDA"), Arrays.asList(sp001.findFieldByName("PROVEEDOR").getValue(),
				sp001.findFieldByName("BENEFICIARIO").getValue()));
		Table second = QueryJobsTest.page(PayablePaymentRequestDuesQuery.class, "TSOLICITUDES", 2, 2, QueryJobsTest.PAYABLE);
		assertEquals(Arrays.asList("SP003"), QueryJobsTest.column(second, "NUMERODOCUMENTO"));
		assertEquals("0", second.getHasMorePages());
	}

	@Test
	public void anInstallmentAuthorizedInFullByTwoAuthorizationsIsNotListedWhateverThePageSize() throws Exception {
		// SP005: its one installment of 100 authorized as 60 and 40
		for (Integer size : new Integer[] {10, null, 0}) {
			// Sizes 10, null and 0 each return the three dues on one page with "0", and SP005
			// never appears.
			Table all = QueryJobsTest.page(PayablePaymentRequestDuesQuery.class, "TSOLICITUDES", 1, size, QueryJobsTest.PAYABLE);
			assertEquals(Arrays.asList("SP001", "SP002", "SP003"), QueryJobsTest.column(all, "NUMERODOCUMENTO"));
			assertEquals("0", all.getHasMorePages());
		}
	}
}
