/*
 * Part of the stand-in for the school's web API server (not available): the study-circle feed
 * answers that no generic Route operation gives. Posts live in the table "dynamic",
 * comments in "reply", likes in "good", attachments in "enclosure"; classes and circles are read
 * from the class/member and circle/circleMember tables to decide who sees a post.
 */
package standin;

import allen.frame.tools.EncryptUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StuOps {
	/**
	 * GetByPages: looktype 1 mine, 3 the class or circle in key, else all I may see; of the category
	 * type when one is given; newest first, with replies.
	 */
	static JsonObject list(SchoolServer s, Map<String, JsonElement> p) {
		String uid = text(p, "UID"), look = text(p, "looktype"), key = text(p, "key"), type = text(p, "type");
		Set<String> mine = groups(s, uid);
		List<JsonObject> rows = s.table("dynamic");
		List<JsonObject> found = new ArrayList<>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			JsonObject r = rows.get(i);
			String so = Route.text(r.get("LookSo"));
			boolean own = Route.text(r.get("UID")).equals(uid);
			boolean typed = type.isEmpty() || type.equals(Route.text(r.get("Type")));
			if (typed && ("1".equals(look) ? own : "3".equals(look) ? so.equals(key) : own || so.equals("2") || mine.contains(so))) {
				found.add(r);
			}
		}
		int size = Integer.parseInt(text(p, "pageSize")), from = (Integer.parseInt(text(p, "currPage")) - 1) * size;
		JsonArray data = new JsonArray();
		for (int i = Math.max(0, from); i < Math.min(found.size(), from + size); i++) {
			JsonObject o = counted(s, found.get(i));
			JsonArray replys = replies(s, Route.text(o.get("ID")));
			o.add("Replys", replys.size() == 0 ? JsonNull.INSTANCE : replys);
			data.add(o);
		}
		return SchoolServer.envelope("200", "成功", data);
	}

	/** GetDtByID: one post as [row], viewed once more, with the user's like flag and its images. */
	static JsonObject detail(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject r = post(s, text(p, "IDMID"));
		if (r == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		r.addProperty("ILookSum", r.get("ILookSum").getAsInt() + 1);
		JsonObject o = counted(s, r);
		o.addProperty("ISGood", liked(s, text(p, "IDMID"), text(p, "UID")) ? 1 : 0);
		JsonArray img = new JsonArray();
		for (String url : Route.text(r.get("IImageUrl")).split("\\|")) {
			if (!url.isEmpty()) {
				JsonObject i = new JsonObject();
				i.addProperty("IImageUrl", url);
				img.add(i);
			}
		}
		o.add("Img", img);
		JsonArray data = new JsonArray();
		data.add(o);
		return SchoolServer.envelope("200", "成功", data);
	}

	/** SendDynamic: the text arrives escape()d and the image paths comma-joined. */
	static JsonObject send(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> rows = s.table("dynamic");
		long id = 0;
		for (JsonObject r : rows) {
			id = Math.max(id, Long.parseLong(Route.text(r.get("ID"))));
		}
		JsonObject r = new JsonObject();
		r.addProperty("ID", String.valueOf(id + 1));
		r.addProperty("IContent", EncryptUtils.unescape(text(p, "content")));
		r.addProperty("IImageUrl", text(p, "tpsrc").replace(',', '|'));
		r.addProperty("IUpUrl", text(p, "upUrl"));
		r.addProperty("ILabel", text(p, "biaoqian"));
		r.addProperty("LookSo", text(p, "LookSo"));
		r.addProperty("Type", text(p, "Type"));
		r.addProperty("UID", text(p, "UID"));
		r.addProperty("UName", text(p, "UName"));
		r.addProperty("UserHead", Route.text(user(s, text(p, "UID")).get("UserHeads")));
		r.addProperty("ISendTime", now());
		r.addProperty("ILookSum", 0);
		r.addProperty("IGoodSum", 0);
		rows.add(r);
		return SchoolServer.envelope("200", "发表成功", null);
	}

	/** AddGood: one like a user and post. */
	static JsonObject good(SchoolServer s, Map<String, JsonElement> p) {
		String id = text(p, "IDMID"), uid = text(p, "UID");
		JsonObject r = post(s, id);
		if (r == null || liked(s, id, uid)) {
			return SchoolServer.envelope("500", r == null ? "未查询到相关值" : "你已经赞过了!", null);
		}
		JsonObject g = new JsonObject();
		g.addProperty("IDMID", id);
		g.addProperty("UID", uid);
		g.addProperty("UName", text(p, "UName"));
		s.table("good").add(g);
		r.addProperty("IGoodSum", r.get("IGoodSum").getAsInt() + 1);
		return SchoolServer.envelope("200", "点赞成功", null);
	}

	/** AddI_Reply: uname is the name of the user answered (to_userid), the writer is UID. */
	static JsonObject reply(SchoolServer s, Map<String, JsonElement> p) {
		if (post(s, text(p, "IDMID")) == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		List<JsonObject> rows = s.table("reply");
		JsonObject u = user(s, text(p, "UID"));
		JsonObject r = new JsonObject();
		r.addProperty("ID", "r" + System.nanoTime());
		r.addProperty("IDMID", text(p, "IDMID"));
		r.addProperty("IUserID", text(p, "UID"));
		r.addProperty("UName", Route.text(u.get("UName")));
		r.addProperty("UserHead", Route.text(u.get("UserHeads")));
		r.addProperty("IReplayContent", text(p, "IReplayContent"));
		r.addProperty("IReplayTime", now());
		r.addProperty("to_userID", text(p, "to_userid"));
		r.addProperty("to_Uname", text(p, "uname"));
		rows.add(r);
		return SchoolServer.envelope("200", "评论成功", null);
	}

	/** GetI_ReplyByPage: a page of a post's comments; message is their number. */
	static JsonObject replyPage(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray all = replies(s, text(p, "IDMID"));
		int size = Integer.parseInt(text(p, "pageSize")), from = (Integer.parseInt(text(p, "currPage")) - 1) * size;
		JsonArray data = new JsonArray();
		for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
			data.add(all.get(i));
		}
		return SchoolServer.envelope("200", String.valueOf(all.size()), data);
	}

	/** GetBkByUIDTwo: the classes a user created or joined, {CID, C_Name}. */
	static JsonObject classes(SchoolServer s, Map<String, JsonElement> p) {
		Set<String> mine = groups(s, text(p, "UID"));
		JsonArray data = new JsonArray();
		for (JsonObject c : s.table("class")) {
			if (mine.contains(Route.text(c.get("CID")))) {
				JsonObject o = new JsonObject();
				o.add("CID", c.get("CID"));
				o.add("C_Name", c.get("C_Name"));
				data.add(o);
			}
		}
		return SchoolServer.envelope("200", "成功", data);
	}

	/** Ids of the classes and circles the user created or belongs to. */
	private static Set<String> groups(SchoolServer s, String uid) {
		Set<String> ids = new HashSet<>();
		for (JsonObject c : s.table("class")) {
			if (Route.text(c.get("C_UID")).equals(uid)) {
				ids.add(Route.text(c.get("CID")));
			}
		}
		for (JsonObject m : s.table("member")) {
			if (Route.text(m.get("UID")).equals(uid)) {
				ids.add(Route.text(m.get("CID")));
			}
		}
		Set<String> codes = new HashSet<>();
		for (JsonObject m : s.table("circleMember")) {
			if (Route.text(m.get("IUserID")).equals(uid)) {
				codes.add(Route.text(m.get("ICode")));
			}
		}
		for (JsonObject c : s.table("circle")) {
			if (Route.text(c.get("IAddUser")).equals(uid) || codes.contains(Route.text(c.get("ICode")))) {
				ids.add(Route.text(c.get("ID")));
			}
		}
		return ids;
	}

	private static JsonObject counted(SchoolServer s, JsonObject r) {
		JsonObject o = r.deepCopy();
		String id = Route.text(r.get("ID"));
		o.addProperty("hfSum", replies(s, id).size());
		int fj = 0;
		for (JsonObject e : s.table("enclosure")) {
			fj += Route.text(e.get("IDMID")).equals(id) ? 1 : 0;
		}
		o.addProperty("hadfj", fj);
		return o;
	}

	private static JsonArray replies(SchoolServer s, String id) {
		JsonArray a = new JsonArray();
		for (JsonObject r : s.table("reply")) {
			if (Route.text(r.get("IDMID")).equals(id)) {
				a.add(r.deepCopy());
			}
		}
		return a;
	}

	private static JsonObject post(SchoolServer s, String id) {
		for (JsonObject r : s.table("dynamic")) {
			if (Route.text(r.get("ID")).equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static boolean liked(SchoolServer s, String id, String uid) {
		for (JsonObject g : s.table("good")) {
			if (Route.text(g.get("IDMID")).equals(id) && Route.text(g.get("UID")).equals(uid)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject user(SchoolServer s, String uid) {
		for (JsonObject u : s.table("user")) {
			if (Route.text(u.get("UID")).equals(uid)) {
				return u;
			}
		}
		return new JsonObject();
	}

	private static String text(Map<String, JsonElement> p, String name) {
		return Route.text(p.get(name));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
