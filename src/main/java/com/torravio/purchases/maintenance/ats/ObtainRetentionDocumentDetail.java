/*
 * Holds one retention document for JAXB output: an optional foreign-payment block, the retention's
 * establishment, emission point, sequence and authorization, its emission date as text, and a
 * nested rent-tax annex. The date is formatted once in the constructor. Afterwards, the setter
 * only accepts ready-made text.
 */
package com.torravio.purchases.maintenance.ats;

import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The foreign-payment block is written first whatever order the getters appear in. The annex is
 * written last.
 */
@XmlType(propOrder = { "pagoExterior", "estabRetencion", "ptoEmiRetencion", "secRetencion", "autRetencion",
		"fechaEmiRet", "airRend" })
public class ObtainRetentionDocumentDetail {

	// These fields have package access, so code in the same package can set them without going
	// through the setters.
	ObtainForeignPayment pagoExterior;
	String estabRetencion;
	String ptoEmiRetencion;
	String secRetencion;
	String autRetencion;
	String fechaEmiRet;
	// Day and month are zero-padded to two digits, the year has four, and slashes join them. Each
	// instance has its own formatter.
	private SimpleDateFormat datef= new SimpleDateFormat("dd/MM/yyyy");
	ObtainRentTaxAnnex airRend;

	public ObtainRetentionDocumentDetail(){}
	
	// References and text are stored as given. The date is formatted with the JVM default time
	// zone. A null date or annex leaves the field null, so its element is omitted.
	public ObtainRetentionDocumentDetail(ObtainForeignPayment pagoExterior, String estabRetencion, String ptoEmiRetencion, String secRetencion, String autRetencion, Date fechaEmiRet, ObtainRentTaxAnnex airRend) {
		this.pagoExterior=pagoExterior;
		this.estabRetencion=estabRetencion;
		this.ptoEmiRetencion=ptoEmiRetencion;
		this.secRetencion=secRetencion;
		this.autRetencion=autRetencion;
		if (fechaEmiRet != null)
			this.fechaEmiRet=datef.format(fechaEmiRet);
		if (airRend != null)
			this.airRend = airRend;
		
	}
	
	@XmlElement(name = "estabRetencion")
	public String getEstabRetencion() {
		return estabRetencion;
	}
	public void setEstabRetencion(String estabRetencion) {
		this.estabRetencion = estabRetencion;
	}
	
	@XmlElement(name = "pagoExterior")
	public ObtainForeignPayment getPagoExterior() {
		return pagoExterior;
	}
	public void setPagoExterior(ObtainForeignPayment pagoExterior) {
		this.pagoExterior = pagoExterior;
	}
	
	@XmlElement(name = "ptoEmiRetencion")
	public String getPtoEmiRetencion() {
		return ptoEmiRetencion;
	}
	public void setPtoEmiRetencion(String ptoEmiRetencion) {
		this.ptoEmiRetencion = ptoEmiRetencion;
	}
	
	@XmlElement(name = "secRetencion")
	public String getSecRetencion() {
		return secRetencion;
	}
	public void setSecRetencion(String secRetencion) {
		this.secRetencion = secRetencion;
	}
	
	@XmlElement(name = "autRetencion")
	public String getAutRetencion() {
		return autRetencion;
	}
	public void setAutRetencion(String autRetencion) {
		this.autRetencion = autRetencion;
	}
	
	@XmlElement(name = "fechaEmiRet")
	public String getFechaEmiRet() {
		return fechaEmiRet;
	}
	// Takes text and stores it unchanged. The caller must already use the dd/MM/yyyy form to match
	// what the constructor produces.
	public void setFechaEmiRet(String fechaEmiRet) {
		this.fechaEmiRet = fechaEmiRet;
	}

	@XmlElement(name = "airRend")
	public ObtainRentTaxAnnex getAirRend() {
		return airRend;
	}
	// Replaces the nested annex reference. Null removes the element from the output.
	public void setAirRend(ObtainRentTaxAnnex airRend) {
		this.airRend = airRend;
	}
}
