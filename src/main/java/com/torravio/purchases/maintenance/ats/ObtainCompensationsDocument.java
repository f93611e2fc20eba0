/*
 * Package-private holder for the compensation entries of a withholding voucher; JAXB writes each
 * list entry as a compensacion element.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType
class ObtainCompensationsDocument {

	private List<ObtainCompensationsDocumentDetail> compensacion;

	public List<ObtainCompensationsDocumentDetail> getCompensacion() {
		return compensacion;
	}

	public void setCompensacion(
			List<ObtainCompensationsDocumentDetail> compensacion) {
		this.compensacion = compensacion;
	}
	
}
