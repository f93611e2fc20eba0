/*
 * Checks that LoadXlsMassiveInvoices reads invoices from an xlsx workbook sent as Base64 and
 * writes them as invoice detail rows plus one payment request with its line, retention and
 * installment, and that an authorization already on file rejects the whole load. request builds
 * the workbook in memory, and text renders query results so amounts compare without scale noise.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class LoadXlsMassiveInvoicesTest extends JobTestSupport {

	/**
	 * One data row as written to the sheet: strings become text cells, including the dd-MM-yyyy
	 * dates, and integers become numeric cells.
	 */
	private static final Object[] FIRST = {"1", "1", "001", "002", "000000123", "AUT-1", "31-12-2024", "15-03-2024", 12, 100, 0, 100, 112, "C1"};

	@Before
	public void data() throws Exception {
		load("/maintenance/xls-load.sql");
	}

	@Test
	public void loadsTheInvoicesIntoTheRequest() throws Exception {
		// The second row has an empty string where the first has 112.
		run(LoadXlsMassiveInvoices.class, request(FIRST,
				new Object[] {"1", "1", "001", "002", "000000124", "AUT-2", "31-12-2024", "16-03-2024", 0, 50, 50, 0, "", "C2"}));
		// Retentions per invoice: 3.6 is 30% of the 12 of IVA and 1 is 1% of 100; the second
		// invoice has no IVA, and 0.5 is 1% of 50.
		assertEquals("000000123 B01 GAS1 100 12 3.6 1 C1 2024-03-15\n000000124 B01 GAS1 50 0 0 0.5 C2 2024-03-16\n",
				text("SELECT NUMERODOCUMENTOFACTURACION, CPUNTOTRABAJO, CCUENTA, BASETARIFAIVA, VALORIVA, VALORETENCIONIVA,"
						+ " VALORETENCIONFUENTE, CCONCEPTO, TO_CHAR(FECHADOCUMENTOFACTURACION, 'YYYY-MM-DD') FROM TFACTURASDETALLE ORDER BY 1"));
		// The request sums both invoices: 50 at rate zero, 100 at the IVA rate and 12 of IVA, so
		// 162 in all.
		assertEquals("50 100 12 162 1\n", text("SELECT TOTTARIFACERO, TOTTARIFAIVA, VALORIVA, TOTALGENERAL, TRANSPORTE FROM TCSOLICITUDPAGO"
				+ " WHERE NUMERODOCUMENTO = 'SP-X1'"));
		assertEquals("GAS1 1 150 12\n", text("SELECT CCUENTA, CANTIDAD, TOTAL, VALORIVA FROM TDSOLICITUDPAGO"));
		// The single retention row adds both invoices up: base 150, IVA retention 3.6, and income
		// retention 1 plus 0.5, so 1.5.
		assertEquals("001 2 150 12 3.6 1.5\n", text("SELECT CTIPOITEM, CTARIFAIVA, BASETARIFAIVA, VALORIVA, VALORETENCIONIVA,"
				+ " VALORETENCIONFUENTE FROM TDSOLICITUDPAGORETENCION"));
		assertEquals("1 162 0 162\n", text("SELECT CUOTA, VALORCUOTA, PAGADOCUOTA, SALDOCUOTA FROM TDSOLICITUDPAGOCUOTAS"));
	}

	@Test
	public void refusesAnAuthorizationAlreadyEntered() throws Exception {
		try {
			run(LoadXlsMassiveInvoices.class, request(FIRST,
					new Object[] {"1", "1", "001", "002", "000000099", "AUT-OLD", "31-12-2024", "16-03-2024", 0, 50, 50, 0, 50, "C2"}));
			fail();
		} catch (TorravioException e) {
			// The job's own message is generic; the authorization found on file is named only by
			// the cause.
			assertEquals(" ERROR AL CARGAR EL ARCHIVO XLS.", e.getCode() + " " + e.getMessage());
			assertEquals("YA EXISTE UNA FACTURA INGRESADA PREVIAMENTE CON AUTORIZACION: AUT-OLD", e.getCause().getMessage());
		}
		// The valid first row is not kept either.
		assertTrue(rows("SELECT * FROM TFACTURASDETALLE").isEmpty());
	}

	/** The request's fields, and the workbook of these rows (after a header) as Base64 in FILE of the table of alias load. */
	private static Detail request(Object[]... rows) throws Exception {
		Detail detail = detail("25", "3007", "CPERSONA_COMPANIA", "1", "NUMERODOCUMENTO", "SP-X1", "CPERIODO", "2024", "TIPOITEM", "001",
				"CODIGOITEM", "GAS1", "PORCENTAJEIVA", "12", "CTARIFAIVA", "2", "CPORCENTAJERETENCIONIVA", "1", "PORCENTAJERETENCIONIVA", "30",
				"CCONCEPTORF", "312", "PORCENTAJERETENCIONFUENTE", "1", "CTARIFAICE", "0", "PORCENTAJEICE", "0", "CUSUARIO", "U1");
		try (Workbook workbook = new XSSFWorkbook(); ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
			workbook.createSheet().createRow(0).createCell(0).setCellValue("CSUCURSAL");
			for (int r = 0; r < rows.length; r++) {
				Row row = workbook.getSheetAt(0).createRow(r + 1);
				for (int c = 0; c < rows[r].length; c++) {
					// Each cell that is not a String is cast to Number, so every value passed must
					// be one or the other.
					if (rows[r][c] instanceof String) {
						row.createCell(c).setCellValue((String) rows[r][c]);
					} else {
						row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
					}
				}
			}
			workbook.write(bytes);
			table(detail, "load", new Object[] {"FILE", Base64.encodeBase64String(bytes.toByteArray())});
		}
		return detail;
	}

	private static String text(String sql) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Object[] row : rows(sql)) {
			for (int i = 0; i < row.length; i++) {
				text.append(row[i] instanceof BigDecimal ? ((BigDecimal) row[i]).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() : row[i]);
				text.append(i < row.length - 1 ? " " : "\n");
			}
		}
		return text.toString();
	}
}
