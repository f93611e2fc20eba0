// Stand-in for the platform's Tcriterionvariables: the value of a distribution criterion for a branch and office.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCRITERIOVARIABLES")
public class Tcriterionvariables implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcriterionvariablesKey pk;
	@Column(name = "VALOR")
	private BigDecimal valor;
}
