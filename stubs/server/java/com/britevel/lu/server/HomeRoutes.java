/*
 * Each handler is a lambda that register attaches to a path on the server, and all of them share
 * server.store. Ads, the news banner, district trees and the version are built from the seed JSON.
 * Favourites, comments, system messages and notices live in the store's lists: collection.php and
 * comment_add.php append to them, message_del.php and auth_message_info_del.php remove from them,
 * and comment_add.php can also add a message for the listing's owner. Every answer goes out in the
 * ok/fail envelope.
 */
package com.britevel.lu.server;

import static com.britevel.lu.server.FreightServer.fail;
import static com.britevel.lu.server.FreightServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The rest of what HomeModel and PublishModel call on the stand-in backend: splash and home ads,
 * news banner, districts and streets of a city, favourites, evaluations, system messages,
 * attestation notices and the app version.
 */
public class HomeRoutes {
	private static final String[] NOTICE_KINDS = { "auth_info", "company_info", "drive_info", "travel_info", "car_info" };

	public static void register(FreightServer server) {
		final Store store = server.store;

		// 引导页, 首页广告, 资讯轮播
		server.route("/client/guide_list.php", req -> {
			JSONObject content = new JSONObject();
			content.put("list", pictures(store, store.seed.getJSONObject("splash"), "img"));
			return ok("", content);
		});
		server.route("/client/advertise_v2.php", req -> {
			JSONObject content = new JSONObject();
			for (String place : new String[] { "side", "left", "rightup", "rightdown" }) {
				content.put(place, pictures(store, store.seed.getJSONObject("ads").getJSONArray(place), "image"));
			}
			return ok("", content);
		});
		server.route("/index.php/app/index/zixunbannner", req -> {
			JSONObject json = ok("", null);
			json.put("nr", pictures(store, store.seed.getJSONArray("news_banner"), "image"));
			return json;
		});

		// 城市的区和街道: type 1 (直辖市) as cid/city/area, else tid/town/trea
		server.route("/client/street_list_v2.php", req -> {
			JSONObject content = new JSONObject();
			content.put("city", districts(store, req));
			return ok("", content);
		});
		server.route("/client/street_list.php", req -> ok("", districts(store, req)));
		server.route("/client/area.php", req -> {
			JSONObject city = store.region(req.get("cid"));
			if (city == null || !city.containsKey("cid")) {
				return fail("没有这个城市");
			}
			JSONArray list = new JSONArray();
			list.add(area(true, city.getString("cid"), "全" + city.getString("city")));
			for (Object a : city.getJSONArray("areas")) {
				list.add(area(true, ((JSONObject) a).getString("aid"), ((JSONObject) a).getString("area")));
			}
			JSONObject content = new JSONObject();
			content.put("list", list);
			return ok("", content);
		});

		// 收藏: type 1 车源, 2 货源, 3 资讯
		server.route("/client/collection.php", req -> {
			int loginId = req.num("login_id");
			if (loginId <= 0) {
				return fail("请先登录");
			}
			int type = req.num("type");
			String infoId = req.get("info_id");
			String name = null;
			if (type == 1 || type == 2) {
				JSONObject l = store.listing(type == 1 ? "car" : "goods", infoId);
				name = l == null ? null : l.getString(type == 1 ? "car_title" : "good_name");
			} else if (type == 3) {
				for (Object n : store.seed.getJSONArray("news")) {
					if (((JSONObject) n).getString("id").equals(infoId)) {
						name = ((JSONObject) n).getString("title");
					}
				}
			}
			if (name == null) {
				return fail("该信息不存在");
			}
			for (JSONObject f : store.favourites) {
				if (f.getString("login_id").equals(String.valueOf(loginId)) && f.getIntValue("type") == type
						&& f.getString("info_id").equals(infoId)) {
					return fail("您已经收藏过了");
				}
			}
			JSONObject f = store.record(loginId);
			f.put("type", type);
			f.put("info_id", infoId);
			f.put("name", name);
			store.favourites.add(f);
			return ok("收藏成功", null);
		});

		// 评价: type 1 货源, 2 车源
		server.route("/client/comment_list.php", req -> {
			JSONArray rows = new JSONArray();
			for (int i = store.comments.size() - 1; i >= 0; i--) {
				JSONObject c = store.comments.get(i);
				if (c.getIntValue("type") == req.num("type") && c.getString("info_id").equals(req.get("info_id"))) {
					JSONObject row = new JSONObject(new HashMap<String, Object>(c));
					String name = store.nickname(c.getString("login_id"));
					row.put("name", name == null ? c.getString("login_id") : name);
					rows.add(row);
				}
			}
			return ok("", rows);
		});
		server.route("/client/comment_add.php", req -> {
			int loginId = req.num("login_id");
			int type = req.num("type");
			JSONObject l = store.listing(type == 1 ? "goods" : "car", req.get("info_id"));
			if (loginId <= 0 || l == null || req.get("comment").trim().isEmpty()) {
				return fail("评论失败");
			}
			JSONObject c = store.record(loginId);
			c.put("type", type);
			c.put("info_id", l.getString("id"));
			c.put("comment", req.get("comment"));
			store.comments.add(c);
			if (!l.getString("login_id").equals(String.valueOf(loginId))) {
				store.addMessage(Integer.parseInt(l.getString("login_id")),
						"您发布的「" + l.getString(type == 1 ? "good_name" : "car_title") + "」收到一条新评价");
			}
			return ok("评论成功", null);
		});

		// 系统消息
		server.route("/client/message.php", req -> ok("", mine(store.messages, req)));
		server.route("/client/message_del.php", req -> remove(store.messages, req) ? ok("删除成功", null) : fail("删除失败"));

		// 认证消息推送: the newest notice of each kind, or null
		server.route("/client/auth_message_info.php", req -> {
			JSONObject content = new JSONObject();
			for (String kind : NOTICE_KINDS) {
				content.put(kind, null);
			}
			for (Object n : mine(store.notices, req)) {
				String kind = ((JSONObject) n).getString("kind");
				if (content.get(kind) == null) {
					content.put(kind, n);
				}
			}
			return ok("", content);
		});
		server.route("/client/auth_message_info_del.php",
				req -> remove(store.notices, req) ? ok("删除成功", null) : fail("删除失败"));

		server.route("/client/client.php", req -> {
			JSONObject content = new JSONObject();
			content.put("Android", store.seed.getString("version"));
			return ok("", content);
		});
	}

	/** Copies of the seed pictures (one object or an array) with the image field as a URL. */
	private static JSONArray pictures(Store store, Object seed, String field) {
		JSONArray rows = new JSONArray();
		for (Object o : seed instanceof JSONArray ? (JSONArray) seed : Collections.singletonList(seed)) {
			JSONObject row = new JSONObject(new HashMap<String, Object>((JSONObject) o));
			row.put(field, store.image(row.getString(field)));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The districts of the city named by name: row 0 is the whole city, each row's first entry
	 * is "全" + the row's name, then its streets.
	 */
	private static JSONArray districts(Store store, Req req) {
		// Type 1 names the keys {cid, city, area:[{aid, area}]}, and any other type names them
		// {tid, town, trea:[{street_id, street}]}, with the same ids and names in both.
		boolean byArea = req.num("type") == 1;
		JSONArray rows = new JSONArray();
		JSONObject city = store.region(req.get("name"));
		if (city == null || !city.containsKey("cid")) {
			return rows;
		}
		JSONArray whole = new JSONArray();
		whole.add(area(byArea, city.getString("cid"), "全" + city.getString("city")));
		rows.add(district(byArea, city.getString("cid"), city.getString("city"), whole));
		for (Object o : city.getJSONArray("areas")) {
			JSONObject a = (JSONObject) o;
			JSONArray streets = new JSONArray();
			streets.add(area(byArea, a.getString("aid"), "全" + a.getString("area")));
			for (Object s : a.getJSONArray("streets")) {
				streets.add(area(byArea, ((JSONObject) s).getString("street_id"), ((JSONObject) s).getString("street")));
			}
			rows.add(district(byArea, a.getString("aid"), a.getString("area"), streets));
		}
		return rows;
	}

	private static JSONObject district(boolean byArea, String id, String name, JSONArray subs) {
		JSONObject row = new JSONObject();
		row.put(byArea ? "cid" : "tid", id);
		row.put(byArea ? "city" : "town", name);
		row.put(byArea ? "area" : "trea", subs);
		return row;
	}

	private static JSONObject area(boolean byArea, String id, String name) {
		JSONObject row = new JSONObject();
		row.put(byArea ? "aid" : "street_id", id);
		row.put(byArea ? "area" : "street", name);
		return row;
	}

	/** The records of login_id, newest first. */
	private static JSONArray mine(List<JSONObject> records, Req req) {
		JSONArray rows = new JSONArray();
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).getString("login_id").equals(req.get("login_id"))) {
				rows.add(records.get(i));
			}
		}
		return rows;
	}

	/** Removes the record with id that belongs to login_id. */
	private static boolean remove(List<JSONObject> records, Req req) {
		for (JSONObject r : records) {
			if (r.getString("id").equals(req.get("id")) && r.getString("login_id").equals(req.get("login_id"))) {
				return records.remove(r);
			}
		}
		return false;
	}
}
