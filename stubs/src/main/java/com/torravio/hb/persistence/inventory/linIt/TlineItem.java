// Stand-in for the platform's TlineItem: an item line, with its asset type (TLINEASITEM).
package com.torravio.hb.persistence.inventory.linIt;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TLINEASITEM")
public class TlineItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TlineItemKey pk;
	@Column(name = "ACTIVOS")
	private String activos;

	public TlineItem() {
	}

	public String getActivos() {
		return activos;
	}
}
