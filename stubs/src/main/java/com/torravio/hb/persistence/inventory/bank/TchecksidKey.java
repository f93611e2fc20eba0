// Stand-in for the platform's TchecksidKey: the document number and period of a cheque.
package com.torravio.hb.persistence.inventory.bank;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TchecksidKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;
	@Column(name = "CPERIODO")
	private String cperiodo;

	public TchecksidKey() {
	}

	public TchecksidKey(Integer cpersona_compania, String numerodocumento, String cperiodo) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TchecksidKey)) {
			return false;
		}
		TchecksidKey k = (TchecksidKey) o;
		return Objects.equals(cpersona_compania, k.cpersona_compania) && Objects.equals(numerodocumento, k.numerodocumento)
				&& Objects.equals(cperiodo, k.cperiodo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo);
	}
}
