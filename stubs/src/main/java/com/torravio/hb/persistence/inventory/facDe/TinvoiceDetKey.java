// Stand-in for the platform's TinvoiceDetKey: key of table TFACTURASDETALLE.
package com.torravio.hb.persistence.inventory.facDe;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TinvoiceDetKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "NUMERODOCUMENTO_SOLICITUD")
	private String numerodocumento_solicitud;
	@Column(name = "CPERIODO_SOLICITUD")
	private String cperiodo_solicitud;
	@Column(name = "NUMERODOCUMENTOFACTURACION")
	private String numerodocumentofacturacion;
	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TinvoiceDetKey() {
	}

	public TinvoiceDetKey(Integer cpersona_compania, String numerodocumento_solicitud, String cperiodo_solicitud, String numerodocumentofacturacion, Timestamp fhasta) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento_solicitud = numerodocumento_solicitud;
		this.cperiodo_solicitud = cperiodo_solicitud;
		this.numerodocumentofacturacion = numerodocumentofacturacion;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TinvoiceDetKey)) {
			return false;
		}
		TinvoiceDetKey k = (TinvoiceDetKey) o;
		return Objects.equals(cpersona_compania, k.cpersona_compania)
				&& Objects.equals(numerodocumento_solicitud, k.numerodocumento_solicitud)
				&& Objects.equals(cperiodo_solicitud, k.cperiodo_solicitud)
				&& Objects.equals(numerodocumentofacturacion, k.numerodocumentofacturacion)
				&& Objects.equals(fhasta, k.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento_solicitud, cperiodo_solicitud, numerodocumentofacturacion, fhasta);
	}
}
