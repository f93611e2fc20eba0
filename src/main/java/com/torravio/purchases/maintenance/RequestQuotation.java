/*
 * Records a quotation request. For the TSOL1 table it keeps only rows that have both SELECCIONADO
 * and CCUENTA. For each of those rows marked "1" it adds CANTIDAD to a quote detail keyed by the
 * new document and the source request line, and copies that quantity onto the request line as its
 * quoted amount. It then saves one vendor-quote row for each row of TDPEDIDOCOTIZACIONPROVEEDOR.
 * Both steps share the company, document number and period read in executeNormal. When every
 * remaining row is selected, the source request header is marked QUOTED.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.csoCo.TcreqPurchase;
import com.torravio.hb.persistence.inventory.csoCo.TcreqPurchaseKey;
import com.torravio.hb.persistence.inventory.dorQu.TdorderQuote;
import com.torravio.hb.persistence.inventory.dorQu.TdorderQuoteKey;
import com.torravio.hb.persistence.inventory.dsoCo.TdreqPurchase;
import com.torravio.hb.persistence.inventory.dsoCo.TdreqPurchaseKey;
import com.torravio.hb.persistence.inventory.pVeQu.Tvendorquote;
import com.torravio.hb.persistence.inventory.pVeQu.TvendorquoteKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.util.Clonador;

import java.math.BigDecimal;

/**
 * <pre>
 * Solicitud de Cotizacion
 * </pre>
 */

public class RequestQuotation extends MaintenanceCommand {

	@Override
	public Detail executeNormal(Detail detail) throws Exception {

		Helper.flushTransaction();

		Integer compania = detail.getCompany();
		String numdocumento = (String) detail.findFieldByNameCreate("NUMERODOCUMENTO").getValue();
		// The period is the first four characters of the accounting date's string form, and every
		// key built by this command uses it.
		String periodo = detail.getAccountingDate().toString().substring(0, 4);
		Table proveedor = detail.findTableByName("TDPEDIDOCOTIZACIONPROVEEDOR");

		byEachTSOL(detail, compania, numdocumento, periodo);
		saveProvider(proveedor, numdocumento, periodo, compania);

		return detail;
	}

	/**
	 *
	 * Metodo para guardar proveedor(es) cotizados
	 * 
	 **/
	private void saveProvider(Table tproveedor, String numdocumento, String periodo, Integer compania)
			throws Exception {
		// Each provider row gives one vendor quote, keyed by company, document, provider account,
		// period and the default expiry timestamp.
		for (Record rpedido : tproveedor.getRecords()) {
			String ccuenta_proveedor = rpedido.findFieldByName("CCUENTA_PROVEEDOR").getStringValue();
			TvendorquoteKey tpedidokey = new TvendorquoteKey(compania, numdocumento, ccuenta_proveedor, periodo,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			Tvendorquote tpedido = new Tvendorquote(tpedidokey, ApplicationDates.getDBTimestamp());
			Helper.save(tpedido);
		}
	}

	/**
	 * Only tables named exactly TSOL1 are processed, and each one is filtered before its selected
	 * rows are saved.
	 */
	private void byEachTSOL(Detail detail, Integer compania, String numdocumento, String periodo) throws Exception {
		for (Table tpedido : detail.getTables()) {
			if (tpedido.getName().compareTo("TSOL1") == 0) {
				tpedido = removeEmptyData(tpedido);
				saveRequestQuotationDetail(tpedido, compania, numdocumento, periodo);
			}
		}
	}

	private Table removeEmptyData(Table tsolicitud) {

		// Removals go to the table returned by Clonador.clonar while the loop walks the records of
		// tsolicitud, and the caller uses that returned table.
		Table tpedidoauxiliar = (Table) Clonador.clonar(tsolicitud);

		for (Record rpedido : tsolicitud.getRecords()) {
			String seleccionado = (String) rpedido.findFieldByName("SELECCIONADO").getValue();
			String ccuenta = (String) rpedido.findFieldByName("CCUENTA").getValue();

			// A row missing either SELECCIONADO or CCUENTA is dropped, so the surviving rows have
			// both fields when they are read later.
			if (seleccionado == null || ccuenta == null)
				tpedidoauxiliar.removeRecordByNumber(rpedido.getNumber());
		}
		return tpedidoauxiliar;
	}

	private void saveRequestQuotationDetail(Table tpedido, Integer compania, String numdocumento, String periodo)
			throws Exception {
		Integer selectcount = 0;
		// With no records this starts as true and the block below is skipped, so an empty table
		// raises no error and saves nothing.
		boolean seleccionado = tpedido.getRecordCount() == 0;
		String numsolicitud = "";
		String persolicitud = "";
		Integer count = tpedido.getRecordCount();
		if (count > 0) {
			for (Record rpedido : tpedido.getRecords()) {
				if (rpedido.findFieldByName("SELECCIONADO") != null
						&& "1".equals(rpedido.findFieldByName("SELECCIONADO").getValue())) {
					selectcount++;
					seleccionado = true;
					persolicitud = rpedido.findFieldByName("CPERIODO_SOLICITUD").getStringValue();
					numsolicitud = rpedido.findFieldByName("NUMERODOCUMENTO_SOLICITUD").getStringValue();
					String ccuenta = rpedido.findFieldByName("CCUENTA").getStringValue();
					TdorderQuoteKey tpedidokey = new TdorderQuoteKey(compania, numdocumento, periodo, numsolicitud,
							persolicitud, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
					TdorderQuote tdpedido = (TdorderQuote) Helper.getBean(TdorderQuote.class, tpedidokey);
					// CANTIDAD is parsed from its text form, and text that is not numeric throws
					// NumberFormatException.
					BigDecimal cantidad = new BigDecimal(rpedido.findFieldByName("CANTIDAD").getStringValue());

					// A quote detail that already exists under the same key accumulates: a stored
					// 5 plus this row's 3 gives 8. A new detail starts at this row's quantity.
					if (tdpedido == null)
						tdpedido = new TdorderQuote(tpedidokey, ApplicationDates.getDBTimestamp());
					tdpedido.setCantidad(
							tdpedido.getCantidad() != null ? (tdpedido.getCantidad().add(cantidad)) : cantidad);

					Helper.saveOrUpdate(tdpedido);

					TdreqPurchaseKey tdsolkey = new TdreqPurchaseKey(compania, numsolicitud, ccuenta, persolicitud,
							ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
					TdreqPurchase tdsol = (TdreqPurchase) Helper.getBean(TdreqPurchase.class, tdsolkey);

					if (tdsol != null) {
						// The request line's quoted quantity is set to this row's quantity, not to
						// the accumulated total on the quote detail.
						tdsol.setCantidad_cotizada(cantidad);
						Helper.update(tdsol);
					}

					numsolicitud = rpedido.findFieldByName("NUMERODOCUMENTO_SOLICITUD").getStringValue();
				}

			}
			/* verificar que exista al menos un item seleccionado */
			if (!seleccionado)
				throw new TorravioException("COM001", "DEBE POR LO MENOS ESCOGER UN ITEM DE LA SOLICITUD {0}",
						numsolicitud);

			// The header becomes QUOTED only when every row left after filtering is selected; with
			// 3 of 4 selected it stays unchanged. Its key takes the request number and period from
			// the last selected row.
			if (selectcount.equals(count)) {
				TcreqPurchaseKey tcompkey = new TcreqPurchaseKey(compania, numsolicitud, persolicitud,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				TcreqPurchase tcomp = (TcreqPurchase) Helper.getBean(TcreqPurchase.class, tcompkey);
				tcomp.setCestatusdocumento(InventoryStatusType.QUOTED.getStatus());
				Helper.update(tcomp);
			}
		}
	}

	@Override
	public Detail executeReverse(Detail detail) throws Exception {

		// Reversal does nothing and returns the detail unchanged.
		return detail;
	}

}
