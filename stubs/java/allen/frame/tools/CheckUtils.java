/*
 * Stand-in for the author's allen.frame library (not served by any registry): input checks.
 */
package allen.frame.tools;

public class CheckUtils {
	/** Strong enough: at least 6 characters from at least 3 of upper case, lower case, digits, others. */
	public static boolean passWordIsNotEasy(String psw) {
		if (psw == null || psw.length() < 6) {
			return false;
		}
		boolean upper = false, lower = false, digit = false, other = false;
		for (int i = 0; i < psw.length(); i++) {
			char c = psw.charAt(i);
			if (c >= 'A' && c <= 'Z') {
				upper = true;
			} else if (c >= 'a' && c <= 'z') {
				lower = true;
			} else if (c >= '0' && c <= '9') {
				digit = true;
			} else {
				other = true;
			}
		}
		return (upper ? 1 : 0) + (lower ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0) >= 3;
	}

	/** A mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9. */
	public static boolean phoneIsOk(String phone) {
		return phone != null && phone.trim().matches("1[3-9]\\d{9}");
	}
}
