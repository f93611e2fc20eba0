// Stand-in for the platform's ItemsHelper: numbers inventory documents per company, point of work, branch, type and period.
package com.torravio.inventory.helper;

import java.math.BigDecimal;

import com.torravio.common.Helper;

public class ItemsHelper {

	private static final ItemsHelper INSTANCE = new ItemsHelper();

	public static ItemsHelper getInstance() {
		return INSTANCE;
	}

	/** The next sequence of the document type, kept in TSECUENCIASDOCUMENTOINVENTARIO. */
	public Long obtainSequenceDocument(Integer company, String pointJob, Integer branch, String typeDocument, String period,
			String user) {
		BigDecimal last = (BigDecimal) Helper.createSQLQuery("select SECUENCIA from TSECUENCIASDOCUMENTOINVENTARIO"
				+ " where CPERSONA_COMPANIA = :company and CPUNTOTRABAJO = :pointJob and CSUCURSAL = :branch"
				+ " and CTIPODOCUMENTOINVENTARIO = :type and CPERIODO = :period")
				.setParameter("company", company).setParameter("pointJob", pointJob).setParameter("branch", branch)
				.setParameter("type", typeDocument).setParameter("period", period).uniqueResult();
		Long sequence = last == null ? 1L : last.longValue() + 1;
		Helper.createSQLQuery(last == null
				? "insert into TSECUENCIASDOCUMENTOINVENTARIO (SECUENCIA, CUSUARIO, CPERSONA_COMPANIA, CPUNTOTRABAJO, CSUCURSAL,"
						+ " CTIPODOCUMENTOINVENTARIO, CPERIODO) values (:sequence, :user, :company, :pointJob, :branch, :type, :period)"
				: "update TSECUENCIASDOCUMENTOINVENTARIO set SECUENCIA = :sequence, CUSUARIO = :user where CPERSONA_COMPANIA = :company"
						+ " and CPUNTOTRABAJO = :pointJob and CSUCURSAL = :branch and CTIPODOCUMENTOINVENTARIO = :type and CPERIODO = :period")
				.setParameter("sequence", sequence).setParameter("user", user).setParameter("company", company)
				.setParameter("pointJob", pointJob).setParameter("branch", branch).setParameter("type", typeDocument)
				.setParameter("period", period).executeUpdate();
		return sequence;
	}

	/** Type, branch, point of work and sequence joined by "-" (the sequence is the fourth part). */
	public String obtainNumberDocument(Long sequence, String typeDocument, Integer branch, String pointJob) {
		return typeDocument + "-" + branch + "-" + pointJob + "-" + sequence;
	}
}
