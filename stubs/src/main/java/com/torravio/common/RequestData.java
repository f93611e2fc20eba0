// Stand-in for the platform's RequestData: the Detail bound to the current thread.
package com.torravio.common;

import com.torravio.dto.management.Detail;

public class RequestData {

	private static final ThreadLocal<Detail> DETAIL = new ThreadLocal<Detail>();
	private static final ThreadLocal<Detail> ORIGIN = new ThreadLocal<Detail>();

	public static Detail getDetail() {
		return DETAIL.get();
	}

	public static void setSession(Detail detail) {
		DETAIL.set(detail);
	}

	public static Detail getOrigin() {
		return ORIGIN.get();
	}

	public static void setOrigin(Detail detail) {
		ORIGIN.set(detail);
	}
}
