// Stand-in for the platform's Tmovement: one accounting movement (an item of a posted transaction) of TMOVIMIENTOS.
package com.torravio.hb.persistence.fin;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMOVIMIENTOS")
public class Tmovement {

	@EmbeddedId
	private TmovementKey pk;
	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "SUBCUENTA")
	private Integer subcuenta;
	@Column(name = "VALORMONEDACUENTA")
	private BigDecimal valormonedacuenta;
	@Column(name = "CMONEDA")
	private String cmoneda;
	@Column(name = "RUBRO")
	private Integer rubro;
	@Column(name = "CSUBSISTEMA_ORIGEN")
	private String csubsistema_origen;
	@Column(name = "CTRANSACCION_ORIGEN")
	private String ctransaccion_origen;
	@Column(name = "VERSIONTRANSACCION_ORIGEN")
	private String versiontransaccion_origen;
	@Column(name = "FCONTABLE")
	private java.sql.Date fcontable;
	@Column(name = "CSUCURSAL_ORIGEN")
	private Integer csucursal_origen;
	@Column(name = "COFICINA_ORIGEN")
	private Integer coficina_origen;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "COFICINA")
	private Integer coficina;
	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;
	@Column(name = "REVERSO")
	private Integer reverso;
	// Read by the end-of-day batch's HQL; the stand-in engine leaves them empty.
	@Column(name = "CATEGORIA")
	private String categoria;
	@Column(name = "CGRUPOBALANCE")
	private String cgrupobalance;
	@Column(name = "CODIGOCONTABLE")
	private String codigocontable;
	@Column(name = "VALORPLANILLA")
	private Integer valorplanilla;

	protected Tmovement() {
	}

	public Tmovement(TmovementKey pk, Integer cpersona_compania, String ccuenta, Integer subcuenta, BigDecimal valormonedacuenta,
			String cmoneda, Integer rubro) {
		this.pk = pk;
		this.cpersona_compania = cpersona_compania;
		this.ccuenta = ccuenta;
		this.subcuenta = subcuenta;
		this.valormonedacuenta = valormonedacuenta;
		this.cmoneda = cmoneda;
		this.rubro = rubro;
		this.reverso = 0;
	}

	public void setOrigin(String csubsistema, String ctransaccion, String versiontransaccion, java.sql.Date fcontable,
			Integer csucursal, Integer coficina) {
		this.csubsistema_origen = csubsistema;
		this.ctransaccion_origen = ctransaccion;
		this.versiontransaccion_origen = versiontransaccion;
		this.fcontable = fcontable;
		this.csucursal_origen = csucursal;
		this.coficina_origen = coficina;
	}

	public void setAccountPlace(Integer csucursal, Integer coficina) {
		this.csucursal = csucursal;
		this.coficina = coficina;
	}

	public void setNumerodocumento(String numerodocumento) {
		this.numerodocumento = numerodocumento;
	}
}
