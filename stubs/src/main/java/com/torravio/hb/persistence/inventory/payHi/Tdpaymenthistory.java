// Stand-in for the platform's Tdpaymenthistory: a payment history row (TDHISTORIALPAGO).
package com.torravio.hb.persistence.inventory.payHi;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDHISTORIALPAGO")
public class Tdpaymenthistory implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TdpaymenthistoryKey pk;
	@Column(name = "FVENCIMIENTO")
	private java.sql.Date fvencimiento;
	@Column(name = "FDESDE")
	private Timestamp fdesde;
	@Column(name = "VALORCHEQUE")
	private BigDecimal valorcheque;
	@Column(name = "ESTADOCHEQUE")
	private String estadocheque;

	public Tdpaymenthistory() {
	}

	public Tdpaymenthistory(TdpaymenthistoryKey pk, java.sql.Date fvencimiento, Timestamp fdesde) {
		this.pk = pk;
		this.fvencimiento = fvencimiento;
		this.fdesde = fdesde;
	}

	public void setValorcheque(BigDecimal valorcheque) {
		this.valorcheque = valorcheque;
	}

	public void setEstadocheque(String estadocheque) {
		this.estadocheque = estadocheque;
	}
}
