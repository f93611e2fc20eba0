// Stand-in for the platform's GeneralResponse: the code and message a command answers with.
package com.torravio.dto;

import java.io.Serializable;

public class GeneralResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String code;
	private final String message;

	public GeneralResponse(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
