/*
 * Calls the school server's web API through HttpUtils: a GET sends the parameters as a UTF-8
 * URL-encoded query string, a POST as a JSON object body. Parameters come as alternating keys and
 * values ({"UID", uid, ...}). The answer envelope {"code","message","data"} is read without regard
 * to the case of its keys. A call never throws and never returns null: a failed call gives a
 * Response whose code is not "200" and whose message says what went wrong.
 */
package cn.brirador.edu.data;

import allen.frame.tools.Logger;

import java.net.URLEncoder;
import java.util.Iterator;

import org.jalrinix.util.HttpUtils;
import org.json.JSONObject;

import cn.brirador.edu.entry.Response;

public class EduWebService {
	public static final int Get = 0;
	public static final int Post = 1;
	/** Code of a call that got no usable answer from the server. */
	private static final String FAIL_CODE = "-1";

	private HttpUtils http;

	/** Uses the stored server URL (HttpUtils reads it). */
	public EduWebService() {
		http = new HttpUtils();
	}

	public EduWebService(String baseUrl) {
		this();
		changeUrl(baseUrl);
	}

	public void changeUrl(String url) {
		http.changeUrl(url);
	}

	public Response getWebservice(String method, Object[] params) {
		return getWebservice(method, params, Get);
	}

	public Response getWebservice(String method, Object[] params, int mode) {
		String body;
		try {
			if (mode == Post) {
				body = http.okhttppost(method, toJson(params).toString());
			} else {
				body = http.okhttpget(method, toQuery(params));
			}
		} catch (Exception e) {
			Logger.e("http", method + " erro:" + e.getMessage());
			return new Response(FAIL_CODE, "网络连接失败", "");
		}
		if (body == null || body.trim().length() == 0) {
			return new Response(FAIL_CODE, "网络连接失败", "");
		}
		try {
			JSONObject json = new JSONObject(body);
			String code = "", message = "", data = "";
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (key.equalsIgnoreCase("code")) {
					code = json.optString(key);
				} else if (key.equalsIgnoreCase("message") || key.equalsIgnoreCase("msg")) {
					message = json.optString(key);
				} else if (key.equalsIgnoreCase("data")) {
					data = json.optString(key);
				}
			}
			return new Response(code, message, data);
		} catch (Exception e) {
			Logger.e("http", method + " erro:" + e.getMessage());
			return new Response(FAIL_CODE, "数据解析失败", "");
		}
	}

	private static String toQuery(Object[] params) throws Exception {
		StringBuilder query = new StringBuilder();
		for (int i = 0; params != null && i + 1 < params.length; i += 2) {
			if (query.length() > 0) {
				query.append('&');
			}
			Object value = params[i + 1];
			query.append(encode(params[i])).append('=').append(value == null ? "" : encode(value));
		}
		return query.toString();
	}

	private static String encode(Object text) throws Exception {
		return URLEncoder.encode(String.valueOf(text), "UTF-8").replace("+", "%20");
	}

	private static JSONObject toJson(Object[] params) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; params != null && i + 1 < params.length; i += 2) {
			Object value = params[i + 1];
			json.put(String.valueOf(params[i]), value == null ? JSONObject.NULL : value);
		}
		return json;
	}
}
