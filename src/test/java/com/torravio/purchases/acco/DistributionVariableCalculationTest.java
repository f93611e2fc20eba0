/*
 * Runs the distribution command for transaction 3020 on the data of distribution.sql. It checks
 * how the rubro-2 credits on account G1 are spread across branches and offices, and that the total
 * of rubro 2 matches the total of rubro 1.
 */
package com.torravio.purchases.acco;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

import com.torravio.purchases.JobTestSupport;

public class DistributionVariableCalculationTest extends JobTestSupport {

	@Test
	public void spreadsThePositiveBalanceOverTheOfficesOfTheCriterion() throws Exception {
		load("/acco/distribution.sql");
		run(DistributionVariableCalculation.class, detail("25", "3020", "FCONTABLE", "2024-03-31", "FPROCESO", "2024-03-31", "PARTICION", "202403"));
		// The rows are ordered by branch, then office, so index 2 is the last office (branch 2,
		// office 1). The expected 333.33 and 333.34 fit 1000.00 split over three offices at two
		// decimals, with the leftover cent on the last row.
		List<Object[]> credits = rows("select csucursal, coficina, valormonedacuenta from tmovimientos where ctransaccion_origen = '3020' "
				+ "and rubro = 2 and ccuenta = 'G1' order by csucursal, coficina");
		assertEquals(3, credits.size());
		assertEquals("1 2 333.33", credits.get(1)[0] + " " + credits.get(1)[1] + " " + credits.get(1)[2]);
		assertEquals("2 1 333.34", credits.get(2)[0] + " " + credits.get(2)[1] + " " + credits.get(2)[2]);
		// The BigDecimal equals also compares scale, so the sums must come back with two decimals:
		// 1000.00, not 1000.
		assertEquals(new BigDecimal("1000.00"), value("select sum(valormonedacuenta) from tmovimientos where ctransaccion_origen = '3020' and rubro = 2"));
		assertEquals(new BigDecimal("1000.00"), value("select sum(valormonedacuenta) from tmovimientos where ctransaccion_origen = '3020' and rubro = 1"));
	}
}
