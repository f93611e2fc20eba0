/*
 * For each record of the TFINANCIAL table, derives a payment request's document status and writes
 * it, with the accounting reception timestamp, onto the request header stored under the default
 * expiry timestamp. The status comes from the record's ESTADO and FORMAPAGO, from whether the
 * summed IVA and source retentions are nonzero (obtainRetentionValues), and from how many detail
 * lines carry an item type flagged as affecting inventory (obtainCountaffectsInventory). Every
 * query helper binds the same four values: company, document number, period and the default expiry
 * timestamp as fhasta.
 */
package com.torravio.purchases.validate;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.hibernate.ScrollableResults;

/**
 * Clase destinada a verificar si una solicitud de pago genera retencion
 *
 */
public class ValidateGeneratesRetention extends MaintenanceCommand {

    /**
     * Counts the request's detail lines whose account matches an inventory count row whose item
     * type has afectainventario '1'; all three tables are filtered to current rows whose fhasta
     * equals the bound default expiry timestamp.
     */
    private static final String HQL_ITEMAFFECTS_INVENTORY = "select count(*) from com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReq sp, com.torravio.hb.persistence.inventory.couIn.TcountInve i, com.torravio.hb.persistence.inventory.typeI.TtypesItem t where sp.pk.cpersona_compania = :vcpersona_compania and sp.pk.cpersona_compania = i.pk.cpersona_compania and sp.pk.cpersona_compania = t.pk.cpersona_compania and sp.pk.numerodocumento = :vnumerodocumento and sp.pk.cperiodo = :vcperiodo and sp.pk.ccuenta = i.pk.ccuenta and i.ctipoitem = t.pk.ctipoitem and t.afectainventario = '1' and sp.pk.fhasta = :vfhasta and i.pk.fhasta = :vfhasta and t.pk.fhasta = :vfhasta";
    //CONSULTA PARA OBTENER LOS VALORES DE RETENCION DE LA SOLICITUD DE PAGO
    private static final String HQL_GENERATES_RETENTION = "select r.pk.numerodocumento, SUM(r.valoretencioniva),  SUM(r.valoretencionfuente)  from com.torravio.hb.persistence.inventory.sRePa.Tretpaym r where r.pk.cpersona_compania = :vcpersona_compania and r.pk.numerodocumento = :vnumerodocumento and r.pk.cperiodo = :vcperiodo and r.pk.fhasta = :vfhasta GROUP BY r.pk.numerodocumento ";
    /**
     * Counts the request's detail lines that still have cantidad_pendiente above zero, using the
     * same company, document, period and fhasta filters.
     */
    private static final String HQL_PENDING_QUANTITY = " select count(*)  from com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReq sp  where sp.pk.cpersona_compania = :vcpersona_compania  and sp.pk.numerodocumento = :vnumerodocumento  and sp.pk.cperiodo = :vcperiodo  and sp.pk.fhasta = :vfhasta  and sp.cantidad_pendiente > 0 ";

    /**
     * constructor
     */
    public ValidateGeneratesRetention() {
    }

    /**
     * execucion normal
     */
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        // Reassigned for each record that passes the null check, so the value written is always
        // the one derived for that record.
        String cestatusdocumento = "";
        Integer company = pDetail.getCompany();
        String subsistema = pDetail.getSubsystem();
        String ctransaccion = pDetail.getTransaction();

        Table financial = pDetail.findTableByName("TFINANCIAL");
        // Read once from the detail and applied to every request header updated in the loop.
        Timestamp frecepcionContabilidad = pDetail.findFieldByNameCreate("FECHACONTABILIDAD").getRealTimestampValue();

        for (Record rec : financial.getRecords()) {
            String numerodocumento = rec.findFieldByName("NUMERODOCUMENTO_SP").getStringValue();
            String cperiodo = rec.findFieldByName("CPERIODO_SP").getStringValue();
            String estado = rec.findFieldByName("ESTADO").getStringValue();
            // FORMAPAGO and ESTADOLIQUIDACION may be null; every comparison below puts the literal
            // first, so a null value just fails each match.
            String estadoliquidacion = (String) rec.findFieldByNameCreate("ESTADOLIQUIDACION").getValue();
            String formapago = (String) rec.findFieldByNameCreate("FORMAPAGO").getValue();

            // Records missing company, document, period or state are skipped: no query runs and no
            // header is touched.
            if (company != null && numerodocumento != null && cperiodo != null && estado != null) {

                // Both queries run for every qualifying record; retencion is false only when both
                // summed retention amounts are null or zero.
                Boolean retencion = this.obtainRetentionValues(company, numerodocumento, cperiodo);
                Long count = this.obtainCountaffectsInventory(company, numerodocumento, cperiodo);

                // Trace: estado "002" with formapago "05" gives PAYMENTCONFIRMED whatever the
                // retentions; "002", "04", no retention and count 0 gives PAYMENTCONFIRMED; the
                // same with count 3 gives RETENTIONISSUED; any nonzero retention gives APPROVED;
                // any estado other than "002" gives DENIED.
                if ("002".equals(estado)) {
                    if ("05".equals(formapago)) {
                        cestatusdocumento = InventoryStatusType.PAYMENTCONFIRMED.getStatus();
                    } else {
                        // obtainRetentionValues always returns true or false, never null, so this
                        // unboxing comparison is well defined.
                        if (retencion == false) {
                            if (count > 0) {
                                cestatusdocumento = InventoryStatusType.RETENTIONISSUED.getStatus();
                            } else {
                                // Form "06" confirms payment only when estadoliquidacion is "0";
                                // any other form, such as "01", falls through to APPROVED.
                                if ("04".equals(formapago) || ("06".equals(formapago) && "0".equals(estadoliquidacion))) {
                                    cestatusdocumento = InventoryStatusType.PAYMENTCONFIRMED.getStatus();
                                } else {
                                    cestatusdocumento = InventoryStatusType.APPROVED.getStatus();
                                }
                            }

                        } else { //VALOR ES RECUPERADO DE RETENCIONES SOBRE PAGOS
                            cestatusdocumento = InventoryStatusType.APPROVED.getStatus();
                        }
                    }
                } else {
                    cestatusdocumento = InventoryStatusType.DENIED.getStatus();
                }
                //Modificar el estatus del documento de la solicitud de pago y tambien la fecha de recepcion de contabilidad
                TcsolPayReqKey tcsolicitudPagoKey = new TcsolPayReqKey(company, numerodocumento, cperiodo,
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                // Only the current header version (fhasta equal to the default expiry timestamp)
                // is read; when none exists the record is passed over without error.
                TcsolPayReq tcsolicitudPago = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, tcsolicitudPagoKey);

                if (tcsolicitudPago != null) {
                    tcsolicitudPago.setCestatusdocumento(cestatusdocumento);
                    // Only for subsystem "25" with transaction "3073" is the payment type forced
                    // to "01"; otherwise tipopago keeps its stored value.
                    if (subsistema.equals("25") && ctransaccion.equals("3073")) {
                        tcsolicitudPago.setTipopago("01");
                    }
                    tcsolicitudPago.setFrecepcioncontabilidad(frecepcionContabilidad);
                    Helper.update(tcsolicitudPago);
                }
            }
        }
        return pDetail;
    }

    /**
     * Turns a null query result into 0, so callers can test count > 0 without a null check.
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
     * Same parameter binding and null-to-zero handling as obtainCountaffectsInventory, applied to
     * the pending-quantity count.
     */
    public Long obtainCountPendingQuantity(Integer company, String numerodocumento, String cperiodo) {
        UtilHB utilhb = new UtilHB(
                HQL_PENDING_QUANTITY);
        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString("vnumerodocumento", numerodocumento);
        utilhb.setString("vcperiodo", cperiodo);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        Long count = (Long) utilhb.getObject();
        return count == null ? 0 : count;
    }

    /**
     * Starts at true and switches to false only when both sums are null or zero; e.g. IVA 0.00
     * with source 12.50 stays true, and no grouped row at all leaves both null and returns false.
     */
    public Boolean obtainRetentionValues(Integer company, String numerodocumento, String cperiodo) {
        BigDecimal svaloretencioniva = null;
        BigDecimal svaloretencfuente = null;
        Boolean retencion = true;
        UtilHB utilhb = new UtilHB(
                HQL_GENERATES_RETENTION);

        utilhb.setInteger("vcpersona_compania", company);
        utilhb.setString("vnumerodocumento", numerodocumento);
        utilhb.setString("vcperiodo", cperiodo);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // The query filters on one document number and groups by it, so at most one row comes back
        // and only the first is read.
        ScrollableResults scroll = utilhb.getScroll();
        if (scroll.next()) {
            // Columns 1 and 2 hold the IVA and source sums; column 0 is the grouped document
            // number and is not used.
            svaloretencioniva = (BigDecimal) BeanManager.convertObject(scroll.get()[1], BigDecimal.class);
            svaloretencfuente = (BigDecimal) BeanManager.convertObject(scroll.get()[2], BigDecimal.class);
        }
        scroll.close();

        //VALIDAR QUE EL VALOR DE LA RETENCION SEA MAYOR A 0
        if ((svaloretencioniva == null || svaloretencioniva.compareTo(BigDecimal.ZERO) == 0)
                && (svaloretencfuente == null || svaloretencfuente.compareTo(BigDecimal.ZERO) == 0)) {
            retencion = false;
        }

        return retencion;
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
