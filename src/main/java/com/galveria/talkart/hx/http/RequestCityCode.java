/*
 * Loads the city list, serving the copy cached in shared preferences when there is one and
 * otherwise fetching it with a GET whose "r" is "default/index/city". When a fetch answers with
 * state 1, its "list" object is cached, passed as a JSON string to the city-code callback, and the
 * whole response is then parsed into Province objects for the province callback. Both callbacks
 * are optional fields, so they must be set before init() or analysisCityProvince() is called for a
 * result to reach the caller.
 */
package com.galveria.talkart.hx.http;

import android.content.Context;
import android.text.TextUtils;

import com.galveria.talkart.bean.City;
import com.galveria.talkart.bean.Province;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestCityCode {
	/**
	 * Key under which the "list" JSON is stored in the "account_info" preferences, so later init()
	 * calls can skip the network.
	 */
	public final static String SP_KEY_CITY = "sp_key_city";
	private RequestCityCodeCallback requestCityCodeCallback;
	private RequestCityProvinceCallback requestCityProvinceCallback;
	SharedPreferenceUtil sp = null;

	public RequestCityCode() {
		// Needs MyApplication.instance to be set before construction, since the preferences are
		// opened here.
		sp = SharedPreferenceUtil.init(MyApplication.instance.context, "account_info",
				Context.MODE_APPEND);

	}

	/**
	 * A non-empty cached value goes only to the city-code callback; the province callback is fed
	 * only by a network load.
	 */
	public void init() {
		String city = sp.getString(SP_KEY_CITY);
		if (city != null && !TextUtils.isEmpty(city)) {
			if (requestCityCodeCallback != null) {
				requestCityCodeCallback.requestCityCodeCallback(city);
			}
		} else {
			loadCityData();
		}
	}

	private void loadCityData() {

		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("r", "default/index/city");

		// requestFailure is empty, so a failed fetch reaches neither callback.
		VolleyBaseHttp.getInstance().sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {

			@Override
			public void requestSuccessful(String result) {
				try {
					JSONObject jsonResults = new JSONObject(result);
					if (jsonResults.has("state")) {
						int state = jsonResults.optInt("state");
						if (state == 1) {
							JSONObject cityCodeJson = jsonResults.optJSONObject("list");
							if (cityCodeJson != null) {
								// The cache is written before the callbacks run, so an init() made
								// from inside a callback already sees the new value.
								sp.put(SP_KEY_CITY, cityCodeJson.toString());
							}
							if (requestCityCodeCallback != null && cityCodeJson != null) {
								requestCityCodeCallback.requestCityCodeCallback(cityCodeJson.toString());
							}
							if (cityCodeJson != null) {
								// The whole response is passed, not the "list" object, because the
								// parser reads "state" and "list" again itself.
								analysisCityProvince(result);
							}
						}
					}
				} catch (JSONException e) {
					// Any JSON error, including one raised while building provinces, is printed
					// and swallowed, and the province callback is then not called.
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	/**
	 * Always fetches from the network, ignoring the cache; this is the way to get the province
	 * callback.
	 */
	public void analysisCityProvince() {
		loadCityData();
	}

	/**
	 * 解析城市
	 * @param city
	 * @throws JSONException
	 */
	private void analysisCityProvince(String city) throws JSONException {

		JSONObject jsonObject_Temp = new JSONObject(city);

		// The state is compared as text; a numeric 1 in the JSON gives "1" through optString.
		if (jsonObject_Temp.optString("state").equals("1")) {

			JSONObject jsonObject_Province = jsonObject_Temp.optJSONObject("list");

			ArrayList<Province> allCityProvinceList = new ArrayList<Province>();

			// Expected shape: each value of "list" is an array of one-key objects mapping a
			// province name to an array of {id, name}. For example,
			// {"A":[{"P":[{"id":"3","name":"C"}]}]} gives one Province "P" holding one City with
			// id "3" and name "C"; the outer key "A" is not kept.
			Iterator<String> provinceList = jsonObject_Province.keys();
			while (provinceList.hasNext()) {
				String key = provinceList.next();

				JSONArray jsonArray_City = jsonObject_Province.optJSONArray(key);
				Province province;
				JSONObject jsonObject;
				for (int q = 0; q < jsonArray_City.length(); q++) {
					province = new Province();
					jsonObject = jsonArray_City.getJSONObject(q);
					Iterator<String> iterator = jsonObject.keys();
					// Only the first key of each object is read, and an object with no keys still
					// adds a Province with no name and no city list.
					if (iterator.hasNext()) {
						String str = iterator.next();
						province.setProvincename(str);

						JSONArray jsonArray = jsonObject.optJSONArray(str);
						ArrayList<City> cityList = new ArrayList<City>();
						for (int i = 0; i < jsonArray.length(); i++) {
							City city1 = new City();
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							String cname = jsonObject1.optString("name");
							city1.setCity_id(jsonObject1.optString("id"));
							city1.setCityname(cname);
							cityList.add(city1);
						}
						province.setCitylist(cityList);
					}
					allCityProvinceList.add(province);
				}
			}
			if (requestCityProvinceCallback != null) {
				requestCityProvinceCallback.requestCityProvinceCallback(allCityProvinceList);
			}

		}
	}

	/**
	 * Receives every Province built from one network response, in the order the keys are iterated.
	 */
	public interface RequestCityProvinceCallback {
		void requestCityProvinceCallback(ArrayList<Province> cityList);
	}

	/**
	 * Receives the "list" JSON as a string, either from the cache or from a fresh fetch.
	 */
	public interface RequestCityCodeCallback {
		void requestCityCodeCallback(String result);
	}

	public void setRequestCityProvinceCallback(RequestCityProvinceCallback requestCityProvinceCallback) {
		this.requestCityProvinceCallback = requestCityProvinceCallback;
	}

	public void setRequestCityCodeCallback(RequestCityCodeCallback requestCityCodeCallback) {
		this.requestCityCodeCallback = requestCityCodeCallback;
	}
}
