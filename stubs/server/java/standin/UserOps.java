/*
 * Part of the stand-in for the school's web API server: the personal centre's composite answers
 * (account binding, security answers, study circles with their join requests and invitations,
 * notifications, and study situations counted from sign-in and hands-up records).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class UserOps {
	private static String p(Map<String, JsonElement> p, String name) {
		return Route.text(p.get(name));
	}

	private static String s(JsonObject row, String col) {
		return Route.text(row.get(col));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String newId(List<JsonObject> rows) {
		long max = 0;
		for (JsonObject r : rows) {
			String v = s(r, "ID");
			max = v.matches("\\d{1,15}") ? Math.max(max, Long.parseLong(v)) : max;
		}
		return String.valueOf(max + 1);
	}

	private static JsonElement page(List<JsonObject> rows, Map<String, JsonElement> p) {
		int n = p(p, "currPage").isEmpty() ? 1 : Integer.parseInt(p(p, "currPage"));
		int size = p(p, "pageSize").isEmpty() ? rows.size() : Integer.parseInt(p(p, "pageSize"));
		List<JsonObject> result = new ArrayList<>();
		for (int i = (n - 1) * size; i >= 0 && i < Math.min(rows.size(), n * size); i++) {
			result.add(rows.get(i));
		}
		return SchoolServer.array(result);
	}

	private static JsonObject ok(String msg, JsonElement data) {
		return SchoolServer.envelope("200", msg, data);
	}

	/** QQVXBD: Type QQ keeps the key as QQKEY, any other type as WXKEY. */
	static JsonObject bind(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject u = Route.find(s.table("user"), "UID", p(p, "UID"));
		if (u == null) {
			return SchoolServer.envelope("500", "用户不存在", null);
		}
		u.addProperty("QQ".equals(p(p, "Type")) ? "QQKEY" : "WXKEY", p(p, "Key"));
		return ok("绑定成功", null);
	}

	/** InMb: the user's three questions and answers replace the earlier ones. */
	static JsonObject saveMb(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject u = Route.find(s.table("user"), "UID", p(p, "UID"));
		if (u == null) {
			return SchoolServer.envelope("500", "用户不存在", null);
		}
		List<JsonObject> mb = s.table("userMb");
		for (Iterator<JsonObject> it = mb.iterator(); it.hasNext(); ) {
			if (s(it.next(), "UID").equals(p(p, "UID"))) {
				it.remove();
			}
		}
		for (int i = 1; i <= 3; i++) {
			JsonObject r = new JsonObject();
			r.addProperty("ID", newId(mb));
			r.addProperty("UID", s(u, "UID"));
			r.addProperty("UCode", s(u, "UCode"));
			r.addProperty("Problem", p(p, "wt" + i));
			r.addProperty("Answer", p(p, "da" + i));
			mb.add(r);
		}
		return ok("密保设置成功", null);
	}

	private static JsonObject circleOut(SchoolServer s, JsonObject c) {
		JsonObject o = c.deepCopy();
		int n = 0;
		for (JsonObject m : s.table("circleMember")) {
			n += s(m, "GID").equals(s(c, "ID")) ? 1 : 0;
		}
		o.addProperty("PeoCount", n);
		return o;
	}

	private static void addMember(SchoolServer s, JsonObject circle, String uid, int creator) {
		List<JsonObject> members = s.table("circleMember");
		JsonObject u = Route.find(s.table("user"), "UID", uid);
		JsonObject m = new JsonObject();
		m.addProperty("ID", newId(members));
		m.addProperty("GID", s(circle, "ID"));
		m.addProperty("ICode", s(circle, "ICode"));
		m.addProperty("IUserID", uid);
		m.addProperty("Uname", u == null ? "" : s(u, "UName"));
		m.addProperty("UserHead", u == null ? "" : s(u, "UserHeads"));
		m.addProperty("IAddTime", now());
		m.addProperty("IIsCreater", creator);
		members.add(m);
	}

	private static JsonObject member(SchoolServer s, String gid, String uid) {
		for (JsonObject m : s.table("circleMember")) {
			if (s(m, "GID").equals(gid) && s(m, "IUserID").equals(uid)) {
				return m;
			}
		}
		return null;
	}

	/** AddOrUps: a new circle (new ID and six-digit ICode) with its creator as first member, or a new name. */
	static JsonObject saveCircle(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> circles = s.table("circle");
		JsonObject c = Route.find(circles, "ID", p(p, "ID"));
		if (c != null) {
			c.addProperty("IContent", p(p, "IContent"));
			return ok("修改成功", null);
		}
		JsonObject u = Route.find(s.table("user"), "UID", p(p, "UID"));
		c = new JsonObject();
		int i = circles.size() + 1;
		while (Route.find(circles, "ID", "q" + i) != null || Route.find(circles, "ICode", String.valueOf(300000 + i)) != null) {
			i++;
		}
		c.addProperty("ID", "q" + i);
		c.addProperty("ICode", String.valueOf(300000 + i));
		c.addProperty("IContent", p(p, "IContent"));
		c.addProperty("IType", p(p, "IType"));
		c.addProperty("IAddUser", p(p, "UID"));
		c.addProperty("UName", u == null ? "" : s(u, "UName"));
		c.addProperty("IAddTimes", now());
		circles.add(c);
		addMember(s, c, p(p, "UID"), 1);
		return ok("创建成功", null);
	}

	/** getqzByUID: the circles the user belongs to. */
	static JsonObject myCircles(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject c : s.table("circle")) {
			if (member(s, s(c, "ID"), p(p, "UID")) != null) {
				result.add(circleOut(s, c));
			}
		}
		return ok("成功", page(result, p));
	}

	/** getqz: one circle, as [row]. */
	static JsonObject circle(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject c = Route.find(s.table("circle"), "ID", p(p, "ID"));
		if (c == null) {
			return SchoolServer.envelope("500", "圈子不存在", null);
		}
		List<JsonObject> one = new ArrayList<>();
		one.add(circleOut(s, c));
		return ok("成功", SchoolServer.array(one));
	}

	/** Cmm: with GID it renames a study circle, else it renames a cloud file (the files area's line). */
	static JsonObject rename(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		if (p(p, "GID").isEmpty()) {
			return new Route("update", "resFile", "id=FID skip=PIDS,ftpip,text,UID now=UpTime").run(s, p);
		}
		JsonObject c = Route.find(s.table("circle"), "ID", p(p, "GID"));
		if (c == null) {
			return SchoolServer.envelope("500", "圈子不存在", null);
		}
		c.addProperty("IContent", p(p, "Name"));
		return ok("修改成功", null);
	}

	/** jsqz: the circle and its members are removed. */
	static JsonObject disband(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject c = Route.find(s.table("circle"), "ID", p(p, "GID"));
		if (c == null) {
			return SchoolServer.envelope("500", "圈子不存在", null);
		}
		s.table("circle").remove(c);
		for (Iterator<JsonObject> it = s.table("circleMember").iterator(); it.hasNext(); ) {
			if (s(it.next(), "GID").equals(s(c, "ID"))) {
				it.remove();
			}
		}
		return ok("已解散圈子!", null);
	}

	/** DelUser: one member leaves or is removed. */
	static JsonObject removeMember(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject m = member(s, p(p, "GID"), p(p, "UID"));
		if (m == null) {
			return SchoolServer.envelope("500", "该用户不是圈子成员", null);
		}
		s.table("circleMember").remove(m);
		return ok("操作成功", null);
	}

	/**
	 * A notification about a circle for one user: the sender FbUID equals the circle's creator
	 * IAddUser for an invitation, and differs for a request to join.
	 */
	private static JsonObject notify(SchoolServer s, Map<String, JsonElement> p, boolean invite) {
		JsonObject c = Route.find(s.table("circle"), "ICode", p(p, "ICount"));
		if (c == null) {
			return SchoolServer.envelope("500", "圈子不存在", null);
		}
		if (member(s, s(c, "ID"), p(p, "UID")) != null) {
			return SchoolServer.envelope("500", invite ? "该用户已是圈子成员" : "您已是该圈子成员", null);
		}
		JsonObject u = Route.find(s.table("user"), "UID", p(p, "UID"));
		String name = u == null ? "" : s(u, "UName");
		List<JsonObject> news = s.table("news");
		JsonObject n = new JsonObject();
		n.addProperty("ID", newId(news));
		n.addProperty("UID", invite ? p(p, "UID") : s(c, "IAddUser"));
		n.addProperty("FbUID", invite ? s(c, "IAddUser") : p(p, "UID"));
		n.addProperty("IAddUser", s(c, "IAddUser"));
		n.addProperty("ICount", s(c, "ICode"));
		n.addProperty("UGID", s(c, "ID"));
		n.addProperty("type", 5);
		n.addProperty("typese", invite ? "圈子邀请" : "圈子申请");
		n.addProperty("Text", invite ? s(c, "UName") + "邀请您加入圈子" + s(c, "IContent")
				: name + "申请加入圈子" + s(c, "IContent"));
		n.addProperty("Title", "");
		n.addProperty("state", 0);
		n.addProperty("Dates", now());
		news.add(n);
		return ok(invite ? "邀请已发送" : "申请已发送,请等待圈主审核", null);
	}

	static JsonObject apply(SchoolServer s, Map<String, JsonElement> p) {
		return notify(s, p, false);
	}

	static JsonObject invite(SchoolServer s, Map<String, JsonElement> p) {
		return notify(s, p, true);
	}

	/** UpdateTitle: the answer to a request (ok/no, by the creator) or an invitation (yqok/yqno, by the invitee). */
	static JsonObject answer(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject n = Route.find(s.table("news"), "ID", p(p, "id"));
		if (n == null) {
			return SchoolServer.envelope("500", "通知不存在", null);
		}
		if (!s(n, "Title").isEmpty()) {
			return SchoolServer.envelope("500", "该通知已处理", null);
		}
		String title = p(p, "Title");
		n.addProperty("Title", title);
		n.addProperty("state", 1);
		JsonObject c = Route.find(s.table("circle"), "ICode", s(n, "ICount"));
		if (title.endsWith("ok") && c != null) {
			String joiner = title.equals("yqok") ? p(p, "UID") : s(n, "FbUID");
			if (member(s, s(c, "ID"), joiner) == null) {
				addMember(s, c, joiner, 0);
			}
		}
		return ok(title.endsWith("ok") ? "已同意" : "已拒绝", null);
	}

	private static JsonObject situation(SchoolServer s, String cid, String uid) {
		int[] sign = new int[6];
		for (JsonObject r : s.table("signInRecord")) {
			String t = s(r, "Type");
			if ((cid == null || s(r, "CID").equals(cid)) && s(r, "UID").equals(uid) && t.matches("[0-5]")) {
				sign[Integer.parseInt(t)]++;
			}
		}
		int hands = 0;
		for (JsonObject r : s.table("handsUpRecord")) {
			hands += s(r, "UID").equals(uid) && (cid == null || s(r, "CID").equals(cid)) ? 1 : 0;
		}
		JsonObject u = Route.find(s.table("user"), "UID", uid);
		JsonObject o = new JsonObject();
		o.addProperty("UID", uid);
		o.addProperty("UName", u == null ? "" : s(u, "UName"));
		o.addProperty("UCode", u == null ? "" : s(u, "UCode"));
		o.addProperty("qxSum", sign[0]);
		o.addProperty("qdSum", sign[1]);
		o.addProperty("ztSum", sign[2]);
		o.addProperty("cdSum", sign[3]);
		o.addProperty("bjSum", sign[4]);
		o.addProperty("sjSum", sign[5]);
		o.addProperty("jscs", hands);
		return o;
	}

	/** GetXXQKByCID: each student of the class (not its creator) whose name or number holds gjname, with counts. */
	static JsonObject classSituation(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject c = Route.find(s.table("class"), "CID", p(p, "CID"));
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject m : s.table("member")) {
			if (s(m, "CID").equals(p(p, "CID")) && (c == null || !s(m, "UID").equals(s(c, "C_UID")))) {
				JsonObject o = situation(s, p(p, "CID"), s(m, "UID"));
				if (s(o, "UName").contains(p(p, "gjname")) || s(o, "UCode").contains(p(p, "gjname"))) {
					result.add(o);
				}
			}
		}
		return ok("成功", page(result, p));
	}

	/** GetXXQKByUID: the user's counts over all classes, as [row]. */
	static JsonObject mySituation(SchoolServer s, Map<String, JsonElement> p) {
		if (Route.find(s.table("user"), "UID", p(p, "UID")) == null) {
			return SchoolServer.envelope("500", "用户不存在", null);
		}
		List<JsonObject> one = new ArrayList<>();
		one.add(situation(s, null, p(p, "UID")));
		return ok("成功", SchoolServer.array(one));
	}
}
