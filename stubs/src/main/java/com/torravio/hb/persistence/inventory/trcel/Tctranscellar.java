// Stand-in for the platform's entity Tctranscellar: table TCTRANSACCIONBODEGA.
package com.torravio.hb.persistence.inventory.trcel;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCTRANSACCIONBODEGA")
public class Tctranscellar implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TctranscellarKey pk;

	@Column(name = "CESTATUSDOCUMENTO")
	private String cestatusdocumento;

	public Tctranscellar() {
	}

	public TctranscellarKey getPk() {
		return pk;
	}

	public void setPk(TctranscellarKey pk) {
		this.pk = pk;
	}

	public String getCestatusdocumento() {
		return cestatusdocumento;
	}

	public void setCestatusdocumento(String cestatusdocumento) {
		this.cestatusdocumento = cestatusdocumento;
	}
}
