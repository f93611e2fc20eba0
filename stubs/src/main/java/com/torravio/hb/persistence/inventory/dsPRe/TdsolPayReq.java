// Stand-in for the platform's entity TdsolPayReq: table TDSOLICITUDPAGO.
package com.torravio.hb.persistence.inventory.dsPRe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDSOLICITUDPAGO")
public class TdsolPayReq implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdsolPayReqKey pk;

	@Column(name = "CANTIDAD")
	private BigDecimal cantidad;

	@Column(name = "CANTIDAD_INGRESADA")
	private BigDecimal cantidad_ingresada;

	@Column(name = "CANTIDAD_PENDIENTE")
	private BigDecimal cantidad_pendiente;

	@Column(name = "PRECIOUNITARIO")
	private BigDecimal preciounitario;

	@Column(name = "DESCUENTO")
	private BigDecimal descuento;

	@Column(name = "TOTAL")
	private BigDecimal total;

	@Column(name = "PORCENTAJEIVA")
	private BigDecimal porcentajeiva;

	@Column(name = "VALORIVA")
	private BigDecimal valoriva;

	@Column(name = "ITEMGASTO")
	private String itemgasto;

	@Column(name = "VERSIONCONTROL")
	private Integer versioncontrol;

	public TdsolPayReq() {
	}

	public TdsolPayReqKey getPk() {
		return pk;
	}

	public void setPk(TdsolPayReqKey pk) {
		this.pk = pk;
	}

	public BigDecimal getCantidad() {
		return cantidad;
	}

	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}

	public BigDecimal getCantidad_ingresada() {
		return cantidad_ingresada;
	}

	public void setCantidad_ingresada(BigDecimal cantidad_ingresada) {
		this.cantidad_ingresada = cantidad_ingresada;
	}

	public BigDecimal getCantidad_pendiente() {
		return cantidad_pendiente;
	}

	public void setCantidad_pendiente(BigDecimal cantidad_pendiente) {
		this.cantidad_pendiente = cantidad_pendiente;
	}

	public BigDecimal getPreciounitario() {
		return preciounitario;
	}

	public void setPreciounitario(BigDecimal preciounitario) {
		this.preciounitario = preciounitario;
	}

	public BigDecimal getDescuento() {
		return descuento;
	}

	public void setDescuento(BigDecimal descuento) {
		this.descuento = descuento;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public BigDecimal getPorcentajeiva() {
		return porcentajeiva;
	}

	public void setPorcentajeiva(BigDecimal porcentajeiva) {
		this.porcentajeiva = porcentajeiva;
	}

	public BigDecimal getValoriva() {
		return valoriva;
	}

	public void setValoriva(BigDecimal valoriva) {
		this.valoriva = valoriva;
	}

	public String getItemgasto() {
		return itemgasto;
	}

	public void setItemgasto(String itemgasto) {
		this.itemgasto = itemgasto;
	}

	public Integer getVersioncontrol() {
		return versioncontrol;
	}

	public void setVersioncontrol(Integer versioncontrol) {
		this.versioncontrol = versioncontrol;
	}
}
