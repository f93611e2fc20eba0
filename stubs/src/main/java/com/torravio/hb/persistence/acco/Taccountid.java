// Stand-in for the platform's Taccountid: the id row of an account (TCUENTAID).
package com.torravio.hb.persistence.acco;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAID")
public class Taccountid implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TaccountidKey pk;
	@Column(name = "CTIPOCUENTA")
	private String ctipocuenta;

	public Taccountid() {
	}

	public Taccountid(TaccountidKey pk, String ctipocuenta) {
		this.pk = pk;
		this.ctipocuenta = ctipocuenta;
	}
}
