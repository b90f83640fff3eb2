/*
 * Holds a driver's profile as plain fields: identity and contact, vehicle make, model and plate, a
 * cloud id, a status with its message, and a photo reference.
 */
package cl.itouch.mytaxi_taxista.entities;

public class Taxista {

	String id;
	String nombre;
	String email;
	/**
	 * password and idCloud are write-only here: each has a setter but no getter.
	 */
	String password;
	String marcaVehiculo;
	String modeloVehiculo;
	String patente;
	String idCloud;
	/**
	 * estado and estadoMensaje are stored side by side, and nothing here keeps them in step.
	 */
	String estado;
	String estadoMensaje;
	/**
	 * foto holds a string, not image data.
	 */
	String foto;
	String telefono;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMarcaVehiculo() {
		return marcaVehiculo;
	}

	public void setMarcaVehiculo(String marcaVehiculo) {
		this.marcaVehiculo = marcaVehiculo;
	}

	public String getModeloVehiculo() {
		return modeloVehiculo;
	}

	public void setModeloVehiculo(String modeloVehiculo) {
		this.modeloVehiculo = modeloVehiculo;
	}

	public String getPatente() {
		return patente;
	}

	public void setPatente(String patente) {
		this.patente = patente;
	}

	public void setIdCloud(String idCloud) {
		this.idCloud = idCloud;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getEstadoMensaje() {
		return estadoMensaje;
	}

	public void setEstadoMensaje(String estadoMensaje) {
		this.estadoMensaje = estadoMensaje;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

}
