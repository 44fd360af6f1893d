/*
 * Sends the account-page requests for one user through one Volley queue per instance and hands the
 * results to the small callback interfaces declared at the end. Each method builds a URL, adds
 * POST fields through getParams where needed, enqueues a StringRequest and returns at once; the
 * answer arrives later on a listener. Responses share one shape, a JSON object with an int status,
 * a msg and a content, where status 0 means success. Endpoints that answer only with a message
 * share MessageListener, which routes msg to onSuccess or onError; the loaders parse content
 * themselves or through JsonParser.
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
import com.britevel.lu.entity.Collect;
import com.britevel.lu.entity.CompanyDetail;
import com.britevel.lu.entity.MyCarSource;
import com.britevel.lu.entity.MyHuoSource;
import com.britevel.lu.entity.MyInvite;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.entity.RenZhengMessage;
import com.britevel.lu.entity.User;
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

/**
 * “我的”页面的Model类
 */
public class MyModel {
	/**
	 * Created at construction, so each MyModel owns a separate queue and MyApplication must
	 * already hold a context.
	 */
	private RequestQueue queue = Volley.newRequestQueue(MyApplication
			.getContext());

	// 加载我的信息(头像、邀请码、二维码)
	public void loadMyMessage(int id, final loadMymessageCallback callback) {
		String url = "http://www.logistics.example/client/user_info.php?login_id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								User user = JsonParser.parseUser(content);
								user.setPath(content.getString("path"));
								user.setQr_code(content.getString("qr_code"));
								callback.onmyMessageLoad(user);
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

	// 加载我的推荐人
	public void loadMyRecommendMessage(int id, final loadMymessageCallback callback) {
		String url = "http://www.logistics.example/client/my_recommend.php?login_id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								User user = JsonParser.parseUser(content);
								user.setImg(content.getString("img"));
								callback.onmyMessageLoad(user);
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

	// 加载认证状态，存入 renzheng (0 未认证, 1 通过, 2 未通过, 3 审核中)
	public void loadRenZhengMessage(final Context context, String id) {
		String url = "http://www.logistics.example/client/auth_info.php?login_id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								// All six ints are read before the editor is opened, so a missing
								// one throws here and leaves the previously stored values
								// unchanged.
								RenZhengMessage message = new RenZhengMessage(
										content.getInt("type"),
										content.getInt("company_is_auth"),
										content.getInt("user_is_auth"),
										content.getInt("drive_status"),
										content.getInt("travel_status"),
										content.getInt("car_status"));
								SharedPreferences.Editor editor = context
										.getSharedPreferences("renzheng",
												Context.MODE_PRIVATE).edit();
								editor.putInt("type", message.getType());
								editor.putInt("user_is_auth", message.getUser_auth());
								editor.putInt("company_is_auth", message.getCompany_auth());
								editor.putInt("drive_status", message.getDriver_auth());
								editor.putInt("travel_status", message.getXingshi_auth());
								editor.putInt("car_status", message.getCar_auth());
								// commit writes synchronously on the listener's thread and returns
								// a boolean, which is not examined here.
								editor.commit();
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

	// 是否可以发布租车货运(只能发布一条)
	public void isPublishRentCar(String id, final messageCallback callback) {
		String url = "http://www.logistics.example/client/rent_car_check.php?login_id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new MessageListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		queue.add(request);
	}

	// 加载我发布的车源
	public void loadMyCarSource(String id, final CarsourceCallback callback) {
		String url = "http://www.logistics.example/client/my_car_info.php?login_id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							List<MyCarSource> sources = new ArrayList<MyCarSource>();
							if (status == 0) {
								sources = JsonParser.parseMyCarSource(json
										.getJSONArray("content"));
							}
							callback.onCarsourceLoad(sources);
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

	// 刷新我的车源(type 1)或货源(type 2)：发布时间改为现在
	public void refreshMyCarSource(String loginId, String id, int type,
			final messageCallback callback) {
		String url = "http://www.logistics.example/client/car_info_refresh.php?login_id=" + loginId
				+ "&id=" + id + "&type=" + type;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new MessageListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onError("刷新失败,请稍后再试!");
					}
				});
		queue.add(request);
	}

	// 删除我的车源
	public void deleteMyCarSource(String id, final deleteMyCarSourceCallback callback) {
		String url = "http://www.logistics.example/client/car_info_del.php?id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback.onmycarSourceDelete(json.getString("msg"));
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

	// 删除我的货源
	public void deleteMyGoodsSource(String id, final deleteMyCarSourceCallback callback) {
		String url = "http://www.logistics.example/client/good_info_del.php?id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								callback.onmycarSourceDelete(json.getString("msg"));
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

	// 加载我发布的货源
	public void loadMyGoodsSource(String id, final GoodssourceCallback callback) {
		String url = "http://www.logistics.example/client/my_good_info.php?login_id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							List<MyHuoSource> sources = new ArrayList<MyHuoSource>();
							if (status == 0) {
								sources = JsonParser.parseMyGoodSource(json
										.getJSONArray("content"));
							}
							callback.onGoodsourceLoad(sources);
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

	// 加载我的收藏
	public void loadMyCollection(int id, final loadMyCollectCallback callback) {
		String url = "http://www.logistics.example/client/collection_list.php?login_id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONArray content = json.getJSONArray("content");
								List<Collect> collects = new ArrayList<Collect>();
								for (int i = 0; i < content.length(); i++) {
									JSONObject object = content.getJSONObject(i);
									Collect collect = new Collect();
									collect.setId(object.getString("id"));
									collect.setInfo_id(object.getString("info_id"));
									collect.setName(object.getString("name"));
									collect.setTime(object.getString("create_time"));
									collect.setType(object.getInt("type"));
									collects.add(collect);
								}
								callback.onMyCollectload(collects);
							} else {
								callback.onMyCollectload(null);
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

	// 删除收藏，ids 形如 "5,9,"
	public void deleteMyCollect(String ids, final messageCallback callback) {
		String url = "http://www.logistics.example/client/collection_del.php?id=" + ids;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new MessageListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onError("删除失败,请稍后再试!");
					}
				});
		queue.add(request);
	}

	// 修改密码
	public void Modificationpassword(final int id, final String mobile,
			final String password, final String newPassword,
			final String repeatPassword, final messageCallback callback) {
		String url = "http://www.logistics.example/client/password_update.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new MessageListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onError("修改失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Concatenating with "" turns the int into its decimal text, so 12 becomes "12".
				map.put("login_id", id + "");
				map.put("mobile", mobile);
				map.put("password", password);
				map.put("new_password", newPassword);
				map.put("repeat_password", repeatPassword);
				return map;
			}
		};
		queue.add(request);
	}

	// 修改绑定手机(短信验证后)
	public void Modificationphone(final int id, final String mobile,
			final messageCallback callback) {
		String url = "http://www.logistics.example/client/mobile_update.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new MessageListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onError("修改失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("login_id", id + "");
				map.put("mobile", mobile);
				return map;
			}
		};
		queue.add(request);
	}

	// 找回密码(短信验证后重设)
	public void findpassword(final String mobile, final String password,
			final String repeatPassword, final messageCallback callback) {
		String url = "http://www.logistics.example/client/password_reset.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new MessageListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onError("重置失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", mobile);
				map.put("password", password);
				map.put("repeat_password", repeatPassword);
				return map;
			}
		};
		queue.add(request);
	}

	// 加载公司简介与用户协议
	public void loadComapny(final loadCompanyDetailCallback callback) {
		String url = "http://www.logistics.example/client/company.php";
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								callback.onCompanyDetail(new CompanyDetail(content
										.getString("id"), content.getString("name"),
										content.getString("ipone"), content
												.getString("address"), content
												.getString("agreement"), content
												.getString("content")));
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

	// 意见反馈
	public void toFeedBack(final String id, final String content,
			final feedBackCallback callback) {
		String url = "http://www.logistics.example/client/feedback.php";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							callback.tofeedBack(json.getString("msg"));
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
				map.put("login_id", id);
				map.put("content", content);
				return map;
			}
		};
		queue.add(request);
	}

	// 加载我的邀请(各级邀请人数与积分)
	public void loadMyinvite(int id, final MyInviteCallback callback) {
		String url = "http://www.logistics.example/client/invite.php?login_id=" + id;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								MyInvite invite = new MyInvite();
								invite.setMyTouxiang(content.getString("img"));
								invite.setTotalsum(content.getString("totalsum"));
								invite.setTotalpoint(content.getString("totalpoint"));
								invite.setOneCode(content.getString("one_num"));
								invite.setOnePoint(content.getString("one_point"));
								invite.setTwoCode(content.getString("two_num"));
								invite.setTwoPoint(content.getString("two_point"));
								invite.setThreeCode(content.getString("three_num"));
								invite.setThreePoint(content.getString("three_point"));
								callback.onmyinviteLoad(invite);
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

	// 加载某一级邀请的人员
	public void loadMyinviteDetail(int id, int level,
			final MyInviteDetailCallback callback) {
		String url = "http://www.logistics.example/client/invite_detail.php?login_id=" + id
				+ "&level=" + level;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int status = json.getInt("status");
							if (status == 0) {
								JSONObject content = json.getJSONObject("content");
								MyInvite invite = new MyInvite();
								invite.setRenshu(content.getString("num"));
								invite.setTotalpoint(content.getString("point"));
								JSONArray list = content.getJSONArray("list");
								List<RecommendCompany> invites = new ArrayList<RecommendCompany>();
								for (int i = 0; i < list.length(); i++) {
									JSONObject object = list.getJSONObject(i);
									RecommendCompany company = new RecommendCompany();
									company.setName(object.getString("name"));
									company.setStart(object.getString("point"));
									company.setArrive(object.getString("create_time"));
									invites.add(company);
								}
								callback.onmyinviteLoad(invite, invites);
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

	// 修改个人信息：一次只改一项，其余为 "" 或 0 (sex 1 男 2 女)，头像为 Base64
	public void UpdateMymessageInfo(int id, final String img, String nickname,
			int sex, String address, String email, String weixin, String qq,
			final messageCallback callback) throws UnsupportedEncodingException {
		String url = "http://www.logistics.example/client/user_update.php?login_id=" + id
				+ "&nickename=" + URLEncoder.encode(nickname, "UTF-8")
				+ "&sex=" + sex
				+ "&address=" + URLEncoder.encode(address, "UTF-8")
				+ "&email=" + URLEncoder.encode(email, "UTF-8")
				+ "&wei_code=" + URLEncoder.encode(weixin, "UTF-8")
				+ "&qq_code=" + URLEncoder.encode(qq, "UTF-8");
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new MessageListener(callback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onError("修改失败,请稍后再试!");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("img", img);
				return map;
			}
		};
		queue.add(request);
	}

	// status 为 0 时 onSuccess(msg)，否则 onError(msg)
	private static class MessageListener implements Listener<String> {
		private messageCallback callback;

		MessageListener(messageCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				int status = json.getInt("status");
				if (status == 0) {
					callback.onSuccess(json.getString("msg"));
				} else {
					callback.onError(json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * onError receives either the server's msg or, for the methods that set one, a fixed failure
	 * text on network error.
	 */
	public interface messageCallback {
		void onSuccess(String message);

		void onError(String message);
	}

	public interface loadMymessageCallback {
		void onmyMessageLoad(User user);
	}

	public interface CarsourceCallback {
		void onCarsourceLoad(List<MyCarSource> sources);
	}

	public interface GoodssourceCallback {
		void onGoodsourceLoad(List<MyHuoSource> sources);
	}

	public interface deleteMyCarSourceCallback {
		void onmycarSourceDelete(String message);
	}

	/**
	 * Receives null for a non-zero status and a possibly empty list for status 0.
	 */
	public interface loadMyCollectCallback {
		void onMyCollectload(List<Collect> collects);
	}

	public interface loadCompanyDetailCallback {
		void onCompanyDetail(CompanyDetail detail);
	}

	public interface feedBackCallback {
		void tofeedBack(String message);
	}

	public interface MyInviteCallback {
		void onmyinviteLoad(MyInvite invite);
	}

	/**
	 * The list holds RecommendCompany rows in which start carries the point and arrive the create
	 * time.
	 */
	public interface MyInviteDetailCallback {
		void onmyinviteLoad(MyInvite invite, List<RecommendCompany> invites);
	}
}
