package com.britevel.lu.server;

import static com.britevel.lu.server.FreightServer.fail;
import static com.britevel.lu.server.FreightServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Places and news of the stand-in backend (CityModel, LoadProvinceModel, MessageModel), read from
 * the seed: hot cities and provinces, a province's cities (as cid/city, or as aid/area for the home
 * city picker), and the news list and a news item with the items before and after it. The districts
 * of a city are area.php of HomeRoutes.
 */
public class DataRoutes {

	public static void register(FreightServer server) {
		final Store store = server.store;

		server.route("/client/province.php", req -> {
			JSONArray hot = new JSONArray();
			for (Object cid : store.seed.getJSONArray("hot_cities")) {
				JSONObject city = store.region(String.valueOf(cid));
				if (city != null) {
					hot.add(row("id", city.getString("cid"), "province", city.getString("city")));
				}
			}
			JSONArray provinces = new JSONArray();
			for (Object p : store.seed.getJSONArray("provinces")) {
				provinces.add(row("id", ((JSONObject) p).getString("id"), "province", ((JSONObject) p).getString("province")));
			}
			JSONObject content = new JSONObject();
			content.put("hot", hot);
			content.put("province", provinces);
			return ok("", content);
		});
		server.route("/client/city.php", req -> cities(store, req, "cid", "city"));
		server.route("/client/country_city.php", req -> cities(store, req, "aid", "area"));

		server.route("/client/information_list.php", req -> {
			JSONArray rows = new JSONArray();
			for (Object n : store.seed.getJSONArray("news")) {
				rows.add(row("id", ((JSONObject) n).getString("id"), "title", ((JSONObject) n).getString("title")));
			}
			return ok("", rows);
		});
		server.route("/client/information_detail.php", req -> {
			JSONArray news = store.seed.getJSONArray("news");
			for (int i = 0; i < news.size(); i++) {
				JSONObject n = news.getJSONObject(i);
				if (n.getString("id").equals(req.get("id"))) {
					JSONObject item = new JSONObject();
					item.put("title", n.getString("title"));
					item.put("create_time", n.getString("create_time"));
					item.put("content", n.getString("content"));
					JSONObject content = new JSONObject();
					content.put("list", item);
					content.put("last_one", i > 0 ? neighbour(news.getJSONObject(i - 1)) : null);
					content.put("next_one", i + 1 < news.size() ? neighbour(news.getJSONObject(i + 1)) : null);
					return ok("", content);
				}
			}
			return fail("该资讯不存在");
		});
	}

	/** The cities of province pid, each as {idKey: cid, nameKey: city}. */
	private static Object cities(Store store, Req req, String idKey, String nameKey) {
		JSONObject province = store.region(req.get("pid"));
		if (province == null || !province.containsKey("cities")) {
			return fail("没有这个省份");
		}
		JSONArray rows = new JSONArray();
		for (Object c : province.getJSONArray("cities")) {
			rows.add(row(idKey, ((JSONObject) c).getString("cid"), nameKey, ((JSONObject) c).getString("city")));
		}
		return ok("", rows);
	}

	private static JSONObject neighbour(JSONObject news) {
		return row("id", news.getString("id"), "title", news.getString("title"));
	}

	private static JSONObject row(String idKey, String id, String nameKey, String name) {
		JSONObject row = new JSONObject();
		row.put(idKey, id);
		row.put(nameKey, name);
		return row;
	}
}
