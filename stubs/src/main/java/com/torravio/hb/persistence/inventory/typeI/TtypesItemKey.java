// Stand-in for the platform's TtypesItemKey: the composite key of TTIPOSITEM.
package com.torravio.hb.persistence.inventory.typeI;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TtypesItemKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "CTIPOITEM")
	private String ctipoitem;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TtypesItemKey() {
	}

	public TtypesItemKey(Integer cpersona_compania, String ctipoitem, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.ctipoitem = ctipoitem;
		this.fhasta = fhasta;
	}

	public Integer getCpersona_compania() {
		return cpersona_compania;
	}

	public void setCpersona_compania(Integer cpersona_compania) {
		this.cpersona_compania = cpersona_compania;
	}

	public String getCtipoitem() {
		return ctipoitem;
	}

	public void setCtipoitem(String ctipoitem) {
		this.ctipoitem = ctipoitem;
	}

	public Timestamp getFhasta() {
		return fhasta;
	}

	public void setFhasta(Timestamp fhasta) {
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TtypesItemKey)) {
			return false;
		}
		TtypesItemKey other = (TtypesItemKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(ctipoitem, other.ctipoitem) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, ctipoitem, fhasta);
	}
}
