/*
 * Plain stand-in for the classroom PC of scan-to-cast (同屏: a machine that streams its screen and
 * takes commands; not rebuilt here): a TCP server on 127.0.0.1 speaking the screen socket's XML.
 * The app's word onLine is answered with S2CLogin; each escaped <root><function>C2S…</function>…
 * </root> command that has an answer gets its S2C function with ackcode 200 (the screen request
 * also the RTSP address of this PC's screen, a picture also S2C_TP_PictureOver). Every command is
 * kept, unescaped, in order.
 */
package standin;

import allen.frame.tools.EncryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClassroomPc {
	private static final String END = EncryptUtils.escape("</root>");
	private static final Pattern FUNCTION = Pattern.compile("<function>(.*?)</function>");
	/** Commands the PC only carries out: points, taps, rotation, heartbeat. */
	private static final List<String> SILENT = Arrays.asList("C2S_PZ_Point", "C2S_TB_Operate", "C2S_TL_ScreenRotate", "C2SHeart");
	private final ServerSocket server;
	private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

	private ClassroomPc() throws IOException {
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

	public static ClassroomPc start() throws IOException {
		return new ClassroomPc();
	}

	/** "ip:port" as the PC's QR code carries it. */
	public String address() {
		return "127.0.0.1:" + server.getLocalPort();
	}

	/** The commands received so far: "onLine" and the unescaped XML documents. */
	public List<String> commands() {
		return new ArrayList<>(commands);
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			StringBuilder buf = new StringBuilder();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.append(new String(b, 0, n, StandardCharsets.UTF_8));
				while (true) {
					if (buf.indexOf("onLine") == 0) {
						buf.delete(0, "onLine".length());
						commands.add("onLine");
						answer(out, "S2CLogin", "");
						continue;
					}
					int end = buf.indexOf(END);
					if (end < 0) {
						break;
					}
					String xml = EncryptUtils.unescape(buf.substring(0, end + END.length()));
					buf.delete(0, end + END.length());
					commands.add(xml);
					Matcher m = FUNCTION.matcher(xml);
					String function = m.find() ? m.group(1) : "";
					if (function.startsWith("C2S") && !SILENT.contains(function)) {
						String reply = "S2C" + function.substring(3);
						answer(out, reply, reply.equals("S2CTPRequest")
								? "<rtspurl>rtsp://127.0.0.1:554/screen</rtspurl>\n" : "");
						if (reply.equals("S2C_TP_Picture")) {
							answer(out, "S2C_TP_PictureOver", "");
						}
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			// the app closed the connection
		}
	}

	/** One document a write, apart in time: the app parses each read as one document. */
	private static void answer(OutputStream out, String function, String tags) throws IOException, InterruptedException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>\n<function>" + function + "</function>\n"
				+ "<ackcode>200</ackcode>\n" + tags + "</root>";
		out.write(xml.getBytes(StandardCharsets.UTF_8));
		out.flush();
		Thread.sleep(150);
	}
}
