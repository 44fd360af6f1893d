/*
 * Sends certification data to the server and reads back records that failed review, using one
 * Volley queue per instance. Each submit method packs its arguments into a form map under the
 * server's field names and passes it to submit. submit replaces null values with empty strings,
 * posts the form and turns the JSON status into onSuccess or onError. Each read method maps its
 * kind of certification to a numeric type and calls loadNotPass, which issues a GET and builds an
 * AttestationNotPassMessage from the reply's content object. All results arrive later through
 * callbacks, so every public method returns before its response.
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
import com.britevel.lu.entity.AttestationNotPassMessage;
import com.britevel.lu.model.IRenZhengModel;
import com.britevel.lu.util.Globurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证的Model类：提交认证资料(提交后为审核中)，读取未通过的认证资料
 */
public class RenZhengModel implements IRenZhengModel {
	/**
	 * Created from the application context when the model is constructed; every request in this
	 * class is added to this one queue.
	 */
	private RequestQueue queue = Volley.newRequestQueue(MyApplication
			.getContext());

	// 实名认证：依次传入登录id、姓名、身份证号、地址、本人照片、身份证正面、反面
	@Override
	public void ShiMingRenZheng(String loginId, String name, String idCard,
			String address, String myPhoto, String cardJust, String cardBack,
			final AsyncCallback callback) {
		// Photo arguments may be null here, because submit turns them into empty strings before
		// posting.
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_id", loginId);
		map.put("name", name);
		map.put("id_card", idCard);
		map.put("address", address);
		map.put("img", myPhoto);
		map.put("card_just", cardJust);
		map.put("card_back", cardBack);
		// The anonymous callback only forwards to the caller's AsyncCallback, adapting the two
		// callback types.
		submit(Globurl.URL_USER_REZHENG_SHIMING, map, new RenZhengCallback() {

			@Override
			public void onSuccess(String message) {
				callback.onSuccess(message);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}
		});
	}

	// 企业认证：依次传入登录id、公司名称、营业执照、地址、联系人、本人照片、身份证正面、反面
	@Override
	public void QiYeRenZheng(String loginId, String companyName,
			String businessLicense, String address, String contact,
			String myPhoto, String cardJust, String cardBack,
			final AsyncCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_id", loginId);
		// The company name is sent under the same name key that real-name submission uses for the
		// person's name.
		map.put("name", companyName);
		map.put("business_license", businessLicense);
		map.put("address", address);
		map.put("contact", contact);
		map.put("img", myPhoto);
		map.put("card_just", cardJust);
		map.put("card_back", cardBack);
		submit("http://www.logistics.example/client/company_auth.php", map,
				new RenZhengCallback() {

					@Override
					public void onSuccess(String message) {
						callback.onSuccess(message);
					}

					@Override
					public void onError(String message) {
						callback.onError(message);
					}
				});
	}

	// 驾驶证(type 1)、行驶证(type 2)认证
	public void DriverrenZheng(String loginId, int type, String name,
			String idCard, String myPhoto, String license,
			RenZhengCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_id", loginId);
		// type is sent as text, so 2 becomes "2"; the licence photo travels in the
		// business_license field.
		map.put("type", type + "");
		map.put("name", name);
		map.put("id_card", idCard);
		map.put("img", myPhoto);
		map.put("business_license", license);
		submit("http://www.logistics.example/client/driver_auth.php", map, callback);
	}

	// 车辆认证
	public void voiTureRenZheng(String loginId, String name, String idCard,
			String carPhoto, String provinceNumber, String carNumber,
			String carType, String carLong, String carLoad,
			RenZhengCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_id", loginId);
		map.put("name", name);
		map.put("id_card", idCard);
		map.put("img", carPhoto);
		map.put("province_number", provinceNumber);
		map.put("car_number", carNumber);
		map.put("car_type", carType);
		map.put("car_long", carLong);
		map.put("car_load", carLoad);
		submit("http://www.logistics.example/client/car_auth.php", map, callback);
	}

	// 读取未通过的实名认证资料
	public void againRealNameAttestation(int loginId, loadNotPassMessageCallback callback) {
		loadNotPass(loginId, 1, callback);
	}

	// 读取未通过的企业认证资料
	public void againBusinessAttestation(int loginId, loadNotPassMessageCallback callback) {
		loadNotPass(loginId, 2, callback);
	}

	// 读取未通过的驾驶证(type 1)、行驶证(type 2)认证资料
	public void againDriverAttestation(int loginId, int type, loadNotPassMessageCallback callback) {
		// Any type other than 1 maps to 4, so both 2 and an unexpected value such as 0 read the
		// vehicle licence record.
		loadNotPass(loginId, type == 1 ? 3 : 4, callback);
	}

	// 读取未通过的车辆认证资料
	public void againVoitureAttestation(int loginId, loadNotPassMessageCallback callback) {
		loadNotPass(loginId, 5, callback);
	}

	// 提交认证资料，没有选择的照片提交 ""
	private void submit(String url, final Map<String, String> map,
			final RenZhengCallback callback) {
		// Nulls are replaced in the caller's own map while it is iterated; entry.setValue is
		// allowed on a HashMap during iteration, whereas adding or removing keys here is not.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getValue() == null) {
				entry.setValue("");
			}
		}
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Status 0 means the server accepted the data; any other status passes
							// the server's msg to onError.
							int status = json.getInt("status");
							if (status == 0) {
								callback.onSuccess(json.getString("msg"));
							} else {
								callback.onError(json.getString("msg"));
							}
						} catch (JSONException e) {
							// A reply that is not JSON or lacks status or msg is only logged, and
							// neither callback runs.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network or HTTP failures report a fixed text asking the user to retry
						// later, instead of a server msg.
						callback.onError("提交失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it encodes the POST body, so the already cleaned map
				// is what gets sent.
				return map;
			}
		};
		queue.add(request);
	}

	// 认证资料：type 1 实名, 2 企业, 3 驾驶证, 4 行驶证, 5 车辆
	private void loadNotPass(int loginId, int type,
			final loadNotPassMessageCallback callback) {
		// Both numbers are appended to the query string as is; for example, loginId 12 with type 3
		// gives login_id=12&type=3.
		String url = "http://www.logistics.example/client/auth_detail.php?login_id=" + loginId
				+ "&type=" + type;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							// Only status 0 reaches the callback; other statuses, parse errors and
							// network errors end without any call.
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								// All thirteen keys must be present whatever the type, since
								// getString throws on a missing key and the whole message is then
								// lost.
								callback.onloadMessage(new AttestationNotPassMessage(
										content.getString("name"),
										content.getString("id_card"),
										content.getString("address"),
										content.getString("img"),
										content.getString("card_just"),
										content.getString("card_back"),
										content.getString("contact"),
										content.getString("business_license"),
										content.getString("province_number"),
										content.getString("car_number"),
										content.getString("car_type"),
										content.getString("car_long"),
										content.getString("car_load")));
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

	/**
	 * onError receives either the server's msg or the fixed network failure text.
	 */
	public interface RenZhengCallback {
		void onSuccess(String message);

		void onError(String message);
	}

	/**
	 * Called at most once per request, and only when the reply has status 0 and parses fully.
	 */
	public interface loadNotPassMessageCallback {
		void onloadMessage(AttestationNotPassMessage message);
	}
}
