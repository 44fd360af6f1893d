/*
 * Loads the two lists for the city picker, the hot cities and the provinces, each as its own GET
 * to the same city URL on a per-instance Volley queue. Both read a status plus a content object
 * and pick a different array out of content. Results go to the AsyncCallback passed in: parsed
 * data on status 0, the server's msg otherwise, and the VolleyError on a network failure.
 */
package com.britevel.lu.model.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britevel.lu.MyApplication;
import com.britevel.lu.model.ICityModel;
import com.britevel.lu.util.Globurl;
import com.britevel.lu.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CityModel implements ICityModel {
	/**
	 * Built at construction, so every CityModel has its own queue and needs MyApplication's
	 * context ready by then.
	 */
	private RequestQueue queue = Volley.newRequestQueue(MyApplication
			.getContext());

	// 加载热门城市：content 的 hot 数组
	@Override
	public void loadHotCityList(final AsyncCallback callback) {
		StringRequest request = new StringRequest(Request.Method.GET,
				Globurl.URL_CITY, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback.onSuccess(JsonParser.parsehotcitys(json
										.getJSONObject("content").getJSONArray("hot")));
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
						// Here onError receives the VolleyError object, but above it receives a
						// String, so the callback's handler must accept both kinds.
						callback.onError(arg0);
					}
				});
		queue.add(request);
	}

	// 加载省份列表：content 的 province 数组
	@Override
	public void loadCountryCityList(final AsyncCallback callback) {
		StringRequest request = new StringRequest(Request.Method.GET,
				Globurl.URL_CITY, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback.onSuccess(JsonParser.parseProvinceCity(json
										.getJSONObject("content").getJSONArray("province")));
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
