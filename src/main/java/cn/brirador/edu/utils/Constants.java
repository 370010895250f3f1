/*
 * App-wide constants: the preference keys the app stores its settings and the signed-in user under,
 * the default server address, the WeChat/QQ app ids, and a few shared flags.
 */
package cn.brirador.edu.utils;

import allen.frame.AllenManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class Constants {
	public static boolean ISDEBUG = true;
	/** Default server address (the school's web API). */
	public static String url = "http://school.example:7122/";
	/** True while DownLoadService runs. */
	public static boolean APP_DOWNLOAD_SERVICE = false;

	public static final String SERVER_URL = "server_url";
	public static final String EDU_NAME = "edu_name";
	public static final String EDU_ROLE = "edu_role";
	public static final String JPUSHTAG = "jpush_tag";
	public static final String IS_LOGINING = "is_logining";
	public static final String LOGIN_USER_ID = "login_user_id";
	public static final String LOGIN_USER_NAME = "login_user_name";
	public static final String LOGIN_USER_ZH = "login_user_zh";
	public static final String LOGIN_USER_ROLE = "login_user_role";
	public static final String LOGIN_USER_MMXG = "login_user_mmxg";
	public static final String LOGIN_USER_ICON = "login_user_icon";
	public static final String LOGIN_USER_GXQM = "login_user_gxqm";
	public static final String LOGIN_USER_RID = "login_user_rid";
	public static final String IS_CLASS_CREATER = "is_class_creater";
	public static final String IS_CREATER = "is_creater";
	public static final String CLASS_CID = "class_cid";
	public static final String CLASS_KCID = "class_kcid";
	public static final String TOU_PING_CODE = "tou_ping_code";
	public static final String TOU_PING_ADDRESS = "tou_ping_address";

	/**
	 * Address of a file the server names by a relative path: the stored server address followed by
	 * the path. A full http(s) address is returned as it is.
	 */
	public static String getFullUrl(String path) {
		if (path == null || path.length() == 0 || path.regionMatches(true, 0, "http://", 0, 7)
				|| path.regionMatches(true, 0, "https://", 0, 8)) {
			return path;
		}
		String base = AllenManager.getInstance().getStoragePreference().getString(SERVER_URL, url);
		if (base.endsWith("/") && path.startsWith("/")) {
			path = path.substring(1);
		} else if (!base.endsWith("/") && !path.startsWith("/")) {
			base = base + "/";
		}
		return base + path;
	}

	/** The server writes a missing value as "null": show it as empty. */
	public static String changenull(String text) {
		return text == null || text.equals("null") ? "" : text;
	}

	public static class WX {
		public static final String appid = "wx_appid_placeholder";
		public static final String AppSecret = "wx_appsecret_placeholder";
		/** Answer of the WeChat app, handed from WXEntryActivity to the screen that asked. */
		public static BaseResp resp;
	}

	public static class QQ {
		public static final String appid = "qq_appid_placeholder";
	}

	public static class Login {
		public static boolean isLogin;
	}
}
