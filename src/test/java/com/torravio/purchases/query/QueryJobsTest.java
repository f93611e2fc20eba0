/*
 * Checks the purchase query jobs against the rows that query.sql loads once for the class. Each
 * test builds a request Detail, runs a job class on it and reads back a named Table. The static
 * helpers page and column and the PAYABLE field list are public, and the test classes in the
 * electrobahia and rialto packages reuse them, so changing their signatures or values affects
 * those classes too. Paging is checked through getHasMorePages, which every assertion expects as
 * "1" while rows remain beyond the page and "0" otherwise.
 */
package com.torravio.purchases.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.purchases.JobTestSupport;

public class QueryJobsTest extends JobTestSupport {

	@BeforeClass
	public static void loadRows() throws Exception {
		// Runs once per class through @BeforeClass. The electrobahia and rialto test classes call
		// this same method from their own @BeforeClass to get the same rows.
		load("/com/torravio/purchases/query/query.sql");
	}

	/** Runs the job on one page of the named table and returns that table. */
	public static Table page(Class<?> job, String name, int page, Integer size, Object... fields) throws Exception {
		// fields holds alternating names and values. When a caller passes an Object[] such as
		// PAYABLE, Java uses that array itself as the varargs array rather than wrapping it, so
		// the pairs arrive unchanged.
		Detail detail = detail("25", "3073", fields);
		Table table = table(detail, name);
		// Page and size go on the table before the run because run receives only detail. A null or
		// zero size is the case that everyRowComesBackWhenThePageSizeIsMissingOrZero expects to
		// return every row.
		table.setPageNumber(page);
		table.setRequestedRecords(size);
		// The table is looked up in the Detail the job returns, so the caller sees the job's
		// records and paging flag.
		return run(job, detail).findTableByName(name);
	}

	public static List<Object> column(Table table, String field) {
		// Keeps the table's record order, so comparing the list also checks how the job sorted its
		// rows. Callers that don't assert order sort the list first.
		List<Object> values = new ArrayList<Object>();
		for (Record record : table.getRecords()) {
			values.add(record.findFieldByName(field).getValue());
		}
		return values;
	}

	private static void assertNumber(String expected, Object value) {
		// Compares numbers by value without trailing zeros. A BigDecimal of 10.2500 gives "10.25",
		// and 30.00 gives "30", because toPlainString avoids the 3E+1 form that stripTrailingZeros
		// alone would print. The value must be a non-null BigDecimal.
		assertEquals(expected, ((BigDecimal) value).stripTrailingZeros().toPlainString());
	}

	/** The payable-request searches read these fields, empty when not filtering. */
	public static final Object[] PAYABLE = {"FECHAH", "2024-04-30", "FSOLICITUDPAGOD", null, "FSOLICITUDPAGOH", null};

	/**
	 * There are three payable requests and the page size is two. Page one holds SP003 then SP002
	 * with "1" for more pages, and page two holds only SP001 with "0". SP001 is then checked for
	 * its supplier bank name, account type description and invoice number.
	 */
	@Test
	public void payableInstallmentsDueByFechahComeWithTheSupplierBankPaged() throws Exception {
		Table first = page(PayablePaymentRequestQuery.class, "TSOLICITUDES", 1, 2, PAYABLE);
		assertEquals(Arrays.asList("SP003", "SP002"), column(first, "NUMERODOCUMENTO"));
		assertEquals("1", first.getHasMorePages());
		Table second = page(PayablePaymentRequestQuery.class, "TSOLICITUDES", 2, 2, PAYABLE);
		assertEquals(Arrays.asList("SP001"), column(second, "NUMERODOCUMENTO"));
		assertEquals("0", second.getHasMorePages());
		Record sp001 = second.getRecords().get(0);
		assertEquals("BANCO UNO", sp001.findFieldByName("BANCO").getValue());
		assertEquals("AHORROS", sp001.findFieldByName("TIPOCUENTADESC").getValue());
		assertEquals("001-001-000101", sp001.findFieldByName("FACTURA").getValue());
	}

	@Test
	public void retentionValuesComeFromTheItemRules() throws Exception {
		// With VALORIVA 12, the expected RETENCIONIVA of 3.6 is 12 × 30 %, which is the asserted
		// PORCRETIVA. A RETENCIONFUENTE of 1.75 on a TOTAL of 100 is a 1.75 % rate. Both concept
		// codes are compared as strings.
		Detail detail = detail("25", "3073", "CTIPOITEM", "B", "CTARIFAIVA", "2", "CTIPOCONTRIBUYENTE", "2", "TOTAL", "100",
				"VALORIVA", "12");
		table(detail, "TABLARETENCION", new Object[0]);
		// The output table is read by alias and its record 0 by number, so the job must fill a
		// record in the TABLARETENCION that was passed in empty.
		Record record = run(ObtainRetentionVouchers.class, detail).findTableByAlias("TABLARETENCION").findRecordByNumber(0);
		assertNumber("3.6", record.findFieldByName("RETENCIONIVA").getValue());
		assertNumber("30", record.findFieldByName("PORCRETIVA").getValue());
		assertEquals("1", record.findFieldByName("CONCEPTORETIVA").getValue());
		assertNumber("1.75", record.findFieldByName("RETENCIONFUENTE").getValue());
		assertEquals("312", record.findFieldByName("CONCEPTORETFUENTE").getValue());
	}

	@Test
	public void lastPurchaseCostIsTheNewestMovementInAPrincipalWarehouse() throws Exception {
		Detail detail = detail("25", "3073", "CPERIODO", "2024", "PRINCIPAL", "1");
		// There are three request lines, one per item, and the costs come back in the same order.
		// Index 0 is ITEM1 (10.25), index 1 is ITEM2 (6), and index 2 is ITEM3, for which the job
		// yields a null cost.
		table(detail, "TDSOLICITUDCOMPRA", new Object[] {"CCUENTA", "ITEM1"}, new Object[] {"CCUENTA", "ITEM2"},
				new Object[] {"CCUENTA", "ITEM3"});
		table(detail, "ULTIMOCOSTO");
		List<Object> costs = column(run(LastPurchaseCostQuery.class, detail).findTableByName("ULTIMOCOSTO"), "ULTIMOCOSTO");
		assertNumber("10.25", costs.get(0));
		assertNumber("6", costs.get(1));
		assertEquals(null, costs.get(2));
	}

	@Test
	public void suppliersWithUnusedAdvancesArePaged() throws Exception {
		List<Object> suppliers = new ArrayList<Object>();
		// Uses a page size of one over two suppliers. Page one says "1" for more pages and page
		// two says "0", and the two pages together give both suppliers in order with no repeats.
		for (int page = 1; page <= 2; page++) {
			// A new Detail is built for every page, so each run starts from a fresh request rather
			// than from the previous result.
			Detail detail = detail("25", "3073");
			Table table = table(detail, "TPROVEEDORES");
			table.addCriterion(new Criterion("FECHAH", "2024-04-30"));
			table.setPageNumber(page);
			table.setRequestedRecords(1);
			table = run(UnusedSupplierAdvancePaymentQuery.class, detail).findTableByName("TPROVEEDORES");
			assertEquals(page == 1 ? "1" : "0", table.getHasMorePages());
			suppliers.addAll(column(table, "PROVEEDOR"));
		}
		assertEquals(Arrays.asList("ACME SA", "BETA LTDA"), suppliers);
		Detail detail = detail("25", "3073");
		// With a null FECHAH criterion the job returns no suppliers, rather than dropping the
		// filter.
		table(detail, "TPROVEEDORES").addCriterion(new Criterion("FECHAH", null));
		assertTrue(run(UnusedSupplierAdvancePaymentQuery.class, detail).findTableByName("TPROVEEDORES").getRecords().isEmpty());
	}

	/**
	 * With a page of ten, all payable requests fit on page one, and SP005 must be absent from
	 * them.
	 */
	@Test
	public void aRequestAuthorizedInFullByTwoAuthorizationsIsNotPayable() throws Exception {
		// SP005 of DELTA SA: its 100 authorized as 60 and 40
		assertEquals(Arrays.asList("SP003", "SP002", "SP001"),
				column(page(PayablePaymentRequestQuery.class, "TSOLICITUDES", 1, 10, PAYABLE), "NUMERODOCUMENTO"));
		// The supplier search with the same cutoff must also leave that supplier out, so both jobs
		// are checked against the same fully authorized request.
		Detail detail = detail("25", "3073");
		table(detail, "TPROVEEDORES").addCriterion(new Criterion("FECHAH", "2024-04-30"));
		assertEquals(Arrays.asList("ACME SA", "BETA LTDA"),
				column(run(UnusedSupplierAdvancePaymentQuery.class, detail).findTableByName("TPROVEEDORES"), "PROVEEDOR"));
	}

	@Test
	public void paymentRequestSearchIsPagedNewestFirst() throws Exception {
		// Filtered by status 007 and newest first, SP003 and SP002 fill page one. The full list
		// has four rows (SP003, SP002, SP001, SP005, as the next test shows). Page two therefore
		// holds SP001 and SP005, nothing follows, and the flag is "0".
		Table first = page(GetListPaymentRequest.class, "TSOLPAGO", 1, 2, "CESTATUSDOCUMENTO", "007");
		assertEquals(Arrays.asList("SP003", "SP002"), column(first, "NUMERODOCUMENTO"));
		assertEquals("1", first.getHasMorePages());
		Table second = page(GetListPaymentRequest.class, "TSOLPAGO", 2, 2, "CESTATUSDOCUMENTO", "007");
		assertEquals("0", second.getHasMorePages());
		Record sp001 = second.getRecords().get(0);
		// ACTIVOS and the descriptive names are compared as strings, while RIVA is a number
		// checked through assertNumber.
		assertEquals(Arrays.asList("SP001", "ACME SA", "JUAN PEREZ", "RETENCION EMITIDA", "CHEQUE", "4"),
				Arrays.asList(sp001.findFieldByName("NUMERODOCUMENTO").getValue(), sp001.findFieldByName("NOMPROVEEDOR").getValue(),
						sp001.findFieldByName("NOMBREUSU").getValue(), sp001.findFieldByName("DESCESTADO").getValue(),
						sp001.findFieldByName("FORMAPAGO").getValue(), sp001.findFieldByName("ACTIVOS").getValue()));
		assertNumber("3.6", sp001.findFieldByName("RIVA").getValue());
	}

	@Test
	public void everyRowComesBackWhenThePageSizeIsMissingOrZero() throws Exception {
		// null and 0 are both treated as no page size. Each job then returns every matching row on
		// one page with "0" for more pages. GetListPaymentRequest includes SP005, which the
		// payable searches leave out.
		for (Integer size : new Integer[] {null, 0}) {
			Table requests = page(GetListPaymentRequest.class, "TSOLPAGO", 1, size, "CESTATUSDOCUMENTO", "007");
			assertEquals(Arrays.asList("SP003", "SP002", "SP001", "SP005"), column(requests, "NUMERODOCUMENTO"));
			assertEquals("0", requests.getHasMorePages());
			Table payable = page(PayablePaymentRequestQuery.class, "TSOLICITUDES", 1, size, PAYABLE);
			assertEquals(Arrays.asList("SP003", "SP002", "SP001"), column(payable, "NUMERODOCUMENTO"));
			assertEquals("0", payable.getHasMorePages());
			Detail detail = detail("25", "3073");
			Table table = table(detail, "TPROVEEDORES");
			table.addCriterion(new Criterion("FECHAH", "2024-04-30"));
			// Only the size varies here; no page number is set on this table.
			table.setRequestedRecords(size);
			table = run(UnusedSupplierAdvancePaymentQuery.class, detail).findTableByName("TPROVEEDORES");
			assertEquals(Arrays.asList("ACME SA", "BETA LTDA"), column(table, "PROVEEDOR"));
			assertEquals("0", table.getHasMorePages());
		}
		// The comparative table is checked the same way: CC1 has three lines, and all of them come
		// back when the size is null.
		Detail detail = detail("25", "3073", "NUMERODOCUMENTO", "CC1", "CPERIODO", "2024");
		detail.setLanguage("ES");
		table(detail, "CONSULTACUADRO").setRequestedRecords(null);
		Table lines = run(GetSelectedComparativeTable.class, detail).findTableByName("CONSULTACUADRO");
		assertEquals(3, lines.getRecords().size());
		assertEquals("0", lines.getHasMorePages());
	}

	/**
	 * Builds the same offer request every time and varies only page and size. The ranked list of
	 * five offers (ITEM1: PF1, PF2, PF3; ITEM2: PF2, PF1) is therefore the same in all three offer
	 * tests.
	 */
	private static Table bestOffers(int page, int size) throws Exception {
		Detail detail = detail("25", "3073", "CCUENTA", null, "MEJORPRECIO", "0", "LISTACRITERIOS", "0.6,PRECIO,MIN-0.4,DIASENTREGA,MIN");
		// TCRITERIOS is attached empty, alongside the output table TMEJORPROPUESTA.
		table(detail, "TCRITERIOS");
		Table table = table(detail, "TMEJORPROPUESTA");
		table.setPageNumber(page);
		table.setRequestedRecords(size);
		return run(GetBestSupplierOffer.class, detail).findTableByName("TMEJORPROPUESTA");
	}

	@Test
	public void bestOffersAreRankedPerItemAndTheSecondPageFollowsTheFirst() throws Exception {
		// ITEM1: PF1 0.6, PF2 0.5, PF3 0.4; ITEM2: PF2 1.0, PF1 0
		Table second = bestOffers(2, 2);
		// There are five ranked offers at two per page. Page two holds rows three and four:
		// ITEM1's PF3 with weight 0.4 and ITEM2's PF2. Row five, ITEM2's PF1, is still left, so
		// more pages is "1".
		assertEquals(Arrays.asList("PF3", "PF2"), column(second, "PROFORMA"));
		assertEquals(Arrays.asList("ITEM1", "ITEM2"), column(second, "CCUENTA"));
		assertNumber("0.4", second.getRecords().get(0).findFieldByName("PESOS").getValue());
		assertEquals("1", second.getHasMorePages());
	}

	@Test
	public void anExactlyFullLastPageOfOffersHasNoMorePages() throws Exception {
		// A page of five holds all five offers exactly. The flag must still be "0" because no
		// sixth row exists.
		Table all = bestOffers(1, 5);
		assertEquals(Arrays.asList("PF1", "PF2", "PF3", "PF2", "PF1"), column(all, "PROFORMA"));
		assertEquals("0", all.getHasMorePages());
	}

	@Test
	public void onlyOffersNotYetExpiredAreValid() throws Exception {
		// Validity comes as the text VIGENTE or NO VIGENTE for each ranked row, in the same order
		// as the PROFORMA list of the previous test.
		assertEquals(Arrays.asList("NO VIGENTE", "VIGENTE", "NO VIGENTE", "VIGENTE", "NO VIGENTE"), column(bestOffers(1, 5), "VIGENTE"));
	}

	@Test
	public void creditNoteRequestsOfTheSupplierComeThroughTheLov() throws Exception {
		List<Object> requests = new ArrayList<Object>();
		for (int page = 1; page <= 2; page++) {
			// Uses a page size of one over the supplier's two credit-note requests. Their order
			// across pages is not asserted, so the numbers are sorted before comparing.
			Table table = page(RequestsCreditNoteProvider.class, "TCSOLICITUDPAGO", page, 1, "CCUENTA_PROVEEDOR", "0990001");
			assertEquals(page == 1 ? "1" : "0", table.getHasMorePages());
			requests.addAll(column(table, "NUMERODOCUMENTO"));
		}
		// The raw List cast lets Collections.sort accept a List<Object>. The elements are Strings
		// at run time, so string ordering applies.
		Collections.sort((List) requests);
		assertEquals(Arrays.asList("NC001", "NC002"), requests);
	}

	@Test
	public void pettyCashBalanceAboveThirtyPercentIsReported() throws Exception {
		// Which message field the returned Detail carries decides the branch. If MENSAJE_LTOTAL is
		// present, that message is checked; otherwise MENSAJE_LIQUIDACION must report a balance of
		// 350 against an assigned 1000.
		Detail detail = run(ValuesLiquitedSolicitudes.class, detail("25", "3073", "CCUENTA_PROVEEDOR", "0990001"));
		Field total = detail.findFieldByName("MENSAJE_LTOTAL");
		if (total != null) {
			// three days before month end the unliquidated check runs instead
			assertEquals("NO HA LIQUIDADO TOTALMENTE SU CAJA.", total.getValue());
		} else {
			assertEquals("SALDO DE CAJA CHICA: $350, NO CORRESPONDE AL 30% DE LA CAJA CHICA ASIGNADA: $1000.",
					detail.findFieldByName("MENSAJE_LIQUIDACION").getValue());
		}
	}

	@Test
	public void aSupplierWithoutPettyCashIsRefused() throws Exception {
		try {
			run(ValuesLiquitedSolicitudes.class, detail("25", "3073", "CCUENTA_PROVEEDOR", "0990002"));
			// fail() throws an AssertionError, which the catch below does not take, so a run that
			// returns normally fails the test. Only a TorravioException is accepted, checked by
			// its code and message joined with a space.
			fail();
		} catch (TorravioException e) {
			assertEquals("CAJ122 NO TIENE ASIGNADO NINGÚN FONDO DE CAJA CHICA.", e.getCode() + " " + e.getMessage());
		}
	}

	@Test
	public void comparativeTableHeaderAndSelectedLinesArePaged() throws Exception {
		// There are three selected lines at two per page. Page one flags "1" and page two "0", and
		// the header fields must be the same on both pages.
		List<Object> accounts = new ArrayList<Object>();
		for (int page = 1; page <= 2; page++) {
			Detail detail = detail("25", "3073", "NUMERODOCUMENTO", "CC1", "CPERIODO", "2024");
			detail.setLanguage("ES");
			Table table = table(detail, "CONSULTACUADRO");
			table.setPageNumber(page);
			table.setRequestedRecords(2);
			detail = run(GetSelectedComparativeTable.class, detail);
			assertEquals(Arrays.asList("MATRIZ", "INGRESADO", "JUAN PEREZ"), Arrays.asList(detail.findFieldByName("NSUCURSAL").getValue(),
					detail.findFieldByName("NESTATUSDOCUMENTO").getValue(), detail.findFieldByName("CUSUARIO_NOMBRELEGAL").getValue()));
			table = detail.findTableByName("CONSULTACUADRO");
			assertEquals(page == 1 ? "1" : "0", table.getHasMorePages());
			accounts.addAll(column(table, "CCUENTA"));
		}
		// Line order across the pages is not asserted, so the accounts are sorted first. ITEM1
		// appears on two lines.
		Collections.sort((List) accounts);
		assertEquals(Arrays.asList("ITEM1", "ITEM1", "ITEM2"), accounts);
	}

	@Test
	public void aComparativeTableAskedWithoutAPeriodComesBackEmpty() throws Exception {
		// With a null CPERIODO the job must return an empty CONSULTACUADRO rather than throw.
		Detail detail = detail("25", "3073", "NUMERODOCUMENTO", "CC1", "CPERIODO", null);
		detail.setLanguage("ES");
		table(detail, "CONSULTACUADRO");
		assertTrue(run(GetSelectedComparativeTable.class, detail).findTableByName("CONSULTACUADRO").getRecords().isEmpty());
	}
}
