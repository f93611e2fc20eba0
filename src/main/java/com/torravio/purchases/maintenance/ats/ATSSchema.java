/*
 * JAXB root element iva of the report: header fields for the reporting party kept as strings,
 * followed by four nested sections for purchases, sales, per-establishment sales and
 * financial-yield withholdings. The full constructor turns the BigDecimal sales total into a
 * two-decimal string, while every setter stores its argument unchanged. Element names come from
 * the getter annotations and their output order from propOrder. A null section is left out of the
 * XML.
 */
package com.torravio.purchases.maintenance.ats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names the bean properties in the order they are written; a new mapped property must be
 * added here, because JAXB rejects a property that is absent from a non-empty propOrder.
 */
@XmlRootElement(name = "iva")
@XmlType(propOrder={
		"tipoIDInformante",
		"idInformante",
		"razonSocial",
		"anio",
		"mes",
		"numEstabRuc",
		"totalVentas",
		"codigoOperativo",
		"compras",
		"ventas",
		"ventasEstablecimiento",
		"rendFinancieros"})
public class ATSSchema {

	private String tipoIDInformante;
	private String idInformante;
	private String razonSocial;
	private String anio;
	private String mes;
	private String numEstabRuc;
	// Held as text so the XML carries the exact formatted total rather than a number JAXB would
	// print itself.
	private String totalVentas;
	private String codigoOperativo;
	private ObtainPurchaseDocument compras;
	private ObtainSalesDocument ventas;
	
	// Two decimals with no grouping, for example 1234.5 becomes "1234.50". Rounding is half-even
	// and the decimal separator is a dot whatever the default locale.
	private DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
    
    private ObtainBranchSalesDocument ventasEstablecimiento;
    
    private ObtainFinancialPerformacesDocument rendFinancieros;
    

    /**********************Constructors**********************/
	public ATSSchema() {
		
	}
	
	// totalVentas must not be null, since it is formatted during construction.
	public ATSSchema(String tipoIDInformante, String idInformante,
			String razonSocial, String anio, String mes, String numEstabRuc,
			BigDecimal totalVentas, String codigoOperativo,
			ObtainPurchaseDocument compras, ObtainSalesDocument ventas,
			ObtainBranchSalesDocument ventasEstablecimiento,
			ObtainFinancialPerformacesDocument rendFinancieros) {
		super();
		this.tipoIDInformante = tipoIDInformante;
		this.idInformante = idInformante;
		this.razonSocial = razonSocial;
		this.anio = anio;
		this.mes = mes;
		this.numEstabRuc = numEstabRuc;
		// The total goes through double before formatting, e.g. 2500 becomes "2500.00" and 10.125
		// becomes "10.12" under half-even rounding.
		this.totalVentas = df.format(totalVentas.doubleValue());
		this.codigoOperativo = codigoOperativo;
		this.compras = compras;
		this.ventas = ventas;
		this.ventasEstablecimiento = ventasEstablecimiento;
		this.rendFinancieros = rendFinancieros;
	}
	
	
	/**********************Getters/Setters**********************/

	@XmlElement(name = "TipoIDInformante")
	public String getTipoIDInformante() {
		return tipoIDInformante;
	}

	public void setTipoIDInformante(String tipoIDInformante) {
		this.tipoIDInformante = tipoIDInformante;
	}

	// Element names are case-sensitive; this one, TipoIDInformante, Anio and Mes start with a
	// capital letter, unlike their property names.
	@XmlElement(name = "IdInformante")
	public String getIdInformante() {
		return idInformante;
	}

	public void setIdInformante(String idInformante) {
		this.idInformante = idInformante;
	}

	@XmlElement(name = "razonSocial")
	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	@XmlElement(name = "Anio")
	public String getAnio() {
		return anio;
	}

	public void setAnio(String anio) {
		this.anio = anio;
	}

	@XmlElement(name = "Mes")
	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	@XmlElement(name = "numEstabRuc")
	public String getNumEstabRuc() {
		return numEstabRuc;
	}

	public void setNumEstabRuc(String numEstabRuc) {
		this.numEstabRuc = numEstabRuc;
	}

	@XmlElement(name = "totalVentas")
	public String getTotalVentas() {
		return totalVentas;
	}

	// Takes an already formatted string; no two-decimal formatting is applied here.
	public void setTotalVentas(String totalVentas) {
		this.totalVentas = totalVentas;
	}

	@XmlElement(name = "codigoOperativo")
	public String getCodigoOperativo() {
		return codigoOperativo;
	}

	public void setCodigoOperativo(String codigoOperativo) {
		this.codigoOperativo = codigoOperativo;
	}


	@XmlElement(name ="compras")
	public ObtainPurchaseDocument getCompras() {
		return compras;
	}

	public void setCompras(ObtainPurchaseDocument compras) {
		this.compras = compras;
	}

	@XmlElement(name ="ventas")
	public ObtainSalesDocument getVentas() {
		return ventas;
	}

	public void setVentas(ObtainSalesDocument ventas) {
		this.ventas = ventas;
	}

	@XmlElement(name ="ventasEstablecimiento")
	public ObtainBranchSalesDocument getVentasEstablecimiento() {
		return ventasEstablecimiento;
	}

	public void setVentasEstablecimiento(ObtainBranchSalesDocument ventasEstablecimiento) {
		this.ventasEstablecimiento = ventasEstablecimiento;
	}

	@XmlElement(name ="rendFinancieros")
	public ObtainFinancialPerformacesDocument getRendFinancieros() {
		return rendFinancieros;
	}

	public void setRendFinancieros(ObtainFinancialPerformacesDocument rendFinancieros) {
		this.rendFinancieros = rendFinancieros;
	}

}
