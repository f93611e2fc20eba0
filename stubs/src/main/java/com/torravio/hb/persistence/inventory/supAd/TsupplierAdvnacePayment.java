// Stand-in for the platform's entity TsupplierAdvnacePayment: table TANTICIPOPROVEEDOR.
package com.torravio.hb.persistence.inventory.supAd;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TANTICIPOPROVEEDOR")
public class TsupplierAdvnacePayment implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TsupplierAdvnacePaymentKey pk;

	@Column(name = "VALORUSADO")
	private BigDecimal valorusado;

	@Column(name = "SALDOANTICIPO")
	private BigDecimal saldoanticipo;

	public TsupplierAdvnacePayment() {
	}

	public BigDecimal getValorusado() {
		return valorusado;
	}

	public void setValorusado(BigDecimal valorusado) {
		this.valorusado = valorusado;
	}

	public BigDecimal getSaldoanticipo() {
		return saldoanticipo;
	}

	public void setSaldoanticipo(BigDecimal saldoanticipo) {
		this.saldoanticipo = saldoanticipo;
	}
}
