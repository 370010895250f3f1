/*
 * Part of the stand-in for the school's web API server (not available): the cloud-file answers
 * (jobs R1–R6) that no generic Route operation gives. Files and folders are rows of "resFile" (ID
 * row id, FID file id, PID the folder's FID, FClass "file" for a folder); a folder's Rante maps
 * each role (UClass) to its nine rights flags.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class FileOps {
	private FileOps() {
	}

	private static String p(Map<String, JsonElement> p, String name) {
		return Route.text(p.get(name));
	}

	/** The resFile row of that FID (null if none). */
	private static JsonObject file(SchoolServer s, String fid) {
		for (JsonObject r : s.table("resFile")) {
			if (Route.text(r.get("FID")).equals(fid)) {
				return r;
			}
		}
		return null;
	}

	/** QueryFileSeacher: the folder's files and the rights in it of the asking user's role (none for a role it does not name). */
	static JsonObject folder(SchoolServer s, Map<String, JsonElement> p) throws Exception {
		JsonObject env = new Route("list", "resFile", "match=FID:PID like=Search:FName skip=UID,UClass where=State:0 hide=Rante").run(s, p);
		JsonObject dir = file(s, p(p, "FID"));
		JsonObject data = new JsonObject();
		data.add("data", env.get("data"));
		data.addProperty("Rante", dir == null || !dir.has("Rante") ? "" : Route.text(dir.getAsJsonObject("Rante").get(p(p, "UClass"))));
		env.add("data", data);
		return env;
	}
}
