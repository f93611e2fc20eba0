// Stand-in for the platform's TaccountKey: the key of an account row in TCUENTA.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "FHASTA")
	private Timestamp fhasta;
	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	public TaccountKey() {
	}

	public TaccountKey(String ccuenta, Timestamp fhasta, Integer cpersona_compania) {
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
		this.cpersona_compania = cpersona_compania;
	}

	public String getCcuenta() {
		return ccuenta;
	}

	public Integer getCpersona_compania() {
		return cpersona_compania;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TaccountKey)) {
			return false;
		}
		TaccountKey k = (TaccountKey) o;
		return Objects.equals(ccuenta, k.ccuenta) && Objects.equals(fhasta, k.fhasta)
				&& Objects.equals(cpersona_compania, k.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccuenta, fhasta, cpersona_compania);
	}
}
