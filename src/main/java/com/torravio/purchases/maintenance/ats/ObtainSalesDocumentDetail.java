/*
 * Holds one sales summary line for a customer for JAXB output. It carries client identification,
 * document type and count, amounts as two-decimal strings, an optional compensations block,
 * optional payment methods, and an optional compensated tax value. Amounts are formatted by one
 * formatter shared by the whole class. Setters for most amounts format a BigDecimal, while the ICE
 * amount and ivaComp setters store text.
 */
package com.torravio.purchases.maintenance.ats;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The compensations block is written between the IVA amount and the ICE amount, which is the same
 * order as the constructor's parameters.
 */
@XmlType(propOrder = { "tpIdCliente", "idCliente", "parteRelVtas", "tipoCliente", "denoCli", "tipoComprobante",
		"tipoEmision", "numeroComprobantes", "baseNoGraIva", "baseImponible", "baseImpGrav", "montoIva", "compensaciones", "montoIce",
		"valorRetIva", "valorRetRenta", "formasDePago", "ivaComp" })
public class ObtainSalesDocumentDetail {

	private String tpIdCliente;
	private String idCliente;
	private String parteRelVtas;
	private String tipoCliente;
	private String denoCli;
	private String tipoComprobante;
	private String tipoEmision;
	// The count is stored as an Integer and written as given, with no formatting.
	private Integer numeroComprobantes;
	private String baseNoGraIva;
	private String baseImponible;
	private String baseImpGrav;
	private String montoIva;
	private String montoIce;
	private String valorRetIva;
	private String valorRetRenta;
	private List<ObtainPaymentMethods> formasDePago;
	private ObtainCompensationsDocument compensaciones;
	private String ivaComp;
	// This formatter is static, so all instances share it. It is built without explicit symbols,
	// so the decimal separator comes from the JVM default locale.
	private static DecimalFormat df = new DecimalFormat("###0.00");
	
	public ObtainSalesDocumentDetail(){}
	
      // The base amounts, IVA, ICE and both withheld values are required. A null in any of them
      // throws a NullPointerException at doubleValue. Compensations, payment methods and ivaComp
      // are optional and stay null when absent, so their elements are left out.
      public ObtainSalesDocumentDetail(String tpIdCliente, String idCliente, String parteRelVtas, String tipoCliente, String denoCli, String tipoComprobante, String tipoEmision, Integer numeroComprobantes, BigDecimal baseNoGraIva, BigDecimal baseImponible, BigDecimal baseImpGrav, BigDecimal montoIva, ObtainCompensationsDocument compensaciones, BigDecimal montoIce, BigDecimal valorRetIva, BigDecimal valorRetRenta, List<ObtainPaymentMethods>  formasDePago, BigDecimal ivaComp) {
		this.tpIdCliente=tpIdCliente;
		this.idCliente= idCliente;
		this.parteRelVtas= parteRelVtas;
		this.tipoCliente=tipoCliente;
		this.denoCli= denoCli;
		this.tipoComprobante= tipoComprobante;
		this.tipoEmision=tipoEmision;
		this.numeroComprobantes= numeroComprobantes;
		// Rounds half-even to two places, so a base of 2.125 is stored as "2.12", and 100 as
		// "100.00".
		this.baseNoGraIva=df.format(baseNoGraIva.doubleValue());
		this.baseImponible=df.format(baseImponible.doubleValue());
		this.baseImpGrav=df.format(baseImpGrav.doubleValue());
		this.montoIva=df.format( montoIva.doubleValue());
		if (compensaciones != null)
			this.compensaciones=compensaciones;
		this.montoIce=df.format(montoIce.doubleValue());
		this.valorRetIva=df.format(valorRetIva.doubleValue());
		this.valorRetRenta=df.format(valorRetRenta.doubleValue());
		if (formasDePago != null)
		this.formasDePago=formasDePago;
		// Only this amount is optional, so a null here produces no ivaComp element instead of an
		// exception.
		if (ivaComp != null)
			this.ivaComp= df.format(ivaComp.doubleValue());
	}
	
	@XmlElement(name = "tpIdCliente")
	public String getTpIdCliente() {
		return tpIdCliente;
	}

	public void setTpIdCliente(String tpIdCliente) {
		this.tpIdCliente = tpIdCliente;
	}

	@XmlElement(name = "idCliente")
	public String getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(String idCliente) {
		this.idCliente = idCliente;
	}

	@XmlElement(name = "parteRelVtas")
	public String getParteRelVtas() {
		return parteRelVtas;
	}

	public void setParteRelVtas(String parteRelVtas) {
		this.parteRelVtas = parteRelVtas;
	}

	@XmlElement(name = "tipoCliente")
	public String getTipoCliente() {
		return tipoCliente;
	}

	public void setTipoCliente(String tipoCliente) {
		this.tipoCliente = tipoCliente;
	}
	
	@XmlElement(name = "denoCli")
	public String getDenoCli() {
		return denoCli;
	}

	public void setDenoCli(String denoCli) {
		this.denoCli = denoCli;
	}

	@XmlElement(name= "tipoComprobante")
	public String getTipoComprobante() {
		return tipoComprobante;
	}

	public void setTipoComprobante(String tipoComprobante) {
		this.tipoComprobante = tipoComprobante;
	}

	@XmlElement(name = "tipoEmision")
	public String getTipoEmision() {
		return tipoEmision;
	}

	public void setTipoEmision(String tipoEmision) {
		this.tipoEmision = tipoEmision;
	}

	@XmlElement(name = "numeroComprobantes")
	public Integer getNumeroComprobantes() {
		return numeroComprobantes;
	}

	public void setNumeroComprobantes(Integer numeroComprobantes) {
		this.numeroComprobantes = numeroComprobantes;
	}

	@XmlElement(name = "baseNoGraIva")
	public String getBaseNoGraIva() {
		return baseNoGraIva;
	}

	// Formats the BigDecimal directly, not through double. A null argument makes the format call
	// throw.
	public void setBaseNoGraIva(BigDecimal baseNoGraIva) {
		this.baseNoGraIva = df.format(baseNoGraIva);
	}

	@XmlElement(name = "baseImponible")
	public String getBaseImponible() {
		return baseImponible;
	}

	public void setBaseImponible(BigDecimal baseImponible) {
		this.baseImponible = df.format(baseImponible);
	}

	@XmlElement(name = "baseImpGrav")
	public String getBaseImpGrav() {
		return baseImpGrav;
	}

	public void setBaseImpGrav(BigDecimal baseImpGrav) {
		this.baseImpGrav = df.format(baseImpGrav);
	}

	@XmlElement(name = "montoIva")
	public String getMontoIva() {
		return montoIva;
	}

	public void setMontoIva(BigDecimal montoIva) {
		this.montoIva = df.format(montoIva);
	}

	@XmlElement(name = "montoIce")
	public String getMontoIce() {
		return montoIce;
	}

	// Takes text and stores it unchanged, unlike the constructor, which formats this amount.
	public void setMontoIce(String montoIce) {
		this.montoIce = montoIce;
	}

	@XmlElement(name = "valorRetIva")
	public String getValorRetIva() {
		return valorRetIva;
	}

	public void setValorRetIva(BigDecimal valorRetIva) {
		this.valorRetIva = df.format(valorRetIva);
	}

	@XmlElement(name = "valorRetRenta")
	public String getValorRetRenta() {
		return valorRetRenta;
	}

	public void setValorRetRenta(BigDecimal valorRetRenta) {
		this.valorRetRenta = df.format(valorRetRenta);
	}

	@XmlElement(name = "formasDePago")
	public List<ObtainPaymentMethods> getFormasDePago() {
		return formasDePago;
	}

	// Keeps the given list. Null removes the payment-method elements.
	public void setFormasDePago(List<ObtainPaymentMethods> formasDePago) {
		this.formasDePago = formasDePago;
	}

	
	@XmlElement(name = "ivaComp")
	public String getIvaComp() {
		return ivaComp;
	}

	// Takes text. The caller supplies the final form.
	public void setIvaComp(String ivaComp) {
		this.ivaComp = ivaComp;
	}

	@XmlElement(name = "compensaciones")
	public void setCompensaciones(ObtainCompensationsDocument compensaciones) {
		this.compensaciones = compensaciones;
	}

	public ObtainCompensationsDocument getCompensaciones() {
		return compensaciones;
	}
	
}
