/*
 * Drops from the incoming TCUENTAID, TCUENTA and TSUBCUENTASID tables every record for a bank
 * account number that already exists in the database. For each TCUENTABANCOS record it looks up
 * the account id, the current account and subaccount 0 by number and company. For each one found,
 * it calls checkExists on the matching table, leaving only accounts not yet stored. Reversal does
 * nothing.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Taccountid;
import com.torravio.hb.persistence.acco.TaccountidKey;
import com.torravio.hb.persistence.acco.Tsubaccountid;
import com.torravio.hb.persistence.acco.TsubaccountidKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class CheckExistsBankAccount extends MaintenanceCommand {

	@Override
	public Detail executeNormal(Detail detail) throws Exception 
	{
		Integer compania = detail.getCompany();
		Table tcuentaid = detail.findTableByName("TCUENTAID");
		Table tcuenta = detail.findTableByName("TCUENTA");
		Table tsubcuentasid = detail.findTableByName("TSUBCUENTASID");
		
		Table tcuentabancos = detail.findTableByName("TCUENTABANCOS");
		for(Record rcuentabanco: tcuentabancos.getRecords())
		{
			String numerocuenta = rcuentabanco.findFieldByName("NUMEROCUENTA").getStringValue();
			TaccountidKey bcuentaidkey = new TaccountidKey(numerocuenta,compania);
			Taccountid bcuentaid = (Taccountid) Helper.getBean(Taccountid.class,bcuentaidkey);
			if(bcuentaid != null)
				this.checkExists(tcuentaid, numerocuenta, compania, detail);
			
			// Only the account version keyed by the default expiry timestamp is checked.
			TaccountKey bcuentakey = new TaccountKey(numerocuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,compania);
			Taccount bcuenta = (Taccount) Helper.getBean(Taccount.class,bcuentakey);
			if(bcuenta != null)
				this.checkExists(tcuenta, numerocuenta, compania, detail);
			
			TsubaccountidKey bsubcuentaidkey = new TsubaccountidKey(numerocuenta,compania,0);
			Tsubaccountid bsubcuenta = (Tsubaccountid) Helper.getBean(Tsubaccountid.class,bsubcuentaidkey);
			if(bsubcuenta != null)
				this.checkExists(tsubcuentasid, numerocuenta, compania, detail);			
		}
		return detail;
	}

	/**
	 * Removes the first record whose CCUENTA equals the number, stops iterating the table it just
	 * changed, and recurses to rescan from the start, so each matching record is removed, one per
	 * recursion level; a record with null CCUENTA never matches.
	 */
	private void checkExists(Table tabla,String numerocuenta,Integer compania,Detail detail)
	{
		for(Record registro: tabla.getRecords())
		{
			String ccuenta = (String)registro.findFieldByName("CCUENTA").getValue();
			if(numerocuenta.equals(ccuenta))
			{
				tabla.removeRecordByNumber(registro.getNumber());
				this.checkExists(tabla, numerocuenta, compania, detail);
				break;
			}
		}
	}
	
	@Override
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}

}
