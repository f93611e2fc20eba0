// Stand-in for the platform's TinvoiceDet: an invoice of a payment request (TFACTURASDETALLE).
package com.torravio.hb.persistence.inventory.facDe;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TFACTURASDETALLE")
public class TinvoiceDet implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TinvoiceDetKey pk;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "COFICINA")
	private Integer coficina;
	@Column(name = "VERSIONCONTROL")
	private Integer versioncontrol;
	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;
	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "ESTADORETENCION")
	private String estadoretencion;
	@Column(name = "CCONCEPTO")
	private String cconcepto;
	@Column(name = "NUMEROESTABLECIMIENTO")
	private String numeroestablecimiento;
	@Column(name = "NUMEROPUNTOEMISION")
	private String numeropuntoemision;
	@Column(name = "NUMEROAUTORIZACION")
	private String numeroautorizacion;
	@Column(name = "CTIPOITEM")
	private String ctipoitem;
	@Column(name = "CTARIFAIVA")
	private String ctarifaiva;
	@Column(name = "CPORCENTAJERETENCIONIVA")
	private String cporcentajeretencioniva;
	@Column(name = "CCONCEPTORF")
	private String cconceptorf;
	@Column(name = "CTARIFAICE")
	private String ctarifaice;
	@Column(name = "CUSUARIO")
	private String cusuario;
	@Column(name = "FECHADOCUMENTOFACTURACION")
	private java.sql.Date fechadocumentofacturacion;
	@Column(name = "FECHAVALIDEZDOCUMENTO")
	private java.sql.Date fechavalidezdocumento;
	@Column(name = "PORCENTAJERETENCIONIVA")
	private BigDecimal porcentajeretencioniva;
	@Column(name = "PORCENTAJETARIFAIVA")
	private BigDecimal porcentajetarifaiva;
	@Column(name = "BASETARIFAIVA")
	private BigDecimal basetarifaiva;
	@Column(name = "VALORIVA")
	private BigDecimal valoriva;
	@Column(name = "VALORETENCIONIVA")
	private BigDecimal valoretencioniva;
	@Column(name = "BASERETENCIONFUENTE")
	private BigDecimal baseretencionfuente;
	@Column(name = "VALORICE")
	private BigDecimal valorice;
	@Column(name = "VALORETENCIONFUENTE")
	private BigDecimal valoretencionfuente;
	@Column(name = "BASETARIFAICE")
	private BigDecimal basetarifaice;
	@Column(name = "PORCENTAJERETENCIONFUENTE")
	private BigDecimal porcentajeretencionfuente;
	@Column(name = "PORCENTAJEICE")
	private BigDecimal porcentajeice;

	public TinvoiceDet() {
	}

	public void setPk(TinvoiceDetKey pk) {
		this.pk = pk;
	}

	public void setCsucursal(Integer csucursal) {
		this.csucursal = csucursal;
	}

	public void setCoficina(Integer coficina) {
		this.coficina = coficina;
	}

	public void setVersioncontrol(Integer versioncontrol) {
		this.versioncontrol = versioncontrol;
	}

	public void setCpuntotrabajo(String cpuntotrabajo) {
		this.cpuntotrabajo = cpuntotrabajo;
	}

	public void setCcuenta(String ccuenta) {
		this.ccuenta = ccuenta;
	}

	public void setEstadoretencion(String estadoretencion) {
		this.estadoretencion = estadoretencion;
	}

	public void setCconcepto(String cconcepto) {
		this.cconcepto = cconcepto;
	}

	public void setNumeroestablecimiento(String numeroestablecimiento) {
		this.numeroestablecimiento = numeroestablecimiento;
	}

	public void setNumeropuntoemision(String numeropuntoemision) {
		this.numeropuntoemision = numeropuntoemision;
	}

	public void setNumeroautorizacion(String numeroautorizacion) {
		this.numeroautorizacion = numeroautorizacion;
	}

	public void setCtipoitem(String ctipoitem) {
		this.ctipoitem = ctipoitem;
	}

	public void setCtarifaiva(String ctarifaiva) {
		this.ctarifaiva = ctarifaiva;
	}

	public void setCporcentajeretencioniva(String cporcentajeretencioniva) {
		this.cporcentajeretencioniva = cporcentajeretencioniva;
	}

	public void setCconceptorf(String cconceptorf) {
		this.cconceptorf = cconceptorf;
	}

	public void setCtarifaice(String ctarifaice) {
		this.ctarifaice = ctarifaice;
	}

	public void setCusuario(String cusuario) {
		this.cusuario = cusuario;
	}

	public void setFechadocumentofacturacion(java.sql.Date fechadocumentofacturacion) {
		this.fechadocumentofacturacion = fechadocumentofacturacion;
	}

	public void setFechavalidezdocumento(java.sql.Date fechavalidezdocumento) {
		this.fechavalidezdocumento = fechavalidezdocumento;
	}

	public void setPorcentajeretencioniva(BigDecimal porcentajeretencioniva) {
		this.porcentajeretencioniva = porcentajeretencioniva;
	}

	public void setPorcentajetarifaiva(BigDecimal porcentajetarifaiva) {
		this.porcentajetarifaiva = porcentajetarifaiva;
	}

	public void setBasetarifaiva(BigDecimal basetarifaiva) {
		this.basetarifaiva = basetarifaiva;
	}

	public void setValoriva(BigDecimal valoriva) {
		this.valoriva = valoriva;
	}

	public void setValoretencioniva(BigDecimal valoretencioniva) {
		this.valoretencioniva = valoretencioniva;
	}

	public void setBaseretencionfuente(BigDecimal baseretencionfuente) {
		this.baseretencionfuente = baseretencionfuente;
	}

	public void setValorice(BigDecimal valorice) {
		this.valorice = valorice;
	}

	public void setValoretencionfuente(BigDecimal valoretencionfuente) {
		this.valoretencionfuente = valoretencionfuente;
	}

	public void setBasetarifaice(BigDecimal basetarifaice) {
		this.basetarifaice = basetarifaice;
	}

	public void setPorcentajeretencionfuente(BigDecimal porcentajeretencionfuente) {
		this.porcentajeretencionfuente = porcentajeretencionfuente;
	}

	public void setPorcentajeice(BigDecimal porcentajeice) {
		this.porcentajeice = porcentajeice;
	}
}
