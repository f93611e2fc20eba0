/*
 * Posts check payments when the header FORMAPAGO is "01". Each TDPAGOS row with a VALOR becomes
 * its own request of two items: one on the supplier account CPROV and one on the header's
 * NUMEROCUENTA. All rows share the header's document number. The first rubro comes from the
 * command parameter, and the second is the next number.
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

import org.apache.commons.lang.StringUtils;

public class FinancieroIssuanceOfCkecks extends MaintenanceCommand {

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {

        String formaPago = pDetail.findFieldByName("FORMAPAGO").getStringValue();
        // FORMAPAGO must be non-null, or compareTo throws. Any other payment form skips posting
        // entirely.
        if (formaPago.compareTo("01") == 0) {

            // A non-blank parameter must be numeric, or Integer.valueOf throws
            // NumberFormatException. For example, "21" gives rubros 21 and 22, and a blank
            // parameter gives 11 and 12.
            String srubro = getParameter();
            Integer rubro = 11;
            if (StringUtils.isNotBlank(srubro)) {
                rubro = Integer.valueOf(srubro);
            }

            String cproveedor = pDetail.findFieldByNameCreate("CPROV").getStringValue();
            String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
            // The cast requires NUMEROCUENTA to hold a String value or null. Any other type throws
            // ClassCastException.
            String numerocuenta= (String) pDetail.findFieldByNameCreate("NUMEROCUENTA").getValue();
            Table tablaDetalle = pDetail.findTableByName("TDPAGOS");
            String moneda = PropertiesHandler
                    .getConfig("financial")
                    .getString("localCurrency");

            FinancialRequest financial = pDetail.toFinancialRequest();
            
            for (Record registroDetalle : tablaDetalle.getRecords()) {

                BigDecimal valorPago = registroDetalle.findFieldByNameCreate("VALOR").getBigDecimalValue();
                // Rows without a VALOR produce no transaction.
                if (valorPago != null) {
                    // Clearing before each row means every transaction holds only this row's pair,
                    // whatever the request held before.
                    financial.cleanItems();
                    financial.setAccountinNumber(numberDocument);
                    ItemRequest itemr1 = new ItemRequest(rubro, pDetail.getCompany(), cproveedor, 0, valorPago, moneda);
                    financial.addItem(itemr1);

                    ItemRequest itemr2 = new ItemRequest(rubro + 1, pDetail.getCompany(), numerocuenta, 0, valorPago, moneda);
                    financial.addItem(itemr2);

                    new FinancialTransaction(financial);
                }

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
