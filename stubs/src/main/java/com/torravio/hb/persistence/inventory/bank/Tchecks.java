// Stand-in for the platform's Tchecks: a cheque issued for a payment (TCHEQUES); OBSERVACIONES carries the cheque number.
package com.torravio.hb.persistence.inventory.bank;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCHEQUES")
public class Tchecks implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TchecksKey pk;
	@Column(name = "CTIPODOCUMENTOINVENTARIO")
	private String ctipodocumentoinventario;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;
	@Column(name = "SECUENCIA")
	private Long secuencia;
	@Column(name = "CCODIGOBANCO")
	private String ccodigobanco;
	@Column(name = "NUMEROCUENTA")
	private String numerocuenta;
	@Column(name = "FVENCIMIENTO")
	private Timestamp fvencimiento;
	@Column(name = "FEMISION")
	private java.sql.Date femision;
	@Column(name = "CUSUARIO")
	private String cusuario;
	@Column(name = "CCUENTA_PROVEEDOR")
	private String ccuenta_proveedor;
	@Column(name = "NUMERODOCUMENTO_PAGO")
	private String numerodocumento_pago;
	@Column(name = "CPERIODO_PAGO")
	private String cperiodo_pago;
	@Column(name = "OBSERVACIONES")
	private String observaciones;
	@Column(name = "VALORCHEQUE")
	private BigDecimal valorcheque;
	@Column(name = "CESTATUSDOCUMENTO")
	private String cestatusdocumento;

	public Tchecks() {
	}

	public Tchecks(TchecksKey pk, String ctipodocumentoinventario, Integer csucursal, String cpuntotrabajo, Long secuencia,
			String ccodigobanco, String numerocuenta, Timestamp fvencimiento, java.sql.Date femision, String cusuario,
			String ccuenta_proveedor, String numerodocumento_pago, String cperiodo_pago) {
		this.pk = pk;
		this.ctipodocumentoinventario = ctipodocumentoinventario;
		this.csucursal = csucursal;
		this.cpuntotrabajo = cpuntotrabajo;
		this.secuencia = secuencia;
		this.ccodigobanco = ccodigobanco;
		this.numerocuenta = numerocuenta;
		this.fvencimiento = fvencimiento;
		this.femision = femision;
		this.cusuario = cusuario;
		this.ccuenta_proveedor = ccuenta_proveedor;
		this.numerodocumento_pago = numerodocumento_pago;
		this.cperiodo_pago = cperiodo_pago;
	}

	public String getCtipodocumentoinventario() {
		return ctipodocumentoinventario;
	}

	public Integer getCsucursal() {
		return csucursal;
	}

	public String getCpuntotrabajo() {
		return cpuntotrabajo;
	}

	public Long getSecuencia() {
		return secuencia;
	}

	public String getCcodigobanco() {
		return ccodigobanco;
	}

	public String getNumerocuenta() {
		return numerocuenta;
	}

	public String getCcuenta_proveedor() {
		return ccuenta_proveedor;
	}

	public String getNumerodocumento_pago() {
		return numerodocumento_pago;
	}

	public String getCperiodo_pago() {
		return cperiodo_pago;
	}

	public BigDecimal getValorcheque() {
		return valorcheque;
	}

	public void setValorcheque(BigDecimal valorcheque) {
		this.valorcheque = valorcheque;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public void setCestatusdocumento(String cestatusdocumento) {
		this.cestatusdocumento = cestatusdocumento;
	}
}
