/*
 * Stand-in for the author's allen.frame library (not served by any registry): string checks.
 */
package allen.frame.tools;

public class StringUtils {
	/** Null, blank or the text "null" counts as empty. */
	public static boolean empty(String s) {
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean notEmpty(String s) {
		return !empty(s);
	}

	public static String null2Empty(String s) {
		return empty(s) ? "" : s;
	}

	/** Makes a JavaScript-style literal JSON: single quotes become double quotes, keys get quoted. */
	public static String replaceJson(String s) {
		if (s == null) {
			return "";
		}
		return s.replace('\'', '"').replaceAll("([{,]\\s*)([A-Za-z_]\\w*)\\s*:", "$1\"$2\":");
	}
}
