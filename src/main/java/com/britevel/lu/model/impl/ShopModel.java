/*
 * Loads points-mall data and submits mall actions through one Volley queue per instance. GET
 * methods build a query string from loginId and ids, parse the JSON content, and fill
 * RecommendCompany objects as generic rows whose id, name, start, arrive and publishTime fields
 * carry different data on each screen. POST methods build their form in getParams when Volley
 * encodes the body. Sign-in, exchange and address saving share SubmitListener to map status to
 * onSuccess or onFaild, while ExchangeMoney parses its own reply. Each call returns at once and
 * reports later through the callback interface declared for it.
 */
package com.britevel.lu.model.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britevel.lu.MyApplication;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.entity.ShopDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城的Model类
 */
public class ShopModel {
	/**
	 * Every request in this class is added to this queue, so callbacks fire after the public
	 * method has returned.
	 */
	private RequestQueue queue = Volley.newRequestQueue(MyApplication
			.getContext());

	// 商城首页：我的积分与推荐商品
	public void loadHomeShop(String loginId, final loadHomeShopListCallback callback) {
		// The home page and the full list share loadShopList, because both replies are parsed by
		// the same code.
		loadShopList("http://www.logistics.example/client/shop_home.php?login_id=" + loginId, callback);
	}

	// 全部商品
	public void loadAllHomeShop(String loginId, final loadHomeShopListCallback callback) {
		// Only the endpoint differs from loadHomeShop; the callback gets the same points value and
		// row shape.
		loadShopList("http://www.logistics.example/client/shop_list.php?login_id=" + loginId, callback);
	}

	// content: jifen 与商品列表 list[{id, img, name, jifen, exchange("1" 积分足够兑换)}]
	private void loadShopList(String url, final loadHomeShopListCallback callback) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							// Only status 0 reaches the callback; other statuses, parse errors and
							// network errors end without a call.
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								JSONArray list = content.getJSONArray("list");
								List<RecommendCompany> shops = new ArrayList<RecommendCompany>();
								for (int i = 0; i < list.length(); i++) {
									JSONObject object = list.getJSONObject(i);
									RecommendCompany shop = new RecommendCompany();
									shop.setId(object.getString("id"));
									shop.setImageResource(object.getString("img"));
									shop.setName(object.getString("name"));
									// start holds the product's points price and arrive the
									// exchange flag, so a row with jifen 500 and exchange "1" gets
									// start "500" and arrive "1".
									shop.setStart(object.getString("jifen"));
									shop.setArrive(object.getString("exchange"));
									shops.add(shop);
								}
								// The user's own points come from content.jifen and are passed
								// with the rows; an empty list still triggers the callback, with
								// no rows.
								callback.onHomeShopinfo(content.getString("jifen"), shops);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);
	}

	// 商品详情(含我的收货地址)
	public void loadShopDetail(String loginId, String id,
			final loadShopDetailCallback callback) {
		String url = "http://www.logistics.example/client/shop_detail.php?login_id=" + loginId
				+ "&id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								// A missing key in content makes getString throw, so the callback
								// runs only when every product and receiver field is present.
								ShopDetail detail = new ShopDetail();
								detail.setImageResource(content.getString("img"));
								detail.setName(content.getString("name"));
								detail.setJifen(content.getString("jifen"));
								detail.setYuanjifen(content.getString("yuanjifen"));
								// The keys and setter names differ here: yunfei is stored with
								// setYunfen, and chicun with setChicui.
								detail.setYunfen(content.getString("yunfei"));
								detail.setPinpai(content.getString("pinpai"));
								detail.setXinghao(content.getString("xinghao"));
								detail.setYanse(content.getString("yanse"));
								detail.setCaizhi(content.getString("caizhi"));
								detail.setFengge(content.getString("fengge"));
								detail.setHuohao(content.getString("huohao"));
								detail.setChicui(content.getString("chicun"));
								// The user's saved receiver details come back with the product, so
								// one request supplies both.
								detail.setReceiverName(content.getString("receiver_name"));
								detail.setReceiverPhone(content.getString("receiver_phone"));
								detail.setReceiverAddress(content.getString("receiver_address"));
								callback.onShopDetailInfo(detail);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);
	}

	// 每日签到领积分
	public void SignIn(final String loginId, final submitAddressCallback callback) {
		String url = "http://www.logistics.example/client/sign_in.php";
		// SubmitListener handles every reply; only network failures reach the anonymous listener,
		// which reports a fixed sign-in failure text.
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new SubmitListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onFaild("签到失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// A fresh map is built each time Volley asks for the body, reading the final
				// captured loginId.
				Map<String, String> map = new HashMap<String, String>();
				map.put("login_id", loginId);
				return map;
			}
		};
		queue.add(request);
	}

	// 积分兑换商品
	public void ExchangeShop(final String loginId, final String id,
			final String name, final String phone, final String address,
			final submitAddressCallback callback) {
		String url = "http://www.logistics.example/client/shop_exchange.php";
		// Server replies go through SubmitListener, while a network failure reports a fixed
		// exchange failure text.
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new SubmitListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onFaild("兑换失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The receiver details entered for this exchange are sent with the request,
				// alongside the product id.
				Map<String, String> map = new HashMap<String, String>();
				map.put("login_id", loginId);
				map.put("id", id);
				map.put("receiver_name", name);
				map.put("receiver_phone", phone);
				map.put("receiver_address", address);
				return map;
			}
		};
		queue.add(request);
	}

	// 保存收货地址
	public void SubmitReceiverAddress(final String loginId, final String name,
			final String phone, final String address,
			final submitAddressCallback callback) {
		String url = "http://www.logistics.example/client/receiver_address.php";
		// Same reply handling as the other POST actions; a network failure reports a fixed save
		// failure text.
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new SubmitListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onFaild("保存失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("login_id", loginId);
				map.put("receiver_name", name);
				map.put("receiver_phone", phone);
				map.put("receiver_address", address);
				return map;
			}
		};
		queue.add(request);
	}

	// 积分提现：type 0 查询积分与支付宝账号，type 1 提交提现(回调第一个参数为结果信息)
	public void ExchangeMoney(final String loginId, final String money,
			final String alipay, final String alipayName, final int type,
			final loadExchangeCallback callback) {
		String url = "http://www.logistics.example/client/exchange_money.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							// type is checked before status: for a submission (type 1) msg goes
							// first with three empty strings whatever the status; any other type
							// is treated as a query and reaches the callback only on status 0.
							if (type == 1) {
								callback.onExchangeinfo(json.getString("msg"), "", "", "");
							} else if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								// For a query the four arguments are the points total, the
								// withdrawable amount, the Alipay account and the account holder's
								// name.
								callback.onExchangeinfo(content.getString("jifen"),
										content.getString("money"),
										content.getString("alipay"),
										content.getString("alipay_name"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("login_id", loginId);
				map.put("money", money);
				map.put("alipay", alipay);
				map.put("alipay_name", alipayName);
				// type is sent as text, so 1 becomes "1"; money and the account fields are sent on
				// queries as well.
				map.put("type", type + "");
				return map;
			}
		};
		queue.add(request);
	}

	// 兑换记录：publishTime 为 "0" 表示待发货
	public void ExchangeRecords(String loginId, final loadHomeShopListCallback callback) {
		String url = "http://www.logistics.example/client/exchange_records.php?login_id=" + loginId;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								// In this reply content is itself the array of orders, not an
								// object holding a list.
								JSONArray content = json.getJSONArray("content");
								List<RecommendCompany> orders = new ArrayList<RecommendCompany>();
								for (int i = 0; i < content.length(); i++) {
									JSONObject object = content.getJSONObject(i);
									RecommendCompany order = new RecommendCompany();
									order.setId(object.getString("id"));
									order.setImageResource(object.getString("img"));
									order.setName(object.getString("name"));
									order.setStart(object.getString("jifen"));
									// arrive carries the colour from yanse, and publishTime the
									// raw status string that marks the shipping state.
									order.setArrive(object.getString("yanse"));
									order.setPublishTime(object.getString("status"));
									orders.add(order);
								}
								// This reply has no points total, so jifen is null; callers of
								// this interface must accept a null first argument.
								callback.onHomeShopinfo(null, orders);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);
	}

	// 订单物流信息
	public void LoadWuliuOrder(String loginId, String id,
			final loadOrderWuliuMessageCallback callback) {
		String url = "http://www.logistics.example/client/order_wuliu.php?login_id=" + loginId
				+ "&id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								JSONArray list = content.getJSONArray("list");
								List<RecommendCompany> messages = new ArrayList<RecommendCompany>();
								for (int i = 0; i < list.length(); i++) {
									JSONObject object = list.getJSONObject(i);
									RecommendCompany message = new RecommendCompany();
									// Each tracking entry stores its text in name and its creation
									// time in publishTime.
									message.setName(object.getString("message"));
									message.setPublishTime(object.getString("create_time"));
									messages.add(message);
								}
								// Image, status, carrier and order number come from content itself
								// and are passed along with the entry list.
								callback.onOrderWuliuMessage(content.getString("img"),
										content.getString("status"),
										content.getString("company"),
										content.getString("order_number"), messages);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);
	}

	// 积分明细：name 来源，start 积分变化，arrive 变化后的积分
	public void LoadTotalDetail(String loginId, final loadHomeShopListCallback callback) {
		String url = "http://www.logistics.example/client/jifen_detail.php?login_id=" + loginId;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								JSONArray list = content.getJSONArray("list");
								List<RecommendCompany> details = new ArrayList<RecommendCompany>();
								for (int i = 0; i < list.length(); i++) {
									JSONObject object = list.getJSONObject(i);
									RecommendCompany detail = new RecommendCompany();
									detail.setName(object.getString("name"));
									// The keys point and balance are stored in start and arrive,
									// so a row with point 10 and balance 110 gets start "10" and
									// arrive "110".
									detail.setStart(object.getString("point"));
									detail.setArrive(object.getString("balance"));
									details.add(detail);
								}
								// The current total comes from content.jifen, separate from the
								// balance stored in each row.
								callback.onHomeShopinfo(content.getString("jifen"), details);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);
	}

	// status 为 0 时 onSuccess(msg)，否则 onFaild(msg)
	private static class SubmitListener implements Listener<String> {
		private submitAddressCallback callback;

		SubmitListener(submitAddressCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				int status = json.getInt("status");
				// Status 0 passes the server's msg to onSuccess, any other status passes it to
				// onFaild.
				if (status == 0) {
					callback.onSuccess(json.getString("msg"));
				} else {
					callback.onFaild(json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used by four loaders with different row meanings; the first argument is null for exchange
	 * records.
	 */
	public interface loadHomeShopListCallback {
		void onHomeShopinfo(String jifen, List<RecommendCompany> companyes);
	}

	public interface loadShopDetailCallback {
		void onShopDetailInfo(ShopDetail detail);
	}

	/**
	 * Serves sign-in, exchange and address saving; onFaild receives either the server's msg or a
	 * fixed failure text.
	 */
	public interface submitAddressCallback {
		void onSuccess(String message);

		void onFaild(String message);
	}

	/**
	 * For a submission only zongjifen carries data, namely the result message, and the other three
	 * arguments are empty strings.
	 */
	public interface loadExchangeCallback {
		void onExchangeinfo(String zongjifen, String canExchange, String alipay,
				String alipayName);
	}

	/**
	 * Called once per successful tracking request, after every entry has been parsed into
	 * companyes.
	 */
	public interface loadOrderWuliuMessageCallback {
		void onOrderWuliuMessage(String imageResource, String wuliuStatus,
				String wuliucompany, String orderNumber, List<RecommendCompany> companyes);
	}
}
