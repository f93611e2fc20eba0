// Stand-in for the platform's key of TmoveInve: company, period, item account and the movement's document.
package com.torravio.hb.persistence.inventory.movIn;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TmoveInveKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "CPERIODO")
	private String cperiodo;
	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	public boolean equals(Object other) {
		if (!(other instanceof TmoveInveKey)) {
			return false;
		}
		TmoveInveKey key = (TmoveInveKey) other;
		return Objects.equals(cpersona_compania, key.cpersona_compania) && Objects.equals(cperiodo, key.cperiodo)
				&& Objects.equals(ccuenta, key.ccuenta) && Objects.equals(numerodocumento, key.numerodocumento);
	}

	public int hashCode() {
		return Objects.hash(cpersona_compania, cperiodo, ccuenta, numerodocumento);
	}
}
