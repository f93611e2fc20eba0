package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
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
		table(detail, "TCUENTABANCOS", new Object[] { "NUMEROCUENTA", "1001" }, new Object[] { "NUMEROCUENTA", "1002" });
		for (String name : new String[] { "TCUENTAID", "TCUENTA", "TSUBCUENTASID" }) {
			table(detail, name, new Object[] { "CCUENTA", "1001" }, new Object[] { "CCUENTA", "1002" }, new Object[] { "CCUENTA", "1001" });
		}
		Detail result = run(CheckExistsBankAccount.class, detail);
		for (String name : new String[] { "TCUENTAID", "TCUENTA", "TSUBCUENTASID" }) {
			Table table = result.findTableByName(name);
			assertEquals(1, (int) table.getRecordCount());
			Record left = table.getRecords().get(0);
			assertEquals("1002", left.findFieldByName("CCUENTA").getValue());
		}
	}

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
		Detail detail = authorizations("02", "1-PROV A-45", "03", "2-PROV B-46", "01", "3-PROV C-47");
		assertEquals(3, (int) run(VerifyAllFinantialInstitutions.class, detail).findTableByName("TAUTORIZACIONES").getRecordCount());
	}

	@Test
	public void verifyAllFinantialInstitutionsRefusesTransferWithoutInternalAccount() throws Exception {
		try {
			run(VerifyAllFinantialInstitutions.class, authorizations("02", "1-PROV A-45,2-PROV B-46"));
			throw new AssertionError("accepted");
		} catch (TorravioException e) {
			assertEquals("COM004", e.getCode());
			assertEquals("LA CUENTA 2 DEL PROVEEDOR PROV B CON CPERSONA 46 NO ES UNA CUENTA INTERNA ACTIVA.", e.getMessage());
		}
	}
}
