// Stand-in for the platform's entity TdPaymentReq: table TDSOLICITUDPAGOCUOTAS.
package com.torravio.hb.persistence.inventory.dPaRe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDSOLICITUDPAGOCUOTAS")
public class TdPaymentReq implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdPaymentReqKey pk;

	@Column(name = "FVENCIMIENTO")
	private java.sql.Date fvencimiento;

	@Column(name = "VALORCUOTA")
	private BigDecimal valorcuota;

	@Column(name = "PAGADOCUOTA")
	private BigDecimal pagadocuota;

	@Column(name = "SALDOCUOTA")
	private BigDecimal saldocuota;

	@Column(name = "VERSIONCONTROL")
	private Integer versioncontrol;

	public TdPaymentReq() {
	}

	public TdPaymentReqKey getPk() {
		return pk;
	}

	public void setPk(TdPaymentReqKey pk) {
		this.pk = pk;
	}

	public java.sql.Date getFvencimiento() {
		return fvencimiento;
	}

	public void setFvencimiento(java.sql.Date fvencimiento) {
		this.fvencimiento = fvencimiento;
	}

	public BigDecimal getValorcuota() {
		return valorcuota;
	}

	public void setValorcuota(BigDecimal valorcuota) {
		this.valorcuota = valorcuota;
	}

	public BigDecimal getPagadocuota() {
		return pagadocuota;
	}

	public void setPagadocuota(BigDecimal pagadocuota) {
		this.pagadocuota = pagadocuota;
	}

	public BigDecimal getSaldocuota() {
		return saldocuota;
	}

	public void setSaldocuota(BigDecimal saldocuota) {
		this.saldocuota = saldocuota;
	}

	public Integer getVersioncontrol() {
		return versioncontrol;
	}

	public void setVersioncontrol(Integer versioncontrol) {
		this.versioncontrol = versioncontrol;
	}
}
