/*
 * Sends HTTP requests for home-screen advertising, listings of vehicles, goods and moves, detail
 * pages, comments, notices, favourites and verification notices to one backend host, and turns
 * each JSON reply into entity objects passed to a small callback interface. Every public method
 * only builds a Volley request, enqueues it on the shared queue field and returns, so results
 * arrive later in the request's listener. Most listeners parse the reply with org.json and act
 * only when its status field equals 0. A JSONException is printed and swallowed, so a malformed
 * reply reaches no callback. Failure handling differs per method: some report null or an error
 * text, some read the response cache, and some stay silent.
 */
package com.britevel.lu.model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.entity.Evaluate;
import com.britevel.lu.entity.HomeAdvertise;
import com.britevel.lu.entity.HomeDetail;
import com.britevel.lu.entity.HuoDetail;
import com.britevel.lu.entity.HuoSource;
import com.britevel.lu.entity.Move;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.entity.dtoCarsourceDetai.Img;
import com.britevel.lu.entity.dtocity.HotCity;
import com.britevel.lu.entity.dtopublishmovecity.Publishmoveareacity;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;
import com.britevel.lu.util.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel {
	/**
	 * The single queue that every method enqueues on, created from the application context when a
	 * HomeModel is built. Volley delivers replies to the Android main thread, so the callbacks
	 * below may update views directly.
	 */
	private RequestQueue queue = Volley.newRequestQueue(MyApplication
			.getContext());

	// 引导页
	public void loadGuide(final loadAdvertiseCallback callback) {
		// Only the first element of content.list is read, giving one image and one link, and the
		// list argument of the callback is always null here. An empty list makes getJSONObject(0)
		// throw, which the catch below absorbs, so no callback is made.
		StringRequest request = new StringRequest(Request.Method.GET,
				"http://www.logistics.example/client/guide_list.php", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								JSONArray list = content.getJSONArray("list");
								JSONObject object = list.getJSONObject(0);
								HomeAdvertise advertise = new HomeAdvertise();
								advertise.setImageUrl(object.getString("img"));
								advertise.setUrl(object.getString("url"));
								callback.onLoadAdvertiseinfo(null, advertise);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					// A network or HTTP error is ignored and the callback is not called.
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);
	}

	// 加载广告
	public void LoadAdvertise(final loadAdvertiseCallback callback) {
		// Produces two results: a list built from content.side, one entry per element, and one
		// combined HomeAdvertise that holds the first element of each of left, rightup and
		// rightdown in its left, right-up and right-down fields.
		StringRequest request = new StringRequest(Request.Method.GET,
				"http://www.logistics.example/client/advertise_v2.php", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								JSONArray side = content.getJSONArray("side");
								List<HomeAdvertise> advertises = new ArrayList<HomeAdvertise>();
								// An empty side array still yields an empty list rather than null,
								// as long as the three slot arrays below are present.
								for (int i = 0; i < side.length(); i++) {
									JSONObject object = side.getJSONObject(i);
									HomeAdvertise advertise = new HomeAdvertise();
									advertise.setId(object.getString("id"));
									advertise.setImageUrl(object.getString("image"));
									advertise.setInfoId(object.getString("infoid"));
									advertise.setUrl(object.getString("url"));
									advertise.setType(object.getString("type"));
									advertises.add(advertise);
								}
								// If any of the three slot arrays is empty or absent,
								// getJSONObject(0) throws, and the side list already built is
								// discarded with no callback.
								HomeAdvertise advertise = new HomeAdvertise();
								JSONObject object = content.getJSONArray("left").getJSONObject(0);
								advertise.setLeftimageUrl(object.getString("image"));
								advertise.setLeftinfoId(object.getString("infoid"));
								advertise.setLeftUrl(object.getString("url"));
								advertise.setLefttype(object.getString("type"));
								JSONObject right = content.getJSONArray("rightup").getJSONObject(0);
								advertise.setRightUpimageUrl(right.getString("image"));
								advertise.setRightUpfoId(right.getString("infoid"));
								advertise.setRightUpUrl(right.getString("url"));
								advertise.setRightUptype(right.getString("type"));
								JSONObject rightdown = content.getJSONArray("rightdown").getJSONObject(0);
								advertise.setRightDownimageUrl(rightdown.getString("image"));
								advertise.setRightDowninfoId(rightdown.getString("infoid"));
								advertise.setRightDownUrl(rightdown.getString("url"));
								advertise.setRightDowntype(rightdown.getString("type"));
								callback.onLoadAdvertiseinfo(advertises, advertise);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On failure the Volley cache is checked under the request URL, which is
						// the cache key for a GET. A stored body is only logged, not parsed, and
						// the callback is not called.
						if(queue.getCache().get("http://www.logistics.example/client/advertise_v2.php")!=null){
							Log.i("广告缓存数据", new String(queue.getCache().get("http://www.logistics.example/client/advertise_v2.php").data));
						}
					}
				});
		queue.add(request);
	}

	/**
	 * 加载轮播图信息
	 * @param callback加载轮播图信息的回调
	 */
	public void LoadInformationbanner(final loadInformationCallback callback) {
		// Banner items come from the top-level nr array rather than from under content, and each
		// link is taken from company_name_url.
		StringRequest request = new StringRequest(Request.Method.GET,
				"http://www.logistics.example/index.php/app/index/zixunbannner", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Status is read as a string and compared with "0". org.json's
							// getString also turns a numeric 0 into "0", so a number and a string
							// status both pass.
							String status = json.getString("status");
							if ("0".equals(status)) {
								JSONArray content = json.getJSONArray("nr");
								List<HomeAdvertise> advertises = new ArrayList<HomeAdvertise>();
								// Every item needs id, image, infoid, company_name_url and type.
								// One missing key throws and drops the whole batch without a
								// callback.
								for (int i = 0; i < content.length(); i++) {
									JSONObject object = content.getJSONObject(i);
									HomeAdvertise advertise = new HomeAdvertise();
									advertise.setId(object.getString("id"));
									advertise.setImageUrl(object.getString("image"));
									advertise.setInfoId(object.getString("infoid"));
									advertise.setUrl(object.getString("company_name_url"));
									advertise.setType(object.getString("type"));
									advertises.add(advertise);
								}
								callback.onLoadAdvertiseinfo(advertises);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// As in LoadAdvertise, a cached body is only logged, and the callback is
						// not called.
						if(queue.getCache().get("http://www.logistics.example/index.php/app/index/zixunbannner")!=null){
							Log.i("广告缓存数据", new String(queue.getCache().get("http://www.logistics.example/index.php/app/index/zixunbannner").data));
						}
					}
				});
		queue.add(request);
	}

	// 加载推荐车队
	public void LoadRecommendCompany(String cityName,
			final loadRecommendCompanyCallback callback)
			throws UnsupportedEncodingException {
		// A null city becomes the empty string before encoding, so the query always carries a name
		// parameter. UTF-8 percent-encoding writes non-ASCII city names as %XX bytes and spaces as
		// +.
		String name = URLEncoder
				.encode((cityName == null) ? "" : cityName, "UTF-8");
		// Declared final so that the error listener can use this exact string as the cache key.
		final String url = "http://www.logistics.example/client/home_car_info.php?name=" + name;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Log.i("定位fffffffff", response);
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONArray content = json
										.getJSONArray("content");
								List<RecommendCompany> company = JsonParser
										.parseRecommendCompany(content);
								callback.onLoadCompany(company);
							} else {
								// A non-zero status is reported as a null list rather than an
								// empty one.
								callback.onLoadCompany(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On failure, a cached earlier reply for this exact URL is parsed by the
						// same steps as a live reply, so the caller receives the stored companies
						// or null. With no cache entry, nothing is reported.
						if(queue.getCache().get(url)!=null){
							Log.i("推荐公司缓存数据", new String(queue.getCache().get(url).data));
							try {
								JSONObject json = new JSONObject(new String(queue.getCache().get(url).data));
								int status = json.getInt("status");
								if (status == 0) {
									JSONArray content = json
											.getJSONArray("content");
									List<RecommendCompany> company = JsonParser
											.parseRecommendCompany(content);
									callback.onLoadCompany(company);
								} else {
									callback.onLoadCompany(null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		queue.add(request);
	}

	// 加载车源
	public void LoadCarInfo(final String city_name, final int page,
			final String set_name, final String out_name, int startCid,
			int startAid, int arriveCid, int arriveAid, final String carType,
			final String carLong, final loadCarInfoCallback callback) {
		// Sent as a POST whose form body comes from getParams below. A non-zero status or any
		// network error yields a null list, while a parse error yields no callback.
		String url = "http://www.logistics.example/client/menu_car_info_list.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("车源信息", response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONArray carinfoarray = json
										.getJSONArray("content");
								List<Move> moves = JsonParser
										.parseCarsourceInfo(carinfoarray);
								callback.onLoadCarinfo(moves);
							} else {
								callback.onLoadCarinfo(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onLoadCarinfo(null);
					}
				}) {

			// Volley calls this while it encodes the body on its network thread. The page goes out
			// as decimal text, for example 2 becomes "2". A null car type, car length or city is
			// sent as an empty string, and car length travels under the key car_lange.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("page", page + "");
				map.put("set_name", set_name);
				map.put("out_name", out_name);
				map.put("car_type", (carType == null) ? "" : carType);
				map.put("car_lange", (carLong == null) ? "" : carLong);
				map.put("city_name",
						(city_name == null) ? "" : city_name);
				return map;
			}
		};
		queue.add(request);
	}

	// 通过分类名加载车源
	public void LoadCarSourceType(final String city_name, final String typeName,
			final int page, final String set_name, final String out_name,
			int startCid, int startAid, int arriveCid, int arriveAid,
			final String carType, final String carLong,
			final loadCarInfoCallback callback) {
		// Handles the request and the reply the same way as LoadCarInfo, but against a separate
		// endpoint and with an extra type_name form field.
		String url = "http://www.logistics.example/client/menu_car_info_list_type.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONArray carinfoarray = json
										.getJSONArray("content");
								List<Move> moves = JsonParser
										.parseCarsourceInfo(carinfoarray);
								callback.onLoadCarinfo(moves);
							} else {
								callback.onLoadCarinfo(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onLoadCarinfo(null);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Unlike LoadCarInfo, set_name and out_name are also turned from null into empty
				// strings here, while type_name is passed as given.
				Map<String, String> map = new HashMap<String, String>();
				map.put("type_name", typeName);
				map.put("page", page + "");
				map.put("set_name", (set_name == null) ? "" : set_name);
				map.put("out_name", (out_name == null) ? "" : out_name);
				map.put("car_type", (carType == null) ? "" : carType);
				map.put("car_lange", (carLong == null) ? "" : carLong);
				map.put("city_name",
						(city_name == null) ? "" : city_name);
				return map;
			}
		};
		queue.add(request);
	}

	// 加载货源
	public void LoadHuoSourceInfo(final String city_name, final int page,
			final String set_name, final String out_name, int startCid,
			int startAid, int arriveCid, int arriveAid,
			final loadHuoSourceCallback callback) {
		// Goods counterpart of LoadCarInfo: the same POST, status and error handling, with the
		// content array parsed into HuoSource objects by JsonParser.
		String url = "http://www.logistics.example/client/menu_good_info_list.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONArray huoinfoarray = json
										.getJSONArray("content");
								List<HuoSource> sources = JsonParser
										.parseHuoSourceInfo(huoinfoarray);
								callback.onLoadHuoSource(sources);
							} else {
								callback.onLoadHuoSource(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onLoadHuoSource(null);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Only page, start name, destination name and city are sent. A null city becomes
				// an empty string.
				Map<String, String> map = new HashMap<String, String>();
				map.put("page", page + "");
				map.put("set_name", set_name);
				map.put("out_name", out_name);
				map.put("city_name",
						(city_name == null) ? "" : city_name);
				return map;
			}
		};
		queue.add(request);
	}

	// 获取当前位置的货源信息
	public void loadHuoSourceNearInfoList(final double longitude,
			final double latitude, final loadHuoSourceCallback callback) {
		// Coordinates are appended with Java's default double-to-text conversion. For example,
		// longitude 116.4 and latitude 39.9 give lng=116.4&lat=39.9.
		String url = "http://www.logistics.example/client/good_info_nearby_v2.php?lng=" + longitude + "&lat="
				+ latitude;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								// A content value that is JSON null or absent is reported as a
								// null list, instead of letting getJSONArray throw.
								if (!json.isNull("content")) {
									JSONArray huoinfoarray = json
											.getJSONArray("content");
									List<HuoSource> sources = new ArrayList<HuoSource>();
									for (int i = 0; i < huoinfoarray.length(); i++) {
										HuoSource source = new HuoSource();
										JSONObject object = huoinfoarray
												.getJSONObject(i);
										// Every item gets the same local call-icon drawable, and
										// its distance text comes from the num key.
										source.setIvCall(R.drawable.qw);
										source.setId(object.getString("id"));
										source.setName(object
												.getString("good_name"));
										source.setPhone(object
												.getString("iphone"));
										source.setStart(object
												.getString("address_set"));
										source.setArrive(object
												.getString("address_out"));
										source.setImageResource(object
												.getString("img1"));
										source.setPublishTime(object
												.getString("create_time"));
										source.setDistance(object
												.getString("num"));
										sources.add(source);
									}
									callback.onLoadHuoSource(sources);
								}else{
									callback.onLoadHuoSource(null);
								}
							}else{
								callback.onLoadHuoSource(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onLoadHuoSource(null);
					}
				});
		queue.add(request);
	}

	// 获取当前位置的车源信息
	public void loadCarSourceNearInfoList(final double longitude,
			final double latitude, final String typeName, final int type,
			final loadCarInfoCallback callback)
			throws UnsupportedEncodingException {
		// The type name is percent-encoded only when it is present.
		String tyName = typeName == null ? null : URLEncoder.encode(typeName,
				"UTF-8");
		String url = "http://www.logistics.example/client/car_info_nearby_v3.php?lng=" + longitude + "&lat=" + latitude
				+ "&type_name=" + tyName + "&type=" + type;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Log.i("车源附近", response);
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								// The null-content rule is the same as in the nearby goods search.
								if (!json.isNull("content")) {
									JSONArray carinfoarray = json
											.getJSONArray("content");
									List<Move> moves = new ArrayList<Move>();
									for (int i = 0; i < carinfoarray.length(); i++) {
										Move move = new Move();
										JSONObject object = carinfoarray
												.getJSONObject(i);
										// Fields are mapped inline here instead of through
										// JsonParser. The title comes from car_title and the
										// distance from num.
										move.setImageResourceId(object
												.getString("img1"));
										move.setIvCall(R.drawable.qw);
										move.setPhone(object.getString("iphone"));
										move.setStart(object
												.getString("address_set"));
										move.setArrive(object
												.getString("address_out"));
										move.setTvName(object
												.getString("car_title"));
										move.setpublishTime(object
												.getString("create_time"));
										move.setId(object.getString("id"));
										move.setDistance(object
												.getString("num"));
										moves.add(move);
									}
									callback.onLoadCarinfo(moves);
								}else{
									callback.onLoadCarinfo(null);
								}
							}else{
								callback.onLoadCarinfo(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onLoadCarinfo(null);
					}
				});
		queue.add(request);
	}

	public void loadCarSourceDetail(int login_id, int id,
			final loadCarSourceDetailCallback callback) {
		String url = "http://www.logistics.example/client/menu_car_info_list_detail_v2.php?id=" + id + "&login_id="
				+ login_id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("车源详情信息", response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json
										.getJSONObject("content");
								// The detail record is the first element of content.list, and the
								// image set is the first element of content.img. An empty array in
								// either place throws and ends with no callback.
								JSONObject car = content
										.getJSONArray("list").getJSONObject(0);
								HomeDetail detail = new HomeDetail();
								detail.setId(car.getString("id"));
								detail.setName(car.getString("name"));
								detail.setCarTitle(car.getString("car_title"));
								detail.setTypeName(car.getString("type_name"));
								detail.setEvaluateCount(car.getString("count"));
								detail.setStart(car.getString("address_set"));
								detail.setArrive(car.getString("address_out"));
								detail.setPhone(car.getString("iphone"));
								detail.setContact(car.getString("people"));
								detail.setCarType(car.getString("car_type"));
								detail.setCarLong(car.getString("car_lange"));
								// auth and collect are read as ints, and lat and lng as doubles.
								// org.json also accepts numeric strings for these keys, but any
								// other text throws and drops the whole result.
								detail.setAuth(car.getInt("auth"));
								detail.setPublishTime(car.getString("create_time"));
								detail.setContent(car.getString("content"));
								detail.setLiulan(car.getString("num"));
								detail.setAddress(car.getString("address"));
								detail.setLatitude(car.getDouble("lat"));
								detail.setLongitude(car.getDouble("lng"));
								detail.setCollect(car.getInt("collect"));
								detail.setLoginId(car.getString("login_id"));
								JSONObject imgObject = content.getJSONArray("img")
										.getJSONObject(0);
								// The image object is turned back into JSON text and handed to
								// fastjson, which fills Img properties whose names match its keys.
								Img image = JSON.parseObject(imgObject.toString(),
										Img.class);
								callback.onLoadCarinfoDetail(detail, image);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					// Errors are ignored, and the callback is not called.
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);

	}  

	// 加载搬家信息
	public void loadMoveInfo(String locationCity, int page, int type,
			String selectCity, String typeName,
			final loadMoveInfoCalback calback)
			throws UnsupportedEncodingException {
		// URLEncoder.encode needs non-null text, so locationCity, selectCity and typeName must all
		// be non-null, or this method throws before any request is queued.
		String locationName = URLEncoder.encode(locationCity, "UTF-8");
		String city = URLEncoder.encode(selectCity, "UTF-8");
		String encodedTypeName = URLEncoder.encode(typeName, "UTF-8");
		String url = "http://www.logistics.example/client/home_moving_v2.php?name=" + locationName
				+ "&type=" + type + "&city_name=" + city + "&type_name=" + encodedTypeName
				+ "&page=" + page;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Log.i("加载搬家信息", response);
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								JSONArray moveinfo = content
										.getJSONArray("car_info");
								// isNull(0) is true both for an empty array and for a JSON null
								// first element, so either case reports null. For example,
								// car_info: [] gives a null list rather than an empty one.
								if (moveinfo.isNull(0)) {
									calback.onLoadMoveInfo(null);
								} else {
									List<Move> moves = JsonParser
											.parseCarsourceInfo(moveinfo);
									calback.onLoadMoveInfo(moves);
								}
							} else {
								calback.onLoadMoveInfo(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					// Network errors are ignored, and the callback is not called.
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);
	}

	// 加载搬家城市列表
	public void loadMoveCity(String locationCity, final int type,
			final loadMoveInfoCitylistCalback calback)
			throws UnsupportedEncodingException {
		String locationName = URLEncoder.encode(locationCity, "UTF-8");
		String url = "http://www.logistics.example/client/street_list_v2.php?type=" + type + "&name="
				+ locationName;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Log.i("加载搬家城市列表", response);
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							// A non-zero status produces no callback in this method.
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								JSONArray city = content.getJSONArray("city");
								// The reply shape depends on type. For any type other than 1, each
								// city is built by hand from tid and town, with its districts
								// taken from the nested trea array (street_id, street). For type
								// 1, fastjson binds the array directly to Publishmoveareacity,
								// filling only the properties whose names match the reply keys.
								if (type != 1) {
									List<Publishmoveareacity> citys = new ArrayList<Publishmoveareacity>();
									for (int i = 0; i < city.length(); i++) {
										Publishmoveareacity moveCity = new Publishmoveareacity();
										JSONObject object = city
												.getJSONObject(i);
										moveCity.setCid(object.getString("tid"));
										moveCity.setCity(object.getString("town"));
										// 城市的区
										JSONArray town = object
												.getJSONArray("trea");
										List<Publishmovetowncity> towncity = new ArrayList<Publishmovetowncity>();
										for (int j = 0; j < town.length(); j++) {
											JSONObject o = town.getJSONObject(j);
											Publishmovetowncity ci = new Publishmovetowncity();
											ci.setAid(o.getString("street_id"));
											ci.setArea(o.getString("street"));
											towncity.add(ci);
										}
										moveCity.setArea(towncity);
										citys.add(moveCity);
									}
									calback.onLoadMoveCity(citys);
								} else {
									List<Publishmoveareacity> cities = JSON
											.parseArray(city.toString(),
													Publishmoveareacity.class);
									calback.onLoadMoveCity(cities);
								}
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

	// 加载货源详情页面
	public void loadHuoSourceDetail(int login_id, int id,
			final loadHuoSourceDetailCallback callback) {
		String url = "http://www.logistics.example/client/good_info_detail_v2.php?id=" + id + "&login_id="
				+ login_id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("货源详情", response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json
										.getJSONObject("content");
								// Unlike the car detail, the record sits under the object key "0"
								// of content rather than in an array, and the description is read
								// from context rather than from content.
								JSONObject huo = content.getJSONObject("0");
								HuoDetail detail = new HuoDetail();
								detail.setId(huo.getString("id"));
								detail.setName(huo.getString("name"));
								detail.setAuth(huo.getInt("auth"));
								detail.setAddress_set(huo
										.getString("address_set"));
								detail.setAddress_out(huo
										.getString("address_out"));
								detail.setEvaluateCount(huo.getString("count"));
								detail.setWeight(huo.getString("weight"));
								detail.setGood_name(huo.getString("good_name"));
								detail.setContact(huo.getString("people"));
								detail.setPhone(huo.getString("iphone"));
								detail.setType(huo.getString("type_name"));
								detail.setPublishTime(huo
										.getString("create_time"));
								detail.setContent(huo.getString("context"));
								detail.setAddress(huo.getString("address"));
								detail.setCollect(huo.getInt("collect"));
								detail.setLatitude(huo.getDouble("lat"));
								detail.setLongitude(huo.getDouble("lng"));
								detail.setLiulan(huo.getString("num"));
								detail.setLoginId(huo.getString("login_id"));
								// The first element of content.img becomes the Img. An empty img
								// array throws and skips the callback.
								JSONObject imgObject = content.getJSONArray("img")
										.getJSONObject(0);
								Img image = JSON.parseObject(imgObject.toString(),
										Img.class);
								callback.onLoadHuoSourceDetailCallback(detail,
										image);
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

	// 加载搬家市下面集合
	public void loadMoveAreaCityList(int cid,
			final loadMoveAreaCityCalback callback) {
		// The city id is appended as a plain int, and the districts come back in content.list.
		String url = "http://www.logistics.example/client/area.php?cid=" + cid;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("info", response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								JSONArray hotTown = content
										.getJSONArray("list");
								List<HotCity> citys = new ArrayList<HotCity>();
								for (int i = 0; i < hotTown.length(); i++) {
									JSONObject object = hotTown
											.getJSONObject(i);
									HotCity city = new HotCity();
									// Each district becomes a HotCity, with its aid stored in id
									// and its name stored in the province field.
									city.setId(object.getString("aid"));
									city.setProvince(object.getString("area"));
									citys.add(city);
								}
								callback.onLoadMoveAreaCity(citys);
							} else {
								callback.onLoadMoveAreaCity(null);
							}
						} catch (Exception e) {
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

	// 收藏
	public void setCollect(int login_id, int info_id, int type,
			final MessageCalback calback) {
		// The ids and the type are plain ints, so they need no encoding in the query.
		String url = "http://www.logistics.example/client/collection.php?login_id=" + login_id + "&type=" + type
				+ "&info_id=" + info_id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								// The server's own msg text is passed through for both outcomes.
								calback.onSuccess(json.getString("msg"));
							} else {
								calback.onFaild(json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A transport error uses a fixed local message instead of a server one.
						calback.onFaild("收藏失败,请稍后再试!");
					}
				});
		queue.add(request);
	}

	// 获取版本名称
	public void getVersionName(final getVersionNameCallback callback) {
		String url = "http://www.logistics.example/client/client.php";
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json
										.getJSONObject("content");
								// The version is the string under content.Android. A non-zero
								// status or a transport error produces no callback.
								String versionName = content
										.getString("Android");
								callback.getVersionName(versionName);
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
	
	// 加载详情页面的评价数据
	public void onloadEvaluateinfo (String infoId,int type,final loadEvaluateinfoListCallback callback ){
		String url = "http://www.logistics.example/client/comment_list.php?info_id="+infoId+"&type="+type;
		StringRequest request = new StringRequest(Request.Method.GET,url,new  Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					if(status==0){
						JSONArray content = json.getJSONArray("content");
						List<Evaluate> evaluates = new ArrayList<Evaluate>();
						// Each comment maps name, comment and create_time onto Evaluate's name,
						// body and date. A non-zero status reports null, and a transport error
						// reports nothing.
						for(int i=0;i<content.length();i++){
							JSONObject  object =  content.getJSONObject(i);
							Evaluate evaluate = new Evaluate();
							evaluate.setName(object.getString("name"));
							evaluate.setBody(object.getString("comment"));
							evaluate.setDate(object.getString("create_time"));
							evaluates.add(evaluate);
						}
						callback.getEvaluateinfo(evaluates);
					}else{
						callback.getEvaluateinfo(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
		queue.add(request);
	}
	
	//加载系统通知 ..
	public void  onloadSysteminfoList (String loginid,final loadEvaluateinfoListCallback callback) {
		String url = "http://www.logistics.example/client/message.php?login_id="+loginid;
		StringRequest request = new StringRequest(Request.Method.GET,url,new  Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					Log.i("ddddddddd", response);
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					// Only status 0 reaches the callback. Other statuses and transport errors are
					// silent.
					if(status==0){
						JSONArray content = json.getJSONArray("content");
						List<Evaluate> evaluates = new ArrayList<Evaluate>();
						for(int i=0;i<content.length();i++){
							JSONObject  object =  content.getJSONObject(i);
							// Notices reuse the Evaluate type: the title goes into name, the
							// notice id into id and the creation time into body, while date is
							// left empty, so readers find the time in body.
							Evaluate evaluate = new Evaluate();
							evaluate.setName(object.getString("title"));
							evaluate.setId(object.getString("id"));
							evaluate.setBody(object.getString("create_time"));
							evaluate.setDate("");
							evaluates.add(evaluate);
						}
						callback.getEvaluateinfo(evaluates);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
		queue.add(request);
	}
	
	//发布评论
	public void  publishEvaluate (String loginId,String infoId,int type, String content,final MyModel.messageCallback callback) throws UnsupportedEncodingException {
		
			// Only the comment text is percent-encoded, and it must be non-null.
			String comment = URLEncoder.encode(content, "UTF-8");
	   String url = "http://www.logistics.example/client/comment_add.php?info_id="+infoId+"&type="+type+"&login_id="+loginId+"&comment="+comment;
	   StringRequest  request = new  StringRequest(Request.Method.GET,url,new Listener<String>(){

		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				int status = json.getInt("status");
				// Only a zero status calls back, with a fixed success text. Other statuses and
				// transport errors produce no callback.
				if(status==0){
				callback.onSuccess("评论成功!");	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}},new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}} );
	   queue.add(request);
	}
	//删除系统信息
	public void deleteSysteminformation(String loginId,String Id,final MyModel.messageCallback callback){
		String url = "http://www.logistics.example/client/message_del.php?id="+Id+"&login_id="+loginId;
		StringRequest request = new StringRequest(Request.Method.GET,url,new Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					// A non-zero status and a transport error both report the same fixed failure
					// text through onError.
					if(status==0){
						callback.onSuccess("删除成功!");
					}else{
						
						callback.onError("删除失败,请稍后再试!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			},new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					callback.onError("删除失败,请稍后再试!");
				}
				
			});
		queue.add(request);
		
	}

	// 推送认证消息
	public void pushRenZhengMessage(String loginId, final pushCallback callback) {
		String url = "http://www.logistics.example/client/auth_message_info.php?login_id=" + loginId;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json
										.getJSONObject("content");
								// The sections are tried in a fixed order: auth_info,
								// company_info, drive_info, travel_info, car_info. Only the first
								// non-null one is reported. For example, with both company_info
								// and car_info present, only company_info's message and id reach
								// onSuccess. With none present, or with a non-zero status, nothing
								// is called.
								if (!content.isNull("auth_info")) {
									JSONObject auth_info = content
											.getJSONObject("auth_info");
									String message = auth_info
											.getString("message");
									String id = auth_info.getString("id");
									callback.onSuccess(message, id);
								} else if (!content.isNull("company_info")) {
									JSONObject company_info = content
											.getJSONObject("company_info");
									String message = company_info
											.getString("message");
									String id = company_info.getString("id");
									callback.onSuccess(message, id);
								} else if (!content.isNull("drive_info")) {
									JSONObject drive_info = content
											.getJSONObject("drive_info");
									String message = drive_info
											.getString("message");
									String id = drive_info.getString("id");
									callback.onSuccess(message, id);
								} else if (!content.isNull("travel_info")) {
									JSONObject travel_info = content
											.getJSONObject("travel_info");
									String message = travel_info
											.getString("message");
									String id = travel_info.getString("id");
									callback.onSuccess(message, id);
								} else if (!content.isNull("car_info")) {
									JSONObject car_info = content
											.getJSONObject("car_info");
									String message = car_info
											.getString("message");
									String id = car_info.getString("id");
									callback.onSuccess(message, id);
								}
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

	// 删除推送认证消息
	public void deletepushRenZheng(String loginid, String id,
			final MyModel.messageCallback callback) {
		String url = "http://www.logistics.example/client/auth_message_info_del.php?login_id=" + loginid
				+ "&id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The reply is only written to the log and is not parsed.
						Log.i("删除推送我的认证消息", response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					
					}
				});
		queue.add(request);
	}

	/**
	 * Shared by loadGuide and LoadAdvertise. loadGuide passes a null list and fills only the
	 * single advertise.
	 */
	public interface loadAdvertiseCallback {
		void onLoadAdvertiseinfo(List<HomeAdvertise> advertises,
				HomeAdvertise advertise);
	}
	
	/**
	 * Used by LoadInformationbanner. The method name matches the one above, but it receives only
	 * the list.
	 */
	public interface loadInformationCallback {
		void onLoadAdvertiseinfo(List<HomeAdvertise> advertises);
	}

	/**
	 * companies is null for a non-zero status, including one read back from the cache.
	 */
	public interface loadRecommendCompanyCallback {
		void onLoadCompany(List<RecommendCompany> companies);
	}

	/**
	 * null stands for a non-zero status or a transport error, and in the nearby goods search also
	 * for missing content.
	 */
	public interface loadHuoSourceCallback {
		void onLoadHuoSource(List<HuoSource> sources);
	}

	/**
	 * Used by LoadCarInfo, LoadCarSourceType and loadCarSourceNearInfoList. null means a non-zero
	 * status or a transport error, and in the nearby search also missing content.
	 */
	public interface loadCarInfoCallback {
		void onLoadCarinfo(List<Move> move);
	}

	/**
	 * null covers a non-zero status and an empty car_info array or a null first element.
	 */
	public interface loadMoveInfoCalback {
		void onLoadMoveInfo(List<Move> move);
	}

	public interface getVersionNameCallback {
		void getVersionName(String versionName);
	}

	/**
	 * Receives either hand-built cities with districts or fastjson-bound ones, depending on the
	 * type passed to loadMoveCity.
	 */
	public interface loadMoveInfoCitylistCalback {
		void onLoadMoveCity(List<Publishmoveareacity> citys);
	}

	public interface loadHuoSourceDetailCallback {
		/**
		 * image is the first element of the reply's content.img array.
		 */
		void onLoadHuoSourceDetailCallback(HuoDetail detail, Img image);
	}

	public interface loadCarSourceDetailCallback {
		/**
		 * image is the first element of the reply's content.img array, read in the same way as for
		 * goods details.
		 */
		void onLoadCarinfoDetail(HomeDetail detail, Img image);
	}

	public interface loadDetailCalback {
		void onloadDetail();
	}

	public interface loadMoveAreaCityCalback {
		void onLoadMoveAreaCity(List<HotCity> cities);
	}

	/**
	 * Used by setCollect. onSuccess and onFaild both receive text meant for display.
	 */
	public interface MessageCalback {
		void onSuccess(String message);

		void onFaild(String message);
	}
	
	// 接口加载评论列表 
	public interface loadEvaluateinfoListCallback {
		/**
		 * Shared by comment and notice lists. For notices, the time is in body and not in date.
		 */
		void getEvaluateinfo(List<Evaluate> evaluates);
	}
	
	
	//接口:推送认证消息
	public interface  pushCallback {
		/**
		 * Receives the message and id of the first present section in pushRenZhengMessage.
		 */
		void onSuccess(String message,String id );
		void onFaild(String message);
	}
				
}
