// Stand-in for the platform's key of TcodeCeller: company, warehouse and expiry.
package com.torravio.hb.persistence.inventory.codBo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TcodeCellerKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "CBODEGA")
	private String cbodega;
	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public boolean equals(Object other) {
		if (!(other instanceof TcodeCellerKey)) {
			return false;
		}
		TcodeCellerKey key = (TcodeCellerKey) other;
		return Objects.equals(cpersona_compania, key.cpersona_compania) && Objects.equals(cbodega, key.cbodega)
				&& Objects.equals(fhasta, key.fhasta);
	}

	public int hashCode() {
		return Objects.hash(cpersona_compania, cbodega, fhasta);
	}
}
