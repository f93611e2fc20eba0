// Stand-in for the platform's TsubsystemtransactioneventKey: an event of a subsystem for a company.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TsubsystemtransactioneventKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CSUBSISTEMA")
	private String csubsistema;
	@Column(name = "CEVENTO")
	private String cevento;
	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	public TsubsystemtransactioneventKey() {
	}

	public TsubsystemtransactioneventKey(String csubsistema, String cevento, Integer cpersona_compania) {
		this.csubsistema = csubsistema;
		this.cevento = cevento;
		this.cpersona_compania = cpersona_compania;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TsubsystemtransactioneventKey)) {
			return false;
		}
		TsubsystemtransactioneventKey key = (TsubsystemtransactioneventKey) other;
		return Objects.equals(csubsistema, key.csubsistema) && Objects.equals(cevento, key.cevento)
				&& Objects.equals(cpersona_compania, key.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(csubsistema, cevento, cpersona_compania);
	}
}
