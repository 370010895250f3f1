/*
 * Stand-in for the author's allen.frame library (not served by any registry): makes a file URL
 * with spaces or Chinese names safe to request.
 */
package allen.frame.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DownLoadNewHelper {
	/** Percent-encodes (UTF-8) every character outside printable ASCII, and spaces; the rest stays. */
	public static String doEncoderUrlStr(String url) {
		if (url == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == ' ') {
				sb.append("%20");
			} else if (c > ' ' && c < 127) {
				sb.append(c);
			} else {
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				try {
					sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}
}
