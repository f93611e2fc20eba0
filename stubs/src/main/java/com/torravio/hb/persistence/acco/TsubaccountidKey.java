// Stand-in for the platform's TsubaccountidKey: the key of a subaccount id row in TSUBCUENTASID.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TsubaccountidKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "SUBCUENTA")
	private Integer subcuenta;

	public TsubaccountidKey() {
	}

	public TsubaccountidKey(String ccuenta, Integer cpersona_compania, Integer subcuenta) {
		this.ccuenta = ccuenta;
		this.cpersona_compania = cpersona_compania;
		this.subcuenta = subcuenta;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TsubaccountidKey)) {
			return false;
		}
		TsubaccountidKey k = (TsubaccountidKey) o;
		return Objects.equals(ccuenta, k.ccuenta) && Objects.equals(cpersona_compania, k.cpersona_compania)
				&& Objects.equals(subcuenta, k.subcuenta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccuenta, cpersona_compania, subcuenta);
	}
}
