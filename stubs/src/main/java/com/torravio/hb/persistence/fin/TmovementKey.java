// Stand-in for the platform's TmovementKey: a movement is the message id, its sequence and the partition (yyyyMM).
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TmovementKey implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "NUMEROMENSAJE")
	private String numeromensaje;
	@Column(name = "SECUENCIA")
	private Integer secuencia;
	@Column(name = "PARTICION")
	private String particion;

	public TmovementKey() {
	}

	public TmovementKey(String numeromensaje, Integer secuencia, String particion) {
		this.numeromensaje = numeromensaje;
		this.secuencia = secuencia;
		this.particion = particion;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TmovementKey)) {
			return false;
		}
		TmovementKey key = (TmovementKey) other;
		return Objects.equals(numeromensaje, key.numeromensaje) && Objects.equals(secuencia, key.secuencia)
				&& Objects.equals(particion, key.particion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(numeromensaje, secuencia, particion);
	}
}
