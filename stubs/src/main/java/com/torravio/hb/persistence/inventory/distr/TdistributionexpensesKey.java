// Stand-in for the platform's TdistributionexpensesKey: a payment request line's expense share for a branch and office.
package com.torravio.hb.persistence.inventory.distr;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TdistributionexpensesKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "NUMERODOCUMENTO")
	private String numerodocumento;
	@Column(name = "CPERIODO")
	private String cperiodo;
	@Column(name = "CCUENTA")
	private String ccuenta;
	@Column(name = "CSUCURSAL")
	private Integer csucursal;
	@Column(name = "COFICINA")
	private Integer coficina;
	@Column(name = "FHASTA")
	private Timestamp fhasta;

	public TdistributionexpensesKey() {
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TdistributionexpensesKey)) {
			return false;
		}
		TdistributionexpensesKey key = (TdistributionexpensesKey) other;
		return Objects.equals(numerodocumento, key.numerodocumento)
				&& Objects.equals(cperiodo, key.cperiodo)
				&& Objects.equals(ccuenta, key.ccuenta)
				&& Objects.equals(csucursal, key.csucursal)
				&& Objects.equals(coficina, key.coficina)
				&& Objects.equals(fhasta, key.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(numerodocumento, cperiodo, ccuenta, csucursal, coficina, fhasta);
	}
}
