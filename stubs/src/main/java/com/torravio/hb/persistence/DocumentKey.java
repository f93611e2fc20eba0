// Part of the platform stand-in: the four key columns (company, document number, period, expiry) that the document
// keys TcPaymentsKey, TcsolPayReqKey, TcNCProKey, TcliquidationexpensesKey, TctranscellarKey, TcreqPurchaseKey and
// TsupplierAdvnacePaymentKey share; a key equals only a key of its own class.
package com.torravio.hb.persistence;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class DocumentKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	protected DocumentKey() {
	}

	protected DocumentKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.fhasta = fhasta;
	}

	public Integer getCpersona_compania() {
		return cpersona_compania;
	}

	public void setCpersona_compania(Integer cpersona_compania) {
		this.cpersona_compania = cpersona_compania;
	}

	public String getNumerodocumento() {
		return numerodocumento;
	}

	public void setNumerodocumento(String numerodocumento) {
		this.numerodocumento = numerodocumento;
	}

	public String getCperiodo() {
		return cperiodo;
	}

	public void setCperiodo(String cperiodo) {
		this.cperiodo = cperiodo;
	}

	public Timestamp getFhasta() {
		return fhasta;
	}

	public void setFhasta(Timestamp fhasta) {
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null || object.getClass() != getClass()) {
			return false;
		}
		DocumentKey other = (DocumentKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
