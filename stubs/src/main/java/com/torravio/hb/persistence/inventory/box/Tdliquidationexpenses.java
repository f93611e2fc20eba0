// Stand-in for the platform's entity Tdliquidationexpenses: table TDLIQUIDACIONGASTOS.
package com.torravio.hb.persistence.inventory.box;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDLIQUIDACIONGASTOS")
public class Tdliquidationexpenses implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdliquidationexpensesKey pk;

	@Column(name = "CCUENTA")
	private String ccuenta;

	@Column(name = "SECUENCIA_COMPROBANTE")
	private Long secuencia_comprobante;

	@Column(name = "ESTADORETENCION")
	private String estadoretencion;

	public Tdliquidationexpenses() {
	}

	public Tdliquidationexpenses(TdliquidationexpensesKey pk, String ccuenta, Long secuencia_comprobante) {
		this.pk = pk;
		this.ccuenta = ccuenta;
		this.secuencia_comprobante = secuencia_comprobante;
	}

	public void setEstadoretencion(String estadoretencion) {
		this.estadoretencion = estadoretencion;
	}
}
