/*
 * Holds the financial-yield withholding detail rows that ATSSchema writes as rendFinancieros; each
 * list entry becomes one detalleRendFinancieros element.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType
public class ObtainFinancialPerformacesDocument {

	private List<ObtainFinancialPerformancesDetail> detalleRendFinancieros;

	public List<ObtainFinancialPerformancesDetail> getDetalleRendFinancieros() {
		return detalleRendFinancieros;
	}

	public void setDetalleRendFinancieros(
			List<ObtainFinancialPerformancesDetail> detalleRendFinancieros) {
		this.detalleRendFinancieros = detalleRendFinancieros;
	}
	
}
