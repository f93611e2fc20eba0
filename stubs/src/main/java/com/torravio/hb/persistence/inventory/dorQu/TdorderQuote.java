// Stand-in for the platform's entity TdorderQuote: table TDPEDIDOCOTIZACION.
package com.torravio.hb.persistence.inventory.dorQu;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDPEDIDOCOTIZACION")
public class TdorderQuote implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdorderQuoteKey pk;

	@Column(name = "FDESDE")
	private Timestamp fdesde;

	@Column(name = "CANTIDAD")
	private BigDecimal cantidad;

	public TdorderQuote() {
	}

	public TdorderQuote(TdorderQuoteKey pk, Timestamp fdesde) {
		this.pk = pk;
		this.fdesde = fdesde;
	}

	public BigDecimal getCantidad() {
		return cantidad;
	}

	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}
}
