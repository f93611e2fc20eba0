/*
 * For each row of table TPAGOS whose CFORMAPAGO is "07", reads the payment request number, its
 * period and the authorized total. It then marks the matching TcsolPayReq with the DELIVERED
 * status and resets installment 1 of the matching TdPaymentReq to that total. Both lookups key on
 * the Detail's company and ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, and for each row the header
 * is updated before the installment. Rows with any other payment code are skipped. executeReverse
 * returns the Detail untouched, so a reversal undoes nothing here.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReqKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/*
 * Cambia de estado la solicitud de pago cuando la forma de pago es acreditacion especial
 */
public class UpdatingStatusFundSolicitude extends MaintenanceCommand {

/**
 * Payment code that isVoucher compares with each row's CFORMAPAGO value.
 */
private static final String FORMAPAGO_ACREDITACIONESPECIAL="07";

	@Override
	public Detail executeNormal(Detail detail) throws Exception {
		Table tpagos = detail.findTableByName("TPAGOS");
		for (Record rec : tpagos.getRecords()) {
			Integer company = detail.getCompany();
			//Si la forma de pago es 07 ejecuta
			if(isVoucher(rec)){
			    final String numerodocumento=rec.findFieldByName("SOLICITUDPAGO").getStringValue();
			    final String cperiodo=rec.findFieldByName("PERIODOSOLICITUD").getStringValue();
			    final BigDecimal totalEntregado=rec.findFieldByName("TOTALAUT").getBigDecimalValue();
			    // If the header lookup throws here, the installment for that row is never touched.
			    updateTcsolicitudPago(company,numerodocumento,cperiodo);
			    updateTdsolicitudPagoCuotas(company,numerodocumento,cperiodo,totalEntregado);			    
			}
		}

		return detail;
	}

	//verificar si la forma de pago es acreditacion especial
	private Boolean isVoucher(Record registro){

	// The constant is the receiver of equals, so a null payment code yields false instead of
	// throwing.
	Field field=registro.findFieldByName("CFORMAPAGO");
	String formaPago=field.getStringValue();
	return (FORMAPAGO_ACREDITACIONESPECIAL.equals(formaPago));
	}
	
	public void updateTcsolicitudPago(Integer company, String numerodocumento, String cperiodo) throws Exception{
	    //Actualizar tabla TCSOLICITUDPAGO
	    TcsolPayReqKey tcsolicitudpagokey=new TcsolPayReqKey(company,numerodocumento,cperiodo,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
	    //busca el bean
	    TcsolPayReq  tcsolicitudpago=(TcsolPayReq)Helper.getBean(TcsolPayReq.class, tcsolicitudpagokey);
	    // Placeholders {0} and {1} take the request number and the period.
	    if(tcsolicitudpago==null)
	    	throw new TorravioException("", "NO EXISTE LA SOLICITUD DE PAGO {0} DEL PERIODO {1}.", numerodocumento, cperiodo);
	    tcsolicitudpago.setCestatusdocumento(InventoryStatusType.DELIVERED.getStatus());
	    //guarda los cambios
	    Helper.update(tcsolicitudpago);
	}
	
	/**
	 * Only installment 1 is changed; any other installments of the request keep their amounts.
	 */
	public void updateTdsolicitudPagoCuotas(Integer company,String numerodocumento,String cperiodo, 
			 BigDecimal totalentregado) throws Exception{
	    //Actualiza la tabla TDSOLICITUDPAGOCUOTA
		Integer cuota=1;
		TdPaymentReqKey tdsolicitudpcuotaskey=new TdPaymentReqKey(company,numerodocumento,cperiodo,cuota,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
	    //busca el bean
		TdPaymentReq tdsolicitudpcuotas=(TdPaymentReq)Helper.getBean(TdPaymentReq.class, tdsolicitudpcuotaskey);
		// Value and balance both become the authorized total with nothing paid, e.g. TOTALAUT
		// 150.00 gives value 150.00, paid 0 and balance 150.00.
		tdsolicitudpcuotas.setValorcuota(totalentregado);
		tdsolicitudpcuotas.setPagadocuota(BigDecimal.ZERO);	
		tdsolicitudpcuotas.setSaldocuota(totalentregado);  		
	    //guarda los cambios
	    Helper.update(tdsolicitudpcuotas);	
	}

	
	
	@Override
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}

}
