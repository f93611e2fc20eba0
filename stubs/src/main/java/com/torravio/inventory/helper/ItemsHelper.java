// Stand-in for the platform's ItemsHelper: numbers inventory documents per company, point of work, branch, type and period.
package com.torravio.inventory.helper;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;

import com.torravio.common.Helper;

public class ItemsHelper {

	private static final ItemsHelper INSTANCE = new ItemsHelper();

	public static ItemsHelper getInstance() {
		return INSTANCE;
	}

	private static final String KEY = " CPERSONA_COMPANIA = :company and CPUNTOTRABAJO = :pointJob and CSUCURSAL = :branch"
			+ " and CTIPODOCUMENTOINVENTARIO = :type and CPERIODO = :period";

	/** The next sequence of the document type, kept in TSECUENCIASDOCUMENTOINVENTARIO. */
	public Long obtainSequenceDocument(Integer company, String pointJob, Integer branch, String typeDocument, String period,
			String user) {
		BigDecimal last = (BigDecimal) key(Helper.createSQLQuery("select SECUENCIA from TSECUENCIASDOCUMENTOINVENTARIO where" + KEY),
				company, pointJob, branch, typeDocument, period).uniqueResult();
		Long sequence = last == null ? 1L : last.longValue() + 1;
		key(Helper.createSQLQuery(last == null
				? "insert into TSECUENCIASDOCUMENTOINVENTARIO (SECUENCIA, CUSUARIO, CPERSONA_COMPANIA, CPUNTOTRABAJO, CSUCURSAL,"
						+ " CTIPODOCUMENTOINVENTARIO, CPERIODO) values (:sequence, :user, :company, :pointJob, :branch, :type, :period)"
				: "update TSECUENCIASDOCUMENTOINVENTARIO set SECUENCIA = :sequence, CUSUARIO = :user where" + KEY),
				company, pointJob, branch, typeDocument, period).setParameter("sequence", sequence).setParameter("user", user)
				.executeUpdate();
		return sequence;
	}

	private static SQLQuery<?> key(SQLQuery<?> query, Integer company, String pointJob, Integer branch, String typeDocument,
			String period) {
		query.setParameter("company", company).setParameter("pointJob", pointJob).setParameter("branch", branch)
				.setParameter("type", typeDocument).setParameter("period", period);
		return query;
	}

	/** Type, branch, point of work and sequence joined by "-" (the sequence is the fourth part). */
	public String obtainNumberDocument(Long sequence, String typeDocument, Integer branch, String pointJob) {
		return typeDocument + "-" + branch + "-" + pointJob + "-" + sequence;
	}
}
