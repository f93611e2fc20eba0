// Stand-in for the platform's FinancialHelper: looks up the accounting set-up of events.
package com.torravio.fin.helper;

import com.torravio.common.Helper;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.hb.persistence.trans.TsubsystemtransactioneventKey;

public class FinancialHelper {

	private static final FinancialHelper INSTANCE = new FinancialHelper();

	public static FinancialHelper getInstance() {
		return INSTANCE;
	}

	/** The transaction an event of the subsystem posts with for the company; null when it is not set up. */
	public Tsubsystemtransactionevent getTsubsystemtransactionevent(String subsystem, String eventCode, Integer company) {
		return (Tsubsystemtransactionevent) Helper.getBean(Tsubsystemtransactionevent.class,
				new TsubsystemtransactioneventKey(subsystem, eventCode, company));
	}
}
