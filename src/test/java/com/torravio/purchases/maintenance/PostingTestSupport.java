package com.torravio.purchases.maintenance;

import com.torravio.purchases.JobTestSupport;

/** Reads back the postings of the stand-in accounting engine. */
public abstract class PostingTestSupport extends JobTestSupport {

	/** The TMOVIMIENTOS rows in posting order as "rubro account amount", one per line, with the columns asked for. */
	protected static String postings(String columns) throws Exception {
		return lines("SELECT " + columns + " FROM TMOVIMIENTOS ORDER BY NUMERODOCUMENTO, NUMEROMENSAJE, SECUENCIA");
	}
}
