// Stand-in for the platform's entity TcNCPro: table TCNOTACREDITOPROVEEDOR.
package com.torravio.hb.persistence.inventory.cPcn;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCNOTACREDITOPROVEEDOR")
public class TcNCPro implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcNCProKey pk;

	@Column(name = "CSUCURSAL")
	private Integer csucursal;

	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;

	@Column(name = "CESTATUSDOCUMENTO")
	private String cestatusdocumento;

	@Column(name = "CTIPODOCUMENTOINVENTARIO")
	private String ctipodocumentoinventario;

	@Column(name = "SECUENCIA")
	private Long secuencia;

	@Column(name = "NUMERODOCUMENTO_SOLPAG")
	private String numerodocumento_solpag;

	@Column(name = "CPERIODO_SOLPAG")
	private String cperiodo_solpag;

	@Column(name = "CUSUARIO")
	private String cusuario;

	@Column(name = "FNOTACREDITO")
	private java.sql.Date fnotacredito;

	@Column(name = "TOTTARIFAIVA")
	private BigDecimal tottarifaiva;

	@Column(name = "TOTTARIFAICE")
	private BigDecimal tottarifaice;

	@Column(name = "VALORIVA")
	private BigDecimal valoriva;

	@Column(name = "TOTALGENERAL")
	private BigDecimal totalgeneral;

	@Column(name = "OBSERVACIONES")
	private String observaciones;

	@Column(name = "FDESDE")
	private Timestamp fdesde;

	@Column(name = "CLASE")
	private String clase;

	@Column(name = "NUMERONOTACREDITO")
	private String numeronotacredito;

	@Column(name = "AUTORIZACIONNOTACREDITO")
	private String autorizacionnotacredito;

	public TcNCPro() {
	}

	public TcNCPro(TcNCProKey pk, Integer csucursal, String cpuntotrabajo, String cestatusdocumento, String ctipodocumentoinventario, Long secuencia, String numerodocumento_solpag, String cperiodo_solpag, String cusuario, java.sql.Date fnotacredito, BigDecimal tottarifaiva, BigDecimal tottarifaice, BigDecimal valoriva, BigDecimal totalgeneral, String observaciones, Timestamp fdesde) {
		this.pk = pk;
		this.csucursal = csucursal;
		this.cpuntotrabajo = cpuntotrabajo;
		this.cestatusdocumento = cestatusdocumento;
		this.ctipodocumentoinventario = ctipodocumentoinventario;
		this.secuencia = secuencia;
		this.numerodocumento_solpag = numerodocumento_solpag;
		this.cperiodo_solpag = cperiodo_solpag;
		this.cusuario = cusuario;
		this.fnotacredito = fnotacredito;
		this.tottarifaiva = tottarifaiva;
		this.tottarifaice = tottarifaice;
		this.valoriva = valoriva;
		this.totalgeneral = totalgeneral;
		this.observaciones = observaciones;
		this.fdesde = fdesde;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getNumeronotacredito() {
		return numeronotacredito;
	}

	public void setNumeronotacredito(String numeronotacredito) {
		this.numeronotacredito = numeronotacredito;
	}

	public String getAutorizacionnotacredito() {
		return autorizacionnotacredito;
	}

	public void setAutorizacionnotacredito(String autorizacionnotacredito) {
		this.autorizacionnotacredito = autorizacionnotacredito;
	}
}
