// Stand-in for the platform's Constant: shared constant values.
package com.torravio.common.helper;

import java.math.BigDecimal;

public class Constant {

	public static final BigDecimal BD_ZERO = BigDecimal.ZERO;
}
