// Stand-in for the platform's entity TdPayments: table TDPAGOS.
package com.torravio.hb.persistence.inventory.dPaym;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDPAGOS")
public class TdPayments implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdPaymentsKey pk;

	@Column(name = "FDESDE")
	private Timestamp fdesde;

	@Column(name = "VALOR")
	private BigDecimal valor;

	public TdPayments() {
	}

	public TdPayments(TdPaymentsKey pk, Timestamp fdesde) {
		this.pk = pk;
		this.fdesde = fdesde;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
