// Stand-in for the platform's entity Tpersonaccount: table TCUENTASPERSONA.
package com.torravio.hb.persistence.acco.person;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTASPERSONA")
public class Tpersonaccount implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TpersonaccountKey pk;

	@Column(name = "FDESDE")
	private Timestamp fdesde;

	public Tpersonaccount() {
	}

	public Tpersonaccount(TpersonaccountKey pk, Timestamp fdesde) {
		this.pk = pk;
		this.fdesde = fdesde;
	}
}
