/*
 * Part of the stand-in for the school's web API server: the class-activity (班课活动) answers that no
 * generic operation of routes.tsv gives — the activity list with each user's answered flag, votes
 * and tests kept as questions and options with their answers folded into the app's flat rows,
 * discussion posts and comments with the poster joined in, hands-up rounds, group plans, and group
 * tasks whose groups follow the task's grouping mode. The question bank's questions are written
 * here too, with their options.
 */
package standin;

import allen.frame.tools.EncryptUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EventOps {
	private EventOps() {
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

	private static JsonObject ok(JsonElement data) {
		return SchoolServer.envelope("200", "成功", data);
	}

	private static List<JsonObject> all(List<JsonObject> rows, String col, String value) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject r : rows) {
			if (s(r, col).equals(value)) {
				result.add(r);
			}
		}
		return result;
	}

	private static String newId(List<JsonObject> rows, String col) {
		long max = 0;
		for (JsonObject r : rows) {
			try {
				max = Math.max(max, Long.parseLong(s(r, col)));
			} catch (NumberFormatException e) {
				// ids that are not numbers take no part
			}
		}
		return String.valueOf(max + 1);
	}

	private static JsonObject add(SchoolServer s, String table, String idCol, JsonObject row) {
		List<JsonObject> rows = s.table(table);
		row.addProperty(idCol, newId(rows, idCol));
		rows.add(row);
		return row;
	}

	private static JsonObject user(SchoolServer s, String uid) {
		JsonObject u = Route.find(s.table("user"), "UID", uid);
		return u == null ? new JsonObject() : u;
	}

	/** The class's student members, in the order they joined. */
	private static List<JsonObject> students(SchoolServer s, String cid) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject m : all(s.table("member"), "CID", cid)) {
			if ("3".equals(s(m, "UClass"))) {
				result.add(m);
			}
		}
		return result;
	}

	private static JsonArray page(List<JsonObject> rows, Map<String, JsonElement> p) {
		int size = p(p, "pageSize").isEmpty() ? rows.size() : Integer.parseInt(p(p, "pageSize"));
		int from = p(p, "currPage").isEmpty() ? 0 : (Integer.parseInt(p(p, "currPage")) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = Math.max(0, from); i < Math.min(rows.size(), from + size); i++) {
			a.add(rows.get(i));
		}
		return a;
	}

	/** Users who answered an activity: vote and test answers are both kept per activity (CAID). */
	private static Set<String> answered(SchoolServer s, String caid) {
		Set<String> uids = new LinkedHashSet<>();
		for (String t : new String[]{"voteAnswer", "testAnswer"}) {
			for (JsonObject a : all(s.table(t), "CAID", caid)) {
				uids.add(s(a, "UID"));
			}
		}
		return uids;
	}

	/** An activity started with an end time (CARunTime 1) has ended (CAState 2) once that time has passed. */
	private static JsonObject ended(JsonObject a) {
		if (a != null && "1".equals(s(a, "CARunTime")) && s(a, "CAendTime").compareTo(now()) <= 0) {
			a.addProperty("CAState", 2);
		}
		return a;
	}

	/** The refusal of an answer to an activity that has ended, or null while it takes answers. */
	private static JsonObject closed(SchoolServer s, String id) {
		JsonObject a = ended(Route.find(s.table("activity"), "ID", id));
		return a != null && "2".equals(s(a, "CAState")) ? SchoolServer.envelope("500", "活动已结束", null) : null;
	}

	/** The activity's chapter as the list shows it: the chapter's name, or 未分组. */
	private static String chapter(SchoolServer s, JsonObject act) {
		JsonObject g = Route.find(s.table("resGroup"), "ID", s(act, "CGID"));
		return g == null ? "未分组" : s(g, "CGID");
	}

	// ---- activities -------------------------------------------------------------------------

	/** GetPageActivityList: newest first; states, chapter (gjname: code or 未分组) and title filters. */
	static JsonObject list(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> rows = new ArrayList<>();
		String states = p(p, "states");
		String group = p(p, "gjname");
		List<JsonObject> acts = all(s.table("activity"), "CID", p(p, "CID"));
		for (int i = acts.size() - 1; i >= 0; i--) {
			JsonObject a = ended(acts.get(i));
			String code = s(a, "CGID");
			if ((!states.isEmpty() && !states.equals(s(a, "CAState")))
					|| (group.equals("未分组") ? !code.isEmpty() : !group.isEmpty() && !group.equals(code))
					|| !s(a, "CATitile").contains(p(p, "where"))) {
				continue;
			}
			JsonObject r = a.deepCopy();
			r.addProperty("CGID", chapter(s, a));
			r.addProperty("cgcode", code);
			Set<String> done = answered(s, s(a, "ID"));
			r.addProperty("CADoNums", String.valueOf(done.size()));
			r.addProperty("IsAnswer", done.contains(p(p, "UID")) ? 1 : 0);
			rows.add(r);
		}
		return ok(page(rows, p));
	}

	/** UpdateStartActivi: a picked time ("yyyy-MM-dd HH:mm", kept with seconds) is when the started activity ends on its own. */
	static JsonObject setState(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject a = Route.find(s.table("activity"), "ID", p(p, "ID"));
		if (a == null) {
			return SchoolServer.envelope("500", "活动不存在", null);
		}
		a.addProperty("CAState", Integer.parseInt(p(p, "state")));
		a.addProperty("CAendTime", p(p, "datetime").matches(".* \\d{1,2}:\\d{2}") ? p(p, "datetime") + ":00" : p(p, "datetime"));
		a.addProperty("CARunTime", p(p, "datetime").isEmpty() ? 0 : 1);
		return SchoolServer.envelope("200", "修改成功", null);
	}

	private static JsonObject upsertActivity(SchoolServer s, String id, int type) {
		JsonObject a = Route.find(s.table("activity"), "ID", id);
		if (a == null) {
			a = add(s, "activity", "ID", new JsonObject());
			a.addProperty("CAType", type);
			a.addProperty("CAState", 0);
			a.addProperty("CARunTime", 0);
			a.addProperty("CAendTime", "");
			a.addProperty("Viewes", 0);
			a.addProperty("C_Prefid", "");
			a.addProperty("addtimes", now());
		}
		a.addProperty("Ctid", s(a, "ID"));
		return a;
	}

	// ---- votes ------------------------------------------------------------------------------

	/**
	 * AddOrUpdateActivity: stems and types split by '#', each question's options "label|details,"
	 * and the questions' option groups by '#'. Saving replaces the vote's questions.
	 */
	static JsonObject saveVote(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject a = upsertActivity(s, p(p, "ID"), 2);
		for (String col : new String[]{"CID", "CATitile", "AddUser", "CGID", "Content"}) {
			a.addProperty(col, p(p, col));
		}
		a.addProperty("Viewes", p(p, "Viewes").equals("1") || p(p, "Viewes").equals("true") ? 1 : 0);
		String caid = s(a, "ID");
		List<JsonObject> questions = s.table("voteQuestion");
		for (JsonObject q : all(questions, "CAID", caid)) {
			s.table("voteOption").removeAll(all(s.table("voteOption"), "CQID", s(q, "ID")));
			questions.remove(q);
		}
		String[] stems = p(p, "CQContent").split("#", -1);
		String[] radios = p(p, "Cradios").split("#", -1);
		String[] options = p(p, "Option").split("#", -1);
		for (int i = 0; i < stems.length && !stems[i].isEmpty(); i++) {
			JsonObject q = new JsonObject();
			q.addProperty("CAID", caid);
			q.addProperty("CQContent", stems[i]);
			q.addProperty("Cradio", i < radios.length ? radios[i] : "1");
			q.addProperty("CIndex", String.valueOf(i));
			add(s, "voteQuestion", "ID", q);
			for (String o : (i < options.length ? options[i] : "").split(",")) {
				if (o.contains("|")) {
					JsonObject opt = new JsonObject();
					opt.addProperty("CQID", s(q, "ID"));
					opt.addProperty("CQOption", o.substring(0, o.indexOf('|')));
					opt.addProperty("CQDetails", o.substring(o.indexOf('|') + 1));
					add(s, "voteOption", "ID", opt);
				}
			}
		}
		return SchoolServer.envelope("200", "保存成功", null);
	}

	/** C_VoteList: the vote's questions, each with its options. */
	static JsonObject voteList(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		for (JsonObject q : all(s.table("voteQuestion"), "CAID", p(p, "list"))) {
			JsonObject r = q.deepCopy();
			r.add("list", SchoolServer.array(all(s.table("voteOption"), "CQID", s(q, "ID"))));
			a.add(r);
		}
		return ok(a);
	}

	/** GetAnserrs and VoteSheet: one row per option with its count, and IsChoose for uid. */
	static JsonObject voteRows(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject act = Route.find(s.table("activity"), "ID", p(p, "id"));
		JsonArray a = new JsonArray();
		if (act == null) {
			return ok(a);
		}
		List<JsonObject> answers = all(s.table("voteAnswer"), "CAID", s(act, "ID"));
		for (JsonObject q : all(s.table("voteQuestion"), "CAID", s(act, "ID"))) {
			for (JsonObject o : all(s.table("voteOption"), "CQID", s(q, "ID"))) {
				int ct = 0;
				int mine = 0;
				for (JsonObject an : answers) {
					if (s(an, "CQOID").equals(s(o, "ID"))) {
						ct++;
						mine += s(an, "UID").equals(p(p, "uid")) ? 1 : 0;
					}
				}
				JsonObject r = new JsonObject();
				r.addProperty("aid", s(act, "ID"));
				r.addProperty("CAID", s(act, "ID"));
				r.addProperty("catitile", s(act, "CATitile"));
				r.addProperty("castate", s(act, "CAState"));
				r.addProperty("CADoNums", String.valueOf(answered(s, s(act, "ID")).size()));
				r.addProperty("cgid", chapter(s, act));
				r.addProperty("bid", s(q, "ID"));
				r.addProperty("cqid", s(q, "ID"));
				r.addProperty("cqcontent", s(q, "CQContent"));
				r.addProperty("cradio", s(q, "Cradio"));
				r.addProperty("cindex", s(q, "CIndex"));
				r.addProperty("cid", s(o, "ID"));
				r.addProperty("cqoid", s(o, "ID"));
				r.addProperty("cqoption", s(o, "CQOption"));
				r.addProperty("cqdetails", s(o, "CQDetails"));
				r.addProperty("ct", ct);
				r.addProperty("IsChoose", mine);
				r.addProperty("uid", p(p, "uid"));
				a.add(r);
			}
		}
		return ok(a);
	}

	/** VoteAnswer: question ids by ',', each question's chosen options by '|'. */
	static JsonObject voteAnswer(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject refused = closed(s, p(p, "ID"));
		if (refused != null) {
			return refused;
		}
		String[] qs = p(p, "CQID").split(",");
		String[] os = p(p, "CQOID").split(",", -1);
		for (int i = 0; i < qs.length; i++) {
			for (String o : (i < os.length ? os[i] : "").split("\\|")) {
				if (!o.isEmpty()) {
					JsonObject an = new JsonObject();
					an.addProperty("CAID", p(p, "ID"));
					an.addProperty("UID", p(p, "UID"));
					an.addProperty("CQID", qs[i]);
					an.addProperty("CQOID", o);
					an.addProperty("AddTime", now());
					add(s, "voteAnswer", "ID", an);
				}
			}
		}
		return SchoolServer.envelope("200", "投票成功", null);
	}

	/** AppAswer: the user's answers to one question, or "" when there are none. */
	static JsonObject appAnswer(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject an : all(s.table("voteAnswer"), "CQID", p(p, "id"))) {
			if (s(an, "UID").equals(p(p, "uid"))) {
				rows.add(an);
			}
		}
		return ok(rows.isEmpty() ? null : SchoolServer.array(rows));
	}

	// ---- discussion -------------------------------------------------------------------------

	/** InserDiss: a post with the poster's name; a picture (DsType 2) is kept as a file. */
	static JsonObject discussAdd(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject u = user(s, p(p, "UID"));
		JsonObject r = new JsonObject();
		r.addProperty("CAID", p(p, "CAID"));
		r.addProperty("Content", p(p, "Content"));
		r.addProperty("UID", p(p, "UID"));
		r.addProperty("Uname", s(u, "UName"));
		r.addProperty("Uclass", s(u, "UClass"));
		r.addProperty("DsType", p(p, "DsType").isEmpty() ? 1 : Integer.parseInt(p(p, "DsType")));
		r.addProperty("ImageUrl", p(p, "ImageBase").isEmpty() ? "" : "http://edu.example/" + p(p, "ImageBase"));
		r.addProperty("AddTime", now());
		r.addProperty("addtimes", now());
		add(s, "discussReply", "ID", r);
		return SchoolServer.envelope("200", "发表成功", null);
	}

	// ---- tests ------------------------------------------------------------------------------

	/**
	 * AddShitiS (no ID) and UpShitiS: the question-bank row, with CTHard sent as the picker's index
	 * kept as its label, the names of its course (CID, a KCID of the picker's GetBkByUIDMyself rows)
	 * and chapter (CQID, of GetCurrList) in CID and CQID, and its options xxs ("A,text,1|B,text,0", escape()d on update) as the
	 * testOption rows that replace the question's old ones.
	 */
	static JsonObject saveQuestion(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		String hard = p(p, "CTHard");
		if (hard.matches("[0-2]")) {
			p.put("CTHard", new JsonPrimitive(new String[]{"简单", "中等", "困难"}[Integer.parseInt(hard)]));
		}
		boolean isAdd = p(p, "ID").isEmpty();
		JsonObject env = new Route(isAdd ? "add" : "update", "testBank", "map=CID:CIDs,CQID:CQIDs,Multis:Multiss,UID:AddUser skip=xxs"
				+ (isAdd ? " now=AddTime ret=ID" : "")).run(s, p);
		if (!"200".equals(s(env, "code"))) {
			return env;
		}
		String id = isAdd ? s(env, "data") : p(p, "ID");
		JsonObject q = Route.find(s.table("testBank"), "ID", id);
		JsonObject course = Route.find(s.table("myClass"), "KCID", p(p, "CID"));
		JsonObject chapter = Route.find(s.table("courseChapter"), "ID", p(p, "CQID"));
		q.addProperty("CID", course == null ? "" : s(course, "C_Name"));
		q.addProperty("CQID", chapter == null ? "" : s(chapter, "name"));
		s.table("testOption").removeAll(all(s.table("testOption"), "CQID", id));
		for (String item : EncryptUtils.unescape(p(p, "xxs")).split("\\|")) {
			int first = item.indexOf(','), last = item.lastIndexOf(',');
			if (first > 0 && last > first) {
				JsonObject o = new JsonObject();
				o.addProperty("CQID", id);
				o.addProperty("COPtion", item.substring(0, first));
				o.addProperty("COContent", item.substring(first + 1, last));
				o.addProperty("ISYES", item.substring(last + 1));
				add(s, "testOption", "ID", o);
			}
		}
		return env;
	}

	/** AddActivity: a test whose Option lists its question-bank ids. */
	static JsonObject saveTest(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject a = upsertActivity(s, p(p, "id"), 3);
		a.addProperty("CID", p(p, "cid"));
		a.addProperty("CGID", p(p, "cgid"));
		a.addProperty("CATitile", p(p, "catitile"));
		a.addProperty("Option", p(p, "Option"));
		a.addProperty("AswerTime", p(p, "AswerTime"));
		a.addProperty("Viewes", "1".equals(p(p, "Viewes")) ? 1 : 0);
		return SchoolServer.envelope("200", "保存成功", null);
	}

	private static List<JsonObject> testQuestions(SchoolServer s, JsonObject act) {
		List<JsonObject> result = new ArrayList<>();
		for (String id : s(act, "Option").split(",")) {
			JsonObject q = Route.find(s.table("testBank"), "ID", id);
			if (q != null) {
				result.add(q);
			}
		}
		return result;
	}

	/** VoteTestQuestion: one row per option of each question (one row for a question without). */
	static JsonObject testRows(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		JsonObject act = Route.find(s.table("activity"), "ID", p(p, "id"));
		if (act == null) {
			return ok(a);
		}
		int index = 0;
		for (JsonObject q : testQuestions(s, act)) {
			List<JsonObject> opts = all(s.table("testOption"), "CQID", s(q, "ID"));
			if (opts.isEmpty()) {
				opts.add(new JsonObject());
			}
			for (JsonObject o : opts) {
				JsonObject r = new JsonObject();
				r.addProperty("aid", s(act, "ID"));
				r.addProperty("caid", s(act, "ID"));
				r.addProperty("catitile", s(act, "CATitile"));
				r.addProperty("AswerTime", s(act, "AswerTime"));
				r.addProperty("castate", s(act, "CAState"));
				r.addProperty("cgid", s(act, "CGID"));
				r.addProperty("bid", s(q, "ID"));
				r.addProperty("ctid", s(q, "ID"));
				r.addProperty("cqid", s(q, "ID"));
				r.addProperty("cindex", String.valueOf(index));
				for (String col : new String[]{"CTDetails", "Fraction", "CTHard", "CTKowe", "Analysis"}) {
					r.addProperty(col, s(q, col));
				}
				r.addProperty("Multis", s(q, "Multiss"));
				r.addProperty("cid", s(o, "ID"));
				r.addProperty("did", s(o, "ID"));
				r.addProperty("cqoption", s(o, "COPtion"));
				r.addProperty("cqdetails", s(o, "COContent"));
				a.add(r);
			}
			index++;
		}
		return ok(a);
	}

	/** VoteTextAnswer: question ids by ',', each answer (option ids by '|', or text) by ','. */
	static JsonObject testAnswer(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject refused = closed(s, p(p, "CAID"));
		if (refused != null) {
			return refused;
		}
		String[] qs = p(p, "cqid").split(",");
		String[] os = p(p, "CQOID").split(",", -1);
		List<JsonObject> rows = s.table("testAnswer");
		for (JsonObject old : all(rows, "CAID", p(p, "CAID"))) {
			if (s(old, "UID").equals(p(p, "UID"))) {
				rows.remove(old);
			}
		}
		for (int i = 0; i < qs.length; i++) {
			JsonObject an = new JsonObject();
			an.addProperty("CAID", p(p, "CAID"));
			an.addProperty("UID", p(p, "UID"));
			an.addProperty("CQID", qs[i]);
			an.addProperty("CQOID", i < os.length ? os[i] : "");
			an.addProperty("seconds", p(p, "seconds"));
			an.addProperty("AddTime", now());
			add(s, "testAnswer", "ID", an);
		}
		return SchoolServer.envelope("200", "提交成功", null);
	}

	/** The score of one answer: full marks when the chosen options are exactly the right ones. */
	private static int score(SchoolServer s, JsonObject q, String answer) {
		Set<String> right = new LinkedHashSet<>();
		for (JsonObject o : all(s.table("testOption"), "CQID", s(q, "ID"))) {
			if ("1".equals(s(o, "ISYES"))) {
				right.add(s(o, "ID"));
			}
		}
		boolean ok = !right.isEmpty() && right.equals(new LinkedHashSet<>(Arrays.asList(answer.split("\\|"))));
		return ok ? Integer.parseInt("0" + s(q, "Fraction").replaceAll("\\D", "")) : 0;
	}

	/** TestList: every student of the class with score (numder), minutes and whether answered. */
	static JsonObject testStates(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		JsonObject act = Route.find(s.table("activity"), "ID", p(p, "id"));
		if (act == null) {
			return ok(a);
		}
		List<JsonObject> answers = all(s.table("testAnswer"), "CAID", s(act, "ID"));
		for (JsonObject m : students(s, s(act, "CID"))) {
			int total = 0;
			String seconds = "";
			for (JsonObject an : answers) {
				if (s(an, "UID").equals(s(m, "UID"))) {
					JsonObject q = Route.find(s.table("testBank"), "ID", s(an, "CQID"));
					total += q == null ? 0 : score(s, q, s(an, "CQOID"));
					seconds = s(an, "seconds");
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("id", s(act, "ID"));
			r.addProperty("uid", s(m, "UID"));
			r.addProperty("name", s(m, "UName"));
			r.addProperty("code", s(m, "UCode"));
			r.addProperty("tij", seconds.isEmpty() ? "0" : "1");
			r.addProperty("numder", String.valueOf(total));
			if (!seconds.isEmpty()) {
				r.addProperty("minut", (Integer.parseInt("0" + seconds.replaceAll("\\D", "")) / 60) + "分钟");
			}
			a.add(r);
		}
		return ok(a);
	}

	/** An answer as the user reads it: chosen option ids ("401|402") as their letters ("AB"), a written one as it is. */
	private static String letters(SchoolServer s, JsonObject q, String answer) {
		StringBuilder sb = new StringBuilder();
		for (String id : answer.split("\\|")) {
			JsonObject o = Route.find(all(s.table("testOption"), "CQID", s(q, "ID")), "ID", id);
			if (o == null) {
				return answer;
			}
			sb.append(s(o, "COPtion"));
		}
		return sb.toString();
	}

	/** A question type's label for its code (0 单选, 1 多选, 2 填空, 3 主观), as the bank lists them. */
	static String typeLabel(String type) {
		return type.matches("[0-3]") ? new String[]{"单选", "多选", "填空", "主观"}[Integer.parseInt(type)] : type;
	}

	/** GetListJiexi: the test's questions with their options, type label (Multis; the code stays in Multiss) and the user's answer (coption). */
	static JsonObject testJiexi(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		JsonObject act = Route.find(s.table("activity"), "ID", p(p, "id"));
		if (act == null) {
			return ok(a);
		}
		List<JsonObject> answers = all(s.table("testAnswer"), "CAID", s(act, "ID"));
		for (JsonObject q : testQuestions(s, act)) {
			JsonObject r = q.deepCopy();
			r.addProperty("CQID", s(q, "ID"));
			r.addProperty("Multis", typeLabel(s(q, "Multiss")));
			r.addProperty("coption", "");
			for (JsonObject an : answers) {
				if (s(an, "UID").equals(p(p, "uid")) && s(an, "CQID").equals(s(q, "ID"))) {
					r.addProperty("coption", letters(s, q, s(an, "CQOID")));
				}
			}
			r.add("C_Optionchild", SchoolServer.array(all(s.table("testOption"), "CQID", s(q, "ID"))));
			a.add(r);
		}
		return ok(a);
	}

	// ---- hands-up ---------------------------------------------------------------------------

	private static JsonObject running(SchoolServer s, String cid) {
		for (JsonObject h : all(s.table("handsUp"), "CID", cid)) {
			if ("1".equals(s(h, "State"))) {
				return h;
			}
		}
		return null;
	}

	/** getJSHID: the running round's HID, or the not-found text. */
	static JsonObject handsUpHid(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject h = running(s, p(p, "CID"));
		return ok(new JsonPrimitive(h == null ? "未查询到相关值" : s(h, "HID")));
	}

	/** JushouStart: a new round, listed as a running class-performance activity. */
	static JsonObject handsUpStart(SchoolServer s, Map<String, JsonElement> p) {
		if (running(s, p(p, "CID")) != null) {
			return SchoolServer.envelope("500", "已有正在进行的举手", null);
		}
		JsonObject h = new JsonObject();
		h.addProperty("CID", p(p, "CID"));
		h.addProperty("Type", p(p, "Type"));
		h.addProperty("State", "1");
		h.addProperty("AddTime", now());
		add(s, "handsUp", "HID", h);
		JsonObject a = upsertActivity(s, "", 5);
		a.addProperty("CID", p(p, "CID"));
		a.addProperty("CATitile", "举手 " + s(h, "AddTime"));
		a.addProperty("CAState", 1);
		a.addProperty("C_Prefid", s(h, "HID"));
		return ok(new JsonPrimitive(s(h, "HID")));
	}

	/** jushouTj: one raised hand of a user in the running round. */
	static JsonObject handsUp(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject h = Route.find(s.table("handsUp"), "HID", p(p, "HID"));
		if (h == null || !"1".equals(s(h, "State"))) {
			return SchoolServer.envelope("500", "举手已结束", null);
		}
		JsonObject r = new JsonObject();
		r.addProperty("HID", p(p, "HID"));
		r.addProperty("CID", s(h, "CID"));
		r.addProperty("UID", p(p, "UID"));
		r.addProperty("AddTime", now());
		add(s, "handsUpRecord", "ID", r);
		return ok(new JsonPrimitive(s(r, "ID")));
	}

	private static JsonObject handsUpClose(SchoolServer s, String cid, boolean discard) {
		JsonObject h = running(s, cid);
		if (h == null) {
			return SchoolServer.envelope("500", "目前没有正在进行的举手活动", null);
		}
		h.addProperty("State", "0");
		JsonObject a = Route.find(s.table("activity"), "C_Prefid", s(h, "HID"));
		if (discard) {
			s.table("handsUp").remove(h);
			s.table("handsUpRecord").removeAll(all(s.table("handsUpRecord"), "HID", s(h, "HID")));
			s.table("activity").remove(a);
		} else if (a != null) {
			a.addProperty("CAState", 2);
		}
		return SchoolServer.envelope("200", discard ? "举手已取消" : "举手已结束", null);
	}

	/** JushouEndqd: ends the running round. */
	static JsonObject handsUpEnd(SchoolServer s, Map<String, JsonElement> p) {
		return handsUpClose(s, p(p, "CID"), false);
	}

	/** JushouGiveUp: drops the running round with its hands. */
	static JsonObject handsUpGiveUp(SchoolServer s, Map<String, JsonElement> p) {
		return handsUpClose(s, p(p, "CID"), true);
	}

	/** Hands per user, in the order of their first hand, over the records given. */
	private static List<JsonObject> counts(SchoolServer s, List<JsonObject> records) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject r : records) {
			JsonObject row = Route.find(rows, "UID", s(r, "UID"));
			if (row == null) {
				JsonObject u = user(s, s(r, "UID"));
				row = new JsonObject();
				row.addProperty("UID", s(r, "UID"));
				row.addProperty("UName", s(u, "UName"));
				row.addProperty("jscs", "0");
				rows.add(row);
			}
			row.addProperty("jscs", String.valueOf(Integer.parseInt(s(row, "jscs")) + 1));
		}
		return rows;
	}

	/** JushoulstFresh: who raised a hand in the round, with round (jsnum) and class (zsnum) counts. */
	static JsonObject handsUpList(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		List<JsonObject> all = counts(s, all(s.table("handsUpRecord"), "CID", p(p, "CID")));
		for (JsonObject c : counts(s, all(s.table("handsUpRecord"), "HID", p(p, "HID")))) {
			JsonObject r = new JsonObject();
			r.addProperty("UID", s(c, "UID"));
			r.addProperty("uname", s(c, "UName"));
			r.addProperty("userHead", s(user(s, s(c, "UID")), "UserHeads"));
			r.addProperty("Prefid", p(p, "HID"));
			r.addProperty("jsnum", s(c, "jscs"));
			r.addProperty("zsnum", s(Route.find(all, "UID", s(c, "UID")), "jscs"));
			a.add(r);
		}
		return ok(a);
	}

	/** GetClassCPartByPageFirst (with HID) and GetClassCPartByPage: hands per user. */
	static JsonObject handsUpCounts(SchoolServer s, Map<String, JsonElement> p) {
		String hid = p(p, "HID");
		List<JsonObject> records = hid.isEmpty() ? all(s.table("handsUpRecord"), "CID", p(p, "CID"))
				: all(s.table("handsUpRecord"), "HID", hid);
		return ok(page(counts(s, records), p));
	}

	// ---- group plans ------------------------------------------------------------------------

	/** AddStuFzS: a plan (new when FaID is empty) whose Fzxx is [{FzID,FzName,UIDs:[…]}]. */
	static JsonObject savePlan(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject fa = Route.find(s.table("groupScheme"), "FaID", p(p, "FaID"));
		if (fa == null) {
			fa = new JsonObject();
			fa.addProperty("AddTimes", now());
			add(s, "groupScheme", "FaID", fa);
		}
		fa.addProperty("CID", p(p, "CID"));
		fa.addProperty("FaName", p(p, "FaName"));
		JsonArray groups = p(p, "Fzxx").isEmpty() ? new JsonArray() : JsonParser.parseString(p(p, "Fzxx")).getAsJsonArray();
		long next = 1;
		for (JsonElement g : groups) {
			String id = s(g.getAsJsonObject(), "FzID");
			next = Math.max(next, id.matches("\\d+") ? Long.parseLong(id) + 1 : 1);
		}
		for (JsonElement g : groups) {
			if (s(g.getAsJsonObject(), "FzID").isEmpty()) {
				g.getAsJsonObject().addProperty("FzID", String.valueOf(next++));
			}
		}
		fa.add("Fzxx", groups);
		return SchoolServer.envelope("200", "保存成功", null);
	}

	private static List<JsonObject> planGroups(SchoolServer s, String faId) {
		List<JsonObject> result = new ArrayList<>();
		JsonObject fa = Route.find(s.table("groupScheme"), "FaID", faId);
		if (fa != null && fa.has("Fzxx")) {
			for (JsonElement g : fa.getAsJsonArray("Fzxx")) {
				result.add(g.getAsJsonObject());
			}
		}
		return result;
	}

	/** GetFzByFaID: the plan's groups with their members. */
	static JsonObject planInfo(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		JsonObject fa = Route.find(s.table("groupScheme"), "FaID", p(p, "FaID"));
		for (JsonObject g : planGroups(s, p(p, "FaID"))) {
			JsonObject r = new JsonObject();
			r.addProperty("FaID", p(p, "FaID"));
			r.addProperty("FaName", s(fa, "FaName"));
			r.addProperty("FzID", s(g, "FzID"));
			r.addProperty("FzName", s(g, "FzName"));
			JsonArray members = new JsonArray();
			for (JsonElement uid : g.getAsJsonArray("UIDs")) {
				JsonObject u = user(s, uid.getAsString());
				JsonObject m = new JsonObject();
				m.addProperty("UID", uid.getAsString());
				m.addProperty("UCode", s(u, "UCode"));
				m.addProperty("UName", s(u, "UName"));
				m.addProperty("UserHead", s(u, "UserHeads"));
				members.add(m);
			}
			r.add("FzData", members);
			a.add(r);
		}
		return ok(a);
	}

	private static Set<String> planUids(SchoolServer s, String faId) {
		Set<String> uids = new LinkedHashSet<>();
		for (JsonObject g : planGroups(s, faId)) {
			for (JsonElement uid : g.getAsJsonArray("UIDs")) {
				uids.add(uid.getAsString());
			}
		}
		return uids;
	}

	/** FzPeoLinkListByPages: the class's students not yet in a group of plan NoUID. */
	static JsonObject freeMembers(SchoolServer s, Map<String, JsonElement> p) {
		Set<String> taken = planUids(s, p(p, "NoUID"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : students(s, p(p, "CID"))) {
			if (!taken.contains(s(m, "UID"))) {
				rows.add(m);
			}
		}
		return ok(SchoolServer.array(rows));
	}

	// ---- group tasks ------------------------------------------------------------------------

	/** AddJob: the task is an activity of type 8 whose id is also the job id (data). */
	static JsonObject saveJob(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject a = upsertActivity(s, p(p, "C_AcitvityID"), 8);
		for (String col : new String[]{"UID", "CGID", "CID", "JTItle", "Answer_Context", "JobContext", "LastTime",
				"Job_DivideType", "Job_GradeType", "Ztype", "Zcount", "UserGroupIDs", "type"}) {
			a.addProperty(col, p(p, col));
		}
		a.addProperty("CATitile", p(p, "JTItle"));
		a.addProperty("AddUser", p(p, "UID"));
		a.addProperty("LastTimestring", p(p, "LastTime"));
		return ok(new JsonPrimitive(s(a, "ID")));
	}

	/** The teacher's files of a task (owners null), or those its members given uploaded. */
	private static JsonArray files(SchoolServer s, String jid, List<String> owners) {
		JsonArray a = new JsonArray();
		JsonObject act = Route.find(s.table("activity"), "ID", jid);
		for (JsonObject f : all(s.table("jobFile"), "JID", jid)) {
			if (owners == null ? s(f, "UID").equals(s(act, "AddUser")) : owners.contains(s(f, "UID"))) {
				a.add(f);
			}
		}
		return a;
	}

	/** QueryModel: the task with its teacher's files; CGName is its member plan's name when the plan divides it (mode 3). */
	static JsonObject job(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject act = Route.find(s.table("activity"), "ID", p(p, "C_AID"));
		if (act == null) {
			return SchoolServer.envelope("500", "任务不存在", null);
		}
		JsonObject r = act.deepCopy();
		r.addProperty("C_ActivityID", s(act, "ID"));
		JsonObject fa = Route.find(s.table("groupScheme"), "FaID", s(act, "UserGroupIDs"));
		r.addProperty("CGName", "3".equals(s(act, "Job_DivideType")) && fa != null ? s(fa, "FaName") : chapter(s, act));
		r.add("Filess", files(s, s(act, "ID"), null));
		JsonArray a = new JsonArray();
		a.add(r);
		return ok(a);
	}

	/**
	 * The task's groups as [GID, GName, UID…]: one per student (mode 1), the class split by group
	 * count or group size (mode 2), or the chosen plan's groups (mode 3).
	 */
	private static List<List<String>> groups(SchoolServer s, JsonObject act) {
		List<List<String>> result = new ArrayList<>();
		List<JsonObject> studs = students(s, s(act, "CID"));
		String mode = s(act, "Job_DivideType");
		if ("3".equals(mode)) {
			for (JsonObject g : planGroups(s, s(act, "UserGroupIDs"))) {
				List<String> grp = new ArrayList<>(Arrays.asList(s(g, "FzID"), s(g, "FzName")));
				for (JsonElement uid : g.getAsJsonArray("UIDs")) {
					grp.add(uid.getAsString());
				}
				result.add(grp);
			}
		} else if ("2".equals(mode)) {
			int count = Math.max(1, Integer.parseInt("0" + s(act, "Zcount")));
			int n = "1".equals(s(act, "Ztype")) ? count : (studs.size() + count - 1) / count;
			for (int i = 0; i < Math.max(1, n); i++) {
				result.add(new ArrayList<>(Arrays.asList(String.valueOf(i + 1), "第" + (i + 1) + "组")));
			}
			for (int i = 0; i < studs.size(); i++) {
				result.get(i % result.size()).add(s(studs.get(i), "UID"));
			}
		} else {
			for (JsonObject m : studs) {
				result.add(new ArrayList<>(Arrays.asList(s(m, "UID"), s(m, "UName"), s(m, "UID"))));
			}
		}
		return result;
	}

	private static JsonObject submission(SchoolServer s, String jid, String gid, String uid) {
		for (JsonObject w : all(s.table("jobSubmission"), "JID", jid)) {
			if (s(w, "GID").equals(gid) && (uid == null || s(w, "UID").equals(uid))) {
				return w;
			}
		}
		return null;
	}

	private static JsonObject jobData(SchoolServer s, JsonObject act) {
		JsonObject d = act.deepCopy();
		d.addProperty("C_ActivityID", s(act, "ID"));
		d.addProperty("JID", s(act, "ID"));
		d.addProperty("Context", s(act, "Answer_Context"));
		d.addProperty("CGName", chapter(s, act));
		for (String col : new String[]{"Job_DivideType", "Job_GradeType", "Ztype", "Zcount", "type"}) {
			d.addProperty(col, Integer.parseInt("0" + s(act, col).replaceAll("\\D", "")));
		}
		return d;
	}

	/** GetTeacherView: the task and each group's (or, in mode 1, each student's) work and score. */
	static JsonObject teacherView(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject act = Route.find(s.table("activity"), "ID", p(p, "CAID"));
		if (act == null) {
			return SchoolServer.envelope("500", "任务不存在", null);
		}
		JsonObject o = new JsonObject();
		boolean single = "1".equals(s(act, "Job_DivideType"));
		o.addProperty("Job_DivideType", single ? 1 : Integer.parseInt("0" + s(act, "Job_DivideType")));
		o.add("data", jobData(s, act));
		o.add("TeacherFiles", files(s, s(act, "ID"), null));
		JsonArray groups = new JsonArray();
		for (List<String> grp : groups(s, act)) {
			JsonObject w = submission(s, s(act, "ID"), grp.get(0), null);
			JsonObject g = new JsonObject();
			g.addProperty("GID", grp.get(0));
			g.addProperty("GName", grp.get(1));
			g.addProperty("Context", w == null ? "" : s(w, "Context"));
			g.addProperty("Adddate", w == null ? "" : s(w, "Adddate"));
			g.addProperty("Number", w == null ? 0 : Integer.parseInt("0" + s(w, "Number")));
			JsonArray users = new JsonArray();
			for (String uid : grp.subList(2, grp.size())) {
				JsonObject u = user(s, uid);
				JsonObject m = new JsonObject();
				m.addProperty("Ucode", s(u, "UCode"));
				m.addProperty("Uname", s(u, "UName"));
				m.addProperty("UserHead", s(u, "UserHeads"));
				users.add(m);
				if (single) {
					g.addProperty("Ucode", s(u, "UCode"));
					g.addProperty("Uname", s(u, "UName"));
					g.addProperty("UserHead", s(u, "UserHeads"));
				}
			}
			g.add(single ? "FileList" : "FilesUrl", files(s, s(act, "ID"), grp.subList(2, grp.size())));
			if (!single) {
				g.add("UserList", users);
			}
			groups.add(g);
		}
		o.add("UserGroupInfo", groups);
		return ok(o);
	}

	/** GetStudentView: the task, its files and every group with each member's answer. */
	static JsonObject studentView(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject act = Route.find(s.table("activity"), "ID", p(p, "CAID"));
		if (act == null) {
			return SchoolServer.envelope("500", "任务不存在", null);
		}
		JsonObject o = new JsonObject();
		JsonObject d = jobData(s, act);
		d.addProperty("UID", p(p, "UID"));
		o.add("data", d);
		o.addProperty("IsLastDate", false);
		o.addProperty("ISpf", false);
		o.add("TeacherFiles", files(s, s(act, "ID"), null));
		o.add("StuFiles", files(s, s(act, "ID"), Arrays.asList(p(p, "UID"))));
		JsonArray groups = new JsonArray();
		for (List<String> grp : groups(s, act)) {
			JsonObject g = new JsonObject();
			g.addProperty("GID", grp.get(0));
			g.addProperty("GName", grp.get(1));
			JsonArray users = new JsonArray();
			for (String uid : grp.subList(2, grp.size())) {
				JsonObject u = user(s, uid);
				JsonObject w = submission(s, s(act, "ID"), grp.get(0), uid);
				JsonObject m = new JsonObject();
				m.addProperty("UID", uid);
				m.addProperty("Ucode", s(u, "UCode"));
				m.addProperty("Uname", s(u, "UName"));
				m.addProperty("UserHead", s(u, "UserHeads"));
				m.addProperty("GID", grp.get(0));
				m.addProperty("GName", grp.get(1));
				m.addProperty("Context", w == null ? "" : s(w, "Context"));
				m.addProperty("Adddate", w == null ? "" : s(w, "Adddate"));
				users.add(m);
				if (uid.equals(p(p, "UID")) && submission(s, s(act, "ID"), grp.get(0), null) != null) {
					o.addProperty("ISpf", !s(submission(s, s(act, "ID"), grp.get(0), null), "Number").isEmpty());
				}
			}
			g.add("UserList", users);
			groups.add(g);
		}
		o.add("UserGroupInfo", groups);
		return ok(o);
	}

	/** WriteJobTest: the member's answer for their group (ZID), replacing an earlier one. */
	static JsonObject writeJob(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject w = submission(s, p(p, "JID"), p(p, "ZID"), p(p, "UID"));
		if (w == null) {
			w = new JsonObject();
			w.addProperty("JID", p(p, "JID"));
			w.addProperty("GID", p(p, "ZID"));
			w.addProperty("UID", p(p, "UID"));
			add(s, "jobSubmission", "ID", w);
		}
		w.addProperty("Context", p(p, "Context"));
		w.addProperty("Adddate", now());
		return SchoolServer.envelope("200", "提交成功", null);
	}

	/** TeacherPf: a score for a group (ZID) or, in mode 1, a student (UID holds the user code). */
	static JsonObject grade(SchoolServer s, Map<String, JsonElement> p) {
		String gid = p(p, "ZID");
		if (gid.isEmpty()) {
			gid = s(Route.find(s.table("user"), "UCode", p(p, "UID")), "UID");
		}
		List<JsonObject> ws = new ArrayList<>();
		for (JsonObject w : all(s.table("jobSubmission"), "JID", p(p, "CAID"))) {
			if (s(w, "GID").equals(gid)) {
				ws.add(w);
			}
		}
		if (ws.isEmpty()) {
			JsonObject w = new JsonObject();
			w.addProperty("JID", p(p, "CAID"));
			w.addProperty("GID", gid);
			w.addProperty("Context", "");
			ws.add(add(s, "jobSubmission", "ID", w));
		}
		for (JsonObject w : ws) {
			w.addProperty("Number", p(p, "number"));
		}
		return SchoolServer.envelope("200", "评分成功", null);
	}

	/** Activity/Upload: a file of a task (JID) kept under a URL the app loads directly. */
	static JsonObject jobUpload(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject f = new JsonObject();
		f.addProperty("JID", p(p, "JID"));
		f.addProperty("UID", p(p, "UID"));
		f.addProperty("FileName", p(p, "FileName"));
		f.addProperty("FileUrl", "http://edu.example/" + p(p, "file"));
		add(s, "jobFile", "ID", f);
		return SchoolServer.envelope("200", "上传成功", null);
	}

	/** C_Job_Comment: a comment with the commenter joined in; a picture is kept as a file. */
	static JsonObject comment(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject u = user(s, p(p, "UID"));
		JsonObject c = new JsonObject();
		for (String col : new String[]{"UID", "Context", "CommentType", "C_ActivityID", "GID", "BUID"}) {
			c.addProperty(col, p(p, col));
		}
		c.addProperty("ImageUrl", p(p, "ImageUrl").isEmpty() ? ""
				: "http://edu.example/" + s.store(Base64.getMimeDecoder().decode(p(p, "ImageUrl")), ".jpg"));
		c.addProperty("Ucode", s(u, "UCode"));
		c.addProperty("Uname", s(u, "UName"));
		c.addProperty("UserHead", s(u, "UserHeads"));
		c.addProperty("AddDates", now());
		add(s, "jobComment", "ID", c);
		return SchoolServer.envelope("200", "评论成功", null);
	}
}
