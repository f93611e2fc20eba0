// Stand-in for the platform's Taccount: an account of the company (TCUENTA), current while FHASTA is the expiry.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTA")
public class Taccount implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TaccountKey pk;
	@Column(name = "CSUBSISTEMA")
	private String csubsistema;
	@Column(name = "CESTATUSCUENTA")
	private String cestatuscuenta;
	@Column(name = "CMONEDA")
	private String cmoneda;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "COFICINA")
	private Integer coficina;
	@Column(name = "FDESDE")
	private Timestamp fdesde;
	@Column(name = "NOMBRECUENTA")
	private String nombrecuenta;
	@Column(name = "DESCRIPCION")
	private String descripcion;
	@Column(name = "CCLASIFICACIONCONTABLE")
	private String cclasificacioncontable;
	@Column(name = "CGRUPOPRODUCTO")
	private String cgrupoproducto;
	@Column(name = "CPRODUCTO")
	private String cproducto;
	@Column(name = "CAGRUPACIONCONTABLE")
	private String cagrupacioncontable;
	@Column(name = "EXONERADOIMPUESTO")
	private String exoneradoimpuesto;

	public Taccount() {
	}

	public Taccount(TaccountKey pk) {
		this.pk = pk;
	}

	public Taccount(TaccountKey pk, Timestamp fdesde, String nombrecuenta, String descripcion) {
		this.pk = pk;
		this.fdesde = fdesde;
		this.nombrecuenta = nombrecuenta;
		this.descripcion = descripcion;
	}

	public TaccountKey getPk() {
		return pk;
	}

	public String getCsubsistema() {
		return csubsistema;
	}

	public String getCestatuscuenta() {
		return cestatuscuenta;
	}

	public String getCmoneda() {
		return cmoneda;
	}

	public void setCmoneda(String cmoneda) {
		this.cmoneda = cmoneda;
	}

	public void setCsucursal(Integer csucursal) {
		this.csucursal = csucursal;
	}

	public void setCoficina(Integer coficina) {
		this.coficina = coficina;
	}

	public void setCsubsistema(String csubsistema) {
		this.csubsistema = csubsistema;
	}

	public void setCclasificacioncontable(String cclasificacioncontable) {
		this.cclasificacioncontable = cclasificacioncontable;
	}

	public void setCgrupoproducto(String cgrupoproducto) {
		this.cgrupoproducto = cgrupoproducto;
	}

	public void setCproducto(String cproducto) {
		this.cproducto = cproducto;
	}

	public void setCagrupacioncontable(String cagrupacioncontable) {
		this.cagrupacioncontable = cagrupacioncontable;
	}

	public void setExoneradoimpuesto(String exoneradoimpuesto) {
		this.exoneradoimpuesto = exoneradoimpuesto;
	}
}
