/*
 * Holds one rent-tax retention line for JAXB output: a code as text, and the deposit, base,
 * percentage and withheld value as two-decimal strings. Two constructors differ only in whether
 * the deposit is supplied.
 */
package com.torravio.purchases.maintenance.ats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The deposit sits between the code and the base in the output. When it is null, the element is
 * omitted and the others keep their order.
 */
@XmlType(propOrder = { "codRetAir","deposito", "baseImpAir","porcentajeAir", "valRetAir"})
public class ObtainRentTaxAnnexDetail {

	private  String codRetAir;
	private  String deposito;
	private  String baseImpAir;
	private  String porcentajeAir;
	private  String valRetAir;
	private DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
	

	// Needed by JAXB. All fields start as null.
	public ObtainRentTaxAnnexDetail(){}
	
	// Leaves deposito null, so no deposit element is written. Every BigDecimal argument must be
	// non-null, because doubleValue on null throws a NullPointerException. A percentage of 10 is
	// stored as "10.00".
	public ObtainRentTaxAnnexDetail(String codRetAir, BigDecimal baseImpAir, BigDecimal porcentajeAir,	BigDecimal valRetAir ) {
		this.codRetAir = codRetAir;
		this.baseImpAir = df.format(baseImpAir.doubleValue());
		this.porcentajeAir = df.format(porcentajeAir.doubleValue());
		this.valRetAir = df.format(valRetAir.doubleValue());
	}
	
	// Same as the four-argument form, but the deposit is also required and is formatted the same
	// way.
	public ObtainRentTaxAnnexDetail(String codRetAir, BigDecimal deposito, BigDecimal baseImpAir, BigDecimal porcentajeAir, BigDecimal valRetAir ) {
		this.codRetAir = codRetAir;
		this.deposito = df.format(deposito.doubleValue());
		this.baseImpAir = df.format(baseImpAir.doubleValue());
		this.porcentajeAir = df.format(porcentajeAir.doubleValue());
		this.valRetAir = df.format(valRetAir.doubleValue());
	}
	
	@XmlElement(name = "codRetAir")
	public String getCodRetAir() {
		return codRetAir;
	} 
	
	public void setCodRetAir(String codRetAir) {
		this.codRetAir = codRetAir;
	}

	@XmlElement(name = "deposito")
	public String getDeposito() {
		return deposito;
	} 
	
	// Takes text, so no formatting happens here.
	public void setDeposito(String deposito) {
		this.deposito = deposito;
	} 
	@XmlElement(name = "baseImpAir")
	public  String getBaseImpAir() {
		return baseImpAir;
	}

	// Formats the BigDecimal directly. A null argument makes the format call throw.
	public void setBaseImpAir(BigDecimal baseImpAir) {
		this.baseImpAir = df.format(baseImpAir);
	}
	@XmlElement(name = "porcentajeAir")
	public String getPorcentajeAir() {
		return porcentajeAir;
	}

	// Unlike the constructor, this takes text and stores it unformatted.
	public void setPorcentajeAir(String porcentajeAir) {
		this.porcentajeAir = porcentajeAir;
	}
	@XmlElement(name = "valRetAir")
	public String getValRetAir() {
		return valRetAir;
	}
	
	public void setValRetAir(BigDecimal valRetAir) {
		this.valRetAir = df.format(valRetAir);
	}	
	
}
