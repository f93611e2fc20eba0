// Stand-in for the platform's TcountInveKey: the composite key of TCUENTAINVENTARIO.
package com.torravio.hb.persistence.inventory.couIn;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TcountInveKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "CCUENTA")
	private String ccuenta;

	public TcountInveKey() {
	}

	public TcountInveKey(Timestamp fhasta, Integer cpersona_compania, String ccuenta) {
		this.fhasta = fhasta;
		this.cpersona_compania = cpersona_compania;
		this.ccuenta = ccuenta;
	}

	public Timestamp getFhasta() {
		return fhasta;
	}

	public void setFhasta(Timestamp fhasta) {
		this.fhasta = fhasta;
	}

	public Integer getCpersona_compania() {
		return cpersona_compania;
	}

	public void setCpersona_compania(Integer cpersona_compania) {
		this.cpersona_compania = cpersona_compania;
	}

	public String getCcuenta() {
		return ccuenta;
	}

	public void setCcuenta(String ccuenta) {
		this.ccuenta = ccuenta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TcountInveKey)) {
			return false;
		}
		TcountInveKey other = (TcountInveKey) object;
		return Objects.equals(fhasta, other.fhasta) && Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(ccuenta, other.ccuenta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fhasta, cpersona_compania, ccuenta);
	}
}
