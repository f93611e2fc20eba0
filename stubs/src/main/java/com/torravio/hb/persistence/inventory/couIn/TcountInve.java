// Stand-in for the platform's entity TcountInve: table TCUENTAINVENTARIO.
package com.torravio.hb.persistence.inventory.couIn;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAINVENTARIO")
public class TcountInve implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TcountInveKey pk;

	@Column(name = "CTIPOITEM")
	private String ctipoitem;

	@Column(name = "CTARIFAIVA")
	private String ctarifaiva;

	@Column(name = "CLINEAITEM")
	private String clineaitem;

	public TcountInve() {
	}

	public TcountInveKey getPk() {
		return pk;
	}

	public void setPk(TcountInveKey pk) {
		this.pk = pk;
	}

	public String getCtipoitem() {
		return ctipoitem;
	}

	public void setCtipoitem(String ctipoitem) {
		this.ctipoitem = ctipoitem;
	}

	public String getCtarifaiva() {
		return ctarifaiva;
	}

	public void setCtarifaiva(String ctarifaiva) {
		this.ctarifaiva = ctarifaiva;
	}

	public String getClineaitem() {
		return clineaitem;
	}

	public void setClineaitem(String clineaitem) {
		this.clineaitem = clineaitem;
	}
}
