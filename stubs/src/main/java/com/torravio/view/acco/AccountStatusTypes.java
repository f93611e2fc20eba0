// Stand-in for the platform's AccountStatusTypes: the account status codes of TCUENTA.CESTATUSCUENTA.
package com.torravio.view.acco;

public enum AccountStatusTypes {

	ACTIVE("ACT");

	private final String status;

	AccountStatusTypes(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
