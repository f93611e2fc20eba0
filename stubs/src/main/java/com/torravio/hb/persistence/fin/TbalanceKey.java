// Stand-in for the platform's TbalanceKey: an account balance of a partition (yyyyMM), valid until FHASTA.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TbalanceKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "PARTICION")
	private String particion;
	@Column(name = "FHASTA")
	private java.sql.Timestamp fhasta;

	public TbalanceKey() {
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TbalanceKey)) {
			return false;
		}
		TbalanceKey key = (TbalanceKey) other;
		return Objects.equals(cpersona_compania, key.cpersona_compania)
				&& Objects.equals(ccuenta, key.ccuenta)
				&& Objects.equals(particion, key.particion)
				&& Objects.equals(fhasta, key.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, ccuenta, particion, fhasta);
	}
}
