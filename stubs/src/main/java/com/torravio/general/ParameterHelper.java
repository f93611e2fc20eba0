// Stand-in for the platform's ParameterHelper: a company's parameter text, read from TCOMPANIAPARAMETROSSISTEMA.
package com.torravio.general;

import org.hibernate.SQLQuery;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;

public class ParameterHelper {

	private static final String SQL_PARAMETER = "SELECT VALORTEXTO FROM TCOMPANIAPARAMETROSSISTEMA WHERE CPARAMETROSISTEMA = :CPARAMETRO "
			+ "AND CPERSONA_COMPANIA = :CIA AND FHASTA = :FHASTA";
	private static final ParameterHelper INSTANCE = new ParameterHelper();

	public static ParameterHelper getInstance() {
		return INSTANCE;
	}

	/** The parameter's text, or null when the company has no such parameter. */
	public String obtainParameterText(String parameterCode, Integer company) {
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_PARAMETER);
		qry.setString("CPARAMETRO", parameterCode);
		qry.setInteger("CIA", company);
		qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return (String) qry.uniqueResult();
	}
}
