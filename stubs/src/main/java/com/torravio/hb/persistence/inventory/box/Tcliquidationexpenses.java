// Stand-in for the platform's entity Tcliquidationexpenses: table TCLIQUIDACIONGASTOS.
package com.torravio.hb.persistence.inventory.box;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCLIQUIDACIONGASTOS")
public class Tcliquidationexpenses implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcliquidationexpensesKey pk;

	@Column(name = "CSUCURSAL")
	private Integer csucursal;

	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;

	@Column(name = "CTIPODOCUMENTOINVENTARIO")
	private String ctipodocumentoinventario;

	@Column(name = "SECUENCIA")
	private Long secuencia;

	@Column(name = "CESTATUSDOCUMENTO")
	private String cestatusdocumento;

	@Column(name = "CUSUARIO")
	private String cusuario;

	@Column(name = "CCUENTA_BENEFICIARIO")
	private String ccuenta_beneficiario;

	@Column(name = "CCUENTA")
	private String ccuenta;

	@Column(name = "FDESDE")
	private Timestamp fdesde;

	@Column(name = "VALOR")
	private BigDecimal valor;

	@Column(name = "CTIPOLIQUIDACION")
	private String ctipoliquidacion;

	public Tcliquidationexpenses() {
	}

	public Tcliquidationexpenses(TcliquidationexpensesKey pk, Integer csucursal, String cpuntotrabajo, String ctipodocumentoinventario, Long secuencia, String cestatusdocumento, String cusuario, String ccuenta_beneficiario, String ccuenta, Timestamp fdesde) {
		this.pk = pk;
		this.csucursal = csucursal;
		this.cpuntotrabajo = cpuntotrabajo;
		this.ctipodocumentoinventario = ctipodocumentoinventario;
		this.secuencia = secuencia;
		this.cestatusdocumento = cestatusdocumento;
		this.cusuario = cusuario;
		this.ccuenta_beneficiario = ccuenta_beneficiario;
		this.ccuenta = ccuenta;
		this.fdesde = fdesde;
	}

	public TcliquidationexpensesKey getPk() {
		return pk;
	}

	public void setPk(TcliquidationexpensesKey pk) {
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

	public String getCestatusdocumento() {
		return cestatusdocumento;
	}

	public void setCestatusdocumento(String cestatusdocumento) {
		this.cestatusdocumento = cestatusdocumento;
	}

	public String getCusuario() {
		return cusuario;
	}

	public void setCusuario(String cusuario) {
		this.cusuario = cusuario;
	}

	public String getCcuenta_beneficiario() {
		return ccuenta_beneficiario;
	}

	public void setCcuenta_beneficiario(String ccuenta_beneficiario) {
		this.ccuenta_beneficiario = ccuenta_beneficiario;
	}

	public String getCcuenta() {
		return ccuenta;
	}

	public void setCcuenta(String ccuenta) {
		this.ccuenta = ccuenta;
	}

	public Timestamp getFdesde() {
		return fdesde;
	}

	public void setFdesde(Timestamp fdesde) {
		this.fdesde = fdesde;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getCtipoliquidacion() {
		return ctipoliquidacion;
	}

	public void setCtipoliquidacion(String ctipoliquidacion) {
		this.ctipoliquidacion = ctipoliquidacion;
	}
}
