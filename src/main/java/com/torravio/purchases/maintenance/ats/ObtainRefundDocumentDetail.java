/*
 * Holds one refund document line for XML output through JAXB. Identifying codes are stored as
 * text, the emission date is kept as a date, and each amount is turned into a two-decimal string
 * before it is stored. The getters therefore return the exact text that is written. The full
 * constructor is the main way to fill the object. Afterwards, some setters take an amount and
 * format it, and others take text and store it unchanged.
 */
package com.torravio.purchases.maintenance.ats;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of the child elements in the output. Each name must match a property
 * JAXB finds through a getter and setter pair, so renaming a getter means changing this list too.
 */
@XmlType(propOrder = { "tipoComprobanteReemb", "tpIdProvReemb", "idProvReemb", "establecimientoReemb",
        "puntoEmisionReemb", "secuencialReemb", "fechaEmisionReemb", "autorizacionReemb", "baseImponibleReemb",
        "baseImpGravReemb", "baseNoGraIvaReemb", "baseImpExeReemb", "totbasesImpReemb", "montoIceRemb", "montoIvaRemb" })
public class ObtainRefundDocumentDetail {

	private String tipoComprobanteReemb;
	private String tpIdProvReemb;
	private String idProvReemb;
	private String establecimientoReemb;
	private String puntoEmisionReemb;
	private String secuencialReemb;
	private Date fechaEmisionReemb;
	private String autorizacionReemb;
	private String baseImponibleReemb;
	private String baseImpGravReemb;
	private String baseNoGraIvaReemb;
	private String baseImpExeReemb;
	private String totbasesImpReemb;
	private String montoIceRemb;
	private String montoIvaRemb;
	// Amounts get no grouping and exactly two decimals, so 1234.5 becomes "1234.50" and 0.5
	// becomes "0.50". The decimal separator is a dot whatever the default locale. Each object has
	// its own instance.
	private DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
	
	// JAXB needs a no-argument constructor to create instances. Every field stays null here, and
	// JAXB leaves out elements whose value is null.
	public ObtainRefundDocumentDetail(){
	}
	
	// Text fields and the date are stored as given. Each amount is converted to double and then
	// formatted, rounding half-even to two places: 15.5 becomes "15.50" and 2.125 becomes "2.12".
	// A null amount is skipped, so its field stays null and its element is left out of the output.
	public ObtainRefundDocumentDetail(String tipoComprobanteReemb, String tpIdProvReemb, String idProvReemb, String establecimientoReemb, String puntoEmisionReemb, String secuencialReemb, Date fechaEmisionReemb, String autorizacionReemb, BigDecimal baseImponibleReemb, BigDecimal baseImpGravReemb, BigDecimal baseNoGraIvaReemb, BigDecimal baseImpExeReemb, BigDecimal totbasesImpReemb, BigDecimal montoIceRemb, BigDecimal montoIvaRemb){
		this.tipoComprobanteReemb=tipoComprobanteReemb;
		this.tpIdProvReemb=tpIdProvReemb;
		this.idProvReemb=idProvReemb;
		this.establecimientoReemb=establecimientoReemb;
		this.puntoEmisionReemb=puntoEmisionReemb;
		this.secuencialReemb=secuencialReemb;
		if (fechaEmisionReemb != null)
			this.fechaEmisionReemb=fechaEmisionReemb;
		this.autorizacionReemb=autorizacionReemb;
		if (baseImponibleReemb != null)
			this.baseImponibleReemb= df.format(baseImponibleReemb.doubleValue());
		if (baseImpGravReemb != null)
			this.baseImpGravReemb=df.format(baseImpGravReemb.doubleValue());
		if (baseNoGraIvaReemb != null)
			this.baseNoGraIvaReemb=df.format(baseNoGraIvaReemb.doubleValue());
		if (baseImpExeReemb != null)
			this.baseImpExeReemb=df.format(baseImpExeReemb.doubleValue());
		if (totbasesImpReemb != null)
			this.totbasesImpReemb=df.format(totbasesImpReemb.doubleValue());
		if (montoIceRemb != null)
			this.montoIceRemb=df.format(montoIceRemb.doubleValue());
		if (montoIvaRemb != null)
		this.montoIvaRemb=df.format(montoIvaRemb.doubleValue());		
	}
	
	// The element name is set on the getter. JAXB pairs it with the setter of the same property
	// name.
	@XmlElement(name = "tipoComprobanteReemb")
	public String getTipoComprobanteReemb() {
		return tipoComprobanteReemb;
	}
	
	public void setTipoComprobanteReemb(String tipoComprobanteReemb) {
		this.tipoComprobanteReemb = tipoComprobanteReemb;
	}
	
	@XmlElement(name = "tpIdProvReemb")
	public String getTpIdProvReemb() {
		return tpIdProvReemb;
	}
	
	public void setTpIdProvReemb(String tpIdProvReemb) {
		this.tpIdProvReemb = tpIdProvReemb;
	}
	
	@XmlElement(name = "idProvReemb")
	public String getIdProvReemb() {
		return idProvReemb;
	}
	
	public void setIdProvReemb(String idProvReemb) {
		this.idProvReemb = idProvReemb;
	}
	
	@XmlElement(name = "establecimientoReemb")
	public String getEstablecimientoReemb() {
		return establecimientoReemb;
	}
	
	public void setEstablecimientoReemb(String establecimientoReemb) {
		this.establecimientoReemb = establecimientoReemb;
	}
	
	@XmlElement(name = "puntoEmisionReemb")
	public String getPuntoEmisionReemb() {
		return puntoEmisionReemb;
	}
	
	public void setPuntoEmisionReemb(String puntoEmisionReemb) {
		this.puntoEmisionReemb = puntoEmisionReemb;
	}
	
	@XmlElement(name = "secuencialReemb")
	public String getSecuencialReemb() {
		return secuencialReemb;
	}
	
	public void setSecuencialReemb(String secuencialReemb) {
		this.secuencialReemb = secuencialReemb;
	}
	
	@XmlElement(name = "fechaEmisionReemb")
	public Date getFechaEmisionReemb() {
		return fechaEmisionReemb;
	}
	
	public void setFechaEmisionReemb(Date fechaEmisionReemb) {
		this.fechaEmisionReemb = fechaEmisionReemb;
	}
	
	@XmlElement(name = "autorizacionReemb")
	public String getAutorizacionReemb() {
		return autorizacionReemb;
	}
	
	public void setAutorizacionReemb(String autorizacionReemb) {
		this.autorizacionReemb = autorizacionReemb;
	}
	
	@XmlElement(name = "baseImponibleReemb")
	public String getBaseImponibleReemb() {
		return baseImponibleReemb;
	}
	
	// Formats the BigDecimal directly rather than through double. Unlike the constructor there is
	// no null check, so a null argument makes the format call throw instead of leaving the field
	// empty.
	public void setBaseImponibleReemb(BigDecimal baseImponibleReemb) {
		this.baseImponibleReemb = df.format(baseImponibleReemb);
	}
	
	@XmlElement(name = "baseImpGravReemb")
	public String getBaseImpGravReemb() {
		return baseImpGravReemb;
	}
	
	// Same formatting as the constructor's step for this amount. A null argument is not skipped.
	public void setBaseImpGravReemb(BigDecimal baseImpGravReemb) {
		this.baseImpGravReemb = df.format(baseImpGravReemb);
	}
	
	@XmlElement(name = "baseNoGraIvaReemb")
	public String getBaseNoGraIvaReemb() {
		return baseNoGraIvaReemb;
	}
	
	public void setBaseNoGraIvaReemb(BigDecimal baseNoGraIvaReemb) {
		this.baseNoGraIvaReemb = df.format(baseNoGraIvaReemb);
	}
	
	@XmlElement(name = "baseImpExeReemb")
	public String getBaseImpExeReemb() {
		return baseImpExeReemb;
	}
	
	// Takes text and stores it as is. A caller who wants output matching the constructor must pass
	// the two-decimal form, such as "0.00".
	public void setBaseImpExeReemb(String baseImpExeReemb) {
		this.baseImpExeReemb = baseImpExeReemb;
	}
	
	@XmlElement(name = "totbasesImpReemb")
	public String getTotbasesImpReemb() {
		return totbasesImpReemb;
	}
	
	// Stored unformatted, like the exempt base above.
	public void setTotbasesImpReemb(String totbasesImpReemb) {
		this.totbasesImpReemb = totbasesImpReemb;
	}
	
	@XmlElement(name = "montoIceRemb")
	public String getMontoIceRemb() {
		return montoIceRemb;
	}
	
	// Formats the amount on each call and replaces any earlier value.
	public void setMontoIceRemb(BigDecimal montoIceRemb) {
		this.montoIceRemb = df.format(montoIceRemb);
	}
	
	@XmlElement(name = "montoIvaRemb")
	public String getMontoIvaRemb() {
		return montoIvaRemb;
	}
	
	public void setMontoIvaRemb(BigDecimal montoIvaRemb) {
		this.montoIvaRemb = df.format(montoIvaRemb);
	}
	
}
