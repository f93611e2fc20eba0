// Stand-in for the platform's ItemsRetention: an item's VAT retention (by item type, contributor types and VAT rate)
// and income-tax retention (by item type), read from the retention tables the module's SQL names.
package com.torravio.inventory;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.hibernate.SQLQuery;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;

public class ItemsRetention {

	private static final String SQL_RI = "SELECT CI.CPORCENTAJERETENCIONIVA, PI.PORCENTAJERETENCIONIVA "
			+ "FROM TCONFIGURARETENCIONIVAITEM CI, TPORCENTAJERETENCIONTARIFAIVA PI "
			+ "WHERE CI.CPERSONA_COMPANIA = :CIA AND CI.CTIPOITEM = :CTIPOITEM AND CI.CTARIFAIVA = :CTARIFAIVA "
			+ "AND CI.CTIPOCONTRIBUYENTE_SUJETO = :SUJETO AND CI.CTIPOCONTRIBUYENTE_AGENTE = :AGENTE "
			+ "AND PI.CTARIFAIVA = CI.CTARIFAIVA AND PI.CPORCENTAJERETENCIONIVA = CI.CPORCENTAJERETENCIONIVA "
			+ "AND CI.FHASTA = :FHASTA AND PI.FHASTA = :FHASTA";
	private static final String SQL_RF = "SELECT CF.CCONCEPTORF, PF.PORCENTAJERETENCIONFUENTE "
			+ "FROM TCONCEPTORFITEM CF, TCONCEPTORETENCIONFUENTE PF "
			+ "WHERE CF.CPERSONA_COMPANIA = :CIA AND CF.CTIPOITEM = :CTIPOITEM AND PF.CCONCEPTORF = CF.CCONCEPTORF "
			+ "AND CF.FHASTA = :FHASTA AND PF.FHASTA = :FHASTA";
	private static final BigDecimal HUNDRED = new BigDecimal(100);

	private BigDecimal porcentajeRI = BigDecimal.ZERO;
	private BigDecimal porcentajeRF = BigDecimal.ZERO;
	private String conceptoRI;
	private String conceptoRF;
	private BigDecimal valorRI = BigDecimal.ZERO;
	private BigDecimal valorRF = BigDecimal.ZERO;

	/** The VAT retention applies to valoriva, the income-tax retention to total; no rule gives 0. */
	public void setData(Integer company, Integer ctipocontribuyenteSujeto, Integer ctipocontribuyenteAgente, String ctipoitem,
			String ctarifaiva, BigDecimal total, BigDecimal valoriva) {
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_RI);
		qry.setInteger("SUJETO", ctipocontribuyenteSujeto);
		qry.setInteger("AGENTE", ctipocontribuyenteAgente);
		qry.setString("CTARIFAIVA", ctarifaiva);
		Object[] ri = first(qry, company, ctipoitem);
		if (ri != null) {
			conceptoRI = (String) ri[0];
			porcentajeRI = (BigDecimal) ri[1];
			valorRI = percentage(valoriva, porcentajeRI);
		}
		Object[] rf = first(Helper.getSession().createSQLQuery(SQL_RF), company, ctipoitem);
		if (rf != null) {
			conceptoRF = (String) rf[0];
			porcentajeRF = (BigDecimal) rf[1];
			valorRF = percentage(total, porcentajeRF);
		}
	}

	private static Object[] first(SQLQuery qry, Integer company, String ctipoitem) {
		qry.setInteger("CIA", company);
		qry.setString("CTIPOITEM", ctipoitem);
		qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		qry.setMaxResults(1);
		return (Object[]) qry.uniqueResult();
	}

	private static BigDecimal percentage(BigDecimal base, BigDecimal percentage) {
		return base == null ? BigDecimal.ZERO : base.multiply(percentage).divide(HUNDRED, 2, RoundingMode.HALF_UP);
	}

	public BigDecimal getPorcentajeRI() {
		return porcentajeRI;
	}

	public BigDecimal getPorcentajeRF() {
		return porcentajeRF;
	}

	public String getConceptoRI() {
		return conceptoRI;
	}

	public String getConceptoRF() {
		return conceptoRF;
	}

	public BigDecimal getValorRI() {
		return valorRI;
	}

	public BigDecimal getValorRF() {
		return valorRF;
	}
}
