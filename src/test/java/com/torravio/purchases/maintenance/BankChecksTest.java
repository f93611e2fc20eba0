/*
 * Tests four bank and cheque commands on the data of cheques.sql, which @Before reloads for each
 * test. It covers removing bank accounts that already exist, checking the provider account each
 * payment form needs, issuing the next cheque of an active checkbook, and renumbering a cheque.
 * The builders authorizations and cheque produce the request Detail each command reads.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import java.math.BigDecimal;

import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;

public class BankChecksTest extends JobTestSupport {

	@Before
	public void data() throws Exception {
		load("/maintenance/cheques.sql");
	}

	@Test
	public void checkExistsBankAccountKeepsOnlyNewAccounts() throws Exception {
		Detail detail = detail("25", "3080");
		// Each of the three account tables gets 1001, 1002 and a duplicate 1001. Afterwards only
		// 1002 must remain in each, so both copies of 1001 are removed, not just one.
		table(detail, "TCUENTABANCOS", new Object[] { "NUMEROCUENTA", "1001" }, new Object[] { "NUMEROCUENTA", "1002" });
		for (String name : new String[] { "TCUENTAID", "TCUENTA", "TSUBCUENTASID" }) {
			table(detail, name, new Object[] { "CCUENTA", "1001" }, new Object[] { "CCUENTA", "1002" }, new Object[] { "CCUENTA", "1001" });
		}
		Detail result = run(CheckExistsBankAccount.class, detail);
		for (String name : new String[] { "TCUENTAID", "TCUENTA", "TSUBCUENTASID" }) {
			Table table = result.findTableByName(name);
			// getRecordCount is cast to int so that assertEquals(long, long) is chosen and the
			// comparison is by value.
			assertEquals(1, (int) table.getRecordCount());
			Record left = table.getRecords().get(0);
			assertEquals("1002", left.findFieldByName("CCUENTA").getValue());
		}
	}

	/**
	 * Takes alternating payment form and account text. The length is halved with integer division,
	 * so a trailing unpaired argument is dropped; six arguments give three TAUTORIZACIONES
	 * records.
	 */
	private static Detail authorizations(String... formAndAccounts) {
		Detail detail = detail("25", "3081");
		Object[][] records = new Object[formAndAccounts.length / 2][];
		for (int i = 0; i < records.length; i++) {
			records[i] = new Object[] { "CFORMAPAGOCOMPRAS", formAndAccounts[2 * i], "CCUENTAS_PROVEEDORES", formAndAccounts[2 * i + 1] };
		}
		table(detail, "TAUTORIZACIONES", records);
		return detail;
	}

	@Test
	public void verifyAllFinantialInstitutionsAcceptsTheAccountEachFormNeeds() throws Exception {
		// An account is written as number-provider-person, e.g. "2-PROV B-46" is account 2 of
		// provider PROV B with CPERSONA 46, as the error message in the next test spells out.
		Detail detail = authorizations("02", "1-PROV A-45", "03", "2-PROV B-46", "01", "3-PROV C-47");
		assertEquals(3, (int) run(VerifyAllFinantialInstitutions.class, detail).findTableByName("TAUTORIZACIONES").getRecordCount());
	}

	@Test
	public void verifyAllFinantialInstitutionsRefusesTransferWithoutInternalAccount() throws Exception {
		try {
			// One record may list several accounts separated by commas. The error names account 2,
			// the second account, and a second run with account 4 also ends in COM004.
			run(VerifyAllFinantialInstitutions.class, authorizations("02", "1-PROV A-45,2-PROV B-46"));
			throw new AssertionError("accepted");
		} catch (TorravioException e) {
			assertEquals("COM004", e.getCode());
			assertEquals("LA CUENTA 2 DEL PROVEEDOR PROV B CON CPERSONA 46 NO ES UNA CUENTA INTERNA ACTIVA.", e.getMessage());
		}
		try {
			run(VerifyAllFinantialInstitutions.class, authorizations("02", "4-PROV D-48"));
			throw new AssertionError("accepted an inactive account");
		} catch (TorravioException e) {
			assertEquals("COM004", e.getCode());
		}
	}

	/**
	 * A request for cheque 3082 of 300.50 on the given account, paying document CP-1-P1-4 of
	 * provider PR3 from work point P1.
	 */
	private static Detail cheque(String account) {
		return detail("25", "3082", "CFORMAPAGO", "01", "CTIPODOCUMENTOINVENTARIO", "CH", "CPUNTOTRABAJO", "P1", "NUMEROCUENTA", account,
				"CCODIGOBANCO", "B1", "CCUENTA_PROVEEDOR", "PR3", "CPERIODO_PAGO", "2024", "NUMERODOCUMENTO_PAGO", "CP-1-P1-4",
				"VALORCHEQUE", "300.50");
	}

	@Test
	public void issuanceOfChecksIssuesTheNextChequeOfTheActiveCheckbook() throws Exception {
		Detail result = run(IssuanceOfChecks.class, cheque("0101"));
		// DOCUMENTO is expected as a Long, 121, and the same number appears as text in
		// OBSERVACIONES of the new TCHEQUES row. The document number follows
		// type-branch-point-sequence, here CH-1-P1-1.
		assertEquals(121L, result.findFieldByName("DOCUMENTO").getValue());
		assertEquals("CH-1-P1-1", result.findFieldByName("NUMERODOCUMENTO").getValue());
		assertArrayEquals(new Object[] { "CH", new BigDecimal("1"), "P1", new BigDecimal("1") },
				rows("select CTIPODOCUMENTOINVENTARIO, CSUCURSAL, CPUNTOTRABAJO, SECUENCIA from TCHEQUESID").get(0));
		assertArrayEquals(new Object[] { "CH-1-P1-1", "0101", "PR3", "CP-1-P1-4", "121", "300.50", "001" },
				rows("select NUMERODOCUMENTO, NUMEROCUENTA, CCUENTA_PROVEEDOR, NUMERODOCUMENTO_PAGO, OBSERVACIONES, TO_CHAR(VALORCHEQUE, 'FM9990.00'),"
						+ " CESTATUSDOCUMENTO from TCHEQUES where SECUENCIA_CHEQUE = 43").get(0));
		// Current sequences in account and checkbook order. Only the checkbook in use is expected
		// to read 121, the number just issued.
		assertEquals("100 121 10", value("select listagg(CAST(SECUENCIA_ACTUAL AS INT), ' ') within group (order by NUMEROCUENTA, SCHEQUERA)"
				+ " from TCUENTABANCOCHEQUERAS"));
		// TCPAGOS statuses listed in document-number order; one payment ends as 033 and the other
		// stays 001.
		assertEquals("033 001", value("select listagg(CESTATUSDOCUMENTO, ' ') within group (order by NUMERODOCUMENTO) from TCPAGOS"));
	}

	@Test
	public void issuanceOfChecksRefusesACheckbookWithNoChequeLeft() throws Exception {
		try {
			// Account 0202's checkbook has no cheque left, so the command must fail with a message
			// naming branch, work point, bank and account. Nothing may be written to TCHEQUESID.
			run(IssuanceOfChecks.class, cheque("0202"));
			throw new AssertionError("issued");
		} catch (TorravioException e) {
			assertEquals("LA CHEQUERA DE LA SUCURSAL 1 PUNTO DE TRABAJO P1 BANCO B1 CUENTA 0202 YA NO TIENE CHEQUES", e.getMessage());
		}
		assertEquals(0L, value("select count(*) from TCHEQUESID"));
	}

	@Test
	public void updateNumberCheckAnnulsTheChequeAndRecordsItsCopyWithTheNewNumber() throws Exception {
		// Renumbers cheque CH-1-P1-7, sequence 41, to 131. In SECUENCIA_CHEQUE order the first row
		// is expected to become 003 while the others stay 001. The new row 43 copies account,
		// provider, payment document and the 250.00 amount, and carries 131 and the detail's user
		// U1.
		run(UpdateNumberCheck.class, detail("25", "3083", "NUMERODOCUMENTO", "CH-1-P1-7", "CPERIODO", "2024", "SECUENCIACHEQUE", "41",
				"NUMEROCHEQUE", "131"));
		assertArrayEquals(new Object[] { "003", "001", "001" },
				rows("select CESTATUSDOCUMENTO from TCHEQUES order by SECUENCIA_CHEQUE").stream().map(r -> r[0]).toArray());
		assertArrayEquals(new Object[] { "CH-1-P1-7", "0101", "PR1", "CP-1-P1-2", "131", "250.00", "U1" },
				rows("select NUMERODOCUMENTO, NUMEROCUENTA, CCUENTA_PROVEEDOR, NUMERODOCUMENTO_PAGO, OBSERVACIONES, TO_CHAR(VALORCHEQUE, 'FM9990.00'),"
						+ " CUSUARIO from TCHEQUES where SECUENCIA_CHEQUE = 43").get(0));
	}
}
