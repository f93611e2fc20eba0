// Stand-in for the platform's VerifyDetail: refuses a Detail that lacks the context a financial command runs on.
package com.torravio.fin.commonbusiness;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;

public class VerifyDetail {

	public VerifyDetail(Detail detail) {
		Object[][] context = { { "COMPANIA", detail.getCompany() }, { "SUBSISTEMA", detail.getSubsystem() },
				{ "TRANSACCION", detail.getTransaction() } };
		for (Object[] value : context) {
			if (value[1] == null || value[1].toString().isEmpty()) {
				throw new TorravioException("VERDET", "EL DETALLE NO TIENE {0}", value[0]);
			}
		}
	}
}
