// Stand-in for the platform's TsystemparametercompanyKey: key of table TCOMPANIAPARAMETROSSISTEMA.
package com.torravio.hb.persistence.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TsystemparametercompanyKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "CPARAMETROSISTEMA")
	private String cparametrosistema;
	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TsystemparametercompanyKey() {
	}

	public TsystemparametercompanyKey(Integer cpersona_compania, String cparametrosistema, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.cparametrosistema = cparametrosistema;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TsystemparametercompanyKey)) {
			return false;
		}
		TsystemparametercompanyKey k = (TsystemparametercompanyKey) o;
		return Objects.equals(cpersona_compania, k.cpersona_compania)
				&& Objects.equals(cparametrosistema, k.cparametrosistema)
				&& Objects.equals(fhasta, k.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, cparametrosistema, fhasta);
	}
}
