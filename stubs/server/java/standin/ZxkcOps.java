/*
 * Part of the stand-in for the school's web API server: the online-course answers (api/OnlineCurr)
 * that join several tables or build a tree, which no generic operation of Route gives.
 * Tables: olCourse, olSubscription, olMenu, olProgress, olTopic, olReply, olExam, olExamBank,
 * olExamResult, olExamStart (when a user was served a paper), with class and user from the other
 * areas.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ZxkcOps {
	private static String p(Map<String, JsonElement> p, String name) {
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return Route.text(e.getValue());
			}
		}
		return "";
	}

	private static String t(JsonObject row, String col) {
		return Route.text(row.get(col));
	}

	private static List<JsonObject> rows(SchoolServer s, String table, String col, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : s.table(table)) {
			if (t(r, col).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	private static JsonObject first(SchoolServer s, String table, String col, String value) {
		List<JsonObject> r = rows(s, table, col, value);
		return r.isEmpty() ? null : r.get(0);
	}

	private static JsonObject subscription(SchoolServer s, String onlineId, String uid) {
		for (JsonObject r : rows(s, "olSubscription", "OnlineID", onlineId)) {
			if (t(r, "UID").equals(uid)) {
				return r;
			}
		}
		return null;
	}

	/** Study progress in percent: chapters with a study record of the user over all chapters. */
	private static double progress(SchoolServer s, JsonObject course, String uid) {
		Set<String> chapters = new HashSet<>();
		for (JsonObject m : rows(s, "olMenu", "KCID", t(course, "KCID"))) {
			if (t(m, "pid").isEmpty()) {
				chapters.add(t(m, "id"));
			}
		}
		Set<String> done = new HashSet<>();
		for (JsonObject r : rows(s, "olProgress", "OnlineID", t(course, "ID"))) {
			if (t(r, "UID").equals(uid) && chapters.contains(t(r, "ZJID"))) {
				done.add(t(r, "ZJID"));
			}
		}
		return chapters.isEmpty() ? 0 : done.size() * 100.0 / chapters.size();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** GetClassOnlineModel: the online course of the class's course (class C_CulrID = course KCID). */
	static JsonObject classModel(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject cls = first(s, "class", "CID", p(p, "CID"));
		JsonObject course = cls == null ? null : first(s, "olCourse", "KCID", t(cls, "C_CulrID"));
		if (course == null) {
			return SchoolServer.envelope("500", "该课程暂无在线课程", null);
		}
		JsonObject o = course.deepCopy();
		o.addProperty("CID", p(p, "CID"));
		o.addProperty("Jd", progress(s, course, p(p, "UID")));
		return SchoolServer.envelope("200", "成功", o);
	}

	/** GetOnlineModel: the course with the user's enrolment, its class binding and progress. */
	static JsonObject model(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject course = first(s, "olCourse", "ID", p(p, "OnlineID"));
		if (course == null) {
			return SchoolServer.envelope("500", "课程不存在", null);
		}
		JsonObject sub = subscription(s, p(p, "OnlineID"), p(p, "UID"));
		JsonObject o = course.deepCopy();
		o.addProperty("ThisUserIsdy", sub != null);
		o.addProperty("CID", sub == null ? "" : t(sub, "CID"));
		o.addProperty("JD", progress(s, course, p(p, "UID")));
		return SchoolServer.envelope("200", "成功", o);
	}

	/** StartDy: enrols the user once. */
	static JsonObject startStudy(SchoolServer s, Map<String, JsonElement> p) {
		if (subscription(s, p(p, "OnlineID"), p(p, "UID")) != null) {
			return SchoolServer.envelope("500", "已报名该课程", null);
		}
		JsonObject r = new JsonObject();
		r.addProperty("ID", java.util.UUID.randomUUID().toString());
		r.addProperty("OnlineID", p(p, "OnlineID"));
		r.addProperty("UID", p(p, "UID"));
		r.addProperty("CID", "");
		r.addProperty("AddTime", now());
		s.table("olSubscription").add(r);
		return SchoolServer.envelope("200", "报名成功", null);
	}

	/** RemoveStuDy: ends the user's own enrolment and clears the user's study records. */
	static JsonObject removeStudy(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject sub = subscription(s, p(p, "OnlineID"), p(p, "UID"));
		if (sub == null || !t(sub, "CID").isEmpty()) {
			return SchoolServer.envelope("500", "不能取消该课程", null);
		}
		s.table("olSubscription").remove(sub);
		List<JsonObject> logs = s.table("olProgress");
		for (JsonObject r : new ArrayList<>(logs)) {
			if (t(r, "OnlineID").equals(p(p, "OnlineID")) && t(r, "UID").equals(p(p, "UID"))) {
				logs.remove(r);
			}
		}
		return SchoolServer.envelope("200", "删除成功", null);
	}

	/** QueryKC_Menu: chapters (empty pid) with their sections as children. */
	static JsonObject menu(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray tree = new JsonArray();
		List<JsonObject> all = rows(s, "olMenu", "KCID", p(p, "KCID"));
		for (JsonObject c : all) {
			if (!t(c, "pid").isEmpty()) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", t(c, "id"));
			o.addProperty("name", t(c, "name"));
			JsonArray children = new JsonArray();
			for (JsonObject m : all) {
				if (t(m, "pid").equals(t(c, "id"))) {
					children.add(m);
				}
			}
			o.add("children", children);
			tree.add(o);
		}
		return SchoolServer.envelope("200", "成功", tree);
	}

	private static JsonObject topicOut(SchoolServer s, JsonObject topic) {
		JsonObject o = topic.deepCopy();
		JsonObject user = first(s, "user", "UID", t(topic, "FlaseUID"));
		o.addProperty("UName", user == null ? "" : t(user, "UName"));
		o.addProperty("UserHead", user == null ? "" : t(user, "UserHeads"));
		o.addProperty("replyCount", String.valueOf(rows(s, "olReply", "DiscussID", t(topic, "ID")).size()));
		return o;
	}

	/** QueryDiscussListByOnlineID: the course's topics, newest first, page/size, with author and reply count. */
	static JsonObject topics(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> all = rows(s, "olTopic", "CurrID", p(p, "OnlineID"));
		JsonArray a = new JsonArray();
		int size = Integer.parseInt(p(p, "size"));
		int from = (Integer.parseInt(p(p, "page")) - 1) * size;
		for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - size; i--) {
			a.add(topicOut(s, all.get(i)));
		}
		return SchoolServer.envelope("200", "成功", a);
	}

	/** FlashDiscuss: a new topic of the course. */
	static JsonObject addTopic(SchoolServer s, Map<String, JsonElement> p) {
		if (p(p, "Title").trim().isEmpty()) {
			return SchoolServer.envelope("500", "标题不能为空", null);
		}
		JsonObject r = new JsonObject();
		r.addProperty("ID", java.util.UUID.randomUUID().toString());
		for (String k : new String[]{"CurrID", "FlaseUID", "Title", "Content"}) {
			r.addProperty(k, p(p, k));
		}
		r.addProperty("AddDateString", now());
		s.table("olTopic").add(r);
		return SchoolServer.envelope("200", "发布成功", null);
	}

	/** Remove_fourn: only the author deletes a topic, with its replies. */
	static JsonObject removeTopic(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject topic = first(s, "olTopic", "ID", p(p, "fourniD"));
		if (topic == null || !t(topic, "FlaseUID").equals(p(p, "UID"))) {
			return SchoolServer.envelope("500", "只能删除自己的讨论", null);
		}
		s.table("olTopic").remove(topic);
		s.table("olReply").removeAll(rows(s, "olReply", "DiscussID", t(topic, "ID")));
		return SchoolServer.envelope("200", "删除成功", null);
	}

	private static JsonObject replyOut(SchoolServer s, JsonObject r, boolean nested) {
		JsonObject o = r.deepCopy();
		JsonObject user = first(s, "user", "UID", t(r, "UID"));
		o.addProperty("UName", user == null ? "" : t(user, "UName"));
		o.addProperty("UserHead", user == null ? "" : t(user, "UserHeads"));
		JsonObject to = first(s, "user", "UID", t(r, "CPID"));
		o.addProperty("HFName", to == null ? "" : t(to, "UName"));
		if (nested) {
			o.addProperty("PLID", t(r, "ID"));
		}
		return o;
	}

	/** KCforum_Exed: one topic and its comments, each with its replies (reply rows whose PLID is the comment). */
	static JsonObject topic(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject topic = first(s, "olTopic", "ID", p(p, "DISID"));
		if (topic == null) {
			return SchoolServer.envelope("500", "该讨论已删除", null);
		}
		List<JsonObject> replies = rows(s, "olReply", "DiscussID", t(topic, "ID"));
		JsonArray list = new JsonArray();
		for (JsonObject c : replies) {
			if (!t(c, "PLID").isEmpty()) {
				continue;
			}
			JsonObject o = replyOut(s, c, false);
			JsonArray sub = new JsonArray();
			for (JsonObject r : replies) {
				if (t(r, "PLID").equals(t(c, "ID"))) {
					sub.add(replyOut(s, r, true));
				}
			}
			o.add("ReplyList", sub);
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("DISModel", topicOut(s, topic));
		o.add("replyList", list);
		return SchoolServer.envelope("200", "成功", o);
	}

	/** QueryExam_UserAllList: the hand-ins of one exam, optionally filtered by a name part. */
	static JsonObject students(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows(s, "olExamResult", "Online_ExamID", p(p, "ExamID"))) {
			if (t(r, "UName").contains(p(p, "Seacher"))) {
				JsonObject o = r.deepCopy();
				o.remove("Answers");
				a.add(o);
			}
		}
		return SchoolServer.envelope("200", "成功", a);
	}

	private static String answerOf(JsonObject result, String bankId) {
		if (result == null || !result.has("Answers")) {
			return "";
		}
		for (JsonElement e : result.getAsJsonArray("Answers")) {
			JsonObject a = e.getAsJsonObject();
			if (t(a, "BankID").equals(bankId)) {
				return t(a, "Option");
			}
		}
		return "";
	}

	private static String correct(JsonObject bank) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : bank.getAsJsonArray("C_Optionchild")) {
			if ("1".equals(t(e.getAsJsonObject(), "ISYES"))) {
				sb.append(sb.length() == 0 ? "" : ",").append(t(e.getAsJsonObject(), "COPtion"));
			}
		}
		return sb.toString();
	}

	private static JsonObject result(SchoolServer s, String examId, String uid) {
		for (JsonObject r : rows(s, "olExamResult", "Online_ExamID", examId)) {
			if (t(r, "UID").equals(uid)) {
				return r;
			}
		}
		return null;
	}

	/** StudentExamJiexi: one student's marked paper. */
	static JsonObject paper(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject res = result(s, p(p, "ExamID"), p(p, "UID"));
		if (res == null) {
			return SchoolServer.envelope("500", "该学生未交卷", null);
		}
		JsonArray list = new JsonArray();
		int sort = 1;
		for (JsonObject b : rows(s, "olExamBank", "ExamID", p(p, "ExamID"))) {
			JsonObject o = new JsonObject();
			String mine = answerOf(res, t(b, "ID"));
			o.addProperty("BankID", t(b, "ID"));
			o.addProperty("Title", t(b, "CTDetails"));
			o.addProperty("CTdetails", t(b, "CTDetails"));
			o.addProperty("zhisd", t(b, "CTKowe"));
			o.addProperty("Jiexi", t(b, "Analysis"));
			o.addProperty("Multis", t(b, "Multis"));
			o.addProperty("MultisString", "1".equals(t(b, "Multis")) ? "多选题" : "单选题");
			o.addProperty("CTHard", t(b, "CTHard"));
			o.addProperty("CTHardString", "0".equals(t(b, "CTHard")) ? "简单" : "1".equals(t(b, "CTHard")) ? "中等" : "困难");
			o.addProperty("Source", b.get("Fraction").getAsInt());
			o.addProperty("Sort", sort++);
			o.addProperty("UID", p(p, "UID"));
			o.addProperty("UOption", mine);
			o.addProperty("YesOption", correct(b));
			o.addProperty("Dscource", mine.equals(correct(b)) ? b.get("Fraction").getAsInt() : 0);
			o.add("BankOptions", b.get("C_Optionchild"));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("Uname", t(res, "UName"));
		o.add("List", list);
		return SchoolServer.envelope("200", "成功", o);
	}

	/** StudentExam: the paper of an open exam without the answers; "400" once the user has handed in. */
	static JsonObject exam(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject exam = first(s, "olExam", "ID", p(p, "ExamID"));
		if (exam == null || !"1".equals(t(exam, "State"))) {
			return SchoolServer.envelope("500", "考试未开放", null);
		}
		if (result(s, p(p, "ExamID"), p(p, "UID")) != null) {
			return SchoolServer.envelope("400", "您已参加过本次考试", null);
		}
		// the first serving of the paper starts the user's time (Exam_submit answers the minutes)
		if (first(s, "olExamStart", "Key", p(p, "ExamID") + "|" + p(p, "UID")) == null) {
			JsonObject start = new JsonObject();
			start.addProperty("Key", p(p, "ExamID") + "|" + p(p, "UID"));
			start.addProperty("Start", System.currentTimeMillis());
			s.table("olExamStart").add(start);
		}
		JsonArray data = new JsonArray();
		for (JsonObject b : rows(s, "olExamBank", "ExamID", p(p, "ExamID"))) {
			JsonObject o = b.deepCopy();
			o.addProperty("UserBankID", t(b, "ID"));
			JsonArray opts = new JsonArray();
			for (JsonElement e : b.getAsJsonArray("C_Optionchild")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.remove("ISYES");
				opts.add(c);
			}
			o.add("C_Optionchild", opts);
			data.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("data", data);
		o.add("ExamModel", exam);
		return SchoolServer.envelope("200", "成功", o);
	}

	/** Exam_submit: marks the hand-in (BankList [{Option,BankID,…}]) and stores it once. */
	static JsonObject submit(SchoolServer s, Map<String, JsonElement> p) {
		String examId = p(p, "ExamID"), uid = p(p, "UID");
		if (result(s, examId, uid) != null) {
			return SchoolServer.envelope("500", "您已交卷", null);
		}
		JsonElement list = null;
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			if (e.getKey().equalsIgnoreCase("BankList")) {
				list = e.getValue().isJsonArray() ? e.getValue() : JsonParser.parseString(e.getValue().getAsString());
			}
		}
		JsonArray answers = list == null ? new JsonArray() : list.getAsJsonArray();
		JsonObject res = new JsonObject();
		res.add("Answers", answers);
		int score = 0;
		for (JsonObject b : rows(s, "olExamBank", "ExamID", examId)) {
			if (!correct(b).isEmpty() && correct(b).equals(answerOf(res, t(b, "ID")))) {
				score += b.get("Fraction").getAsInt();
			}
		}
		JsonObject user = first(s, "user", "UID", uid);
		res.addProperty("ID", java.util.UUID.randomUUID().toString());
		res.addProperty("Online_ExamID", examId);
		res.addProperty("UID", uid);
		res.addProperty("UName", user == null ? "" : t(user, "UName"));
		res.addProperty("Ucode", user == null ? "" : t(user, "UCode"));
		res.addProperty("DScource", score);
		res.addProperty("IsOk", 1);
		// minutes since the paper was served, a begun minute counted
		JsonObject start = first(s, "olExamStart", "Key", examId + "|" + uid);
		res.addProperty("ProcMinute", start == null ? 0 : (System.currentTimeMillis() - start.get("Start").getAsLong() + 59999) / 60000);
		res.addProperty("AddTime", now());
		res.addProperty("AddTimeString", now());
		s.table("olExamResult").add(res);
		return SchoolServer.envelope("200", "交卷成功,得分" + score, null);
	}

	/** QueryNextExerciseBank: question number Page of the chapter's practice; past the last one no question. */
	static JsonObject nextExercise(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> bank = new ArrayList<>();
		for (JsonObject r : rows(s, "olExercise", "ZJID", p(p, "ZJID"))) {
			if (t(r, "KCID").equals(p(p, "KCID"))) {
				bank.add(r);
			}
		}
		int page = Integer.parseInt(p(p, "Page"));
		if (page < 1 || page > bank.size()) {
			return SchoolServer.envelope("200", "没有更多练习题", null);
		}
		JsonObject o = bank.get(page - 1).deepCopy();
		o.addProperty("Sort", page);
		return SchoolServer.envelope("200", "成功", o);
	}

	/** ReoBankIsYes: answers the right options; a wrong answer goes into the user's wrong-answer book. */
	static JsonObject checkExercise(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject q = first(s, "olExercise", "ID", p(p, "Bankid"));
		if (q == null) {
			return SchoolServer.envelope("500", "练习题不存在", null);
		}
		String yes = correct(q);
		if (!yes.equals(p(p, "UserOptions"))) {
			JsonObject w = new JsonObject();
			w.addProperty("onlineID", p(p, "onlineID"));
			w.addProperty("ZJID", t(q, "ZJID"));
			w.addProperty("UID", p(p, "UID"));
			w.addProperty("CTDetails", t(q, "CTDetails"));
			w.addProperty("Multis", t(q, "Multis"));
			w.addProperty("CTHard", t(q, "CTHard"));
			w.addProperty("coption", p(p, "UserOptions"));
			w.addProperty("CIDs", yes);
			w.addProperty("CQIDs", now());
			s.table("olWrong").add(w);
		}
		JsonObject o = new JsonObject();
		o.addProperty("yes", yes);
		return SchoolServer.envelope("200", "成功", o);
	}
}
