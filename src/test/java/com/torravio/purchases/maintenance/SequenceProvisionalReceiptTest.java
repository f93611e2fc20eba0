/*
 * Checks that SequenceProvisionalReceipt gives a provisional voucher and each of its receipts one
 * sequence and document number, and that it refuses a voucher amount above the custodian's fund.
 * voucher builds the header for custodian CUST5 with the amount given.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;

public class SequenceProvisionalReceiptTest extends JobTestSupport {

	@Before
	public void data() throws Exception {
		load("/maintenance/provisional-receipt.sql");
	}

	private static Detail voucher(String amount) {
		return detail("25", "3062", "CCUENTA_PROVEEDOR", "CUST5", "MONTO_COMPROBANTE", amount, "CUSUARIO", "U1",
				"CPUNTOTRABAJO", "PR9", "CTIPODOCUMENTOINVENTARIO", "CR", "CSUCURSAL", "1");
	}

	@Test
	public void numbersTheHeaderAndEveryReceiptUpToTheFund() throws Exception {
		Detail detail = voucher("450");
		// The two receipts add up to 450, the same as the voucher amount.
		Table receipts = table(detail, "TCOMPROBANTEPROVISIONAL", new Object[] {"VALOR", "300"}, new Object[] {"VALOR", "150"});
		run(SequenceProvisionalReceipt.class, detail);
		StringBuilder numbers = new StringBuilder(detail.findFieldByName("SECUENCIA").getValue() + " "
				+ detail.findFieldByName("NUMERODOCUMENTO").getValue());
		for (Record record : receipts.getRecords()) {
			numbers.append(", ").append(record.findFieldByName("SECUENCIA").getValue()).append(' ')
					.append(record.findFieldByName("NUMERODOCUMENTO").getValue());
		}
		// The header and both receipts share sequence 1 and the number CR-1-PR9-1, made of
		// document type, branch, work point and sequence.
		assertEquals("1 CR-1-PR9-1, 1 CR-1-PR9-1, 1 CR-1-PR9-1", numbers.toString());
	}

	@Test
	public void refusesAVoucherOverTheFund() throws Exception {
		try {
			run(SequenceProvisionalReceipt.class, voucher("500"));
			fail();
		} catch (TorravioException e) {
			// 500 exceeds CUST5's fund of 450, which the message names.
			assertEquals("COM006 EL MONTO DEL COMPROBANTE A ENTREGAR, NO PUEDE EXCEDER AL MONTO DEL FONDO ASIGNADO AL CUSTODIO : 450 .",
					e.getCode() + " " + e.getMessage());
		}
		Detail noFund = voucher("10");
		// CUST6 is refused with the same code even for 10.
		noFund.findFieldByName("CCUENTA_PROVEEDOR").setValue("CUST6");
		try {
			run(SequenceProvisionalReceipt.class, noFund);
			fail();
		} catch (TorravioException e) {
			assertEquals("COM006", e.getCode());
		}
	}
}
