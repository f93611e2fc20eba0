// Stand-in for the platform's TdNCProKey: the composite key of TDNOTACREDITOPROVEEDOR.
package com.torravio.hb.persistence.inventory.cPcn;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TdNCProKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CCUENTA")
	private String ccuenta;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TdNCProKey() {
	}

	public TdNCProKey(Integer cpersona_compania, String cperiodo, String numerodocumento, String ccuenta, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.cperiodo = cperiodo;
		this.numerodocumento = numerodocumento;
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TdNCProKey)) {
			return false;
		}
		TdNCProKey other = (TdNCProKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(ccuenta, other.ccuenta) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, cperiodo, numerodocumento, ccuenta, fhasta);
	}
}
