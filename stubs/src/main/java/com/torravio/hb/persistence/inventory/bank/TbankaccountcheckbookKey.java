// Stand-in for the platform's TbankaccountcheckbookKey: a checkbook of a bank account at a branch and point of work.
package com.torravio.hb.persistence.inventory.bank;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TbankaccountcheckbookKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CCODIGOBANCO")
	private String ccodigobanco;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "CPUNTOTRABAJO")
	private String cpuntotrabajo;
	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;
	@Column(name = "NUMEROCUENTA")
	private String numerocuenta;
	@Column(name = "SCHEQUERA")
	private Integer schequera;
	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TbankaccountcheckbookKey() {
	}

	public TbankaccountcheckbookKey(String ccodigobanco, Integer csucursal, String cpuntotrabajo, Integer cpersona_compania,
			String numerocuenta, Integer schequera, Timestamp fhasta) {
		this.ccodigobanco = ccodigobanco;
		this.csucursal = csucursal;
		this.cpuntotrabajo = cpuntotrabajo;
		this.cpersona_compania = cpersona_compania;
		this.numerocuenta = numerocuenta;
		this.schequera = schequera;
		this.fhasta = fhasta;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TbankaccountcheckbookKey)) {
			return false;
		}
		TbankaccountcheckbookKey k = (TbankaccountcheckbookKey) o;
		return Objects.equals(ccodigobanco, k.ccodigobanco) && Objects.equals(csucursal, k.csucursal)
				&& Objects.equals(cpuntotrabajo, k.cpuntotrabajo) && Objects.equals(cpersona_compania, k.cpersona_compania)
				&& Objects.equals(numerocuenta, k.numerocuenta) && Objects.equals(schequera, k.schequera)
				&& Objects.equals(fhasta, k.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ccodigobanco, csucursal, cpuntotrabajo, cpersona_compania, numerocuenta, schequera, fhasta);
	}
}
