/*
 * Part of the stand-in for the school's web API server (not available): the lesson-prep answers
 * that no generic Route operation gives. Prep courses live in "bkLesson" (BID), prep
 * classes in "bkClass" (ID; CID = course, BID = the chosen real classes, comma-joined), records in
 * "bkPlan" (ID; LesID = prep class), their plan items in "bkItem" and files in "bkFile" (SID =
 * record id); real classes are read from the classes area's "class" table.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class BkOps {
	private BkOps() {
	}

	private static String p(Map<String, JsonElement> p, String name) {
		return Route.text(p.get(name));
	}

	private static String col(JsonObject row, String name) {
		return row.has(name) ? Route.text(row.get(name)) : "";
	}

	private static JsonObject find(SchoolServer s, String table, String col, String value) {
		for (JsonObject r : s.table(table)) {
			if (col(r, col).equals(value)) {
				return r;
			}
		}
		return null;
	}

	private static String newId(List<JsonObject> rows, String col) {
		long max = 0;
		for (JsonObject r : rows) {
			max = Math.max(max, Long.parseLong(col(r, col)));
		}
		return String.valueOf(max + 1);
	}

	/** AddBek_Lesson: Lname is "classId|className"; the course is named after that class's course. */
	static JsonObject addLesson(SchoolServer s, Map<String, JsonElement> p) {
		String[] name = p(p, "Lname").split("\\|", 2);
		JsonObject cls = find(s, "class", "CID", name[0]);
		List<JsonObject> rows = s.table("bkLesson");
		JsonObject row = new JsonObject();
		row.addProperty("BID", newId(rows, "BID"));
		row.addProperty("UID", p(p, "UID"));
		row.addProperty("CID", name[0]);
		row.addProperty("Lname", cls != null ? col(cls, "C_Culr") : name[name.length - 1]);
		rows.add(row);
		return SchoolServer.envelope("200", "添加成功", null);
	}

	/** GetClass: the course owner's classes, C_State 1 for those the prep class ID holds. */
	static JsonObject classes(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject lesson = find(s, "bkLesson", "BID", p(p, "CID"));
		JsonObject bj = find(s, "bkClass", "ID", p(p, "ID"));
		List<String> chosen = Arrays.asList(bj == null ? new String[0] : col(bj, "BID").split(","));
		JsonArray a = new JsonArray();
		for (JsonObject c : s.table("class")) {
			if (lesson != null && col(c, "C_UID").equals(col(lesson, "UID"))) {
				JsonObject o = new JsonObject();
				o.addProperty("BID", col(c, "CID"));
				o.addProperty("C_Name", col(c, "C_Name"));
				o.addProperty("C_State", chosen.contains(col(c, "CID")) ? 1 : 0);
				a.add(o);
			}
		}
		return SchoolServer.envelope("200", "成功", a);
	}

	/** ADDConentdiff: adds (empty ID) or updates a record and replaces its plan items; message = record ID. */
	static JsonObject saveRecord(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		List<JsonObject> rows = s.table("bkPlan");
		JsonObject row = find(s, "bkPlan", "ID", p(p, "ID"));
		if (row == null) {
			row = new JsonObject();
			row.addProperty("ID", newId(rows, "ID"));
			row.addProperty("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			rows.add(row);
		}
		for (String name : new String[] {"LesID", "Title", "section", "TearchType", "target", "Focus", "Diff"}) {
			row.addProperty(name, p(p, name));
		}
		String id = col(row, "ID");
		List<JsonObject> items = s.table("bkItem");
		for (Iterator<JsonObject> it = items.iterator(); it.hasNext(); ) {
			if (col(it.next(), "SID").equals(id)) {
				it.remove();
			}
		}
		String play = p(p, "Play");
		for (JsonElement e : play.isEmpty() ? new JsonArray() : JsonParser.parseString(play).getAsJsonArray()) {
			JsonObject item = e.getAsJsonObject();
			item.addProperty("ID", newId(items, "ID"));
			item.addProperty("SID", id);
			items.add(item);
		}
		return SchoolServer.envelope("200", id, null);
	}

	/** GetPlaySinger: the record with its plan items (by sortid) and files (null when none). */
	static JsonObject record(SchoolServer s, Map<String, JsonElement> p) {
		JsonObject row = find(s, "bkPlan", "ID", p(p, "ID"));
		if (row == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		JsonObject o = row.deepCopy();
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject r : s.table("bkItem")) {
			if (col(r, "SID").equals(col(row, "ID"))) {
				items.add(r);
			}
		}
		items.sort((a, b) -> Integer.compare(Integer.parseInt("0" + col(a, "sortid")), Integer.parseInt("0" + col(b, "sortid"))));
		o.add("bek_Plans", SchoolServer.array(items));
		List<JsonObject> files = new ArrayList<>();
		for (JsonObject r : s.table("bkFile")) {
			if (col(r, "SID").equals(col(row, "ID"))) {
				files.add(r);
			}
		}
		o.add("bek_Uploads", files.isEmpty() ? null : SchoolServer.array(files));
		JsonArray a = new JsonArray();
		a.add(o);
		return SchoolServer.envelope("200", "成功", a);
	}

	/** UploadFile: the file (already stored from its Base64) is served at CSURL. */
	static JsonObject upload(SchoolServer s, Map<String, JsonElement> p) {
		List<JsonObject> rows = s.table("bkFile");
		JsonObject row = new JsonObject();
		row.addProperty("ID", newId(rows, "ID"));
		for (String name : new String[] {"SID", "CName", "Cext", "Size"}) {
			row.addProperty(name, p(p, name));
		}
		row.addProperty("CSURL", "http://edu.example/" + p(p, "file"));
		row.addProperty("BaseImg", "");
		rows.add(row);
		return SchoolServer.envelope("200", "上传成功", null);
	}

	/** Delete: type 1 a course, 2 a prep class (both only the user's own), 3 a record with its items and files. */
	static JsonObject delete(SchoolServer s, Map<String, JsonElement> p) {
		String type = p(p, "type"), id = p(p, "ID");
		String table = "1".equals(type) ? "bkLesson" : "2".equals(type) ? "bkClass" : "bkPlan";
		JsonObject row = find(s, table, "1".equals(type) ? "BID" : "ID", id);
		if (row == null || !"3".equals(type) && !col(row, "UID").equals(p(p, "UID"))) {
			return SchoolServer.envelope("500", "删除失败", null);
		}
		s.table(table).remove(row);
		if ("3".equals(type)) {
			s.table("bkItem").removeIf(r -> col(r, "SID").equals(id));
			s.table("bkFile").removeIf(r -> col(r, "SID").equals(id));
		}
		return SchoolServer.envelope("200", "删除成功", null);
	}
}
