// Stand-in for the platform's entity TcreqPurchase: table TCSOLICITUDCOMPRA.
package com.torravio.hb.persistence.inventory.csoCo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCSOLICITUDCOMPRA")
public class TcreqPurchase implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcreqPurchaseKey pk;

	@Column(name = "CESTATUSDOCUMENTO")
	private String cestatusdocumento;

	public TcreqPurchase() {
	}

	public void setCestatusdocumento(String cestatusdocumento) {
		this.cestatusdocumento = cestatusdocumento;
	}
}
