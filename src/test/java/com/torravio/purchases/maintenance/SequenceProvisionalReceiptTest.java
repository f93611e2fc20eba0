package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;

public class SequenceProvisionalReceiptTest extends JobTestSupport {

	private static final String LAST = "SELECT SECUENCIA FROM TSECUENCIASDOCUMENTOINVENTARIO WHERE CTIPODOCUMENTOINVENTARIO = 'CPR'";

	@Before
	public void data() throws Exception {
		load("/maintenance/provisional-receipt.sql");
	}

	private static Detail voucher(String amount) {
		Detail detail = detail("25", "3003", "CCUENTA_PROVEEDOR", "P100", "MONTO_COMPROBANTE", amount, "CUSUARIO", "U1",
				"CPUNTOTRABAJO", "PT1", "CTIPODOCUMENTOINVENTARIO", "CPR", "CSUCURSAL", "1");
		table(detail, "TCOMPROBANTEPROVISIONAL", new Object[] {"VALOR", "70"}, new Object[] {"VALOR", "30"});
		return detail;
	}

	@Test
	public void takesTheNextNumberForHeaderAndReceipts() throws Exception {
		Detail detail = run(SequenceProvisionalReceipt.class, voucher("100"));
		Table receipts = detail.findTableByName("TCOMPROBANTEPROVISIONAL");
		assertEquals("8 CPR-1-PT1-8", detail.findFieldByName("SECUENCIA").getValue() + " " + detail.findFieldByName("NUMERODOCUMENTO").getValue());
		for (int i = 0; i < 2; i++) {
			assertEquals("CPR-1-PT1-8", receipts.getRecords().get(i).findFieldByName("NUMERODOCUMENTO").getValue());
			assertEquals(8L, receipts.getRecords().get(i).findFieldByName("SECUENCIA").getValue());
		}
		assertEquals(new BigDecimal(8), value(LAST));
	}

	@Test
	public void refusesAVoucherOverTheFund() throws Exception {
		try {
			run(SequenceProvisionalReceipt.class, voucher("100.01"));
			fail();
		} catch (TorravioException e) {
			assertEquals("COM006 EL MONTO DEL COMPROBANTE A ENTREGAR, NO PUEDE EXCEDER AL MONTO DEL FONDO ASIGNADO AL CUSTODIO : 100 .",
					e.getCode() + " " + e.getMessage());
		}
		assertEquals(new BigDecimal(7), value(LAST));
	}
}
