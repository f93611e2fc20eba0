// Stand-in for the platform's TdreqPurchaseKey: the composite key of TDSOLICITUDCOMPRA.
package com.torravio.hb.persistence.inventory.dsoCo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TdreqPurchaseKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CCUENTA")
	private String ccuenta;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TdreqPurchaseKey() {
	}

	public TdreqPurchaseKey(Integer cpersona_compania, String numerodocumento, String ccuenta, String cperiodo, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.ccuenta = ccuenta;
		this.cperiodo = cperiodo;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TdreqPurchaseKey)) {
			return false;
		}
		TdreqPurchaseKey other = (TdreqPurchaseKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(ccuenta, other.ccuenta) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, ccuenta, cperiodo, fhasta);
	}
}
