// Stand-in for the platform's ApplicationDates: the expiry timestamp of current rows and the database's dates.
package com.torravio.common;

import java.sql.Timestamp;

public class ApplicationDates {

	public static final Timestamp DEFAULT_EXPIRY_TIMESTAMP = Timestamp.valueOf("2999-12-31 00:00:00");

	public static Timestamp getDBTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static java.sql.Date getDBDate() {
		return java.sql.Date.valueOf(new java.sql.Date(System.currentTimeMillis()).toString());
	}
}
