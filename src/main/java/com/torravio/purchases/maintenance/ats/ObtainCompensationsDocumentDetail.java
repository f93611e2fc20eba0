/*
 * One compensation line, a type code and an amount, written as tipoCompe then monto; the
 * constructor formats the amount to two decimals.
 */
package com.torravio.purchases.maintenance.ats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * En caso de que el comprobante de retención sea compensado se tiene los 
 * siguientes bloques, caso contrario estos tags no se imprimirán.
 * */
@XmlType(propOrder={
		"tipoCompe",
		"monto"})
public class ObtainCompensationsDocumentDetail {

	private String tipoCompe;
	private String monto;
	
	// Static and built without explicit symbols, so the decimal separator follows the JVM default
	// locale, unlike the Locale.US formatters in ATSSchema and ObtainBranchSalesDocumentDetail.
	private static DecimalFormat df = new DecimalFormat("###0.00");
	private static SimpleDateFormat datef = new SimpleDateFormat("dd/MM/yyyy");
	
	/**********************Constructor**********************/
	public ObtainCompensationsDocumentDetail() {
		super();
	}
	
	public ObtainCompensationsDocumentDetail(String tipoCompe, BigDecimal monto) {
		super();
		this.tipoCompe = tipoCompe;
		// monto must not be null; e.g. 45.678 becomes "45.68", with a dot under a dot-decimal
		// locale.
		this.monto = df.format(monto.doubleValue());
	}
	
	/**********************Getters/Setters**********************/

	@XmlElement(name = "tipoCompe")
	public String getTipoCompe() {
		return tipoCompe;
	}

	public void setTipoCompe(String tipoCompe) {
		this.tipoCompe = tipoCompe;
	}

	@XmlElement(name = "monto")
	public String getMonto() {
		return monto;
	}

	// Stores the text as given, with no formatting.
	public void setMonto(String monto) {
		this.monto = monto;
	}
	
}
