/*
 * Wraps a list of ObtainPaymentMethods as the property formasDePago, which JAXB writes as one
 * repeated element per entry; a null list writes nothing.
 */
package com.torravio.purchases.maintenance.ats;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType 
public class ObtainPaymentMethodsList {

	
    private List<ObtainPaymentMethods> formasDePago;
    
    public ObtainPaymentMethodsList() {
        super();
    }


    public List<ObtainPaymentMethods> getFormasDePago() {
        return formasDePago;
    }

    public void setFormasDePago(List<ObtainPaymentMethods> formasDePago) {
        this.formasDePago = formasDePago;
    }		
}
