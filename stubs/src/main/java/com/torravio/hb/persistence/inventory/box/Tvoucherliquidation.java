// Stand-in for the platform's Tvoucherliquidation: a voucher entered for an expense liquidation (TCOMPROBANTELIQUIDACIONGASTO).
package com.torravio.hb.persistence.inventory.box;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCOMPROBANTELIQUIDACIONGASTO")
public class Tvoucherliquidation implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TvoucherliquidationKey pk;
	@Column(name = "NUMERODOCUMENTOFACTURACION")
	private String numerodocumentofacturacion;
	@Column(name = "ESTADOLIQUIDACION")
	private String estadoliquidacion;
	@Column(name = "CUSUARIO")
	private String cusuario;
	@Column(name = "NUMERODOCUMENTO_LIQUIDACION")
	private String numerodocumento_liquidacion;
	@Column(name = "CPERIODO_LIQUIDACION")
	private String cperiodo_liquidacion;
	@Column(name = "PORCENTAJERETENCIONIVA")
	private BigDecimal porcentajeretencioniva;
	@Column(name = "PORCENTAJERETENCIONFUENTE")
	private BigDecimal porcentajeretencionfuente;

	public Tvoucherliquidation() {
	}

	public void setEstadoliquidacion(String estadoliquidacion) {
		this.estadoliquidacion = estadoliquidacion;
	}

	public void setNumerodocumento_liquidacion(String numerodocumento_liquidacion) {
		this.numerodocumento_liquidacion = numerodocumento_liquidacion;
	}

	public void setCperiodo_liquidacion(String cperiodo_liquidacion) {
		this.cperiodo_liquidacion = cperiodo_liquidacion;
	}
}
