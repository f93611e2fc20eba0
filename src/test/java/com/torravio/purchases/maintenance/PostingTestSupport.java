package com.torravio.purchases.maintenance;

import java.math.BigDecimal;

import com.torravio.purchases.JobTestSupport;

/** Reads back the postings of the stand-in accounting engine. */
public abstract class PostingTestSupport extends JobTestSupport {

	/** The TMOVIMIENTOS rows in posting order as "rubro account amount", one per line, with the columns asked for. */
	protected static String postings(String columns) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Object[] row : rows("SELECT " + columns + " FROM TMOVIMIENTOS ORDER BY NUMERODOCUMENTO, NUMEROMENSAJE, SECUENCIA")) {
			for (int i = 0; i < row.length; i++) {
				text.append(i == 0 ? "" : " ").append(row[i] instanceof BigDecimal ? ((BigDecimal) row[i]).toPlainString() : row[i]);
			}
			text.append('\n');
		}
		return text.toString();
	}
}
