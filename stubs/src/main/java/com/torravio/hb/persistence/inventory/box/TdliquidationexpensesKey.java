// Stand-in for the platform's TdliquidationexpensesKey: the composite key of TDLIQUIDACIONGASTOS.
package com.torravio.hb.persistence.inventory.box;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TdliquidationexpensesKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "SECUENCIA")
	private Long secuencia;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TdliquidationexpensesKey() {
	}

	public TdliquidationexpensesKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Long secuencia, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.secuencia = secuencia;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TdliquidationexpensesKey)) {
			return false;
		}
		TdliquidationexpensesKey other = (TdliquidationexpensesKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(secuencia, other.secuencia) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, secuencia, fhasta);
	}
}
