/*
 * Stand-in for the school's web API server (not available): a small in-process HTTP server on a
 * free port of 127.0.0.1. Tables are seeded from server/seed.tsv, and server/routes.tsv maps each
 * api/ path to one generic Route operation. Every api/ answer is the envelope
 * {"code","message","data"} encrypted with the protocol cipher that EncryptUtils.decryptString
 * undoes (AES/ECB/PKCS5Padding, key = MD5 of Constant.KEY_STORY, Base64). Base64 uploads are kept
 * in memory and served back by GET. Requests may come through the JVM's http proxy setting, in
 * absolute form and for any host: only the path counts.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.jalrinix.util.Constant;

public class SchoolServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final String[] UPLOAD_FIELDS = {"file", "ImageBase", "ImgBase", "filecontent"};

	final Map<String, List<JsonObject>> tables = new HashMap<>();
	private final Map<String, Route> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, byte[]> files = new HashMap<>();
	private HttpServer http;
	/** The address (host:port) that the request being answered was sent to. */
	private String host;

	public static SchoolServer start() throws IOException {
		SchoolServer s = new SchoolServer();
		s.seed();
		for (String[] f : read("server/routes.tsv")) {
			s.routes.put(strip(f[0]), new Route(f[1], f[2], f.length > 3 ? f[3] : ""));
		}
		// Seed rows of the table "file" are served as files: the app's release for the update check.
		for (JsonObject f : s.table("file")) {
			s.files.put(f.get("path").getAsString(), f.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
		}
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	/** Puts every table back to the rows of the seed file (path standin/reset). */
	synchronized void seed() throws IOException {
		tables.clear();
		for (String[] f : read("server/seed.tsv")) {
			table(f[0]).add(JsonParser.parseString(f[1]).getAsJsonObject());
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Keeps the bytes and answers the relative path they are served under, which ends in the sent file name. */
	synchronized String store(byte[] bytes, String name) {
		String path = "files/" + (files.size() + 1) + (name.isEmpty() ? "" : "/" + name);
		files.put(path, bytes);
		return path;
	}

	synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** The absolute URL of a stored path, on the address that the app called (its school's). */
	synchronized String url(String path) {
		return "http://" + host + "/" + path;
	}

	private static List<String[]> read(String resource) throws IOException {
		List<String[]> lines = new ArrayList<>();
		InputStream in = SchoolServer.class.getClassLoader().getResourceAsStream(resource);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null; ) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					lines.add(line.split("\t"));
				}
			}
		}
		return lines;
	}

	private static String strip(String path) {
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = strip(ex.getRequestURI().getRawPath());
		try {
			Route route = routes.get(path);
			byte[] body;
			if ("standin/reset".equals(path)) {
				seed();
				body = new byte[0];
			} else if (route != null) {
				JsonObject env;
				synchronized (this) {
					host = ex.getRequestHeaders().getFirst("Host");
					env = route.run(this, params(ex));
				}
				body = encrypt(GSON.toJson(env)).getBytes(StandardCharsets.UTF_8);
			} else {
				synchronized (this) {
					body = files.get(strip(ex.getRequestURI().getPath()));
				}
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.sendResponseHeaders(200, body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Query string and JSON (or form) body merged; names match without regard to case. */
	private Map<String, JsonElement> params(HttpExchange ex) throws IOException {
		Map<String, JsonElement> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		form(ex.getRequestURI().getRawQuery(), p);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		InputStream in = ex.getRequestBody();
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
				p.put(e.getKey(), e.getValue());
			}
		} else {
			form(text, p);
		}
		for (String field : UPLOAD_FIELDS) {
			JsonElement v = p.get(field);
			if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
				p.put(field, new JsonPrimitive(store(Base64.getMimeDecoder().decode(v.getAsString()), fileName(p))));
			}
		}
		return p;
	}

	private static void form(String query, Map<String, JsonElement> p) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			p.putIfAbsent(k, new JsonPrimitive(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8")));
		}
	}

	/** The file name sent beside an upload (FileName, FName, CName …). */
	private static String fileName(Map<String, JsonElement> p) {
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			if (e.getKey().toLowerCase().endsWith("name") && e.getValue().isJsonPrimitive()) {
				String name = e.getValue().getAsString();
				if (name.lastIndexOf('.') > 0) {
					return name;
				}
			}
		}
		return "";
	}

	static JsonObject envelope(String code, String message, JsonElement data) {
		JsonObject env = new JsonObject();
		env.addProperty("code", code);
		env.addProperty("message", message);
		env.add("data", data == null ? new JsonPrimitive("") : data);
		return env;
	}

	static byte[] md5(byte[] bytes) throws Exception {
		return MessageDigest.getInstance("MD5").digest(bytes);
	}

	static String md5Hex(String text) throws Exception {
		return md5Hex(text.getBytes(StandardCharsets.UTF_8));
	}

	static String md5Hex(byte[] bytes) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : md5(bytes)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static String encrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(Constant.KEY_STORY.getBytes(StandardCharsets.UTF_8)), "AES"));
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(r);
		}
		return a;
	}
}
