// Stand-in for the platform's TitemdefinitionKey: a rubro of a transaction version.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TitemdefinitionKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CSUBSISTEMA")
	private String csubsistema;
	@Column(name = "CTRANSACCION")
	private String ctransaccion;
	@Column(name = "VERSIONTRANSACCION")
	private String versiontransaccion;
	@Column(name = "RUBRO")
	private Integer rubro;

	public TitemdefinitionKey() {
	}

	public TitemdefinitionKey(String csubsistema, String ctransaccion, String versiontransaccion, Integer rubro) {
		this.csubsistema = csubsistema;
		this.ctransaccion = ctransaccion;
		this.versiontransaccion = versiontransaccion;
		this.rubro = rubro;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TitemdefinitionKey)) {
			return false;
		}
		TitemdefinitionKey key = (TitemdefinitionKey) other;
		return Objects.equals(csubsistema, key.csubsistema) && Objects.equals(ctransaccion, key.ctransaccion)
				&& Objects.equals(versiontransaccion, key.versiontransaccion) && Objects.equals(rubro, key.rubro);
	}

	@Override
	public int hashCode() {
		return Objects.hash(csubsistema, ctransaccion, versiontransaccion, rubro);
	}
}
