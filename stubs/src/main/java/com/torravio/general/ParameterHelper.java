// Stand-in for the platform's ParameterHelper: a company's parameter text, read from TCOMPANIAPARAMETROSSISTEMA.
package com.torravio.general;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.hb.persistence.gene.Tsystemparametercompany;
import com.torravio.hb.persistence.gene.TsystemparametercompanyKey;

public class ParameterHelper {

	private static final ParameterHelper INSTANCE = new ParameterHelper();

	public static ParameterHelper getInstance() {
		return INSTANCE;
	}

	/** The parameter's text, or null when the company has no such parameter. */
	public String obtainParameterText(String parameterCode, Integer company) {
		Tsystemparametercompany parameter = (Tsystemparametercompany) Helper.getBean(Tsystemparametercompany.class,
				new TsystemparametercompanyKey(company, parameterCode, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
		return parameter == null ? null : parameter.getValortexto();
	}
}
