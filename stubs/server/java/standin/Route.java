/*
 * Part of the stand-in for the school's web API server: one line of routes.tsv, that is one generic
 * operation (list, get, login, add, update, delete, count) on one in-memory table. Options are
 * space-separated name=value items; lists are comma-separated, pairs are param:column:
 *   id=COL        id column (default ID); add makes a new one unless the row exists (upsert)
 *   map=p:COL,…   parameter p stands for column COL (filters and written fields)
 *   match=p:COL,… required equality, also when the value is empty; the row(s) that get, login,
 *                 update and delete act on (default: the id column)
 *   like=p:COL,…  optional substring filter
 *   skip=p,…      parameters that are neither filters nor fields
 *   set=COL:v,…   add: defaults; update: forced values (v is JSON if it parses, else text)
 *   now=COL,…     set to the current time on add/update
 *   md5=p,…       store the lower-case hex MD5 of the parameter
 *   unique=COL    add fails when a row already has that value
 *   hide=COL,…    columns never answered
 *   key=p:t and keycol=T:COL,… (login) a non-empty p logs in by the column that param t names
 *   shape=obj     get answers {row} instead of [row]
 *   ret=rows|row|COL|message:COL  add/update answer: [row], {row}, or a column's value in data or message
 *   where=COL:v,… list: only rows whose column equals the fixed value
 *   addif=p       a non-empty p makes the call an add (one path that both lists and adds)
 *   msg=…, fail=… success and failure messages
 *   fn=Class.method  (op "call") a composite answer: static JsonObject method(SchoolServer, Map) of
 *                 class standin.Class, for the few paths no generic operation serves
 * A list (and count) keeps the rows whose columns equal each non-empty parameter that names a
 * column (without regard to case); paging is 1-based currPage/pageSize or page/size.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Route {
	private static final List<String> PAGING = Arrays.asList("currpage", "pagesize", "page", "size");
	private final String op;
	private final String table;
	private final Map<String, String> opts = new HashMap<>();

	Route(String op, String table, String options) {
		this.op = op;
		this.table = table;
		for (String item : options.trim().split(" +")) {
			int i = item.indexOf('=');
			if (i > 0) {
				opts.put(item.substring(0, i), item.substring(i + 1));
			}
		}
	}

	JsonObject run(SchoolServer server, Map<String, JsonElement> p) throws Exception {
		if ("call".equals(op)) {
			String[] fn = opt("fn", ".").split("\\.");
			java.lang.reflect.Method m = Class.forName("standin." + fn[0]).getDeclaredMethod(fn[1], SchoolServer.class, Map.class);
			m.setAccessible(true);
			return (JsonObject) m.invoke(null, server, p);
		}
		List<JsonObject> rows = server.table(table);
		for (String name : list("md5")) {
			if (p.containsKey(name)) {
				p.put(name, new JsonPrimitive(SchoolServer.md5Hex(text(p.get(name)))));
			}
		}
		if (!text(p.get(opt("addif", " "))).isEmpty()) {
			return add(rows, p);
		}
		Map<String, String> match = pairs("match");
		switch (op) {
			case "list":
				return ok(SchoolServer.array(page(filter(where(rows), p, match, true), p)), "成功");
			case "count":
				return ok(new JsonPrimitive(String.valueOf(filter(rows, p, match, true).size())), "成功");
			case "add":
				return add(rows, p);
			default:
				break;
		}
		if (match.isEmpty()) {
			match.put(param(opt("id", "ID")), opt("id", "ID"));
		}
		String[] key = opt("key", ":").split(":", -1);
		if ("login".equals(op) && !text(p.get(key[0])).isEmpty()) {
			match.clear();
			match.put(key[0], get(pairs("keycol"), text(p.get(key[1]))));
		}
		List<JsonObject> found = filter(rows, p, match, false);
		if (found.isEmpty()) {
			return SchoolServer.envelope("500", opt("fail", "未查询到相关值"), null);
		}
		switch (op) {
			case "get":
			case "login":
				JsonObject row = out(found.get(0));
				return ok("obj".equals(opts.get("shape")) ? row : SchoolServer.array(Arrays.asList(row)), "成功");
			case "delete":
				rows.removeAll(found);
				return ok(null, "删除成功");
			case "update":
				for (JsonObject r : found) {
					write(r, p, true, match.keySet());
				}
				return answer(found.get(0), "修改成功");
			default:
				throw new IllegalStateException(op);
		}
	}

	private List<JsonObject> where(List<JsonObject> rows) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject row : rows) {
			boolean keep = true;
			for (Map.Entry<String, String> w : pairs("where").entrySet()) {
				String col = find(row, w.getKey());
				keep &= col != null && text(row.get(col)).equals(w.getValue());
			}
			if (keep) {
				result.add(row);
			}
		}
		return result;
	}

	private JsonObject add(List<JsonObject> rows, Map<String, JsonElement> p) {
		String idCol = opt("id", "ID");
		String unique = opts.get("unique");
		if (unique != null && !filter(rows, p, one(unique), false).isEmpty()) {
			return SchoolServer.envelope("500", opt("fail", "已存在"), null);
		}
		List<JsonObject> old = text(p.get(param(idCol))).isEmpty() ? new ArrayList<JsonObject>()
				: filter(rows, p, one(idCol), false);
		JsonObject row = old.isEmpty() ? new JsonObject() : old.get(0);
		write(row, p, false, new ArrayList<String>());
		if (old.isEmpty()) {
			row.add(idCol, newId(rows, idCol));
			rows.add(row);
		}
		return answer(row, "添加成功");
	}

	/** Copies the parameters into the row under their column names, then set= and now=. */
	private void write(JsonObject row, Map<String, JsonElement> p, boolean update, Collection<String> exclude) {
		List<String> skip = list("skip");
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			String name = e.getKey();
			if (!has(skip, name) && !has(exclude, name)) {
				row.add(column(row, name), e.getValue());
			}
		}
		for (Map.Entry<String, String> e : pairs("set").entrySet()) {
			if (update || !row.has(e.getKey())) {
				row.add(e.getKey(), value(e.getValue()));
			}
		}
		for (String col : list("now")) {
			row.addProperty(col, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
	}

	/**
	 * Rows whose columns equal the match params, even empty ones; with others, also every other
	 * non-empty param that names a column (a like= param: contained in it).
	 */
	private List<JsonObject> filter(List<JsonObject> rows, Map<String, JsonElement> p, Map<String, String> match, boolean others) {
		Map<String, String> like = pairs("like");
		List<String> skip = list("skip");
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject row : rows) {
			boolean keep = true;
			for (Map.Entry<String, String> m : match.entrySet()) {
				String col = find(row, m.getValue());
				keep &= col != null && text(row.get(col)).equalsIgnoreCase(text(p.get(m.getKey())));
			}
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				String name = e.getKey();
				String v = text(e.getValue());
				if (!others || PAGING.contains(name.toLowerCase()) || has(skip, name) || v.isEmpty()
						|| get(match, name) != null) {
					continue;
				}
				String likeCol = get(like, name);
				String col = find(row, likeCol != null ? likeCol : mapped(name));
				if (likeCol != null) {
					keep &= col != null && text(row.get(col)).contains(v);
				} else if (col != null) {
					keep &= text(row.get(col)).equalsIgnoreCase(v);
				}
			}
			if (keep) {
				result.add(row);
			}
		}
		return result;
	}

	private List<JsonObject> page(List<JsonObject> rows, Map<String, JsonElement> p) {
		JsonElement n = p.containsKey("currPage") ? p.get("currPage") : p.get("page");
		JsonElement size = p.containsKey("pageSize") ? p.get("pageSize") : p.get("size");
		List<JsonObject> result = new ArrayList<>();
		int from = n == null || size == null ? 0 : (Integer.parseInt(text(n)) - 1) * Integer.parseInt(text(size));
		int to = size == null ? rows.size() : Math.min(rows.size(), from + Integer.parseInt(text(size)));
		for (int i = Math.max(0, from); i < to; i++) {
			result.add(out(rows.get(i)));
		}
		return result;
	}

	private JsonObject answer(JsonObject row, String msg) {
		String ret = opt("ret", "");
		if (ret.isEmpty()) {
			return ok(null, msg);
		}
		if (ret.equals("rows") || ret.equals("row")) {
			return ok(ret.equals("row") ? out(row) : SchoolServer.array(Arrays.asList(out(row))), msg);
		}
		if (ret.startsWith("message:")) {
			return SchoolServer.envelope("200", text(row.get(ret.substring(8))), null);
		}
		return ok(new JsonPrimitive(text(row.get(ret))), msg);
	}

	private JsonObject ok(JsonElement data, String msg) {
		return SchoolServer.envelope("200", opt("msg", msg), data);
	}

	private JsonObject out(JsonObject row) {
		JsonObject o = row.deepCopy();
		for (String col : list("hide")) {
			o.remove(col);
		}
		return o;
	}

	private JsonElement newId(List<JsonObject> rows, String idCol) {
		long max = 0;
		for (JsonObject r : rows) {
			String v = text(r.get(idCol));
			if (!v.matches("\\d{1,15}")) {
				return new JsonPrimitive(UUID.randomUUID().toString());
			}
			max = Math.max(max, Long.parseLong(v));
		}
		return new JsonPrimitive(String.valueOf(max + 1));
	}

	/** The column a parameter is written to: its map= target, the row's column of that name, or the name. */
	private String column(JsonObject row, String name) {
		String col = mapped(name);
		String existing = find(row, col);
		return existing != null ? existing : col;
	}

	private String mapped(String name) {
		String col = get(pairs("map"), name);
		return col != null ? col : name;
	}

	/** The match for one column: the parameter that stands for it. */
	private Map<String, String> one(String col) {
		Map<String, String> m = new HashMap<>();
		m.put(param(col), col);
		return m;
	}

	private String param(String col) {
		for (Map.Entry<String, String> e : pairs("map").entrySet()) {
			if (e.getValue().equalsIgnoreCase(col)) {
				return e.getKey();
			}
		}
		return col;
	}

	private static String find(JsonObject row, String col) {
		for (String k : row.keySet()) {
			if (k.equalsIgnoreCase(col)) {
				return k;
			}
		}
		return null;
	}

	private String opt(String name, String def) {
		String v = opts.get(name);
		return v == null ? def : v;
	}

	private List<String> list(String name) {
		String v = opts.get(name);
		return v == null || v.isEmpty() ? new ArrayList<String>() : Arrays.asList(v.split(","));
	}

	private Map<String, String> pairs(String name) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String item : list(name)) {
			int i = item.indexOf(':');
			m.put(item.substring(0, i), item.substring(i + 1));
		}
		return m;
	}

	private static String get(Map<String, String> m, String key) {
		for (Map.Entry<String, String> e : m.entrySet()) {
			if (e.getKey().equalsIgnoreCase(key)) {
				return e.getValue();
			}
		}
		return null;
	}

	private static boolean has(Collection<String> names, String name) {
		for (String n : names) {
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private static JsonElement value(String v) {
		try {
			JsonElement e = JsonParser.parseString(v);
			return e.isJsonPrimitive() ? e : new JsonPrimitive(v);
		} catch (RuntimeException e) {
			return new JsonPrimitive(v);
		}
	}

	/** The first of rows whose column col reads value (null if none). */
	static JsonObject find(List<JsonObject> rows, String col, String value) {
		for (JsonObject r : rows) {
			if (text(r.get(col)).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static String text(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
