// Stand-in for the platform's entity TcPaymentsid: table TCPAGOSID.
package com.torravio.hb.persistence.inventory.cPaym;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCPAGOSID")
public class TcPaymentsid implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcPaymentsidKey pk;

	@Column(name = "CSUCURSAL")
	private Integer csucursal;

	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;

	@Column(name = "SECUENCIA")
	private Long secuencia;

	public TcPaymentsid() {
	}

	public TcPaymentsid(TcPaymentsidKey pk, Integer csucursal, String cpuntotrabajo, Long secuencia) {
		this.pk = pk;
		this.csucursal = csucursal;
		this.cpuntotrabajo = cpuntotrabajo;
		this.secuencia = secuencia;
	}
}
