// Stand-in for the platform's Tbankaccountcheckbook: a checkbook (TCUENTABANCOCHEQUERAS), its cheque numbers from/to and the last issued.
package com.torravio.hb.persistence.inventory.bank;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTABANCOCHEQUERAS")
public class Tbankaccountcheckbook implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbankaccountcheckbookKey pk;
	@Column(name = "SECUENCIA_DESDE")
	private Long secuencia_desde;
	@Column(name = "SECUENCIA_HASTA")
	private Long secuencia_hasta;
	@Column(name = "SECUENCIA_ACTUAL")
	private Long secuencia_actual;
	@Column(name = "ESTADO")
	private String estado;

	public void setSecuencia_actual(Long secuencia_actual) {
		this.secuencia_actual = secuencia_actual;
	}
}
