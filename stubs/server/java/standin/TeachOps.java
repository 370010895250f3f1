/*
 * Part of the stand-in for the school's web API server: the teaching-tool answers that no
 * generic operation gives — the classes a teacher may stream to (own and assistant ones), push
 * sessions of the streaming server (api/EasyD) that also show in each authorised class as a live
 * activity (CAType 6: state 0 not started, 1 live, 2 ended), and the MOOC portal's sign-in link.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

final class TeachOps {
	private TeachOps() {
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** api/Default1/GetBkByUIDMyselfandzj: classes the user created or assists in. */
	static JsonObject myAndAssistantClasses(SchoolServer s, Map<String, JsonElement> p) {
		String uid = Route.text(p.get("UID"));
		JsonArray rows = new JsonArray();
		for (JsonObject c : s.table("class")) {
			boolean mine = Route.text(c.get("C_UID")).equals(uid);
			for (JsonObject m : s.table("member")) {
				mine |= Route.text(m.get("CID")).equals(Route.text(c.get("CID"))) && Route.text(m.get("UID")).equals(uid)
						&& Route.text(m.get("IsZujiao")).equals("1");
			}
			if (mine) {
				rows.add(c);
			}
		}
		return SchoolServer.envelope("200", "", rows);
	}

	/** api/EasyD/EasyUrl: a new push session (name, CidList) with its RTSP address; [session]. */
	static JsonObject createPush(SchoolServer s, Map<String, JsonElement> p) {
		String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		String name = Route.text(p.get("name"));
		JsonObject live = new JsonObject();
		live.addProperty("id", id);
		live.addProperty("name", name);
		live.addProperty("url", "rtsp://127.0.0.1:554/" + id + ".sdp");
		live.addProperty("sharedLink", "http://127.0.0.1:" + s.port() + "/live/" + id);
		live.addProperty("CidList", Route.text(p.get("CidList")));
		live.addProperty("createAt", now());
		live.addProperty("shared", true);
		live.addProperty("actived", false);
		s.table("live").add(live);
		for (String cid : Route.text(p.get("CidList")).split(",")) {
			JsonObject a = new JsonObject();
			a.addProperty("ID", UUID.randomUUID().toString());
			a.addProperty("CID", cid);
			a.addProperty("CAType", 6);
			a.addProperty("CAState", 0);
			a.addProperty("CATitile", name);
			a.addProperty("C_Prefid", id);
			a.addProperty("addtimes", now());
			s.table("activity").add(a);
		}
		JsonArray data = new JsonArray();
		data.add(live);
		return SchoolServer.envelope("200", "", data);
	}

	/** api/EasyD/EasyStart: the session goes live. */
	static JsonObject start(SchoolServer s, Map<String, JsonElement> p) {
		return setState(s, Route.text(p.get("id")), 1);
	}

	/** api/EasyD/EasyEnd: the session ends. */
	static JsonObject end(SchoolServer s, Map<String, JsonElement> p) {
		return setState(s, Route.text(p.get("id")), 2);
	}

	private static JsonObject setState(SchoolServer s, String id, int state) {
		for (JsonObject live : s.table("live")) {
			if (Route.text(live.get("id")).equals(id)) {
				live.addProperty("actived", state == 1);
				live.addProperty(state == 1 ? "beginAt" : "endAt", now());
				for (JsonObject a : s.table("activity")) {
					if (Route.text(a.get("C_Prefid")).equals(id)) {
						a.addProperty("CAState", state);
					}
				}
				return SchoolServer.envelope("200", state == 1 ? "直播已开始" : "直播已结束", new JsonPrimitive(id));
			}
		}
		return SchoolServer.envelope("400", "直播不存在", null);
	}

	/** api/Default1/getThereLink: the portal of the given type (thereLink rows), signed in as the account. */
	static JsonObject thereLink(SchoolServer s, Map<String, JsonElement> p) throws UnsupportedEncodingException {
		for (JsonObject link : s.table("thereLink")) {
			if (Route.text(link.get("Type")).equals(Route.text(p.get("Type")))) {
				String url = Route.text(link.get("Url")) + URLEncoder.encode(Route.text(p.get("UCode")), "UTF-8");
				return SchoolServer.envelope("200", "", new JsonPrimitive(url));
			}
		}
		return SchoolServer.envelope("500", "未查询到相关值", null);
	}
}
