/*
 * The goods are built fresh from the fixed GOODS table on each call to goods(), so the exchange
 * and receiver fields added to a response never reach the table. Exchanging and cashing out both
 * lower points through AccountRoutes.addPoints with a negative amount, so each one leaves a log
 * entry. Cash-out turns yuan into points with movePointRight(2) and rejects more than two
 * decimals: 1.5 gives 150 points, while 1.555 gives 155.5, which is not whole and is refused. The
 * list routes reverse the stored arrays to show the newest first.
 */
package com.britevel.lu.server;

import static com.britevel.lu.server.FreightServer.fail;
import static com.britevel.lu.server.FreightServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * The points mall of the stand-in backend (ShopModel): the goods, daily sign-in points, exchanging
 * goods for points (lowers the points, adds an order awaiting shipment), the receiver address,
 * cashing points out (100 points = 1 yuan), exchange records with their tracking and the points
 * log. Points live in the user record (jifen, jifen_log, see AccountRoutes); so do the orders,
 * the receiver and the Alipay account.
 */
public class ShopRoutes {
	private static final int SIGN_IN_POINTS = 10;
	/** The goods: id, name, picture, points, original points, then the detail texts. */
	private static final String[][] GOODS = {
			{ "1", "钥匙扣", "orange", "10", "20", "包邮", "路路", "K1", "红色", "金属", "简约", "YS001", "5cm" },
			{ "2", "保温杯", "teal", "200", "300", "包邮", "路路", "B500", "蓝色", "不锈钢", "商务", "BW002", "500ml" },
			{ "3", "车载手机支架", "green", "500", "600", "包邮", "路路", "Z3", "黑色", "塑料", "简约", "ZJ003", "均码" },
			{ "4", "行车记录仪", "purple", "2000", "2500", "包邮", "路路", "X9", "黑色", "塑料", "商务", "JL004", "3英寸" } };
	private static final String[] DETAIL_KEYS = { "id", "name", "img", "jifen", "yuanjifen", "yunfei", "pinpai",
			"xinghao", "yanse", "caizhi", "fengge", "huohao", "chicun" };

	public static void register(FreightServer server) {
		final Store store = server.store;

		// 商城首页 (前三件) 与全部商品: exchange "1" = 积分足够兑换
		server.route("/client/shop_home.php", req -> shopList(store, req, 3));
		server.route("/client/shop_list.php", req -> shopList(store, req, GOODS.length));
		server.route("/client/shop_detail.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			JSONObject goods = goods(store, req.get("id"));
			if (user == null || goods == null) {
				return fail("没有这件商品");
			}
			for (String key : new String[] { "receiver_name", "receiver_phone", "receiver_address" }) {
				goods.put(key, text(user, key));
			}
			return ok("", goods);
		});
		server.route("/client/receiver_address.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null) {
				return fail("请先登录");
			}
			for (String key : new String[] { "receiver_name", "receiver_phone", "receiver_address" }) {
				user.put(key, req.get(key));
			}
			return ok("保存成功", null);
		});

		// 签到: 每天一次
		server.route("/client/sign_in.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null) {
				return fail("请先登录");
			}
			String today = Store.now().substring(0, 10);
			if (today.equals(user.getString("sign_in"))) {
				return fail("今天已经签到过了");
			}
			user.put("sign_in", today);
			AccountRoutes.addPoints(user, SIGN_IN_POINTS, "每日签到");
			return ok("签到成功，积分+" + SIGN_IN_POINTS, null);
		});

		// 兑换商品
		server.route("/client/shop_exchange.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			JSONObject goods = goods(store, req.get("id"));
			if (user == null || goods == null) {
				return fail("没有这件商品");
			}
			if (req.get("receiver_address").trim().isEmpty() || req.get("receiver_name").trim().isEmpty()) {
				return fail("请填写收货地址");
			}
			int price = goods.getIntValue("jifen");
			if (user.getIntValue("jifen") < price) {
				return fail("积分不足");
			}
			AccountRoutes.addPoints(user, -price, "兑换" + goods.getString("name"));
			JSONObject order = store.record(user.getIntValue("id"));
			for (String key : new String[] { "img", "name", "jifen", "yanse" }) {
				order.put(key, goods.getString(key));
			}
			for (String key : new String[] { "receiver_name", "receiver_phone", "receiver_address" }) {
				order.put(key, req.get(key));
			}
			order.put("status", "0");
			order.put("company", "");
			order.put("order_number", order.getString("id"));
			JSONObject step = new JSONObject();
			step.put("message", "订单已提交，等待发货");
			step.put("create_time", order.getString("create_time"));
			JSONArray steps = new JSONArray();
			steps.add(step);
			order.put("list", steps);
			AccountRoutes.list(user, "orders").add(order);
			return ok("兑换成功，我们会尽快为您发货", null);
		});

		// 积分提现: type 0 查询, type 1 提交
		server.route("/client/exchange_money.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null) {
				return fail("请先登录");
			}
			if (req.num("type") == 1) {
				BigDecimal money;
				try {
					money = new BigDecimal(req.get("money").trim());
				} catch (NumberFormatException e) {
					return fail("请输入提现金额");
				}
				int points = money.movePointRight(2).intValue();
				if (points <= 0 || money.movePointRight(2).compareTo(new BigDecimal(points)) != 0) {
					return fail("请输入正确的提现金额");
				}
				if (req.get("alipay").trim().isEmpty() || req.get("alipay_name").trim().isEmpty()) {
					return fail("请填写支付宝账号和姓名");
				}
				if (user.getIntValue("jifen") < points) {
					return fail("可提现金额不足");
				}
				user.put("alipay", req.get("alipay").trim());
				user.put("alipay_name", req.get("alipay_name").trim());
				AccountRoutes.addPoints(user, -points, "积分提现" + money.toPlainString() + "元");
				return ok("提现申请已提交，" + money.toPlainString() + "元将转入您的支付宝", null);
			}
			JSONObject content = new JSONObject();
			content.put("jifen", String.valueOf(user.getIntValue("jifen")));
			content.put("money", new BigDecimal(user.getIntValue("jifen")).movePointLeft(2).toPlainString());
			content.put("alipay", text(user, "alipay"));
			content.put("alipay_name", text(user, "alipay_name"));
			return ok("", content);
		});

		// 兑换记录, 订单物流, 积分明细 (newest first)
		server.route("/client/exchange_records.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			return user == null ? fail("请先登录") : ok("", newestFirst(AccountRoutes.list(user, "orders")));
		});
		server.route("/client/order_wuliu.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user != null) {
				for (Object o : AccountRoutes.list(user, "orders")) {
					JSONObject order = (JSONObject) o;
					if (order.getString("id").equals(req.get("id"))) {
						JSONObject content = new JSONObject(new java.util.HashMap<String, Object>(order));
						content.put("status", "0".equals(order.getString("status")) ? "待发货" : "已发货");
						content.put("list", newestFirst(order.getJSONArray("list")));
						return ok("", content);
					}
				}
			}
			return fail("没有这个订单");
		});
		server.route("/client/jifen_detail.php", req -> {
			JSONObject user = store.user(req.get("login_id"));
			if (user == null) {
				return fail("请先登录");
			}
			JSONObject content = new JSONObject();
			content.put("jifen", String.valueOf(user.getIntValue("jifen")));
			content.put("list", newestFirst(AccountRoutes.list(user, "jifen_log")));
			return ok("", content);
		});
	}

	private static Object shopList(Store store, Req req, int count) {
		JSONObject user = store.user(req.get("login_id"));
		int points = user == null ? 0 : user.getIntValue("jifen");
		JSONArray rows = new JSONArray();
		for (int i = 0; i < count; i++) {
			JSONObject goods = goods(store, GOODS[i][0]);
			goods.put("exchange", points >= goods.getIntValue("jifen") ? "1" : "0");
			rows.add(goods);
		}
		JSONObject content = new JSONObject();
		content.put("jifen", String.valueOf(points));
		content.put("list", rows);
		return ok("", content);
	}

	/** The goods with this id as a new object, its picture as a URL, or null. */
	private static JSONObject goods(Store store, String id) {
		for (String[] g : GOODS) {
			if (g[0].equals(id.trim())) {
				JSONObject goods = new JSONObject();
				for (int i = 0; i < DETAIL_KEYS.length; i++) {
					goods.put(DETAIL_KEYS[i], g[i]);
				}
				goods.put("img", store.image(g[2]));
				return goods;
			}
		}
		return null;
	}

	private static String text(JSONObject record, String key) {
		String value = record.getString(key);
		return value == null ? "" : value;
	}

	private static JSONArray newestFirst(JSONArray records) {
		JSONArray rows = new JSONArray();
		for (int i = records.size() - 1; i >= 0; i--) {
			rows.add(records.get(i));
		}
		return rows;
	}
}
