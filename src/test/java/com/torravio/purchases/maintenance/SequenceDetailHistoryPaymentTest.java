/*
 * Checks that SequenceDetailHistoryPayment numbers new TDHISTORIALPAGO records after the highest
 * sequence already stored for OC-7, and that it leaves an existing record's number alone.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;

public class SequenceDetailHistoryPaymentTest extends JobTestSupport {

	@Test
	public void numbersNewRecordsAfterTheHighestStoredSequence() throws Exception {
		load("/maintenance/payment-history.sql");
		Detail detail = detail("25", "3002", "NUMERODOCUMENTO", "OC-7", "CPERIODO", "2024");
		Table historial = table(detail, "TDHISTORIALPAGO", new Object[] {"VALORCHEQUE", "10"},
				new Object[] {"VALORCHEQUE", "20", "SECUENCIA", 2L, "VERSIONCONTROL", 1}, new Object[] {"VALORCHEQUE", "30"});
		// The middle record carries SECUENCIA 2 and a version changed from 0 to 1.
		historial.getRecords().get(1).findFieldByName("VERSIONCONTROL").setOldValue(0);
		run(SequenceDetailHistoryPayment.class, detail);
		StringBuilder numbers = new StringBuilder();
		historial.getRecords().forEach(r -> numbers.append(r.findFieldByName("SECUENCIA").getValue()).append(' '));
		// The new records get 4 and 5 in order, and the middle one keeps 2.
		assertEquals("4 2 5 ", numbers.toString());
	}
}
