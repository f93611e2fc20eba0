// Stand-in for the platform's TcsolPayReqidKey: the composite key of TCSOLICITUDPAGOID.
package com.torravio.hb.persistence.inventory.csPRe;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TcsolPayReqidKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CPERIODO")
	private String cperiodo;

	public TcsolPayReqidKey() {
	}

	public TcsolPayReqidKey(Integer cpersona_compania, String numerodocumento, String cperiodo) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TcsolPayReqidKey)) {
			return false;
		}
		TcsolPayReqidKey other = (TcsolPayReqidKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(cperiodo, other.cperiodo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo);
	}
}
