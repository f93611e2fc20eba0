/*
 * Wraps the ObtainPurchaseDocumentDetail records as detalleCompras, which JAXB writes as one
 * repeated element per entry in list order; a null list writes nothing.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType
public class ObtainPurchaseDocument {

    

    
    private List<ObtainPurchaseDocumentDetail> detalleCompras;

    public ObtainPurchaseDocument() {
        super();
    }
    
    public List<ObtainPurchaseDocumentDetail> getDetalleCompras() {
        return detalleCompras;
    }

    public void setDetalleCompras(List<ObtainPurchaseDocumentDetail> detalleCompras) {
        this.detalleCompras = detalleCompras;
    }
}
