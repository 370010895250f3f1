/*
 * Stand-in for the author's allen.frame library (not served by any registry): log output through
 * android.util.Log, switched by Logger.init().setDebug(..).setHttp(..).
 */
package allen.frame.tools;

import android.util.Log;

public class Logger {
	private static final Logger INSTANCE = new Logger();
	private static boolean debug = true;
	private static boolean http = true;

	public static Logger init() {
		return INSTANCE;
	}

	public Logger setDebug(boolean debug) {
		Logger.debug = debug;
		return this;
	}

	/** Kept for the app's configuration call; requests are logged by their callers through e(). */
	public Logger setHttp(boolean http) {
		Logger.http = http;
		return this;
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			Log.d(String.valueOf(tag), String.valueOf(msg));
		}
	}
}
