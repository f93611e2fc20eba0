/*
 * Makes sure an account exists for a person, creating only the pieces that are missing: the
 * account id with type CPR, subaccount 0, the current account row with fixed defaults, and the
 * link between person and account. Each piece is looked up by key first, so running it again for
 * the same CCUENTA and CPERSONA inserts nothing new.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Taccountid;
import com.torravio.hb.persistence.acco.TaccountidKey;
import com.torravio.hb.persistence.acco.Tsubaccountid;
import com.torravio.hb.persistence.acco.TsubaccountidKey;
import com.torravio.hb.persistence.acco.person.Tpersonaccount;
import com.torravio.hb.persistence.acco.person.TpersonaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class CreateEmpleyee extends MaintenanceCommand {

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception 
	{
		Integer company = pDetail.getCompany();
		// CCUENTA and CPERSONA are read from the detail's own fields and feed every key below.
		String ccuenta = pDetail.findFieldByNameCreate("CCUENTA").getStringValue();
		Integer cpersona = pDetail.findFieldByNameCreate("CPERSONA").getIntegerValue();
		Integer subcuenta = 0;	
		
		TaccountidKey tcuentaidkey = new TaccountidKey(ccuenta,company);
		Taccountid tcuentaid =(Taccountid) Helper.getBean(Taccountid.class,tcuentaidkey);
		if(tcuentaid == null)
		{
			Taccountid tcuentaidNew = new Taccountid(tcuentaidkey,"CPR");
			Helper.save(tcuentaidNew);
		}
		
		TsubaccountidKey tsubaccountidkey = new TsubaccountidKey(ccuenta,company,subcuenta);
		Tsubaccountid tsubcuentaid = (Tsubaccountid) Helper.getBean(Tsubaccountid.class,tsubaccountidkey);
		if(tsubcuentaid == null)
		{
			Tsubaccountid tsubcuentaidNew = new Tsubaccountid(tsubaccountidkey);
			Helper.save(tsubcuentaidNew);
		}
		
		// Lookup is by the default expiry timestamp, so an existing account with any other expiry
		// does not count and a new current row is created.
		TaccountKey tcuentakey= new TaccountKey(ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company);
		Taccount tcuenta = (Taccount)Helper.getBean(Taccount.class,tcuentakey);
		if(tcuenta == null)
		{
			// A new account always gets the same fixed currency, branch, office, subsystem,
			// classification, product group, product and grouping values regardless of the person.
			Taccount tcuentaNew = new Taccount(tcuentakey,ApplicationDates.getDBTimestamp(),ccuenta,ccuenta);
			tcuentaNew.setCmoneda("USD");
			tcuentaNew.setCsucursal(1);
			tcuentaNew.setCoficina(1);
			tcuentaNew.setCsubsistema("25");
			tcuentaNew.setCclasificacioncontable("CO");
			tcuentaNew.setCgrupoproducto("01");
			tcuentaNew.setCproducto("001");
			tcuentaNew.setCagrupacioncontable("COM");
			tcuentaNew.setExoneradoimpuesto("0");
			Helper.save(tcuentaNew);
		}

		TpersonaccountKey tcuentapersonakey = new TpersonaccountKey(cpersona,ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,company);
		Tpersonaccount tcuentapersona = (Tpersonaccount) Helper.getBean(Tpersonaccount.class,tcuentapersonakey);
		if(tcuentapersona == null)
		{
			Tpersonaccount tcuentapersonaNew = new Tpersonaccount(tcuentapersonakey,ApplicationDates.getDBTimestamp());
			Helper.save(tcuentapersonaNew);
		}
		
		return pDetail;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal returns null instead of the detail, and nothing created above is removed.
		return null;
	}

}
