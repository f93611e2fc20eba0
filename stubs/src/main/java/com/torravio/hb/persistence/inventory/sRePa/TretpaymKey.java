// Stand-in for the platform's TretpaymKey: the composite key of TDSOLICITUDPAGORETENCION.
package com.torravio.hb.persistence.inventory.sRePa;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TretpaymKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;

	@Column(name = "CPERIODO")
	private String cperiodo;

	@Column(name = "FHASTA")
	private Timestamp fhasta;

	@Column(name = "CTIPOITEM")
	private String ctipoitem;

	@Column(name = "CTARIFAIVA")
	private String ctarifaiva;

	public TretpaymKey() {
	}

	public TretpaymKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta, String ctipoitem, String ctarifaiva) {
		this.cpersona_compania = cpersona_compania;
		this.numerodocumento = numerodocumento;
		this.cperiodo = cperiodo;
		this.fhasta = fhasta;
		this.ctipoitem = ctipoitem;
		this.ctarifaiva = ctarifaiva;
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

	public String getCtipoitem() {
		return ctipoitem;
	}

	public void setCtipoitem(String ctipoitem) {
		this.ctipoitem = ctipoitem;
	}

	public String getCtarifaiva() {
		return ctarifaiva;
	}

	public void setCtarifaiva(String ctarifaiva) {
		this.ctarifaiva = ctarifaiva;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TretpaymKey)) {
			return false;
		}
		TretpaymKey other = (TretpaymKey) object;
		return Objects.equals(cpersona_compania, other.cpersona_compania) && Objects.equals(numerodocumento, other.numerodocumento) && Objects.equals(cperiodo, other.cperiodo) && Objects.equals(fhasta, other.fhasta) && Objects.equals(ctipoitem, other.ctipoitem) && Objects.equals(ctarifaiva, other.ctarifaiva);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cpersona_compania, numerodocumento, cperiodo, fhasta, ctipoitem, ctarifaiva);
	}
}
