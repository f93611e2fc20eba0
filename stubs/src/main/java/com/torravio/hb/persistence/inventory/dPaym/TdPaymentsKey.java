// Stand-in for the platform's TdPaymentsKey: the composite key of TDPAGOS.
package com.torravio.hb.persistence.inventory.dPaym;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TdPaymentsKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "CUOTA")
	private Integer cuota;

	@Column(name = "CPERIODO_SOLICITUD")
	private String cperiodo_solicitud;

	@Column(name = "NUMERODOCUMENTO_SOLICITUD")
	private String numerodocumento_solicitud;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TdPaymentsKey() {
	}

	public TdPaymentsKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Integer cuota, String cperiodo_solicitud, String numerodocumento_solicitud, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.cuota = cuota;
		this.cperiodo_solicitud = cperiodo_solicitud;
		this.numerodocumento_solicitud = numerodocumento_solicitud;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TdPaymentsKey)) {
			return false;
		}
		TdPaymentsKey other = (TdPaymentsKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(cuota, other.cuota) && Objects.equals(cperiodo_solicitud, other.cperiodo_solicitud) && Objects.equals(numerodocumento_solicitud, other.numerodocumento_solicitud) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, cuota, cperiodo_solicitud, numerodocumento_solicitud, fhasta);
	}
}
