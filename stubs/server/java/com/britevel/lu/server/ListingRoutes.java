/*
 * register maps each path to a handler over store.listings, where kind is "car" or "goods" and a
 * car's type is "0" for a car source or "1" for moving. newest selects by kind, type and type_name
 * and sorts by create_time descending, then by id descending. filter narrows that list by place
 * and car fields, and page cuts it into pages of ten. detail raises the stored listing's num by
 * one on every call, so each detail request counts as a view.
 */
package com.britevel.lu.server;

import static com.britevel.lu.server.FreightServer.fail;
import static com.britevel.lu.server.FreightServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Car, moving and goods listings of the stand-in backend: publishing and editing (PublishModel),
 * lists, nearby lists, details and recommended fleets (HomeModel), and the uploaded images.
 */
public class ListingRoutes {
	private static final int PAGE_SIZE = 10;

	public static void register(FreightServer server) {
		final Store store = server.store;

		// 发布 / 修改 (PublishModel)
		server.route("/client/good_info_add_v3.php", req -> publish(store, req, "goods", null));
		server.route("/client/car_info_add_v4.php", req -> publish(store, req, "car", "0"));
		server.route("/client/home_moving_add_v2.php", req -> publish(store, req, "car", "1"));
		server.route("/client/good_info_update_v2.php", req -> update(store, req, "goods", null));
		server.route("/client/car_info_update.php", req -> update(store, req, "car", "0"));
		server.route("/client/home_moving_update_v2.php", req -> update(store, req, "car", "1"));

		// 列表
		server.route("/client/menu_car_info_list.php", req -> ok("", page(req, filter(store, req, "car", "0", null))));
		server.route("/client/menu_car_info_list_type.php",
				req -> ok("", page(req, filter(store, req, "car", "0", req.get("type_name")))));
		server.route("/client/menu_good_info_list.php", req -> ok("", page(req, filter(store, req, "goods", null, null))));
		server.route("/client/home_moving_v2.php", req -> {
			List<JSONObject> moves = new ArrayList<JSONObject>();
			for (JSONObject l : newest(store, "car", "1", req.get("type_name"))) {
				if (either(store, l, req.get("name")) && either(store, l, req.get("city_name"))) {
					moves.add(l);
				}
			}
			JSONObject content = new JSONObject();
			content.put("car_info", page(req, moves));
			return ok("", content);
		});
		server.route("/client/home_car_info.php", req -> {
			JSONArray companies = new JSONArray();
			for (JSONObject l : newest(store, "car", "0", null)) {
				if (l.getBooleanValue("recommend") && either(store, l, req.get("name"))) {
					companies.add(l);
				}
			}
			return ok("", companies);
		});

		// 附近: type 3 = 搬家, otherwise car sources
		server.route("/client/car_info_nearby_v3.php",
				req -> ok("", nearby(req, newest(store, "car", req.num("type") == 3 ? "1" : "0", req.get("type_name")))));
		server.route("/client/good_info_nearby_v2.php", req -> ok("", nearby(req, newest(store, "goods", null, null))));

		// 详情
		server.route("/client/menu_car_info_list_detail_v2.php", req -> {
			JSONObject l = store.listing("car", req.get("id"));
			if (l == null) {
				return fail("该车源不存在");
			}
			JSONObject content = new JSONObject();
			content.put("list", Collections.singletonList(detail(store, req, l, 2, 1)));
			content.put("img", Collections.singletonList(gallery(l)));
			return ok("", content);
		});
		server.route("/client/good_info_detail_v2.php", req -> {
			JSONObject l = store.listing("goods", req.get("id"));
			if (l == null) {
				return fail("该货源不存在");
			}
			JSONObject content = new JSONObject();
			content.put("0", detail(store, req, l, 1, 2));
			content.put("img", Collections.singletonList(gallery(l)));
			return ok("", content);
		});

		// 上传的图片: /upload/N.png or N.jpg
		server.route("/upload/", req -> {
			String name = req.path.substring(req.path.lastIndexOf('/') + 1);
			try {
				return store.images.get(Integer.parseInt(name.substring(0, name.indexOf('.'))));
			} catch (RuntimeException e) {
				return null;
			}
		});
	}

	private static Object publish(Store store, Req req, String kind, String type) {
		if (req.num("login_id") <= 0) {
			return fail("请先登录");
		}
		if ("0".equals(type) && Store.RENT_CAR.equals(req.get("type_name"))
				&& store.hasRentCar(req.get("login_id"), "")) {
			return fail("只能发布一条租车货运");
		}
		JSONObject l = new JSONObject();
		l.put("id", String.valueOf(store.nextId()));
		l.put("kind", kind);
		l.put("num", "0");
		l.put("recommend", false);
		if (type != null) {
			req.params.put("type", type);
		}
		store.fill(l, req.params, true);
		l.put("create_time", Store.now());
		store.listings.add(l);
		JSONObject content = new JSONObject();
		content.put("id", l.getString("id"));
		return ok("发布成功", content);
	}

	private static Object update(Store store, Req req, String kind, String type) {
		JSONObject l = store.listing(kind, req.get("id"));
		if (l == null || !l.getString("login_id").equals(req.get("login_id")) || (type != null && !type.equals(l.getString("type")))) {
			return fail("没有这条信息");
		}
		if ("0".equals(type) && Store.RENT_CAR.equals(req.get("type_name"))
				&& store.hasRentCar(req.get("login_id"), l.getString("id"))) {
			return fail("只能发布一条租车货运");
		}
		if (type != null) {
			req.params.put("type", type);
		}
		store.fill(l, req.params, req.has("img1"));
		return ok("更新成功", null);
	}

	/** Listings of a kind (and type / type_name when given), newest first. */
	private static List<JSONObject> newest(Store store, String kind, String type, String typeName) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject l : store.listings) {
			if (l.getString("kind").equals(kind) && (type == null || type.equals(l.getString("type")))
					&& (typeName == null || Store.norm(typeName).isEmpty() || typeName.equals(l.getString("type_name")))) {
				found.add(l);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.getString("create_time").compareTo(a.getString("create_time"));
				return byTime != 0 ? byTime : b.getIntValue("id") - a.getIntValue("id");
			}
		});
		return found;
	}

	/** The list filters: set_name, out_name, else city_name (either end), car_type, car_lange. */
	private static List<JSONObject> filter(Store store, Req req, String kind, String type, String typeName) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject l : newest(store, kind, type, typeName)) {
			if (store.at(l, "set", req.get("set_name")) && store.at(l, "out", req.get("out_name"))
					&& (!(Store.norm(req.get("set_name")) + Store.norm(req.get("out_name"))).isEmpty()
							|| either(store, l, req.get("city_name"))) && same(req.get("car_type"), l.getString("car_type"))
					&& same(req.get("car_lange"), l.getString("car_lange"))) {
				found.add(l);
			}
		}
		return found;
	}

	private static boolean either(Store store, JSONObject l, String name) {
		return store.at(l, "set", name) || store.at(l, "out", name);
	}

	private static boolean same(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals("null") || wanted.equals(value);
	}

	private static JSONArray page(Req req, List<JSONObject> all) {
		JSONArray rows = new JSONArray();
		// Page 2 gives indices 20 to 29, and a negative page is treated as page 0.
		int from = Math.max(0, req.num("page")) * PAGE_SIZE;
		for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
			rows.add(all.get(i));
		}
		return rows;
	}

	/** The listings ordered by distance from lat/lng, with the distance text as num. */
	private static JSONArray nearby(Req req, List<JSONObject> all) {
		final double lat = req.dbl("lat");
		final double lng = req.dbl("lng");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject l : all) {
			JSONObject row = new JSONObject(new HashMap<String, Object>(l));
			row.put("distance", km(lat, lng, l.getDoubleValue("lat"), l.getDoubleValue("lng")));
			rows.add(row);
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
			}
		});
		JSONArray result = new JSONArray();
		for (JSONObject row : rows) {
			double km = row.getDoubleValue("distance");
			// For example, 0.4567 km is shown as "457m" and 3.21 km as "3.2km".
			row.put("num", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
			result.add(row);
		}
		return result;
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * A detail row: the listing plus views (counted here), publisher name and attestation,
	 * evaluation count (comments of commentType) and whether login_id collected it (collectType).
	 */
	private static JSONObject detail(Store store, Req req, JSONObject l, int commentType, int collectType) {
		l.put("num", String.valueOf(Integer.parseInt(l.getString("num")) + 1));
		JSONObject row = new JSONObject(new HashMap<String, Object>(l));
		JSONObject owner = store.user(l.getString("login_id"));
		int auth = owner == null ? 0
				: owner.getIntValue("company_is_auth") == 1 ? 2 : owner.getIntValue("user_is_auth") == 1 ? 1 : 0;
		row.put("name", store.nickname(l.getString("login_id")));
		row.put("auth", auth);
		int count = 0;
		for (JSONObject c : store.comments) {
			if (c.getIntValue("type") == commentType && c.getString("info_id").equals(l.getString("id"))) {
				count++;
			}
		}
		row.put("count", String.valueOf(count));
		int collect = 0;
		for (JSONObject f : store.favourites) {
			if (f.getIntValue("type") == collectType && f.getString("info_id").equals(l.getString("id"))
					&& f.getString("login_id").equals(req.get("login_id"))) {
				collect = 1;
			}
		}
		row.put("collect", collect);
		// A detail names a field that was left empty "0", which the detail screens hide.
		for (String key : new String[] { "car_type", "car_lange", "content", "weight", "type_name", "context" }) {
			if ("".equals(row.getString(key))) {
				row.put(key, "0");
			}
		}
		return row;
	}

	/** The detail pager reads img2..img8 only, so it gets the listing's pictures from the first on. */
	private static JSONObject gallery(JSONObject l) {
		JSONObject img = new JSONObject();
		int slot = 2;
		// With img1 "a", img2 empty and img3 "b", the result is {img2: a, img3: b}. Because slots
		// 2 to 8 are the only ones filled, at most seven pictures are kept.
		for (int i = 1; i <= 8 && slot <= 8; i++) {
			String url = l.getString("img" + i);
			if (!url.isEmpty()) {
				img.put("img" + slot++, url);
			}
		}
		return img;
	}
}
