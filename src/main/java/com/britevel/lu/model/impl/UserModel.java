/*
 * Sends login and registration as Volley form POSTs and reports the result through the caller's
 * AsyncCallback. Each method builds a StringRequest whose getParams supplies the form fields, adds
 * it to this instance's queue and returns at once; the reply arrives later in the listeners. A
 * JSON reply with status 0 counts as success, any other status passes the server's msg to onError,
 * and a network failure gives a fixed message. Login also saves the returned user in the private
 * autoLogin preferences before it reports success.
 */
package com.britevel.lu.model.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britevel.lu.MyApplication;
import com.britevel.lu.entity.User;
import com.britevel.lu.model.IUserModel;
import com.britevel.lu.util.Globurl;
import com.britevel.lu.util.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel implements IUserModel {
	/**
	 * Built from the application context rather than a screen's, and shared by both requests of
	 * this instance.
	 */
	private RequestQueue queue = Volley.newRequestQueue(MyApplication
			.getContext());

	// 用户登录，成功后把用户信息存入 autoLogin
	@Override
	public void login(final String username, final String password,
			final AsyncCallback callback) {
		StringRequest request = new StringRequest(Request.Method.POST,
				Globurl.URL_USER_LOGIN, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							// Status 0 is the only success code, and the user object sits under
							// content.
							if (status == 0) {
								User user = JsonParser.parseUser(json
										.getJSONObject("content"));
								SharedPreferences.Editor editor = MyApplication
										.getContext()
										.getSharedPreferences("autoLogin",
												Context.MODE_PRIVATE).edit();
								// Each field is stored as a string under its own autoLogin key,
								// e.g. getPhone under mobile and getWeCode under weixin.
								editor.putString("id", user.getId());
								editor.putString("name", user.getName());
								editor.putString("nickname", user.getNickName());
								editor.putString("mobile", user.getPhone());
								editor.putString("email", user.getEmail());
								editor.putString("weixin", user.getWeCode());
								editor.putString("qq", user.getQqCode());
								editor.putString("address", user.getAddress());
								editor.putString("sex", user.getSex());
								editor.putString("invitecode", user.getInvite_code());
								// commit writes synchronously, so the saved user can already be
								// read when onSuccess runs.
								editor.commit();
								callback.onSuccess(user);
							} else {
								callback.onError(json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Any Volley error, such as a timeout or no connection, gives this fixed
						// message instead of the server's msg.
						callback.onError("登录失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The username argument is sent as the mobile field.
				map.put("mobile", username);
				map.put("password", password);
				return map;
			}
		};
		queue.add(request);
	}

	// 用户注册(短信验证码已由 SMSSDK 校验)，recommendCode 为推荐人的邀请码，可为空
	@Override
	public void regist(final String mobile, String smsCode,
			final String password, final String recommendCode,
			final AsyncCallback callback) {
		StringRequest request = new StringRequest(Request.Method.POST,
				Globurl.URL_USER_REGIST, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								// On success the server's msg itself goes to onSuccess; no user is
								// parsed or saved here.
								callback.onSuccess(json.getString("msg"));
							} else {
								callback.onError(json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onError("注册失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", mobile);
				// recommendCode is sent as invite_code, so an empty referral still sends the
				// field.
				map.put("invite_code", recommendCode);
				map.put("password", password);
				return map;
			}
		};
		queue.add(request);
	}
}
