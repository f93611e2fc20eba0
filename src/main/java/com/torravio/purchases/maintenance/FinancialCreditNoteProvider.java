/*
 * Posts a supplier credit note as one financial transaction built from the rows of the
 * TDNOTACREDITOPROVEEDOR table. For each row the total is split into a subtotal (total minus VAT)
 * and the VAT amount. The item codes come from the item definitions of the request's subsystem,
 * transaction and concept. Each non-zero amount becomes a pair of legs, one on the supplier
 * account and one on the row's account. Reversal returns the detail unchanged.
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
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class FinancialCreditNoteProvider extends MaintenanceCommand {
	
	/**
	 * Each row holds rubro, rubro_par and categoria, but executeNormal reads only the first
	 * column.
	 */
	private static final String HQL_RUBROS = "SELECT rd.pk.rubro,rd.rubro_par,rd.categoria "
			+ "FROM com.torravio.hb.persistence.trans.Titemdefinition rd "
			+ "where rd.pk.csubsistema = :vcsubsistema and rd.pk.ctransaccion = :vctransaccion and rd.cconcepto = :vcconcepto";
	

	public Detail executeNormal(Detail pDetail) throws Exception {

		String csubsistema = pDetail.getSubsystem();
		String ctransaccion = pDetail.getTransaction();
		String cproveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		String concepto = pDetail.findFieldByNameCreate("CCONCEPTO").getStringValue();
		Table tDetalle = pDetail.findTableByName("TDNOTACREDITOPROVEEDOR");		
		// Every leg uses the configured local currency; no currency is read from the request.
		String moneda = PropertiesHandler.getConfig("financial").getString("localCurrency");
		
		FinancialRequest financial = pDetail.toFinancialRequest();
		financial.setAccountinNumber(numberDocument);		
		financial.setDescription(observaciones);
		// Items carried over from the request are cleared, so only the legs built below are
		// posted.
		financial.cleanItems();
		
		for (Record registro : tDetalle.getRecords()) {
			String ccuenta_item = registro.findFieldByName("CCUENTA").getStringValue();
			BigDecimal total = registro.findFieldByName("TOTAL").getBigDecimalValue();
			BigDecimal valor_iva = registro.findFieldByName("TOTTARIFAIVA").getBigDecimalValue();
			if (valor_iva == null)
				valor_iva = BigDecimal.ZERO;
			// An empty VAT is none; an empty total posts no subtotal legs.
			BigDecimal subtotalitem = total == null ? BigDecimal.ZERO : total.subtract(valor_iva);
			
			// Se toma el ultimo rubro definido para el concepto; los siguientes son consecutivos
			List<Object[]> lista = obtainRubros(csubsistema, ctransaccion, concepto);
			// If the query returns no rows, rubroA stays 0 and the legs use codes 0 to 3.
			Integer rubroA = 0;
			for (Object[] datosLista : lista) {
				rubroA = (Integer) datosLista[0];
			}
			// Example: a last listed rubro of 10 gives subtotal legs 10 and 11 and VAT legs 12 and
			// 13.
			Integer rubroB = rubroA + 1;
			Integer rubroC = rubroA + 2;
			Integer rubroD = rubroA + 3;
			
			// Example: a total of 112 with VAT of 12 posts 100 on rubroA against the supplier and
			// on rubroB against the row account; a total equal to the VAT skips both legs.
			if (subtotalitem.compareTo(BigDecimal.ZERO) != 0) {
				ItemRequest rubro1 = new ItemRequest(rubroA, pDetail.getCompany(), cproveedor, 0, subtotalitem, moneda);
				rubro1.setRepeating(true);
				financial.addItem(rubro1);
				
				ItemRequest rubro2 = new ItemRequest(rubroB, pDetail.getCompany(), ccuenta_item, 0, subtotalitem, moneda);
				rubro2.setRepeating(true);
				financial.addItem(rubro2);			
			}
			
			if (valor_iva.compareTo(BigDecimal.ZERO) != 0) {
				ItemRequest rubro3 = new ItemRequest(rubroC, pDetail.getCompany(), cproveedor, 0, valor_iva, moneda);
				rubro3.setRepeating(true);
				financial.addItem(rubro3);
				
				ItemRequest rubro4 = new ItemRequest(rubroD, pDetail.getCompany(), ccuenta_item, 0, valor_iva, moneda);
				rubro4.setRepeating(true);
				financial.addItem(rubro4);			
			}
		}

		// The transaction is created only when some leg was added, so an empty table or all-zero
		// rows post nothing.
		if (!financial.getItems().isEmpty()) {
			new FinancialTransaction(financial);
		}
		return pDetail;
	}	
	
	public List<Object[]> obtainRubros(String csubsistema, String ctransaccion, String concepto) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_RUBROS);
		utilhb.setString("vcsubsistema", csubsistema);
		utilhb.setString("vctransaccion", ctransaccion);
		utilhb.setString("vcconcepto", concepto);
		return utilhb.getList(false);
	}


	/**
	 * Reversal posts nothing and returns the detail as received.
	 */
	@Override
    public Detail executeReverse(Detail pDetail) throws Exception {	
        return pDetail;
    }
}
