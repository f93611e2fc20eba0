// Stand-in for the platform's entity TdNCPro: table TDNOTACREDITOPROVEEDOR.
package com.torravio.hb.persistence.inventory.cPcn;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDNOTACREDITOPROVEEDOR")
public class TdNCPro implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdNCProKey pk;

	@Column(name = "FDESDE")
	private Timestamp fdesde;

	@Column(name = "CANTIDAD")
	private BigDecimal cantidad;

	@Column(name = "PRECIOUNITARIO")
	private BigDecimal preciounitario;

	@Column(name = "DESCUENTO")
	private BigDecimal descuento;

	@Column(name = "TOTTARIFAIVA")
	private BigDecimal tottarifaiva;

	@Column(name = "TOTAL")
	private BigDecimal total;

	public TdNCPro() {
	}

	public TdNCPro(TdNCProKey pk, Timestamp fdesde, BigDecimal cantidad, BigDecimal preciounitario, BigDecimal descuento) {
		this.pk = pk;
		this.fdesde = fdesde;
		this.cantidad = cantidad;
		this.preciounitario = preciounitario;
		this.descuento = descuento;
	}

	public BigDecimal getCantidad() {
		return cantidad;
	}

	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}

	public BigDecimal getPreciounitario() {
		return preciounitario;
	}

	public void setPreciounitario(BigDecimal preciounitario) {
		this.preciounitario = preciounitario;
	}

	public BigDecimal getTottarifaiva() {
		return tottarifaiva;
	}

	public void setTottarifaiva(BigDecimal tottarifaiva) {
		this.tottarifaiva = tottarifaiva;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
