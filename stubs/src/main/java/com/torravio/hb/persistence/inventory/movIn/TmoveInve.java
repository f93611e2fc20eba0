// Stand-in for the platform's entity TmoveInve: an inventory movement of an item (TMOVIMIENTOSINVENTARIO).
package com.torravio.hb.persistence.inventory.movIn;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMOVIMIENTOSINVENTARIO")
public class TmoveInve {

	@EmbeddedId
	private TmoveInveKey pk;

	@Column(name = "CBODEGA")
	private String cbodega;
	@Column(name = "FREAL")
	private Timestamp freal;
	@Column(name = "PRECIO")
	private BigDecimal precio;
}
