/*
 * Holds the annulled-document entries as the single property detalleAnulados; with no @XmlElement
 * name, JAXB writes one detalleAnulados element per list entry.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType
public class ObtainAnnulledDocument {

	private List<ObtainAnnulledDocumentDetail> detalleAnulados;
	
	public ObtainAnnulledDocument() {
		super();
	}

	public List<ObtainAnnulledDocumentDetail> getDetalleAnulados() {
		return detalleAnulados;
	}

	public void setDetalleAnulados(List<ObtainAnnulledDocumentDetail> detalleAnulados) {
		this.detalleAnulados = detalleAnulados;
	}

	
}
