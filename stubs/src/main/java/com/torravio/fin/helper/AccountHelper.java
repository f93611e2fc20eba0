// Stand-in for the platform's AccountHelper: reads the company's accounts.
package com.torravio.fin.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;

public class AccountHelper {

	/** The current row of the account, or null when it does not exist. */
	public Taccount getAccount(Integer company, String ccuenta) {
		return (Taccount) Helper.getBean(Taccount.class, new TaccountKey(ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company));
	}

	/** The current row of an automatic account (one the platform makes, e.g. for an importation), or null. */
	public Taccount getAutomaticAccount(Integer company, String ccuenta) {
		return getAccount(company, ccuenta);
	}

	/** A new automatic account in the currency, branch and office given; the caller saves it. */
	public Taccount createAutomaticAccount(Integer company, String ccuenta, String currency, Integer branch, Integer office) {
		Taccount account = new Taccount(new TaccountKey(ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, company));
		account.setCmoneda(currency);
		account.setCsucursal(branch);
		account.setCoficina(office);
		return account;
	}
}
