/*
 * Wraps per-establishment sales entries. JAXB names the property from the getVentaEst/setVentaEst
 * pair, so each entry is written as a ventaEst element, not ventasEst.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType
public class ObtainBranchSalesDocument {

	private List<ObtainBranchSalesDocumentDetail> ventasEst;

	/**********************Constructor**********************/
	public ObtainBranchSalesDocument() {
		super();
	}
	
	/**********************Getters/Setters**********************/
	public List<ObtainBranchSalesDocumentDetail> getVentaEst() {
		return ventasEst;
	}

	public void setVentaEst(List<ObtainBranchSalesDocumentDetail> ventaEst) {
		this.ventasEst = ventaEst;
	}
	
}
