// Stand-in for the platform's FormatDates: the partition (yyyyMM) a date's accounting rows belong to.
package com.torravio.common.helper;

import java.text.SimpleDateFormat;

public class FormatDates {

	public static String formatFPartition(java.util.Date date) {
		return new SimpleDateFormat("yyyyMM").format(date);
	}
}
