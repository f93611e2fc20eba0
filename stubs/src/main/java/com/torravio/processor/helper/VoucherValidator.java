// Stand-in for the platform's VoucherValidator: the stand-in accounting engine keeps no vouchers, so there is nothing to
// validate and the Detail passes through.
package com.torravio.processor.helper;

import com.torravio.dto.management.Detail;

public class VoucherValidator {

	public Detail executeCommand(Detail detail) {
		return detail;
	}
}
