/*
 * Stand-in for the author's allen.frame library (not served by any registry): MD5, JavaScript
 * escape()/unescape(), and the cipher of the school server's responses (AES/ECB/PKCS5Padding,
 * key = MD5 digest of the key text, data in Base64).
 */
package allen.frame.tools;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String HEX = "0123456789ABCDEF";
	private static final String PLAIN = "@*_+-./";

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String MD5Encoder(String s) {
		byte[] d = md5(s == null ? "" : s);
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		}
		return sb.toString();
	}

	/** As JavaScript's escape(): %XX below 256, %uXXXX above, letters, digits and @*_+-./ kept. */
	public static String escape(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length() * 3);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128 && (Character.isLetterOrDigit(c) || PLAIN.indexOf(c) >= 0)) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
			} else {
				sb.append("%u");
				for (int shift = 12; shift >= 0; shift -= 4) {
					sb.append(HEX.charAt((c >> shift) & 15));
				}
			}
		}
		return sb.toString();
	}

	/** As JavaScript's unescape(): %uXXXX and %XX decoded, anything else kept. */
	public static String unescape(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '%' && i + 6 <= s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4)) {
				sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && i + 3 <= s.length() && isHex(s, i + 1, 2)) {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int n) {
		for (int i = from; i < from + n; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/** Decrypts a server response; "" when it can't be decoded or decrypted. */
	public static String decryptString(String data, String key) {
		if (data == null || key == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
			return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), UTF8);
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
