/*
 * Part of the stand-in for the school's web API server (not available): the cloud-file answers
 * that no generic Route operation gives. Files and folders are rows of "resFile" (ID
 * row id, FID file id, PID the folder's FID, FClass "file" for a folder); a folder's Rante maps
 * each role (UClass) to its nine rights flags, and what is made in it takes the same. Collections
 * ("collectFile") and quick-menu entries ("fastMenu") take what they show from the file's row.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class FileOps {
	private FileOps() {
	}

	private static String p(Map<String, JsonElement> p, String name) {
		return Route.text(p.get(name));
	}

	/** QueryFileSeacher: the folder's files and the rights in it of the asking user's role (none for a role it does not name). */
	static JsonObject folder(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		JsonObject env = new Route("list", "resFile", "match=FID:PID like=Search:FName skip=UID,UClass where=State:0 hide=Rante").run(s, p);
		JsonObject dir = Route.find(s.table("resFile"), "FID", p(p, "FID"));
		JsonObject data = new JsonObject();
		data.add("data", env.get("data"));
		data.addProperty("Rante", dir == null || !dir.has("Rante") ? "" : Route.text(dir.getAsJsonObject("Rante").get(p(p, "UClass"))));
		env.add("data", data);
		return env;
	}

	/**
	 * XJ (a folder) and Upload/UploadFile (a file, whose bytes File already names): a new row in
	 * folder PID, made now by the user, with the folder's rights; a file gets its address.
	 */
	static JsonObject add(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		JsonObject dir = Route.find(s.table("resFile"), "FID", p(p, "PID"));
		if (dir == null) {
			return SchoolServer.envelope("500", "未查询到相关值", null);
		}
		List<JsonObject> rows = s.table("resFile");
		long id = 0;
		for (JsonObject r : rows) {
			id = Math.max(id, Long.parseLong(Route.text(r.get("ID"))));
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), path = p(p, "File");
		JsonObject row = new JsonObject();
		row.addProperty("ID", String.valueOf(id + 1));
		row.addProperty("FID", UUID.randomUUID().toString());
		row.addProperty("PID", p(p, "PID"));
		row.addProperty("FName", p(p, "FName"));
		row.addProperty("FClass", path.isEmpty() ? "file" : p(p, "FClass"));
		row.addProperty("Url", Route.text(dir.get("Url")) + "/" + p(p, "FName"));
		row.addProperty("State", 0);
		row.addProperty("AddUser", p(p, "UID"));
		row.addProperty("AddName", p(p, "UName"));
		for (String time : new String[] {"UpTime", "AddTimes", "UpTimes", "LastDates"}) {
			row.addProperty(time, now);
		}
		row.add("Rante", dir.get("Rante"));
		if (!path.isEmpty()) {
			row.addProperty("Urls", s.url(path));
			row.addProperty("UrlXZ", s.url(path));
			row.addProperty("FSize", p(p, "FSize"));
			row.addProperty("MD5", SchoolServer.md5Hex(s.file(path)));
		}
		rows.add(row);
		return SchoolServer.envelope("200", "添加成功", null);
	}

	/** GetCollectionFile: the user's collection; with Name, file ID joins it with its class and addresses. */
	static JsonObject collect(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		if (!p(p, "Name").isEmpty()) {
			copy(s, p, "ID", "FClass", "Urls", "UrlXZ");
		}
		return new Route("list", "collectFile", "match=uid:UID like=serch:FName addif=Name map=ID:FID,Name:FName now=AddTimes").run(s, p);
	}

	/** KJCD: file FID joins the user's quick menu under its name. */
	static JsonObject quick(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		copy(s, p, "FID", "FName");
		return new Route("add", "fastMenu", "now=AddTime").run(s, p);
	}

	/** Adds to the parameters these columns of the file whose FID the parameter key names. */
	private static void copy(SchoolServer s, Map<String, JsonElement> p, String key, String... cols) {
		JsonObject f = Route.find(s.table("resFile"), "FID", p(p, key));
		for (String col : cols) {
			if (f != null && f.has(col)) {
				p.put(col, f.get(col));
			}
		}
	}
}
