/*
 * Runs the batch command for transaction 9001 with no input fields. It expects a CUENTAS table
 * listing A1 and A2 in that order, and a batch log row whose expected total equals that count.
 */
package com.torravio.purchases.batch;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;

public class PurchaseBatchProcessorTest extends JobTestSupport {

	@Test
	public void listsAndCountsTheAccountsNotClosedForTheDay() throws Exception {
		load("/batch/accounts.sql");
		Detail result = run(PurchaseBatchProcessor.class, detail("25", "9001"));
		Table accounts = result.findTableByName("CUENTAS");
		assertEquals(2, accounts.getRecords().size());
		assertEquals("A1", accounts.getRecords().get(0).findFieldByName("CCUENTA").getValue());
		assertEquals("A2", accounts.getRecords().get(1).findFieldByName("CCUENTA").getValue());
		// new BigDecimal(2) has scale 0, so the stored total must also have no decimals to be
		// equal.
		assertEquals(new BigDecimal(2), value("select totalesperado from tlogprocesobatch where fcontable = DATE '2024-03-31'"));
	}
}
