/*
 * Part of the platform server stand-in (see StandInServer): the launcher's guide pictures, the
 * banners of every screen (/showbanner by its "type"), the main screen's ad and the official
 * notices. All of it is catalogue data from the "home" block of standin-data.json.
 */
package com.sellazo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {
	/** Notices per page of /NoticeList. */
	static final int NOTICE_PAGE_SIZE = 10;

	private HomeRoutes() {
	}

	static void register(StandInServer s) {
		JsonObject home = s.data.getAsJsonObject("home");
		// The guide's pages (WelcomePageActivity reads only the image of each).
		s.on("/BannerConfig", req -> StandInServer.ok(banners(s, home.getAsJsonArray("guide"), 0)));
		// Banners and menu entries of the home page, the login screen and the succeed screens.
		s.on("/showbanner", req -> {
			JsonArray list = home.getAsJsonObject("banners").getAsJsonArray(req.p("type", ""));
			return StandInServer.ok(banners(s, list, req.i("limit", 0)));
		});
		// The main screen's ad pop-up.
		s.on("/bouncesindex", req -> StandInServer.ok(banners(s, home.getAsJsonArray("ad"), 0)));
		s.on("/NoticeList", req -> StandInServer.ok(StandInServer.page(notices(home), req.i("page", 1), NOTICE_PAGE_SIZE)));
		s.on("/NoticeDetail", req -> {
			int id = req.i("id", -1);
			for (Map<String, Object> n : notices(home)) {
				if (((Number) n.get("id")).intValue() == id) {
					return StandInServer.ok(n);
				}
			}
			return StandInServer.err(404, "公告不存在");
		});
	}

	/** Banners as BannerEntity reads them: image (a full address), title, url, closeimage. */
	private static List<Map<String, Object>> banners(StandInServer s, JsonArray list, int limit) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (list == null) {
			return out;
		}
		for (JsonElement e : list) {
			if (limit > 0 && out.size() == limit) {
				break;
			}
			JsonObject b = e.getAsJsonObject();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("image", s.base() + "/img/" + b.get("image").getAsString());
			m.put("title", text(b, "title"));
			m.put("url", text(b, "url"));
			m.put("closeimage", b.has("closeimage") ? s.base() + "/img/" + b.get("closeimage").getAsString() : "");
			out.add(m);
		}
		return out;
	}

	/** The notices, newest first, as MessageEntity reads them: id (a number), title, online_time, content. */
	private static List<Map<String, Object>> notices(JsonObject home) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (JsonElement e : home.getAsJsonArray("notices")) {
			JsonObject n = e.getAsJsonObject();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", n.get("id").getAsInt());
			m.put("title", text(n, "title"));
			m.put("online_time", text(n, "online_time"));
			m.put("content", text(n, "content"));
			out.add(m);
		}
		return out;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}
}
