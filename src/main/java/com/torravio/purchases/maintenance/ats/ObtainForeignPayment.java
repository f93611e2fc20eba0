/*
 * Holds the foreign-payment details of one purchase as strings that JAXB writes through the
 * annotated getters, in the order set by propOrder. The ten-argument constructor applies the
 * output rules. tipoRegi and renFin decide which country and name fields are filled. paisEfecPago,
 * aplicConvDobTrib, pagExtSujRetNorLeg and pagoRegFis fall back to "NA", and the last three are
 * always "NA" when pagoLocExt is "01". Fields the constructor leaves null are not written, and the
 * no-argument constructor and the setters apply none of these rules.
 */
package com.torravio.purchases.maintenance.ats;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XML elements are written in this order, not in getter order. Every name must match a property,
 * which is why denopagoRegFis comes sixth even though its getter is last.
 */
@XmlType(propOrder = {"pagoLocExt","tipoRegi","paisEfecPagoGen", "paisEfecPagoParFis", "denopago","denopagoRegFis","paisEfecPago", "aplicConvDobTrib",
					  "pagExtSujRetNorLeg","pagoRegFis"})
public class ObtainForeignPayment {

    // Starts as "01" in every instance, and the ten-argument constructor replaces it only when
    // given a non-null argument.
    private String pagoLocExt="01";
    private String tipoRegi;
    private String paisEfecPagoGen;
    private String paisEfecPagoParFis;
    private String denopago;
    private String denopagoRegFis;
    private String paisEfecPago;
    private String aplicConvDobTrib;
    private String pagExtSujRetNorLeg;
    private String pagoRegFis;

    // Fallback text that only the ten-argument constructor reads.
    private String defaultValue="NA";
    
    public ObtainForeignPayment() {
        super();
    }

    // renFin is unboxed inside the tipoRegi branch, so it must be non-null whenever tipoRegi is
    // non-null. With a null tipoRegi, renFin and the three values read in that branch are ignored.
    public ObtainForeignPayment(String pagoLocExt, String tipoRegi, String paisEfecPagoGen, String paisEfecPagoParFis, String denopago, String paisEfecPago, String aplicConvDobTrib, String pagExtSujRetNorLeg, Boolean renFin, String pagoRegFis) {
         
        if (pagoLocExt!=null)
        this.pagoLocExt = pagoLocExt;
        
        if (tipoRegi!=null){
            this.tipoRegi = tipoRegi;
            
            // The codes are exclusive: "01" keeps paisEfecPagoGen, "02" keeps paisEfecPagoParFis,
            // and any other code keeps neither.
            if (tipoRegi.equals("01"))
                this.paisEfecPagoGen=paisEfecPagoGen;
                
            if (tipoRegi.equals("02"))
                this.paisEfecPagoParFis=paisEfecPagoParFis;
            
            // At most one of denopago and denopagoRegFis gets filled. For example, tipoRegi "02"
            // with renFin true and denopago "X" gives denopagoRegFis "X", while renFin true with
            // tipoRegi "01" drops the name.
            if (!renFin && denopago!=null){
                this.denopago=denopago;
            }
            
            if (renFin && denopago!=null && tipoRegi.equals("02")){
                this.denopagoRegFis=denopago;
            }
        }
        
        this.paisEfecPago = paisEfecPago!=null?paisEfecPago:defaultValue;
        
        // Tests the field, not the argument, so a null pagoLocExt that kept the default "01" also
        // discards the three values passed in.
        if("01".equals(this.pagoLocExt)){
            this.aplicConvDobTrib = defaultValue;
            this.pagExtSujRetNorLeg=defaultValue;
            this.pagoRegFis=defaultValue;
        } else {
            this.aplicConvDobTrib = aplicConvDobTrib!=null?aplicConvDobTrib:defaultValue;
            this.pagExtSujRetNorLeg = pagExtSujRetNorLeg!=null?pagExtSujRetNorLeg:defaultValue;
            this.pagoRegFis = pagoRegFis!=null?pagoRegFis:defaultValue;
        }
    }

    @XmlElement(name = "pagoLocExt")
    public String getPagoLocExt() {
        return pagoLocExt;
    }

    // Setters store values as given, with no "NA" defaults and no tipoRegi checks.
    public void setPagoLocExt(String pagoLocExt) {
        this.pagoLocExt = pagoLocExt;
    }

    @XmlElement(name = "tipoRegi")
    public String getTipoRegi() {
        return tipoRegi;
    }

    public void setTipoRegi(String tipoRegi) {
        this.tipoRegi = tipoRegi;
    }

    @XmlElement(name = "paisEfecPagoGen")
    public String getPaisEfecPagoGen() {
        return paisEfecPagoGen;
    }

    public void setPaisEfecPagoGen(String paisEfecPagoGen) {
        this.paisEfecPagoGen = paisEfecPagoGen;
    }

    @XmlElement(name = "paisEfecPagoParFis")
    public String getPaisEfecPagoParFis() {
        return paisEfecPagoParFis;
    }

    public void setPaisEfecPagoParFis(String paisEfecPagoParFis) {
        this.paisEfecPagoParFis = paisEfecPagoParFis;
    }

    @XmlElement(name = "denopago")
    public String getDenopago() {
        return denopago;
    }

    public void setDenopago(String denopago) {
        this.denopago = denopago;
    }

    @XmlElement(name = "paisEfecPago")
    public String getPaisEfecPago() {
        return paisEfecPago;
    }

    public void setPaisEfecPago(String paisEfecPago) {
        this.paisEfecPago = paisEfecPago;
    }

    @XmlElement(name = "aplicConvDobTrib")
    public String getAplicConvDobTrib() {
        return aplicConvDobTrib;
    }

    public void setAplicConvDobTrib(String aplicConvDobTrib) {
        this.aplicConvDobTrib = aplicConvDobTrib;
    }

    @XmlElement(name = "pagExtSujRetNorLeg")
    public String getPagExtSujRetNorLeg() {
        return pagExtSujRetNorLeg;
    }

    public void setPagExtSujRetNorLeg(String pagExtSujRetNorLeg) {
        this.pagExtSujRetNorLeg = pagExtSujRetNorLeg;
    }

    @XmlElement(name = "pagoRegFis")
    public String getPagoRegFis() {
        return pagoRegFis;
    }

    public void setPagoRegFis(String pagoRegFis) {
        this.pagoRegFis = pagoRegFis;
    }

    @XmlElement(name = "denopagoRegFis")
    public String getDenopagoRegFis() {
        return denopagoRegFis;
    }

    public void setDenopagoRegFis(String denopagoRegFis) {
        this.denopagoRegFis = denopagoRegFis;
    }
}
