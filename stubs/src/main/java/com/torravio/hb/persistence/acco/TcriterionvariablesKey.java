// Stand-in for the platform's TcriterionvariablesKey: a criterion's value for a branch and office on a process date.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TcriterionvariablesKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CCRITERIO")
	private String ccriterio;
	@Column(name = "FPROCESO")
	private Timestamp fproceso;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "COFICINA")
	private Integer coficina;
	@Column(name = "FHASTA")
	private Timestamp fhasta;

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TcriterionvariablesKey)) {
			return false;
		}
		TcriterionvariablesKey key = (TcriterionvariablesKey) other;
		return Objects.equals(ccriterio, key.ccriterio) && Objects.equals(fproceso, key.fproceso)
				&& Objects.equals(csucursal, key.csucursal) && Objects.equals(coficina, key.coficina) && Objects.equals(fhasta, key.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccriterio, fproceso, csucursal, coficina, fhasta);
	}
}
