/*
 * Checks the payable request search of this package against the rows of QueryJobsTest, reusing its
 * page and column helpers and PAYABLE. PayablePaymentRequestQuery is not imported, so the name
 * resolves to the class in this package, not the one in com.torravio.purchases.query.
 */
package com.torravio.purchases.query.electrobahia;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;
import com.torravio.purchases.query.QueryJobsTest;

public class PayablePaymentRequestQueryTest extends JobTestSupport {

	@BeforeClass
	public static void loadRows() throws Exception {
		// Loads the same query.sql rows as QueryJobsTest, so the expected request numbers match
		// that class.
		QueryJobsTest.loadRows();
	}

	@Test
	public void requestsWithAnUnpaidInstallmentAndARetentionArePaged() throws Exception {
		List<String> requests = new ArrayList<String>();
		for (int page = 1; page <= 2; page++) {
			Table table = QueryJobsTest.page(PayablePaymentRequestQuery.class, "TSOLICITUDES", page, 2, QueryJobsTest.PAYABLE);
			assertEquals(page == 1 ? "1" : "0", table.getHasMorePages());
			for (Record record : table.getRecords()) {
				BigDecimal retention = (BigDecimal) record.findFieldByName("VALRETENCION").getValue();
				// Each request is reduced to its number, its retention and a retention value
				// without trailing zeros; a value of 2.00 would give "SP002 RT002 2". The list is
				// sorted because page order is not asserted.
				requests.add(record.findFieldByName("NUMERODOCUMENTO").getValue() + " " + record.findFieldByName("RETENCION").getValue()
						+ " " + retention.stripTrailingZeros().toPlainString());
			}
		}
		Collections.sort(requests);
		assertEquals(Arrays.asList("SP001 RT001 4.6", "SP002 RT002 2", "SP003 RT003 3"), requests);
	}

	@Test
	public void onlyRequestsWithAnInstallmentDueByFechahAreListedWhateverThePageSize() throws Exception {
		for (Integer size : new Integer[] {10, null, 0}) {
			// With FECHAH moved back to 2024-03-31, only SP001 and SP002 qualify. Sizes 10, null
			// and 0 all return both on one page with "0".
			Table table = QueryJobsTest.page(PayablePaymentRequestQuery.class, "TSOLICITUDES", 1, size, "FECHAH", "2024-03-31",
					"FSOLICITUDPAGOD", null, "FSOLICITUDPAGOH", null);
			List<Object> requests = QueryJobsTest.column(table, "NUMERODOCUMENTO");
			Collections.sort((List) requests);
			assertEquals(Arrays.asList("SP001", "SP002"), requests);
			assertEquals("0", table.getHasMorePages());
		}
	}
}
