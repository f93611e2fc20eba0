// Stand-in for the platform's SubsystemTypes: the subsystem codes the module compares and writes (CSUBSISTEMA).
package com.torravio.fin.helper;

public enum SubsystemTypes {

	VIEW("04"), LOAN("06");

	private final String code;

	SubsystemTypes(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
