/*
 * Works out the VAT and income tax retention for one item and writes it into the request detail.
 * The item type, VAT rate code, taxpayer type, total and VAT value come from the detail's fields,
 * and the company's own taxpayer type comes from a company parameter. ItemsRetention computes each
 * retention's percentage, concept and value from these inputs. The results are written into the
 * first record of the table aliased TABLARETENCION, and the same detail is returned.
 */
package com.torravio.purchases.query;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.general.ParameterHelper;
import com.torravio.inventory.ItemsRetention;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

/**
 * Computes the VAT and income tax retention values for an item
 * 
 */
public class ObtainRetentionVouchers extends QueryCommand{



    public ObtainRetentionVouchers() {
        super();
    }

    @Override
    public Detail execute(Detail pDetail) throws Exception {
   
        Integer company = pDetail.getCompany();
        Table tableRetention = pDetail.findTableByAlias("TABLARETENCION");
        String  ctipoitem = pDetail.findFieldByNameCreate("CTIPOITEM").getStringValue();
        String  ctarifaiva = pDetail.findFieldByNameCreate("CTARIFAIVA").getStringValue();
        Integer ctipocontribuyente_agente = pDetail.findFieldByNameCreate("CTIPOCONTRIBUYENTE").getIntegerValue();
        BigDecimal  total = pDetail.findFieldByNameCreate("TOTAL").getBigDecimalValue();
        BigDecimal  valoriva = pDetail.findFieldByNameCreate("VALORIVA").getBigDecimalValue();
        BigDecimal valorRI = BigDecimal.ZERO;
        BigDecimal valorRF = BigDecimal.ZERO;
        // The company parameter text must be an integer: Integer.parseInt throws
        // NumberFormatException on non-numeric text or null, which aborts execute before anything
        // is written.
        Integer ctipocontribuyente_sujeto = Integer.parseInt(ParameterHelper.getInstance().obtainParameterText("CIATIPOCONTRIBUYENTE",pDetail.getCompany()));


        ItemsRetention itemRetenciones = new ItemsRetention();
        // The company parameter type goes in as the second argument and the detail's
        // CTIPOCONTRIBUYENTE as the third, so swapping them changes which type ItemsRetention
        // treats in each role.
        itemRetenciones.setData(company,ctipocontribuyente_sujeto,ctipocontribuyente_agente,ctipoitem,ctarifaiva,total,valoriva);

        BigDecimal porcentajeRI = itemRetenciones.getPorcentajeRI();
        BigDecimal porcentajeRF = itemRetenciones.getPorcentajeRF();
        String conceptoRI = itemRetenciones.getConceptoRI();
        String conceptoRF = itemRetenciones.getConceptoRF();
        valorRI = itemRetenciones.getValorRI();
        valorRF = itemRetenciones.getValorRF();


        
        // Only record 0 of the retention table is updated, so the table must already hold a record
        // there. Any other records are left untouched.
        Record recordRetention = tableRetention.findRecordByNumber(0);
        recordRetention.findFieldByNameCreate("RETENCIONIVA").setValue(valorRI);
        recordRetention.findFieldByNameCreate("PORCRETIVA").setValue(porcentajeRI);
        recordRetention.findFieldByNameCreate("CONCEPTORETIVA").setValue(conceptoRI);
        
        recordRetention.findFieldByNameCreate("RETENCIONFUENTE").setValue(valorRF);
        recordRetention.findFieldByNameCreate("PORCRETFUENTE").setValue(porcentajeRF);
        recordRetention.findFieldByNameCreate("CONCEPTORETFUENTE").setValue(conceptoRF);
       
        return pDetail;

    }
}
