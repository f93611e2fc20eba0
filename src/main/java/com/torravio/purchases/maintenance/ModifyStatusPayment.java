/*
 * Marks a payment document as confirmed. executeNormal reads NUMDOCPAGO and takes the first four
 * characters of the accounting date's string form as the period. modifyStatus then loads the
 * payment by company, number, period and default expiry timestamp, and sets status
 * PAYMENTCONFIRMED.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.cPaym.TcPayments;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class ModifyStatusPayment extends MaintenanceCommand {

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		
		Integer compania = pDetail.getCompany();
		String numdocpago = (String) pDetail.findFieldByName("NUMDOCPAGO").getValue();
		String period = pDetail.getAccountingDate().toString().substring(0,4);
		
		modifyStatus(numdocpago,period,compania);
		
		return pDetail;
	}

	public void modifyStatus(String numdocpago,String period,Integer company) throws Exception{
				
		TcPaymentsKey tcpayKey = new TcPaymentsKey(company, numdocpago, period, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcPayments tcpay = (TcPayments) Helper.getBean(TcPayments.class, tcpayKey);
		
		// When no payment matches the key, nothing changes and no error is raised.
		if(tcpay != null) {
			tcpay.setCestatusdocumento(InventoryStatusType.PAYMENTCONFIRMED.getStatus());
			Helper.update(tcpay);
		}
		
	}
	
	/**
	 * Reversal changes no data and returns the detail unchanged.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
