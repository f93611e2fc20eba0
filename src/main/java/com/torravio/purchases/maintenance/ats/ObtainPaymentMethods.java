package com.torravio.purchases.maintenance.ats;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Forma de pago de un comprobante en el ATS: cada instancia se escribe como un bloque
 * formasDePago con su formaPago.
 */
@XmlType(propOrder = { "formaPago" })
public class ObtainPaymentMethods {

	private String formaPago;

	public ObtainPaymentMethods() {
		super();
	}

	public ObtainPaymentMethods(String formaPago) {
		super();
		this.formaPago = formaPago;
	}

	@XmlElement(name = "formaPago")
	public String getFormaPago() {
		return formaPago;
	}

	public void setFormaPago(String formaPago) {
		this.formaPago = formaPago;
	}
}
