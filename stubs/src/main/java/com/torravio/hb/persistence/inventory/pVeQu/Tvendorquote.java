// Stand-in for the platform's entity Tvendorquote: table TDPEDIDOCOTIZACIONPROVEEDOR.
package com.torravio.hb.persistence.inventory.pVeQu;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDPEDIDOCOTIZACIONPROVEEDOR")
public class Tvendorquote implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TvendorquoteKey pk;

	@Column(name = "FDESDE")
	private Timestamp fdesde;

	public Tvendorquote() {
	}

	public Tvendorquote(TvendorquoteKey pk, Timestamp fdesde) {
		this.pk = pk;
		this.fdesde = fdesde;
	}
}
