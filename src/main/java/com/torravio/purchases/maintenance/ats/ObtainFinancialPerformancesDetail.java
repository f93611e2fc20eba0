/*
 * One financial-yield withholding line for a withheld party, with two lists of totals and a nested
 * withholdings block, written in propOrder order. The full constructor keeps tipoRete and
 * denoBenefi only when retenido is "14" and the value is non-empty. Otherwise it leaves them null,
 * so their elements are dropped from the XML. The setters apply no such rule.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contiene el detalle de las retenciones relacionadas a rendimientos
 * financieros en el ATS
 * */
@XmlType(propOrder={
		"retenido",
		"idRetenido",
		"parteRelFid",
		"tipoRete",
		"denoBenefi",
		"ahorroPN",
		"ctaExenta",
		"retenciones"})
public class ObtainFinancialPerformancesDetail {

	// Package-level fields are not bound under JAXB's default access, so the annotated public
	// getters define the XML.
	String retenido;
	String idRetenido;
	String parteRelFid;
	String tipoRete;
	String denoBenefi;
	// Each list entry becomes one ahorroPN element; ctaExenta below works the same way.
	List<ObtainTotalFinancialPerformances> ahorroPN;
	List<ObtainTotalFinancialPerformances> ctaExenta;
	ObtainRetentionDocument retenciones;
	
	/**********************Constructor**********************/
	public ObtainFinancialPerformancesDetail() {
		super();
	}

	
	
	public ObtainFinancialPerformancesDetail(String retenido, String idRetenido,
			String parteRelFid, String tipoRete, String denoBenefi,
			List<ObtainTotalFinancialPerformances> ahorroPN,
			List<ObtainTotalFinancialPerformances> ctaExenta,
			ObtainRetentionDocument retenciones) {
		super();
		this.retenido = retenido;
		this.idRetenido = idRetenido;
		this.parteRelFid = parteRelFid;
		// retenido must not be null whenever tipoRete is non-empty, because equals is called on
		// it. For example, retenido "14" with tipoRete "A" keeps "A", while retenido "15" leaves
		// tipoRete null.
		if(tipoRete!=null && !tipoRete.equals("") && retenido.equals("14")){
			this.tipoRete = tipoRete;
		}
		// Same rule as tipoRete: an empty or null denoBenefi, or any retenido other than "14",
		// leaves the field null.
		if(denoBenefi!=null && !denoBenefi.equals("") && retenido.equals("14")){
			this.denoBenefi = denoBenefi;
		}
		this.ahorroPN = ahorroPN;
		this.ctaExenta = ctaExenta;
		this.retenciones = retenciones;
	}


	/**********************Getters/Setters**********************/
	@XmlElement(name = "retenido")
	public String getRetenido() {
		return retenido;
	}

	public void setRetenido(String retenido) {
		this.retenido = retenido;
	}

	@XmlElement(name = "idRetenido")
	public String getIdRetenido() {
		return idRetenido;
	}

	public void setIdRetenido(String idRetenido) {
		this.idRetenido = idRetenido;
	}

	@XmlElement(name = "parteRelFid")
	public String getParteRelFid() {
		return parteRelFid;
	}

	public void setParteRelFid(String parteRelFid) {
		this.parteRelFid = parteRelFid;
	}

	@XmlElement(name = "tipoRete")
	public String getTipoRete() {
		return tipoRete;
	}

	// Sets the value regardless of retenido.
	public void setTipoRete(String tipoRete) {
		this.tipoRete = tipoRete;
	}

	@XmlElement(name = "denoBenefi")
	public String getDenoBenefi() {
		return denoBenefi;
	}

	public void setDenoBenefi(String denoBenefi) {
		this.denoBenefi = denoBenefi;
	}

	@XmlElement(name = "ahorroPN")
	public List<ObtainTotalFinancialPerformances> getAhorroPN() {
		return ahorroPN;
	}

	public void setAhorroPN(List<ObtainTotalFinancialPerformances> ahorroPN) {
		this.ahorroPN = ahorroPN;
	}

	@XmlElement(name = "ctaExenta")
	public List<ObtainTotalFinancialPerformances> getCtaExenta() {
		return ctaExenta;
	}

	public void setCtaExenta(List<ObtainTotalFinancialPerformances> ctaExenta) {
		this.ctaExenta = ctaExenta;
	}

	@XmlElement(name = "retenciones")
	public ObtainRetentionDocument getRetenciones() {
		return retenciones;
	}

	public void setRetenciones(ObtainRetentionDocument retenciones) {
		this.retenciones = retenciones;
	}
	
}
