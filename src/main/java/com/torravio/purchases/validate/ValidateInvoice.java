/*
 * Rejects an invoice when a payment request of the same company already carries the same supplier
 * account, billing document type and number, establishment and emission point. executeNormal reads
 * these fields from the detail and passes them, with the annulled and denied status codes, to
 * obtainNumberSolicitud. A non-null document number from that query raises error FIT074.
 */
package com.torravio.purchases.validate;

import com.torravio.common.ApplicationDates;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class ValidateInvoice extends MaintenanceCommand {

    /**
     * Requests in the two excluded statuses do not count, so an invoice linked only to annulled or
     * denied requests can be entered again; only current rows whose fhasta equals the default
     * expiry timestamp are matched.
     */
    private static final String HQL_PROVEEDOR = "select s.pk.numerodocumento from com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq s where"
            + " s.ccuenta_proveedor= :vccuenta_proveedor and s.ctipodocumentofacturacion= :vtipodocumentofacturacion and s.numerodocumentofacturacion= :vnumerodocumentofacturacion and"
            + " s.numeroestablecimiento= :vnumeroestablecimiento and s.numeropuntoemision= :vnumeropuntoemision and s.cestatusdocumento not in  (:vestadodocumentoa,:vestadodocumenton) and"
            + " s.pk.cpersona_compania= :vcompany and s.pk.fhasta = :vfhasta ";

    /**
     * constructor
     */
    public ValidateInvoice() {
    }

    /**
     * execucion normal
     */
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        Integer company = pDetail.getCompany();
        String ccuenta_proveedor = pDetail.findFieldByName("CCUENTA_PROVEEDOR").getStringValue();
        String tipodocumentofacturacion = pDetail.findFieldByName("CTIPODOCUMENTOFACTURACION").getStringValue();
        String numerodocumentofacturacion = pDetail.findFieldByName("NUMERODOCUMENTOFACTURACION").getStringValue();
        String numeroestablecimiento = pDetail.findFieldByName("NUMEROESTABLECIMIENTO").getStringValue();
        String numeropuntoemision = pDetail.findFieldByName("NUMEROPUNTOEMISION").getStringValue();

        // These two codes fill the NOT IN list of the query through vestadodocumentoa and
        // vestadodocumenton.
        String estadodocumentoAnulado = InventoryStatusType.ANNULLED.getStatus();
        String estadodocumentoNegado = InventoryStatusType.DENIED.getStatus();
        String numerodocumento = this.obtainNumberSolicitud(company, ccuenta_proveedor, tipodocumentofacturacion, numerodocumentofacturacion, numeroestablecimiento, numeropuntoemision, estadodocumentoAnulado, estadodocumentoNegado);
        // A non-null number means another active request already uses this invoice; the exception
        // propagates before the detail is returned.
        if (numerodocumento != null) {
            throw new TorravioException("FIT074", "LA FACTURA INGRESADA YA EXISTE ", new Object[]{});

        }
        return pDetail;
    }

    /**
     * Binds all nine named parameters of HQL_PROVEEDOR and returns the single selected value cast
     * to String; executeNormal treats null as no duplicate.
     */
    private String obtainNumberSolicitud(Integer company, String ccuenta_proveedor, String tipodocumentofacturacion, String numerodocumentofacturacion, String numeroestablecimiento, String numeropuntoemision, String estadodocumentoAnulado, String estadodocumentoNegado) {
        // Uses the no-argument constructor, so the sentence is set here before any parameter is
        // bound.
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_PROVEEDOR);
        utilhb.setInteger("vcompany", company);
        utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilhb.setString("vccuenta_proveedor", ccuenta_proveedor);
        utilhb.setString("vtipodocumentofacturacion", tipodocumentofacturacion);
        utilhb.setString("vnumerodocumentofacturacion", numerodocumentofacturacion);
        utilhb.setString("vnumeroestablecimiento", numeroestablecimiento);
        utilhb.setString("vnumeropuntoemision", numeropuntoemision);
        utilhb.setString("vestadodocumentoa", estadodocumentoAnulado);
        utilhb.setString("vestadodocumenton", estadodocumentoNegado);
        return (String) utilhb.getObject();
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
