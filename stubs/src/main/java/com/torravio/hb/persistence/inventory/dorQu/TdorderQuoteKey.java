// Stand-in for the platform's TdorderQuoteKey: the composite key of TDPEDIDOCOTIZACION.
package com.torravio.hb.persistence.inventory.dorQu;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TdorderQuoteKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "NUMERODOCUMENTO_SOLICITUD")
	private String numerodocumento_solicitud;

	@Column(name = "CPERIODO_SOLICITUD")
	private String cperiodo_solicitud;

	@Column(name = "CCUENTA")
	private String ccuenta;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TdorderQuoteKey() {
	}

	public TdorderQuoteKey(Integer cpersona_compania, String numerodocumento, String cperiodo, String numerodocumento_solicitud, String cperiodo_solicitud, String ccuenta, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.numerodocumento_solicitud = numerodocumento_solicitud;
		this.cperiodo_solicitud = cperiodo_solicitud;
		this.ccuenta = ccuenta;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TdorderQuoteKey)) {
			return false;
		}
		TdorderQuoteKey other = (TdorderQuoteKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(numerodocumento_solicitud, other.numerodocumento_solicitud) && Objects.equals(cperiodo_solicitud, other.cperiodo_solicitud) && Objects.equals(ccuenta, other.ccuenta) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, numerodocumento_solicitud, cperiodo_solicitud, ccuenta, fhasta);
	}
}
