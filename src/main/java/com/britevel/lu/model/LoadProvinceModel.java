/*
 * Fetches place lists for the area pickers: the towns of one province from two different
 * endpoints, and the districts of one city. Each call builds a GET, enqueues it on this instance's
 * Volley queue and returns at once; the matching callback fires later on the listener. The two
 * province loaders call back only when the body parses and status is 0, while the district loader
 * also calls back, with null, on a non-zero status. Parsing of the content arrays is done by
 * JsonParser.
 */
package com.britevel.lu.model;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britevel.lu.MyApplication;
import com.britevel.lu.entity.dtocity.HotCity;
import com.britevel.lu.entity.dtocity.HotTown;
import com.britevel.lu.util.Globurl;
import com.britevel.lu.util.JsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载一个省份的城市、一个城市的区县
 */
public class LoadProvinceModel {
	/**
	 * Created when the model is constructed, so each instance owns a separate queue and
	 * MyApplication must already have a context.
	 */
	private RequestQueue queue = Volley.newRequestQueue(MyApplication
			.getContext());

	// 一个省份的城市(cid, city)
	public void loadTownList(int provinceId, final Callback callback) {
		StringRequest request = new StringRequest(Request.Method.GET,
				Globurl.URL_TOWNCITY + "?pid=" + provinceId,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback.loadprovinceList(JsonParser.parsetowns(json
										.getJSONArray("content")));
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

	// 一个省份的城市(aid, area)，用于切换首页城市
	public void loadCountryTownList(int provinceId, final Callback callback) {
		StringRequest request = new StringRequest(Request.Method.GET,
				"http://www.logistics.example/client/country_city.php?pid=" + provinceId,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback.loadprovinceList(JsonParser.parseCountryTowns(json
										.getJSONArray("content")));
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

	// 一个城市的区县(aid, area)；没有区县时回调 null
	public void loadHotTownList(int cityId, final HotTownCallback callback) {
		StringRequest request = new StringRequest(Request.Method.GET,
				"http://www.logistics.example/client/area.php?cid=" + cityId,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							List<HotTown> towns = null;
							if (status == 0) {
								towns = JsonParser.parsehotTowns(json
										.getJSONObject("content").getJSONArray("list"));
							}
							callback.loadHotTownList(towns == null || towns.isEmpty() ? null : towns);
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
	 * Both town loaders deliver through this interface as List<HotCity>, whatever the method name
	 * says.
	 */
	public interface Callback {
		void loadprovinceList(List<HotCity> towns);
	}

	/**
	 * Receives either a non-empty list or null, never an empty list.
	 */
	public interface HotTownCallback {
		void loadHotTownList(List<HotTown> towns);
	}
}
