package com.britevel.lu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory data of the stand-in backend: the seed file plus all that is published through the
 * server. Handlers run one at a time (HttpServer without executor), so nothing here is locked.
 * Records are plain fastjson objects keyed as the app's parsers read them:
 * users (login_id -> JsonParser.parseUser keys; listing details also read user_is_auth and
 * company_is_auth, 1 = passed), listings (kind "car" with type "0" car / "1" moving, or kind
 * "goods"), favourites {login_id, type, info_id, name, create_time}, comments {login_id, type,
 * info_id, comment, create_time}, messages {login_id, title, create_time} and attestation notices
 * {login_id, kind (auth_info, company_info, drive_info, travel_info, car_info), message}.
 * Every record's "id" comes from nextId().
 */
public class Store {
	public static final String RENT_CAR = "租车货运";
	public static final String HOST = "http://www.logistics.example";

	/** The seed file as read: provinces, hot_cities, splash, ads, news_banner, news, version. */
	public final JSONObject seed;
	public final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
	public final List<JSONObject> listings = new ArrayList<JSONObject>();
	public final List<JSONObject> favourites = new ArrayList<JSONObject>();
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** Read by tests while the server's thread deletes one, so iterated over a snapshot. */
	public final List<JSONObject> notices = new CopyOnWriteArrayList<JSONObject>();
	public final Map<Integer, byte[]> images = new HashMap<Integer, byte[]>();

	private final Map<String, JSONObject> regions = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> parents = new HashMap<String, JSONObject>();
	private final Map<String, String> palette = new HashMap<String, String>();
	private int lastId;

	public Store(String seedPath) throws IOException {
		seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		for (Object p : seed.getJSONArray("provinces")) {
			index((JSONObject) p, "id", null);
			for (Object c : ((JSONObject) p).getJSONArray("cities")) {
				index((JSONObject) c, "cid", (JSONObject) p);
				for (Object a : ((JSONObject) c).getJSONArray("areas")) {
					index((JSONObject) a, "aid", (JSONObject) c);
					for (Object s : ((JSONObject) a).getJSONArray("streets")) {
						index((JSONObject) s, "street_id", (JSONObject) a);
					}
				}
			}
		}
		for (String kind : new String[] { "users", "cars", "moves", "goods" }) {
			for (Object o : seed.getJSONArray(kind)) {
				lastId = Math.max(lastId, ((JSONObject) o).getIntValue("id"));
			}
		}
		for (Map.Entry<String, Object> e : seed.getJSONObject("images").entrySet()) {
			palette.put(e.getKey(), saveImage((String) e.getValue()));
		}
		for (Object o : seed.getJSONArray("users")) {
			users.put(((JSONObject) o).getInteger("id"), (JSONObject) o);
		}
		for (Object o : seed.getJSONArray("messages")) {
			JSONObject m = (JSONObject) o;
			addMessage(m.getIntValue("login_id"), m.getString("title")).put("create_time", m.getString("create_time"));
		}
		for (String kind : new String[] { "cars", "moves", "goods" }) {
			for (Object o : seed.getJSONArray(kind)) {
				JSONObject s = (JSONObject) o;
				JSONObject listing = new JSONObject();
				listing.put("id", s.getString("id"));
				listing.put("kind", kind.equals("goods") ? "goods" : "car");
				listing.put("num", "0");
				listing.put("recommend", s.getBooleanValue("recommend"));
				Map<String, String> params = new HashMap<String, String>();
				for (Map.Entry<String, Object> e : s.entrySet()) {
					params.put(e.getKey(), String.valueOf(e.getValue()));
				}
				JSONArray pictures = s.getJSONArray("images");
				for (int i = 0; i < pictures.size(); i++) {
					params.put("img" + (i + 1), image(pictures.getString(i)));
				}
				fill(listing, params, true);
				listing.put("create_time", s.getString("create_time"));
				listings.add(listing);
			}
		}
	}

	public int nextId() {
		return ++lastId;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The user with this login_id text, or null. */
	public JSONObject user(String loginId) {
		try {
			return users.get(Integer.parseInt(loginId.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The user's nickename, else name, or null for an unknown user. */
	public String nickname(String loginId) {
		JSONObject user = user(loginId);
		if (user == null) {
			return null;
		}
		String name = user.getString("nickename");
		return name == null || name.isEmpty() ? user.getString("name") : name;
	}

	/** URL of a seed palette image by name; any other text is returned as it is. */
	public String image(String name) {
		String url = palette.get(name);
		return url == null ? name : url;
	}

	/**
	 * Stores Base64 image data (line breaks allowed) and returns its URL; a URL is kept as it is;
	 * empty, "null", "0" or undecodable text gives "".
	 */
	public String saveImage(String base64) {
		if (base64 == null || base64.startsWith("http")) {
			return base64 == null ? "" : base64;
		}
		String text = base64.replaceAll("[\\r\\n\\t]", "").replace(' ', '+');
		if (text.isEmpty() || text.equals("null") || text.equals("0")) {
			return "";
		}
		byte[] data;
		try {
			data = Base64.getDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			return "";
		}
		int id = nextId();
		images.put(id, data);
		return HOST + "/upload/" + id + (isPng(data) ? ".png" : ".jpg");
	}

	public static boolean isPng(byte[] data) {
		return data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
	}

	/** The listing with this id and kind ("car" or "goods"), or null. */
	public JSONObject listing(String kind, String id) {
		for (JSONObject l : listings) {
			if (l.getString("id").equals(id.trim()) && l.getString("kind").equals(kind)) {
				return l;
			}
		}
		return null;
	}

	/** Whether the user holds a rent-car listing other than the one with exceptId. */
	public boolean hasRentCar(String loginId, String exceptId) {
		for (JSONObject l : listings) {
			if (l.getString("kind").equals("car") && l.getString("type").equals("0")
					&& l.getString("type_name").equals(RENT_CAR) && l.getString("login_id").equals(loginId)
					&& !l.getString("id").equals(exceptId)) {
				return true;
			}
		}
		return false;
	}

	public JSONObject addMessage(int loginId, String title) {
		JSONObject m = record(loginId);
		m.put("title", title);
		messages.add(m);
		return m;
	}

	/** kind: auth_info, company_info, drive_info, travel_info or car_info. */
	public JSONObject addNotice(int loginId, String kind, String message) {
		JSONObject n = record(loginId);
		n.put("kind", kind);
		n.put("message", message);
		notices.add(n);
		return n;
	}

	/** A new record with id, login_id and create_time. */
	public JSONObject record(int loginId) {
		JSONObject r = new JSONObject();
		r.put("id", String.valueOf(nextId()));
		r.put("login_id", String.valueOf(loginId));
		r.put("create_time", now());
		return r;
	}

	/**
	 * Copies a publish/update form into a listing (kind already set). Goods take load as weight
	 * and content as context; images are stored and replaced as a whole set when sent.
	 */
	public void fill(JSONObject l, Map<String, String> p, boolean withImages) {
		boolean goods = l.getString("kind").equals("goods");
		String[] keys = goods
				? new String[] { "login_id", "good_name", "set_cid", "set_aid", "out_cid", "out_aid", "address_set",
						"address_out", "people", "address", "iphone", "type_name", "address_pick_up",
						"address_pick_down" }
				: new String[] { "login_id", "type", "type_name", "set_cid", "set_aid", "set_tid", "out_cid", "out_aid",
						"out_tid", "car_title", "iphone", "people", "car_type", "car_lange", "address_set", "address_out",
						"address", "content" };
		for (String key : keys) {
			if (p.containsKey(key) || !l.containsKey(key)) {
				l.put(key, p.containsKey(key) ? p.get(key) : "");
			}
		}
		if (goods) {
			if (p.containsKey("load")) {
				l.put("weight", p.get("load"));
			}
			if (p.containsKey("content")) {
				l.put("context", p.get("content"));
			}
			if (p.containsKey("address") && !p.containsKey("address_pick_up")) {
				l.put("address_pick_up", p.get("address"));
			} else if (p.containsKey("address_pick_up")) {
				l.put("address", p.get("address_pick_up"));
			}
		}
		if (withImages || !l.containsKey("img1")) {
			for (int i = 1; i <= 8; i++) {
				l.put("img" + i, saveImage(p.get("img" + i)));
			}
		}
		l.put("set_city_id", l.getString("set_cid"));
		l.put("set_area_id", first(l.getString(goods ? "set_aid" : "set_tid"), l.getString("set_aid")));
		l.put("out_city_id", l.getString("out_cid"));
		l.put("out_area_id", first(l.getString(goods ? "out_aid" : "out_tid"), l.getString("out_aid")));
		JSONObject place = place(l, "set");
		JSONObject city = place;
		while (city != null && !city.containsKey("cid")) {
			city = parents.get(regionId(city));
		}
		l.put("city_name", city == null ? l.getString("address_set") : city.getString("city"));
		l.put("lat", coordinate(place, "lat"));
		l.put("lng", coordinate(place, "lng"));
	}

	/** The most exact region a listing end ("set" or "out") names by id, else by its label. */
	public JSONObject place(JSONObject l, String end) {
		for (String key : new String[] { "_tid", "_aid", "_cid" }) {
			JSONObject r = regions.get(String.valueOf(l.get(end + key)).trim());
			if (r != null) {
				return r;
			}
		}
		return region(l.getString("address_" + end));
	}

	/**
	 * Whether a listing end ("set" or "out") lies in the named place: its label, its region or
	 * one of that region's parents has the name ("全" before and "市" after a name are ignored).
	 */
	public boolean at(JSONObject l, String end, String name) {
		String wanted = norm(name);
		if (wanted.isEmpty() || wanted.equals(norm(l.getString("address_" + end)))) {
			return true;
		}
		for (String key : new String[] { "_tid", "_aid", "_cid" }) {
			for (JSONObject r = regions.get(String.valueOf(l.get(end + key)).trim()); r != null; r = parents.get(regionId(r))) {
				if (wanted.equals(norm(name(r)))) {
					return true;
				}
			}
		}
		return false;
	}

	/** A region by id text, or else the city (before other levels) whose name matches. */
	public JSONObject region(String idOrName) {
		JSONObject r = regions.get(idOrName == null ? "" : idOrName.trim());
		if (r != null) {
			return r;
		}
		String wanted = norm(idOrName);
		for (String level : new String[] { "cid", "id", "aid", "street_id" }) {
			for (JSONObject candidate : regions.values()) {
				if (candidate.containsKey(level) && !wanted.isEmpty() && wanted.equals(norm(name(candidate)))) {
					return candidate;
				}
			}
		}
		return null;
	}

	public static String name(JSONObject region) {
		for (String key : new String[] { "city", "province", "area", "street" }) {
			if (region.containsKey(key)) {
				return region.getString(key);
			}
		}
		return "";
	}

	public static String norm(String name) {
		String n = name == null || name.equals("null") ? "" : name.trim();
		if (n.startsWith("全")) {
			n = n.substring(1);
		}
		if (n.length() > 1 && n.endsWith("市")) {
			n = n.substring(0, n.length() - 1);
		}
		return n;
	}

	private static String first(String a, String b) {
		return a == null || a.isEmpty() || a.equals("null") ? b : a;
	}

	private double coordinate(JSONObject region, String key) {
		for (JSONObject r = region; r != null; r = parents.get(regionId(r))) {
			if (r.containsKey(key)) {
				return r.getDoubleValue(key);
			}
		}
		return 0;
	}

	private static String regionId(JSONObject region) {
		for (String key : new String[] { "street_id", "aid", "cid", "id" }) {
			if (region.containsKey(key)) {
				return region.getString(key);
			}
		}
		return "";
	}

	private void index(JSONObject region, String key, JSONObject parent) {
		regions.put(region.getString(key), region);
		if (parent != null) {
			parents.put(region.getString(key), parent);
		}
	}
}
