/*
 * Converts server JSON into the app's entity objects, with one static method per payload. Each
 * list parser walks its array by index, builds a fresh entity per element and copies named fields
 * with getString, so numeric JSON values arrive in their string form. A missing key or a
 * non-object element throws JSONException and aborts the whole call, so callers get either a
 * complete list or nothing; an empty array yields an empty list. Several methods reuse one entity
 * type for differently named keys, so the pairing of key to setter matters more than the target
 * class.
 */
package com.britevel.lu.util;

import com.britevel.lu.R;
import com.britevel.lu.entity.HuoSource;
import com.britevel.lu.entity.Move;
import com.britevel.lu.entity.MyCarSource;
import com.britevel.lu.entity.MyHuoSource;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.entity.User;
import com.britevel.lu.entity.dtocity.HotCity;
import com.britevel.lu.entity.dtocity.HotTown;
import com.britevel.lu.entity.dtocity.ProvinceCity;
import com.britevel.lu.entity.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Every listed key must be present, including the one spelled nickename; the password value is
	 * copied into the User along with the profile fields.
	 */
	public static User parseUser(JSONObject userobj) throws JSONException {

		User user = new User();
		user.setId(userobj.getString("id"));
		user.setName(userobj.getString("name"));
		user.setNickName(userobj.getString("nickename"));
		user.setPhone(userobj.getString("mobile"));
		user.setPassword(userobj.getString("password"));
		user.setEmail(userobj.getString("email"));
		user.setInvite_code(userobj.getString("one_code"));
		user.setQqCode(userobj.getString("qq_code"));
		user.setAddress(userobj.getString("address"));
		user.setSex(userobj.getString("sex"));
		user.setWeCode(userobj.getString("wei_code"));
		return user;
	}

	/**
	 * Reads only id and title from each element; no other fields of a message are set here.
	 */
	public static List<message> parseMessageList(JSONArray messageArray)
			throws JSONException {
		List<message> messages = new ArrayList<message>();
		for (int i = 0; i < messageArray.length(); i++) {
			JSONObject object = messageArray.getJSONObject(i);
			message message = new message();
			message.setId(object.getString("id"));
			message.setTitle(object.getString("title"));
			messages.add(message);
		}
		return messages;
	}

	/**
	 * Each element needs id and province, which fill the matching HotCity fields.
	 */
	public static List<HotCity> parsehotcitys(JSONArray hotarray)
			throws JSONException {
		List<HotCity> hot = new ArrayList<HotCity>();
		for (int i = 0; i < hotarray.length(); i++) {
			JSONObject object = hotarray.getJSONObject(i);
			HotCity city = new HotCity();
			city.setId(object.getString("id"));
			city.setProvince(object.getString("province"));
			hot.add(city);
		}
		return hot;
	}

	/**
	 * Reuses HotCity for towns: cid fills id and city fills the province field, so an element
	 * {"cid":"12","city":"A"} yields a HotCity with id "12" and province "A".
	 */
	public static List<HotCity> parsetowns(JSONArray town) throws JSONException {
		List<HotCity> towns = new ArrayList<HotCity>();
		for (int i = 0; i < town.length(); i++) {
			JSONObject object = town.getJSONObject(i);
			HotCity city = new HotCity();
			city.setId(object.getString("cid"));
			city.setProvince(object.getString("city"));
			towns.add(city);
		}
		return towns;
	}

	/**
	 * Reads aid and area into a HotTown; parseCountryTowns reads the same two keys into a HotCity
	 * instead, so choose the method by the entity the caller expects.
	 */
	public static List<HotTown> parsehotTowns(JSONArray hotTownarray)
			throws JSONException {
		List<HotTown> hot = new ArrayList<HotTown>();
		for (int i = 0; i < hotTownarray.length(); i++) {
			JSONObject object = hotTownarray.getJSONObject(i);
			HotTown hotTown = new HotTown();
			hotTown.setAid(object.getString("aid"));
			hotTown.setArea(object.getString("area"));
			hot.add(hotTown);
		}
		return hot;
	}

	/**
	 * Uses the same id and province keys as parsehotcitys but builds ProvinceCity objects.
	 */
	public static List<ProvinceCity> parseProvinceCity(JSONArray provinceArray)
			throws JSONException {
		List<ProvinceCity> provinces = new ArrayList<ProvinceCity>();
		for (int i = 0; i < provinceArray.length(); i++) {
			JSONObject object = provinceArray.getJSONObject(i);
			ProvinceCity provinceCity = new ProvinceCity();
			provinceCity.setId(object.getString("id"));
			provinceCity.setProvince(object.getString("province"));
			provinces.add(provinceCity);
		}
		return provinces;
	}

	/**
	 * img1 goes to setImageResource while img2 to img8 use their own setters; all eight image keys
	 * must exist or the whole list fails. Here type_name fills setTypeName and the separate type
	 * key fills setType, unlike in parseMyGoodSource.
	 */
	public static List<MyCarSource> parseMyCarSource(JSONArray carSourceArray)
			throws JSONException {
		List<MyCarSource> carsource = new ArrayList<MyCarSource>();
		for (int i = 0; i < carSourceArray.length(); i++) {
			JSONObject object = carSourceArray.getJSONObject(i);
			MyCarSource car = new MyCarSource();
			car.setImageResource(object.getString("img1"));
			car.setImg2(object.getString("img2"));
			car.setImg3(object.getString("img3"));
			car.setImg4(object.getString("img4"));
			car.setImg5(object.getString("img5"));
			car.setImg6(object.getString("img6"));
			car.setImg7(object.getString("img7"));
			car.setImg8(object.getString("img8"));
			car.setDate(object.getString("create_time"));
			car.setstart(object.getString("address_set"));
			car.setArrive(object.getString("address_out"));
			car.setId(object.getString("id"));
			car.setTypeName(object.getString("type_name"));
			car.setStartCid(object.getString("set_city_id"));
			car.setStartAid(object.getString("set_area_id"));
			car.setArriveCid(object.getString("out_city_id"));
			car.setArriveAid(object.getString("out_area_id"));
			car.setNumber(object.getString("num"));
			car.setLocationCity(object.getString("city_name"));
			car.setTitle(object.getString("car_title"));
			car.setCarType(object.getString("car_type"));
			car.setCarLong(object.getString("car_lange"));
			car.setPhone(object.getString("iphone"));
			car.setContact(object.getString("people"));
			car.setContent(object.getString("content"));
			car.setType(object.getString("type"));
			car.setAddress(object.getString("address"));
			carsource.add(car);
		}
		return carsource;
	}

	/**
	 * Goods records differ from car records: type_name goes to setType, and the description comes
	 * from the context key rather than content; reading the wrong key name throws JSONException.
	 */
	public static List<MyHuoSource> parseMyGoodSource(JSONArray content)
			throws JSONException {
		List<MyHuoSource> goodsource = new ArrayList<MyHuoSource>();
		for (int i = 0; i < content.length(); i++) {
			JSONObject object = content.getJSONObject(i);
			MyHuoSource good = new MyHuoSource();
			good.setDate(object.getString("create_time"));
			good.setStart(object.getString("address_set"));
			good.setArrive(object.getString("address_out"));
			good.setId(object.getString("id"));
			good.setGoodName(object.getString("good_name"));
			good.setQuHuoAddress(object.getString("address_pick_up"));
			good.setSongHuoAddress(object.getString("address_pick_down"));
			good.setWeight(object.getString("weight"));
			good.setPhone(object.getString("iphone"));
			good.setContact(object.getString("people"));
			good.setNumber(object.getString("num"));
			good.setImageResource(object.getString("img1"));
			good.setImg2(object.getString("img2"));
			good.setImg3(object.getString("img3"));
			good.setImg4(object.getString("img4"));
			good.setImg5(object.getString("img5"));
			good.setImg6(object.getString("img6"));
			good.setImg7(object.getString("img7"));
			good.setImg8(object.getString("img8"));
			good.setType(object.getString("type_name"));
			good.setContent(object.getString("context"));
			good.setStartCid(object.getString("set_city_id"));
			good.setStartAid(object.getString("set_area_id"));
			good.setArriveCid(object.getString("out_city_id"));
			good.setArriveAid(object.getString("out_area_id"));
			goodsource.add(good);
		}
		return goodsource;
	}

	/**
	 * Maps aid and area into the HotCity id and province fields, mirroring parsehotTowns but
	 * producing HotCity.
	 */
	public static List<HotCity> parseCountryTowns(JSONArray areaArray)
			throws JSONException {
		List<HotCity> areas = new ArrayList<HotCity>();
		for (int i = 0; i < areaArray.length(); i++) {
			JSONObject object = areaArray.getJSONObject(i);
			HotCity city = new HotCity();
			city.setId(object.getString("aid"));
			city.setProvince(object.getString("area"));
			areas.add(city);
		}
		return areas;
	}

	/**
	 * The rating is fixed at 5 for every company rather than read from JSON, and the name comes
	 * from the car_title key.
	 */
	public static List<RecommendCompany> parseRecommendCompany(
			JSONArray content) throws JSONException {
		List<RecommendCompany> companys = new ArrayList<RecommendCompany>();
		for (int i = 0; i < content.length(); i++) {
			JSONObject object = content.getJSONObject(i);
			RecommendCompany company = new RecommendCompany();
			company.setImageResource(object.getString("img1"));
			company.setpingFen(5);
			company.setId(object.getString("id"));
			company.setName(object.getString("car_title"));
			company.setStart(object.getString("address_set"));
			company.setArrive(object.getString("address_out"));
			company.setPublishTime(object.getString("create_time"));
			companys.add(company);
		}
		return companys;
	}

	/**
	 * Each Move gets fixed drawable resources from R and a constant rating of 5; only the image,
	 * phone, route, title, time and id come from the element.
	 */
	public static List<Move> parseCarsourceInfo(JSONArray carinfoarray)
			throws JSONException {
		List<Move> moves = new ArrayList<Move>();
		for (int i = 0; i < carinfoarray.length(); i++) {
			JSONObject object = carinfoarray.getJSONObject(i);
			Move move = new Move();
			move.setImageResourceId(object.getString("img1"));
			move.setIvCall(R.drawable.qw);
			move.setPingFenImage(5);
			move.setRenZhengimage(R.drawable.personauth);
			move.setPhone(object.getString("iphone"));
			move.setStart(object.getString("address_set"));
			move.setArrive(object.getString("address_out"));
			move.setTvName(object.getString("car_title"));
			move.setpublishTime(object.getString("create_time"));
			move.setId(object.getString("id"));
			moves.add(move);
		}
		return moves;
	}

	/**
	 * Works like parseCarsourceInfo but for goods: the name comes from good_name, and one fixed
	 * drawable from R is attached to every entry.
	 */
	public static List<HuoSource> parseHuoSourceInfo(JSONArray huoinfoarray)
			throws JSONException {
		List<HuoSource> sources = new ArrayList<HuoSource>();
		for (int i = 0; i < huoinfoarray.length(); i++) {
			JSONObject object = huoinfoarray.getJSONObject(i);
			HuoSource huo = new HuoSource();
			huo.setIvCall(R.drawable.qw);
			huo.setId(object.getString("id"));
			huo.setName(object.getString("good_name"));
			huo.setPhone(object.getString("iphone"));
			huo.setStart(object.getString("address_set"));
			huo.setArrive(object.getString("address_out"));
			huo.setImageResource(object.getString("img1"));
			huo.setPublishTime(object.getString("create_time"));
			sources.add(huo);
		}
		return sources;
	}

}
