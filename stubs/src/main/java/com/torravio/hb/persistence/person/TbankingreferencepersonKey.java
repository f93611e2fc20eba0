// Stand-in for the platform's TbankingreferencepersonKey: a person's bank reference by sequence, current while FHASTA is the expiry.
package com.torravio.hb.persistence.person;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TbankingreferencepersonKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA")
	private Integer cpersona;
	@Column(name = "SECUENCIA")
	private Integer secuencia;
	@Column(name = "FHASTA")
	private Timestamp fhasta;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TbankingreferencepersonKey)) {
			return false;
		}
		TbankingreferencepersonKey k = (TbankingreferencepersonKey) o;
		return Objects.equals(cpersona, k.cpersona) && Objects.equals(secuencia, k.secuencia) && Objects.equals(fhasta, k.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona, secuencia, fhasta);
	}
}
