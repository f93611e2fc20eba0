/*
 * Runs JudicialExpensesLoan for a judicial expense of 100 charged to loan PREST-1 and checks the
 * payment request it writes: header totals, one line, its retention row, one installment and an
 * asset row tied to the loan. The read helper flattens the query results into a single string so
 * each table compares in one assertion.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.torravio.purchases.JobTestSupport;

public class JudicialExpensesLoanTest extends JobTestSupport {

	/** The rows as text, numbers without trailing zeros. */
	private static String read(String sql) throws Exception {
		List<String> text = new ArrayList<String>();
		for (Object[] row : rows(sql)) {
			for (Object value : row) {
				// BigDecimals lose trailing zeros, so 112.00 reads as 112 and 3.60 as 3.6;
				// anything else goes through String.valueOf, so a null reads as null.
				text.add(value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : String.valueOf(value));
			}
		}
		// All rows are joined by single spaces, with no separator between one row and the next.
		return String.join(" ", text);
	}

	@Test
	public void chargesTheJudicialExpenseToTheLoan() throws Exception {
		load("/maintenance/judicial-expenses-loan.sql");
		run(JudicialExpensesLoan.class, detail("25", "3052", "FORMAPAGO_CXC", "C", "CCUENTA", "PREST-1", "NUMERODOCUMENTO", "SP-5",
				"CPERIODO", "2024", "TIPOITEM", "SERV", "CODIGOITEM", "GJ01", "CTARIFAIVA", "2", "CPORCENTAJERETENCIONIVA", "1",
				"PORCENTAJERETENCIONIVA", "30", "CCONCEPTORF", "312", "PORCENTAJERETENCIONFUENTE", "1", "SUBTOTALITEM", "100",
				"PORCENTAJEIVA", "12", "CTARIFAICE", "0", "PORCENTAJEICE", "0"));
		// SP-5 gets 100 at the IVA rate, 12 of IVA at 12% and 112 in all; SP-6, also read, has
		// null totals and a TOTALGENERAL of 0.
		assertEquals("SP-5 0 100 12 0 0 112 SP-6 null null null null null 0", read("select NUMERODOCUMENTO, TOTTARIFACERO, TOTTARIFAIVA,"
				+ " VALORIVA, VALORDESCUENTO, VALORCARGOSFINANCIEROS, TOTALGENERAL from TCSOLICITUDPAGO order by 1"));
		assertEquals("SP-5 GJ01 1 100 0 100 0 1 12 12 0 0", read("select NUMERODOCUMENTO, CCUENTA, CANTIDAD, PRECIOUNITARIO, DESCUENTO,"
				+ " TOTAL, CANTIDAD_INGRESADA, CANTIDAD_PENDIENTE, PORCENTAJEIVA, VALORIVA, ITEMGASTO, VERSIONCONTROL from TDSOLICITUDPAGO"));
		// The IVA retention is 30% of the 12 of IVA, so 3.6, and the income retention is 1% of
		// 100, so 1.
		assertEquals("SERV 2 12 100 12 1 30 3.6 100 312 1 1 100 0 0 0", read("select CTIPOITEM, CTARIFAIVA, PORCENTAJETARIFAIVA,"
				+ " BASETARIFAIVA, VALORIVA, CPORCENTAJERETENCIONIVA, PORCENTAJERETENCIONIVA, ROUND(VALORETENCIONIVA, 2), BASERETENCIONFUENTE,"
				+ " CCONCEPTORF, PORCENTAJERETENCIONFUENTE, VALORETENCIONFUENTE, BASETARIFAICE, CTARIFAICE, PORCENTAJEICE, VALORICE"
				+ " from TDSOLICITUDPAGORETENCION where NUMERODOCUMENTO = 'SP-5'"));
		assertEquals("1 112 0 112", read("select CUOTA, VALORCUOTA, PAGADOCUOTA, SALDOCUOTA from TDSOLICITUDPAGOCUOTAS"
				+ " where NUMERODOCUMENTO = 'SP-5' and FVENCIMIENTO = CURRENT_DATE"));
		assertEquals("GJ01 1 I 100 06 PREST-1", read("select CCUENTA, SECUENCIA, ESTADO, PRECIOUNITARIO, CSUBSISTEMA, CCUENTA_PRESTAMO"
				+ " from TDSOLICITUDPAGOACTIVOS where NUMERODOCUMENTO = 'SP-5'"));
	}
}
