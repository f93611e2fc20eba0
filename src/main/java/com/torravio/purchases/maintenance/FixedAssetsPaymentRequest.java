/*
 * Registers fixed-asset rows for a payment request: executeNormal reads the company, document
 * number, period and the TDSOLICITUDPAGO table from the detail and hands them to byEachItems. For
 * each item line, byEachItems follows the account to its inventory account record and then to that
 * record's line item. The line item's assets flag decides whether the line qualifies. A qualifying
 * line with positive quantity and unit price gets one Tdpayreqfixedassets row per unit, priced
 * with or without VAT according to the company parameter ACTIVOIVA, which getSystemParameter
 * reads. executeReverse does nothing and returns the detail unchanged.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.hb.persistence.gene.Tsystemparametercompany;
import com.torravio.hb.persistence.gene.TsystemparametercompanyKey;
import com.torravio.hb.persistence.inventory.couIn.TcountInve;
import com.torravio.hb.persistence.inventory.couIn.TcountInveKey;
import com.torravio.hb.persistence.inventory.dsPAF.Tdpayreqfixedassets;
import com.torravio.hb.persistence.inventory.dsPAF.TdpayreqfixedassetsKey;
import com.torravio.hb.persistence.inventory.linIt.TlineItem;
import com.torravio.hb.persistence.inventory.linIt.TlineItemKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 * ASSET REGISTRATION BY PAYMENT REQUEST
 */
public class FixedAssetsPaymentRequest extends MaintenanceCommand {

	/**
	 * Default constructor
	 */
	public FixedAssetsPaymentRequest() {
	}

	/**
	 * Maintenance executeNormal
	 * @param detail Detail
	 */
	public Detail executeNormal(Detail detail) throws Exception {
		Table tdsolicitudpago;
		Integer compania = detail.getCompany();

		String numdocumento = (String) detail.findFieldByNameCreate("NUMERODOCUMENTO").getValue();
		
		String periodo = (String) detail.findFieldByNameCreate("CPERIODO").getValue();
		
		tdsolicitudpago = detail.findTableByName("TDSOLICITUDPAGO");
		byEachItems(tdsolicitudpago, compania, numdocumento, periodo);

		return detail;
	}

	/**
	 * Identification of the fixed assets from each one of the items linked to the payment request
	 * @param tdsolicitudpago Table with the payment request items
	 * @param compania Company
	 * @param numdocumento Payment request document number
	 * @param periodo Accounting period in which the payment request document inserted
	 */
	private void byEachItems(Table tdsolicitudpago, Integer compania, String numdocumento, 
							 String periodo) throws Exception {
		TcountInve tctainv;
		TlineItem tlineitem;
		String ccuenta, clineaitem;
		String integractivos;
		BigDecimal cantidad;
		BigDecimal preciouni;
		BigDecimal valoriva;
		
		if (tdsolicitudpago.getRecordCount() > 0) {
			for (Record rdetail : tdsolicitudpago.getRecords()) {
                // Reset for each record, so a line whose account or line item is not found cannot
                // inherit the previous line's assets flag; such a line then fails the type check
                // below and is skipped.
                clineaitem = "";
                integractivos = "";
                
                ccuenta = (String)rdetail.findFieldByNameCreate("CCUENTA").getValue();
                TcountInveKey tctainvkey = new TcountInveKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, compania, ccuenta);
				// Both this lookup and the line item lookup are keyed by the default expiry
				// timestamp, so only the row stored under that expiry value is found.
				tctainv = (TcountInve) Helper.getBean(TcountInve.class, tctainvkey);
                if (tctainv != null) {
                	clineaitem = tctainv.getClineaitem();
				    TlineItemKey tlineitemkey = new TlineItemKey(ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, compania, clineaitem);
					tlineitem = (TlineItem) Helper.getBean(TlineItem.class, tlineitemkey);
                	if (tlineitem != null) {
                		integractivos = tlineitem.getActivos();
                	}
                                   	
                }
                
	            /*
				 * Only line items flagged with asset type 1, 2, 3 or 5 are registered;
				 * type 3 is assigned to the loan subsystem.
			     */
				if (ccuenta != null && 
					(   "1".equals(integractivos)
					 || "2".equals(integractivos)
					 || "3".equals(integractivos)
					 || "5".equals(integractivos)) ) {

					String parametroIVA = "ACTIVOIVA";
					// Read once per qualifying line, before the quantity check. If ACTIVOIVA is
					// missing for the company, the whole call fails with SEC029, even for a line
					// that would create no rows.
					String agregarIVA = getSystemParameter(compania,parametroIVA);
					cantidad = new BigDecimal(rdetail.findFieldByName("CANTIDAD").getStringValue());
					preciouni = new BigDecimal(rdetail.findFieldByName("PRECIOUNITARIO").getStringValue());
					// VALORIVA is only used when ACTIVOIVA is "1", where it is added to the unit
					// price of every unit row.
					valoriva = new BigDecimal(rdetail.findFieldByName("VALORIVA").getStringValue());
				            

						// intValue truncates, so a quantity of 2.7 creates two rows and a quantity
						// of 0.9 creates none.
						if (cantidad != null
							&& cantidad.intValue() > 0
							&& preciouni != null
							&& preciouni.intValue() > 0) {

							String estado = "N";
							
									// One row per unit, numbered from 1: a quantity of 3 gives
									// sequences 1, 2 and 3 under the same company, document,
									// period and account.
									for (int k = 0; k < cantidad.intValue(); k++) {
										
										Integer secuencia = k + 1;
										
										TdpayreqfixedassetsKey tsolpagactkey = new TdpayreqfixedassetsKey(compania, 
								                 numdocumento, periodo, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, 
												 secuencia);
								        // Reusing an existing row makes a rerun update the same
								        // sequences instead of adding new ones; its state is reset
								        // to N below.
								        Tdpayreqfixedassets tsolpagact = (Tdpayreqfixedassets) Helper.getBean(Tdpayreqfixedassets.class, tsolpagactkey);
										if (tsolpagact == null) {
											tsolpagact = new Tdpayreqfixedassets(tsolpagactkey, ApplicationDates.getDBTimestamp(), estado);
										}
										
										// With ACTIVOIVA "1", a unit price of 100 and a VAT value
										// of 12 store 112; with "0", 100 is stored. Any other
										// value leaves the unit price the row already has.
										if ("1".equals(agregarIVA)) {
											tsolpagact.setPreciounitario(preciouni.add(valoriva));
										} else if ("0".equals(agregarIVA)) {
										    tsolpagact.setPreciounitario(preciouni);
										}
										
										tsolpagact.setEstado(estado);
										
										// Only type 3 sets the subsystem; rows of types 1, 2 and 5
										// keep whatever subsystem they already carry.
										if ("3".equals(integractivos)) {
											tsolpagact.setCsubsistema(SubsystemTypes.LOAN.getCode());
										}
										
										Helper.saveOrUpdate(tsolpagact);
									}

						} 
					}
				}
			}
		}
	
	/**
	 * Returns the text value of a company system parameter stored under the default expiry
	 * timestamp, reading it straight from the session instead of through Helper.getBean. Throws
	 * TorravioException SEC029 naming the parameter when no row exists.
	 */
	public String getSystemParameter(Integer company, String parameterId) throws Exception {
		TsystemparametercompanyKey key = new TsystemparametercompanyKey(company, parameterId,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tsystemparametercompany tcompany = (Tsystemparametercompany) Helper.getSession().get(Tsystemparametercompany.class, key);

		if (tcompany != null) {
			return tcompany.getValortexto();
		} else {
			throw new TorravioException("SEC029", "NO EXISTE PARAMETRO REQUERIDO " + parameterId, new Object[] {});
		}
	}

	/**
	 * Maintenance executeReverse
	 * @param detail Detail
	 */
	public Detail executeReverse(Detail detail) throws Exception {
		// Reversal is a no-op: the fixed-asset rows created by executeNormal are left in place.
		return detail;
	}

}
