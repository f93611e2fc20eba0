// Stand-in for the platform's TcreqPurchaseKey: the composite key of TCSOLICITUDCOMPRA.
package com.torravio.hb.persistence.inventory.csoCo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TcreqPurchaseKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TcreqPurchaseKey() {
	}

	public TcreqPurchaseKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TcreqPurchaseKey)) {
			return false;
		}
		TcreqPurchaseKey other = (TcreqPurchaseKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
