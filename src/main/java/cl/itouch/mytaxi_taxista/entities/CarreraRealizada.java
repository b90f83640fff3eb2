/*
 * Holds a finished ride's date, amount and distance, filled through the setters; fecha can be
 * written but is not read back here.
 */
package cl.itouch.mytaxi_taxista.entities;

public class CarreraRealizada {

	String fecha;
	int monto;
	float distancia;

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public int getMonto() {
		return monto;
	}

	public void setMonto(int monto) {
		this.monto = monto;
	}

	public float getDistancia() {
		return distancia;
	}

	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}

}
