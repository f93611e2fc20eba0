// Stand-in for the platform's TvoucherliquidationKey: the key of a voucher of an expense liquidation (TCOMPROBANTELIQUIDACIONGASTO).
package com.torravio.hb.persistence.inventory.box;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TvoucherliquidationKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "CCUENTAAUXLIQUIDACION")
	private String ccuentaauxliquidacion;
	@Column(name = "SECUENCIA")
	private Long secuencia;
	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TvoucherliquidationKey() {
	}

	public TvoucherliquidationKey(Integer cpersona_compania, String ccuentaauxliquidacion, Long secuencia, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.ccuentaauxliquidacion = ccuentaauxliquidacion;
		this.secuencia = secuencia;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TvoucherliquidationKey)) {
			return false;
		}
		TvoucherliquidationKey k = (TvoucherliquidationKey) o;
		return Objects.equals(cpersona_compania, k.cpersona_compania) && Objects.equals(ccuentaauxliquidacion, k.ccuentaauxliquidacion)
				&& Objects.equals(secuencia, k.secuencia) && Objects.equals(fhasta, k.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, ccuentaauxliquidacion, secuencia, fhasta);
	}
}
