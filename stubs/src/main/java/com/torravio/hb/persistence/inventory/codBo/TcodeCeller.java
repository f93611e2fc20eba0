// Stand-in for the platform's entity TcodeCeller: a warehouse code (TCODIGOSBODEGA) and whether it is principal.
package com.torravio.hb.persistence.inventory.codBo;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCODIGOSBODEGA")
public class TcodeCeller {

	@EmbeddedId
	private TcodeCellerKey pk;

	@Column(name = "PRINCIPAL")
	private String principal;
}
