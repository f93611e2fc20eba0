// Stand-in for the platform's entity TtypesItem: table TTIPOSITEM.
package com.torravio.hb.persistence.inventory.typeI;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TTIPOSITEM")
public class TtypesItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TtypesItemKey pk;

	@Column(name = "AFECTAINVENTARIO")
	private String afectainventario;

	public TtypesItem() {
	}

	public TtypesItemKey getPk() {
		return pk;
	}

	public void setPk(TtypesItemKey pk) {
		this.pk = pk;
	}

	public String getAfectainventario() {
		return afectainventario;
	}

	public void setAfectainventario(String afectainventario) {
		this.afectainventario = afectainventario;
	}
}
