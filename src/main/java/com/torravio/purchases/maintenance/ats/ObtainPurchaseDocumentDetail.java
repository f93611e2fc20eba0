/*
 * Holds one purchase record as the text and nested objects that JAXB writes, one element per
 * annotated getter, in propOrder sequence. The long constructor holds the output rules. It turns
 * java.sql.Date inputs into dd/MM/yyyy text through datef and BigDecimal amounts into two-decimal
 * text through df. It keeps or drops optional inputs by null, defaultvalor, sign and total-amount
 * tests, so dropped values stay null and are not written. Each setter handles one property: some
 * format a typed value the same way, others store ready-made text, and none repeats the
 * constructor's filtering.
 */
package com.torravio.purchases.maintenance.ats;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB requires every bound property to be named here, so a new property must be added at its
 * place in this sequence or JAXB rejects the class.
 */
@XmlType(propOrder = {"codSustento", "tpIdProv", "idProv", "tipoComprobante", "parteRel", "tipoProv", "denopr", "fechaRegistro", "establecimiento", 
                     "puntoEmision", "secuencial", "fechaEmision", "autorizacion","baseNoGraIva", "baseImponible", "baseImpGrav", "baseImpExe", 
                     "montoIce", "montoIva", "valRetBien10", "valRetServ20", "valorRetBienes", "valRetServ50","valorRetServicios", "valRetServ100",
                     "totbasesImpReemb","pagoExterior","formasDePago","air","fechaPagoDiv","imRentaSoc","anioUtDiv","numCajBan","precCajBan","estabRetencion1",
                     "ptoEmiRetencion1","secRetencion1","autRetencion1","fechaEmiRet1","docModificado","estabModificado","ptoEmiModificado","secModificado",
                     "autModificado","reembolsos"})
public class ObtainPurchaseDocumentDetail {

    // Every scalar except secRetencion1 holds the final text to write, so amounts and dates are
    // formatted once, when set, and not during marshalling.
    private String codSustento;
    private String tpIdProv;
    private String idProv;
    private String tipoComprobante;
    private String parteRel;
    private String tipoProv;
    private String denopr;
    private String fechaRegistro;
    private String establecimiento;
    private String puntoEmision;
    private String secuencial;
    private String fechaEmision;
    private String autorizacion;
    private String baseNoGraIva;
    private String baseImponible;
    private String baseImpGrav;
    private String baseImpExe;
    private String montoIce;
    private String montoIva;
    private String valRetBien10;
    private String valRetServ20;
    private String valorRetBienes;
    private String valRetServ50;
    private String valorRetServicios;
    private String valRetServ100;
    private String totbasesImpReemb;
    // Nested objects are written as child elements, and each is stored by reference rather than
    // copied.
    private ObtainForeignPayment pagoExterior;
    // Holds a single ObtainPaymentMethods object, not a list, and the constructor sets it only
    // when the total passes its amount test.
    private ObtainPaymentMethods formasDePago;
    private ObtainRentTaxAnnex air;
    private String fechaPagoDiv;
    private String imRentaSoc;
    private String anioUtDiv;
    private String numCajBan;
    private String precCajBan;
    private String estabRetencion1;
    private String ptoEmiRetencion1;
    // The only scalar held as a number; the constructor keeps it only when it is above zero.
    private Integer secRetencion1;
    private String autRetencion1;
    private String fechaEmiRet1;
    private String docModificado;
    private String estabModificado;
    private String ptoEmiModificado;
    private String secModificado;
    private String autModificado;
    private ObtainRefundDocument reembolsos;
    // Amounts get at least one integer digit, exactly two decimals and no grouping, so 1234.5
    // becomes "1234.50" and 0 becomes "0.00". The separator is a dot whatever the default locale.
    private DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
    // Writes a two-digit day, a two-digit month and a four-digit year separated by slashes, in the
    // JVM default time zone.
    private SimpleDateFormat datef = new SimpleDateFormat("dd/MM/yyyy");
   
    
    // Needed by JAXB; it leaves every property null and does none of the formatting or filtering
    // of the long constructor.
    public ObtainPurchaseDocumentDetail() {
        super();
    }

    // Arguments without a null check below must be non-null, because each is dereferenced for
    // formatting or comparison: fechaRegistro, fechaEmision, every BigDecimal from baseNoGraIva to
    // totbasesImpReemb, and secRetencion1. The other arguments may be null.
    public ObtainPurchaseDocumentDetail(String codSustento, String tpIdProv, String idProv, String tipoComprobante, String parteRel, String tipoProv, String denopr, java.sql.Date fechaRegistro, String establecimiento, String puntoEmision, String secuencial, java.sql.Date fechaEmision, String autorizacion, BigDecimal baseNoGraIva, BigDecimal baseImponible, BigDecimal baseImpGrav, BigDecimal baseImpExe, BigDecimal montoIce, BigDecimal montoIva, BigDecimal valRetBien10, BigDecimal valRetServ20, BigDecimal valorRetBienes, BigDecimal valRetServ50, BigDecimal valorRetServicios, BigDecimal valRetServ100, BigDecimal totbasesImpReemb, ObtainForeignPayment pagoExterior, ObtainPaymentMethods formasDePago, ObtainRentTaxAnnex air, java.sql.Date fechaPagoDiv, String imRentaSoc, String anioUtDiv, BigDecimal numCajBan, BigDecimal precCajBan, String estabRetencion1, String ptoEmiRetencion1, Integer secRetencion1, String autRetencion1, java.sql.Date fechaEmiRet1, String docModificado, String estabModificado, String ptoEmiModificado, String secModificado, String autModificado, ObtainRefundDocument reembolsos) {
        // Sentinel compared with estabRetencion1 and ptoEmiRetencion1 further down.
        String defaultvalor="";
        this.codSustento=codSustento;
        this.tpIdProv=tpIdProv;
        this.idProv=idProv;
        this.tipoComprobante=tipoComprobante;
        this.parteRel=parteRel;
        this.tipoProv=tipoProv;
        this.denopr=denopr;
        // Only the formatted text is kept; the Date itself is not stored.
        this.fechaRegistro= datef.format(fechaRegistro);
        this.establecimiento=establecimiento;
        this.puntoEmision=puntoEmision;
        this.secuencial=secuencial;
        this.fechaEmision=datef.format(fechaEmision);
        this.autorizacion=autorizacion;
        // Each amount passes through doubleValue before df, which rounds to two decimals half-even
        // and never adds grouping. So 12.5 gives "12.50", 0.125 gives "0.12", -3 gives "-3.00" and
        // 1234567 gives "1234567.00".
        this.baseNoGraIva=df.format(baseNoGraIva.doubleValue());
    
        // Formatting never changes the BigDecimal arguments, so the total test further down still
        // sees their full precision.
        this.baseImponible=df.format(baseImponible.doubleValue());
        this.baseImpGrav=df.format(baseImpGrav.doubleValue());
        this.baseImpExe=df.format(baseImpExe.doubleValue());
        this.montoIce=df.format(montoIce.doubleValue());
        this.montoIva=df.format(montoIva.doubleValue());
        
        this.valRetBien10=df.format(valRetBien10.doubleValue());
        this.valRetServ20=df.format(valRetServ20.doubleValue());
        this.valorRetBienes=df.format(valorRetBienes.doubleValue());
    
        this.valRetServ50=df.format(valRetServ50.doubleValue());
       
        this.valorRetServicios=df.format(valorRetServicios.doubleValue());
        
        this.valRetServ100=df.format(valRetServ100.doubleValue());
        // Formatted like the other amounts, but it is not part of the total test below.
        this.totbasesImpReemb=df.format(totbasesImpReemb.doubleValue());
        // Assigned even when null, and a null value just leaves the element out.
        this.pagoExterior=pagoExterior;
        // payment methods are only reported for totals of 1000 or more
        if (baseImponible.add(baseImpGrav.add(montoIce.add(montoIva))).compareTo(new BigDecimal(1000))>=0){
            // Only baseImponible, baseImpGrav, montoIce and montoIva count, unrounded. For
            // example, 800 + 100 + 0 + 120 = 1020 keeps formasDePago, while a total of 999.99
            // leaves it null whatever was passed. baseNoGraIva and baseImpExe are ignored.
            this.formasDePago=formasDePago;
        }
        
        // From here on, optional inputs are tested first, so an absent value leaves its field null
        // and its element unwritten. For example, a null numCajBan skips the formatting that would
        // otherwise fail.
        if (air!=null)
            this.air=air;
        // Formatted only when present, unlike the two required dates above.
        if (fechaPagoDiv!=null)
            this.fechaPagoDiv= datef.format(fechaPagoDiv);
        // Copied as given, null included.
        this.imRentaSoc=imRentaSoc;
        this.anioUtDiv=anioUtDiv;
        // Formatted with the same two-decimal pattern as the amounts, so 3 becomes "3.00".
        if (numCajBan!=null)
            this.numCajBan=df.format(numCajBan.doubleValue());
        if (precCajBan!=null)
            this.precCajBan=df.format(precCajBan.doubleValue());
        // Kept only when non-null and different from defaultvalor; otherwise the code stays null.
        // For example, "001" is kept and null is dropped.
        if (estabRetencion1!=null && estabRetencion1.compareTo(defaultvalor) != 0)
            this.estabRetencion1=estabRetencion1;
        if (ptoEmiRetencion1!=null && ptoEmiRetencion1.compareTo(defaultvalor) != 0)
            this.ptoEmiRetencion1=ptoEmiRetencion1;
        // compareTo unboxes secRetencion1, so null throws. 0 or a negative value is dropped, while
        // 15 is kept.
        if (secRetencion1.compareTo(0)>0)
            this.secRetencion1=secRetencion1;
        // Only null is screened out here; unlike the two codes above, this value is not compared
        // with defaultvalor.
        if (autRetencion1!=null)
            this.autRetencion1=autRetencion1;
        if (fechaEmiRet1!=null)
            this.fechaEmiRet1= datef.format(fechaEmiRet1);
        // docModificado through autModificado are copied without checks, so nulls pass straight
        // through.
        this.docModificado=docModificado;
        this.estabModificado=estabModificado;
        this.ptoEmiModificado=ptoEmiModificado;
        this.secModificado=secModificado;
        this.autModificado=autModificado;
        // Left null, and so not written, when reembolsos is null.
        if (reembolsos!=null)
            this.reembolsos=reembolsos;
        
    }

    // Getters carry the @XmlElement names that propOrder refers to, and each returns the stored
    // text as is.
    @XmlElement(name = "codSustento")
    public String getCodSustento() {
        return codSustento;
    }

    public void setCodSustento(String codSustento) {
        this.codSustento = codSustento;
    }

    @XmlElement(name = "tpIdProv")
    public String getTpIdProv() {
        return tpIdProv;
    }

    public void setTpIdProv(String tpIdProv) {
        this.tpIdProv = tpIdProv;
    }

    @XmlElement(name = "idProv")
    public String getIdProv() {
        return idProv;
    }

    public void setIdProv(String idProv) {
        this.idProv = idProv;
    }

    @XmlElement(name = "tipoComprobante")
    public String getTipoComprobante() {
        return tipoComprobante;
    }

    @XmlElement(name = "parteRel")
    public String getParteRel() {
        return parteRel;
    }

    public void setParteRel(String parteRel) {
        this.parteRel = parteRel;
    }

    @XmlElement(name = "tipoProv")
    public String getTipoProv() {
        return tipoProv;
    }

    public void setTipoProv(String tipoProv) {
        this.tipoProv = tipoProv;
    }

    @XmlElement(name = "denopr")
    public String getDenopr() {
        return denopr;
    }

    public void setDenopr(String denopr) {
        this.denopr = denopr;
    }

    public void setTipoComprobante(String tipoComprobante) {
        this.tipoComprobante = tipoComprobante;
    }

    @XmlElement(name = "fechaRegistro")
    public String getFechaRegistro() {
        return fechaRegistro;
    }

    // Formats through datef as the constructor does, so the getter still returns text; a null Date
    // throws.
    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro =datef.format(fechaRegistro);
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

    @XmlElement(name = "secuencial")
    public String getSecuencial() {
        return secuencial;
    }

    public void setSecuencial(String secuencial) {
        this.secuencial = secuencial;
    }

    @XmlElement(name = "fechaEmision")
    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(Date fechaEmision) {
        this.fechaEmision =datef.format(fechaEmision);
    }

    @XmlElement(name = "autorizacion")
    public String getAutorizacion() {
        return autorizacion;
    }

    public void setAutorizacion(String autorizacion) {
        this.autorizacion = autorizacion;
    }

    @XmlElement(name = "baseNoGraIva")
    public String getBaseNoGraIva() {
        return baseNoGraIva;
    }

    // Formats the BigDecimal directly, skipping the doubleValue step the constructor uses but with
    // the same two-decimal pattern; a null argument makes df throw.
    public void setBaseNoGraIva(BigDecimal baseNoGraIva) {
        this.baseNoGraIva = df.format(baseNoGraIva);
    }

    @XmlElement(name = "baseImponible")
    public String getBaseImponible() {
        return baseImponible;
    }

    public void setBaseImponible(BigDecimal baseImponible) {
        // baseImponible, like baseImpGrav, montoIce and montoIva, feeds the constructor's total
        // test, but setting any of them later does not revisit formasDePago.
        this.baseImponible = df.format(baseImponible);
    }

    @XmlElement(name = "baseImpGrav")
    public String getBaseImpGrav() {
        return baseImpGrav;
    }

    public void setBaseImpGrav(BigDecimal baseImpGrav) {
        this.baseImpGrav = df.format(baseImpGrav);
    }

    @XmlElement(name = "baseImpExe")
    public String getBaseImpExe() {
        return baseImpExe;
    }

    // Stores the text unchanged, as do the String setters for valRetBien10, valRetServ20,
    // valRetServ50, totbasesImpReemb, numCajBan and precCajBan. Callers must therefore pass the
    // two-decimal form the constructor would produce.
    public void setBaseImpExe(String baseImpExe) {
        this.baseImpExe = baseImpExe;
    }

    @XmlElement(name = "montoIce")
    public String getMontoIce() {
        return montoIce;
    }

    public void setMontoIce(BigDecimal montoIce) {
        this.montoIce = df.format(montoIce);
    }

    @XmlElement(name = "montoIva")
    public String getMontoIva() {
        return montoIva;
    }

    public void setMontoIva(BigDecimal montoIva) {
        this.montoIva = df.format(montoIva);
    }

    @XmlElement(name = "valRetBien10")
    public String getValRetBien10() {
        return valRetBien10;
    }

    public void setValRetBien10(String valRetBien10) {
        this.valRetBien10 = valRetBien10;
    }

    @XmlElement(name = "valRetServ20")
    public String getValRetServ20() {
        return valRetServ20;
    }

    public void setValRetServ20(String valRetServ20) {
        this.valRetServ20 = valRetServ20;
    }

    @XmlElement(name = "valorRetBienes")
    public String getValorRetBienes() {
        return valorRetBienes;
    }

    public void setValorRetBienes(BigDecimal valorRetBienes) {
        this.valorRetBienes = df.format(valorRetBienes);
 
    }

    @XmlElement(name = "valRetServ50")
    public String getValRetServ50() {
        return valRetServ50;
    }

    public void setValRetServ50(String valRetServ50) {
        this.valRetServ50 = valRetServ50;

    }

    @XmlElement(name = "valorRetServicios")
    public String getValorRetServicios() {
        return valorRetServicios;
    }

    public void setValorRetServicios(BigDecimal valorRetServicios) {
        this.valorRetServicios =  df.format(valorRetServicios);

    }

    @XmlElement(name = "valRetServ100")
    public String getValRetServ100() {
        return valRetServ100;
    }

    public void setValRetServ100(BigDecimal valRetServ100) {
        this.valRetServ100 =  df.format(valRetServ100);

    }

    @XmlElement(name = "totbasesImpReemb")
    public String getTotbasesImpReemb() {
        return totbasesImpReemb;
    }

    public void setTotbasesImpReemb(String totbasesImpReemb) {
        this.totbasesImpReemb = totbasesImpReemb;
    }

    @XmlElement(name = "pagoExterior")
    public ObtainForeignPayment getPagoExterior() {
        return pagoExterior;
    }

    public void setPagoExterior(ObtainForeignPayment pagoExterior) {
        this.pagoExterior = pagoExterior;
    }

    @XmlElement(name = "formasDePago")
    public ObtainPaymentMethods getFormasDePago() {
        // Returns null whenever the constructor dropped formasDePago, and that element is then
        // absent.
        return formasDePago;
    }

    // Bypasses the constructor's total-amount test, so formasDePago is kept here whatever the
    // amounts.
    public void setFormasDePago(ObtainPaymentMethods formasDePago) {
        this.formasDePago = formasDePago;
    }

    @XmlElement(name = "air")
    public ObtainRentTaxAnnex getAir() {
        return air;
    }

    public void setAir(ObtainRentTaxAnnex air) {
        this.air = air;
    }

    @XmlElement(name = "fechaPagoDiv")
    public String getFechaPagoDiv() {
        return fechaPagoDiv;
    }

    // Takes ready-made text, whereas the constructor formats a Date through datef; pass it in the
    // same dd/MM/yyyy form to match.
    public void setFechaPagoDiv(String fechaPagoDiv) {
        this.fechaPagoDiv = fechaPagoDiv;
    }

    @XmlElement(name = "imRentaSoc")
    public String getImRentaSoc() {
        return imRentaSoc;
    }

    public void setImRentaSoc(String imRentaSoc) {
        this.imRentaSoc= imRentaSoc;
    }

    @XmlElement(name = "anioUtDiv")
    public String getAnioUtDiv() {
        return anioUtDiv;
    }

    public void setAnioUtDiv(String anioUtDiv) {
        this.anioUtDiv = anioUtDiv;
    }

    @XmlElement(name = "numCajBan")
    public String getNumCajBan() {
        return numCajBan;
    }

    public void setNumCajBan(String numCajBan) {
        this.numCajBan = numCajBan;
    }

    @XmlElement(name = "precCajBan")
    public String getPrecCajBan() {
        return precCajBan;
    }

    public void setPrecCajBan(String precCajBan) {
        this.precCajBan =  precCajBan;
    }

    @XmlElement(name = "estabRetencion1")
    public String getEstabRetencion1() {
        return estabRetencion1;
    }

    public void setEstabRetencion1(String estabRetencion1) {
        this.estabRetencion1 = estabRetencion1;
    }

    @XmlElement(name = "ptoEmiRetencion1")
    public String getPtoEmiRetencion1() {
        return ptoEmiRetencion1;
    }

    public void setPtoEmiRetencion1(String ptoEmiRetencion1) {
        this.ptoEmiRetencion1 = ptoEmiRetencion1;
    }

    @XmlElement(name = "secRetencion1")
    public Integer getSecRetencion1() {
        // Written as an integer element when non-null.
        return secRetencion1;
    }

    // Stores any value, 0 and null included, without the constructor's above-zero check.
    public void setSecRetencion1(Integer secRetencion1) {
        this.secRetencion1 = secRetencion1;
    }

    @XmlElement(name = "autRetencion1")
    public String getAutRetencion1() {
        return autRetencion1;
    }

    public void setAutRetencion1(String autRetencion1) {
        this.autRetencion1 = autRetencion1;
    }

    @XmlElement(name = "fechaEmiRet1")
    public String getFechaEmiRet1() {
        return fechaEmiRet1;
    }

    // Formats through datef; unlike the constructor, a null date throws here instead of leaving
    // the field null.
    public void setFechaEmiRet1(Date fechaEmiRet1) {
        this.fechaEmiRet1 =datef.format(fechaEmiRet1);
    }

    @XmlElement(name = "docModificado")
    public String getDocModificado() {
        return docModificado;
    }

    public void setDocModificado(String docModificado) {
        this.docModificado = docModificado;
    }

    @XmlElement(name = "estabModificado")
    public String getEstabModificado() {
        return estabModificado;
    }

    public void setEstabModificado(String estabModificado) {
        this.estabModificado = estabModificado;
    }

    @XmlElement(name = "ptoEmiModificado")
    public String getPtoEmiModificado() {
        return ptoEmiModificado;
    }

    public void setPtoEmiModificado(String ptoEmiModificado) {
        this.ptoEmiModificado = ptoEmiModificado;
    }

    @XmlElement(name = "secModificado")
    public String getSecModificado() {
        return secModificado;
    }

    public void setSecModificado(String secModificado) {
        this.secModificado = secModificado;
    }

    @XmlElement(name = "autModificado")
    public String getAutModificado() {
        return autModificado;
    }

    public void setAutModificado(String autModificado) {
        this.autModificado = autModificado;
    }

    @XmlElement(name = "reembolsos")
    public ObtainRefundDocument getReembolsos() {
        return reembolsos;
    }

    public void setReembolsos(ObtainRefundDocument reembolsos) {
        this.reembolsos = reembolsos;
    }
}
