/*
 * Runs the employee-account command twice with the same CCUENTA EMP1 and CPERSONA 7. It checks
 * that the account, subaccount, account and account-person tables each hold exactly one EMP1 row,
 * so a repeated run adds nothing.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.torravio.purchases.JobTestSupport;

public class CreateEmpleyeeTest extends JobTestSupport {

	@Test
	public void createsWhatIsMissingOnceOnly() throws Exception {
		load("/maintenance/create-employee.sql");
		// Two identical runs: any duplicate row or key clash from the second run would break the
		// single-row expectations below.
		for (int i = 0; i < 2; i++) {
			run(CreateEmpleyee.class, detail("25", "3070", "CCUENTA", "EMP1", "CPERSONA", "7"));
		}
		// EMP9 is not in the request, so it comes from the loaded script and must stay untouched.
		assertEquals("[[EMP1, VIS], [EMP9, CPR]]", Arrays.deepToString(rows("select CCUENTA, CTIPOCUENTA from TCUENTAID order by 1").toArray()));
		assertEquals("[[EMP1, 1, 0]]", Arrays.deepToString(rows("select * from TSUBCUENTASID").toArray()));
		// The TCUENTA row uses EMP1 as both name and description and takes subsystem 25 from the
		// detail.
		assertEquals("[[EMP1, 2999-12-31 00:00:00.0, EMP1, EMP1, USD, 1, 1, 25, CO, 01, 001, COM, 0]]", Arrays.deepToString(rows(
				"select CCUENTA, FHASTA, NOMBRECUENTA, DESCRIPCION, CMONEDA, CSUCURSAL, COFICINA, CSUBSISTEMA, CCLASIFICACIONCONTABLE,"
						+ " CGRUPOPRODUCTO, CPRODUCTO, CAGRUPACIONCONTABLE, EXONERADOIMPUESTO from TCUENTA where CPERSONA_COMPANIA = 1").toArray()));
		assertEquals("[[1, EMP1, 7, 2999-12-31 00:00:00.0]]", Arrays.deepToString(rows(
				"select CPERSONA_COMPANIA, CCUENTA, CPERSONA, FHASTA from TCUENTASPERSONA").toArray()));
	}
}
