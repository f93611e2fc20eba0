/*
 * Posts the use of supplier advances. For each row of TDANTICIPOPROVEEDORUSO that has a VALOR, it
 * sends its own two-item request to FinancialTransaction. Both items use the supplier account
 * CPROV and the local currency. The accounting date comes from the header, and the document number
 * comes from each row. One request object is reused and cleared after each row.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.BeanManager;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;

public class FinancialUseSupplierAdvancePayment extends MaintenanceCommand {

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {

       
        Table tablaDetalle = pDetail.findTableByName("TDANTICIPOPROVEEDORUSO");        
        // A missing CPROV stays null rather than failing the conversion. The same null-guarded
        // conversion is used for the date and the row fields below.
        String ccuentaproveedor = pDetail.findFieldByName("CPROV").getValue() == null ? null :  (String) BeanManager.convertObject(pDetail.findFieldByName("CPROV").getValue(), String.class);
        String moneda = PropertiesHandler
                .getConfig("financial")
                .getString("localCurrency");
        Date fechacontable = pDetail.findFieldByName("FECHACONTABLE").getValue() == null ? null : (Date) BeanManager.convertObject(pDetail.findFieldByName("FECHACONTABLE").getValue(), Date.class);
      
        FinancialRequest financial = pDetail.toFinancialRequest();
        for (Record registroDetalle : tablaDetalle.getRecords()) {
           
        String numberDocument = registroDetalle.findFieldByName("NUMERODOCUMENTO").getValue() == null ? null : (String) BeanManager.convertObject(registroDetalle.findFieldByName("NUMERODOCUMENTO").getValue(), String.class);
        BigDecimal valorUso = registroDetalle.findFieldByName("VALOR").getValue() == null ? null : (BigDecimal) BeanManager.convertObject(registroDetalle.findFieldByName("VALOR").getValue(), BigDecimal.class);
        // Rows without a VALOR are skipped and produce no transaction.
        if (valorUso != null) {
                
            // Rubros 1 and 2 carry the same amount on the same supplier account, subaccount 0.
            ItemRequest itemr1 = new ItemRequest(1, pDetail.getCompany(), ccuentaproveedor, 0, valorUso, moneda);
            financial.addItem(itemr1);
            
            ItemRequest itemr2 = new ItemRequest(2, pDetail.getCompany(), ccuentaproveedor, 0, valorUso, moneda);
            financial.addItem(itemr2);
          
           // The document number and date are set per row just before posting, so each transaction
           // carries its own row's number.
           financial.setAccountinNumber(numberDocument);
           financial.setAccountingdate(fechacontable);
           new FinancialTransaction(financial);
           // Clearing after posting keeps one row's two items out of the next row's transaction.
           financial.cleanItems(); 
     }
        }

        return pDetail;
    }

    /**
     * Reversal returns the detail untouched.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
