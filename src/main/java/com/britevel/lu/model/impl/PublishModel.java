/*
 * Sends freight postings to a remote HTTP service with Volley: posting and updating goods, free
 * cars and moving cars, and loading a city list for moving. Each public method builds one
 * StringRequest and adds it to the single queue made in the constructor. Writes are POSTs whose
 * form comes from getParams; the city list is a GET with a query string. The call returns at once
 * and the result arrives later. A JSON status of 0 goes to the caller's onSuccess, while other
 * values or network errors go to onError with a fixed message; the city loader hands parsed lists
 * to its own callback type.
 */
package com.britevel.lu.model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britevel.lu.MyApplication;
import com.britevel.lu.entity.dtopublishmovecity.Publishmoveareacity;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布信息的Model类
 */
public class PublishModel {

	/**
	 * Shared by every request this instance sends and created once in the constructor, so all
	 * publish, update and load calls from one instance go through the same Volley queue.
	 */
	private RequestQueue queue;

	public PublishModel() {
		// Volley.newRequestQueue builds and starts the queue right away, using the
		// application-wide context from MyApplication so its lifetime is not tied to any one
		// screen.
		queue = Volley.newRequestQueue(MyApplication.getContext());
	}

	// 发布货源
	public void publishGoods(final String LoginId, String goodName,
			final String start, final String arrive, final String StartCid,
			final String StartAid, final String ArriveCid,
			final String ArriveAid, String load, final String Contact,
			final String Address, final String phone, final String describe,
			String img1, String img2, String img3, String img4, String img5,
			String img6, String img7, String img8, String huoType, PublishGoodsCallback callback) {
		// Copied into a final local because the anonymous listener classes below can only capture
		// final or effectively final variables.
		final PublishGoodsCallback finalcallback = callback;
		// 编码结果未被使用，参数以原文提交
		try {
			URLEncoder.encode(LoginId, "UTF-8");
			URLEncoder.encode(goodName, "UTF-8");
			URLEncoder.encode(start, "UTF-8");
			URLEncoder.encode(arrive, "UTF-8");
			URLEncoder.encode(StartCid, "UTF-8");
			URLEncoder.encode(StartAid, "UTF-8");
			URLEncoder.encode(ArriveCid, "UTF-8");
			URLEncoder.encode(ArriveAid, "UTF-8");
			URLEncoder.encode(load, "UTF-8");
			URLEncoder.encode(Contact, "UTF-8");
			URLEncoder.encode(phone, "UTF-8");
			URLEncoder.encode(describe, "UTF-8");
			URLEncoder.encode(huoType, "UTF-8");
			URLEncoder.encode(Address, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		String postUrl = "http://api.freight.example/client/good_info_add_v3.php";

		// The request is only built here; it runs after queue.add at the end, and the listeners
		// fire later, after this method has returned.
		StringRequest request = new StringRequest(Method.POST, postUrl,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						Log.i("发布货源", response);
						try {
							JSONObject json = new JSONObject(response);
							// getInt throws if status is missing or not numeric; the catch then
							// only prints the trace, so neither callback method is called for such
							// a body.
							int status = json.getInt("status");
							// Only status 0 counts as success; for example a body {"status":1}
							// reaches onError with the failure text.
							if (status == 0) {
								finalcallback.onSuccess("恭喜发布成功");
							} else {
								finalcallback.onError("发布失败");
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// String.valueOf turns a null error message into the text "null", since
						// Log.i does not accept a null message.
						Log.i("error----------------------------",
								String.valueOf(error.getMessage()));
						finalcallback.onError("发布失败");

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the POST body and form-encodes these
				// pairs; the keys are the server's field names, so renaming one changes what the
				// server receives. Start ids go under set_ keys and arrival ids under out_ keys.
				Map<String, String> remap = new HashMap<String, String>();
				remap.put("login_id", LoginId);
				remap.put("good_name", goodName);
				remap.put("set_aid", StartAid);
				remap.put("set_cid", StartCid);
				remap.put("out_aid", ArriveAid);
				remap.put("out_cid", ArriveCid);
				remap.put("address_set", start);
				remap.put("address_out", arrive);
				remap.put("load", load);
				remap.put("people", Contact);
				remap.put("address", Address);
				remap.put("iphone", phone);
				remap.put("content", describe);

				// All eight image slots are always put in the map, whatever each string holds.
				remap.put("img1", img1);
				remap.put("img2", img2);
				remap.put("img3", img3);
				remap.put("img4", img4);
				remap.put("img5", img5);
				remap.put("img6", img6);
				remap.put("img7", img7);
				remap.put("img8", img8);
				remap.put("type_name", huoType);
				return remap;
			}

		};
		queue.add(request);
	}

	/**
	 * 自由车源
	 */
	public void publishCarGoods(int type, String LoginId, String typeName,
			String start, String arrive, String carTitle, String StartCid,
			String StartAid, String ArriveCid, String ArriveAid,
			String StartTid, String ArriveTid, String phone, String Contact,
			String carType, String carLong, String describe, String address,
			String img1, String img2, String img3, String img4, String img5,
			String img6, String img7, String img8,
			PublishGoodsCallback callback) {

		// These final copies let the getParams override read the parameters; type and the img
		// values are captured directly as effectively final parameters.
		final String LoginId1 = LoginId;
		final String typeName1 = typeName;
		final String start1 = start;
		final String arrive1 = arrive;
		final String carTitle1 = carTitle;
		final String StartCid1 = StartCid;
		final String StartAid1 = StartAid;
		final String ArriveCid1 = ArriveCid;
		final String ArriveAid1 = ArriveAid;
		final String ArriveTid1 = ArriveTid;
		final String StartTid1 = StartTid;
		final String phone1 = phone;
		final String carType1 = carType;
		final String carLong1 = carLong;
		final String Contact1 = Contact;
		final String describe1 = describe;
		final String address1 = address;

		final PublishGoodsCallback callback1 = callback;
		String postUrl = "http://api.freight.example/client/car_info_add_v4.php";
		// 编码结果未被使用，参数以原文提交
		try {
			URLEncoder.encode(LoginId, "UTF-8");
			URLEncoder.encode(typeName, "UTF-8");
			URLEncoder.encode(start, "UTF-8");
			URLEncoder.encode(arrive, "UTF-8");
			URLEncoder.encode(carTitle, "UTF-8");
			URLEncoder.encode(StartCid, "UTF-8");
			URLEncoder.encode(StartAid, "UTF-8");
			URLEncoder.encode(ArriveCid, "UTF-8");
			URLEncoder.encode(ArriveAid, "UTF-8");
			URLEncoder.encode(StartTid, "UTF-8");
			URLEncoder.encode(ArriveTid, "UTF-8");
			URLEncoder.encode(phone, "UTF-8");
			URLEncoder.encode(carType, "UTF-8");
			URLEncoder.encode(carLong, "UTF-8");
			URLEncoder.encode(describe, "UTF-8");
			URLEncoder.encode(address, "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		StringRequest request = new StringRequest(Method.POST, postUrl,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.i("info", response);
						// Only JSONException is caught here, unlike publishGoods, which catches
						// Exception; a body without a numeric status is printed and no callback
						// runs.
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback1.onSuccess("恭喜发布成功");
							} else {
								callback1.onError("发布失败");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP errors give the same text as a non-zero status, so the
						// caller cannot tell them apart from the message.
						callback1.onError("发布失败");

					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> remap = new HashMap<String, String>();
				remap.put("login_id", LoginId1);
				// The int type is sent as its decimal text, for example 2 becomes "2".
				remap.put("type", type+"");
				remap.put("type_name", typeName1);
				remap.put("set_aid", StartAid1);
				remap.put("set_cid", StartCid1);
				remap.put("car_title", carTitle1);
				remap.put("out_aid", ArriveAid1);
				remap.put("out_cid", ArriveCid1);
				// Town-level start and arrival ids, which the goods methods do not send.
				remap.put("set_tid", StartTid1);
				remap.put("out_tid", ArriveTid1);
				remap.put("iphone", phone1);
				remap.put("people", Contact1);
				remap.put("car_type", carType1);
				// The car length value goes under the key car_lange; the key must match the
				// server's field name exactly as written.
				remap.put("car_lange", carLong1);
				remap.put("address_set", start1);
				remap.put("address_out", arrive1);
				remap.put("address", address1);
				remap.put("img1", img1);
				remap.put("img2", img2);
				remap.put("img3", img3);
				remap.put("img4", img4);
				remap.put("img5", img5);
				remap.put("img6", img6);
				remap.put("img7", img7);
				remap.put("img8", img8);
				remap.put("content", describe1);

				return remap;
			}

		};
		queue.add(request);
	}
	
	/**
	 * 车源搬家
	 */
	public void publishMoveGoods(int type, String LoginId, String typeName,
			String start, String arrive, String carTitle, String StartCid,
			String StartAid, String ArriveCid, String ArriveAid,
			String StartTid, String ArriveTid, String phone, String Contact,
			String carType, String carLong, String describe, String address,
			String img1, String img2, String img3, String img4, String img5,
			String img6, String img7, String img8,
			PublishGoodsCallback callback) {

		// Same fields, keys and response handling as publishCarGoods; only the endpoint differs,
		// so a change to the shared field list must be made in both places to keep them in step.
		final String LoginId1 = LoginId;
		final String typeName1 = typeName;
		final String start1 = start;
		final String arrive1 = arrive;
		final String carTitle1 = carTitle;
		final String StartCid1 = StartCid;
		final String StartAid1 = StartAid;
		final String ArriveCid1 = ArriveCid;
		final String ArriveAid1 = ArriveAid;
		final String ArriveTid1 = ArriveTid;
		final String StartTid1 = StartTid;
		final String phone1 = phone;
		final String carType1 = carType;
		final String carLong1 = carLong;
		final String Contact1 = Contact;
		final String describe1 = describe;
		final String address1 = address;

		final PublishGoodsCallback callback1 = callback;
		String postUrl = "http://api.freight.example/client/home_moving_add_v2.php";
		// 编码结果未被使用，参数以原文提交
		try {
			URLEncoder.encode(LoginId, "UTF-8");
			URLEncoder.encode(typeName, "UTF-8");
			URLEncoder.encode(start, "UTF-8");
			URLEncoder.encode(arrive, "UTF-8");
			URLEncoder.encode(carTitle, "UTF-8");
			URLEncoder.encode(StartCid, "UTF-8");
			URLEncoder.encode(StartAid, "UTF-8");
			URLEncoder.encode(ArriveCid, "UTF-8");
			URLEncoder.encode(ArriveAid, "UTF-8");
			URLEncoder.encode(StartTid, "UTF-8");
			URLEncoder.encode(ArriveTid, "UTF-8");
			URLEncoder.encode(phone, "UTF-8");
			URLEncoder.encode(carType, "UTF-8");
			URLEncoder.encode(carLong, "UTF-8");
			URLEncoder.encode(describe, "UTF-8");
			URLEncoder.encode(address, "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		StringRequest request = new StringRequest(Method.POST, postUrl,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.i("info", response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback1.onSuccess("恭喜发布成功");
							} else {
								callback1.onError("发布失败");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						callback1.onError("发布失败");

					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> remap = new HashMap<String, String>();
				remap.put("login_id", LoginId1);
				remap.put("type", type+"");
				remap.put("type_name", typeName1);
				remap.put("set_aid", StartAid1);
				remap.put("set_cid", StartCid1);
				remap.put("car_title", carTitle1);
				remap.put("out_aid", ArriveAid1);
				remap.put("out_cid", ArriveCid1);
				remap.put("set_tid", StartTid1);
				remap.put("out_tid", ArriveTid1);
				remap.put("iphone", phone1);
				remap.put("people", Contact1);
				remap.put("car_type", carType1);
				remap.put("car_lange", carLong1);
				remap.put("address_set", start1);
				remap.put("address_out", arrive1);
				remap.put("address", address1);
				remap.put("img1", img1);
				remap.put("img2", img2);
				remap.put("img3", img3);
				remap.put("img4", img4);
				remap.put("img5", img5);
				remap.put("img6", img6);
				remap.put("img7", img7);
				remap.put("img8", img8);
				remap.put("content", describe1);

				return remap;
			}

		};
		queue.add(request);
	}

	/**
	 * 修改我的货源 基本信息+图片
	 */
	public void updateMyGood(String id, final String LoginId,
			String goodName, final String start, final String arrive,
			final String StartCid, final String StartAid,
			final String StartAddress, final String ArriveCid,
			final String ArriveAid, final String ArriveAddress, String load,
			String Contact, String phone, String describe, String img1,
			String img2, String img3, String img4, String img5, String img6,
			String img7, String img8, String huoType,
			PublishGoodsCallback callback) {
		// The record id tells the server which existing goods posting to change; it is sent with
		// the same fields as a new posting plus pickup and drop-off addresses.
		final String id1 = id;

		final PublishGoodsCallback callback1 = callback;
		// Same endpoint as updateMyGoodNoimage; the two differ only in whether the img1 to img8
		// keys are present in the form.
		String postUrl = "http://api.freight.example/client/good_info_update_v2.php";
		StringRequest request = new StringRequest(Method.POST, postUrl,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						// As in the publish methods, a body without a numeric status is only
						// printed and no callback runs.
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");

							if (status == 0) {
								callback1.onSuccess("恭喜更新成功!");
							} else {
								callback1.onError("更新失败，请稍后再试!");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback1.onError("更新失败，请稍后再试!");
					}

				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> remap = new HashMap<String, String>();
				remap.put("login_id", LoginId);
				remap.put("id", id1);
				remap.put("good_name", goodName);
				remap.put("set_aid", StartAid);
				remap.put("set_cid", StartCid);
				// address_pick_up and address_pick_down carry the detailed start and arrival
				// addresses, which the publish methods do not send.
				remap.put("address_pick_up", StartAddress);
				remap.put("out_aid", ArriveAid);
				remap.put("out_cid", ArriveCid);
				remap.put("address_set", start);
				remap.put("address_out", arrive);
				remap.put("address_pick_down", ArriveAddress);
				remap.put("load", load);
				remap.put("people", Contact);
				remap.put("iphone", phone);
				remap.put("content", describe);
				remap.put("img1", img1);
				remap.put("img2", img2);
				remap.put("img3", img3);
				remap.put("img4", img4);
				remap.put("img5", img5);
				remap.put("img6", img6);
				remap.put("img7", img7);
				remap.put("img8", img8);
				remap.put("type_name", huoType);

				return remap;
			}

		};
		queue.add(request);
	}

	/**
	 * 修改我的货源 没有图片
	 */
	public void updateMyGoodNoimage(String id, final String LoginId,
			String goodName, final String start, final String arrive,
			final String StartCid, final String StartAid,
			final String StartAddress, final String ArriveCid,
			final String ArriveAid, final String ArriveAddress, String load,
			String Contact, String phone, String describe, String huoType,
			PublishGoodsCallback callback) {
		// Builds the same form as updateMyGood minus the eight img keys, with the same success and
		// failure texts.
		final String id1 = id;

		final PublishGoodsCallback callback1 = callback;
		String postUrl = "http://api.freight.example/client/good_info_update_v2.php";
		StringRequest request = new StringRequest(Method.POST, postUrl,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");

							if (status == 0) {
								callback1.onSuccess("恭喜更新成功!");
							} else {
								callback1.onError("更新失败，请稍后再试!");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callback1.onError("更新失败，请稍后再试!");
					}

				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> remap = new HashMap<String, String>();
				remap.put("login_id", LoginId);
				remap.put("id", id1);
				remap.put("good_name", goodName);
				remap.put("set_aid", StartAid);
				remap.put("set_cid", StartCid);
				remap.put("address_pick_up", StartAddress);
				remap.put("out_aid", ArriveAid);
				remap.put("out_cid", ArriveCid);
				remap.put("address_set", start);
				remap.put("address_out", arrive);
				remap.put("address_pick_down", ArriveAddress);
				remap.put("load", load);
				remap.put("people", Contact);
				remap.put("iphone", phone);
				remap.put("content", describe);
				remap.put("type_name", huoType);

				return remap;
			}

		};
		queue.add(request);
	}

	
	/**
	 * 修改我的自由车源
	 */
	public void updateMyCarSource(int type, String id, String LoginId,
			String typeName, String start, String arrive, String carTitle,
			String StartCid, String StartAid, String ArriveCid,
			String ArriveAid, String phone, String Contact, String carType,
			String carLong, String address, String describe, String img1,
			String img2, String img3, String img4, String img5, String img6,
			String img7, String img8, PublishGoodsCallback callback) {

		// describe and the img values are captured directly by getParams below instead of through
		// copies; both styles work because they are effectively final.
		final String LoginId1 = LoginId;
		final String id1 = id;
		final String typeName1 = typeName;
		final String start1 = start;
		final String arrive1 = arrive;
		final String carTitle1 = carTitle;
		final String StartCid1 = StartCid;
		final String StartAid1 = StartAid;
		final String ArriveCid1 = ArriveCid;
		final String ArriveAid1 = ArriveAid;
		final String phone1 = phone;
		final String carType1 = carType;
		final String carLong1 = carLong;
		final String Contact1 = Contact;
		final String address1 = address;

		final PublishGoodsCallback finalcallback = callback;
		// Free-car updates use this endpoint and moving-car updates use home_moving_update_v2.php;
		// the form keys are the same in both.
		String postUrl = "http://api.freight.example/client/car_info_update.php";
		StringRequest request = new StringRequest(Method.POST, postUrl,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						Log.i("更新我的货源", response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								finalcallback.onSuccess("恭喜更新成功");
							} else {
								finalcallback.onError("更新失败失败，请稍后再试");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						finalcallback.onError("更新失败失败，请稍后再试");
					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> remap = new HashMap<String, String>();
				remap.put("login_id", LoginId1);
				remap.put("id", id1);
				// id names the car posting to change; this update sends no set_tid or out_tid
				// keys, unlike publishCarGoods.
				remap.put("type", type+"");
				remap.put("type_name", typeName1);
				remap.put("set_aid", StartAid1);
				remap.put("set_cid", StartCid1);
				remap.put("car_title", carTitle1);
				remap.put("out_aid", ArriveAid1);
				remap.put("out_cid", ArriveCid1);
				remap.put("address", address1);
				remap.put("iphone", phone1);
				remap.put("people", Contact1);
				remap.put("car_type", carType1);
				remap.put("car_lange", carLong1);
				remap.put("address_set", start1);
				remap.put("address_out", arrive1);
				remap.put("img1", img1);
				remap.put("img2", img2);
				remap.put("img3", img3);
				remap.put("img4", img4);
				remap.put("img5", img5);
				remap.put("img6", img6);
				remap.put("img7", img7);
				remap.put("img8", img8);
				remap.put("content", describe);

				return remap;
			}

		};
		queue.add(request);
	}
	
	/**
	 * 修改我的搬家车源
	 */
	public void updateMyCarSourceMove(int type, String id, String LoginId,
			String typeName, String start, String arrive, String carTitle,
			String StartCid, String StartAid, String ArriveCid,
			String ArriveAid, String phone, String Contact, String carType,
			String carLong, String address, String describe, String img1,
			String img2, String img3, String img4, String img5, String img6,
			String img7, String img8, PublishGoodsCallback callback) {

		// Mirrors updateMyCarSource field for field; only the endpoint and log tag differ.
		final String LoginId1 = LoginId;
		final String id1 = id;
		final String typeName1 = typeName;
		final String start1 = start;
		final String arrive1 = arrive;
		final String carTitle1 = carTitle;
		final String StartCid1 = StartCid;
		final String StartAid1 = StartAid;
		final String ArriveCid1 = ArriveCid;
		final String ArriveAid1 = ArriveAid;
		final String phone1 = phone;
		final String carType1 = carType;
		final String carLong1 = carLong;
		final String Contact1 = Contact;
		final String address1 = address;

		final PublishGoodsCallback finalcallback = callback;
		String postUrl = "http://api.freight.example/client/home_moving_update_v2.php";
		StringRequest request = new StringRequest(Method.POST, postUrl,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						Log.i("更新我的车源搬家", response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								finalcallback.onSuccess("恭喜更新成功");
							} else {
								finalcallback.onError("更新失败，请稍后再试");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						finalcallback.onError("更新失败，请稍后再试");
					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> remap = new HashMap<String, String>();
				remap.put("login_id", LoginId1);
				remap.put("id", id1);
				remap.put("type", type+"");
				remap.put("type_name", typeName1);
				remap.put("set_aid", StartAid1);
				remap.put("set_cid", StartCid1);
				remap.put("car_title", carTitle1);
				remap.put("out_aid", ArriveAid1);
				remap.put("out_cid", ArriveCid1);
				remap.put("iphone", phone1);
				remap.put("people", Contact1);
				remap.put("car_type", carType1);
				remap.put("car_lange", carLong1);
				remap.put("address_set", start1);
				remap.put("address_out", arrive1);
				remap.put("address", address1);
				remap.put("img1", img1);
				remap.put("img2", img2);
				remap.put("img3", img3);
				remap.put("img4", img4);
				remap.put("img5", img5);
				remap.put("img6", img6);
				remap.put("img7", img7);
				remap.put("img8", img8);
				remap.put("content", describe);

				return remap;
			}

		};
		queue.add(request);
	}
	/**
	 * 初始化搬家城市列表
	 */
	public void onloadMoveCity(int type,String name,
			pubishMoveCitycallback callback) throws UnsupportedEncodingException {
		// Only name is URL-encoded because it goes into the query string; for example "New Town"
		// becomes "New+Town". The checked exception from encode is thrown to the caller before any
		// request is queued.
		name = URLEncoder.encode(name, "UTF-8");
		final pubishMoveCitycallback finalcallback = callback;
		// type is appended as a plain number; this GET carries no form body.
		String getUrl = "http://api.freight.example/client/street_list.php?type="
				+ type + "&name=" + name;
		StringRequest request = new StringRequest(Method.GET, getUrl,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.i("搬家城市列表", response);
						try {
							JSONObject json = new JSONObject(response);
							// getJSONArray throws if content is missing; with an empty array
							// getJSONObject(0) throws too, and in both cases the catch only prints
							// the trace, so neither callback method runs.
							JSONArray content = json.getJSONArray("content");
							JSONObject con = content.getJSONObject(0);
							// The first element alone decides the shape: isNull is true when tid
							// is absent or JSON null, and then fastjson binds the whole array
							// straight onto Publishmoveareacity; otherwise each element is
							// converted by hand as a town with a nested street list.
							if (con.isNull("tid")) {
								List<Publishmoveareacity> cities = JSON
										.parseArray(content.toString(),
												Publishmoveareacity.class);
								finalcallback.onloadmoveCityAera(cities);
							} else {
								List<Publishmoveareacity> citys = new ArrayList<Publishmoveareacity>();
								for (int i = 0; i < content.length(); i++) {
									Publishmoveareacity city = new Publishmoveareacity();
									JSONObject object = content.getJSONObject(i);
									// Town entries are mapped onto the same class, tid into cid
									// and town into city, so callers get one list type for both
									// shapes.
									city.setCid(object.getString("tid"));
									city.setCity(object.getString("town"));
									// Each town's streets sit under the key trea; a missing trea
									// throws and aborts the whole list, not just this town.
									JSONArray town = object
											.getJSONArray("trea");
									city.getArea();
									List<Publishmovetowncity> towncity = new ArrayList<Publishmovetowncity>();
									for (int t = 0; t < town.length(); t++) {
										JSONObject o = town.getJSONObject(t);
										Publishmovetowncity ci = new Publishmovetowncity();
										// street_id goes to aid and street to area, so a street
										// fills the slots an area has in the other shape.
										ci.setAid(o.getString("street_id"));
										ci.setArea(o.getString("street"));
										towncity.add(ci);
									}
									city.setArea(towncity);
									citys.add(city);
								}
								finalcallback.onloadmoveCityAera(citys);
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only network errors reach onError here; the parse failures above reach
						// neither callback method.
						finalcallback.onError("加载失败,请稍后再试!");
					}
				});
		queue.add(request);
	}

	/**
	 *发布货源回调
	 */
	public interface PublishGoodsCallback {
		/**
		 * Receives a fixed confirmation text for the publish or update that succeeded.
		 */
		public void onSuccess(String message);

		/**
		 * Every call in this class passes a fixed String here, though the parameter is typed
		 * Object.
		 */
		public void onError(Object error);
	}

	/**
	 * 加载搬家回调
	 *
	 */
	public interface pubishMoveCitycallback {
		/**
		 * Called once per successful load with the parsed list; in the town shape each entry's
		 * area list holds its streets.
		 */
		public void onloadmoveCityAera(List<Publishmoveareacity> cities);

		/**
		 * Called only with the load failure text, on a network or HTTP error.
		 */
		public void onError(Object error);

	}

}
