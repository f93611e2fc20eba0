// Stand-in for the platform's Tsubaccountid: the id row of a subaccount (TSUBCUENTASID).
package com.torravio.hb.persistence.acco;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSUBCUENTASID")
public class Tsubaccountid implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TsubaccountidKey pk;

	public Tsubaccountid() {
	}

	public Tsubaccountid(TsubaccountidKey pk) {
		this.pk = pk;
	}
}
