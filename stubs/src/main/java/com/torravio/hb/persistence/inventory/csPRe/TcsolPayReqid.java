// Stand-in for the platform's entity TcsolPayReqid: table TCSOLICITUDPAGOID.
package com.torravio.hb.persistence.inventory.csPRe;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCSOLICITUDPAGOID")
public class TcsolPayReqid implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcsolPayReqidKey pk;

	@Column(name = "CSUCURSAL")
	private Integer csucursal;

	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;

	@Column(name = "CTIPODOCUMENTOINVENTARIO")
	private String ctipodocumentoinventario;

	@Column(name = "SECUENCIA")
	private Long secuencia;

	public TcsolPayReqid() {
	}

	public TcsolPayReqid(TcsolPayReqidKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Long secuencia) {
		this.pk = pk;
		this.csucursal = csucursal;
		this.cpuntotrabajo = cpuntotrabajo;
		this.ctipodocumentoinventario = ctipodocumentoinventario;
		this.secuencia = secuencia;
	}
}
