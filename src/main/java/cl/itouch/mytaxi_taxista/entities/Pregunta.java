/*
 * Holds a question with a numeric id and its text, read and written through plain getters and
 * setters.
 */
package cl.itouch.mytaxi_taxista.entities;

public class Pregunta {

	int idPregunta;
	String descripcion;

	public int getIdPregunta() {
		return idPregunta;
	}

	public void setIdPregunta(int idPregunta) {
		this.idPregunta = idPregunta;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

}
