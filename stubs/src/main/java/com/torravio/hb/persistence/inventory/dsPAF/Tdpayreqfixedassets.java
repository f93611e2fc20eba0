// Stand-in for the platform's Tdpayreqfixedassets: a fixed asset registered from a payment request line (TDSOLICITUDPAGOACTIVOS).
package com.torravio.hb.persistence.inventory.dsPAF;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDSOLICITUDPAGOACTIVOS")
public class Tdpayreqfixedassets implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdpayreqfixedassetsKey pk;
	@Column(name = "FDESDE")
	private Timestamp fdesde;
	@Column(name = "ESTADO")
	private String estado;
	@Column(name = "PRECIOUNITARIO")
	private BigDecimal preciounitario;
	@Column(name = "CSUBSISTEMA")
	private String csubsistema;
	@Column(name = "CCUENTA_PRESTAMO")
	private String ccuenta_prestamo;

	public Tdpayreqfixedassets() {
	}

	public Tdpayreqfixedassets(TdpayreqfixedassetsKey pk, Timestamp fdesde, String estado) {
		this.pk = pk;
		this.fdesde = fdesde;
		this.estado = estado;
	}

	public void setPk(TdpayreqfixedassetsKey pk) {
		this.pk = pk;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setPreciounitario(BigDecimal preciounitario) {
		this.preciounitario = preciounitario;
	}

	public void setCsubsistema(String csubsistema) {
		this.csubsistema = csubsistema;
	}

	public void setCcuenta_prestamo(String ccuenta_prestamo) {
		this.ccuenta_prestamo = ccuenta_prestamo;
	}
}
