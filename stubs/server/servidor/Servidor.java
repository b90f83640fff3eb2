/*
 * Stand-in for the app's server, which can't be had here: the PHP API under taxi/index.php/, the
 * drivers' photos under images_users/ (uploaded by FTP, handed to Apache FtpServer) and the
 * directions service. It keeps drivers, rides, chats and positions in memory and answers from
 * that state. The passengers' questions come from a data file: one "ride;question" a line.
 */
package servidor;

import cl.itouch.mytaxi_taxista.parameters.Parameters;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Servidor {

	private static Servidor actual;

	/** Drivers by e-mail; each entry has the fields the app reads, plus presente and conectado. */
	public final Map<String, JSONObject> taxistas = new LinkedHashMap<String, JSONObject>();
	/** Rides by id: postulante, desde, posicion, estado and motivo, as the driver's calls leave them. */
	public final Map<String, Map<String, String>> carreras = new HashMap<String, Map<String, String>>();
	/** Chat entries by id: carrera, pregunta, respuesta (null while unanswered). */
	public final Map<Integer, Map<String, String>> chat = new LinkedHashMap<Integer, Map<String, String>>();
	public final File fotos;
	private final List<String[]> preguntas = new ArrayList<String[]>();

	private Servidor(String datosPreguntas) throws Exception {
		File raiz = Files.createTempDirectory("ftp").toFile();
		Parameters p = new Parameters();
		fotos = new File(raiz, p.getFTPPath());
		fotos.mkdirs();
		if (datosPreguntas != null) {
			for (String linea : Files.readAllLines(new File(datosPreguntas).toPath())) {
				if (linea.contains(";")) {
					preguntas.add(linea.split(";", 2));
				}
			}
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::atender);
		http.start();
		String host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		System.setProperty("HOSTURL", host);
		System.setProperty("DIRECTIONSURL", host + "directions?");

		BaseUser usuario = new BaseUser();
		usuario.setName(p.getFTPUser());
		usuario.setPassword(p.getFTPPass());
		usuario.setHomeDirectory(raiz.getPath());
		usuario.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		UserManager um = new PropertiesUserManagerFactory().createUserManager();
		um.save(usuario);
		ListenerFactory escucha = new ListenerFactory();
		escucha.setServerAddress("127.0.0.1");
		escucha.setPort(21);
		FtpServerFactory ftp = new FtpServerFactory();
		ftp.setUserManager(um);
		ftp.addListener("default", escucha.createListener());
		FtpServer servidorFtp = ftp.createServer();
		servidorFtp.start();
		System.setProperty("FTP", "127.0.0.1");
	}

	/** Starts the stand-in once and points the app's settings at it. */
	public static synchronized Servidor iniciar(String datosPreguntas) throws Exception {
		if (actual == null) {
			actual = new Servidor(datosPreguntas);
		}
		return actual;
	}

	private void atender(HttpExchange ex) throws IOException {
		String ruta = ex.getRequestURI().getRawPath();
		byte[] cuerpo;
		int codigo = 200;
		try {
			if (ruta.startsWith("/taxi/index.php/")) {
				String[] s = ruta.substring("/taxi/index.php/".length()).split("/");
				cuerpo = api(s).toString().getBytes("iso-8859-1");
			} else if (ruta.startsWith("/images_users/") && new File(fotos, ruta.substring(14)).isFile()) {
				cuerpo = Files.readAllBytes(new File(fotos, ruta.substring(14)).toPath());
			} else if (ruta.equals("/directions")) {
				cuerpo = Direcciones.ruta(ex.getRequestURI().getQuery()).getBytes("UTF-8");
			} else {
				codigo = 404;
				cuerpo = new byte[0];
			}
		} catch (Exception e) {
			codigo = 500;
			cuerpo = ("" + e).getBytes("UTF-8");
		}
		ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		OutputStream os = ex.getResponseBody();
		os.write(cuerpo);
		os.close();
	}

	/** One call of the API: s[0] is the controller, s[1] the method, the rest its values. */
	public synchronized JSONArray api(String[] s) throws Exception {
		for (int i = 0; i < s.length; i++) {
			s[i] = URLDecoder.decode(s[i].replace("+", "%2B"), "UTF-8");
		}
		String llamada = s[0] + "/" + s[1];
		JSONArray r = new JSONArray();
		if (llamada.equals("c_taxista/registrar")) {
			String email = s[3] + "@" + s[4];
			if (taxistas.containsKey(email)) {
				return r.put(rechazo("El correo " + email + " ya está registrado"));
			}
			JSONObject t = new JSONObject();
			t.put("id", "" + (taxistas.size() + 1)).put("nombre_taxista", s[2].replace("_", " ")).put("email", email)
					.put("password", s[5]).put("telefono", s[6]).put("marca_vehiculo", s[7]).put("modelo_vehiculo", s[8])
					.put("patente", s[9]).put("id_cloud_message", s[10]).put("red_compra", s[11])
					.put("url_foto", s[12].equals("NA") ? "" : s[12]).put("estado", "ok")
					.put("estado_mensaje", "Cuenta creada").put("presente", true).put("conectado", false);
			taxistas.put(email, t);
			return r.put(t);
		}
		if (llamada.equals("c_taxista/login_taxista")) {
			JSONObject t = taxistas.get(s[2] + "@" + s[3]);
			if (t == null || !t.getString("password").equals(s[4])) {
				return r.put(rechazo("Usuario o contraseña incorrectos"));
			}
			return r.put(t);
		}
		if (s[0].equals("c_taxista") && (s[1].equals("login") || s[1].equals("logout") || s[1].equals("cambio_estado"))) {
			JSONObject t = taxistaPorId(s[2]);
			if (t == null) {
				return r.put(estado("error", "Taxista desconocido"));
			}
			if (s[1].equals("cambio_estado")) {
				t.put("presente", !t.getBoolean("presente"));
			} else {
				t.put("conectado", s[1].equals("login"));
			}
			return r.put(estado("ok", t.getBoolean("presente") ? "presente" : "ausente"));
		}
		if (llamada.equals("c_taxista/postula_a_carrera")) {
			Map<String, String> c = carrera(s[2]);
			c.put("postulante", s[3]);
			c.put("desde", s[4] + "/" + s[5]);
			if (!c.containsKey("estado")) {
				c.put("estado", "postulada");
				entrada(s[2], "avisarllegada");
				for (String[] p : preguntas) {
					if (p[0].equals(s[2])) {
						entrada(s[2], p[1]);
					}
				}
			}
			return r.put(estado("ok", "Postulación recibida"));
		}
		if (llamada.equals("c_posicion_carrera/setPosicion")) {
			carrera(s[2]).put("posicion", s[4] + "/" + s[5]);
			return r.put(estado("ok", "Posición recibida"));
		}
		if (llamada.equals("c_chat/get_chat_all")) {
			for (Map.Entry<Integer, Map<String, String>> e : chat.entrySet()) {
				if (e.getValue().get("carrera").equals(s[2]) && e.getValue().get("respuesta") == null) {
					r.put(new JSONObject().put("id", e.getKey()).put("pregunta", e.getValue().get("pregunta")));
				}
			}
			return r;
		}
		if (llamada.equals("c_chat/responde")) {
			Map<String, String> e = chat.get(Integer.valueOf(s[2]));
			if (e == null) {
				return r.put(estado("error", "Pregunta desconocida"));
			}
			e.put("respuesta", s[3]);
			return r.put(estado("ok", "Respuesta enviada"));
		}
		if (llamada.equals("c_carrera/terminar_carrera") || llamada.equals("c_taxista/taxista_cancela_carrera")) {
			Map<String, String> c = carreras.get(s[2]);
			if (c == null) {
				return r.put(estado("error", "Carrera desconocida"));
			}
			boolean termina = s[1].equals("terminar_carrera");
			c.put("estado", termina ? "terminada" : "cancelada");
			if (!termina) {
				c.put("motivo", s[3]);
			}
			return r.put(estado("ok", termina ? "Carrera terminada" : "Carrera cancelada"));
		}
		throw new IllegalArgumentException("Servicio desconocido: " + llamada);
	}

	public synchronized JSONObject taxistaPorId(String id) throws JSONException {
		for (JSONObject t : taxistas.values()) {
			if (t.getString("id").equals(id)) {
				return t;
			}
		}
		return null;
	}

	public synchronized Map<String, String> carrera(String id) {
		if (!carreras.containsKey(id)) {
			carreras.put(id, new HashMap<String, String>());
		}
		return carreras.get(id);
	}

	private void entrada(String carrera, String pregunta) {
		Map<String, String> e = new HashMap<String, String>();
		e.put("carrera", carrera);
		e.put("pregunta", pregunta);
		chat.put(chat.size() + 1, e);
	}

	private static JSONObject estado(String estado, String mensaje) throws JSONException {
		return new JSONObject().put("estado", estado).put("mensaje", mensaje);
	}

	/** A refusal shaped like a driver, so that the app reads its estado_mensaje. */
	private static JSONObject rechazo(String mensaje) throws JSONException {
		JSONObject t = new JSONObject();
		for (String campo : new String[] { "id", "nombre_taxista", "email", "password", "marca_vehiculo", "modelo_vehiculo",
				"patente", "id_cloud_message", "url_foto", "telefono" }) {
			t.put(campo, "");
		}
		return t.put("estado", "error").put("estado_mensaje", mensaje);
	}
}
