package cn.brirador.edu;

import allen.frame.AllenManager;
import cn.brirador.edu.utils.Constants;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import standin.SchoolServer;

/**
 * Starts the school web API stand-in once per JVM and points the app at it: the JVM's http proxy
 * setting sends every plain-http host to it, and SERVER_URL names the school's address (in
 * otherwise empty storage preferences, so no test sees another's sign-in). Each test class starts
 * from the seed rows, whatever the classes before it stored.
 */
public class StandInRule extends ExternalResource {
	public static final String SCHOOL_URL = "http://school.example:7122/";
	private static final String PORT = "standin.port";
	private static final String CLASS = "standin.class";
	private String testClass;

	@Override
	public Statement apply(Statement base, Description description) {
		testClass = description.getClassName();
		return super.apply(base, description);
	}

	@Override
	protected void before() throws Throwable {
		// The port is kept in a system property: each Robolectric sandbox loads this class anew.
		if (System.getProperty(PORT) == null) {
			System.setProperty(PORT, String.valueOf(SchoolServer.start().port()));
		}
		if (!testClass.equals(System.getProperty(CLASS))) {
			HttpURLConnection reset = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/standin/reset").openConnection();
			reset.getResponseCode();
			reset.disconnect();
			System.setProperty(CLASS, testClass);
		}
		useProxyPort(port());
		AllenManager.getInstance().getStoragePreference().edit().clear()
				.putString(Constants.SERVER_URL, SCHOOL_URL).commit();
	}

	/** Sends plain-http calls to the given port of 127.0.0.1 (the stand-in's unless changed). */
	public static void useProxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public static int port() {
		return Integer.parseInt(System.getProperty(PORT));
	}
}
