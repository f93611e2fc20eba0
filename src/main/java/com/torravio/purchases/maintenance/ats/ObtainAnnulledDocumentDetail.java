/*
 * Plain JAXB bean for one annulled-document entry of the ATS report, holding six strings that are
 * only stored and returned, with no checks. Each getter carries an @XmlElement whose name equals
 * its property, and the @XmlType propOrder lists those same property names to fix the order of the
 * child elements. Both constructors only fill fields, so a caller can build the bean in one call
 * or through the setters.
 */
package com.torravio.purchases.maintenance.ats;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contiene el detalle de un comprobante anulado en el ATS.
 */
@XmlType(propOrder = { "tipoComprobante", "establecimiento", "puntoEmision", "secuencialInicio", "secuencialFin",
		"autorizacion" })
public class ObtainAnnulledDocumentDetail {

	private String tipoComprobante;
	private String establecimiento;
	private String puntoEmision;
	private String secuencialInicio;
	private String secuencialFin;
	private String autorizacion;

	// JAXB needs a public no-argument constructor to create the bean when unmarshalling, so this
	// one must stay even though it does nothing.
	public ObtainAnnulledDocumentDetail() {
		super();
	}

	// All six parameters are Strings, so swapping two arguments still compiles and only shows up
	// in the XML output; keep the order of the field declarations.
	public ObtainAnnulledDocumentDetail(String tipoComprobante, String establecimiento, String puntoEmision,
			String secuencialInicio, String secuencialFin, String autorizacion) {
		super();
		this.tipoComprobante = tipoComprobante;
		this.establecimiento = establecimiento;
		this.puntoEmision = puntoEmision;
		this.secuencialInicio = secuencialInicio;
		this.secuencialFin = secuencialFin;
		this.autorizacion = autorizacion;
	}

	// The annotation sits on the getter, not the field, so JAXB binds the getter/setter pair.
	// Renaming this getter renames the property, and the matching entry in propOrder must then
	// change with it or JAXB rejects the type.
	@XmlElement(name = "tipoComprobante")
	public String getTipoComprobante() {
		return tipoComprobante;
	}

	public void setTipoComprobante(String tipoComprobante) {
		this.tipoComprobante = tipoComprobante;
	}

	@XmlElement(name = "establecimiento")
	public String getEstablecimiento() {
		return establecimiento;
	}

	public void setEstablecimiento(String establecimiento) {
		this.establecimiento = establecimiento;
	}

	@XmlElement(name = "puntoEmision")
	public String getPuntoEmision() {
		return puntoEmision;
	}

	public void setPuntoEmision(String puntoEmision) {
		this.puntoEmision = puntoEmision;
	}

	@XmlElement(name = "secuencialInicio")
	public String getSecuencialInicio() {
		return secuencialInicio;
	}

	public void setSecuencialInicio(String secuencialInicio) {
		this.secuencialInicio = secuencialInicio;
	}

	@XmlElement(name = "secuencialFin")
	public String getSecuencialFin() {
		return secuencialFin;
	}

	public void setSecuencialFin(String secuencialFin) {
		this.secuencialFin = secuencialFin;
	}

	@XmlElement(name = "autorizacion")
	public String getAutorizacion() {
		return autorizacion;
	}

	public void setAutorizacion(String autorizacion) {
		this.autorizacion = autorizacion;
	}
}
