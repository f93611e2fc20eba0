/*
 * Runs IngressLiquidationExpenses to close the open vouchers of account CAJA1 into one liquidation
 * document, then reads that document back from its header, id, detail and voucher tables. The
 * returned detail carries the new document number and period.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class IngressLiquidationExpensesTest extends JobTestSupport {

	@Test
	public void closesTheOpenVouchersOfTheAccountInOneDocument() throws Exception {
		load("/maintenance/ingress-liquidation-expenses.sql");
		Detail result = run(IngressLiquidationExpenses.class, detail("25", "3061", "CERRARLG", "1", "CUSUARIO", "U1",
				"CPUNTOTRABAJO", "P1", "CESTATUSDOCUMENTO", "001", "CCUENTA", "CAJA1", "TIPOLIQUIDACION", "CC",
				"CCUENTA_BENEFICIARIO", "B1", "VALOR", "150"));
		// The number LG-1-P1-1 is built from the document type, branch, work point and sequence
		// that are stored in TCLIQUIDACIONGASTOSID.
		assertEquals("LG-1-P1-1 2024", result.findFieldByName("NUMERODOCUMENTO").getValue() + " "
				+ result.findFieldByName("CPERIODO").getValue());
		assertEquals("[[1, P1, LG, 1]]", Arrays.deepToString(rows("select CSUCURSAL, CPUNTOTRABAJO, CTIPODOCUMENTOINVENTARIO, SECUENCIA"
				+ " from TCLIQUIDACIONGASTOSID where NUMERODOCUMENTO = 'LG-1-P1-1' and CPERIODO = '2024'").toArray()));
		// The header keeps the status, user, beneficiary, account, VALOR and liquidation type
		// exactly as they were sent.
		assertEquals("[[1, P1, LG, 1, 001, U1, B1, CAJA1, 150, CC]]", Arrays.deepToString(rows("select CSUCURSAL, CPUNTOTRABAJO,"
				+ " CTIPODOCUMENTOINVENTARIO, SECUENCIA, CESTATUSDOCUMENTO, CUSUARIO, CCUENTA_BENEFICIARIO, CCUENTA, VALOR, CTIPOLIQUIDACION"
				+ " from TCLIQUIDACIONGASTOS where NUMERODOCUMENTO = 'LG-1-P1-1' and FHASTA = FNCFHASTA").toArray()));
		// One detail row is written per closed voucher, pointing at vouchers 1 and 2; their
		// ESTADORETENCION differs, 0 and 1.
		assertEquals("[[1, CAJA1, 1, 0], [2, CAJA1, 2, 1]]", Arrays.deepToString(rows("select SECUENCIA, CCUENTA, SECUENCIA_COMPROBANTE,"
				+ " ESTADORETENCION from TDLIQUIDACIONGASTOS where NUMERODOCUMENTO = 'LG-1-P1-1' order by SECUENCIA").toArray()));
		// Vouchers 1 and 2 are marked 1 and tied to the new document; voucher 3 keeps LG-1-P1-9
		// with no period, and voucher 4 stays open.
		assertEquals("[[1, 1, LG-1-P1-1, 2024], [2, 1, LG-1-P1-1, 2024], [3, 1, LG-1-P1-9, null], [4, 0, null, null]]",
				Arrays.deepToString(rows("select SECUENCIA, ESTADOLIQUIDACION, NUMERODOCUMENTO_LIQUIDACION, CPERIODO_LIQUIDACION"
						+ " from TCOMPROBANTELIQUIDACIONGASTO order by SECUENCIA").toArray()));
		assertEquals("[[1, P1, LG, 1]]", Arrays.deepToString(rows("select CSUCURSAL, CPUNTOTRABAJO, CTIPODOCUMENTOINVENTARIO, SECUENCIA"
				+ " from TCSOLICITUDPAGOID where NUMERODOCUMENTO = 'LG-1-P1-1'").toArray()));
	}
}
