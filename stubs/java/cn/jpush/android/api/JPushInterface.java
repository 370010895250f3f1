/*
 * Plain stand-in for JiGuang's JPush client SDK (cn.jpush.android.api; not served by any registry
 * reachable here). The push service is a host that can't be had: every call only logs that it
 * was asked for. The tag and alias calls take the caller's sequence number like the real ones.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	private static void log(String call, Object... args) {
		Log.i(TAG, call + java.util.Arrays.toString(args) + ": push service not available here");
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void setTags(Context context, int sequence, Set<String> tags) {
		log("setTags", sequence, tags);
	}

	public static void addTags(Context context, int sequence, Set<String> tags) {
		log("addTags", sequence, tags);
	}

	public static void deleteTags(Context context, int sequence, Set<String> tags) {
		log("deleteTags", sequence, tags);
	}

	public static void cleanTags(Context context, int sequence) {
		log("cleanTags", sequence);
	}

	public static void getAllTags(Context context, int sequence) {
		log("getAllTags", sequence);
	}

	public static void checkTagBindState(Context context, int sequence, String tag) {
		log("checkTagBindState", sequence, tag);
	}

	public static void setAlias(Context context, int sequence, String alias) {
		log("setAlias", sequence, alias);
	}

	public static void deleteAlias(Context context, int sequence) {
		log("deleteAlias", sequence);
	}

	public static void getAlias(Context context, int sequence) {
		log("getAlias", sequence);
	}
}
