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
}
