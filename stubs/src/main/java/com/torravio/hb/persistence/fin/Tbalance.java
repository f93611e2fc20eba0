// Stand-in for the platform's Tbalance: an account balance (TSALDOS), valid from FDESDE to FHASTA.
package com.torravio.hb.persistence.fin;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSALDOS")
public class Tbalance {

	@EmbeddedId
	private TbalanceKey pk;
	@Column(name = "FDESDE")
	private java.sql.Date fdesde;
	@Column(name = "CODIGOCONTABLE")
	private String codigocontable;
	@Column(name = "SALDOMONEDACUENTA")
	private BigDecimal saldomonedacuenta;
	@Column(name = "AJUSTEINTERES")
	private BigDecimal ajusteinteres;
	@Column(name = "MONTODESCARGAPROVISION")
	private BigDecimal montodescargaprovision;

	public BigDecimal getSaldomonedacuenta() {
		return saldomonedacuenta;
	}

	public BigDecimal getAjusteinteres() {
		return ajusteinteres;
	}

	public BigDecimal getMontodescargaprovision() {
		return montodescargaprovision;
	}
}
