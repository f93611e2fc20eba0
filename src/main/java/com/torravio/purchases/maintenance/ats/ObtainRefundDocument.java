/*
 * Wraps a list of ObtainRefundDocumentDetail as reembolso, which JAXB writes as one repeated
 * element per entry; the list stays null, and writes nothing, until set.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType
public class ObtainRefundDocument {
    

    private List<ObtainRefundDocumentDetail> reembolso;

    public ObtainRefundDocument() {
        super();
    }
    
    public List<ObtainRefundDocumentDetail> getReembolso() {
        return reembolso;
    }

    public void setReembolso(List<ObtainRefundDocumentDetail> reembolso) {
        this.reembolso = reembolso;
    }
}
