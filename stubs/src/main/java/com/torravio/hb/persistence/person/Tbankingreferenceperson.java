// Stand-in for the platform's Tbankingreferenceperson: a bank reference of a person (TPERSONAREFERENCIASBANCARIAS).
package com.torravio.hb.persistence.person;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TPERSONAREFERENCIASBANCARIAS")
public class Tbankingreferenceperson implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbankingreferencepersonKey pk;
	@Column(name = "CPERSONA_EMPRESABANCARIA")
	private Integer cpersona_empresabancaria;
	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "CUENTAPAGO")
	private Integer cuentapago;

	public Integer getCpersona_empresabancaria() {
		return cpersona_empresabancaria;
	}

	public String getCcuenta() {
		return ccuenta;
	}
}
