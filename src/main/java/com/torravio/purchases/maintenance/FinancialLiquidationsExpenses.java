/*
 * Builds one accounting request for a petty-cash liquidation, but only when the header field
 * CERRARLG is "1". For each row of the TDETALLE table it looks up a base rubro for the row's
 * expense code. It then adds pairs of items for the total, the VAT and the two withholdings,
 * choosing a block of rubros from which of two configured cash accounts the header's CCUENTA
 * matches. All rows feed the same request, which is handed to FinancialTransaction once at the end
 * if it has any items. Reversal does nothing.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.hb.UtilHB;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.general.ParameterHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class FinancialLiquidationsExpenses extends MaintenanceCommand 
{
    /**
     * Each result row holds three columns: rubro, rubro_par and categoria. Only the first column
     * is read, by executeNormal. The three named parameters are bound in obtainRubros.
     */
    private static final String HQL_RUBROS = "SELECT rd.pk.rubro,rd.rubro_par,rd.categoria FROM com.torravio.hb.persistence.trans.Titemdefinition rd"
            + " where rd.pk.csubsistema = :vcsubsistema and rd.pk.ctransaccion = :vctransaccion and rd.cconcepto = :vcconcepto";
    
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception 
    {
        String cerrarLG =pDetail.findFieldByNameCreate("CERRARLG").getStringValue(); 
        
        // Any other value, including null, skips all posting, and the detail is returned
        // unchanged.
        if("1".equals(cerrarLG)){
            String csubsistema = pDetail.getSubsystem();
            String ctransaccion = pDetail.getTransaction();
            String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
            String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
            String ccuenta_custodio = pDetail.findFieldByNameCreate("CCUENTA_CUSTODIO").getStringValue();
            String cuenta_Caja = pDetail.findFieldByNameCreate("CCUENTA").getStringValue();

            Table tDetalle = pDetail.findTableByName("TDETALLE");
            // Every item in the request is expressed in this one currency, read from the
            // "financial" configuration.
            String moneda = PropertiesHandler
                    .getConfig("financial")
                    .getString("localCurrency");

            FinancialRequest financial = pDetail.toFinancialRequest();
            financial.setAccountingProvision(true);
            financial.setAccountinNumber(numberDocument);
            financial.setDescription(observaciones);
            // The request is copied from the detail, so any items it arrived with are dropped
            // here. It then holds only the items this loop adds.
            financial.cleanItems();       

                // The parameter must hold at least two comma-separated account codes. With fewer,
                // ctas[1] throws ArrayIndexOutOfBoundsException before any row is processed. The
                // first code selects rubros A–H and the second selects I–P.
                String ctasCajaChica = ParameterHelper.getInstance().
                        obtainParameterText ("CTASCAJACHICA", pDetail.getCompany ());          
                String[] ctas = ctasCajaChica.split(",");

                String caja1 = ctas[0];
                String cajaServicios = ctas[1];

            for (Record registro : tDetalle.getRecords()) {                
                String ccuenta_item = registro.findFieldByName("CCUENTA").getStringValue();
                String concepto = registro.findFieldByName("CODIGOGASTO").getStringValue();
                
                BigDecimal total = registro.findFieldByName("TOTAL").getBigDecimalValue();
                BigDecimal valor_iva = registro.findFieldByName("VALORIVA").getBigDecimalValue();
                BigDecimal retencion_iva = registro.findFieldByName("VALORETENCIONIVA").getBigDecimalValue();
                BigDecimal retencion_fuente = registro.findFieldByName("VALORETENCIONFUENTE").getBigDecimalValue();

                // When the query returns several rows, rubroA ends as the last row's rubro. With
                // no rows it stays 0, so rubros 0–15 are used.
                List<Object[]> lista = obtainRubros(csubsistema, ctransaccion, concepto);
                Integer rubroA = 0;
                for (Object[] datosLista : lista) {
                    rubroA = (Integer) datosLista[0];
                }
                
                // The rubros form a fixed block of 16 consecutive numbers starting at the base.
                // For example, a base of 20 gives A–H = 20–27 for the first cash account and I–P =
                // 28–35 for the second. The item definitions must follow this layout.
                Integer rubroB = rubroA + 1;
                Integer rubroC = rubroA + 2;
                Integer rubroD = rubroA + 3;
                Integer rubroE = rubroA + 4;
                Integer rubroF = rubroA + 5;
                Integer rubroG = rubroA + 6;
                Integer rubroH = rubroA + 7;
                
                Integer rubroI = rubroH + 1;
                Integer rubroJ = rubroH + 2;
                Integer rubroK = rubroH + 3;
                Integer rubroL = rubroH + 4;
                Integer rubroM = rubroH + 5;
                Integer rubroN = rubroH + 6;
                Integer rubroO = rubroH + 7;
                Integer rubroP = rubroH + 8;

            // A row whose header CCUENTA matches neither configured account adds no items, though
            // its rubros were still queried.
            if(caja1.equals(cuenta_Caja)){                 
                // Each non-null amount adds two items of the same value. A null amount adds
                // nothing for that pair, so a row can contribute anywhere from 0 to 8 items.
                if (total != null) {                     
                    ItemRequest rubro9 = new ItemRequest(rubroA, pDetail.getCompany(), ccuenta_item, 0, total, moneda);
                    rubro9.setRepeating(true);
                    financial.addItem(rubro9);
                    
                    ItemRequest rubro10 = new ItemRequest(rubroB, pDetail.getCompany(), ccuenta_custodio, 0, total, moneda);
                    rubro10.setRepeating(true);
                    financial.addItem(rubro10);
                }
                if (valor_iva != null) {                    
                    ItemRequest rubro3 = new ItemRequest(rubroC, pDetail.getCompany(), ccuenta_item, 0, valor_iva, moneda);
                    rubro3.setRepeating(true);
                    financial.addItem(rubro3);
                    
                    ItemRequest rubro4 = new ItemRequest(rubroD, pDetail.getCompany(), ccuenta_custodio, 0, valor_iva, moneda);
                    rubro4.setRepeating(true);
                    financial.addItem(rubro4);  
                }
                // Both VAT-withholding items, and both income-tax withholding items below, use the
                // custodian account. The total and VAT pairs use the row's own account first.
                if (retencion_iva != null) {                    
                    ItemRequest rubro5 = new ItemRequest(rubroE, pDetail.getCompany(), ccuenta_custodio, 0, retencion_iva, moneda);
                    rubro5.setRepeating(true);
                    financial.addItem(rubro5);
                    
                    ItemRequest rubro6 = new ItemRequest(rubroF, pDetail.getCompany(), ccuenta_custodio, 0, retencion_iva, moneda);
                    rubro6.setRepeating(true);
                    financial.addItem(rubro6);   
                }                
                if (retencion_fuente != null) {                    
                    ItemRequest rubro7 = new ItemRequest(rubroG, pDetail.getCompany(), ccuenta_custodio, 0, retencion_fuente, moneda);
                    rubro7.setRepeating(true);
                    financial.addItem(rubro7);
                    
                    ItemRequest rubro8 = new ItemRequest(rubroH, pDetail.getCompany(), ccuenta_custodio, 0, retencion_fuente, moneda);
                    rubro8.setRepeating(true);
                    financial.addItem(rubro8);    
                }                
            }else if(cajaServicios.equals(cuenta_Caja)){                    
                // This branch adds the same four pairs as the first one, using rubros I–P instead
                // of A–H.
                if (total != null) {                     
                    ItemRequest rubro9 = new ItemRequest(rubroI, pDetail.getCompany(), ccuenta_item, 0, total, moneda);
                    rubro9.setRepeating(true);
                    financial.addItem(rubro9);
                    
                    ItemRequest rubro10 = new ItemRequest(rubroJ, pDetail.getCompany(), ccuenta_custodio, 0, total, moneda);
                    rubro10.setRepeating(true);
                    financial.addItem(rubro10);
                }
                if (valor_iva != null) {                    
                    ItemRequest rubro3 = new ItemRequest(rubroK, pDetail.getCompany(), ccuenta_item, 0, valor_iva, moneda);
                    rubro3.setRepeating(true);
                    financial.addItem(rubro3);
                    
                    ItemRequest rubro4 = new ItemRequest(rubroL, pDetail.getCompany(), ccuenta_custodio, 0, valor_iva, moneda);
                    rubro4.setRepeating(true);
                    financial.addItem(rubro4);  
                }
                if (retencion_iva != null) {                    
                    ItemRequest rubro5 = new ItemRequest(rubroM, pDetail.getCompany(), ccuenta_custodio, 0, retencion_iva, moneda);
                    rubro5.setRepeating(true);
                    financial.addItem(rubro5);
                    
                    ItemRequest rubro6 = new ItemRequest(rubroN, pDetail.getCompany(), ccuenta_custodio, 0, retencion_iva, moneda);
                    rubro6.setRepeating(true);
                    financial.addItem(rubro6);   
                }                
                if (retencion_fuente != null) {                    
                    ItemRequest rubro7 = new ItemRequest(rubroO, pDetail.getCompany(), ccuenta_custodio, 0, retencion_fuente, moneda);
                    rubro7.setRepeating(true);
                    financial.addItem(rubro7);
                    
                    ItemRequest rubro8 = new ItemRequest(rubroP, pDetail.getCompany(), ccuenta_custodio, 0, retencion_fuente, moneda);
                    rubro8.setRepeating(true);
                    financial.addItem(rubro8);    
                }          
            }                         
        }                                                        
            // Posting happens once for all rows together. If every row was skipped or had only
            // null amounts, no transaction is built.
            if (!financial.getItems().isEmpty()){
                new FinancialTransaction(financial);
            }
        }
        return pDetail;
    }   
    
    /**
     * Runs HQL_RUBROS filtered by subsystem, transaction and expense concept. The result is the
     * raw list of three-element rows.
     */
    public List<Object[]> obtainRubros(String csubsistema, String ctransaccion, String concepto) {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_RUBROS);

        utilhb.setString("vcsubsistema", csubsistema);
        utilhb.setString("vctransaccion", ctransaccion);
        utilhb.setString("vcconcepto", concepto);
        return utilhb.getList(false);
    }

    /**
     * Reversal returns the detail untouched and does no accounting.
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
