// Stand-in for the platform's TdpaymenthistoryKey: key of a payment history row (TDHISTORIALPAGO).
package com.torravio.hb.persistence.inventory.payHi;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TdpaymenthistoryKey implements Serializable {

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

	public TdpaymenthistoryKey() {
	}

	public TdpaymenthistoryKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Long secuencia, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.secuencia = secuencia;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TdpaymenthistoryKey)) {
			return false;
		}
		TdpaymenthistoryKey k = (TdpaymenthistoryKey) o;
		return Objects.equals(cpersona_compania, k.cpersona_compania) && Objects.equals(numerodocumento, k.numerodocumento)
				&& Objects.equals(cperiodo, k.cperiodo) && Objects.equals(secuencia, k.secuencia) && Objects.equals(fhasta, k.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, secuencia, fhasta);
	}
}
