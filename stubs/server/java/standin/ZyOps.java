/*
 * Part of the stand-in for the school's web API server: the homework answers that no generic
 * operation gives (op "call" in routes.tsv): a class assistant's flag, homework lists
 * with their per-user counts, attachments, submissions with member names, and homework questions
 * with answers and analysis. Tables: homework, hwFile, hwTest, hwAnswer, submission, and the class
 * area's class, member, testBank, testOption.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ZyOps {
	private ZyOps() {
	}

	private static String p(Map<String, JsonElement> p, String name) {
		return Route.text(p.get(name));
	}

	private static String col(JsonObject row, String name) {
		return row.has(name) ? Route.text(row.get(name)) : "";
	}

	private static List<JsonObject> rows(SchoolServer s, String table, String... colValue) {
		List<JsonObject> result = new ArrayList<>();
		synchronized (s) {
			for (JsonObject row : s.table(table)) {
				boolean keep = true;
				for (int i = 0; i < colValue.length; i += 2) {
					keep &= col(row, colValue[i]).equals(colValue[i + 1]);
				}
				if (keep) {
					result.add(row);
				}
			}
		}
		return result;
	}

	private static JsonObject ok(List<JsonObject> rows, Map<String, JsonElement> p) {
		int size = p.containsKey("pageSize") ? Integer.parseInt(p(p, "pageSize")) : rows.size();
		int from = p.containsKey("currPage") ? (Integer.parseInt(p(p, "currPage")) - 1) * size : 0;
		JsonArray a = new JsonArray();
		for (int i = Math.max(0, from); i < Math.min(rows.size(), from + size); i++) {
			a.add(rows.get(i));
		}
		return SchoolServer.envelope("200", "成功", a);
	}

	private static boolean assistant(SchoolServer s, String cid, String uid) {
		return !rows(s, "member", "CID", cid, "UID", uid, "IsZujiao", "1").isEmpty();
	}

	/** ZY/ClassZyIsZj: "1" when the user assists the class. */
	static JsonObject isZj(SchoolServer s, Map<String, JsonElement> p) {
		String zj = assistant(s, p(p, "CID"), p(p, "UID")) ? "1" : "0";
		return SchoolServer.envelope("200", "成功", new com.google.gson.JsonPrimitive(zj));
	}

	/**
	 * ZY/GetI_ReplyByPage and …Byxs: the class's homework, newest first, as the user sees it.
	 * Teachers (UClass 1, 2) see every row; others see published ones, assistants all.
	 */
	static JsonObject workList(SchoolServer s, Map<String, JsonElement> p) {
		String uid = p(p, "UID"), cid = p(p, "CID"), uclass = p(p, "UClass");
		boolean all = uclass.equals("1") || uclass.equals("2") || assistant(s, cid, uid);
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject w : rows(s, "homework", "CID", cid)) {
			if (!all && !col(w, "OFFNO").equals("1")) {
				continue;
			}
			String zid = col(w, "ID");
			JsonObject row = w.deepCopy();
			List<JsonObject> sub = rows(s, "submission", "ZID", zid, "UID", uid);
			row.addProperty("State", sub.isEmpty() ? "0" : "1");
			row.addProperty("Fen", sub.isEmpty() ? "" : col(sub.get(0), "Fen"));
			int fj = rows(s, "hwFile", "ZID", zid, "UID", col(w, "UID")).size();
			int xsFj = col(w, "UID").equals(uid) ? 0 : rows(s, "hwFile", "ZID", zid, "UID", uid).size();
			row.addProperty("Fjcount", fj);
			row.addProperty("XsFjcount", xsFj);
			row.addProperty("Fj", fj > 0 ? "有" : "null");
			row.addProperty("XsFj", xsFj > 0 ? "有" : "null");
			row.addProperty("TestCount", rows(s, "hwTest", "ZID", zid).size());
			row.addProperty("DACount", rows(s, "hwAnswer", "ZID", zid, "UID", uid).size());
			result.add(0, row);
		}
		return ok(result, p);
	}

	/** ZY/GetZyFjList: the homework's own attachments (its author's) and the user's. */
	static JsonObject files(SchoolServer s, Map<String, JsonElement> p) {
		String zid = p(p, "ZID"), uid = p(p, "UID");
		List<JsonObject> work = rows(s, "homework", "ID", zid);
		String author = work.isEmpty() ? "" : col(work.get(0), "UID");
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject f : rows(s, "hwFile", "ZID", zid)) {
			if (col(f, "UID").equals(uid) || col(f, "UID").equals(author)) {
				result.add(f);
			}
		}
		return ok(result, p);
	}

	/**
	 * ZY/PeoLinkListByPages: Type "ls" lists every student of the homework's class, "xs" only the
	 * given user; each with the submission (ID, State, Fen, Ping) or State 0.
	 */
	static JsonObject submissions(SchoolServer s, Map<String, JsonElement> p) {
		String zid = p(p, "ZID");
		List<JsonObject> work = rows(s, "homework", "ID", zid);
		if (work.isEmpty()) {
			return SchoolServer.envelope("500", "作业不存在", null);
		}
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject m : rows(s, "member", "CID", col(work.get(0), "CID"), "UClass", "3")) {
			if (p(p, "Type").equals("xs") && !col(m, "UID").equals(p(p, "UID"))) {
				continue;
			}
			List<JsonObject> sub = rows(s, "submission", "ZID", zid, "UID", col(m, "UID"));
			JsonObject row = sub.isEmpty() ? new JsonObject() : sub.get(0).deepCopy();
			row.addProperty("ID", sub.isEmpty() ? "" : col(sub.get(0), "SID"));
			row.addProperty("ZID", zid);
			row.addProperty("CID", col(work.get(0), "CID"));
			row.addProperty("UID", col(m, "UID"));
			row.addProperty("UName", col(m, "UName"));
			row.addProperty("UCode", col(m, "UCode"));
			row.addProperty("State", sub.isEmpty() ? 0 : 1);
			row.addProperty("TestCount", String.valueOf(rows(s, "hwTest", "ZID", zid).size()));
			row.addProperty("Fj", rows(s, "hwFile", "ZID", zid, "UID", col(m, "UID")).isEmpty() ? "null" : "有");
			result.add(row);
		}
		return ok(result, p);
	}

	/** ZY/AddZyTest: List is the comma-separated question ids; it replaces the homework's set. */
	static JsonObject setTests(SchoolServer s, Map<String, JsonElement> p) {
		String zid = p(p, "ZID");
		synchronized (s) {
			s.table("hwTest").removeAll(rows(s, "hwTest", "ZID", zid));
			int order = 1;
			for (String ctid : p(p, "List").split(",")) {
				if (!ctid.isEmpty()) {
					JsonObject t = new JsonObject();
					t.addProperty("ZID", zid);
					t.addProperty("CTID", ctid);
					t.addProperty("ZTOrderID", order++);
					s.table("hwTest").add(t);
				}
			}
		}
		return SchoolServer.envelope("200", "添加成功", null);
	}

	private static String type(JsonObject q) {
		return q.has("Multis") ? col(q, "Multis") : col(q, "Multiss");
	}

	/** Zy/VoteTestQuestionzy: one row per option of each question of the homework (id). */
	static JsonObject questions(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> work = rows(s, "homework", "ID", p(p, "id"));
		String minutes = work.isEmpty() ? "" : col(work.get(0), "AswerTime");
		JsonArray a = new JsonArray();
		for (JsonObject t : rows(s, "hwTest", "ZID", p(p, "id"))) {
			for (JsonObject q : rows(s, "testBank", "ID", col(t, "CTID"))) {
				List<JsonObject> options = rows(s, "testOption", "CQID", col(q, "ID"));
				if (options.isEmpty()) {
					options.add(new JsonObject());
				}
				for (JsonObject o : options) {
					JsonObject row = new JsonObject();
					row.addProperty("bid", col(q, "ID"));
					row.addProperty("ctid", col(q, "ID"));
					row.addProperty("CTDetails", col(q, "CTDetails"));
					row.addProperty("Fraction", col(q, "Fraction"));
					row.addProperty("CTHard", col(q, "CTHard"));
					row.addProperty("CTKowe", col(q, "CTKowe"));
					row.addProperty("Multis", type(q));
					row.addProperty("Analysis", col(q, "Analysis"));
					row.addProperty("AswerTime", minutes);
					row.addProperty("did", col(o, "ID"));
					row.addProperty("cqoption", col(o, "COPtion"));
					row.addProperty("cqdetails", col(o, "COContent"));
					a.add(row);
				}
			}
		}
		return SchoolServer.envelope("200", "成功", a);
	}

	/**
	 * Zy/VoteTextAnswer: cqid, CQOID and cradio are parallel comma lists (question, chosen option
	 * ids joined by "|" or the written answer, type); choices are kept as their option letters.
	 */
	static JsonObject answer(SchoolServer s, Map<String, JsonElement> p) {
		String zid = p(p, "ID"), uid = p(p, "UID");
		String[] q = p(p, "cqid").split(",", -1), o = p(p, "CQOID").split(",", -1);
		synchronized (s) {
			s.table("hwAnswer").removeAll(rows(s, "hwAnswer", "ZID", zid, "UID", uid));
			for (int i = 0; i < q.length; i++) {
				String given = i < o.length ? o[i] : "";
				StringBuilder text = new StringBuilder();
				for (String did : given.split("\\|")) {
					List<JsonObject> opt = did.isEmpty() ? new ArrayList<JsonObject>() : rows(s, "testOption", "ID", did, "CQID", q[i]);
					text.append(opt.isEmpty() ? did : col(opt.get(0), "COPtion"));
				}
				JsonObject row = new JsonObject();
				row.addProperty("ZID", zid);
				row.addProperty("UID", uid);
				row.addProperty("CTID", q[i]);
				row.addProperty("coption", text.toString());
				s.table("hwAnswer").add(row);
			}
		}
		return SchoolServer.envelope("200", "提交成功", null);
	}

	/** Zy/GetListJiexiZy: each question of the homework (id) with the user's answer, options and type label (Multis; the code stays in Multiss). */
	static JsonObject analysis(SchoolServer s, Map<String, JsonElement> p) {
		JsonArray a = new JsonArray();
		for (JsonObject t : rows(s, "hwTest", "ZID", p(p, "id"))) {
			for (JsonObject q : rows(s, "testBank", "ID", col(t, "CTID"))) {
				JsonObject row = q.deepCopy();
				row.addProperty("CQID", col(q, "ID"));
				row.addProperty("Multis", EventOps.typeLabel(type(q)));
				row.addProperty("Multiss", type(q));
				List<JsonObject> given = rows(s, "hwAnswer", "ZID", p(p, "id"), "UID", p(p, "uid"), "CTID", col(q, "ID"));
				row.addProperty("coption", given.isEmpty() ? "null" : col(given.get(0), "coption"));
				JsonArray options = new JsonArray();
				for (JsonObject o : rows(s, "testOption", "CQID", col(q, "ID"))) {
					options.add(o);
				}
				row.add("C_Optionchild", options);
				a.add(row);
			}
		}
		return SchoolServer.envelope("200", "成功", a);
	}
}
