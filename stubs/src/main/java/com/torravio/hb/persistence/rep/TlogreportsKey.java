// Stand-in for the platform's TlogreportsKey: company, transaction and process date of a report's log row.
package com.torravio.hb.persistence.rep;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TlogreportsKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "CSUBSISTEMA")
	private String csubsistema;

	@Column(name = "CTRANSACCION")
	private String ctransaccion;

	@Column(name = "VERSIONTRANSACCION")
	private String versiontransaccion;

	@Column(name = "FPROCESO")
	private Timestamp fproceso;

	public TlogreportsKey() {
	}

	public TlogreportsKey(Integer cpersona_compania, String csubsistema, String ctransaccion, String versiontransaccion, Timestamp fproceso) {
		this.cpersona_compania = cpersona_compania;
		this.csubsistema = csubsistema;
		this.ctransaccion = ctransaccion;
		this.versiontransaccion = versiontransaccion;
		this.fproceso = fproceso;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TlogreportsKey)) {
			return false;
		}
		TlogreportsKey k = (TlogreportsKey) o;
		return Objects.equals(cpersona_compania, k.cpersona_compania) && Objects.equals(csubsistema, k.csubsistema)
				&& Objects.equals(ctransaccion, k.ctransaccion) && Objects.equals(versiontransaccion, k.versiontransaccion)
				&& Objects.equals(fproceso, k.fproceso);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, csubsistema, ctransaccion, versiontransaccion, fproceso);
	}
}
