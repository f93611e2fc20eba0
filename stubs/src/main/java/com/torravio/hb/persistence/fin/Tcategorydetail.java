// Stand-in for the platform's Tcategorydetail: the accounting code of a balance category (TCATEGORIASDETALLE).
package com.torravio.hb.persistence.fin;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCATEGORIASDETALLE")
public class Tcategorydetail {

	@EmbeddedId
	private TcategorydetailKey pk;
	@Column(name = "CODIGOCONTABLE")
	private String codigocontable;

	public String getCodigocontable() {
		return codigocontable;
	}
}
