/*
 * Turns a purchase payment request into accounting items and a stored retention record. For each
 * line of TDSOLICITUDPAGO it takes the net subtotal (TOTAL minus DESCUENTO) and derives 12% VAT,
 * 30% of that VAT as VAT retention, and 1% of the subtotal as source retention. Only when the
 * transaction code is "3048" does it add eight repeating items per line to the FinancialRequest
 * built from the Detail, and a FinancialTransaction is created only if items were added. The net
 * subtotals summed over all lines then go to tcsolicitudPagoRetencion, which saves one Tretpaym
 * for every transaction code. executeReverse returns the detail unchanged.
 */
package com.torravio.purchases.maintenance.virtualinfo;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.hb.persistence.inventory.sRePa.Tretpaym;
import com.torravio.hb.persistence.inventory.sRePa.TretpaymKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class FinancialCommandPurchases extends MaintenanceCommand {

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		String numberDocument=pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
    	String period=pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		Table tdsolicitudpago =pDetail.findTableByName("TDSOLICITUDPAGO");
		String ccuenta_proveedor=pDetail.findFieldByName("ID").getStringValue();
		String observaciones=pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		BigDecimal base_tarifa_iva_fuente = BigDecimal.ZERO;
		// Sub-account 0 and the configured local currency below are shared by every item of every
		// line.
		Integer subCuenta=0;
        String moneda =  PropertiesHandler.getConfig("financial").getString("localCurrency");
		FinancialRequest financial = pDetail.toFinancialRequest();
		financial.setAccountinNumber(numberDocument);
		financial.setDescription(observaciones);
		// Clears the items so the request carries only the items added in the loop below.
		financial.cleanItems();

		for(Record registro:tdsolicitudpago.getRecords()){
			BigDecimal descuento=registro.findFieldByName("DESCUENTO").getBigDecimalValue();
		    BigDecimal subtotal_item=registro.findFieldByName("TOTAL").getBigDecimalValue();
		    // Example: TOTAL 100.00 with DESCUENTO 10.00 gives a net subtotal of 90.00.
		    subtotal_item = subtotal_item.subtract(descuento);
		    // Added after the discount is subtracted, so the retention base uses the same net
		    // subtotal of each line as the posted items.
		    base_tarifa_iva_fuente = base_tarifa_iva_fuente.add(subtotal_item);
		    // No rounding is applied, so the scales add up: 90.00 gives VAT 10.8000, VAT retention
		    // 3.240000 and source retention 0.9000.
		    BigDecimal iva =subtotal_item.multiply(new BigDecimal("0.12"));
		    BigDecimal retencion_iva =iva.multiply(new BigDecimal("0.30"));
		    BigDecimal retencion_fuente = subtotal_item.multiply(new BigDecimal("0.01"));
		    String ccuenta_item =registro.findFieldByName("CCUENTA").getStringValue();

		    // Any other transaction code adds no items, but the retention base above is still
		    // summed and saved.
		    if(pDetail.getTransaction().compareTo("3048")==0){
				// Items come in pairs with the same amount: odd numbers use the line's CCUENTA
				// account and even numbers use the supplier account from ID. Each line reuses
				// numbers 1 to 8, marked as repeating.
				ItemRequest rubro1 =new ItemRequest(1, pDetail.getCompany(), ccuenta_item, subCuenta, subtotal_item, moneda);
				rubro1.setRepeating(true);
   	 	    	financial.addItem(rubro1);
   	 	    	
   	 	    	ItemRequest rubro2 =new ItemRequest(2, pDetail.getCompany(), ccuenta_proveedor, subCuenta, subtotal_item, moneda);
				rubro2.setRepeating(true);
   	 	    	financial.addItem(rubro2);

   	 	    	ItemRequest rubro3 =new ItemRequest(3, pDetail.getCompany(), ccuenta_item, subCuenta, iva, moneda);
				rubro3.setRepeating(true);
   	 	    	financial.addItem(rubro3);

   	 	    	ItemRequest rubro4 =new ItemRequest(4, pDetail.getCompany(), ccuenta_proveedor, subCuenta, iva, moneda);
				rubro4.setRepeating(true);
   	 	    	financial.addItem(rubro4);

   	 	    	ItemRequest rubro5 =new ItemRequest(5, pDetail.getCompany(), ccuenta_item, subCuenta, retencion_iva, moneda);
				rubro5.setRepeating(true);
   	 	    	financial.addItem(rubro5);

   	 	    	ItemRequest rubro6 =new ItemRequest(6, pDetail.getCompany(), ccuenta_proveedor, subCuenta, retencion_iva, moneda);
				rubro6.setRepeating(true);
   	 	    	financial.addItem(rubro6);

   	 	    	ItemRequest rubro7 =new ItemRequest(7, pDetail.getCompany(), ccuenta_item, subCuenta, retencion_fuente, moneda);
				rubro7.setRepeating(true);
   	 	    	financial.addItem(rubro7);

   	 	    	ItemRequest rubro8 =new ItemRequest(8, pDetail.getCompany(), ccuenta_proveedor, subCuenta, retencion_fuente, moneda);
				rubro8.setRepeating(true);
   	 	    	financial.addItem(rubro8);

	    	}
		}

    	// ft is never read, so whatever this step does happens inside the FinancialTransaction
    	// constructor; with no items it is skipped.
    	if (!financial.getItems().isEmpty()){
    		@SuppressWarnings("unused")
			FinancialTransaction ft = new FinancialTransaction( financial );
	    	
    	}

    	// The base is the sum of net subtotals and is 0 when the table has no records.
    	this.tcsolicitudPagoRetencion(pDetail.getCompany(),numberDocument,period,base_tarifa_iva_fuente);
    	
		return pDetail;
	}

	/**
	 * Recomputes the amounts from the summed base instead of adding up per-line amounts. Example:
	 * base 90.00 stores VAT 10.8000, VAT retention 3.240000 and source retention 0.9000. The key
	 * uses the default expiry timestamp with the fixed values "001" and "2". Percentages are
	 * stored as whole numbers (12, 30, 1), while the products use the fractions 0.12, 0.30 and
	 * 0.01. The ICE base is set, with a percentage and value of zero.
	 */
	private void tcsolicitudPagoRetencion(Integer company, String numberDocument, String period,
			 BigDecimal base_tarifa_iva_fuente)
			 throws Exception {
		 BigDecimal valor_iva = base_tarifa_iva_fuente.multiply(new BigDecimal("0.12"));
	  	 TretpaymKey retencionKey=new TretpaymKey(company,numberDocument,period,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,  "001","2");
	  	 Tretpaym retencion=new Tretpaym(retencionKey,"312","0001");
	  	  retencion.setPorcentajetarifaiva(new BigDecimal(12));
	  	  retencion.setBasetarifaiva(base_tarifa_iva_fuente);
	  	  retencion.setValoriva(valor_iva);
	  	  retencion.setCporcentajeretencioniva("2");
	  	  retencion.setPorcentajeretencioniva((new BigDecimal("30")));
	  	  BigDecimal valor_retencion_iva = valor_iva.multiply(new BigDecimal("0.30"));
	  	  retencion.setValoretencioniva(valor_retencion_iva);
	  	  retencion.setBaseretencionfuente(base_tarifa_iva_fuente);
	  	  retencion.setPorcentajeretencionfuente(BigDecimal.ONE);
		  BigDecimal valor_retencion_fuente = base_tarifa_iva_fuente.multiply(new BigDecimal("0.01"));
	  	  retencion.setValoretencionfuente(valor_retencion_fuente);
	  	  retencion.setBasetarifaice(base_tarifa_iva_fuente);
		  retencion.setPorcentajeice(BigDecimal.ZERO);
	  	  retencion.setValorice(BigDecimal.ZERO);
		  Helper.save(retencion); 
		 
	}

	/**
	 * Nothing posted or saved by executeNormal is undone here.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {

		return pDetail;
	}

}
