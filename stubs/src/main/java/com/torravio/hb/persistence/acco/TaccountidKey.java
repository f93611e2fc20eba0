// Stand-in for the platform's TaccountidKey: the key of an account id row in TCUENTAID.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TaccountidKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	public TaccountidKey() {
	}

	public TaccountidKey(String ccuenta, Integer cpersona_compania) {
		this.ccuenta = ccuenta;
		this.cpersona_compania = cpersona_compania;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TaccountidKey)) {
			return false;
		}
		TaccountidKey k = (TaccountidKey) o;
		return Objects.equals(ccuenta, k.ccuenta) && Objects.equals(cpersona_compania, k.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccuenta, cpersona_compania);
	}
}
