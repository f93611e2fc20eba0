/*
 * Records a supplier credit note against an outstanding payment request. It draws inventory and
 * payment document numbers, then writes a payment header for the note's full total. It spreads
 * that total over the request's open installments, oldest first, writing one payment line per
 * installment it touches and updating that installment's balance. It then writes the credit note
 * header and one detail row per record of the incoming table. The new document numbers go back
 * into the returned detail, and the reverse path changes nothing.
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
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaym.TdPayments;
import com.torravio.hb.persistence.inventory.dPaym.TdPaymentsKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

/**
 * Maintenance command whose normal path performs every write; callers read NUMERODOCUMENTO_AS and
 * NUMERODOCUMENTOPAGO from the returned detail.
 */
public class CreditNoteProvider extends MaintenanceCommand {

    /**
     * Keeps only current rows (fhasta equal to the default expiry) with a positive balance,
     * ordered by installment number so the loop in executeNormal pays earlier installments before
     * later ones.
     */
    private static final String HQL_OBTAINQUOTAS = "select tc from com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq tc where tc.pk.numerodocumento = :vnumdocumento and tc.pk.cpersona_compania = :vcompania and tc.pk.cperiodo = :vperiodo and tc.saldocuota > 0 and tc.pk.fhasta = :vfhasta order by tc.pk.cuota";

    public Detail executeNormal(Detail pDetail) throws Exception{
        Integer company = pDetail.getCompany();
        String user = pDetail.getUser();
        String numberDocument = "";
        String numberDocumentpayment = "";
        String typeDocument = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
        String typeDocumentpay = pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIOPAGOS").getStringValue();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        // Sequences stay 0 and document numbers stay empty unless the document types are exactly
        // AS and CP, and those defaults are still written into the keys below.
        Long sequencepayment = 0L;
        Long sequence = 0L;
        Integer branch=pDetail.getOriginBranch();

        // Obtener el numero de documento inventario si es tipo AS
        if (typeDocument.compareTo("AS") == 0) {
            // Period is the first four characters of the accounting date's string form, and the
            // same rule is used for the payment document and for all keys later.
            String period = pDetail.getAccountingDate().toString().substring(0, 4);

            // The sequence is drawn first because obtainNumberDocument builds the document number
            // from it together with type, branch and work point.
            sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument, period, user);
            numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch, pointJob);
        }

        // Obtener el numero de documento de pagos si es tipo CP
        if (typeDocumentpay.compareTo("CP") == 0) {
            String period = pDetail.getAccountingDate().toString().substring(0, 4);

            sequencepayment = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch,
                    typeDocumentpay, period, user);
            numberDocumentpayment = ItemsHelper.getInstance().obtainNumberDocument(sequencepayment, typeDocumentpay,
                    branch, pointJob);
        }
        // Pagos
        String period = pDetail.getAccountingDate().toString().substring(0, 4);
        // The payment header, its lines and the credit note header all share these observations.
        String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES_NC").getStringValue();
        Integer secuencia = 1;
        String ccuenta_proveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
        String numerodocumento_solpag = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_SOLPAG").getStringValue();
        String cperiodo_solpag = pDetail.findFieldByNameCreate("CPERIODO_SOLPAG").getStringValue();
        // valordevolucion and totalgeneral read the same TOTALGENERAL field; valordevolucion is
        // used up by the installment loop, while totalgeneral keeps the untouched amount for the
        // credit note header.
        BigDecimal valordevolucion = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByNameCreate("TOTALGENERAL").getValue(), BigDecimal.class);
        BigDecimal totalgeneral = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByNameCreate("TOTALGENERAL").getValue(), BigDecimal.class);
        BigDecimal tottarifaiva = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByNameCreate("TOTTARIFAIVA").getValue(), BigDecimal.class);
        BigDecimal iva = (BigDecimal) BeanManager.convertObject(pDetail.findFieldByNameCreate("IVA").getValue(), BigDecimal.class);
        // Installments come from the payment request named in the input (NUMERODOCUMENTO_SOLPAG,
        // CPERIODO_SOLPAG), not from the documents numbered above.
        List<TdPaymentReq> lstCuotas = obtainQuotas(numerodocumento_solpag, company, cperiodo_solpag);

        // The header is written before any line and records the whole amount, because
        // valordevolucion has not yet been reduced at this point.
        tcPagos(company, numberDocumentpayment, period, branch, pointJob, sequencepayment, typeDocumentpay, ccuenta_proveedor, user, observaciones, valordevolucion);
        for (TdPaymentReq tdquotapayment : lstCuotas) {
            BigDecimal totalcuota = BigDecimal.ZERO;
            BigDecimal saldocuota = tdquotapayment.getSaldocuota();
            BigDecimal valorcuota = tdquotapayment.getValorcuota();
            TdPayments tdpagos=null;
            //Si hay saldo mayor a esta cuota,entonces de lo que debo pagar que se pague todo a esa cuota
            if (valordevolucion.compareTo(saldocuota) >= 0) {
                TdPaymentsKey tdpagosKey = new TdPaymentsKey(company, numberDocumentpayment, period, secuencia,
                        cperiodo_solpag, numerodocumento_solpag, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                tdpagos = new TdPayments(tdpagosKey, ApplicationDates.getDBTimestamp());
                tdpagos.setValor(saldocuota);

                //En esta cuota toda la cuota fue pagada
                tdquotapayment.setSaldocuota(BigDecimal.ZERO);
                // On full settlement the paid amount is set to the installment's full value, not
                // added to what was already paid.
                tdquotapayment.setPagadocuota(valorcuota);

                //El valor a pagar debe restarse por la cuota pagada
                valordevolucion = valordevolucion.subtract(saldocuota);
                // secuencia rises only when a line is written, so payment lines are numbered 1, 2,
                // 3 with no gaps.
                secuencia++;
                Helper.save(tdpagos);
                Helper.update(tdquotapayment);
                // Skips the partial branch, because this installment is already settled.
                continue;
            }
            //En cambio si lo que hay pagar es menor a esta cuota,entonces pague todo lo que hay pagar en esta cuota
            if (valordevolucion.compareTo(BigDecimal.ZERO) != 0) {
                TdPaymentsKey tdpagosKey = new TdPaymentsKey(company, numberDocumentpayment, period, secuencia,
                        cperiodo_solpag, numerodocumento_solpag, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                tdpagos = new TdPayments(tdpagosKey, ApplicationDates.getDBTimestamp());
                tdpagos.setValor(valordevolucion);

                //En esta cuota todo el valor a pagar debe restarse por el saldo de la cuota
                totalcuota = saldocuota.subtract(valordevolucion);
                tdquotapayment.setSaldocuota(totalcuota);
                tdquotapayment.setPagadocuota(tdquotapayment.getPagadocuota().add(valordevolucion));
                // Zeroing here makes every later installment fall through both branches.
                valordevolucion = BigDecimal.ZERO;
                secuencia++;
                Helper.save(tdpagos);
                Helper.update(tdquotapayment);
            }
        }
        // TC CreditNote
        tcCreditNote(company, numberDocument, period, branch, pointJob, typeDocument,
                sequence, numerodocumento_solpag, cperiodo_solpag, user,
                tottarifaiva, iva,
                totalgeneral, observaciones,BigDecimal.ZERO);

        // The detail rows reuse the credit note number and period just written to the header; the
        // header call above passes zero as the ICE total.
        tdCreditNote(pDetail, company, numberDocument, period);

        // If the document type was not AS or CP, the matching output is the empty string.
        pDetail.findFieldByNameCreate("NUMERODOCUMENTO_AS").setValue(numberDocument);
        pDetail.findFieldByNameCreate("NUMERODOCUMENTOPAGO").setValue(numberDocumentpayment);
        return pDetail;
    }

    /**
     * Reversal performs no database changes and returns the input as is.
     */
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

    /**
     * Writes an id row and a versioned payment row that share company, number and period. The
     * versioned row gets the default expiry, class PAGO and NORMAL status, and both its date
     * arguments take the current database date. saveOrUpdate is used here, unlike the plain save
     * used for the credit note rows.
     */
    private void tcPagos(Integer company, String numberDocument, String period, Integer branch, String pointJob, Long sequence, String typeDocument, String ccuenta_proveedor, String user, String observaciones, BigDecimal valorCobro) throws Exception {

        TcPaymentsidKey tcPagosKeyid = new TcPaymentsidKey(company, numberDocument, period);
        TcPaymentsid tcPagosid = new TcPaymentsid(tcPagosKeyid, branch, pointJob, sequence);
        TcPaymentsKey tcPagosKey = new TcPaymentsKey(company, numberDocument, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TcPayments tcPagos = new TcPayments(tcPagosKey, branch, pointJob, typeDocument, sequence,
                ccuenta_proveedor, ApplicationDates.getDBDate(), ApplicationDates.getDBDate(), ApplicationDates.getDBTimestamp(), user);

        tcPagos.setClase("PAGO");
        tcPagos.setObservaciones(observaciones);
        tcPagos.setValorpago(valorCobro);

        tcPagos.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
        Helper.saveOrUpdate(tcPagosid);
        Helper.saveOrUpdate(tcPagos);
    }

    /**
     * Writes the credit note id row and its versioned header, linked to the paid request through
     * its document number and period. It stores the IVA base, IVA, ICE base and general total as
     * given, with NORMAL status and class PAGO.
     */
    private void tcCreditNote(Integer company,String numerodocumento,String periodo,Integer sucursal,String puntotrabajo,String ctipodocumentoinventario,
                                Long secuencia,String numerodocumento_solpag,String cperiodo_solpag,String user,BigDecimal tottarifaiva,BigDecimal iva,
                                BigDecimal totalgeneral,String observaciones,BigDecimal tottarifaice) throws Exception {
        TcNCProidKey tcncproidkey = new TcNCProidKey(company, numerodocumento, periodo);
        TcNCProid tcncproid = new TcNCProid(tcncproidkey, sucursal, puntotrabajo, ctipodocumentoinventario, secuencia);

        TcNCProKey tcncprokey = new TcNCProKey(company, numerodocumento, periodo, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        TcNCPro tcncpro = new TcNCPro(tcncprokey, sucursal, puntotrabajo,
                                           InventoryStatusType.NORMAL.getStatus(), ctipodocumentoinventario, secuencia, numerodocumento_solpag, cperiodo_solpag,
                                           user, ApplicationDates.getDBDate(), tottarifaiva, tottarifaice, iva, totalgeneral, "", ApplicationDates.getDBTimestamp());
        tcncpro.setClase("PAGO");
        tcncpro.setObservaciones(observaciones);
        Helper.save(tcncproid);
        Helper.save(tcncpro);
    }

    /**
     * Reads the TDNOTACREDITOPROVEEDOR table from the input and saves one detail row per record,
     * keyed by company, period, note number and the record's CCUENTA.
     */
    private void tdCreditNote(Detail pDetail,Integer company,String numerodocumento, String periodo) throws Exception {
        Table tablaDetalleTransaccion = pDetail.findTableByName("TDNOTACREDITOPROVEEDOR");
        TdNCProKey tdncprokey;
        TdNCPro tdncpro;

        for (Record tablaDetalleTransaccionrecord : tablaDetalleTransaccion.getRecords()) {
            String ccuenta = (String) BeanManager.convertObject(tablaDetalleTransaccionrecord.findFieldByNameCreate("CCUENTA").getValue(), String.class);
            BigDecimal cantidad = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord.findFieldByNameCreate("CANTIDAD").getValue(), BigDecimal.class);
            BigDecimal total = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord.findFieldByNameCreate("TOTAL").getValue(), BigDecimal.class);
            BigDecimal preciounitario = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord.findFieldByNameCreate("PRECIOUNITARIO").getValue(), BigDecimal.class);
            BigDecimal tarifaiva = (BigDecimal) BeanManager.convertObject(tablaDetalleTransaccionrecord.findFieldByNameCreate("TOTTARIFAIVA").getValue(), BigDecimal.class);

            // The key takes the period before the document number, in the reverse order of the
            // header keys.
            tdncprokey = new TdNCProKey(company, periodo,
                                              numerodocumento, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            // The constructor's three zero amounts are placeholders; the setters below overwrite
            // them with the record's quantity, unit price, IVA base and total.
            tdncpro = new TdNCPro(tdncprokey, ApplicationDates.getDBTimestamp(),
                    BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO);
            tdncpro.setCantidad(cantidad);
            tdncpro.setPreciounitario(preciounitario);
            tdncpro.setTottarifaiva(tarifaiva);
            tdncpro.setTotal(total);
            Helper.save(tdncpro);
        }
    }

    /**
     * Returns a raw List that executeNormal assigns to a List of TdPaymentReq, relying on the
     * query selecting only that entity.
     */
    private List obtainQuotas(String numdocumento, Integer compania, String periodo) {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_OBTAINQUOTAS);
        utilhb.setString("vnumdocumento", numdocumento);
        utilhb.setInteger("vcompania", compania);
        utilhb.setString("vperiodo", periodo);
        // Binding the default expiry timestamp restricts results to the current version of each
        // installment row.
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        return utilhb.getList();
    }
}
