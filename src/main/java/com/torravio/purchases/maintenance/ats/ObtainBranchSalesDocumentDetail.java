/*
 * One establishment's sales line, holding its code and its sales total as a two-decimal string,
 * written in codEstab, ventasEstab order.
 */
package com.torravio.purchases.maintenance.ats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contiene el detalle de ventas por establecimiento en el ATS
 * */
@XmlType(propOrder={
		"codEstab",
		"ventasEstab"})
public class ObtainBranchSalesDocumentDetail {

	private String codEstab;
	private String ventasEstab;
	
	// Two decimals, no grouping, and a dot separator regardless of the default locale.
	private DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
	
	/**********************Constructor**********************/
	public ObtainBranchSalesDocumentDetail() {
		super();
	}
	
	public ObtainBranchSalesDocumentDetail(String codEstab,
			BigDecimal ventasEstab) {
		super();
		this.codEstab = codEstab;
		// Formats the BigDecimal directly without converting it to double, e.g. 980.456 becomes
		// "980.46". The argument must not be null.
		this.ventasEstab = df.format(ventasEstab);
	}
	

	/**********************Getters/Setters**********************/
	@XmlElement(name = "codEstab")
	public String getCodEstab() {
		return codEstab;
	}

	public void setCodEstab(String codEstab) {
		this.codEstab = codEstab;
	}

	@XmlElement(name = "ventasEstab")
	public String getVentasEstab() {
		return ventasEstab;
	}

	// Applies the same formatting as the constructor, so values set here also get two decimals.
	public void setVentasEstab(BigDecimal ventasEstab) {
		this.ventasEstab = df.format(ventasEstab);
	}
	
}
