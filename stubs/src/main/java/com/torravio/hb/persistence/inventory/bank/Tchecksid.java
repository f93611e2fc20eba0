// Stand-in for the platform's Tchecksid: the id row of a cheque document (TCHEQUESID).
package com.torravio.hb.persistence.inventory.bank;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCHEQUESID")
public class Tchecksid implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TchecksidKey pk;
	@Column(name = "CTIPODOCUMENTOINVENTARIO")
	private String ctipodocumentoinventario;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;
	@Column(name = "SECUENCIA")
	private Long secuencia;

	public Tchecksid() {
	}

	public Tchecksid(TchecksidKey pk, String ctipodocumentoinventario, Integer csucursal, String cpuntotrabajo, Long secuencia) {
		this.pk = pk;
		this.ctipodocumentoinventario = ctipodocumentoinventario;
		this.csucursal = csucursal;
		this.cpuntotrabajo = cpuntotrabajo;
		this.secuencia = secuencia;
	}
}
