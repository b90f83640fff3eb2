/*
 * Holds one free-text message through a getter and a setter.
 */
package cl.itouch.mytaxi_taxista.entities;

public class FreeMessage {
	
	String Content;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

}
