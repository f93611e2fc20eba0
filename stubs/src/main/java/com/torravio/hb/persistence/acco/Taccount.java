// Stand-in for the platform's Taccount: an account of the company (TCUENTA), current while FHASTA is the expiry.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTA")
public class Taccount implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TaccountKey pk;
	@Column(name = "CSUBSISTEMA")
	private String csubsistema;
	@Column(name = "CESTATUSCUENTA")
	private String cestatuscuenta;
	@Column(name = "CMONEDA")
	private String cmoneda;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "COFICINA")
	private Integer coficina;

	public Taccount() {
	}

	public Taccount(TaccountKey pk) {
		this.pk = pk;
	}

	public TaccountKey getPk() {
		return pk;
	}

	public String getCsubsistema() {
		return csubsistema;
	}

	public String getCestatuscuenta() {
		return cestatuscuenta;
	}

	public String getCmoneda() {
		return cmoneda;
	}

	public void setCmoneda(String cmoneda) {
		this.cmoneda = cmoneda;
	}

	public void setCsucursal(Integer csucursal) {
		this.csucursal = csucursal;
	}

	public void setCoficina(Integer coficina) {
		this.coficina = coficina;
	}
}
