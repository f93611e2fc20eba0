// Stand-in for the platform's TdpayreqfixedassetsKey: key of table TDSOLICITUDPAGOACTIVOS.
package com.torravio.hb.persistence.inventory.dsPAF;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TdpayreqfixedassetsKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;
	@Column(name = "CPERIODO")
	private String cperiodo;
	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "FHASTA")
	private Timestamp fhasta;
	@Column(name = "SECUENCIA")
	private Integer secuencia;

	public TdpayreqfixedassetsKey() {
	}

	public TdpayreqfixedassetsKey(Integer cpersona_compania, String numerodocumento, String cperiodo, String ccuenta, Timestamp fhasta, Integer secuencia) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
		this.secuencia = secuencia;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TdpayreqfixedassetsKey)) {
			return false;
		}
		TdpayreqfixedassetsKey k = (TdpayreqfixedassetsKey) o;
		return Objects.equals(cpersona_compania, k.cpersona_compania)
				&& Objects.equals(numerodocumento, k.numerodocumento)
				&& Objects.equals(cperiodo, k.cperiodo)
				&& Objects.equals(ccuenta, k.ccuenta)
				&& Objects.equals(fhasta, k.fhasta)
				&& Objects.equals(secuencia, k.secuencia);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, ccuenta, fhasta, secuencia);
	}
}
