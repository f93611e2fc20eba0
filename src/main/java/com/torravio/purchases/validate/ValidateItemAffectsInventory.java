/*
 * Updates a payment request's document status after its retentions are recorded. When MASIVA is
 * "1", it adds this transaction's IVA and source retention values to the amount paid on
 * installment 1, recomputes that installment's balance, and compares the new paid amount with the
 * total retentions: reaching them hands off to changeEstatusSolicitude, falling short sets the
 * header to APPROVED. Any other MASIVA value goes straight to changeEstatusSolicitude, which picks
 * RECEIVED, RETENTIONISSUED or PAYMENTCONFIRMED from the inventory-item count and the payment
 * form.
 */
package com.torravio.purchases.validate;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReqKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 * Valida que un item seleecionado afecte o no inventario
 *
 */
public class ValidateItemAffectsInventory extends MaintenanceCommand {

    /**
     * Counts detail lines whose account matches an inventory count row with an item type marked
     * afectainventario '1', restricted to current rows whose fhasta equals the default expiry
     * timestamp in all three tables.
     */
    private static final String HQL_ITEMAFFECTS_INVENTORY = "select count(*) from com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReq sp, com.torravio.hb.persistence.inventory.couIn.TcountInve i, com.torravio.hb.persistence.inventory.typeI.TtypesItem t where sp.pk.cpersona_compania = :vcpersona_compania and sp.pk.cpersona_compania = i.pk.cpersona_compania and sp.pk.cpersona_compania = t.pk.cpersona_compania and sp.pk.numerodocumento = :vnumerodocumento and sp.pk.cperiodo = :vcperiodo and sp.pk.ccuenta = i.pk.ccuenta and i.ctipoitem = t.pk.ctipoitem and t.afectainventario = '1' and sp.pk.fhasta = :vfhasta and i.pk.fhasta = :vfhasta and t.pk.fhasta = :vfhasta";

    /**
     * constructor
     */
    public ValidateItemAffectsInventory() {
    }

    /**
     * execucion normal
     */
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        Integer company = pDetail.getCompany();
        String numerodocumento = pDetail.findFieldByName("NUMERODOCUMENTO_SP").getStringValue();
        String cperiodo = pDetail.findFieldByName("CPERIODO_SP").getStringValue();
        // Passed unchanged to changeEstatusSolicitude, where forms "04", "05" and "06" force
        // PAYMENTCONFIRMED.
        String formapago = (String) pDetail.findFieldByNameCreate("FORMAPAGO").getValue();
        String estadoliquidacion = (String) pDetail.findFieldByNameCreate("ESTADOLIQUIDACION").getValue();

        String masiva = pDetail.findFieldByNameCreate("MASIVA").getStringValue();

        // Only the exact string "1" selects the mass path; any other value, or none, takes the
        // direct status change.
        if ("1".equals(masiva)) {
            BigDecimal totalRetencionIva = pDetail.findFieldByNameCreate("TOTALRETENCIONIVA").getBigDecimalValue();
            BigDecimal totalRetencionFuente = pDetail.findFieldByNameCreate("TOTALRETENCIONFUENTE").getBigDecimalValue();

            BigDecimal valorRetencionIva = pDetail.findFieldByNameCreate("VALORETENCIONIVA").getBigDecimalValue();
            BigDecimal valorRetencionFuente = pDetail.findFieldByNameCreate("VALORETENCIONFUENTE").getBigDecimalValue();
            //SE RECUPERA LA CUOTA SE LA 1
            Integer cuota = 1;
            // Only installment number 1 of the current version is read and updated.
            TdPaymentReqKey tdsolicitudpcuotaskey = new TdPaymentReqKey(company, numerodocumento, cperiodo, cuota, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TdPaymentReq tdsolicitudpcuotas = (TdPaymentReq) Helper.getBean(TdPaymentReq.class, tdsolicitudpcuotaskey);

            BigDecimal pagadoCuota = tdsolicitudpcuotas.getPagadocuota();
            BigDecimal valorCuota = tdsolicitudpcuotas.getValorcuota();

            // Example: paid 100 plus IVA retention 12 plus source retention 10 gives 122; with a
            // valorcuota of 500 the stored balance becomes 378.
            BigDecimal pagoRetenciones = pagadoCuota.add(valorRetencionIva).add(valorRetencionFuente);

            tdsolicitudpcuotas.setPagadocuota(pagoRetenciones);
            tdsolicitudpcuotas.setSaldocuota(valorCuota.subtract(pagoRetenciones));
            // The installment is saved before the status decision, so it carries the added
            // retentions whichever branch follows.
            Helper.update(tdsolicitudpcuotas);

            BigDecimal totalRetenciones = totalRetencionIva.add(totalRetencionFuente);

            // The two checks together mean the new paid amount is equal to or greater than the
            // totals; e.g. 122 against totals of 122 changes the status, while 122 against 150
            // sets APPROVED.
            if (pagoRetenciones.compareTo(totalRetenciones) == 0 || pagoRetenciones.compareTo(totalRetenciones) == 1) {
                this.changeEstatusSolicitude(company, numerodocumento, cperiodo, formapago);
            } else {
                //COLOCAR EN ESTADO APROBADO
                TcsolPayReqKey tcsolicitudPagoKey = new TcsolPayReqKey(company, numerodocumento, cperiodo,
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                // If the header is absent, its status stays as it was even though the installment
                // has already been updated.
                TcsolPayReq tcsolicitudPago = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, tcsolicitudPagoKey);

                if (tcsolicitudPago != null) {
                    String cestatusdocumento = InventoryStatusType.APPROVED.getStatus();
                    tcsolicitudPago.setCestatusdocumento(cestatusdocumento);
                    Helper.update(tcsolicitudPago);
                }
            }
        } else {
            this.changeEstatusSolicitude(company, numerodocumento, cperiodo, formapago);
        }
        return pDetail;
    }

    /**
     * Turns a null query result into 0, so changeEstatusSolicitude can compare with > 0 directly.
     */
    public Long obtainCountaffectsInventory(Integer company, String numerodocumento, String cperiodo) {
        UtilHB utilhb = new UtilHB(
                HQL_ITEMAFFECTS_INVENTORY);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString("vnumerodocumento", numerodocumento);
        utilhb.setString("vcperiodo", cperiodo);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Long count = (Long) utilhb.getObject();
        return count == null ? 0 : count;
    }

    /**
     * With any key value null nothing is read or written; otherwise the status starts at RECEIVED
     * and may be overridden twice below.
     */
    public void changeEstatusSolicitude(Integer company, String numerodocumento, String cperiodo, String formapago) throws Exception {
        if (company != null && numerodocumento != null && cperiodo != null) {

            String cestatusdocumento = InventoryStatusType.RECEIVED.getStatus();

            Long count = this.obtainCountaffectsInventory(company, numerodocumento, cperiodo);
            if (count > 0) {
                cestatusdocumento = InventoryStatusType.RETENTIONISSUED.getStatus();
            }

            // The payment-form check runs last and therefore wins: count 2 with form "05" gives
            // PAYMENTCONFIRMED, count 2 with form "01" gives RETENTIONISSUED, count 0 with a null
            // form stays RECEIVED.
            if ("04".equals(formapago) || "05".equals(formapago) || "06".equals(formapago)) {
                cestatusdocumento = InventoryStatusType.PAYMENTCONFIRMED.getStatus();
            }

            TcsolPayReqKey tcsolicitudPagoKey = new TcsolPayReqKey(company, numerodocumento, cperiodo,
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            // Only the current header version is updated; when none exists the status is dropped
            // without error.
            TcsolPayReq tcsolicitudPago = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, tcsolicitudPagoKey);

            if (tcsolicitudPago != null) {
                tcsolicitudPago.setCestatusdocumento(cestatusdocumento);

                Helper.update(tcsolicitudPago);
            }
        }
    }

    /**
     * reverse
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        // Reverse changes nothing and hands back the detail as received.
        return pDetail;
    }
}
