// Stand-in for the platform's entity Tadvancecustomerprovider: table TDANTICIPOPROVEEDORUSO.
package com.torravio.hb.persistence.inventory.payad;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDANTICIPOPROVEEDORUSO")
public class Tadvancecustomerprovider implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TadvancecustomerproviderKey pk;

	@Column(name = "VALOR")
	private BigDecimal valor;

	public Tadvancecustomerprovider() {
	}

	public Tadvancecustomerprovider(TadvancecustomerproviderKey pk) {
		this.pk = pk;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
