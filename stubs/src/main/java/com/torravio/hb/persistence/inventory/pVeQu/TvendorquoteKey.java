// Stand-in for the platform's TvendorquoteKey: the composite key of TDPEDIDOCOTIZACIONPROVEEDOR.
package com.torravio.hb.persistence.inventory.pVeQu;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TvendorquoteKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CCUENTA_PROVEEDOR")
	private String ccuenta_proveedor;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TvendorquoteKey() {
	}

	public TvendorquoteKey(Integer cpersona_compania, String numerodocumento, String ccuenta_proveedor, String cperiodo, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.ccuenta_proveedor = ccuenta_proveedor;
		this.cperiodo = cperiodo;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TvendorquoteKey)) {
			return false;
		}
		TvendorquoteKey other = (TvendorquoteKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(ccuenta_proveedor, other.ccuenta_proveedor) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, ccuenta_proveedor, cperiodo, fhasta);
	}
}
