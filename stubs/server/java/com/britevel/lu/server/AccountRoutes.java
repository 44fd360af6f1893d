/*
 * Each handler is a lambda registered with server.route that shares the one Store, answers with
 * the ok/fail envelopes, and changes the user records it finds in place. Registration walks the
 * invitation chain upward from the recommender, giving INVITE_POINTS[level] to each ancestor. For
 * example, when C registers with B's code and B was invited by A, B gets 10 points and A gets 5.
 * invitees goes the other way: it follows every user's recommender links level steps and keeps
 * those that land on the given user. An attestation moves to 3 in submit, which refuses statuses 1
 * and 3, and only auth_review sets it to 1 or 2. list and addPoints are package-visible because
 * ShopRoutes keeps its orders and point changes through them.
 */
package com.britevel.lu.server;

import static com.britevel.lu.server.FreightServer.fail;
import static com.britevel.lu.server.FreightServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Accounts on the stand-in backend (UserModel, MyModel, RenZhengModel): register with an optional
 * recommender code, log in, the profile and its changes, password change and reset, feedback, the
 * company texts, invitations over three levels, attestations, the user's own listings and
 * favourites. Each user record (Store.users) also holds what only these routes use: recommender,
 * jifen and jifen_log (points, shared with ShopRoutes), path (avatar), feedback, and per
 * attestation kind its status and its submitted form under "auth".
 */
public class AccountRoutes {
	/** Points a new user brings to the recommenders above him, level 1 to 3. */
	static final int[] INVITE_POINTS = { 10, 5, 2 };
	/** Attestation kinds 1..5 (auth_detail.php type): status key of the user and notice kind. */
	private static final String[] AUTH_STATUS = { "user_is_auth", "company_is_auth", "drive_status", "travel_status",
			"car_status" };
	private static final String[] AUTH_NOTICE = { "auth_info", "company_info", "drive_info", "travel_info", "car_info" };
	private static final String[] AUTH_FIELDS = { "name", "id_card", "address", "img", "card_just", "card_back",
			"contact", "business_license", "province_number", "car_number", "car_type", "car_long", "car_load" };
	private static final String[] AUTH_IMAGES = { "img", "card_just", "card_back", "business_license" };

	public static void register(FreightServer server) {
		final Store store = server.store;

		// 注册, 登录 (Globurl: denglu.php, register.php)
		server.route("/client/register.php", req -> {
			String mobile = req.get("mobile").trim();
			if (mobile.isEmpty() || req.get("password").isEmpty()) {
				return fail("手机号和密码不能为空");
			}
			if (byMobile(store, mobile) != null) {
				return fail("该手机号已注册");
			}
			JSONObject recommender = null;
			if (!req.get("invite_code").trim().isEmpty()) {
				for (JSONObject u : store.users.values()) {
					if (u.getString("one_code").equals(req.get("invite_code").trim())) {
						recommender = u;
					}
				}
				if (recommender == null) {
					return fail("推荐人邀请码不存在");
				}
			}
			int id = store.nextId();
			JSONObject user = new JSONObject();
			user.put("id", id);
			user.put("name", mobile);
			user.put("mobile", mobile);
			user.put("password", req.get("password"));
			user.put("one_code", String.valueOf(100000 + id));
			for (String key : new String[] { "nickename", "email", "qq_code", "address", "sex", "wei_code" }) {
				user.put(key, "");
			}
			user.put("create_time", Store.now());
			store.users.put(id, user);
			for (int level = 0; recommender != null && level < INVITE_POINTS.length; level++) {
				if (level == 0) {
					user.put("recommender", recommender.getIntValue("id"));
				}
				addPoints(recommender, INVITE_POINTS[level], "邀请好友 " + mobile);
				recommender = store.users.get(recommender.getInteger("recommender"));
			}
			return ok("注册成功", null);
		});
		server.route("/client/denglu.php", req -> {
			JSONObject user = byMobile(store, req.get("mobile").trim());
			if (user == null) {
				return fail("该手机号未注册");
			}
			if (!user.getString("password").equals(req.get("password"))) {
				return fail("密码错误");
			}
			return ok("登录成功", profile(user));
		});

		// 我的信息, 修改 (一次一项, 空值与 sex 0 不改), 修改手机
		server.route("/client/user_info.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null) {
				return fail("用户不存在");
			}
			JSONObject content = profile(user);
			content.put("path", text(user, "path"));
			content.put("qr_code", Store.HOST + "/qr/" + user.getString("id") + ".png");
			return ok("", content);
		});
		// 我的二维码: /qr/ID.png, a QR code of the user's invite code
		server.route("/qr/", req -> {
			String name = req.path.substring(req.path.lastIndexOf('/') + 1);
			JSONObject user = store.user(name.substring(0, Math.max(0, name.indexOf('.'))));
			if (user == null) {
				return null;
			}
			BitMatrix code = new QRCodeWriter().encode(user.getString("one_code"), BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		});
		server.route("/client/user_update.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null) {
				return fail("修改失败");
			}
			for (String key : new String[] { "nickename", "address", "email", "wei_code", "qq_code" }) {
				if (!req.get(key).isEmpty()) {
					user.put(key, req.get(key));
				}
			}
			if (req.num("sex") != 0) {
				user.put("sex", req.get("sex"));
			}
			if (!req.get("img").isEmpty()) {
				user.put("path", store.saveImage(req.get("img")));
			}
			return ok("修改成功", null);
		});
		server.route("/client/mobile_update.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			JSONObject other = byMobile(store, req.get("mobile").trim());
			if (user == null || req.get("mobile").trim().isEmpty()) {
				return fail("修改失败");
			}
			if (other != null && other != user) {
				return fail("该手机号已被使用");
			}
			user.put("mobile", req.get("mobile").trim());
			return ok("修改成功", null);
		});

		// 修改密码, 找回密码
		server.route("/client/password_update.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null || !user.getString("mobile").equals(req.get("mobile").trim())) {
				return fail("手机号与账号不符");
			}
			if (!user.getString("password").equals(req.get("password"))) {
				return fail("原密码错误");
			}
			return setPassword(user, req.get("new_password"), req.get("repeat_password"));
		});
		server.route("/client/password_reset.php", req -> {
			JSONObject user = byMobile(store, req.get("mobile").trim());
			if (user == null) {
				return fail("该手机号未注册");
			}
			return setPassword(user, req.get("password"), req.get("repeat_password"));
		});

		// 意见反馈, 公司简介与用户协议
		server.route("/client/feedback.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null || req.get("content").trim().isEmpty()) {
				return fail("反馈失败，请稍后再试");
			}
			JSONObject feedback = store.record(user.getIntValue("id"));
			feedback.put("content", req.get("content"));
			list(user, "feedback").add(feedback);
			return ok("感谢您的反馈！", null);
		});
		server.route("/client/company.php", req -> {
			JSONObject company = new JSONObject();
			company.put("id", "1");
			company.put("name", "路路物流");
			company.put("ipone", "13000000000");
			company.put("address", "北京市朝阳区");
			company.put("agreement", "用户须对发布的车源、货源信息的真实性负责，不得发布违法信息。平台仅提供信息服务。");
			company.put("content", "路路物流是车源、货源信息平台：货主发布货源，车主发布车源，双方在线联系，完成运输。");
			return ok("", company);
		});

		// 我的邀请: 三级
		server.route("/client/invite.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null) {
				return fail("用户不存在");
			}
			JSONObject content = new JSONObject();
			content.put("img", text(user, "path"));
			String[] names = { "one", "two", "three" };
			int sum = 0;
			int points = 0;
			for (int level = 1; level <= 3; level++) {
				int num = invitees(store, user, level).size();
				sum += num;
				points += num * INVITE_POINTS[level - 1];
				content.put(names[level - 1] + "_num", String.valueOf(num));
				content.put(names[level - 1] + "_point", String.valueOf(num * INVITE_POINTS[level - 1]));
			}
			content.put("totalsum", String.valueOf(sum));
			content.put("totalpoint", String.valueOf(points));
			return ok("", content);
		});
		server.route("/client/invite_detail.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			int level = req.num("level");
			if (user == null || level < 1 || level > 3) {
				return fail("没有邀请信息");
			}
			JSONArray rows = new JSONArray();
			for (JSONObject invitee : invitees(store, user, level)) {
				JSONObject row = new JSONObject();
				row.put("name", store.nickname(invitee.getString("id")));
				row.put("point", "+" + INVITE_POINTS[level - 1]);
				row.put("create_time", text(invitee, "create_time"));
				rows.add(row);
			}
			JSONObject content = new JSONObject();
			content.put("num", String.valueOf(rows.size()));
			content.put("point", String.valueOf(rows.size() * INVITE_POINTS[level - 1]));
			content.put("list", rows);
			return ok("", content);
		});
		server.route("/client/my_recommend.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			JSONObject recommender = user == null ? null : store.users.get(user.getInteger("recommender"));
			if (recommender == null) {
				return fail("您没有推荐人");
			}
			JSONObject content = profile(recommender);
			content.put("sex", "1".equals(recommender.getString("sex")) ? "男"
					: "2".equals(recommender.getString("sex")) ? "女" : "");
			content.put("img", text(recommender, "path"));
			return ok("", content);
		});

		// 认证: 提交后审核中(3); auth_review.php is the reviewer's side (1 通过, 2 未通过), not called by the app
		server.route("/client/alone_auth.php", req -> submit(store, req, 1));
		server.route("/client/company_auth.php", req -> submit(store, req, 2));
		server.route("/client/driver_auth.php", req -> submit(store, req, req.num("type") == 2 ? 4 : 3));
		server.route("/client/car_auth.php", req -> submit(store, req, 5));
		server.route("/client/auth_detail.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			int kind = req.num("type");
			JSONObject form = user == null || kind < 1 || kind > 5 ? null : auth(user).getJSONObject(String.valueOf(kind));
			return form == null ? fail("没有认证信息") : ok("", form);
		});
		server.route("/client/auth_info.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null) {
				return fail("用户不存在");
			}
			JSONObject content = new JSONObject();
			for (String key : AUTH_STATUS) {
				content.put(key, user.getIntValue(key));
			}
			content.put("type", user.getIntValue("company_is_auth") == 1 ? 2 : user.getIntValue("user_is_auth") == 1 ? 1 : 0);
			return ok("", content);
		});
		server.route("/client/auth_review.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			int kind = req.num("type");
			int status = req.num("status");
			if (user == null || kind < 1 || kind > 5 || user.getIntValue(AUTH_STATUS[kind - 1]) != 3
					|| (status != 1 && status != 2)) {
				return fail("没有待审核的认证");
			}
			user.put(AUTH_STATUS[kind - 1], status);
			store.addNotice(user.getIntValue("id"), AUTH_NOTICE[kind - 1],
					req.get("message").isEmpty() ? (status == 1 ? "您的认证已通过" : "您的认证未通过，请重新提交") : req.get("message"));
			return ok("审核完成", null);
		});

		// 我的车源, 货源: 列表, 刷新 (type 1 车源, 2 货源), 删除; 租车货运只能发布一条
		server.route("/client/my_car_info.php", req -> ok("", mine(store, "car", req.get("login_id"))));
		server.route("/client/my_good_info.php", req -> ok("", mine(store, "goods", req.get("login_id"))));
		server.route("/client/car_info_refresh.php", req -> {
			JSONObject l = store.listing(req.num("type") == 2 ? "goods" : "car", req.get("id"));
			if (l == null || !l.getString("login_id").equals(req.get("login_id"))) {
				return fail("刷新失败");
			}
			l.put("create_time", Store.now());
			return ok("刷新成功", null);
		});
		server.route("/client/car_info_del.php", req -> delete(store, store.listing("car", req.get("id"))));
		server.route("/client/good_info_del.php", req -> delete(store, store.listing("goods", req.get("id"))));
		server.route("/client/rent_car_check.php", req -> store.hasRentCar(req.get("login_id"), "")
				? fail("只能发布一条租车货运") : ok("", null));

		// 我的收藏 (collection.php of HomeRoutes adds them); collection_del.php?id=5,9,
		server.route("/client/collection_list.php", req -> {
			JSONArray rows = new JSONArray();
			for (int i = store.favourites.size() - 1; i >= 0; i--) {
				if (store.favourites.get(i).getString("login_id").equals(req.get("login_id"))) {
					rows.add(store.favourites.get(i));
				}
			}
			return ok("", rows);
		});
		server.route("/client/collection_del.php", req -> {
			List<String> ids = Arrays.asList(req.get("id").split(","));
			boolean removed = false;
			for (Iterator<JSONObject> it = store.favourites.iterator(); it.hasNext();) {
				if (ids.contains(it.next().getString("id"))) {
					it.remove();
					removed = true;
				}
			}
			return removed ? ok("删除成功", null) : fail("删除失败");
		});
	}

	/** The keys JsonParser.parseUser reads (the password is not sent back). */
	private static JSONObject profile(JSONObject user) {
		JSONObject p = new JSONObject();
		for (String key : new String[] { "id", "name", "nickename", "mobile", "email", "one_code", "qq_code", "address",
				"sex", "wei_code" }) {
			p.put(key, text(user, key));
		}
		p.put("password", "");
		return p;
	}

	private static String text(JSONObject record, String key) {
		String value = record.getString(key);
		return value == null ? "" : value;
	}

	private static JSONObject byMobile(Store store, String mobile) {
		for (JSONObject u : store.users.values()) {
			if (u.getString("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject setPassword(JSONObject user, String password, String repeat) {
		if (password.isEmpty()) {
			return fail("密码不能为空");
		}
		if (!password.equals(repeat)) {
			return fail("两次输入的密码不一致");
		}
		user.put("password", password);
		return ok("密码修改成功", null);
	}

	/** The user's array under key, created when absent. */
	static JSONArray list(JSONObject user, String key) {
		if (user.getJSONArray(key) == null) {
			user.put(key, new JSONArray());
		}
		return user.getJSONArray(key);
	}

	/** Adds (or with a negative value takes) points and logs {name, point, balance, create_time}. */
	static void addPoints(JSONObject user, int points, String name) {
		int balance = user.getIntValue("jifen") + points;
		user.put("jifen", balance);
		JSONObject entry = new JSONObject();
		entry.put("name", name);
		entry.put("point", (points > 0 ? "+" : "") + points);
		entry.put("balance", String.valueOf(balance));
		entry.put("create_time", Store.now());
		list(user, "jifen_log").add(entry);
	}

	/** The users invited at this level (1 = invited by user, 2 = by those, 3 = by the next). */
	private static List<JSONObject> invitees(Store store, JSONObject user, int level) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject u : store.users.values()) {
			JSONObject r = u;
			for (int i = 0; i < level && r != null; i++) {
				r = store.users.get(r.getInteger("recommender"));
			}
			if (r == user) {
				found.add(u);
			}
		}
		return found;
	}

	private static JSONObject auth(JSONObject user) {
		if (user.getJSONObject("auth") == null) {
			user.put("auth", new JSONObject());
		}
		return user.getJSONObject("auth");
	}

	/** Stores an attestation form (kind 1..5) with its images as URLs; the status becomes 3 (审核中). */
	private static Object submit(Store store, Req req, int kind) {
		JSONObject user = store.user(req.get("login_id"));
		if (user == null) {
			return fail("请先登录");
		}
		int status = user.getIntValue(AUTH_STATUS[kind - 1]);
		if (status == 1 || status == 3) {
			return fail(status == 1 ? "您已通过该认证" : "您的认证正在审核中");
		}
		JSONObject form = new JSONObject();
		for (String key : AUTH_FIELDS) {
			form.put(key, req.get(key));
		}
		for (String key : AUTH_IMAGES) {
			form.put(key, store.saveImage(req.get(key)));
		}
		auth(user).put(String.valueOf(kind), form);
		user.put(AUTH_STATUS[kind - 1], 3);
		return ok("提交成功，请等待审核", null);
	}

	private static JSONObject delete(Store store, JSONObject listing) {
		return listing != null && store.listings.remove(listing) ? ok("删除成功", null) : fail("删除失败");
	}

	/** The user's listings of a kind, newest first. */
	private static JSONArray mine(Store store, String kind, String loginId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject l : store.listings) {
			if (l.getString("kind").equals(kind) && l.getString("login_id").equals(loginId)) {
				found.add(l);
			}
		}
		found.sort((a, b) -> {
			int byTime = b.getString("create_time").compareTo(a.getString("create_time"));
			return byTime != 0 ? byTime : b.getIntValue("id") - a.getIntValue("id");
		});
		return new JSONArray(new ArrayList<Object>(found));
	}
}
