/*
 * Wraps the list of sales detail lines for JAXB output. The setter keeps the list it is given.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType
public class ObtainSalesDocument {
	 
	private List<ObtainSalesDocumentDetail> detalleVentas;
	
	public List<ObtainSalesDocumentDetail> getDetalleVentas() {
		return detalleVentas;
	}
	
	public void setDetalleVentas(List<ObtainSalesDocumentDetail> detalleVentas) {
		this.detalleVentas = detalleVentas;
	}

}
