// Stand-in for the platform's TorravioException: an unchecked error with a code and a message ({0}, {1} filled from params).
package com.torravio.common.exception;

import java.text.MessageFormat;

public class TorravioException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String code;

	public TorravioException(String code, String message) {
		super(message);
		this.code = code;
	}

	public TorravioException(String code, String message, Object... params) {
		super(params == null || params.length == 0 ? message : MessageFormat.format(message, params));
		this.code = code;
	}

	public TorravioException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
