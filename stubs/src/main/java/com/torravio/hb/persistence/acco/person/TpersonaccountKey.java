// Stand-in for the platform's TpersonaccountKey: the composite key of TCUENTASPERSONA.
package com.torravio.hb.persistence.acco.person;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TpersonaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA")
	private Integer cpersona;

	@Column(name = "CCUENTA")
	private String ccuenta;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	public TpersonaccountKey() {
	}

	public TpersonaccountKey(Integer cpersona, String ccuenta, Timestamp fhasta, Integer cpersona_compania) {
		this.cpersona = cpersona;
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
		this.cpersona_compania = cpersona_compania;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TpersonaccountKey)) {
			return false;
		}
		TpersonaccountKey other = (TpersonaccountKey) object;
		return Objects.equals(cpersona, other.cpersona) && Objects.equals(ccuenta, other.ccuenta) && Objects.equals(fhasta, other.fhasta) && Objects.equals(cpersona_compania, other.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona, ccuenta, fhasta, cpersona_compania);
	}
}
