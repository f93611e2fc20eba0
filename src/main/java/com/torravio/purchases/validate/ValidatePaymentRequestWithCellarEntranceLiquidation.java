/*
 * Follows a link from a payment request to its cellar transaction. It loads the current request
 * header from NUMERODOCUMENTO_SOLPAG and CPERIODO_SOLPAG, reads its provision flag, status and
 * linked cellar entry document and period, and when all conditions hold sets the current cellar
 * transaction's status to NORMAL. Each lookup uses the company and the default expiry timestamp,
 * and a missing value or row at any step ends the command without a change.
 */
package com.torravio.purchases.validate;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.trcel.Tctranscellar;
import com.torravio.hb.persistence.inventory.trcel.TctranscellarKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

/**
 * Devuelve a estado normal la transaccion de bodega ligada a una solicitud de
 * pago con provision que se encuentra anulada o negada
 */
public class ValidatePaymentRequestWithCellarEntranceLiquidation extends
        MaintenanceCommand {

    /**
     * constructor
     */
    public ValidatePaymentRequestWithCellarEntranceLiquidation() {
    }

    /**
     * execucion normal
     */
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        Integer company=pDetail.getCompany();
        String numerodocumento_solpag=pDetail.findFieldByNameCreate("NUMERODOCUMENTO_SOLPAG").getStringValue();
        String cperiodo_solpag=pDetail.findFieldByNameCreate("CPERIODO_SOLPAG").getStringValue();
        // Any missing key skips the whole check and returns the detail untouched.
        if(company!=null && numerodocumento_solpag!=null && cperiodo_solpag!=null){
            TcsolPayReqKey tcsolicitudPagoKey = new TcsolPayReqKey(
                    company, numerodocumento_solpag, cperiodo_solpag,
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            TcsolPayReq tcsolicitudPago = (TcsolPayReq) Helper.getBean(TcsolPayReq.class,
                    tcsolicitudPagoKey);
            if(tcsolicitudPago!=null){
                String estado_solpag= tcsolicitudPago.getCestatusdocumento();
                // The cellar entry document number and period stored on the request header form
                // the key of the linked cellar transaction.
                String numerodocumento_LB=tcsolicitudPago.getNumerodocumento_ingbodega();
                String cperiodo_LB=tcsolicitudPago.getCperiodo_ingbodega();
                String provision=tcsolicitudPago.getProvision();

                // Only requests whose provision flag is exactly "1" are considered; any other
                // value, including null, leaves the cellar transaction as it is.
                if("1".equals(provision)){
                    // The cellar transaction is reset only when the request is in ANNULLED or
                    // DENIED status.
                    if(estado_solpag.equals(InventoryStatusType.ANNULLED.getStatus())|| estado_solpag.equals(InventoryStatusType.DENIED.getStatus())){
                        if(numerodocumento_LB!=null && cperiodo_LB!=null){
                            String cestatusdocumento="";
                            // Looks up the current row with fhasta equal to the default expiry
                            // timestamp, under the same company as the request.
                            TctranscellarKey tctransaccionBodegaLiqKey = new TctranscellarKey(  company, numerodocumento_LB, cperiodo_LB,
                                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                            Tctranscellar tctransaccionBodegaLiq = (Tctranscellar) Helper.getBean(
                                    Tctranscellar.class, tctransaccionBodegaLiqKey);

                            // When the cellar transaction is absent nothing is written; the
                            // payment request itself is never modified here.
                            if(tctransaccionBodegaLiq!=null){
                                cestatusdocumento =InventoryStatusType.NORMAL.getStatus();
                                tctransaccionBodegaLiq.setCestatusdocumento(cestatusdocumento);
                                Helper.update(tctransaccionBodegaLiq);
                            }
                        }
                    }
                }
            }
        }
        return pDetail;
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
