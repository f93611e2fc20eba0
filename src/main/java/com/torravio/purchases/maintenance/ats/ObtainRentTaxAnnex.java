/*
 * Groups two lists of rent-tax detail lines, detalleAir and detalleAirRen, for JAXB output. The
 * setters keep the list they are given, and each element is written in its own field order.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

//====AnexoRetAIR=====	
@XmlType
public class ObtainRentTaxAnnex {

	private List <ObtainRentTaxAnnexDetail> detalleAir;
	private List <ObtainRentTaxAnnexDetail> detalleAirRen;

	public List <ObtainRentTaxAnnexDetail> getDetalleAir() {
		return detalleAir;
	}
	
	public void setDetalleAir(List <ObtainRentTaxAnnexDetail> detalleAir) {
		this.detalleAir = detalleAir;
	}

	public List <ObtainRentTaxAnnexDetail> getDetalleAirRen() {
		return detalleAirRen;
	}
	
	public void setDetalleAirRen(List <ObtainRentTaxAnnexDetail> detalleAirRen) {
		this.detalleAirRen = detalleAirRen;
	}
}
