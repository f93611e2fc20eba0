// Stand-in for the platform's TcategorydetailKey: a balance category, its balance group and company.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TcategorydetailKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CATEGORIA")
	private String categoria;
	@Column(name = "CGRUPOBALANCE")
	private String cgrupobalance;
	@Column(name = "CPERSONA_COMPANIA")
	private Integer cpersona_compania;

	public TcategorydetailKey() {
	}

	public TcategorydetailKey(String categoria, String cgrupobalance, Integer cpersona_compania) {
		this.categoria = categoria;
		this.cgrupobalance = cgrupobalance;
		this.cpersona_compania = cpersona_compania;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TcategorydetailKey)) {
			return false;
		}
		TcategorydetailKey key = (TcategorydetailKey) other;
		return Objects.equals(categoria, key.categoria)
				&& Objects.equals(cgrupobalance, key.cgrupobalance)
				&& Objects.equals(cpersona_compania, key.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(categoria, cgrupobalance, cpersona_compania);
	}
}
