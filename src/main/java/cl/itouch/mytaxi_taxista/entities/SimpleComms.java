/*
 * A status and message pair that can only be set; nothing here reads it back.
 */
package cl.itouch.mytaxi_taxista.entities;

public class SimpleComms {

	String estado;
	String mensaje;

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

}
