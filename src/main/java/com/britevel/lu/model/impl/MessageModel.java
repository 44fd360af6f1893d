/*
 * Loads news: the list, and one item's detail by id, each as a GET on a per-instance Volley queue
 * that reports to an AsyncCallback. Both requests check for status 0 first. On success the parsed
 * data goes to onSuccess, a non-zero status sends the server's msg to onError, and a network
 * failure sends the VolleyError to onError. A body that fails to parse is printed and reaches
 * neither callback.
 */
package com.britevel.lu.model.impl;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britevel.lu.MyApplication;
import com.britevel.lu.entity.dtomessageDetai.MessageDetail;
import com.britevel.lu.model.IMessageModel;
import com.britevel.lu.util.Globurl;
import com.britevel.lu.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel implements IMessageModel {
	private RequestQueue queue = Volley.newRequestQueue(MyApplication
			.getContext());

	// 加载资讯列表
	@Override
	public void loadMessageList(final AsyncCallback callback) {
		StringRequest request = new StringRequest(Request.Method.GET,
				Globurl.URL_MESSAGE, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback.onSuccess(JsonParser.parseMessageList(json
										.getJSONArray("content")));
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
						callback.onError(arg0);
					}
				});
		queue.add(request);
	}

	// 加载资讯详情：content 中有 list(本条)、last_one(上一条)、next_one(下一条)
	@Override
	public void loadMessageDetail(int messageId, final AsyncCallback callback) {
		StringRequest request = new StringRequest(Request.Method.GET,
				Globurl.URL_MESSAGE_DETAIL + "?id=" + messageId,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback.onSuccess(JSON.parseObject(response,
										MessageDetail.class));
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
						callback.onError(arg0);
					}
				});
		queue.add(request);
	}
}
