// Stand-in for the platform's TlineItemKey: key of table TLINEASITEM.
package com.torravio.hb.persistence.inventory.linIt;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TlineItemKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "FHASTA")
	private Timestamp fhasta;
	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "CLINEAITEM")
	private String clineaitem;

	public TlineItemKey() {
	}

	public TlineItemKey(Timestamp fhasta, Integer cpersona_compania, String clineaitem) {
		this.fhasta = fhasta;
		this.cpersona_compania = cpersona_compania;
		this.clineaitem = clineaitem;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TlineItemKey)) {
			return false;
		}
		TlineItemKey k = (TlineItemKey) o;
		return Objects.equals(fhasta, k.fhasta)
				&& Objects.equals(cpersona_compania, k.cpersona_compania)
				&& Objects.equals(clineaitem, k.clineaitem);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fhasta, cpersona_compania, clineaitem);
	}
}
