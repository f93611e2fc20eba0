// Stand-in for the platform's entity TcsolPayReq: table TCSOLICITUDPAGO.
package com.torravio.hb.persistence.inventory.csPRe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCSOLICITUDPAGO")
public class TcsolPayReq implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcsolPayReqKey pk;

	@Column(name = "CSUCURSAL")
	private Integer csucursal;

	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;

	@Column(name = "CTIPODOCUMENTOINVENTARIO")
	private String ctipodocumentoinventario;

	@Column(name = "CCUENTA_PROVEEDOR")
	private String ccuenta_proveedor;

	@Column(name = "CTIPODOCUMENTOFACTURACION")
	private String ctipodocumentofacturacion;

	@Column(name = "NUMERODOCUMENTOFACTURACION")
	private String numerodocumentofacturacion;

	@Column(name = "NUMEROESTABLECIMIENTO")
	private String numeroestablecimiento;

	@Column(name = "NUMEROPUNTOEMISION")
	private String numeropuntoemision;

	@Column(name = "CESTATUSDOCUMENTO")
	private String cestatusdocumento;

	@Column(name = "TIPOPAGO")
	private String tipopago;

	@Column(name = "FRECEPCIONCONTABILIDAD")
	private Timestamp frecepcioncontabilidad;

	@Column(name = "NUMERODOCUMENTO_INGBODEGA")
	private String numerodocumento_ingbodega;

	@Column(name = "CPERIODO_INGBODEGA")
	private String cperiodo_ingbodega;

	@Column(name = "PROVISION")
	private String provision;

	@Column(name = "TOTALGENERAL")
	private BigDecimal totalgeneral;

	@Column(name = "TOTTARIFACERO")
	private BigDecimal tottarifacero;

	@Column(name = "TOTTARIFAIVA")
	private BigDecimal tottarifaiva;

	@Column(name = "TRANSPORTE")
	private String transporte;

	@Column(name = "VALORCARGOSFINANCIEROS")
	private BigDecimal valorcargosfinancieros;

	@Column(name = "VALORDESCUENTO")
	private BigDecimal valordescuento;

	@Column(name = "VALORIVA")
	private BigDecimal valoriva;

	public TcsolPayReq() {
	}

	public TcsolPayReqKey getPk() {
		return pk;
	}

	public void setPk(TcsolPayReqKey pk) {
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

	public String getCcuenta_proveedor() {
		return ccuenta_proveedor;
	}

	public void setCcuenta_proveedor(String ccuenta_proveedor) {
		this.ccuenta_proveedor = ccuenta_proveedor;
	}

	public String getCtipodocumentofacturacion() {
		return ctipodocumentofacturacion;
	}

	public void setCtipodocumentofacturacion(String ctipodocumentofacturacion) {
		this.ctipodocumentofacturacion = ctipodocumentofacturacion;
	}

	public String getNumerodocumentofacturacion() {
		return numerodocumentofacturacion;
	}

	public void setNumerodocumentofacturacion(String numerodocumentofacturacion) {
		this.numerodocumentofacturacion = numerodocumentofacturacion;
	}

	public String getNumeroestablecimiento() {
		return numeroestablecimiento;
	}

	public void setNumeroestablecimiento(String numeroestablecimiento) {
		this.numeroestablecimiento = numeroestablecimiento;
	}

	public String getNumeropuntoemision() {
		return numeropuntoemision;
	}

	public void setNumeropuntoemision(String numeropuntoemision) {
		this.numeropuntoemision = numeropuntoemision;
	}

	public String getCestatusdocumento() {
		return cestatusdocumento;
	}

	public void setCestatusdocumento(String cestatusdocumento) {
		this.cestatusdocumento = cestatusdocumento;
	}

	public String getTipopago() {
		return tipopago;
	}

	public void setTipopago(String tipopago) {
		this.tipopago = tipopago;
	}

	public Timestamp getFrecepcioncontabilidad() {
		return frecepcioncontabilidad;
	}

	public void setFrecepcioncontabilidad(Timestamp frecepcioncontabilidad) {
		this.frecepcioncontabilidad = frecepcioncontabilidad;
	}

	public String getNumerodocumento_ingbodega() {
		return numerodocumento_ingbodega;
	}

	public void setNumerodocumento_ingbodega(String numerodocumento_ingbodega) {
		this.numerodocumento_ingbodega = numerodocumento_ingbodega;
	}

	public String getCperiodo_ingbodega() {
		return cperiodo_ingbodega;
	}

	public void setCperiodo_ingbodega(String cperiodo_ingbodega) {
		this.cperiodo_ingbodega = cperiodo_ingbodega;
	}

	public String getProvision() {
		return provision;
	}

	public void setProvision(String provision) {
		this.provision = provision;
	}

	public BigDecimal getTotalgeneral() {
		return totalgeneral;
	}

	public void setTotalgeneral(BigDecimal totalgeneral) {
		this.totalgeneral = totalgeneral;
	}

	public BigDecimal getTottarifacero() {
		return tottarifacero;
	}

	public void setTottarifacero(BigDecimal tottarifacero) {
		this.tottarifacero = tottarifacero;
	}

	public BigDecimal getTottarifaiva() {
		return tottarifaiva;
	}

	public void setTottarifaiva(BigDecimal tottarifaiva) {
		this.tottarifaiva = tottarifaiva;
	}

	public String getTransporte() {
		return transporte;
	}

	public void setTransporte(String transporte) {
		this.transporte = transporte;
	}

	public BigDecimal getValorcargosfinancieros() {
		return valorcargosfinancieros;
	}

	public void setValorcargosfinancieros(BigDecimal valorcargosfinancieros) {
		this.valorcargosfinancieros = valorcargosfinancieros;
	}

	public BigDecimal getValordescuento() {
		return valordescuento;
	}

	public void setValordescuento(BigDecimal valordescuento) {
		this.valordescuento = valordescuento;
	}

	public BigDecimal getValoriva() {
		return valoriva;
	}

	public void setValoriva(BigDecimal valoriva) {
		this.valoriva = valoriva;
	}
}
