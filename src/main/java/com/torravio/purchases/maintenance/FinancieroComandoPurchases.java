/*
 * Posts a payment request line by line. For each TDSOLICITUDPAGO row it adds items for the line's
 * TOTAL and for a VAT figure computed from quantity, price and discount. Each amount goes once
 * against the line's account and once against the supplier account. It then adds VAT and
 * income-tax withholding items from every TDSOLICITUDPAGORETENCION row with the same record
 * number. Each line is sent to FinancialTransaction as its own request, and the shared request
 * object is cleared afterwards.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class FinancieroComandoPurchases extends MaintenanceCommand {

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {

        Table tdsolicitudpago = pDetail.findTableByName("TDSOLICITUDPAGO");
        Table tdsolicitudpagoretencion = pDetail.findTableByName("TDSOLICITUDPAGORETENCION");
        Table dataCed = pDetail.findTableByName("TCSOLICITUDPAGO");
        
        // The supplier account comes from the last TCSOLICITUDPAGO record. If that table has no
        // records it stays empty, and the supplier-side items carry "".
        String cedula="";
        for (Record regCed : dataCed.getRecords()) {
        cedula= regCed.findFieldByName("CCUENTA_PROVEEDOR").getStringValue(); 
        }
        
        FinancialRequest finacialrq = pDetail.toFinancialRequest();
        
        String moneda = PropertiesHandler
                .getConfig("financial")
                .getString("localCurrency");

        // The rubros are fixed pairs. The line-account item uses the odd number and the supplier
        // item the next even one: 1/2 total, 3/4 VAT, 5/6 VAT withholding, 7/8 income-tax
        // withholding.
        Integer numRubroA = 1;
        Integer numRubroA2 = 2;
        
        Integer numRubroB = 3;
        Integer numRubroB2 = 4;
        
        Integer numRubroC = 5;
        Integer numRubroC2 = 6;
        
        Integer numRubroD = 7;
        Integer numRubroD2 = 8;
        
        Integer subCuenta = 0;
        
        for (Record registro : tdsolicitudpago.getRecords()) {
            
            // CANTIDAD, PRECIOUNITARIO and DESCUENTO must all be non-null, or this arithmetic
            // throws NullPointerException. precio and subtotal only feed iva, while the total
            // items use the row's own TOTAL field.
            BigDecimal precio = registro.findFieldByName("CANTIDAD").getBigDecimalValue().multiply(registro.findFieldByName("PRECIOUNITARIO").getBigDecimalValue());
            BigDecimal subtotal = precio.subtract(registro.findFieldByName("DESCUENTO").getBigDecimalValue());                       
            // iva is subtotal times 0.12. For example, 3 × 10.00 − 5.00 = 25.00 gives 3.0000; the
            // scale grows to 4 from the multiplication.
            BigDecimal iva = subtotal.multiply(new BigDecimal("0.12"));
           
            String ccuenta = registro.findFieldByName("CCUENTA").getStringValue();

            ItemRequest rubro1 = new ItemRequest(numRubroA, pDetail.getCompany(), ccuenta, subCuenta, registro.findFieldByName("TOTAL").getBigDecimalValue(), moneda);
            finacialrq.addItem(rubro1);

            ItemRequest rubro2 = new ItemRequest(numRubroA2, pDetail.getCompany(), cedula, subCuenta, registro.findFieldByName("TOTAL").getBigDecimalValue(), moneda);
            finacialrq.addItem(rubro2);
            
            ItemRequest rubro3 = new ItemRequest(numRubroB, pDetail.getCompany(), ccuenta, subCuenta, iva, moneda);
            finacialrq.addItem(rubro3);

            ItemRequest rubro4 = new ItemRequest(numRubroB2, pDetail.getCompany(), cedula,subCuenta, iva, moneda);
            finacialrq.addItem(rubro4);
            
            // Each withholding row with the same record number adds four items, so two matches add
            // eight. A line with no match posts only its four base items.
            for (Record registroRetencion : tdsolicitudpagoretencion.getRecords()) {
          
            if (registro.getNumber().compareTo(registroRetencion.getNumber())==0){

            ItemRequest rubro5 = new ItemRequest(numRubroC, pDetail.getCompany(), ccuenta, subCuenta, registroRetencion.findFieldByName("VALORETENCIONIVA").getBigDecimalValue(), moneda);
            finacialrq.addItem(rubro5);

            ItemRequest rubro6 = new ItemRequest(numRubroC2, pDetail.getCompany(), cedula,subCuenta, registroRetencion.findFieldByName("VALORETENCIONIVA").getBigDecimalValue(), moneda);
            finacialrq.addItem(rubro6);
            
            ItemRequest rubro7 = new ItemRequest(numRubroD, pDetail.getCompany(),ccuenta, subCuenta, registroRetencion.findFieldByName("VALORETENCIONFUENTE").getBigDecimalValue(), moneda);
            finacialrq.addItem(rubro7);

            ItemRequest rubro8 = new ItemRequest(numRubroD2, pDetail.getCompany(),cedula, subCuenta, registroRetencion.findFieldByName("VALORETENCIONFUENTE").getBigDecimalValue(), moneda);
            finacialrq.addItem(rubro8);
           }
          
            }
            // One transaction per payment line. cleanItems afterwards keeps this line's items out
            // of the next line's request.
            new FinancialTransaction(finacialrq);
            finacialrq.cleanItems();
        }           
        return pDetail;
    }

    /**
     * Reversal returns the detail untouched.
     */
    @Override
    public Detail executeReverse(Detail detail) throws Exception {
        return detail;
    }
}
