// Stand-in for the platform's Tsubsystemtransactionevent: the transaction (and its rubro) an event of a subsystem posts with.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSUBSISTEMATRANSACCIONEVENTO")
public class Tsubsystemtransactionevent implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TsubsystemtransactioneventKey pk;
	@Column(name = "CSUBSISTEMA_TRANSACCION")
	private String csubsistema_transaccion;
	@Column(name = "CTRANSACCION")
	private String ctransaccion;
	@Column(name = "VERSIONTRANSACCION")
	private String versiontransaccion;
	@Column(name = "RUBRO")
	private Integer rubro;

	public String getCsubsistema_transaccion() {
		return csubsistema_transaccion;
	}

	public String getCtransaccion() {
		return ctransaccion;
	}

	public String getVersiontransaccion() {
		return versiontransaccion;
	}

	public Integer getRubro() {
		return rubro;
	}
}
