// Stand-in for the platform's entity TcPayments: table TCPAGOS.
package com.torravio.hb.persistence.inventory.cPaym;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCPAGOS")
public class TcPayments implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcPaymentsKey pk;

	@Column(name = "CSUCURSAL")
	private Integer csucursal;

	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;

	@Column(name = "CTIPODOCUMENTOINVENTARIO")
	private String ctipodocumentoinventario;

	@Column(name = "SECUENCIA")
	private Long secuencia;

	@Column(name = "CCUENTA_PROVEEDOR")
	private String ccuenta_proveedor;

	@Column(name = "FPAGO")
	private java.sql.Date fpago;

	@Column(name = "FCONTABLE")
	private java.sql.Date fcontable;

	@Column(name = "FDESDE")
	private Timestamp fdesde;

	@Column(name = "CUSUARIO")
	private String cusuario;

	@Column(name = "CLASE")
	private String clase;

	@Column(name = "OBSERVACIONES")
	private String observaciones;

	@Column(name = "VALORPAGO")
	private BigDecimal valorpago;

	@Column(name = "CESTATUSDOCUMENTO")
	private String cestatusdocumento;

	public TcPayments() {
	}

	public TcPayments(TcPaymentsKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Long secuencia, String ccuenta_proveedor, java.sql.Date fpago, java.sql.Date fcontable, Timestamp fdesde, String cusuario) {
		this.pk = pk;
		this.csucursal = csucursal;
		this.cpuntotrabajo = cpuntotrabajo;
		this.ctipodocumentoinventario = ctipodocumentoinventario;
		this.secuencia = secuencia;
		this.ccuenta_proveedor = ccuenta_proveedor;
		this.fpago = fpago;
		this.fcontable = fcontable;
		this.fdesde = fdesde;
		this.cusuario = cusuario;
	}

	public TcPaymentsKey getPk() {
		return pk;
	}

	public void setPk(TcPaymentsKey pk) {
		this.pk = pk;
	}

	public Integer getCsucursal() {
		return csucursal;
	}

	public void setCsucursal(Integer csucursal) {
		this.csucursal = csucursal;
	}

	public String getCpuntotrabajo() {
		return cpuntotrabajo;
	}

	public void setCpuntotrabajo(String cpuntotrabajo) {
		this.cpuntotrabajo = cpuntotrabajo;
	}

	public String getCtipodocumentoinventario() {
		return ctipodocumentoinventario;
	}

	public void setCtipodocumentoinventario(String ctipodocumentoinventario) {
		this.ctipodocumentoinventario = ctipodocumentoinventario;
	}

	public Long getSecuencia() {
		return secuencia;
	}

	public void setSecuencia(Long secuencia) {
		this.secuencia = secuencia;
	}

	public String getCcuenta_proveedor() {
		return ccuenta_proveedor;
	}

	public void setCcuenta_proveedor(String ccuenta_proveedor) {
		this.ccuenta_proveedor = ccuenta_proveedor;
	}

	public java.sql.Date getFpago() {
		return fpago;
	}

	public void setFpago(java.sql.Date fpago) {
		this.fpago = fpago;
	}

	public java.sql.Date getFcontable() {
		return fcontable;
	}

	public void setFcontable(java.sql.Date fcontable) {
		this.fcontable = fcontable;
	}

	public Timestamp getFdesde() {
		return fdesde;
	}

	public void setFdesde(Timestamp fdesde) {
		this.fdesde = fdesde;
	}

	public String getCusuario() {
		return cusuario;
	}

	public void setCusuario(String cusuario) {
		this.cusuario = cusuario;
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

	public BigDecimal getValorpago() {
		return valorpago;
	}

	public void setValorpago(BigDecimal valorpago) {
		this.valorpago = valorpago;
	}

	public String getCestatusdocumento() {
		return cestatusdocumento;
	}

	public void setCestatusdocumento(String cestatusdocumento) {
		this.cestatusdocumento = cestatusdocumento;
	}
}
