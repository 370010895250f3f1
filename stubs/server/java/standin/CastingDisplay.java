/*
 * Plain stand-in for the classroom display's casting server (投屏: the machine that shows a teacher's
 * class screens; not rebuilt here): a TCP server on 127.0.0.1. Each connection gets a new code and
 * the display's web address as {"code":…,"WebView":…}; then every command the app sends (org.json
 * text ending in "|", or the escaped word ExitScreen) is kept in order. ExitScreen or a closed
 * connection ends the session. drop() cuts the open connections, as a failing network does.
 * api/Default1/GetSocketAddress answers its address (op call, fn=CastingDisplay.socketAddress).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CastingDisplay {
	/** JVM-wide, so the web stand-in answers the display a test started in its own class loader. */
	static final String ADDRESS = "standin.casting";
	private final ServerSocket server;
	private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> codes = Collections.synchronizedList(new ArrayList<String>());
	private final Random random = new Random();
	private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
	private int ended;

	private CastingDisplay() throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public static CastingDisplay start() throws IOException {
		CastingDisplay d = new CastingDisplay();
		System.setProperty(ADDRESS, "127.0.0.1:" + d.server.getLocalPort());
		return d;
	}

	/** The commands received so far, without their "|". */
	public List<String> commands() {
		return new ArrayList<>(commands);
	}

	/** The codes handed out, one a session. */
	public List<String> codes() {
		return new ArrayList<>(codes);
	}

	/** How many sessions have ended. */
	public synchronized int ended() {
		return ended;
	}

	/** Drops every open connection as a failing network does: the app's next read is reset. */
	public void drop() throws IOException {
		for (Socket s : new ArrayList<>(open)) {
			s.setSoLinger(true, 0);
			s.close();
		}
	}

	public void stop() throws IOException {
		if (("127.0.0.1:" + server.getLocalPort()).equals(System.getProperty(ADDRESS))) {
			System.clearProperty(ADDRESS);
		}
		server.close();
	}

	private void serve(Socket s) {
		open.add(s);
		try (Socket socket = s) {
			String code = "G" + (10 + random.nextInt(90));
			codes.add(code);
			String hello = "{\"code\":\"" + code + "\",\"WebView\":\"http://127.0.0.1:" + server.getLocalPort() + "/" + code + "\"}";
			socket.getOutputStream().write(hello.getBytes(StandardCharsets.UTF_8));
			socket.getOutputStream().flush();
			InputStream in = socket.getInputStream();
			StringBuilder buf = new StringBuilder();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.append(new String(b, 0, n, StandardCharsets.UTF_8));
				int end;
				while ((end = buf.indexOf("|")) >= 0) {
					commands.add(buf.substring(0, end));
					buf.delete(0, end + 1);
				}
				if (buf.toString().equals("ExitScreen")) {
					commands.add("ExitScreen");
					break;
				}
			}
		} catch (IOException e) {
			// the app closed the connection
		}
		open.remove(s);
		synchronized (this) {
			ended++;
		}
	}

	/** api/Default1/GetSocketAddress: "host:port" of the display, started here if no one has. */
	static JsonObject socketAddress(SchoolServer s, Map<String, JsonElement> p) throws IOException {
		if (System.getProperty(ADDRESS) == null) {
			start();
		}
		return SchoolServer.envelope("200", "", new JsonPrimitive(System.getProperty(ADDRESS)));
	}
}
