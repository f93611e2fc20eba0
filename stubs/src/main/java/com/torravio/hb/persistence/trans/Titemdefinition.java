// Stand-in for the platform's Titemdefinition: the definition of a transaction's rubro (TTRANSACCIONRUBROSDEFINICION).
package com.torravio.hb.persistence.trans;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TTRANSACCIONRUBROSDEFINICION")
public class Titemdefinition {

	@EmbeddedId
	private TitemdefinitionKey pk;
	@Column(name = "RUBRO_PAR")
	private Integer rubro_par;
	@Column(name = "CATEGORIA")
	private String categoria;
	@Column(name = "CCONCEPTO")
	private String cconcepto;

	public Integer getRubro_par() {
		return rubro_par;
	}
}
