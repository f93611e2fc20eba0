/*
 * Wraps the list of retention document detail lines for JAXB. The setter keeps the list it is
 * given.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

//====RetencionDocument=====	
@XmlType
public class ObtainRetentionDocument {

	private List<ObtainRetentionDocumentDetail> detRet;

	public List<ObtainRetentionDocumentDetail> getDetRet() {
		return detRet;
	}
	
	public void setDetRet(List<ObtainRetentionDocumentDetail> detRet) {
		this.detRet = detRet;
	}

}
