// Stand-in for the platform's Tdistributionexpenses: the share of a payment request line's expense that a branch and office bear (TDISTRIBUCIONGASTOS).
package com.torravio.hb.persistence.inventory.distr;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDISTRIBUCIONGASTOS")
public class Tdistributionexpenses {

	@EmbeddedId
	private TdistributionexpensesKey pk;
	@Column(name = "VALOR")
	private BigDecimal valor;
}
