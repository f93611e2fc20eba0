// Stand-in for the platform's TchecksKey: a cheque row of a document, numbered by a company-wide sequence.
package com.torravio.hb.persistence.inventory.bank;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TchecksKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;
	@Column(name = "CPERIODO")
	private String cperiodo;
	@Column(name = "FHASTA")
	private Timestamp fhasta;
	@Column(name = "SECUENCIA_CHEQUE")
	private Long secuencia_cheque;

	public TchecksKey() {
	}

	public TchecksKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta, Long secuencia_cheque) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.fhasta = fhasta;
		this.secuencia_cheque = secuencia_cheque;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TchecksKey)) {
			return false;
		}
		TchecksKey k = (TchecksKey) o;
		return Objects.equals(cpersona_compania, k.cpersona_compania) && Objects.equals(numerodocumento, k.numerodocumento)
				&& Objects.equals(cperiodo, k.cperiodo) && Objects.equals(fhasta, k.fhasta)
				&& Objects.equals(secuencia_cheque, k.secuencia_cheque);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, fhasta, secuencia_cheque);
	}
}
