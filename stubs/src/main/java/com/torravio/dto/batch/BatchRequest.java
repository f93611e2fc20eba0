// Stand-in for the platform's BatchRequest: the run of an end-of-day batch (its accounting date).
package com.torravio.dto.batch;

import java.io.Serializable;

public class BatchRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private java.util.Date accountingdate;

	public java.util.Date getAccountingdate() {
		return accountingdate;
	}

	public void setAccountingdate(java.util.Date accountingdate) {
		this.accountingdate = accountingdate;
	}
}
