// Stand-in for the platform's Tlogreports: the state of a report a job builds (PRO while it runs, GEN when done).
package com.torravio.hb.persistence.rep;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TLOGREPORTES")
public class Tlogreports {

	@EmbeddedId
	private TlogreportsKey pk;

	@Column(name = "HORAINICIO")
	private Timestamp horainicio;

	@Column(name = "HORAFIN")
	private Timestamp horafin;

	@Column(name = "ESTATUS")
	private String estatus;

	@Column(name = "NOMBREARCHIVO")
	private String nombrearchivo;

	@Column(name = "RUTAARCHIVO")
	private String rutaarchivo;

	@Column(name = "TAMANIOARCHIVO")
	private Long tamanioarchivo;

	@Column(name = "CUSUARIO")
	private String cusuario;

	@Column(name = "FCONTABLE")
	private java.sql.Date fcontable;

	@Column(name = "CTERMINAL")
	private String cterminal;

	public Tlogreports() {
	}

	public Tlogreports(TlogreportsKey pk, Timestamp horainicio, Timestamp horafin) {
		this.pk = pk;
		this.horainicio = horainicio;
		this.horafin = horafin;
	}

	public void setHorainicio(Timestamp horainicio) {
		this.horainicio = horainicio;
	}

	public void setHorafin(Timestamp horafin) {
		this.horafin = horafin;
	}

	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}

	public void setNombrearchivo(String nombrearchivo) {
		this.nombrearchivo = nombrearchivo;
	}

	public void setRutaarchivo(String rutaarchivo) {
		this.rutaarchivo = rutaarchivo;
	}

	public void setTamanioarchivo(Long tamanioarchivo) {
		this.tamanioarchivo = tamanioarchivo;
	}

	public void setCusuario(String cusuario) {
		this.cusuario = cusuario;
	}

	public void setFcontable(java.sql.Date fcontable) {
		this.fcontable = fcontable;
	}

	public void setCterminal(String cterminal) {
		this.cterminal = cterminal;
	}
}
