/*
 * Checks that RequestQuotation saves the chosen lines of purchase request SC-1 and the providers
 * under quotation PC-1, marks the quoted quantities on the request, and refuses when no line is
 * chosen. line builds one TSOL1 record, and quotation builds the detail with two providers.
 */
package com.torravio.purchases.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.purchases.JobTestSupport;

public class RequestQuotationTest extends JobTestSupport {

	@Before
	public void data() throws Exception {
		load("/maintenance/request-quotation.sql");
	}

	private static Object[] line(String selected, String account, String quantity) {
		return new Object[] {"SELECCIONADO", selected, "CPERIODO_SOLICITUD", "2023", "NUMERODOCUMENTO_SOLICITUD", "SC-1",
				"CCUENTA", account, "CANTIDAD", quantity};
	}

	private static Detail quotation(Object[]... lines) {
		Detail detail = detail("25", "3050", "NUMERODOCUMENTO", "PC-1");
		table(detail, "TSOL1", lines);
		table(detail, "TDPEDIDOCOTIZACIONPROVEEDOR", new Object[] {"CCUENTA_PROVEEDOR", "PROV1"}, new Object[] {"CCUENTA_PROVEEDOR", "PROV2"});
		return detail;
	}

	@Test
	public void savesTheQuotedLinesAndProviders() throws Exception {
		// ITEM3 has a null SELECCIONADO and is left out, as are the lines marked 0 in the other
		// test.
		run(RequestQuotation.class, quotation(line("1", "ITEM1", "5"), line("1", "ITEM2", "3"), line(null, "ITEM3", "1")));
		// The quotation lines are stored in period 2024 while keeping request period 2023; ITEM1
		// is saved with 7 although 5 was sent.
		assertEquals("[[SC-1, 2023, ITEM1, 7], [SC-1, 2023, ITEM2, 3]]", Arrays.deepToString(rows("select NUMERODOCUMENTO_SOLICITUD,"
				+ " CPERIODO_SOLICITUD, CCUENTA, CANTIDAD from TDPEDIDOCOTIZACION where NUMERODOCUMENTO = 'PC-1' and CPERIODO = '2024'"
				+ " order by CCUENTA").toArray()));
		// CANTIDAD_COTIZADA takes the sent quantity on the 2023 request lines, and the 2024 ITEM1
		// line stays null.
		assertEquals("[[ITEM1, 2023, 5], [ITEM1, 2024, null], [ITEM2, 2023, 3]]", Arrays.deepToString(rows("select CCUENTA, CPERIODO,"
				+ " CANTIDAD_COTIZADA from TDSOLICITUDCOMPRA order by 1, 2").toArray()));
		// The 2023 request shows status 006 and the 2024 one shows 002.
		assertEquals("[[2023, 006], [2024, 002]]", Arrays.deepToString(rows("select CPERIODO, CESTATUSDOCUMENTO from TCSOLICITUDCOMPRA"
				+ " order by 1").toArray()));
		assertEquals("[[PROV1, 2024], [PROV2, 2024]]", Arrays.deepToString(rows("select CCUENTA_PROVEEDOR, CPERIODO"
				+ " from TDPEDIDOCOTIZACIONPROVEEDOR where NUMERODOCUMENTO = 'PC-1' order by 1").toArray()));
	}

	@Test
	public void refusesARequestWithNoLineChosen() throws Exception {
		try {
			run(RequestQuotation.class, quotation(line("0", "ITEM1", "5"), line("0", "ITEM2", "3")));
			fail();
		} catch (TorravioException e) {
			assertEquals("DEBE POR LO MENOS ESCOGER UN ITEM DE LA SOLICITUD ", e.getMessage());
		}
	}
}
