// Stand-in for the platform's entity TdreqPurchase: table TDSOLICITUDCOMPRA.
package com.torravio.hb.persistence.inventory.dsoCo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDSOLICITUDCOMPRA")
public class TdreqPurchase implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdreqPurchaseKey pk;

	@Column(name = "CANTIDAD_COTIZADA")
	private BigDecimal cantidad_cotizada;

	public TdreqPurchase() {
	}

	public void setCantidad_cotizada(BigDecimal cantidad_cotizada) {
		this.cantidad_cotizada = cantidad_cotizada;
	}
}
