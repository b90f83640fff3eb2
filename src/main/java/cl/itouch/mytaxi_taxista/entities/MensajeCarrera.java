/*
 * Carries a ride offer as plain settable fields: the ids, the pickup commune, street and
 * coordinates, the passenger's phone and name, the distance and the destination.
 */
package cl.itouch.mytaxi_taxista.entities;

public class MensajeCarrera {

	String idCarrera;
	String idUsuario;
	String comuna;
	String direccion;
	/**
	 * Coordinates are doubles while GcmBroadcastReceiver stores the push's latitud and longitud as
	 * strings, so they have to be parsed before setLatitud and setLongitud.
	 */
	double latitud;
	double longitud;
	String telefono;
	String nombreUsuario;
	float distancia;
	String destino;

	/**
	 * MainActivityTest compares this with the pushed ride id, for example "21", to check which
	 * offer was selected.
	 */
	public String getIdCarrera() {
		return idCarrera;
	}

	public void setIdCarrera(String idCarrera) {
		this.idCarrera = idCarrera;
	}

	/**
	 * idUsuario can be set but has no getter here.
	 */
	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getComuna() {
		return comuna;
	}

	public void setComuna(String comuna) {
		this.comuna = comuna;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public double getLatitud() {
		return latitud;
	}

	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}

	public double getLongitud() {
		return longitud;
	}

	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getNombreUsuario() {
		return nombreUsuario;
	}

	public void setNombreUsuario(String nombreUsuario) {
		this.nombreUsuario = nombreUsuario;
	}

	public float getDistancia() {
		return distancia;
	}

	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

}
