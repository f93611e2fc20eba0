// Stand-in for the platform's Tsystemparametercompany: a company's system parameter (TCOMPANIAPARAMETROSSISTEMA).
package com.torravio.hb.persistence.gene;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCOMPANIAPARAMETROSSISTEMA")
public class Tsystemparametercompany implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TsystemparametercompanyKey pk;
	@Column(name = "VALORTEXTO")
	private String valortexto;

	public Tsystemparametercompany() {
	}

	public String getValortexto() {
		return valortexto;
	}
}
