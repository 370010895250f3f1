/*
 * Stand-in for the author's allen.frame library (not served by any registry): the app-wide
 * manager giving the application context, the shared storage preferences and the stack of
 * live activities.
 */
package allen.frame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class AllenManager {
	private static final String PREFS = "allen_frame";
	private static AllenManager instance;
	private Context context;
	private final List<Activity> activities = new ArrayList<>();

	public static synchronized AllenManager getInstance() {
		if (instance == null) {
			instance = new AllenManager();
		}
		return instance;
	}

	/**
	 * The application context: the running application (read from ActivityThread, which also
	 * serves Robolectric, where each test has its own), else the one of the last activity.
	 */
	public Context getContext() {
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			if (app != null) {
				return (Context) app;
			}
		} catch (Exception e) {
			// not on Android: only an activity's context is left
		}
		if (context == null) {
			throw new IllegalStateException("no application context yet");
		}
		return context;
	}

	void addActivity(Activity activity) {
		context = activity.getApplicationContext();
		for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
			if (it.next().getApplication() != activity.getApplication()) {
				it.remove(); // left over from an application that is gone
			}
		}
		activities.add(activity);
	}

	void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public SharedPreferences getStoragePreference() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getPackagename() {
		return getContext().getPackageName();
	}

	/** ANDROID_ID, or a random id kept in the storage preferences where the system gives none. */
	public String getDeviceId() {
		String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			SharedPreferences sp = getStoragePreference();
			id = sp.getString("allen_device_id", "");
			if (id.length() == 0) {
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("allen_device_id", id).commit();
			}
		}
		return id;
	}

	/** True when the given version (e.g. "1.2.10") is newer than the installed versionName. */
	public boolean isNewVersion(String version) {
		if (version == null || version.trim().length() == 0) {
			return false;
		}
		String current;
		try {
			current = getContext().getPackageManager().getPackageInfo(getPackagename(), 0).versionName;
		} catch (Exception e) {
			current = null;
		}
		String[] a = version.trim().split("\\D+");
		String[] b = current == null ? new String[0] : current.trim().split("\\D+");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = part(a, i), y = part(b, i);
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static long part(String[] parts, int i) {
		try {
			return i < parts.length ? Long.parseLong(parts[i]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Finishes every activity above the top-most instance of cls; nothing when there is none. */
	public void back2Activity(Class<?> cls) {
		int at = -1;
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass() == cls) {
				at = i;
				break;
			}
		}
		if (at < 0) {
			return;
		}
		for (int i = activities.size() - 1; i > at; i--) {
			activities.remove(i).finish();
		}
	}
}
