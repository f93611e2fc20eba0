// Stand-in for the platform's entity Tcliquidationexpensesid: table TCLIQUIDACIONGASTOSID.
package com.torravio.hb.persistence.inventory.box;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCLIQUIDACIONGASTOSID")
public class Tcliquidationexpensesid implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcliquidationexpensesidKey pk;

	@Column(name = "CSUCURSAL")
	private Integer csucursal;

	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;

	@Column(name = "CTIPODOCUMENTOINVENTARIO")
	private String ctipodocumentoinventario;

	@Column(name = "SECUENCIA")
	private Long secuencia;

	public Tcliquidationexpensesid() {
	}

	public Tcliquidationexpensesid(TcliquidationexpensesidKey pk) {
		this.pk = pk;
	}

	public void setCsucursal(Integer csucursal) {
		this.csucursal = csucursal;
	}

	public void setCpuntotrabajo(String cpuntotrabajo) {
		this.cpuntotrabajo = cpuntotrabajo;
	}

	public void setCtipodocumentoinventario(String ctipodocumentoinventario) {
		this.ctipodocumentoinventario = ctipodocumentoinventario;
	}

	public void setSecuencia(Long secuencia) {
		this.secuencia = secuencia;
	}
}
