/*
 * Closes an expense liquidation (document type LG) when the detail's CERRARLG field is "1". It
 * draws a new document sequence and number, saves the liquidation header and its id record, and
 * lists the account's open vouchers. It then writes one detail row per voucher, marks those
 * vouchers as liquidated under the new document and records a payment-request id with the same
 * number. The generated number and period are written back into the detail, and the voucher list
 * is read once and shared by the detail insert and the voucher update, so both act on the same
 * vouchers. Any other CERRARLG value, and executeReverse, return the detail unchanged.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.box.Tcliquidationexpenses;
import com.torravio.hb.persistence.inventory.box.TcliquidationexpensesKey;
import com.torravio.hb.persistence.inventory.box.Tcliquidationexpensesid;
import com.torravio.hb.persistence.inventory.box.TcliquidationexpensesidKey;
import com.torravio.hb.persistence.inventory.box.Tdliquidationexpenses;
import com.torravio.hb.persistence.inventory.box.TdliquidationexpensesKey;
import com.torravio.hb.persistence.inventory.box.Tvoucherliquidation;
import com.torravio.hb.persistence.inventory.box.TvoucherliquidationKey;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqid;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqidKey;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class IngressLiquidationExpenses extends MaintenanceCommand {
	
	/**
	 * Returns rows of voucher sequence, VAT retention percentage and source retention percentage,
	 * in that order, which callers read as data[0] Long and data[1], data[2] BigDecimal. Only
	 * vouchers still in liquidation state '0' for the company and account at the default expiry
	 * timestamp are included.
	 */
	private static final String HQL_SECUENCIA_COMPROBANTE =
			"select pk.secuencia, porcentajeretencioniva, porcentajeretencionfuente from com.torravio.hb.persistence.inventory.box.Tvoucherliquidation "
			+ "where pk.cpersona_compania = :vcompany and pk.ccuentaauxliquidacion = :vccuenta and estadoliquidacion='0' and pk.fhasta = :vfhasta";
	
	/**
	 * Default constructor
	 */
	public IngressLiquidationExpenses() {
	}

	/**
	 * Maintenance executeNormal
	 *
	 * @param pDetail
	 *            Detail
	 * @throws Exception
	 */
	public Detail executeNormal(Detail pDetail) throws Exception {
		Integer company = pDetail.getCompany();
        // The period is the first four characters of the accounting date's string form; it feeds
        // the document sequence and every key written below.
        String period = pDetail.getAccountingDate().toString().substring(0, 4);
        String user = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
        Integer branch = pDetail.getOriginBranch();
        String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
        String cestatus_documento=pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
        String cuentacontable=pDetail.findFieldByNameCreate("CCUENTA").getStringValue();
        String tipoliquidacion=pDetail.findFieldByNameCreate("TIPOLIQUIDACION").getStringValue();
        String ccuentabeneficiario=pDetail.findFieldByNameCreate("CCUENTA_BENEFICIARIO").getStringValue();
        
        // Passed in as null; processVoucherSecuence replaces it with its own value for each
        // voucher.
        String estadoretencion = null;
		String typeDocument = "LG";
		BigDecimal valor=pDetail.findFieldByNameCreate("VALOR").getBigDecimalValue();
		
		// A missing VALOR is stored on the header as zero.
		if(valor==null)
			valor=BigDecimal.ZERO;
        String cerrarLG=pDetail.findFieldByNameCreate("CERRARLG").getStringValue();
        
        if ("1".equals(cerrarLG)) {
			
			// The same sequence and document number are used for the header, its id record and the
			// payment-request id, tying the three records together.
			Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument, period,user);
			String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch, pointJob);

			processHeader(company, numberDocument, period, branch, pointJob,
					          typeDocument, sequence, cestatus_documento,
					          user,cuentacontable, valor,tipoliquidacion,ccuentabeneficiario);
			
		    // Must run before updateVoucherLiquidation, because the query only picks vouchers in
		    // state '0' and the update moves them to '1'. An empty list yields a header with no
		    // detail rows.
		    List<Object[]> listVoucherSecuence = listSeqVoucher(company, cuentacontable);

        	processVoucherSecuence(pDetail, listVoucherSecuence, company, numberDocument,
						           period, cuentacontable, estadoretencion); 

        	// Marks the listed vouchers as liquidated, so a later close on the same account no
        	// longer lists them.
        	updateVoucherLiquidation(company, listVoucherSecuence, cuentacontable, numberDocument, period);
			
			// Returns the generated document number and period to the caller through the detail.
			pDetail.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
			pDetail.findFieldByNameCreate("CPERIODO").setValue(period);

		    saveSolicitudePaymentId(company, numberDocument, period, branch, pointJob, typeDocument, sequence);
        }

		return pDetail;
	}
	
    /**
     * Saves two records: an id record holding branch, work point, document type and sequence for
     * the new number, and the header keyed with the default expiry timestamp. The header carries
     * status, user, both accounts, value and liquidation type; both are built fresh and passed to
     * Helper.save rather than loaded and updated.
     */
    public void processHeader(Integer company, String numberDocument, String period,
    		                  Integer branch, String pointJob, String typeDocument,
    		                  Long sequence, String cestatus_documento, String user,String cuentacontable,
    		                  BigDecimal valor,String tipoliquidacion,String ccuentabeneficiario) throws Exception {
    	
        TcliquidationexpensesidKey tcliquidationexpensesidKey = new TcliquidationexpensesidKey(company, numberDocument, period);
    	
        Tcliquidationexpensesid tcliquidationexpensesId = new Tcliquidationexpensesid(tcliquidationexpensesidKey);

    	tcliquidationexpensesId.setCsucursal(branch);
        tcliquidationexpensesId.setCpuntotrabajo(pointJob);
        tcliquidationexpensesId.setCtipodocumentoinventario(typeDocument);
        tcliquidationexpensesId.setSecuencia(sequence);
      
        Helper.save(tcliquidationexpensesId);
       
        TcliquidationexpensesKey tcliquidationExpensesKey = new TcliquidationexpensesKey(company, numberDocument, 
        		                                                                         period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        Tcliquidationexpenses tcliquidationExpenses = new Tcliquidationexpenses(tcliquidationExpensesKey, branch, pointJob, typeDocument, sequence,
                                                                                cestatus_documento, user,ccuentabeneficiario,cuentacontable,ApplicationDates.getDBTimestamp());
        tcliquidationExpenses.setValor(valor);
        tcliquidationExpenses.setCtipoliquidacion(tipoliquidacion);
        tcliquidationExpenses.setCcuenta_beneficiario(ccuentabeneficiario);
        Helper.save(tcliquidationExpenses);
    }
    
    /**
     * Records the generated document number in the payment-request id table, with the same branch,
     * work point, type and sequence as the liquidation header.
     */
    public void saveSolicitudePaymentId(Integer company, String numberDocument, String period, 
            							 Integer branch, String pointJob, String typeDocument, Long sequence) throws Exception {
    	
        TcsolPayReqidKey tcsolPayReqidKey = new TcsolPayReqidKey(company, numberDocument, period);
    	
        TcsolPayReqid tcsolPayReqId = new TcsolPayReqid(tcsolPayReqidKey, branch, pointJob,typeDocument, sequence);
      
        Helper.save(tcsolPayReqId);   
    } 
    
    
   
    
    public List<Object[]> listSeqVoucher(Integer company,		
                                    String cuentacontable) throws Exception{

		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_SECUENCIA_COMPROBANTE);
		utilhb.setInteger("vcompany", company);
		utilhb.setTimestamp("vfhasta",ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setString("vccuenta", cuentacontable);
		
		return utilhb.getList(false);
		
	}
    
    
    /**
     * For each open voucher, the retention state is "1" when both retention percentages are zero
     * and "0" otherwise; for example, VAT 0 and source 1 give "0". The estadoretencion argument is
     * overwritten on every pass, so its incoming value has no effect.
     */
    public void processVoucherSecuence(Detail pDetail, List<Object[]> listVoucherSecuence, Integer company,
			                           String numberDocument, String period, String cuentacontable,
			                           String estadoretencion) throws Exception{



		for (Object [] data : listVoucherSecuence) {
			
			// These casts follow the select order of HQL_SECUENCIA_COMPROBANTE; changing that
			// query's column order breaks them.
			Long secuencia_comprobante = (Long) data[0];
			BigDecimal porRetencionIva = (BigDecimal) data[1];
			BigDecimal porRetencionFuente = (BigDecimal) data[2];
			
			if (porRetencionIva.compareTo(BigDecimal.ZERO) == 0  && porRetencionFuente.compareTo(BigDecimal.ZERO) == 0 ){
				estadoretencion = "1";
			}else {
				estadoretencion = "0";
			}
			
			insertDetailLiquidation(company,numberDocument, period,secuencia_comprobante,cuentacontable,estadoretencion);				

		}

    } 
    
    /**
     * Writes one detail row per voucher, keyed by company, liquidation document, period, voucher
     * sequence and the default expiry timestamp, and passes the account and voucher sequence to
     * the new row.
     */
    public void insertDetailLiquidation(Integer company,
    									String numberDocument,
    									String period,
    									Long secuencia,
    									String cuentacontable,
                                        String estadoretencion) throws Exception{
        
    	TdliquidationexpensesKey tdliquidationExpensesKey = new TdliquidationexpensesKey(company, numberDocument, period,
        		                                                                         secuencia, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
    	
        Tdliquidationexpenses tdliquidationExpenses = new Tdliquidationexpenses(tdliquidationExpensesKey, cuentacontable, secuencia);
        
        tdliquidationExpenses.setEstadoretencion(estadoretencion);
        Helper.save(tdliquidationExpenses);    
    }
    
    
    /**
     * Reloads each listed voucher by company, account and sequence, skipping any that are no
     * longer found. Each found voucher is set to state "1" and linked to the liquidation document
     * number and period.
     */
    private void updateVoucherLiquidation(Integer company, 
			                              List<Object[]> listVoucherSecuence, 
			                              String cuentacontable,
			                              String numberDocument,
			                              String period) throws Exception {

    	TvoucherliquidationKey tvoucherliquidationKey;
    	Tvoucherliquidation tcomprobante;
    	Long secuencia_comprobante;
    	
                
        for (Object [] data : listVoucherSecuence){
			   secuencia_comprobante = (Long) data[0];
		    	
		       tvoucherliquidationKey = new TvoucherliquidationKey(company,
		                								           cuentacontable,
		                								           secuencia_comprobante,
		                								           ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);   	
		    	tcomprobante =(Tvoucherliquidation) Helper.getBean(Tvoucherliquidation.class, tvoucherliquidationKey);
		      
		      if(tcomprobante != null){
		    	  tcomprobante.setEstadoliquidacion("1");
		    	  tcomprobante.setNumerodocumento_liquidacion(numberDocument);
		    	  tcomprobante.setCperiodo_liquidacion(period);
		    	  Helper.saveOrUpdate(tcomprobante);
		      }
        }

   	}
	
	/**
	 * Maintenance executeReverse
	 *
	 * @param pDetail
	 *            Detail
	 * @throws Exception
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal does nothing: the header, details and voucher states written by executeNormal
		// stay as they are.
		return pDetail;
	}

}
