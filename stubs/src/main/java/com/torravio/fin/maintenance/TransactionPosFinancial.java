// Stand-in for the platform's TransactionPosFinancial: the stand-in accounting engine has no work after a posting, so
// the Detail passes through.
package com.torravio.fin.maintenance;

import com.torravio.dto.management.Detail;

public class TransactionPosFinancial {

	public Detail executeCommand(Detail detail) {
		return detail;
	}
}
