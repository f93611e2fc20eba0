/*
 * Records a supplier credit note for a return and applies its total to the open quotas of a
 * payment request. executeNormal reads the header fields from the Detail and draws document
 * numbers for the credit note and for a payment. It loads the request's open quotas, writes a
 * payment header, then walks the quotas and writes one payment detail row per quota it reduces. It
 * then saves the credit note header and one detail row per record of the TDNOTACREDITOPROVEEDOR
 * table, copies both generated numbers back into the Detail, and may mark the payment request as
 * received. executeReverse returns the Detail unchanged.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cPaym.TcPayments;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsKey;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsid;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsidKey;
import com.torravio.hb.persistence.inventory.cPcn.TcNCPro;
import com.torravio.hb.persistence.inventory.cPcn.TcNCProKey;
import com.torravio.hb.persistence.inventory.cPcn.TcNCProid;
import com.torravio.hb.persistence.inventory.cPcn.TcNCProidKey;
import com.torravio.hb.persistence.inventory.cPcn.TdNCPro;
import com.torravio.hb.persistence.inventory.cPcn.TdNCProKey;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaym.TdPayments;
import com.torravio.hb.persistence.inventory.dPaym.TdPaymentsKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

/**
 * Nota de credito de proveedor por devolucion; aplica el valor a las cuotas pendientes de la solicitud de pago.
 */
public class CreditNoteProviderReturn extends MaintenanceCommand {

	/**
	 * Only current rows (fhasta equal to the default expiry) with a positive balance are returned,
	 * earliest quota first, so the return is applied to the quotas in that order.
	 */
	private static final String HQL_OBTAINQUOTAS = "select tc from com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq tc"
			+ " where tc.pk.numerodocumento = :vnumdocumento and tc.pk.cpersona_compania = :vcompania and tc.pk.cperiodo = :vperiodo"
			+ " and tc.saldocuota > 0 and tc.pk.fhasta = :vfhasta order by tc.pk.cuota";

	/**
	 * Quotas are read before any row is written. The payment header is saved before its detail
	 * rows, and the request status changes last, after every other row has been saved.
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {

		Integer company = pDetail.getCompany();
		String user = pDetail.getUser();
		String numberDocument = "";
		String numberDocumentpayment = "";
		String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String typeDocumentpay = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIOPAGOS").getStringValue();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		String numeroNC = pDetail.findFieldByNameCreate("NUMERONOTACREDITO").getStringValue();
		String autorizacionNC = pDetail.findFieldByNameCreate("AUTORIZACIONNC").getStringValue();
		Long sequencepayment = 0L;
		Long sequence = 0L;
		Integer branch = pDetail.getOriginBranch();
		// The period is the first four characters of the accounting date's string form. The same
		// period keys the credit note, the payment header and every payment detail row.
		String period = pDetail.getAccountingDate().toString().substring(0, 4);
		// A number is drawn only when the document type field is not null. Otherwise
		// numberDocument stays empty and sequence stays 0, and those values still go into the keys
		// written below; the same holds for the payment type on the next branch.
		if (typeDocument != null) {
			sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument,
					period, user);
			numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch, pointJob);
		}
		if (typeDocumentpay != null) {
			sequencepayment = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch,
					typeDocumentpay, period, user);
			numberDocumentpayment = ItemsHelper.getInstance().obtainNumberDocument(sequencepayment, typeDocumentpay,
					branch, pointJob);
		}
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		// Numbers the payment detail rows from 1. It goes up once per row written, so each row
		// under the same payment number gets a distinct key.
		Integer secuencia = 1;
		String ccuenta_proveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
		String numerodocumento_solpag = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_SOLPAG").getStringValue();
		String cperiodo_solpag = pDetail.findFieldByNameCreate("CPERIODO_SOLPAG").getStringValue();
		String cestatusdocumento = pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();

		// Both valordevolucion and totalgeneral read TOTALGENERAL. valordevolucion is used up as
		// quotas are paid, while totalgeneral keeps the full amount for the credit note header.
		BigDecimal valordevolucion = (BigDecimal) BeanManager.convertObject(pDetail
				.findFieldByNameCreate("TOTALGENERAL").getValue(), BigDecimal.class);
		BigDecimal totalgeneral = (BigDecimal) BeanManager.convertObject(pDetail
				.findFieldByNameCreate("TOTALGENERAL").getValue(), BigDecimal.class);
		BigDecimal tottarifaiva = (BigDecimal) BeanManager.convertObject(pDetail
				.findFieldByNameCreate("TOTTARIFAIVA").getValue(), BigDecimal.class);
		BigDecimal iva = (BigDecimal) BeanManager.convertObject(
				pDetail.findFieldByNameCreate("IVA").getValue(), BigDecimal.class);

		List<TdPaymentReq> lstCuotas = this.obtainQuotas(numerodocumento_solpag, company, cperiodo_solpag);
		// The payment header records the whole return value as its payment amount, however much of
		// it the quotas absorb. Any amount beyond the open balances still appears there.
		this.tcPagos(company, numberDocumentpayment, period, branch, pointJob, sequencepayment, typeDocumentpay,
				ccuenta_proveedor, user, observaciones, valordevolucion);
		
		for (TdPaymentReq tdquotapayment : lstCuotas) {
			BigDecimal totalcuota = BigDecimal.ZERO;

			BigDecimal saldocuota = tdquotapayment.getSaldocuota();
			BigDecimal pagadocuota = tdquotapayment.getPagadocuota();
			BigDecimal valorcuota = tdquotapayment.getValorcuota();
			TdPayments tdpagos = null;
			
			// Worked example with a return of 150 and quota balances 100 then 80. Since 150 ≥ 100,
			// the first quota gets a row of 100, balance 0, and paid equal to its value; 50
			// remains and secuencia becomes 2. Since 50 < 80, the second quota takes the else
			// branch: a row of 50, balance 30, and paid increased by 50; 0 remains.
			if (valordevolucion.compareTo(saldocuota) >= 0) {
				TdPaymentsKey tdpagosKey = new TdPaymentsKey(company, numberDocumentpayment, period, secuencia,
						cperiodo_solpag, numerodocumento_solpag, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				tdpagos = new TdPayments(tdpagosKey, ApplicationDates.getDBTimestamp());
				tdpagos.setValor(saldocuota);
				tdquotapayment.setSaldocuota(BigDecimal.ZERO);
				// Here paid is set to the quota value rather than increased by the amount applied,
				// unlike the partial branch.
				tdquotapayment.setPagadocuota(valorcuota);
				valordevolucion = valordevolucion.subtract(saldocuota);
				secuencia++;

				Helper.save(tdpagos);
				Helper.update(tdquotapayment);
				continue;
			} else {
				// Once the remaining value reaches zero, every later quota reaches this check,
				// because the query only returns positive balances. Those quotas are left
				// unchanged and get no payment row.
				if (valordevolucion.compareTo(BigDecimal.ZERO) != 0) {
					TdPaymentsKey tdpagosKey = new TdPaymentsKey(company, numberDocumentpayment, period, secuencia,
							cperiodo_solpag, numerodocumento_solpag, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
					tdpagos = new TdPayments(tdpagosKey, ApplicationDates.getDBTimestamp());
					tdpagos.setValor(valordevolucion);
					totalcuota = saldocuota.subtract(valordevolucion);
					tdquotapayment.setSaldocuota(totalcuota);
					tdquotapayment.setPagadocuota(pagadocuota.add(valordevolucion));
					valordevolucion = BigDecimal.ZERO;
					secuencia++;

					Helper.save(tdpagos);
					Helper.update(tdquotapayment);
				}
			}
		}

		// The ICE total is passed as zero. The header takes the full TOTALGENERAL, not the amount
		// applied to quotas.
		this.tcCreditNote(company, numberDocument, period, branch, pointJob, typeDocument, sequence,
				numerodocumento_solpag, cperiodo_solpag, user, tottarifaiva, iva, totalgeneral, observaciones,
				BigDecimal.ZERO, numeroNC, autorizacionNC);

		this.tdCreditNote(pDetail, company, numberDocument, period);

		pDetail.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
		pDetail.findFieldByNameCreate("NUMERODOCUMENTOPAGO").setValue(numberDocumentpayment);

		this.changeStatusPayReq(numerodocumento_solpag, cperiodo_solpag, company, cestatusdocumento);

		return pDetail;
	}

	/**
	 * No reversal is performed; the Detail comes back unchanged and no saved row is touched.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

	/**
	 * Writes the payment id row and its current version, keyed with the default expiry timestamp,
	 * with class PAGO and status PAID. saveOrUpdate lets a row that already has the same key be
	 * updated rather than fail.
	 */
	private void tcPagos(Integer company, String numberDocument, String period, Integer branch, String pointJob,
			Long sequence, String typeDocument, String ccuenta_proveedor, String user, String observaciones,
			BigDecimal valorCobro) throws Exception {

		TcPaymentsidKey tcPagosKeyid = new TcPaymentsidKey(company, numberDocument, period);
		TcPaymentsid tcPagosid = new TcPaymentsid(tcPagosKeyid, branch, pointJob, sequence);
		TcPaymentsKey tcPagosKey = new TcPaymentsKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcPayments tcPagos = new TcPayments(tcPagosKey, branch, pointJob, typeDocument, sequence, ccuenta_proveedor,
				ApplicationDates.getDBDate(), ApplicationDates.getDBDate(), ApplicationDates.getDBTimestamp(), user);
		tcPagos.setClase("PAGO");
		tcPagos.setObservaciones(observaciones);
		tcPagos.setValorpago(valorCobro);
		tcPagos.setCestatusdocumento(InventoryStatusType.PAID.getStatus());

		Helper.saveOrUpdate(tcPagosid);
		Helper.saveOrUpdate(tcPagos);
	}

	/**
	 * Saves the credit note id row and its current header with NORMAL status. The header links to
	 * the payment request through its number and period and carries the supplier's credit note
	 * number and authorization. Plain save is used here, unlike tcPagos.
	 */
	private void tcCreditNote(Integer company, String numerodocumento, String periodo, Integer sucursal,
			String puntotrabajo, String ctipodocumentoinventario, Long secuencia, String numerodocumento_solpag,
			String cperiodo_solpag, String user, BigDecimal tottarifaiva, BigDecimal iva, BigDecimal totalgeneral,
			String observaciones, BigDecimal tottarifaice, String numeroNC, String autorizacionNC) throws Exception {

		TcNCProidKey tcncproidkey = new TcNCProidKey(company, numerodocumento, periodo);
		TcNCProid tcncproid = new TcNCProid(tcncproidkey, sucursal, puntotrabajo, ctipodocumentoinventario, secuencia);
		TcNCProKey tcncprokey = new TcNCProKey(company, numerodocumento, periodo,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcNCPro tcncpro = new TcNCPro(tcncprokey, sucursal, puntotrabajo, InventoryStatusType.NORMAL.getStatus(),
				ctipodocumentoinventario, secuencia, numerodocumento_solpag, cperiodo_solpag, user, ApplicationDates
						.getDBDate(), tottarifaiva, tottarifaice, iva, totalgeneral, observaciones, ApplicationDates
						.getDBTimestamp());
		tcncpro.setClase("PAGO");
		tcncpro.setNumeronotacredito(numeroNC);
		tcncpro.setAutorizacionnotacredito(autorizacionNC);
		Helper.save(tcncproid);
		Helper.save(tcncpro);
	}

	/**
	 * Writes one detail row per record of the TDNOTACREDITOPROVEEDOR table. The key is the
	 * company, period, document number, account and default expiry, so two records with the same
	 * CCUENTA produce the same key.
	 */
	private void tdCreditNote(Detail pDetail, Integer company, String numerodocumento, String periodo) throws Exception {

		Table tablaDetalleTransaccion = pDetail.findTableByName("TDNOTACREDITOPROVEEDOR");
		for (Record tablaDetalleTransaccionrecord : tablaDetalleTransaccion.getRecords()) {
			String ccuenta = (String) BeanManager.convertObject(tablaDetalleTransaccionrecord.findFieldByNameCreate(
					"CCUENTA").getValue(), String.class);
			BigDecimal cantidad = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord
					.findFieldByNameCreate("CANTIDAD").getValue(), BigDecimal.class);
			BigDecimal preciounitario = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord
					.findFieldByNameCreate("PRECIOUNITARIO").getValue(), BigDecimal.class);
			BigDecimal totaltarifaiva = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord
					.findFieldByNameCreate("TOTTARIFAIVA").getValue(), BigDecimal.class);
			BigDecimal descuento = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord
					.findFieldByNameCreate("DESCUENTOITEM").getValue(), BigDecimal.class);
			BigDecimal total = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord
					.findFieldByNameCreate("TOTAL").getValue(), BigDecimal.class);

			TdNCProKey tdncprokey = new TdNCProKey(company, periodo, numerodocumento, ccuenta,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdNCPro tdncpro = new TdNCPro(tdncprokey, ApplicationDates.getDBTimestamp(), BigDecimal.ZERO,
					BigDecimal.ZERO, descuento);

			// Quantity, unit price, taxed subtotal and total are copied from the record as given;
			// no amount is recomputed here.
			tdncpro.setCantidad(cantidad);
			tdncpro.setPreciounitario(preciounitario);
			tdncpro.setTottarifaiva(totaltarifaiva);
			tdncpro.setTotal(total);

			Helper.save(tdncpro);
		}
	}

	/**
	 * Binds the request number, company and period, plus the default expiry as fhasta so only
	 * current versions match. The untyped list from UtilHB is cast to TdPaymentReq.
	 */
	private List<TdPaymentReq> obtainQuotas(String numdocumento, Integer compania, String periodo) {

		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_OBTAINQUOTAS);

		utilhb.setString("vnumdocumento", numdocumento);
		utilhb.setInteger("vcompania", compania);
		utilhb.setString("vperiodo", periodo);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		return (List<TdPaymentReq>) utilhb.getList();
	}

	/**
	 * Loads the current version of the payment request header. It is set to RECEIVED only when the
	 * header exists and the status sent in the Detail is not APPROVED; otherwise nothing is
	 * written.
	 */
	public void changeStatusPayReq(String numerodocumento_solpag, String cperiodo_solpag, Integer company,
			String cestatusdocumento) throws Exception {

		TcsolPayReqKey tcsolicitudkey = new TcsolPayReqKey(company, numerodocumento_solpag, cperiodo_solpag,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcsolPayReq tcsolicitud = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, tcsolicitudkey);

		if (tcsolicitud != null && !InventoryStatusType.APPROVED.getStatus().equals(cestatusdocumento)) {
			tcsolicitud.setCestatusdocumento(InventoryStatusType.RECEIVED.getStatus());
			Helper.update(tcsolicitud);
		}
	}
}
