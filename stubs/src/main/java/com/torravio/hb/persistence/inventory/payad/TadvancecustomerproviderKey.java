// Stand-in for the platform's TadvancecustomerproviderKey: the composite key of TDANTICIPOPROVEEDORUSO.
package com.torravio.hb.persistence.inventory.payad;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TadvancecustomerproviderKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CPERIODO_SOLICITUD")
	private String cperiodo_solicitud;

	@Column(name = "NUMERODOCUMENTO_SOLICITUD")
	private String numerodocumento_solicitud;

	@Column(name = "CUOTA")
	private Integer cuota;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TadvancecustomerproviderKey() {
	}

	public TadvancecustomerproviderKey(Integer cpersona_compania, String cperiodo, String numerodocumento, String cperiodo_solicitud, String numerodocumento_solicitud, Integer cuota, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.cperiodo = cperiodo;
		this.numerodocumento = numerodocumento;
		this.cperiodo_solicitud = cperiodo_solicitud;
		this.numerodocumento_solicitud = numerodocumento_solicitud;
		this.cuota = cuota;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TadvancecustomerproviderKey)) {
			return false;
		}
		TadvancecustomerproviderKey other = (TadvancecustomerproviderKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(cperiodo_solicitud, other.cperiodo_solicitud) && Objects.equals(numerodocumento_solicitud, other.numerodocumento_solicitud) && Objects.equals(cuota, other.cuota) && Objects.equals(fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, cperiodo, numerodocumento, cperiodo_solicitud, numerodocumento_solicitud, cuota, fhasta);
	}
}
