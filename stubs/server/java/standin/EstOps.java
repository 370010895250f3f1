/*
 * Part of the stand-in for the school's web API server: the teaching-evaluation answers that no
 * generic operation gives (criteria of a round's type, scores joined with their criteria, the
 * rows of each round per course or class with the user's record, a type's criteria replaced, the
 * reviews of a teacher, and the Qinghai ratings: indicators with saved grades, history rows).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class EstOps {
	private static String t(Map<String, JsonElement> p, String k) {
		return Route.text(p.get(k));
	}

	/** Setsetting: the criteria of type id and category Type become the posted json rows. */
	static JsonObject setSetting(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> rows = s.table("estCriterion");
		List<JsonObject> old = new ArrayList<>();
		for (JsonObject r : rows) {
			if (Route.text(r.get("EEID")).equals(t(p, "id")) && Route.text(r.get("Type")).equals(t(p, "Type"))) {
				old.add(r);
			}
		}
		rows.removeAll(old);
		for (JsonElement e : JsonParser.parseString(t(p, "json")).getAsJsonArray()) {
			JsonObject r = e.getAsJsonObject();
			if (Route.text(r.get("ECID")).isEmpty()) {
				r.addProperty("ECID", UUID.randomUUID().toString());
			}
			r.addProperty("EEID", t(p, "id"));
			r.addProperty("Type", t(p, "Type"));
			rows.add(r);
		}
		return SchoolServer.envelope("200", "配置成功", null);
	}

	/** XspjgetRecod / JspxgetRecod: the criteria of the round's type in category Type, as ERC* keys. */
	static JsonObject recod(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject round = Route.find(s.table("estRound"), "ERID", t(p, "id"));
		JsonArray out = new JsonArray();
		for (JsonObject c : s.table("estCriterion")) {
			if (round != null && Route.text(c.get("EEID")).equals(Route.text(round.get("EEID")))
					&& (t(p, "Type").isEmpty() || Route.text(c.get("Type")).equals(t(p, "Type")))) {
				out.add(criterion(c, "", ""));
			}
		}
		return SchoolServer.envelope("200", "成功", out);
	}

	private static JsonObject criterion(JsonObject c, String escid, String score) {
		JsonObject o = new JsonObject();
		o.add("ERCID", c.get("ECID"));
		o.add("ERCName", c.get("ECName"));
		o.add("ERCMaxValue", c.get("ECMaxValue"));
		o.add("ERCProportion", c.get("ECProportion"));
		o.addProperty("ESCID", escid);
		o.addProperty("Score", score);
		return o;
	}

	/** XspjgetScore: the saved scores of a student's (ESID) or teacher's (ETID) evaluation. */
	static JsonObject score(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject rec = Route.find(s.table("xspj"), "ESID", t(p, "id"));
		if (rec == null) {
			rec = Route.find(s.table("jspx"), "ETID", t(p, "id"));
		}
		if (rec == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : JsonParser.parseString(Route.text(rec.get("Scores"))).getAsJsonArray()) {
			String id = Route.text(e.getAsJsonObject().get("id"));
			JsonObject c = Route.find(s.table("estCriterion"), "ECID", id);
			if (c != null) {
				out.add(criterion(c, id, Route.text(e.getAsJsonObject().get("value"))));
			}
		}
		return SchoolServer.envelope("200", "成功", out);
	}

	/**
	 * ThJdgetScore: review id (its EOID) with its scores (id/value pairs) joined to their criteria.
	 */
	static JsonObject thjdScore(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject rec = Route.find(s.table("thjd"), "EOID", t(p, "id"));
		if (rec == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		JsonObject o = rec.deepCopy();
		o.add("SumScore", rec.get("Score"));
		JsonArray scores = new JsonArray();
		String saved = Route.text(rec.get("Scores"));
		for (JsonElement e : saved.isEmpty() ? new JsonArray() : JsonParser.parseString(saved).getAsJsonArray()) {
			String id = Route.text(e.getAsJsonObject().get("id"));
			JsonObject c = Route.find(s.table("estCriterion"), "ECID", id);
			JsonObject sc = c == null ? new JsonObject() : c.deepCopy();
			sc.addProperty("EOSID", id);
			sc.add("EOID", rec.get("EOID"));
			sc.addProperty("ECID", id);
			sc.add("Score", e.getAsJsonObject().get("value"));
			scores.add(sc);
		}
		o.addProperty("Scores", scores.toString());
		return SchoolServer.envelope("200", "成功", o);
	}

	/** AddThJd: a new review of teacher UID, named after that teacher, the course CID (GrName) and the class BJID; data = its EOID. */
	static JsonObject addThjd(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject r = new JsonObject();
		String[][] keys = {{"inputSum", "Score"}, {"inputScore", "Scores"}, {"UID", "UID"}, {"CID", "CID"}, {"pjzb", "pjzb"},
				{"KeNum", "KeNum"}, {"KeCont", "KeCont"}, {"KeTime", "KeTime"}, {"typeid", "typeid"}, {"pjUID", "pjUID"},
				{"beiz", "beiz"}, {"BJID", "BJID"}};
		for (String[] k : keys) {
			r.addProperty(k[1], t(p, k[0]));
		}
		r.addProperty("EOID", UUID.randomUUID().toString());
		r.addProperty("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		JsonObject tea = Route.find(s.table("user"), "UID", t(p, "UID"));
		r.add("UName", tea == null ? JsonNull.INSTANCE : tea.get("UName"));
		r.add("UCode", tea == null ? JsonNull.INSTANCE : tea.get("UCode"));
		r.add("GrName", courseName(s, t(p, "CID")));
		JsonObject cls = Route.find(s.table("teachAssign"), "CJC_ClassID", t(p, "BJID"));
		r.add("BjName", cls == null ? JsonNull.INSTANCE : cls.get("CJC_ClassName"));
		s.table("thjd").add(r);
		return SchoolServer.envelope("200", "添加成功", r.get("EOID"));
	}

	/** The name of course cid, as the teaching assignments give it. */
	private static JsonElement courseName(SchoolServer s, String cid) {
		JsonObject course = Route.find(s.table("teachAssign"), "CJC_CourseID", cid);
		return course == null ? JsonNull.INSTANCE : course.get("CJC_CourseName");
	}

	/**
	 * Querywdpj: the reviews of the signed-in teacher (uid) of type typeid; for typeid "xspj" the
	 * students' scores of that teacher, each named after its course and the student's class. A
	 * given CID (an EOID or ESID) answers that review, whatever its type, from the table holding it.
	 */
	static JsonObject mine(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		String cid = t(p, "CID");
		if (cid.isEmpty() ? !"xspj".equals(t(p, "typeid")) : Route.find(s.table("thjd"), "EOID", cid) != null) {
			return new Route("list", "thjd", "map=uid:UID,CID:EOID" + (cid.isEmpty() ? "" : " skip=typeid")).run(s, p);
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : s.table("xspj")) {
			if (Route.text(r.get("C_UID")).equals(t(p, "uid"))
					&& (t(p, "CID").isEmpty() || Route.text(r.get("ESID")).equals(t(p, "CID")))) {
				JsonObject o = new JsonObject();
				o.add("EOID", r.get("ESID"));
				o.add("Score", r.get("Score"));
				o.add("beiz", r.get("beiz"));
				o.add("GrName", courseName(s, Route.text(r.get("CID"))));
				JsonObject stu = Route.find(s.table("user"), "UCode", Route.text(r.get("StuID")));
				o.add("BjName", stu == null ? JsonNull.INSTANCE : stu.get("Bmbj"));
				out.add(o);
			}
		}
		return page(out, p);
	}

	static JsonObject xspjOpen(SchoolServer s, Map<String, JsonElement> p) {
		return rounds(s, p, true, "xspjCourse", "xspj", "ESID", "StuID");
	}

	static JsonObject xspjOld(SchoolServer s, Map<String, JsonElement> p) {
		return rounds(s, p, false, "xspjCourse", "xspj", "ESID", "StuID");
	}

	static JsonObject jspxOpen(SchoolServer s, Map<String, JsonElement> p) {
		return rounds(s, p, true, "jspxClass", "jspx", "ETID", "TUID");
	}

	static JsonObject jspxOld(SchoolServer s, Map<String, JsonElement> p) {
		return rounds(s, p, false, "jspxClass", "jspx", "ETID", "TUID");
	}

	/**
	 * One row per open (or ended) round of a type rated by hand (EEIsManual 1, the types a round
	 * is launched for) and per course or class of the user (uid), with the user's
	 * record of it if any (its id key is null until scored); classname and teaname filter, ty "1"
	 * keeps the scored rows and "2" the others; paged by currPage/pageSize.
	 */
	private static JsonObject rounds(SchoolServer s, Map<String, JsonElement> p, boolean open, String links,
			String records, String idKey, String userKey) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : s.table("estRound")) {
			String end = Route.text(r.get("EREndTime"));
			if (end.compareTo(today) >= 0 != open) {
				continue;
			}
			JsonObject type = Route.find(s.table("estType"), "EEID", Route.text(r.get("EEID")));
			if (type == null || !"1".equals(Route.text(type.get("EEIsManual")))) {
				continue;
			}
			for (JsonObject l : s.table(links)) {
				if (!Route.text(l.get(userKey)).equals(t(p, "uid"))
						|| !Route.text(l.get("C_Name")).contains(t(p, "classname"))
						|| !Route.text(l.get("UName")).contains(t(p, "teaname"))) {
					continue;
				}
				JsonObject rec = null;
				for (JsonObject x : s.table(records)) {
					if (Route.text(x.get("ERID")).equals(Route.text(r.get("ERID")))
							&& Route.text(x.get("CID")).equals(Route.text(l.get("CID")))
							&& Route.text(x.get(userKey)).equals(t(p, "uid"))) {
						rec = x;
					}
				}
				if (t(p, "ty").equals(rec == null ? "1" : "2")) {
					continue;
				}
				JsonObject o = l.deepCopy();
				for (String k : new String[] {"ERID", "ERTitle"}) {
					o.add(k, r.get(k));
				}
				o.add("ERBeginTimes", r.get("ERBeginTime"));
				o.add("BeginTime", r.get("ERBeginTime"));
				o.add("EREndTimes", r.get("EREndTime"));
				o.add("EndTime", r.get("EREndTime"));
				o.add("AddTime", r.get("AddTime"));
				o.add("AddTimes", r.get("AddTime"));
				o.add("PfType", type.get("PfType"));
				o.add(idKey, rec == null ? JsonNull.INSTANCE : rec.get(idKey));
				for (String k : new String[] {"Score", "EditTime", "EditTimes", "beiz", "pjzb"}) {
					o.addProperty(k, rec == null ? "" : Route.text(rec.get(k)));
				}
				out.add(o);
			}
		}
		return page(out, p);
	}

	/** QueryFqpj: the launched rounds whose title holds name, of type ty when set, paged, with their type's name. */
	static JsonObject launched(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : s.table("estRound")) {
			if (Route.text(r.get("ERTitle")).contains(t(p, "name"))
					&& (t(p, "ty").isEmpty() || Route.text(r.get("EEID")).equals(t(p, "ty")))) {
				out.add(round(s, r));
			}
		}
		return page(out, p);
	}

	/** GetPj: the round with its times also under the ERBeginTimes/EREndTimes keys. */
	static JsonObject getPj(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject r = Route.find(s.table("estRound"), "ERID", t(p, "id"));
		if (r == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		List<JsonObject> one = new ArrayList<>();
		one.add(round(s, r));
		return SchoolServer.envelope("200", "成功", SchoolServer.array(one));
	}

	private static JsonObject round(SchoolServer s, JsonObject r) {
		JsonObject o = r.deepCopy();
		o.add("ERBeginTimes", r.get("ERBeginTime"));
		o.add("EREndTimes", r.get("EREndTime"));
		JsonObject type = Route.find(s.table("estType"), "EEID", Route.text(r.get("EEID")));
		o.add("EEName", type == null ? JsonNull.INSTANCE : type.get("EEName"));
		return o;
	}

	private static JsonObject page(List<JsonObject> out, Map<String, JsonElement> p) {
		int size = t(p, "pageSize").isEmpty() ? out.size() : Integer.parseInt(t(p, "pageSize"));
		int from = t(p, "currPage").isEmpty() ? 0 : (Integer.parseInt(t(p, "currPage")) - 1) * size;
		return SchoolServer.envelope("200", "成功", SchoolServer.array(out.subList(Math.min(from, out.size()),
				Math.min(from + size, out.size()))));
	}

	/**
	 * QHPJ xspjadd: pjdate is ",teacher_course_indicator_grade" per indicator; each becomes one
	 * history row of the rater (UID) and rating type, with the names looked up.
	 */
	static JsonObject qhAdd(SchoolServer s, Map<String, JsonElement> p) {
		for (String item : t(p, "pjdate").split(",")) {
			String[] f = item.split("_", -1);
			if (f.length < 4) {
				continue;
			}
			JsonObject r = qhRow(s, p, f[0], f[1]);
			for (JsonObject zb : s.table("qhIndicator")) {
				JsonObject c = Route.find(listOf(zb.getAsJsonArray("ZbList")), "ID", f[2]);
				if (c != null) {
					r.add("KhCName", c.get("KhCName"));
				}
			}
			r.addProperty("ZbID", f[2]);
			r.addProperty("PjFen", f[3]);
			r.addProperty("FContent", "");
			s.table("qhEval").add(r);
		}
		return SchoolServer.envelope("200", "评价成功", null);
	}

	/** A history row of the rater (UID), rating type and period for a teacher and course, with their names. */
	private static JsonObject qhRow(SchoolServer s, Map<String, JsonElement> p, String teacher, String courseId) {
		JsonObject r = new JsonObject();
		r.addProperty("UID", t(p, "UID"));
		r.addProperty("type", t(p, "type"));
		r.addProperty("RPID", t(p, "GetFTimePC"));
		r.addProperty("TeaUID", teacher);
		r.addProperty("CourseID", courseId);
		JsonObject tea = Route.find(s.table("user"), "UID", teacher);
		r.add("UName", tea == null ? JsonNull.INSTANCE : tea.get("UName"));
		JsonObject course = Route.find(s.table("qhCourse"), "CourseID", courseId);
		r.add("CourseName", course == null ? JsonNull.INSTANCE : course.get("CourseName"));
		r.addProperty("AddTimes", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return r;
	}

	/**
	 * QHPJ xspjaddDx: one qualitative row per teacher and course the student ranked. pxdate holds
	 * "teacher_course_score" in rank order (the score is PjFen), pjdate "teacher_course_grade" with
	 * 6 to 3 for 优 to 差 (zl), and kc and ls the "teacher_course" pair chosen as the best course
	 * and the best teacher (1 on that pair's row).
	 */
	static JsonObject qhAddDx(SchoolServer s, Map<String, JsonElement> p) {
		for (String item : t(p, "pxdate").split(",")) {
			String[] f = item.split("_", -1);
			if (f.length < 3) {
				continue;
			}
			String pair = f[0] + "_" + f[1], grade = "";
			for (String g : t(p, "pjdate").split(",")) {
				if (g.startsWith(pair + "_") && g.substring(pair.length() + 1).matches("[3-6]")) {
					grade = String.valueOf("差中良优".charAt(g.charAt(pair.length() + 1) - '3'));
				}
			}
			JsonObject r = qhRow(s, p, f[0], f[1]);
			r.addProperty("PjFen", f[2]);
			r.addProperty("zl", grade);
			r.addProperty("kc", pair.equals(t(p, "kc")) ? 1 : 0);
			r.addProperty("ls", pair.equals(t(p, "ls")) ? 1 : 0);
			r.addProperty("KhCName", "");
			r.addProperty("FContent", t(p, "txtCont"));
			s.table("qhEvalDx").add(r);
		}
		return SchoolServer.envelope("200", "评价成功", null);
	}

	/**
	 * QHPJ GetQhxxpjZb: the indicators of rating type Type, each with the grade (pjfen) that the
	 * rater UID saved for teacher TeaUID, course CouseID and period RPID, or "" when not yet rated.
	 */
	static JsonObject indicators(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray out = new JsonArray();
		for (JsonObject zb : s.table("qhIndicator")) {
			if (!t(p, "Type").isEmpty() && !Route.text(zb.get("Type")).equals(t(p, "Type"))) {
				continue;
			}
			JsonObject o = zb.deepCopy();
			for (JsonElement c : o.getAsJsonArray("ZbList")) {
				String fen = "";
				for (JsonObject e : s.table("qhEval")) {
					if (Route.text(e.get("UID")).equals(t(p, "UID")) && Route.text(e.get("type")).equals(t(p, "Type"))
							&& Route.text(e.get("RPID")).equals(t(p, "RPID")) && Route.text(e.get("TeaUID")).equals(t(p, "TeaUID"))
							&& Route.text(e.get("CourseID")).equals(t(p, "CouseID"))
							&& Route.text(e.get("ZbID")).equals(Route.text(c.getAsJsonObject().get("ID")))) {
						fen = Route.text(e.get("PjFen"));
					}
				}
				c.getAsJsonObject().addProperty("pjfen", fen);
			}
			out.add(o);
		}
		return SchoolServer.envelope("200", "成功", out);
	}

	/**
	 * QHPJ GetpkDx: the teacher and course pairs of the student's courses; the message is
	 * "true|false" (every pair rated quantitatively in this period) + "_" + "true|false" (the
	 * qualitative rating already given) + "_" + the student's class.
	 */
	static JsonObject pkDx(SchoolServer s, Map<String, JsonElement> p) {
		String uid = t(p, "UID"), period = t(p, "GetFTimePC");
		List<JsonObject> pairs = new ArrayList<>();
		boolean rated = true;
		for (JsonObject c : s.table("qhCourse")) {
			if (!Route.text(c.get("UID")).equals(uid)) {
				continue;
			}
			for (JsonObject tc : s.table("qhTeaCourse")) {
				if (Route.text(tc.get("CourseID")).equals(Route.text(c.get("CourseID")))) {
					pairs.add(tc);
					boolean found = false;
					for (JsonObject e : s.table("qhEval")) {
						found |= Route.text(e.get("UID")).equals(uid) && Route.text(e.get("RPID")).equals(period)
								&& Route.text(e.get("TeaUID")).equals(Route.text(tc.get("UID")))
								&& Route.text(e.get("CourseID")).equals(Route.text(tc.get("CourseID")));
					}
					rated &= found;
				}
			}
		}
		boolean done = false;
		for (JsonObject e : s.table("qhEvalDx")) {
			done |= Route.text(e.get("UID")).equals(uid) && Route.text(e.get("RPID")).equals(period);
		}
		JsonObject user = Route.find(s.table("user"), "UID", uid);
		String cls = user == null ? "" : Route.text(user.get("Bmbj"));
		return SchoolServer.envelope("200", rated + "_" + done + "_" + cls, SchoolServer.array(pairs));
	}

	private static List<JsonObject> listOf(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}
}
