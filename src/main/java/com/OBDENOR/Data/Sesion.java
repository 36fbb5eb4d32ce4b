/*
 * Holds one history row as plain fields behind get/set pairs, with no checks, defaults or derived
 * values: ints for id, score and the finalizada, competicion and sincro flags, and strings for
 * name, date, time, modalidad and media.
 */
package com.OBDENOR.Data;

/**
 * Una fila del historial: los datos de una sesión de tiro que muestra HistorialAdapter.
 */
public class Sesion {
	/**
	 * A new instance holds 0 in every int field until a setter runs, so an unset flag reads the
	 * same as a stored 0.
	 */
	private int id, puntuacion, finalizada, competicion, sincro;
	/**
	 * media is stored as text and never computed from puntuacion here; any String field left unset
	 * stays null.
	 */
	private String nombre, fecha, hora, modalidad, media;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public int getPuntuacion() {
		return puntuacion;
	}

	public void setPuntuacion(int puntuacion) {
		this.puntuacion = puntuacion;
	}

	public void setModalidad(String modalidad) {
		this.modalidad = modalidad;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public int getFinalizada() {
		return finalizada;
	}

	public void setFinalizada(int finalizada) {
		this.finalizada = finalizada;
	}

	public int getCompeticion() {
		return competicion;
	}

	public void setCompeticion(int competicion) {
		this.competicion = competicion;
	}

	public int getSincro() {
		return sincro;
	}

	public void setSincro(int sincro) {
		this.sincro = sincro;
	}
}
