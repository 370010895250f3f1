/*
 * Part of the stand-in for the school's web API server: the class (班课) answers that no generic
 * operation of routes.tsv gives — joins of classes, members and users, join codes, role toggles,
 * both directions of private messages, notices and messages signed with their writer's name,
 * library files put into a class, and sign-in sessions with one record per member.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ClsOps {
	private ClsOps() {
	}

	private static String p(Map<String, JsonElement> p, String name) {
		return Route.text(p.get(name));
	}

	private static String s(JsonObject row, String col) {
		return Route.text(row.get(col));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject member(SchoolServer s, String cid, String uid) {
		for (JsonObject m : s.table("member")) {
			if (s(m, "CID").equals(cid) && s(m, "UID").equals(uid)) {
				return m;
			}
		}
		return null;
	}

	private static String userName(SchoolServer s, String uid) {
		JsonObject u = Route.find(s.table("user"), "UID", uid);
		return u == null ? "" : s(u, "UName");
	}

	/** A member row with the user's name, code, role and icon joined in. */
	private static void addMember(SchoolServer s, String cid, String uid, String addType) {
		JsonObject u = Route.find(s.table("user"), "UID", uid);
		if (u == null || member(s, cid, uid) != null) {
			return;
		}
		List<JsonObject> rows = s.table("member");
		long id = 0;
		for (JsonObject m : rows) {
			id = s(m, "ID").matches("\\d{1,15}") ? Math.max(id, Long.parseLong(s(m, "ID"))) : id;
		}
		JsonObject m = new JsonObject();
		m.addProperty("ID", String.valueOf(id + 1));
		m.addProperty("CID", cid);
		m.addProperty("UID", uid);
		m.addProperty("UName", s(u, "UName"));
		m.addProperty("UCode", s(u, "UCode"));
		m.add("UClass", u.get("UClass"));
		m.addProperty("UserHead", s(u, "UserHeads"));
		m.addProperty("IsZujiao", "0");
		m.addProperty("AddType", addType);
		m.addProperty("AddTime", now());
		rows.add(m);
	}

	private static JsonArray page(List<JsonObject> rows, Map<String, JsonElement> p) {
		int size = p(p, "pageSize").isEmpty() ? rows.size() : Integer.parseInt(p(p, "pageSize"));
		int from = p(p, "currPage").isEmpty() ? 0 : (Integer.parseInt(p(p, "currPage")) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = Math.max(0, from); i < Math.min(rows.size(), from + size); i++) {
			a.add(rows.get(i).deepCopy());
		}
		return a;
	}

	/** The classes the user belongs to (as creator or member), by name. */
	static JsonObject classesOfUser(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject c : s.table("class")) {
			if (member(s, s(c, "CID"), p(p, "UID")) != null && s(c, "C_Name").contains(p(p, "gjname"))) {
				int n = 0;
				for (JsonObject m : s.table("member")) {
					n += s(m, "CID").equals(s(c, "CID")) && !s(m, "UID").equals(s(c, "C_UID")) ? 1 : 0;
				}
				c.addProperty("StudentNum", n);
				result.add(c);
			}
		}
		return SchoolServer.envelope("200", "成功", page(result, p));
	}

	static JsonObject join(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject c = Route.find(s.table("class"), "C_Numer", p(p, "C_Numer"));
		if (c == null) {
			return SchoolServer.envelope("500", "班课号不存在", null);
		}
		if (member(s, s(c, "CID"), p(p, "UID")) != null) {
			return SchoolServer.envelope("500", "您已加入该班课", null);
		}
		addMember(s, s(c, "CID"), p(p, "UID"), "1");
		return SchoolServer.envelope("200", "加入成功", null);
	}

	/** "1" for an assistant (助教) of the class, else "0". */
	static JsonObject isCreate(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject m = member(s, p(p, "CID"), p(p, "uid"));
		return SchoolServer.envelope("200", m != null && s(m, "IsZujiao").equals("1") ? "1" : "0", null);
	}

	/**
	 * New class with a fresh join code, named teaching classes, a lesson session and the running
	 * school calendar's weeks (none picked); the creator and the chosen students become members.
	 */
	static JsonObject addClass(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> classes = s.table("class");
		long code = 100000;
		for (JsonObject c : classes) {
			code = s(c, "C_Numer").matches("\\d{1,15}") ? Math.max(code, Long.parseLong(s(c, "C_Numer"))) : code;
		}
		JsonObject c = new JsonObject();
		String cid = "c" + (classes.size() + 1) + "-" + (code + 1);
		c.addProperty("CID", cid);
		for (String k : new String[]{"C_Name", "C_Culr", "C_CulrID", "C_Speed", "C_Arrange"}) {
			c.addProperty(k, p(p, k));
		}
		c.addProperty("KCID", p(p, "C_CulrID"));
		c.addProperty("C_Numer", String.valueOf(code + 1));
		c.addProperty("C_Icon", "");
		c.addProperty("C_State", 1);
		c.addProperty("C_UID", p(p, "UID"));
		c.addProperty("UName", userName(s, p(p, "UID")));
		List<String> groups = new ArrayList<>();
		for (String gid : p(p, "codelists").split(",")) {
			JsonObject g = Route.find(s.table("orgGroup"), "ID", gid.trim());
			if (g != null) {
				groups.add(s(g, "GrName"));
			}
		}
		c.addProperty("ClassName", String.join(",", groups));
		c.addProperty("AddState", "1");
		c.addProperty("AddTime", now());
		classes.add(c);
		JsonObject session = new JsonObject();
		session.addProperty("CID", cid);
		session.addProperty("ks", 0);
		s.table("classSession").add(session);
		JsonObject calendar = Route.find(s.table("calendar"), "State", "1");
		if (calendar != null) {
			JsonObject weeks = calendar.deepCopy();
			weeks.addProperty("CID", cid);
			for (JsonElement w : weeks.getAsJsonArray("list")) {
				w.getAsJsonObject().addProperty("IsChecked", false);
			}
			s.table("classWeek").add(weeks);
		}
		addMember(s, cid, p(p, "UID"), "0");
		for (String uid : p(p, "UIDlists").split(",")) {
			addMember(s, cid, uid.trim(), "1");
		}
		return SchoolServer.envelope("200", "创建成功", null);
	}

	/** Ends the class, or sets the plan (排课) or the exam arrangement (考试). */
	static JsonObject setClassInfo(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject c = Route.find(s.table("class"), "CID", p(p, "CID"));
		if (c == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		String type = p(p, "type");
		if (type.equals("结束班课")) {
			c.addProperty("C_State", 0);
		} else {
			c.addProperty(type.contains("考试") ? "C_Arrange" : "C_Speed", p(p, "val"));
		}
		return SchoolServer.envelope("200", "修改成功", null);
	}

	static JsonObject setWeeks(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject w = Route.find(s.table("classWeek"), "CID", p(p, "CID"));
		if (w == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		for (JsonElement e : p.get("data").getAsJsonArray()) {
			for (JsonElement week : w.getAsJsonArray("list")) {
				JsonObject o = week.getAsJsonObject();
				if (s(o, "zs").equals(s(e.getAsJsonObject(), "week"))) {
					o.add("IsChecked", e.getAsJsonObject().get("State"));
				}
			}
		}
		return SchoolServer.envelope("200", "修改成功", null);
	}

	/** The member an "ID|IsZujiao|UID" id names. */
	private static JsonObject named(SchoolServer s, Map<String, JsonElement> p) {
		return Route.find(s.table("member"), "ID", p(p, "ID").split("\\|")[0]);
	}

	static JsonObject toggleAssistant(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject m = named(s, p);
		if (m == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		m.addProperty("IsZujiao", s(m, "IsZujiao").equals("1") ? "0" : "1");
		return SchoolServer.envelope("200", "修改成功", null);
	}

	static JsonObject removeMember(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject m = named(s, p);
		if (m == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		s.table("member").remove(m);
		return SchoolServer.envelope("200", "删除成功", null);
	}

	/** Members of the class other than the creator, each with the count of unread messages to them. */
	static JsonObject students(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		for (JsonObject m : s.table("member")) {
			if (s(m, "CID").equals(p(p, "BID")) && !s(m, "UID").equals(p(p, "UID"))) {
				int n = 0;
				for (JsonObject w : s.table("leaveWord")) {
					n += s(w, "LyUID").equals(s(m, "UID")) && s(w, "JSUID").equals(p(p, "UID")) && s(w, "Look").equals("0") ? 1 : 0;
				}
				JsonObject o = m.deepCopy();
				o.addProperty("WdCount", n);
				a.add(o);
			}
		}
		return SchoolServer.envelope("200", "成功", a);
	}

	static JsonObject teachers(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		JsonObject c = Route.find(s.table("class"), "CID", p(p, "CID"));
		JsonObject m = c == null ? null : member(s, s(c, "CID"), s(c, "C_UID"));
		if (m != null) {
			a.add(m.deepCopy());
		}
		return SchoolServer.envelope("200", "成功", a);
	}

	/** AddBktz: the generic add of a notice, signed with its author's name. */
	static JsonObject addNotice(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		p.put("UName", new JsonPrimitive(userName(s, p(p, "UID"))));
		return new Route("add", "notice", "skip=source set=CType:1,State:1 now=CTime").run(s, p);
	}

	/** AddLy: the generic add of a message, signed with its writer's name. */
	static JsonObject addMessage(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		p.put("lyname", new JsonPrimitive(userName(s, p(p, "LYUID"))));
		return new Route("add", "leaveWord", "map=LYUID:LyUID set=Look:0 now=MDates").run(s, p);
	}

	/** The messages between the two users, in both directions. */
	static JsonObject messages(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		String ly = p(p, "LYUID");
		String js = p(p, "JSUID");
		for (JsonObject w : s.table("leaveWord")) {
			if (s(w, "LyUID").equals(ly) && s(w, "JSUID").equals(js) || s(w, "LyUID").equals(js) && s(w, "JSUID").equals(ly)) {
				a.add(w.deepCopy());
			}
		}
		return SchoolServer.envelope("200", "成功", a);
	}

	/** Published resources only for a non-creator (create=0); gjname is the chapter. */
	static JsonObject resources(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject r : s.table("classRes")) {
			if (s(r, "CID").equals(p(p, "CID")) && (!p(p, "create").equals("0") || s(r, "States").equals("1"))
					&& (p(p, "gjname").isEmpty() || s(r, "CGID").equals(p(p, "gjname")))) {
				result.add(r);
			}
		}
		return SchoolServer.envelope("200", "成功", page(result, p));
	}

	/** UploadFile: the uploaded file becomes a class resource at its absolute address, which the resource list opens as given. */
	static JsonObject uploadRes(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		p.put("file", new JsonPrimitive(s.url(p(p, "file"))));
		return new Route("add", "classRes", "map=states:States,file:CSUrl set=C_Type:1 now=AddTime,addtimes").run(s, p);
	}

	/**
	 * AddServerlist: a file or folder of the user's library (fmodel is its FID) becomes a class
	 * resource of its type; a folder (Cext file) opens by that FID.
	 */
	static JsonObject addLibraryRes(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		JsonObject f = null;
		for (String table : new String[]{"personFile", "collectFile", "resFile"}) {
			f = f == null ? Route.find(s.table(table), "FID", p(p, "fmodel")) : f;
		}
		if (f == null) {
			return SchoolServer.envelope("500", "资源不存在", null);
		}
		p.put("Cext", f.get("FClass"));
		return new Route("add", "classRes", "map=states:States,fmodel:CSUrlID set=C_Type:1,looktype:0 now=AddTime,addtimes").run(s, p);
	}

	private static JsonObject running(SchoolServer s, String cid) {
		for (JsonObject h : s.table("signIn")) {
			if (s(h, "CID").equals(cid) && s(h, "State").equals("1")) {
				return h;
			}
		}
		return null;
	}

	static JsonObject runningSignIn(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject h = running(s, p(p, "CID"));
		return SchoolServer.envelope("200", "成功", new JsonPrimitive(h == null ? "未查询到相关值" : s(h, "HID")));
	}

	/** A new running sign-in with the gesture password and one unsigned record per member. */
	static JsonObject startSignIn(SchoolServer s, Map<String, JsonElement> p) {
		String cid = p(p, "CID");
		if (running(s, cid) != null) {
			return SchoolServer.envelope("500", "签到正在进行中", null);
		}
		JsonObject c = Route.find(s.table("class"), "CID", cid);
		String hid = "h" + (s.table("signIn").size() + 1) + "-" + System.currentTimeMillis();
		JsonObject h = new JsonObject();
		h.addProperty("HID", hid);
		h.addProperty("CID", cid);
		h.addProperty("QdPwd", p(p, "pwd"));
		h.addProperty("State", 1);
		h.addProperty("FTime", now());
		h.addProperty("Attendance", "");
		h.addProperty("SJQD", 0);
		int n = 0;
		List<JsonObject> records = s.table("signInRecord");
		for (JsonObject m : s.table("member")) {
			if (s(m, "CID").equals(cid) && (c == null || !s(m, "UID").equals(s(c, "C_UID")))) {
				JsonObject r = new JsonObject();
				r.addProperty("ID", hid + "-" + (++n));
				r.addProperty("HID", hid);
				r.addProperty("CID", cid);
				r.addProperty("CName", c == null ? "" : s(c, "C_Name"));
				for (String k : new String[]{"UID", "UName", "UCode", "UserHead"}) {
					r.addProperty(k, s(m, k));
				}
				r.addProperty("CTime", "");
				r.addProperty("Type", "0");
				records.add(r);
			}
		}
		h.addProperty("YQD", n);
		s.table("signIn").add(h);
		return SchoolServer.envelope("200", "成功", new JsonPrimitive(hid));
	}

	/** Signs the member in when the session runs and the gesture password matches. */
	static JsonObject signIn(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject h = Route.find(s.table("signIn"), "HID", p(p, "HID"));
		if (h == null || !s(h, "State").equals("1")) {
			return SchoolServer.envelope("500", "签到已结束", null);
		}
		if (!s(h, "QdPwd").equals(p(p, "pwd"))) {
			return SchoolServer.envelope("500", "手势密码错误", null);
		}
		for (JsonObject r : s.table("signInRecord")) {
			if (s(r, "HID").equals(s(h, "HID")) && s(r, "UID").equals(p(p, "UID"))) {
				if (!s(r, "Type").equals("1")) {
					r.addProperty("Type", "1");
					r.addProperty("CTime", now());
					h.addProperty("SJQD", h.get("SJQD").getAsInt() + 1);
				}
				return SchoolServer.envelope("200", "签到成功", null);
			}
		}
		return SchoolServer.envelope("500", "您不是该班课成员", null);
	}

	/** Each member's state in the session, with the signed-in and total counts. */
	static JsonObject signInState(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> records = new ArrayList<>();
		int signed = 0;
		for (JsonObject r : s.table("signInRecord")) {
			if (s(r, "HID").equals(p(p, "HID"))) {
				records.add(r);
				signed += s(r, "Type").equals("1") ? 1 : 0;
			}
		}
		JsonArray a = new JsonArray();
		for (JsonObject r : records) {
			JsonObject o = new JsonObject();
			o.addProperty("UID", s(r, "UID"));
			o.addProperty("uname", s(r, "UName"));
			o.addProperty("userHead", s(r, "UserHead"));
			o.addProperty("type", s(r, "Type"));
			o.addProperty("qdnum", String.valueOf(signed));
			o.addProperty("zsnum", String.valueOf(records.size()));
			a.add(o);
		}
		return SchoolServer.envelope("200", "成功", a);
	}
}
