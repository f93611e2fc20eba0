// Stand-in for the platform's entity Tretpaym: table TDSOLICITUDPAGORETENCION.
package com.torravio.hb.persistence.inventory.sRePa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDSOLICITUDPAGORETENCION")
public class Tretpaym implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TretpaymKey pk;

	@Column(name = "CCONCEPTORF")
	private String cconceptorf;

	@Column(name = "CTARIFAICE")
	private String ctarifaice;

	@Column(name = "PORCENTAJETARIFAIVA")
	private BigDecimal porcentajetarifaiva;

	@Column(name = "BASETARIFAIVA")
	private BigDecimal basetarifaiva;

	@Column(name = "VALORIVA")
	private BigDecimal valoriva;

	@Column(name = "CPORCENTAJERETENCIONIVA")
	private String cporcentajeretencioniva;

	@Column(name = "PORCENTAJERETENCIONIVA")
	private BigDecimal porcentajeretencioniva;

	@Column(name = "VALORETENCIONIVA")
	private BigDecimal valoretencioniva;

	@Column(name = "BASERETENCIONFUENTE")
	private BigDecimal baseretencionfuente;

	@Column(name = "PORCENTAJERETENCIONFUENTE")
	private BigDecimal porcentajeretencionfuente;

	@Column(name = "VALORETENCIONFUENTE")
	private BigDecimal valoretencionfuente;

	@Column(name = "BASETARIFAICE")
	private BigDecimal basetarifaice;

	@Column(name = "PORCENTAJEICE")
	private BigDecimal porcentajeice;

	@Column(name = "VALORICE")
	private BigDecimal valorice;

	@Column(name = "VERSIONCONTROL")
	private Integer versioncontrol;

	public Tretpaym() {
	}

	public Tretpaym(TretpaymKey pk, String cconceptorf, String ctarifaice) {
		this.pk = pk;
		this.cconceptorf = cconceptorf;
		this.ctarifaice = ctarifaice;
	}

	public TretpaymKey getPk() {
		return pk;
	}

	public void setPk(TretpaymKey pk) {
		this.pk = pk;
	}

	public String getCconceptorf() {
		return cconceptorf;
	}

	public void setCconceptorf(String cconceptorf) {
		this.cconceptorf = cconceptorf;
	}

	public String getCtarifaice() {
		return ctarifaice;
	}

	public void setCtarifaice(String ctarifaice) {
		this.ctarifaice = ctarifaice;
	}

	public BigDecimal getPorcentajetarifaiva() {
		return porcentajetarifaiva;
	}

	public void setPorcentajetarifaiva(BigDecimal porcentajetarifaiva) {
		this.porcentajetarifaiva = porcentajetarifaiva;
	}

	public BigDecimal getBasetarifaiva() {
		return basetarifaiva;
	}

	public void setBasetarifaiva(BigDecimal basetarifaiva) {
		this.basetarifaiva = basetarifaiva;
	}

	public BigDecimal getValoriva() {
		return valoriva;
	}

	public void setValoriva(BigDecimal valoriva) {
		this.valoriva = valoriva;
	}

	public String getCporcentajeretencioniva() {
		return cporcentajeretencioniva;
	}

	public void setCporcentajeretencioniva(String cporcentajeretencioniva) {
		this.cporcentajeretencioniva = cporcentajeretencioniva;
	}

	public BigDecimal getPorcentajeretencioniva() {
		return porcentajeretencioniva;
	}

	public void setPorcentajeretencioniva(BigDecimal porcentajeretencioniva) {
		this.porcentajeretencioniva = porcentajeretencioniva;
	}

	public BigDecimal getValoretencioniva() {
		return valoretencioniva;
	}

	public void setValoretencioniva(BigDecimal valoretencioniva) {
		this.valoretencioniva = valoretencioniva;
	}

	public BigDecimal getBaseretencionfuente() {
		return baseretencionfuente;
	}

	public void setBaseretencionfuente(BigDecimal baseretencionfuente) {
		this.baseretencionfuente = baseretencionfuente;
	}

	public BigDecimal getPorcentajeretencionfuente() {
		return porcentajeretencionfuente;
	}

	public void setPorcentajeretencionfuente(BigDecimal porcentajeretencionfuente) {
		this.porcentajeretencionfuente = porcentajeretencionfuente;
	}

	public BigDecimal getValoretencionfuente() {
		return valoretencionfuente;
	}

	public void setValoretencionfuente(BigDecimal valoretencionfuente) {
		this.valoretencionfuente = valoretencionfuente;
	}

	public BigDecimal getBasetarifaice() {
		return basetarifaice;
	}

	public void setBasetarifaice(BigDecimal basetarifaice) {
		this.basetarifaice = basetarifaice;
	}

	public BigDecimal getPorcentajeice() {
		return porcentajeice;
	}

	public void setPorcentajeice(BigDecimal porcentajeice) {
		this.porcentajeice = porcentajeice;
	}

	public BigDecimal getValorice() {
		return valorice;
	}

	public void setValorice(BigDecimal valorice) {
		this.valorice = valorice;
	}

	public Integer getVersioncontrol() {
		return versioncontrol;
	}

	public void setVersioncontrol(Integer versioncontrol) {
		this.versioncontrol = versioncontrol;
	}
}
