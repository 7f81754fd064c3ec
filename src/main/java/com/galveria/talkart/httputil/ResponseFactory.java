/*
 * Turns JSON text returned by the server into Android Bundles, maps, lists and beans, using the
 * string constants declared here both as the JSON field names to read and as the keys callers look
 * up. Most Bundle-returning parsers first pass the parsed object to isResultSuccess. It copies the
 * numeric state and any message into the Bundle, and the parser goes on to copy data fields only
 * when the state is 1 or 2, so a failed call yields a Bundle holding just those entries. The Map-
 * and list-returning parsers read the state themselves: some copy it next to the data and parse
 * anyway, while others return early unless it is 1. Several parsers rename fields or store the
 * same key with different value types (String, Integer, Long, nested lists), so a caller must read
 * the output the way its own parser wrote it. All methods are static and keep no state between
 * calls.
 */
package com.galveria.talkart.httputil;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galveria.talkart.activity.EverywhereGalleryActivity;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.InterestBean;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.utils.ComparatorUtil;
import com.galveria.talkart.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json服务器返回数据
 */
public class ResponseFactory {

	/**
	 * Each constant serves twice, as the JSON field name that is read and as the output key that
	 * is written. Changing a value therefore changes what is parsed from the server and what every
	 * caller must look up, in one step.
	 */
	public static final String NAME = "name";
	public static final String PHONE = "phone";
	public static final String CODE = "code";
	public static final String TOKEN = "token";
	public static final String SIGNATURE = "signature";
	public static final String LIST = "list";
	public static final String LOGO = "logo";
	public static final String USER = "user";
	public static final String USER_ID = "user_id";
	public static final String PASSWORD = "password";
	public static final String AREA = "area";
	public static final String URL = "url";
	public static final String SNAME = "sname";
	public static final String TIME = "time";
	public static final String LEVEL = "level";
	public static final String COMM_TIME = "comm_time";
	public static final String ADDRESS = "address";
	public static final String DISTANCE = "distance";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String NICKNAME = "nickname";
	public static final String SEX = "sex";
	public static final String PIC = "pic";
	public static final String QQ = "QQ";
	public static final String EMAIL = "email";
	public static final String REMARK = "remark";
	public static final String ID = "id";
	public static final String APELLATION = "apellation";
	public static final String CID = "cid";
	public static final String MESSAGE = "message";
	public static final String REAL = "real";
	public static final String WPIC = "wpic";
	public static final String HPIC = "hpic";
	/**
	 * parseBidRecord reads this field with optInt, so its entries hold an Integer under this key,
	 * 0 when the field is absent or not numeric.
	 */
	public static final String KEY_ANONYME = "anonyme";
	public static final String PROVINCES = "provinces";
	public static final String UID = "uid";
	public static final String ORIGIN = "origin";
	public static final String TYPE = "type";
	public static final String BIDDER = "bidder";
	public static final String NOPAINT = "nopaint";
	public static final String FAKE = "fake";
	public static final String OTHER = "other";
	public static final String SUM = "sum";
	public static final String STATE = "state";
	public static final String INFO_ID = "info_id";
	public static final String EGG = "egg";
	public static final String FLOWER = "flower";
	public static final String STATUS = "status";
	public static final String GROUP_ID = "group_id";
	public static final String USERS = "users";
	public static final String IS_USER = "is_user";
	public static final String SERVICE = "service";
	public static final String COIN_SUM = "coin_sum";
	public static final String NEED_SCORE = "need_score";
	public static final String MONEY = "money";
	public static final String TELEPHONE = "telephone";
	public static final String SELLER = "seller";
	public static final String SHOPKEEPER = "shopkeeper";
	public static final String PREVIEW_STARTTIME = "preview_starttime";
	public static final String PREVIEW_ENDTIME = "preview_endtime";
	public static final String PREVIEW_ADDRESS = "preview_addr";
	public static final String EXPO_NAME = "expo_name";
	public static final String EXPO_ID = "expo_id";
	public static final String PEAK_PRICE = "peak_price";
	public static final String SLOGO = "slogo";
	public static final String SCORE = "score";
	public static final String COLLECT_NUMBER = "collect_number";
	public static final String GRADE_NUMBER = "grade_number";
	public static final String COMMENT_NUMBER = "comment_number";
	public static final String SOURCE = "source";
	public static final String COMNUM = "comnum";
	public static final String COMMENT = "comment";
	/**
	 * The value is spelled "commect_list" and is never read from JSON. It only names the nested
	 * comment lists the detail parsers build, so readers should use this constant rather than
	 * retype the word.
	 */
	public static final String COMMECT_LIST = "commect_list";
	public static final String LOVE_LIST = "love_list";
	public static final String ISEGG = "isegg";
	public static final String ISFLOWER = "isflower";
	public static final String IS_CREATOR = "is_creator";
	public static final String AUTHOR = "author";
	public static final String CONTENT = "content";
	public static final String CONTENTS = "contents";
	public static final String SHARE_NUM = "share_num";
	public static final String USER_NAME = "user_name";
	public static final String CNAME = "cname";
	public static final String SUMS = "sums";
	public static final String FROM_ID = "from_id";
	public static final String FROM_NAME = "from_name";
	public static final String TO_ID = "to_id";
	public static final String TO_NAME = "to_name";
	public static final String FIDELITY = "fidelity";
	public static final String SIZE_1 = "size1";
	public static final String SIZE_2 = "size2";
	public static final String SIZE_3 = "size3";
	public static final String COLOR = "color";
	public static final String HITS = "hits";
	public static final String TO_COLOR = "to_color";
	public static final String FROM_COLOR = "from_color";
	public static final String GENRE = "genre";
	public static final String LOVE_NUMBER = "love_number";
	public static final String FOCUS = "focus";
	public static final String END = "end";
	public static final String PRAISE = "praise";
	public static final String GALLERY = "gallery";
	public static final String COMPLAIN = "complain";
	/**
	 * Unlike most keys here, INFO_COUNT is not final, and neither are IDENTIFY, IS_FEED,
	 * IS_IDENTIFY, IDENTIFY_TRUE, IDENTIFY_FALSE and IDENTIFY_LIST. Assigning any of them at run
	 * time would change, for every later call, both the field read and the key written by each
	 * parser that uses it.
	 */
	public static String INFO_COUNT = "info_count";
	public static final String ISGRADE = "isgrade";
	public static final String FROM_LOGO = "from_logo";
	public static final String FROM_LEVEL = "from_level";
	public static final String TITLE = "title";
	public static final String UNAME = "uname";
	public static final String USER_LEVEL = "user_level";
	public static final String USER_LOGO = "user_logo";

	public static final String ULOGO = "ulogo";
	public static final String ISOWNER = "isowner";
	public static final String STYPE = "stype";
	public static final String PATH = "path";
	public static final String UPIC = "upic";
	public static final String NEW_PRICE = "new_price";
	public static final String INTERESTED = "interested";
	public static final String INTERESTED_LIST = "interested_list";
	public static final String BIDDER_LIST = "bidder_list";
	public static final String INTERESTED_NUM = "interested_num";
	public static final String VISUALIZE = "visualize";
	public static final String SALE = "sale";
	public static String IDENTIFY = "identify";
	public static final String LEVEL_SCORE = "level_score";

	public static final String IS_PHONE = "is_phone";
	public static final String IS_QQ = "is_qq";
	public static final String ALLOW = "allow";
	public static final String ALBUM_LIST = "album_list";
	public static final String ALBUM_NAME = "album_name";

	public static final String ADD_TIME = "add_time";
	public static final String GID = "gid";
	public static final String IS_BLACK = "is_black";
	public static final String RANGE = "range";
	public static final String LOVE = "love";
	public static final String GROUP = "group";

	public static final String STARTING_PRICE = "starting_price";
	public static final String END_TIME = "end_time";
	public static final String NUM = "num";

	public static final String CITY = "city";
	public static final String BIDDER_USER = "bidder_user";
	public static final String BIDDER_USERID = "bidder_userid";
	public static String IS_FEED = "isfeed";
	public static String IS_IDENTIFY = "isidentify";

	public static String IDENTIFY_TRUE = "identify_true";
	/**
	 * IDENTIFY_TRUE_LIST and IDENTIFY_FALSE_LIST are only output keys: parseIdentifyAppraiser
	 * stores the lists it builds from the identify_true and identify_false arrays under them.
	 */
	public static final String IDENTIFY_TRUE_LIST = "identifyTrueList";

	public static String IDENTIFY_FALSE = "identify_false";
	public static final String IDENTIFY_FALSE_LIST = "identifyFalseList";
	public static String IDENTIFY_LIST = "identify_list";
	public static final String ADD = "add";
	public static final String BAN_LOOK = "ban_look";
	public static final String NO_LOOK = "no_look";
	public static final String PICTURES = "pictures";
	public static final String PREVIEWTIME = "previewtime";
	public static final String PRICE = "price";
	public static final String SELLER_ID = "seller_id";
	public static final String UTYPE = "utype";

	/**
	 * Shared success check for the Bundle parsers. It writes STATE (as an int) and, when present,
	 * MESSAGE into the caller's Bundle before answering, so even a failed call hands those two
	 * values back to the caller through the same Bundle.
	 */
	private static boolean isResultSuccess(Bundle bundle, JSONObject obj)
			throws JSONException {
		// When the response has no STATE field, nothing is written and false is returned, so the
		// caller gets back a completely empty Bundle. A missing state can be told apart from a
		// failing one only by the absence of the STATE key.
		if (obj.has(STATE)) {
			int stateCode = obj.optInt(STATE);
			bundle.putInt(STATE, stateCode);
			// Only 1 and 2 count as success. For example state 2 returns true, while 0 or -1
			// return false. optInt converts a numeric string such as "1" to 1 and yields 0 for a
			// missing or non-numeric value, which is treated as failure.
			boolean status = stateCode == 1 || stateCode == 2;
			// MESSAGE is copied only when the server sends it, so Bundle.getString(MESSAGE)
			// returns null rather than "" when the field is absent.
			if (obj.has(MESSAGE)) {
				bundle.putString(MESSAGE, obj.optString(MESSAGE));
			}
			return status;
		}
		return false;

	}

	/**
	 * 获取一个code
	 * 
	 * @param result
	 * @return
	 * 
	 * @throws JSONException
	 */
	public static Bundle parseGetCodeResult(String result)
			throws JSONException {
		// new JSONObject throws JSONException on text that is not a JSON object, for example an
		// empty string. Every parser here lets that exception reach the caller.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// CODE is written only after a successful state. On failure the Bundle holds STATE and
		// MESSAGE but no CODE.
		bundle.putString(CODE, obj.optString(CODE));
		return bundle;

	}

	/**
	 * 第三方登录，与parseConnectLoginResult解析相同
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseDoConnectLoginResult(String result)
			throws JSONException {
		// Delegates unchanged, so both third-party login calls produce identical Bundles,
		// including the state 1 and state 2 handling.
		return parseConnectLoginResult(result);
	}

	/**
	 * 第三方登录，解析用户信息
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseConnectLoginResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		// This parser skips isResultSuccess and never copies MESSAGE. A response without STATE, or
		// with any state other than 1 or 2, yields an empty Bundle with no STATE key either.
		if (obj.has(STATE)) {
			int stateCode = obj.optInt(STATE);
			// State 1 carries the full account profile, and every string field becomes "" when the
			// server omits it.
			if (stateCode == 1) {
				bundle.putInt(STATE, stateCode);
				bundle.putString(PASSWORD, obj.optString(PASSWORD));
				bundle.putString(UID, obj.optString(UID));
				bundle.putString(PHONE, obj.optString(PHONE));
				bundle.putString(TOKEN, obj.optString(TOKEN));
				bundle.putString(NAME, obj.optString(NAME));
				bundle.putString(NICKNAME, obj.optString(NICKNAME));
				bundle.putString(QQ, obj.optString(QQ));
				bundle.putString(EMAIL, obj.optString(EMAIL));
				bundle.putString(SIGNATURE, obj.optString(SIGNATURE));
				bundle.putString(LOGO, obj.optString(LOGO));
				bundle.putString(SEX, obj.optString(SEX));
				bundle.putString(REAL, obj.optString(REAL));
				// Level and score values come from a nested SCORE object, and each defaults to 0
				// inside it. When SCORE is missing or not an object, none of the four keys is
				// written, and Bundle.getInt then returns 0 for them anyway.
				JSONObject s = obj.optJSONObject(SCORE);
				if (s != null) {
					bundle.putInt(LEVEL, s.optInt(LEVEL, 0));
					bundle.putInt(NEED_SCORE, s.optInt(NEED_SCORE, 0));
					bundle.putInt(LEVEL_SCORE, s.optInt(LEVEL_SCORE, 0));
					bundle.putInt(SCORE, s.optInt(SCORE, 0));
				}
			} else if (stateCode == 2) {
				// 只返回State
				bundle.putInt(STATE, stateCode);
			}

		}
		return bundle;

	}

	/**
	 * 忘记密码 如果验证码校验成功，获取一个token
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseForgetPwdResult(String result)
			throws JSONException {
		// The reset token is copied only when the state is 1 or 2. Otherwise the Bundle holds only
		// STATE and MESSAGE.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		bundle.putString(TOKEN, obj.optString(TOKEN));
		return bundle;

	}

	/***
	 * 获取用户信息
	 * 
	 * @throws JSONException
	 ***/
	public static Bundle parseMyInfoResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// All profile fields are copied as strings, each "" when absent, so callers cannot tell an
		// empty value from a missing one.
		bundle.putString(PHONE, obj.optString(PHONE));
		bundle.putString(NAME, obj.optString(NAME));
		bundle.putString(NICKNAME, obj.optString(NICKNAME));
		bundle.putString(QQ, obj.optString(QQ));
		bundle.putString(EMAIL, obj.optString(EMAIL));
		bundle.putString(SIGNATURE, obj.optString(SIGNATURE));
		bundle.putString(LOGO, obj.optString(LOGO));
		bundle.putString(SEX, obj.optString(SEX));
		return bundle;

	}

	/**
	 * 我的意向
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseMyInterestResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// LIST is written only for a non-empty array of strings. A missing or empty array leaves
		// the key out, so callers must expect null.
		JSONArray arr = obj.optJSONArray(LIST);
		if (arr != null && arr.length() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < arr.length(); i++) {
				list.add(arr.optString(i));
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;

	}

	/**
	 * 我的画廊
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseMyGalleryResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		// TYPE is written before the list is examined, so it is present on success even when the
		// gallery list is empty or missing.
		bundle.putString(TYPE, obj.optString(TYPE));

		JSONArray arr = obj.optJSONArray(LIST);
		if (arr != null && arr.length() > 0) {
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				// optJSONObject returns null for an element that is not an object, so each list
				// element is expected to be a JSON object with the five fields read below.
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put(NAME, o.optString(NAME));
				map.put(LOGO, o.optString(LOGO));
				map.put(CITY, o.optString(CITY));
				map.put(AREA, o.optString(AREA));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;

	}

	/**
	 * 提建议
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseAdviseResult(String result)
			throws JSONException {
		// Status-only parser: a success and a failure produce the same keys, STATE and possibly
		// MESSAGE, and callers decide by the STATE value.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 意向
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseInterestResult(String result)
			throws JSONException {
		// Status-only parser: the returned Bundle carries nothing beyond what isResultSuccess
		// writes.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 删除图片
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseDeletePhotoResult(String result)
			throws JSONException {
		// Status-only parser for photo deletion. Both outcomes return only STATE and MESSAGE.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 画廊详情
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseGalleryDescResult(String result)
			throws JSONException {
		// Gallery detail parser. The location, owner and shop fields are always copied on success,
		// while the contact fields depend on TYPE further down.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// Prints the whole response body to standard output on every successful call, before any
		// field is copied.
		System.out.println("画廊详情galleyDesc》》" + obj.toString());

		bundle.putString(LOGO, obj.optString(LOGO));
		bundle.putString(NAME, obj.optString(NAME));
		bundle.putString(ADDRESS, obj.optString(ADDRESS));
		bundle.putString(LONGITUDE, obj.optString(LONGITUDE));
		bundle.putString(LATITUDE, obj.optString(LATITUDE));
		bundle.putString(CID, obj.optString(CID));
		bundle.putString(PIC, obj.optString(PIC));
		bundle.putString(UPIC, obj.optString(UPIC));
		bundle.putString(SNAME, obj.optString(SNAME));
		bundle.putString(CNAME, obj.optString(CNAME));

		bundle.putString(USER_ID, obj.optString(USER_ID));
		bundle.putString(UNAME, obj.optString(UNAME));
		bundle.putString(SIGNATURE, obj.optString(SIGNATURE));

		bundle.putString(USER_ID, obj.optString(USER_ID));
		bundle.putString(TYPE, obj.optString(TYPE));
		bundle.putString(SHOPKEEPER, obj.optString(SHOPKEEPER));
		// Contact fields are copied only when TYPE is not "1". A missing TYPE reads as "", which
		// is not "1", so contacts are included. For example, type "2" gives TELEPHONE, PHONE and
		// IS_USER, while type "1" leaves all three out and getString returns null for them.
		if (!obj.optString(TYPE).equals("1")) {
			bundle.putString(TELEPHONE, obj.optString(TELEPHONE));
			bundle.putString(PHONE, obj.optString(PHONE));
			bundle.putString(IS_USER, obj.optString(IS_USER));

		}

		return bundle;
	}

	/**
	 * 隐私设置
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parsePrivacySetResult(String result)
			throws JSONException {
		// Status-only parser for saving privacy settings.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 黑名单
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseBlackListResult(String result)
			throws JSONException {
		// Status-only parser for a blacklist change.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 修改密码
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseEditPwdResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		// A new token is copied after a successful password change, mirroring
		// parseForgetPwdResult.
		bundle.putString(TOKEN, obj.optString(TOKEN));
		return bundle;
	}

	/**
	 * 检查版本更新
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseVersionResult(String result)
			throws JSONException {
		// Update-check parser. It copies the update title, download URL and message text.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		// The literal "title" has the same value as the TITLE constant, so either key reads this
		// entry.
		bundle.putString("title", obj.optString("title"));
		bundle.putString(URL, obj.optString(URL));
		// MESSAGE is written again here, so on success the key always exists, as "" when the
		// server sent none, unlike the failure path, where it may be absent.
		bundle.putString(MESSAGE, obj.optString(MESSAGE));
		return bundle;
	}

	/**
	 * 恢复备份
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseBackupsResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();

		// On failure, neither TYPE nor URL is written.
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		// TYPE and URL are copied only when the server includes them, so a caller must handle a
		// null from getString for either.
		if (obj.has("type")) {
			bundle.putString("type", obj.optString("type"));
		}
		if (obj.has(URL)) {
			bundle.putString(URL, obj.optString(URL));
		}
		return bundle;
	}

	/**
	 * 黑名单更多
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseBlackMoreResult(String result)
			throws JSONException {
		// Status-only parser for loading more blacklist entries.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 设置里面的不看他的人列表更多
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseNoLookMoreResult(String result)
			throws JSONException {
		// Status-only parser for loading more entries of the list of people whose posts are
		// hidden.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 获取黑名单列表
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseGetBlackListResult(String result)
			throws JSONException {
		// Blacklist parser that converts each entry into a FriendBean.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// On success LIST is always written, even as an empty ArrayList, so callers get a non-null
		// list after a successful state.
		JSONArray arr = obj.optJSONArray(LIST);
		ArrayList<FriendBean> list = new ArrayList<FriendBean>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				FriendBean f = new FriendBean();
				JSONObject o = arr.optJSONObject(i);
				// The JSON ID goes into the bean's uid and LOGO into its pic. Each element must be
				// a JSON object, because optJSONObject returns null otherwise.
				f.setUid(o.optString(ID));
				f.setNickname(o.optString(NICKNAME));
				f.setPic(o.optString(LOGO));
				list.add(f);
			}
		}
		bundle.putSerializable(LIST, list);
		return bundle;
	}

	/**
	 * 获取不看他的人列表更多
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseGetNoLookMoreResult(String result)
			throws JSONException {
		// Builds the same FriendBean list as parseGetBlackListResult, with the same field mapping
		// and the same always-present LIST on success.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		JSONArray arr = obj.optJSONArray(LIST);
		ArrayList<FriendBean> list = new ArrayList<FriendBean>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				FriendBean f = new FriendBean();
				JSONObject o = arr.optJSONObject(i);
				f.setUid(o.optString(ID));
				f.setNickname(o.optString(NICKNAME));
				f.setPic(o.optString(LOGO));
				list.add(f);
			}
		}
		bundle.putSerializable(LIST, list);
		return bundle;
	}

	/* 隐私设置 */
	public static Bundle parseGetPrivacyResult(String result)
			throws JSONException {

		// Privacy flags are copied as strings, each "" when absent.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		bundle.putString(ALLOW, obj.optString(ALLOW));
		bundle.putString(IS_QQ, obj.optString(IS_QQ));
		bundle.putString(IS_PHONE, obj.optString(IS_PHONE));

		return bundle;
	}

	/**
	 * 广场
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseSquareResult(String result)
			throws JSONException {
		// Square feed parser. It mixes getString and getInt, which throw JSONException on a
		// missing field, with optString and has-checks, which tolerate one. A single entry that
		// lacks ID, USER_ID, LOGO, ADD_TIME, any of the four counters or TYPE therefore makes the
		// whole call throw.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		// When LIST is absent, no LIST key is written. When it is present but not an array,
		// getJSONArray throws.
		if (obj.has(LIST)) {
			JSONArray arr = obj.getJSONArray(LIST);
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, Object> info = new HashMap<String, Object>();
				info.put(ID, arr.getJSONObject(i).getString(ID));
				info.put(USER_ID, arr.getJSONObject(i).getString(USER_ID));
				// NICKNAME uses optString, unlike the neighbouring required fields, so an entry
				// without a nickname is kept with "".
				info.put(NICKNAME, arr.getJSONObject(i).optString(NICKNAME));
				info.put(LOGO, arr.getJSONObject(i).getString(LOGO));
				info.put(ADD_TIME, arr.getJSONObject(i).getString(ADD_TIME));
				info.put(PRAISE, arr.optJSONObject(i).optString(PRAISE));
				info.put(COMPLAIN, arr.optJSONObject(i).optString(COMPLAIN));
				info.put(REMARK, arr.optJSONObject(i).optString(REMARK));
				info.put(REAL, arr.optJSONObject(i).optString(REAL));
				info.put(COLOR, arr.optJSONObject(i).optString(COLOR));
				info.put(STARTING_PRICE, arr.optJSONObject(i)
						.optString(STARTING_PRICE));
				// LEVEL falls back to the string "0" when missing, so readers can always parse it
				// as a number.
				if (arr.optJSONObject(i).has(LEVEL)) {
					info.put(LEVEL, arr.getJSONObject(i).optString(LEVEL));
				} else {
					info.put(LEVEL, "0");

				}
				if (arr.optJSONObject(i).has(TITLE)) {
					info.put(TITLE, arr.optJSONObject(i).getString(TITLE));
				}
				if (arr.optJSONObject(i).has(SIZE_1)) {
					info.put(SIZE_1, arr.optJSONObject(i).getString(SIZE_1));
				}
				if (arr.optJSONObject(i).has(SIZE_2)) {
					info.put(SIZE_2, arr.optJSONObject(i).getString(SIZE_2));
				}

				if (arr.getJSONObject(i).has(GENRE)) {
					info.put(GENRE, arr.optJSONObject(i).getString(GENRE));
				}
				if (arr.getJSONObject(i).has(ADDRESS)) {
					info.put(ADDRESS, arr.getJSONObject(i).getString(ADDRESS));
				}
				if (arr.getJSONObject(i).has(WPIC)) {
					info.put(WPIC, arr.getJSONObject(i).getString(WPIC));
				}
				if (arr.getJSONObject(i).has(HPIC)) {
					info.put(HPIC, arr.getJSONObject(i).getString(HPIC));
				}
				// On Android's org.json, getString turns an array value into its JSON text, and
				// new JSONArray parses it again. This way COMMENT works whether the server sends a
				// real array or a string holding array JSON.
				if (arr.getJSONObject(i).has(COMMENT)) {
					String comment = arr.getJSONObject(i).getString(COMMENT);
					JSONArray array = new JSONArray(comment);
					ArrayList<Object> commentList = new ArrayList<Object>();
					for (int j = 0; j < array.length(); j++) {
						Map<String, String> map = new HashMap<String, String>();
						// Each comment field is copied only when present, except the two colour
						// fields, which are always written as "" when absent. Every comment
						// element must itself be an object, or getJSONObject throws.
						if (array.getJSONObject(j).has(ID)) {
							map.put(ID, array.getJSONObject(j).getString(ID));
						}
						if (array.getJSONObject(j).has(FROM_ID)) {
							map.put(FROM_ID, array.getJSONObject(j).getString(
									FROM_ID));
						}

						if (array.getJSONObject(j).has(FROM_NAME)) {
							map.put(FROM_NAME, array.getJSONObject(j)
									.getString(FROM_NAME));
						}

						if (array.getJSONObject(j).has(TO_ID)) {
							map.put(TO_ID, array.getJSONObject(j)
									.getString(TO_ID));
						}

						if (array.getJSONObject(j).has(TO_NAME)) {
							map.put(TO_NAME, array.getJSONObject(j).getString(
									TO_NAME));
						}

						if (array.getJSONObject(j).has(CONTENT)) {
							map.put(CONTENT, array.getJSONObject(j).getString(
									CONTENT));
						}
						map.put(TO_COLOR, array.getJSONObject(j).optString(
								TO_COLOR));
						map.put(FROM_COLOR, array.getJSONObject(j).optString(
								FROM_COLOR));

						commentList.add(map);
					}
					info.put(COMMECT_LIST, commentList);
				}
				// Likers are parsed the same way as comments, from an array or array text, and
				// each keeps USER_ID and NAME only when present and COLOR always.
				if (arr.getJSONObject(i).has(LOVE)) {
					String love = arr.getJSONObject(i).getString(LOVE);
					JSONArray array = new JSONArray(love);
					ArrayList<Object> loveList = new ArrayList<Object>();
					for (int j = 0; j < array.length(); j++) {
						Map<String, String> map = new HashMap<String, String>();
						if (array.getJSONObject(j).has(USER_ID)) {
							map.put(USER_ID, array.getJSONObject(j).getString(
									USER_ID));
						}
						if (array.getJSONObject(j).has(NAME)) {
							map.put(NAME, array.getJSONObject(j).getString(
									NAME));
						}
						map.put(COLOR, array.getJSONObject(j).optString(COLOR));
						loveList.add(map);
					}
					info.put(LOVE_LIST, loveList);
				}
				if (arr.getJSONObject(i).has(FOCUS)) {
					info.put(FOCUS, arr.getJSONObject(i).getString(FOCUS));
				}
				if (arr.getJSONObject(i).has(END)) {
					// END is stored as a Long here, whereas parseTodayInfo and the detail parsers
					// store it as a String, so readers of this feed must cast it to Long.
					info.put(END, arr.getJSONObject(i).getLong(END));
				}

				info.put(COMMENT_NUMBER, arr.getJSONObject(i).getString(
						COMMENT_NUMBER));
				info.put(LOVE_NUMBER,
						arr.getJSONObject(i).getString(LOVE_NUMBER));
				info.put(GRADE_NUMBER,
						arr.getJSONObject(i).getString(GRADE_NUMBER));
				info.put(COLLECT_NUMBER,
						arr.getJSONObject(i).getString(COLLECT_NUMBER));
				// TYPE is stored as an Integer in this parser, while parseinterestResult and
				// parsePaintFriendsResult store it as a String.
				info.put(TYPE,
						arr.getJSONObject(i).getInt(TYPE));
				if (arr.getJSONObject(i).has(AUTHOR)) {
					info.put(AUTHOR, arr.getJSONObject(i).getString(AUTHOR));
				}
				if (arr.getJSONObject(i).has(CONTENT)) {
					info.put(CONTENT, arr.getJSONObject(i).getString(CONTENT));
				}
				// The PIC array is stored under the PICTURES key, not PIC, as a list of URL
				// strings. getJSONArray throws when PIC is present but not an array.
				if (arr.getJSONObject(i).has(PIC)) {
					JSONArray picArray = arr.getJSONObject(i)
							.getJSONArray(PIC);
					ArrayList<Object> listpic = new ArrayList<Object>();
					for (int j = 0; j < picArray.length(); j++) {
						listpic.add(picArray.getString(j));
					}
					info.put(PICTURES, listpic);
				}

				list.add(info);
			}

			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}

	/**
	 * 意向
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseinterestResult(String result)
			throws JSONException {
		// Parses the same entry format as the square feed but splits the entries into two lists by
		// their FOCUS flag.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		if (obj.has(LIST)) {
			JSONArray arr = obj.getJSONArray(LIST);
			ArrayList<Object> list = new ArrayList<Object>();
			ArrayList<Object> focusList = new ArrayList<Object>();

			for (int i = 0; i < arr.length(); i++) {
				Map<String, Object> info = new HashMap<String, Object>();
				// NICKNAME is required here through getString, unlike in parseSquareResult, so an
				// entry without it makes the call throw.
				info.put(ID, arr.getJSONObject(i).getString(ID));
				info.put(USER_ID, arr.getJSONObject(i).getString(USER_ID));
				info.put(NICKNAME, arr.getJSONObject(i).getString(NICKNAME));
				info.put(LOGO, arr.getJSONObject(i).getString(LOGO));
				info.put(ADD_TIME, arr.getJSONObject(i).getString(ADD_TIME));
				info.put(PRAISE, arr.optJSONObject(i).optString(PRAISE));
				info.put(COMPLAIN, arr.optJSONObject(i).optString(COMPLAIN));

				if (arr.optJSONObject(i).has(LEVEL)) {
					info.put(LEVEL, arr.getJSONObject(i).optString(LEVEL));
				} else {
					info.put(LEVEL, "0");

				}

				// REAL defaults to "0" like LEVEL, so both can be read as numbers without null
				// checks.
				if (arr.optJSONObject(i).has(REAL)) {
					info.put(REAL, arr.getJSONObject(i).optString(REAL));
				} else {
					info.put(REAL, "0");

				}

				if (arr.optJSONObject(i).has(SIZE_1)) {
					info.put(SIZE_1, arr.optJSONObject(i).getString(SIZE_1));
				}
				if (arr.optJSONObject(i).has(SIZE_2)) {
					info.put(SIZE_2, arr.optJSONObject(i).getString(SIZE_2));
				}

				if (arr.getJSONObject(i).has(GENRE)) {
					info.put(GENRE, arr.getJSONObject(i).getString(GENRE));
				}
				if (arr.getJSONObject(i).has(ADDRESS)) {
					info.put(ADDRESS, arr.getJSONObject(i).getString(ADDRESS));
				}
				if (arr.getJSONObject(i).has(WPIC)) {
					info.put(WPIC, arr.getJSONObject(i).getString(WPIC));
				}
				if (arr.getJSONObject(i).has(HPIC)) {
					info.put(HPIC, arr.getJSONObject(i).getString(HPIC));
				}
				if (arr.getJSONObject(i).has(COMMENT)) {
					String comment = arr.getJSONObject(i).getString(COMMENT);
					JSONArray array = new JSONArray(comment);
					ArrayList<Object> commentList = new ArrayList<Object>();
					for (int j = 0; j < array.length(); j++) {
						Map<String, String> map = new HashMap<String, String>();
						if (array.getJSONObject(j).has(ID)) {
							map.put(ID, array.getJSONObject(j).getString(ID));
						}
						if (array.getJSONObject(j).has(FROM_ID)) {
							map.put(FROM_ID, array.getJSONObject(j).getString(
									FROM_ID));
						}

						if (array.getJSONObject(j).has(FROM_NAME)) {
							map.put(FROM_NAME, array.getJSONObject(j)
									.getString(FROM_NAME));
						}

						if (array.getJSONObject(j).has(TO_ID)) {
							map.put(TO_ID, array.getJSONObject(j)
									.getString(TO_ID));
						}

						if (array.getJSONObject(j).has(TO_NAME)) {
							map.put(TO_NAME, array.getJSONObject(j).getString(
									TO_NAME));
						}

						if (array.getJSONObject(j).has(CONTENT)) {
							map.put(CONTENT, array.getJSONObject(j).getString(
									CONTENT));
						}
						commentList.add(map);
					}
					info.put(COMMECT_LIST, commentList);
				}
				if (arr.getJSONObject(i).has(LOVE)) {
					String love = arr.getJSONObject(i).getString(LOVE);
					JSONArray array = new JSONArray(love);
					ArrayList<Object> loveList = new ArrayList<Object>();
					for (int j = 0; j < array.length(); j++) {
						Map<String, String> map = new HashMap<String, String>();
						if (array.getJSONObject(j).has(USER_ID)) {
							map.put(USER_ID, array.getJSONObject(j).getString(
									USER_ID));
						}
						if (array.getJSONObject(j).has(NAME)) {
							map.put(NAME, array.getJSONObject(j).getString(
									NAME));
						}
						loveList.add(map);
					}
					info.put(LOVE_LIST, loveList);
				}
				if (arr.getJSONObject(i).has(END)) {
					info.put(END, arr.getJSONObject(i).getLong(END));
				}

				// This replaces the per-entry COMPLAIN value from above with the top-level
				// COMPLAIN of the whole response, or "" when the response has none, so every entry
				// ends with the same value.
				info.put(COMPLAIN, obj.optString(COMPLAIN));
				info.put(COMMENT_NUMBER,
						arr.getJSONObject(i).getString(COMMENT_NUMBER));
				info.put(LOVE_NUMBER,
						arr.getJSONObject(i).getString(LOVE_NUMBER));
				info.put(GRADE_NUMBER,
						arr.getJSONObject(i).getString(GRADE_NUMBER));
				info.put(COLLECT_NUMBER,
						arr.getJSONObject(i).getString(COLLECT_NUMBER));
				info.put(TYPE, arr.getJSONObject(i).getString(TYPE));
				if (arr.getJSONObject(i).has(AUTHOR)) {
					info.put(AUTHOR, arr.getJSONObject(i).getString(AUTHOR));
				}
				if (arr.getJSONObject(i).has(CONTENT)) {
					info.put(CONTENT, arr.getJSONObject(i).getString(CONTENT));
				}
				if (arr.getJSONObject(i).has(PIC)) {
					JSONArray picArray = arr.getJSONObject(i)
							.getJSONArray(PIC);
					ArrayList<Object> listpic = new ArrayList<Object>();
					for (int j = 0; j < picArray.length(); j++) {
						listpic.add(picArray.getString(j));
					}
					info.put(PICTURES, listpic);
				}

				// FOCUS is required. Entries whose flag is exactly "1" go to the focus list and
				// all others to the main list, and the relative order within each list is kept.
				if ("1".equals(arr.getJSONObject(i).getString(FOCUS))) {
					focusList.add(info);
				} else {
					list.add(info);
				}
			}

			// Both lists are written whenever LIST exists, possibly empty. The focus list uses the
			// literal key "focuslist".
			bundle.putSerializable("focuslist", focusList);
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}

	/**
	 * 画友
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parsePaintFriendsResult(String result)
			throws JSONException {
		// Same structure as parseinterestResult, including the focus split, but COMPLAIN is taken
		// per entry as a required field.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		if (obj.has(LIST)) {
			JSONArray arr = obj.getJSONArray(LIST);
			ArrayList<Object> list = new ArrayList<Object>();
			ArrayList<Object> focusList = new ArrayList<Object>();

			for (int i = 0; i < arr.length(); i++) {
				Map<String, Object> info = new HashMap<String, Object>();
				info.put(ID, arr.getJSONObject(i).getString(ID));
				info.put(USER_ID, arr.getJSONObject(i).getString(USER_ID));
				info.put(NICKNAME, arr.getJSONObject(i).getString(NICKNAME));
				info.put(LOGO, arr.getJSONObject(i).getString(LOGO));
				info.put(ADD_TIME, arr.getJSONObject(i).getString(ADD_TIME));
				info.put(PRAISE, arr.optJSONObject(i).optString(PRAISE));
				info.put(COMPLAIN, arr.optJSONObject(i).optString(COMPLAIN));

				if (arr.optJSONObject(i).has(LEVEL)) {
					info.put(LEVEL, arr.getJSONObject(i).optString(LEVEL));
				} else {
					info.put(LEVEL, "0");

				}
				if (arr.optJSONObject(i).has(REAL)) {
					info.put(REAL, arr.getJSONObject(i).optString(REAL));
				} else {
					info.put(REAL, "0");

				}
				if (arr.getJSONObject(i).has(GENRE)) {
					info.put(GENRE, arr.getJSONObject(i).getString(GENRE));
				}
				if (arr.optJSONObject(i).has(SIZE_1)) {
					info.put(SIZE_1, arr.optJSONObject(i).getString(SIZE_1));
				}
				if (arr.optJSONObject(i).has(SIZE_2)) {
					info.put(SIZE_2, arr.optJSONObject(i).getString(SIZE_2));
				}
				if (arr.getJSONObject(i).has(ADDRESS)) {
					info.put(ADDRESS, arr.getJSONObject(i).getString(ADDRESS));
				}
				if (arr.getJSONObject(i).has(WPIC)) {
					info.put(WPIC, arr.getJSONObject(i).getString(WPIC));
				}
				if (arr.getJSONObject(i).has(HPIC)) {
					info.put(HPIC, arr.getJSONObject(i).getString(HPIC));
				}
				if (arr.getJSONObject(i).has(COMMENT)) {
					String comment = arr.getJSONObject(i).getString(COMMENT);
					JSONArray array = new JSONArray(comment);
					ArrayList<Object> commentList = new ArrayList<Object>();
					for (int j = 0; j < array.length(); j++) {
						Map<String, String> map = new HashMap<String, String>();
						if (array.getJSONObject(j).has(ID)) {
							map.put(ID, array.getJSONObject(j).getString(ID));
						}
						if (array.getJSONObject(j).has(FROM_ID)) {
							map.put(FROM_ID, array.getJSONObject(j).getString(
									FROM_ID));
						}

						if (array.getJSONObject(j).has(FROM_NAME)) {
							map.put(FROM_NAME, array.getJSONObject(j)
									.getString(FROM_NAME));
						}

						if (array.getJSONObject(j).has(TO_ID)) {
							map.put(TO_ID, array.getJSONObject(j)
									.getString(TO_ID));
						}

						if (array.getJSONObject(j).has(TO_NAME)) {
							map.put(TO_NAME, array.getJSONObject(j).getString(
									TO_NAME));
						}

						if (array.getJSONObject(j).has(CONTENT)) {
							map.put(CONTENT, array.getJSONObject(j).getString(
									CONTENT));
						}
						commentList.add(map);
					}
					info.put(COMMECT_LIST, commentList);
				}
				if (arr.getJSONObject(i).has(LOVE)) {
					String love = arr.getJSONObject(i).getString(LOVE);
					JSONArray array = new JSONArray(love);
					ArrayList<Object> loveList = new ArrayList<Object>();
					for (int j = 0; j < array.length(); j++) {
						Map<String, String> map = new HashMap<String, String>();
						if (array.getJSONObject(j).has(USER_ID)) {
							map.put(USER_ID, array.getJSONObject(j).getString(
									USER_ID));
						}
						if (array.getJSONObject(j).has(NAME)) {
							map.put(NAME, array.getJSONObject(j).getString(
									NAME));
						}
						loveList.add(map);
					}
					info.put(LOVE_LIST, loveList);
				}
				if (arr.getJSONObject(i).has(END)) {
					info.put(END, arr.getJSONObject(i).getLong(END));
				}

				// getString overrides the optString value set above and throws when an entry lacks
				// COMPLAIN.
				info.put(COMPLAIN, arr.getJSONObject(i).getString(COMPLAIN));
				info.put(COMMENT_NUMBER,
						arr.getJSONObject(i).getString(COMMENT_NUMBER));
				info.put(LOVE_NUMBER,
						arr.getJSONObject(i).getString(LOVE_NUMBER));
				info.put(GRADE_NUMBER,
						arr.getJSONObject(i).getString(GRADE_NUMBER));
				info.put(COLLECT_NUMBER,
						arr.getJSONObject(i).getString(COLLECT_NUMBER));
				info.put(TYPE, arr.getJSONObject(i).getString(TYPE));
				if (arr.getJSONObject(i).has(AUTHOR)) {
					info.put(AUTHOR, arr.getJSONObject(i).getString(AUTHOR));
				}
				if (arr.getJSONObject(i).has(CONTENT)) {
					info.put(CONTENT, arr.getJSONObject(i).getString(CONTENT));
				}
				if (arr.getJSONObject(i).has(PIC)) {
					JSONArray picArray = arr.getJSONObject(i)
							.getJSONArray(PIC);
					ArrayList<Object> listpic = new ArrayList<Object>();
					for (int j = 0; j < picArray.length(); j++) {
						listpic.add(picArray.getString(j));
					}
					info.put(PICTURES, listpic);
				}

				// Entries flagged "1" in FOCUS go to "focuslist" and the others to LIST, the same
				// as in parseinterestResult.
				if ("1".equals(arr.getJSONObject(i).getString(FOCUS))) {
					focusList.add(info);
				} else {
					list.add(info);
				}
			}

			bundle.putSerializable("focuslist", focusList);
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}

	/**
	 * 点赞
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseSupportResult(String result)
			throws JSONException {
		// Status-only parser for a like action.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	// 评论发送
	public static Bundle parseSendComment(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// The reply details are written only when "rewid" is present. They are stored under LIST
		// as a single HashMap, not a list, so callers must cast the value to a map.
		if (obj.has("rewid")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("rewid", obj.optString("rewid"));
			map.put("uname", obj.optString("uname"));
			map.put("ulogo", obj.optString("ulogo"));
			map.put(MESSAGE, obj.optString(MESSAGE));
			bundle.putSerializable(LIST, map);
		}
		// ID is written on every success, as "" when the server sends none.
		bundle.putString(ID, obj.optString(ID));
		return bundle;
	}

	/**
	 * 查看评论列表
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseComms(String result)
			throws JSONException {
		// Comment list parser. LIST is always written on success, possibly empty.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray arr = obj.optJSONArray(LIST);
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put(FROM_ID, o.optString(FROM_ID));
				map.put(FROM_NAME, o.optString(FROM_NAME));
				map.put(TO_ID, o.optString(TO_ID));
				map.put(TO_NAME, o.optString(TO_NAME));
				map.put(CONTENT, o.optString(CONTENT));
				map.put(COMM_TIME, o.optString(COMM_TIME));
				map.put(FROM_LOGO, o.optString(FROM_LOGO));
				map.put(FROM_COLOR, o.optString(FROM_COLOR));
				map.put(TO_COLOR, o.optString(TO_COLOR));
				// The commenter's level comes from FROM_LEVEL but is stored under LEVEL, falling
				// back to "0". For example, from_level 3 gives LEVEL "3".
				if (o.has(FROM_LEVEL)) {
					map.put(LEVEL, o.optString(FROM_LEVEL));
				} else {
					map.put(LEVEL, "0");

				}
				map.put(REAL, o.optString(REAL));
				list.add(map);

			}
		}
		bundle.putSerializable(LIST, list);

		return bundle;
	}

	/**
	 * 收藏
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseCollect(String result)
			throws JSONException {
		// Status-only parser for adding to favourites.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 关注
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseAttentionResult(String result)
			throws JSONException {
		// Status-only parser for follow actions.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 竞拍出价
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseBidResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// The bid amount and the new peak price are copied as strings, each "" when absent.
		bundle.putString(MONEY, obj.optString(MONEY));
		bundle.putString(PEAK_PRICE, obj.optString(PEAK_PRICE));

		return bundle;
	}

	/**
	 * 投诉信息
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseComplaintions(String result)
			throws JSONException {
		Bundle bundle = new Bundle();
		// The literal "-1" is checked before parsing because new JSONObject would throw on it.
		// That input returns an empty Bundle with no STATE key.
		if (!result.equals("-1")) {
			JSONObject obj = new JSONObject(result);
			if (!isResultSuccess(bundle, obj)) {
				return bundle;
			}
			bundle.putInt(SUM, obj.optInt(SUM));
			bundle.putString(SEX, obj.optString(SEX));
			bundle.putString(OTHER, obj.optString(OTHER));
			bundle.putString(FAKE, obj.optString(FAKE));
			bundle.putString(NOPAINT, obj.optString(NOPAINT));
			// On success LIST must be an array of objects, because optJSONArray returns null when
			// it is absent and the loop reads its length.
			JSONArray arr = obj.optJSONArray(LIST);
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject o = arr.optJSONObject(i);
				map.put(CONTENT, o.optString(CONTENT));
				map.put(ID, o.optString(ID));
				map.put(LOGO, o.optString(LOGO));
				map.put(NICKNAME, o.optString(NICKNAME));
				map.put(INFO_ID, o.optString(INFO_ID));
				// ISGRADE is stored as an Integer (0 when absent), while the other entry fields
				// are strings.
				map.put(ISGRADE, o.optInt(ISGRADE));
				map.put(USER_ID, o.optString(USER_ID));
				map.put(ADD_TIME, o.optString(ADD_TIME));
				map.put(TYPE, o.optString(TYPE));
				map.put(LEVEL, o.optString(LEVEL));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);

		}
		return bundle;
	}

	/**
	 * 投诉
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseComplaint(String result)
			throws JSONException {
		// Status-only parser for submitting a complaint.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 竞拍记录
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseBidRecord(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// Bid history entries are built only when LIST exists. Each element must be an object.
		if (obj.has(LIST)) {
			JSONArray arr = obj.optJSONArray(LIST);
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(USER_ID, arr.optJSONObject(i).optString(USER_ID));
				map.put(NAME, arr.optJSONObject(i).optString(NAME));
				map.put(ADD_TIME, arr.optJSONObject(i).optString(ADD_TIME));
				map.put(BIDDER, arr.optJSONObject(i).optString(BIDDER));
				map.put(KEY_ANONYME, arr.optJSONObject(i)
						.optInt(KEY_ANONYME));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}

		return bundle;
	}

	/**
	 * 添加好友搜索
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseSearchAddFriend(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// Friend search results. LIST is written only when the response has the key, so callers
		// should expect null otherwise.
		if (obj.has(LIST)) {
			JSONArray arr = obj.optJSONArray(LIST);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(ID, arr.optJSONObject(i).optString(ID));
				map.put(NICKNAME, arr.optJSONObject(i).optString(NICKNAME));
				map.put(LOGO, arr.optJSONObject(i).optString(LOGO));
				map.put(TYPE, arr.optJSONObject(i).optString(TYPE));
				map.put(ALLOW, arr.optJSONObject(i).optString(ALLOW));
				map.put(LEVEL, arr.optJSONObject(i).optString(LEVEL));
				map.put(REAL, arr.optJSONObject(i).optString(REAL));
				map.put(COLOR, arr.optJSONObject(i).optString(COLOR));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}

		return bundle;
	}

	/**
	 * 添加好友
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseAddFriend(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		bundle.putString(TYPE, obj.optString(TYPE));
		// is_friend defaults to "2" when the server omits it, so the key is always present on
		// success.
		if (obj.has("is_friend")) {
			bundle.putString("is_friend", obj.optString("is_friend"));
		} else {
			bundle.putString("is_friend", "2");
		}
		return bundle;
	}

	/**
	 * 投诉好友
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseComplainFriend(String result)
			throws JSONException {
		// Status-only parser for complaining about a friend.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 读取通讯录朋友
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseReadContacts(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		// Merges up to three server arrays into one list and tags each row with the array it came
		// from. Rows from USERS come first, then LIST, then ADD. For example, one users row and
		// two list rows give three maps whose GROUP values are "users", "list" and "list".
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (obj.has(USERS)) {
			JSONArray arr = obj.optJSONArray(USERS);
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(NAME, arr.optJSONObject(i).optString(NAME));
				map.put(PHONE, arr.optJSONObject(i).optString(PHONE));
				map.put(ID, arr.optJSONObject(i).optString(ID));
				map.put(UNAME, arr.optJSONObject(i).optString(UNAME));
				map.put(GROUP, USERS);
				// Only USERS rows carry TYPE, which is read as an int and turned into a string, so
				// a missing type becomes "0".
				map.put(TYPE, arr.optJSONObject(i).optInt(TYPE) + "");
				list.add(map);
			}
		}
		if (obj.has(LIST)) {
			JSONArray arr = obj.optJSONArray(LIST);
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(NAME, arr.optJSONObject(i).optString(NAME));
				map.put(PHONE, arr.optJSONObject(i).optString(PHONE));
				// Rows from LIST carry only NAME, PHONE and GROUP, with no ID or UNAME, so readers
				// must branch on GROUP before reading those keys.
				map.put(GROUP, LIST);
				list.add(map);
			}
		}

		if (obj.has(ADD)) {
			JSONArray arr = obj.optJSONArray(ADD);
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(NAME, arr.optJSONObject(i).optString(NAME));
				map.put(PHONE, arr.optJSONObject(i).optString(PHONE));
				map.put(ID, arr.optJSONObject(i).optString(ID));
				map.put(UNAME, arr.optJSONObject(i).optString(UNAME));
				map.put(GROUP, ADD);
				list.add(map);

			}
		}
		bundle.putSerializable(LIST, list);
		return bundle;
	}

	/**
	 * 查询画廊
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseSearchGalleryResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// Gallery search results. LIST is written only when present in the response, and each
		// element must be an object.
		if (obj.has(LIST)) {
			JSONArray arr = obj.optJSONArray(LIST);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put(NAME, o.optString(NAME));
				map.put(LOGO, o.optString(LOGO));
				map.put(ADDRESS, o.optString(ADDRESS));
				map.put(SIGNATURE, o.optString(SIGNATURE));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}

		return bundle;
	}

	/**
	 * 商家信息广场
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseSellerResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// LIST is always written on success, as an empty list when the server sends no array.
		JSONArray arr = obj.optJSONArray(LIST);
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put(USER_ID, o.optString(USER_ID));
				map.put(NICKNAME, o.optString(NICKNAME));
				map.put(LOGO, o.optString(LOGO));
				map.put(ADD_TIME, o.optString(ADD_TIME));
				// ADDRESS, LEVEL, REAL and TITLE are copied only when present. The remaining
				// fields are always written, as "" when absent.
				if (o.has(ADDRESS)) {
					map.put(ADDRESS, o.optString(ADDRESS));
				}
				if (o.has(LEVEL)) {
					map.put(LEVEL, o.optString(LEVEL));
				}
				if (o.has(REAL)) {
					map.put(REAL, o.optString(REAL));
				}
				if (o.has(TITLE)) {
					map.put(TITLE, o.optString(TITLE));
				}
				map.put(GENRE, o.optString(GENRE));
				map.put(SALE, o.optString(SALE));
				map.put(SIZE_1, o.optString(SIZE_1));
				map.put(SIZE_2, o.optString(SIZE_2));
				map.put(WPIC, o.optString(WPIC));
				map.put(HPIC, o.optString(HPIC));
				// The comment, like and picture lists are always written, possibly empty. Unlike
				// in parseSquareResult, comments go under COMMENT and likes under LOVE, and the
				// source values must be real arrays, not array text.
				JSONArray a = o.optJSONArray(COMMENT);
				ArrayList<Map<String, String>> comment = new ArrayList<Map<String, String>>();
				if (a != null) {
					for (int j = 0; j < a.length(); j++) {
						Map<String, String> m = new HashMap<String, String>();
						JSONObject s = a.optJSONObject(j);
						m.put(FROM_ID, s.optString(FROM_ID));
						m.put(FROM_NAME, s.optString(FROM_NAME));
						m.put(TO_ID, s.optString(TO_ID));
						m.put(TO_NAME, s.optString(TO_NAME));
						m.put(CONTENT, s.optString(CONTENT));
						comment.add(m);
					}
				}
				map.put(COMMENT, comment);
				JSONArray b = o.optJSONArray(LOVE);
				ArrayList<Map<String, String>> love = new ArrayList<Map<String, String>>();
				if (b != null) {
					for (int j = 0; j < b.length(); j++) {
						Map<String, String> m = new HashMap<String, String>();
						JSONObject s = b.optJSONObject(j);
						m.put(USER_ID, s.optString(USER_ID));
						m.put(NAME, s.optString(NAME));
						love.add(m);
					}
				}
				map.put(LOVE, love);
				map.put(COMMENT_NUMBER, o.optString(COMMENT_NUMBER));
				map.put(LOVE_NUMBER, o.optString(LOVE_NUMBER));
				map.put(GRADE_NUMBER, o.optString(GRADE_NUMBER));
				map.put(COLLECT_NUMBER, o.optString(COLLECT_NUMBER));
				map.put(TYPE, o.optString(TYPE));
				map.put(AUTHOR, o.optString(AUTHOR));
				map.put(CONTENT, o.optString(CONTENT));
				JSONArray c = o.optJSONArray(PIC);
				ArrayList<String> pic = new ArrayList<String>();
				if (c != null) {
					for (int j = 0; j < c.length(); j++) {
						pic.add(c.optString(j));
					}
				}
				// Picture URLs go under PICTURES as an ArrayList of strings.
				map.put(PICTURES, pic);
				list.add(map);
			}
		}
		bundle.putSerializable(LIST, list);
		return bundle;
	}

	/**
	 * 附近画廊
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseNearbyGalleryResult(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// Nearby gallery results. LIST is always written on success, and DISTANCE is copied as the
		// server's string, with no conversion.
		JSONArray arr = obj.optJSONArray(LIST);
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put(NAME, o.optString(NAME));
				map.put(ADDRESS, o.optString(ADDRESS));
				map.put(LONGITUDE, o.optString(LONGITUDE));
				map.put(LATITUDE, o.optString(LATITUDE));
				map.put(LOGO, o.optString(LOGO));
				map.put(DISTANCE, o.optString(DISTANCE));
				map.put(SIGNATURE, o.optString(SIGNATURE));
				list.add(map);
			}
		}
		bundle.putSerializable(LIST, list);
		return bundle;
	}

	/**
	 * 附近画友
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseNearbyFriendResult(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// Nearby user results, with the same always-present LIST. Every field is a string, "" when
		// absent.
		JSONArray arr = obj.optJSONArray(LIST);
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put(LOGO, o.optString(LOGO));
				map.put(NICKNAME, o.optString(NICKNAME));
				map.put(SIGNATURE, o.optString(SIGNATURE));
				map.put(LONGITUDE, o.optString(LONGITUDE));
				map.put(LATITUDE, o.optString(LATITUDE));
				map.put(DISTANCE, o.optString(DISTANCE));
				map.put(SEX, o.optString(SEX));
				map.put(LEVEL, o.optString(LEVEL));
				map.put(REAL, o.optString(REAL));
				map.put(COLOR, o.optString(COLOR));
				list.add(map);
			}
		}
		bundle.putSerializable(LIST, list);
		return bundle;
	}

	/**
	 * 地点画廊列表
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parsePlaceGalleryResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// LIST is an object keyed by province pinyin. Each value is an array of one-key objects
		// that map a province name to its array of cities, and the code turns this into one flat
		// row per city.
		JSONObject o = obj.optJSONObject(LIST);
		if (o != null) {
			Iterator<String> provinceKeys = o.keys();
			while (provinceKeys.hasNext()) {
				String province_pyin = provinceKeys.next();
				JSONArray provinces = o.optJSONArray(province_pyin);
				for (int i = 0; i < provinces.length(); i++) {
					JSONObject province = provinces.getJSONObject(i);
					Iterator<String> provinceNames = province.keys();
					// Only the first key of each province object is used. An object with no keys
					// is skipped, so an empty object never causes a lookup.
					if (!provinceNames.hasNext())
						continue;
					String province_name = provinceNames.next();
					JSONArray cities = province.optJSONArray(province_name);
					for (int ii = 0; ii < cities.length(); ii++) {
						JSONObject city = cities.getJSONObject(ii);
						Map<String, String> map = new HashMap<String, String>();
						// Province and city names are stored under keys defined on
						// EverywhereGalleryActivity, while "province_pyin" and "number" are
						// literal keys.
						map.put(EverywhereGalleryActivity.PROVINCE_NAME, province_name);
						map.put("province_pyin", province_pyin);
						map.put(EverywhereGalleryActivity.CITY_NAME, city.optString(NAME));
						map.put(EverywhereGalleryActivity.CITY_ID, city.optString(ID));
						String number = city.optString("number");
						// 只保留有画廊的城市
						if (!TextUtils.isEmpty(number) && !number.equals("0")) {
							map.put("number", number);
							// The CITY key holds the province pinyin, not the city name, which
							// sits under EverywhereGalleryActivity.CITY_NAME.
							map.put(CITY, province_pyin);
							list.add(map);
						}
					}
				}
			}
			// Rows are ordered by the comparator from ComparatorUtil.getCityComparator before
			// being stored. When LIST is missing, no PROVINCES key is written at all.
			Collections.sort(list, ComparatorUtil.getCityComparator());

			bundle.putSerializable(PROVINCES, list);
		}
		return bundle;
	}

	/**
	 * Status-only parser for a gallery claim.
	 */
	public static Bundle parseClaimGalleryResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		return bundle;
	}

	/**
	 * 城市画廊列表
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseGalleryCityResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// LIST is always written on success, possibly empty. Each element must be an object.
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray arr = obj.optJSONArray(LIST);
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put(NAME, o.optString(NAME));
				map.put(LOGO, o.optString(LOGO));
				map.put(ADDRESS, o.optString(ADDRESS));
				map.put(LONGITUDE, o.optString(LONGITUDE));
				map.put(LATITUDE, o.optString(LATITUDE));
				map.put(SIGNATURE, o.optString(SIGNATURE));
				list.add(map);
			}
		}
		bundle.putSerializable(LIST, list);
		return bundle;
	}

	/**
	 * 个人详情
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parsePersonalDetails(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// All profile fields go into one HashMap stored under the literal key "data", not directly
		// into the Bundle.
		HashMap<String, Object> map = new HashMap<String, Object>();
		// NAME is set to "" when absent, which gives the same result as optString. Most other
		// fields are copied with optString, also "" when absent.
		if (obj.has(NAME)) {
			map.put(NAME, obj.optString(NAME));
		} else {
			map.put(NAME, "");
		}
		map.put(ID, obj.optString(ID));
		map.put(NICKNAME, obj.optString(NICKNAME));
		map.put(LOGO, obj.optString(LOGO));
		map.put(SIGNATURE, obj.optString(SIGNATURE));
		map.put(EMAIL, obj.optString(EMAIL));
		map.put(CITY, obj.optString(CITY));
		map.put(AREA, obj.optString(AREA));

		map.put(QQ, obj.optString(QQ));
		map.put(PHONE, obj.optString(PHONE));
		map.put(TYPE, obj.optString(TYPE));
		map.put(SEX, obj.optString(SEX));
		map.put(IS_BLACK, obj.optString(IS_BLACK));
		map.put(REMARK, obj.optString(REMARK));
		// "hxid" is a literal key, not a constant, and it is copied as "" when absent.
		map.put("hxid", obj.optString("hxid"));
		map.put(LEVEL, obj.optString(LEVEL));
		map.put(REAL, obj.optString(REAL));
		map.put(IS_FEED, obj.optString(IS_FEED));
		// INFO_COUNT is the one optional entry, so callers must allow a null for it.
		if (obj.has(INFO_COUNT)) {
			map.put(INFO_COUNT, obj.optString(INFO_COUNT));
		}
		// Both PIC blocks run when PIC is present, and the second replaces the list the first one
		// built. PIC therefore ends as an ArrayList filled with optString. When PIC is present but
		// not an array, optJSONArray returns null and reading its length fails.
		if (obj.has(PIC)) {
			List<String> list = new ArrayList<String>();
			JSONArray arr = obj.optJSONArray(PIC);
			for (int i = 0; i < arr.length(); i++) {
				list.add(arr.getString(i));
			}
			map.put(PIC, list);
		}
		// "gallery" is put only when the server sends it; "gallery_id" is always put, "" when absent.
		if (obj.has("gallery")) {
			map.put("gallery", obj.optString("gallery"));
		}
		map.put("gallery_id", obj.optString("gallery_id"));
		if (obj.has(PIC)) {
			JSONArray arr = obj.optJSONArray(PIC);
			ArrayList<String> list = new ArrayList<String>();

			for (int i = 0; i < arr.length(); i++) {
				list.add(i, arr.optString(i));
			}
			map.put(PIC, list);
		}
		// REMARK is written a second time with the same value, so the final map is the same either
		// way.
		map.put(REMARK, obj.optString(REMARK));
		bundle.putSerializable("data", map);
		return bundle;
	}

	/**
	 * 添加黑名单
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseAddBlackList(String result)
			throws JSONException {
		// Status-only parser for adding someone to the blacklist.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 修改备注
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseModifyRemark(String result)
			throws JSONException {
		// Status-only parser for changing a contact's remark.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 得到画廊圈的权限
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseGetCriclePermission(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// BAN_LOOK and NO_LOOK are copied only when present, so an absent permission shows up as
		// null rather than "".
		if (obj.has(BAN_LOOK)) {
			bundle.putString(BAN_LOOK, obj.optString(BAN_LOOK));
		}
		if (obj.has(NO_LOOK)) {
			bundle.putString(NO_LOOK, obj.optString(NO_LOOK));
		}
		return bundle;
	}

	/**
	 * 我的竞拍
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseMyAuction(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// Auction history rows are built only when LIST exists. An element that is not an object
		// makes optJSONObject return null.
		if (obj.has(LIST)) {
			JSONArray arr = obj.optJSONArray(LIST);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject o = arr.optJSONObject(i);
					map.put(INFO_ID, o.optString(INFO_ID));
					map.put(AUTHOR, o.optString(AUTHOR));
					map.put(NEW_PRICE, o.optString(NEW_PRICE));
					map.put(PIC, o.optString(PIC));
					map.put(BIDDER, o.optString(BIDDER));
					map.put(BIDDER_USER, o.optString(BIDDER_USER));
					map.put(BIDDER_USERID, o.optString(BIDDER_USERID));
					// "orderid" is a literal key and is always written, "" when absent. SELLER,
					// END_TIME and SELLER_ID appear only when the server sends them.
					map.put("orderid", o.optString("orderid"));
					if (o.has(SELLER)) {
						map.put(SELLER, o.optString(SELLER));
					}
					if (o.has(END_TIME)) {
						map.put(END_TIME, o.optString(END_TIME));
					}
					if (o.has(SELLER_ID)) {
						map.put(SELLER_ID, o.optString(SELLER_ID));
					}
					list.add(map);
				}
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}

	/**
	 * 我的画集删除
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseCollectDel(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * 删除评论
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseDeleteComment(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}

		return bundle;
	}

	/**
	 * Buyer search results, with the same field set as the friend search except ALLOW.
	 */
	public static Bundle parseSearchBuyer(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		if (obj.has(LIST)) {
			JSONArray arr = obj.optJSONArray(LIST);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(ID, arr.optJSONObject(i).optString(ID));
				map.put(NICKNAME, arr.optJSONObject(i).optString(NICKNAME));
				map.put(LOGO, arr.optJSONObject(i).optString(LOGO));
				map.put(TYPE, arr.optJSONObject(i).optString(TYPE));
				map.put(LEVEL, arr.optJSONObject(i).optString(LEVEL));
				map.put(REAL, arr.optJSONObject(i).optString(REAL));
				map.put(COLOR, arr.optJSONObject(i).optString(COLOR));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}

		return bundle;
	}

	public static Bundle parseRecommendAuction(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		if (obj.has(LIST)) {
			JSONArray arr = obj.optJSONArray(LIST);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				// The cast requires every LIST element to be a JSON object. Any other element type
				// raises ClassCastException instead of JSONException.
				JSONObject jsonObject = (JSONObject) arr.get(i);
				map.put(ID, jsonObject.optString(ID));
				map.put(TYPE, jsonObject.optString(TYPE));
				map.put(TITLE, jsonObject.optString(TITLE));
				map.put(NICKNAME, jsonObject.optString(NICKNAME));
				map.put(URL, jsonObject.optString(URL));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}

		return bundle;
	}

	/********** 解析isDown方法 ****************/
	public static Bundle parseAndroidIswod(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// A second check on top of isResultSuccess: the gallery fields are copied only when the
		// state is exactly 1. With state 2 the Bundle holds just STATE and MESSAGE. optString
		// turns the integer 1 into "1", so the comparison matches.
		if (obj.optString(STATE).equals("1")) {
			bundle.putString(NAME, obj.optString(NAME));
			bundle.putString(ADDRESS, obj.optString(ADDRESS));
			bundle.putString(LOGO, obj.optString(LOGO));
			bundle.putString(LONGITUDE, obj.optString(LONGITUDE));
			bundle.putString(LATITUDE, obj.optString(LATITUDE));
			bundle.putString(ISOWNER, obj.optString(ISOWNER));
			bundle.putString(GID, obj.optString(GID));
			bundle.putString(PHONE, obj.optString(PHONE));
			bundle.putString(CITY, obj.optString(CITY));
			if (obj.has(LIST)) {
				JSONArray arr = obj.optJSONArray(LIST);
				ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < arr.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject jsonObject = arr.optJSONObject(i);
					// Every gallery in the sub-list must have all six fields, because getString
					// throws on any missing one and aborts the whole parse.
					map.put(GID, jsonObject.getString(GID));
					map.put(NAME, jsonObject.getString(NAME));
					map.put(PHONE, jsonObject.getString(PHONE));
					map.put(LONGITUDE, jsonObject.getString(LONGITUDE));
					map.put(LATITUDE, jsonObject.getString(LATITUDE));
					map.put(CITY, jsonObject.getString(CITY));
					list.add(map);
				}
				bundle.putSerializable(LIST, list);
			}
		}
		// Logs the final Bundle at info level whether or not the gallery fields were copied.
		Log.i("json解析结果", bundle.toString());
		return bundle;
	}

	/**
	 * 系统清空推送消息未读数量接口
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Bundle parseClearNumberResult(String result)
			throws JSONException {
		// Status-only parser for clearing the unread push count.
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		return bundle;
	}

	// 从拍卖详情，获取卖家通讯方式
	public static Bundle getAuctionDeal(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// PHONE is required: getString throws JSONException when a successful response lacks it.
		bundle.putString(PHONE, obj.getString(PHONE));
		return bundle;
	}

	// 获取环信群的头像的接口
	public static Bundle getGroupLogo(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// The server's group_logo is stored under URL and GROUP_ID under the literal key
		// "groupid". Both are required on success.
		bundle.putString(URL, obj.getString("group_logo"));
		bundle.putString("groupid", obj.getString(GROUP_ID));
		return bundle;
	}

	/**
	 * 环信群搜索
	 * 
	 * @param str
	 * @return
	 */
	public static Bundle hxGroupSearch(String str)
			throws JSONException {
		JSONObject json = new JSONObject(str);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, json)) {
			return bundle;
		}
		if (json.has(LIST)) {
			JSONArray arr = json.getJSONArray(LIST);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				// Every group row must carry all five fields, read with getString, and the
				// server's "abstract" is renamed to "group_abstract".
				map.put(GID, arr.getJSONObject(i).getString(GID));
				map.put(GROUP_ID, arr.getJSONObject(i).getString(GROUP_ID));
				map.put("group_name", arr.getJSONObject(i).getString("group_name"));
				map.put("group_logo", arr.getJSONObject(i).getString("group_logo"));
				map.put("group_abstract", arr.getJSONObject(i)
						.getString("abstract"));
				list.add(map);
			}
			bundle.putSerializable(LIST, list);
		}
		return bundle;
	}

	/**
	 * 记录画柜详情
	 **/
	public static Bundle parseLogCabinDetailsResult(String result)
			throws JSONException {
		JSONObject obj = new JSONObject(result);
		Bundle bundle = new Bundle();
		if (!isResultSuccess(bundle, obj)) {
			return bundle;
		}
		// STATUS is stored as a long, 0 when absent or non-numeric.
		bundle.putLong(STATUS, obj.optLong(STATUS));
		return bundle;
	}

	/**
	 * 新版拍卖详情
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseAuctionDescribeResultNew(
			String result) throws JSONException {
		// Returns a plain Map and applies no success check. STATE is stored as an Integer (0 when
		// absent), and every field is parsed regardless of it, so callers must test STATE
		// themselves.
		JSONObject obj = new JSONObject(result);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(STATE, obj.optInt(STATE));
		map.put(ID, obj.optString(ID));
		map.put(TITLE, obj.optString(TITLE));
		map.put(INFO_COUNT, obj.optString(INFO_COUNT));
		map.put(INTERESTED_NUM, obj.optString(INTERESTED_NUM));
		map.put(REMARK, obj.optString(REMARK));
		map.put("isgood", obj.optString("isgood"));
		map.put("isrecommed", obj.optString("isrecommed"));
		map.put(LEVEL, obj.optString(LEVEL));
		map.put(PEAK_PRICE, obj.optString(PEAK_PRICE));
		map.put("freight", obj.optString("freight"));
		map.put("orderid", obj.optString("orderid"));
		// "disjunctor" is read as an int and stored as a String, while "rounds" and "defer_times"
		// stay Integers. All three default to 0.
		map.put("disjunctor", obj.optInt("disjunctor", 0) + "");
		map.put("rounds", obj.optInt("rounds", 0));
		map.put("defer_times", obj.optInt("defer_times", 0));
		map.put(AUTHOR, obj.optString(AUTHOR));
		map.put(CONTENT, obj.optString(CONTENT));
		map.put(SIZE_1, obj.optString(SIZE_1));
		map.put(SIZE_2, obj.optString(SIZE_2));
		map.put(SIZE_3, obj.optString(SIZE_3));
		map.put(REAL, obj.optString(REAL));
		map.put(COLOR, obj.optString(COLOR));
		map.put(STARTING_PRICE, obj.optString(STARTING_PRICE));
		map.put(RANGE, obj.optString(RANGE));
		map.put(END_TIME, obj.optString(END_TIME));
		map.put(ADD_TIME, obj.optString(ADD_TIME));
		map.put(FIDELITY, obj.optString(FIDELITY));
		map.put(NEW_PRICE, obj.optString(NEW_PRICE));
		map.put(NICKNAME, obj.optString(NICKNAME));
		map.put(USER_ID, obj.optString(USER_ID));
		map.put(PRAISE, obj.optString(PRAISE));
		map.put(COMPLAIN, obj.optString(COMPLAIN));
		map.put(NAME, obj.optString(NAME));
		map.put(ADDRESS, obj.optString(ADDRESS));
		map.put(LOGO, obj.optString(LOGO));
		map.put(TYPE, obj.optString(TYPE));
		map.put(GENRE, obj.optString(GENRE));
		map.put(END, obj.optString(END));
		map.put(COMMENT_NUMBER, obj.optString(COMMENT_NUMBER));
		map.put(LOVE_NUMBER, obj.optString(LOVE_NUMBER));
		map.put(GRADE_NUMBER, obj.optString(GRADE_NUMBER));
		map.put(COLLECT_NUMBER, obj.optString(COLLECT_NUMBER));
		map.put(WPIC, obj.optString(WPIC));
		map.put(HPIC, obj.optString(HPIC));
		map.put(FOCUS, obj.optString(FOCUS));
		map.put(BIDDER, obj.optString(BIDDER));
		// Picture URLs come from the "pictures" array. The list is always written, empty when the
		// array is missing.
		JSONArray arr = obj.optJSONArray("pictures");
		ArrayList<String> pictures = new ArrayList<String>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				pictures.add(arr.optString(i));
			}
		}
		map.put("pictures", pictures);
		// Comments are read from LIST in this response. The commenter's level is taken from
		// FROM_LEVEL and stored under LEVEL with "0" as fallback, and the list is always written
		// under COMMECT_LIST.
		JSONArray a = obj.optJSONArray(LIST);
		ArrayList<Map<String, Object>> comment = new ArrayList<Map<String, Object>>();
		if (a != null && a.length() > 0) {
			for (int i = 0; i < a.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject s = a.optJSONObject(i);
				m.put(ID, s.optString(ID));
				m.put(FROM_ID, s.optString(FROM_ID));
				m.put(FROM_NAME, s.optString(FROM_NAME));
				m.put(TO_ID, s.optString(TO_ID));
				m.put(TO_NAME, s.optString(TO_NAME));
				m.put(CONTENT, s.optString(CONTENT));
				if (s.has(FROM_LEVEL)) {
					m.put(LEVEL, s.optString(FROM_LEVEL));
				} else {
					m.put(LEVEL, "0");

				}
				m.put(REAL, s.optString(REAL));
				m.put(FROM_LOGO, s.optString(FROM_LOGO));
				m.put(COMM_TIME, s.optString(COMM_TIME));
				m.put(FROM_COLOR, s.optString(FROM_COLOR));
				m.put(TO_COLOR, s.optString(TO_COLOR));
				comment.add(m);
			}
		}
		map.put(COMMECT_LIST, comment);
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Likers come from LOVE and are always written under LOVE_LIST, possibly empty.
		JSONArray b = obj.optJSONArray(LOVE);
		if (b != null && b.length() > 0) {
			for (int i = 0; i < b.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject s = b.optJSONObject(i);
				m.put(USER_ID, s.optString(USER_ID));
				m.put(NAME, s.optString(NAME));
				m.put(LOGO, s.optString(LOGO));
				m.put(REAL, s.optString(REAL));
				m.put(COLOR, s.optString(COLOR));
				list.add(m);
			}
		}
		map.put(LOVE_LIST, list);
		// INTERESTED_LIST and BIDDER_LIST are written only when their source fields exist, so
		// callers must check for null. When either field is present, it must be an array of
		// objects.
		if (obj.has(INTERESTED)) {
			JSONArray interested = obj.optJSONArray(INTERESTED);
			ArrayList<Map<String, Object>> interestedList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < interested.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject s = interested.optJSONObject(i);
				m.put(USER_ID, s.optString(USER_ID));
				m.put(USER_LOGO, s.optString(USER_LOGO));
				m.put(REAL, s.optString(REAL));
				m.put(COLOR, s.optString(COLOR));

				interestedList.add(m);
			}
			map.put(INTERESTED_LIST, interestedList);
		}
		if (obj.has(BIDDER_LIST)) {
			JSONArray bidders = obj.optJSONArray(BIDDER_LIST);
			ArrayList<Map<String, Object>> bidderList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < bidders.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject s = bidders.optJSONObject(i);
				m.put(USER_ID, s.optString(USER_ID));
				m.put(USER_NAME, s.optString(USER_NAME));
				m.put(USER_LEVEL, s.optString(USER_LEVEL));
				m.put(USER_LOGO, s.optString(USER_LOGO));
				// "user_bidder" is a literal key holding that user's bid value as sent by the
				// server.
				m.put("user_bidder", s.optString("user_bidder"));
				m.put(ADD_TIME, s.optString(ADD_TIME));
				m.put(REAL, s.optString(REAL));
				m.put(COLOR, s.optString(COLOR));
				bidderList.add(m);
			}
			map.put(BIDDER_LIST, bidderList);
		}

		return map;
	}

	/**
	 * 新版-在售详情
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseSellInfoResultNew(String result)
			throws JSONException {
		// Sale-detail parser that, like parseAuctionDescribeResultNew, returns a Map with STATE as
		// an Integer and performs no success check.
		JSONObject obj = new JSONObject(result);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(STATE, obj.optInt(STATE));
		map.put(LEVEL, obj.optString(LEVEL));
		map.put(REMARK, obj.optString(REMARK));
		map.put(ID, obj.optString(ID));
		map.put(TITLE, obj.optString(TITLE));
		map.put(INFO_COUNT, obj.optString(INFO_COUNT));
		// The asking price is read from STARTING_PRICE but stored under PRICE.
		map.put(PRICE, obj.optString(STARTING_PRICE));
		map.put(SIZE_1, obj.optString(SIZE_1));
		map.put(SIZE_2, obj.optString(SIZE_2));
		map.put(SIZE_3, obj.optString(SIZE_3));
		map.put(REAL, obj.optString(REAL));
		map.put(TYPE, obj.optString(TYPE));
		map.put(WPIC, obj.optString(WPIC));
		map.put(HPIC, obj.optString(HPIC));
		map.put(AUTHOR, obj.optString(AUTHOR));
		map.put(CONTENT, obj.optString(CONTENT));
		map.put(NICKNAME, obj.optString(NICKNAME));
		map.put(USER_ID, obj.optString(USER_ID));
		map.put(LOGO, obj.optString(LOGO));
		map.put(COMMENT_NUMBER, obj.optString(COMMENT_NUMBER));
		map.put(LOVE_NUMBER, obj.optString(LOVE_NUMBER));
		map.put(ADD_TIME, obj.optString(ADD_TIME));
		map.put(ADDRESS, obj.optString(ADDRESS));
		map.put(PRAISE, obj.optString(PRAISE));
		map.put(COMPLAIN, obj.optString(COMPLAIN));
		map.put(GRADE_NUMBER, obj.optString(GRADE_NUMBER));
		map.put(COLLECT_NUMBER, obj.optString(COLLECT_NUMBER));
		map.put("isgood", obj.optString("isgood"));
		map.put("isrecommed", obj.optString("isrecommed"));
		// SALE appears only when the server sends it. The other scalar fields are always present,
		// possibly "".
		if (obj.has(SALE)) {
			map.put(SALE, obj.optString(SALE));
		}
		map.put("freight", obj.optString("freight"));
		map.put(FIDELITY, obj.optString(FIDELITY));

		map.put(INTERESTED_NUM, obj.optString(INTERESTED_NUM));

		// INTERESTED_LIST is built only when INTERESTED exists, and every element must be an
		// object.
		if (obj.has(INTERESTED)) {

			JSONArray interested = obj.optJSONArray(INTERESTED);
			ArrayList<Map<String, Object>> interestedList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < interested.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject s = interested.optJSONObject(i);
				m.put(USER_ID, s.optString(USER_ID));
				m.put(USER_LOGO, s.optString(USER_LOGO));
				m.put(REAL, s.optString(REAL));
				m.put(COLOR, s.optString(COLOR));

				interestedList.add(m);
			}
			map.put(INTERESTED_LIST, interestedList);

		}
		// The picture, comment and like lists are always written, each possibly empty.
		JSONArray arr = obj.optJSONArray("pictures");

		ArrayList<String> pictures = new ArrayList<String>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				pictures.add(arr.optString(i));
			}
		}
		map.put("pictures", pictures);

		/** 解析评论数组 **/
		JSONArray a = obj.optJSONArray(LIST);
		ArrayList<Map<String, Object>> comment = new ArrayList<Map<String, Object>>();
		if (a != null && a.length() > 0) {
			for (int i = 0; i < a.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject s = a.optJSONObject(i);
				m.put(ID, s.optString(ID));
				m.put(FROM_ID, s.optString(FROM_ID));
				m.put(FROM_NAME, s.optString(FROM_NAME));
				m.put(TO_ID, s.optString(TO_ID));
				m.put(TO_NAME, s.optString(TO_NAME));
				m.put(CONTENT, s.optString(CONTENT));
				m.put(REAL, s.optString(REAL));

				if (s.has(FROM_LEVEL)) {
					m.put(LEVEL, s.optString(FROM_LEVEL));
				} else {
					m.put(LEVEL, "0");

				}

				m.put(FROM_LOGO, s.optString(FROM_LOGO));
				m.put(COMM_TIME, s.optString(COMM_TIME));
				m.put(FROM_COLOR, s.optString(FROM_COLOR));
				m.put(TO_COLOR, s.optString(TO_COLOR));

				comment.add(m);
			}
		}
		/** 将上面解析的评论列表单独放在一个map中 **/
		map.put(COMMECT_LIST, comment);
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray b = obj.optJSONArray(LOVE);
		if (b != null && b.length() > 0) {
			for (int i = 0; i < b.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject s = b.optJSONObject(i);
				m.put(USER_ID, s.optString(USER_ID));
				m.put(NAME, s.optString(NAME));
				m.put(LOGO, s.optString(LOGO));
				m.put(REAL, s.optString(REAL));
				m.put(COLOR, s.optString(COLOR));
				list.add(m);
			}
		}
		map.put(LOVE_LIST, list);
		return map;
	}

	/**
	 * 
	 * 获取新闻详情
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseNews(String s)
			throws JSONException {
		// News detail parser. It returns a Map with STATE as an Integer and applies no success
		// check.
		JSONObject obj = new JSONObject(s);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(STATE, obj.optInt(STATE));
		map.put(ID, obj.optString(ID));
		map.put(TITLE, obj.optString(TITLE));
		map.put(CONTENT, obj.optString(CONTENT));
		map.put(ADD_TIME, obj.optString(ADD_TIME));
		map.put(SOURCE, obj.optString(SOURCE));
		map.put(ORIGIN, obj.optString(ORIGIN));

		/** 解析点赞数组 **/
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Liker entries here keep only USER_ID, NAME and LOGO, without REAL or COLOR.
		JSONArray b = obj.optJSONArray(LOVE);
		if (b != null && b.length() > 0) {
			for (int i = 0; i < b.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = b.optJSONObject(i);
				m.put(USER_ID, item.optString(USER_ID));
				m.put(NAME, item.optString(NAME));
				m.put(LOGO, item.optString(LOGO));
				list.add(m);
			}
		}
		map.put(LOVE_LIST, list);
		// News comments come from COMMENT, not LIST, carry no REAL or colour fields, and store the
		// commenter level under LEVEL with "0" as fallback.
		JSONArray a = obj.optJSONArray(COMMENT);
		ArrayList<Map<String, Object>> comment = new ArrayList<Map<String, Object>>();
		if (a != null && a.length() > 0) {
			for (int i = 0; i < a.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = a.optJSONObject(i);
				m.put(ID, item.optString(ID));
				m.put(FROM_ID, item.optString(FROM_ID));
				m.put(FROM_NAME, item.optString(FROM_NAME));
				m.put(TO_ID, item.optString(TO_ID));
				m.put(TO_NAME, item.optString(TO_NAME));
				m.put(CONTENT, item.optString(CONTENT));
				m.put(FROM_LOGO, item.optString(FROM_LOGO));
				m.put(COMM_TIME, item.optString(COMM_TIME));
				if (item.has(FROM_LEVEL)) {
					m.put(LEVEL, item.optString(FROM_LEVEL));
				} else {
					m.put(LEVEL, "0");
				}
				comment.add(m);
			}
		}

		/** 将上面解析的评论列表单独放在一个map中 **/
		map.put(COMMECT_LIST, comment);
		map.put(COMMENT_NUMBER, obj.optString(COMMENT_NUMBER));
		map.put(LOVE_NUMBER, obj.optString(LOVE_NUMBER));
		map.put(GRADE_NUMBER, obj.optString(GRADE_NUMBER));
		map.put(COLLECT_NUMBER, obj.optString(COLLECT_NUMBER));
		// PRAISE is an Integer defaulting to 0 here, while other detail parsers store it as a
		// String.
		map.put(PRAISE, obj.optInt(PRAISE, 0));
		map.put(COMPLAIN, obj.optString(COMPLAIN));
		// PICTURES holds the single "picture" string, not a list as in the feed parsers, and TYPE
		// below is an Integer.
		map.put(PICTURES, obj.optString("picture"));
		map.put(TYPE, obj.optInt(TYPE));
		map.put(HITS, obj.optString(HITS));
		return map;
	}
	
	/**
	 * STATE and MESSAGE are copied only when present, with no success check, and LIST is always
	 * written, empty when the response has none.
	 */
	public static Map<String, Object> parseFocus(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		Map<String, Object> map = new HashMap<String, Object>();
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		if(obj.has(LIST)){

			// When LIST is present it must be an array of objects, because getJSONArray and
			// getJSONObject throw otherwise.
			JSONArray a = obj.getJSONArray(LIST);
			
			for (int i = 0; i < a.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = a.getJSONObject(i);
				m.put(ID, item.optString(ID));
				m.put(TYPE, item.optString(TYPE));
				m.put(AUTHOR, item.optString(AUTHOR));
				m.put(ADD_TIME, item.optString(ADD_TIME));
				m.put(END_TIME, item.optString(END_TIME));
				// PIC becomes a list of strings only when the entry has it. It must then be an
				// array, whose elements are read with getString.
				if (item.has(PIC)) {
					JSONArray ja = item.getJSONArray(PIC);
					ArrayList<String> arr = new ArrayList<String>();
					for (int j = 0; j < ja.length(); j++) {
						arr.add(ja.getString(j));
					}
					m.put(PIC, arr);
				}
				list.add(m);
			}	
		}
		map.put(LIST, list);
		return map;
	}

	/**
	 * 获取今日拍賣信息
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseTodayInfo(String s)
			throws JSONException {
		// Same layout as parseFocus, with the same presence rules for STATE, LIST and PIC.
		JSONObject obj = new JSONObject(s);
		Map<String, Object> map = new HashMap<String, Object>();
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		if(obj.has(LIST)){

			JSONArray a = obj.getJSONArray(LIST);
			
			for (int i = 0; i < a.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = a.getJSONObject(i);
				m.put(ID, item.optString(ID));
				m.put(TYPE, item.optString(TYPE));
				m.put(AUTHOR, item.optString(AUTHOR));
				m.put(ADD_TIME, item.optString(ADD_TIME));
				m.put(END_TIME, item.optString(END_TIME));
				// END is copied as a String here, not as the Long that parseSquareResult stores.
				m.put(END, item.optString(END));
				if (item.has(PIC)) {
					JSONArray ja = item.getJSONArray(PIC);
					ArrayList<String> arr = new ArrayList<String>();
					for (int j = 0; j < ja.length(); j++) {
						arr.add(ja.getString(j));
					}
					m.put(PIC, arr);
				}
				list.add(m);
			}	
		}
		map.put(LIST, list);
		return map;
	}

	/**
	 * ***************************
	 * 文章详情(包括视频、线下活动、讨论、提问)
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseTextInfoNew(String s)
			throws JSONException {
		// Detail parser for articles and similar posts. STATE and MESSAGE are copied only when
		// present, and the fields are parsed whatever the state.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		map.put(LEVEL, obj.optString(LEVEL));
		map.put(REMARK, obj.optString(REMARK));
		map.put(INFO_COUNT, obj.optString(INFO_COUNT));
		map.put(TYPE, obj.optString(TYPE));
		map.put(ID, obj.optString(ID));
		map.put(CONTENT, obj.optString(CONTENT));
		map.put(NICKNAME, obj.optString(NICKNAME));
		map.put(LOGO, obj.optString(LOGO));
		map.put(USER_ID, obj.optString(USER_ID));
		map.put(COMMENT_NUMBER, obj.optString(COMMENT_NUMBER));
		map.put(LOVE_NUMBER, obj.optString(LOVE_NUMBER));
		map.put(ADD_TIME, obj.optString(ADD_TIME));
		map.put(PRAISE, obj.optString(PRAISE));
		map.put(REAL, obj.optString(REAL));
		map.put(COLOR, obj.optString(COLOR));
		map.put(ADDRESS, obj.optString(ADDRESS));
		map.put(COMPLAIN, obj.optString(COMPLAIN));
		map.put(GRADE_NUMBER, obj.optString(GRADE_NUMBER));
		map.put(COLLECT_NUMBER, obj.optString(COLLECT_NUMBER));
		// Comments come from LIST and likers from LOVE, and both lists are always written.
		// Commenter level falls back to "0" as in the other detail parsers.
		JSONArray b = obj.optJSONArray(LIST);
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (b != null && b.length() > 0) {
			for (int i = 0; i < b.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = b.optJSONObject(i);
				m.put(ID, item.optString(ID));
				m.put(FROM_ID, item.optString(FROM_ID));
				m.put(FROM_NAME, item.optString(FROM_NAME));
				m.put(TO_ID, item.optString(TO_ID));
				m.put(TO_NAME, item.optString(TO_NAME));
				m.put(CONTENT, item.optString(CONTENT));
				if (item.has(FROM_LEVEL)) {
					m.put(LEVEL, item.optString(FROM_LEVEL));
				} else {
					m.put(LEVEL, "0");
				}
				m.put(REAL, item.optString(REAL));
				m.put(FROM_LOGO, item.optString(FROM_LOGO));
				m.put(COMM_TIME, item.optString(COMM_TIME));
				m.put(FROM_COLOR, item.optString(FROM_COLOR));
				m.put(TO_COLOR, item.optString(TO_COLOR));
				list.add(m);
			}

		}
		map.put(COMMECT_LIST, list);
		ArrayList<Map<String, Object>> loveList = new ArrayList<Map<String, Object>>();
		JSONArray a = obj.optJSONArray(LOVE);
		if (a != null && a.length() > 0) {
			for (int i = 0; i < a.length(); i++) {
				Map<String, Object> love = new HashMap<String, Object>();
				JSONObject item = a.optJSONObject(i);
				love.put(USER_ID, item.optString(USER_ID));
				love.put(NAME, item.optString(NAME));
				love.put(LOGO, item.optString(LOGO));
				love.put(REAL, item.optString(REAL));
				love.put(COLOR, item.optString(COLOR));
				loveList.add(love);
			}
		}
		map.put(LOVE_LIST, loveList);
		return map;
	}

	/**
	 * 关于鉴定
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseIdentifyInfo(String s)
			throws JSONException {
		// Authentication detail parser. It returns a Map with the optional STATE and MESSAGE and
		// parses every field whatever the state.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		map.put("isgood", obj.optString("isgood"));
		map.put("isrecommed", obj.optString("isrecommed"));
		map.put(WPIC, obj.optString(WPIC));
		map.put(HPIC, obj.optString(HPIC));
		map.put(REAL, obj.optString(REAL));
		map.put(COLOR, obj.optString(COLOR));
		map.put(REMARK, obj.optString(REMARK));
		map.put(LEVEL, obj.optString(LEVEL));
		map.put(ID, obj.optString(ID));
		// IDENTIFY_TRUE and IDENTIFY_FALSE are copied as strings here, while
		// parseIdentifyAppraiser reads the same field names as arrays.
		map.put(IDENTIFY_TRUE, obj.optString(IDENTIFY_TRUE));
		map.put(IDENTIFY_FALSE, obj.optString(IDENTIFY_FALSE));
		map.put(IS_IDENTIFY, obj.optString(IS_IDENTIFY));
		map.put(INFO_COUNT, obj.optString(INFO_COUNT));
		map.put(TITLE, obj.optString(TITLE));
		map.put(TYPE, obj.optString(TYPE));
		map.put(AUTHOR, obj.optString(AUTHOR));
		map.put(CONTENT, obj.optString(CONTENT));
		map.put(NICKNAME, obj.optString(NICKNAME));
		map.put(USER_ID, obj.optString(USER_ID));
		map.put(LOGO, obj.optString(LOGO));
		map.put(COMMENT_NUMBER, obj.optString(COMMENT_NUMBER));
		map.put(LOVE_NUMBER, obj.optString(LOVE_NUMBER));
		map.put(ADD_TIME, obj.optString(ADD_TIME));
		map.put(ADDRESS, obj.optString(ADDRESS));
		map.put(PRAISE, obj.optString(PRAISE));
		map.put(COMPLAIN, obj.optString(COMPLAIN));
		map.put(GRADE_NUMBER, obj.optString(GRADE_NUMBER));
		map.put(COLLECT_NUMBER, obj.optString(COLLECT_NUMBER));
		JSONArray arr = obj.optJSONArray("pictures");
		ArrayList<String> pictures = new ArrayList<String>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				pictures.add(arr.optString(i));
			}
		}
		map.put("pictures", pictures);
		JSONArray arrLists = obj.optJSONArray(LIST);
		ArrayList<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		if (arrLists != null && arrLists.length() > 0) {
			for (int i = 0; i < arrLists.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = arrLists.optJSONObject(i);
				m.put(ID, item.optString(ID));
				m.put(FROM_ID, item.optString(FROM_ID));
				m.put(FROM_NAME, item.optString(FROM_NAME));
				m.put(TO_ID, item.optString(TO_ID));
				m.put(TO_NAME, item.optString(TO_NAME));
				m.put(CONTENT, item.optString(CONTENT));
				if (item.has(FROM_LEVEL)) {
					m.put(LEVEL, item.optString(FROM_LEVEL));
				} else {
					m.put(LEVEL, "0");
				}
				m.put(REAL, item.optString(REAL));
				m.put(FROM_LOGO, item.optString(FROM_LOGO));
				m.put(COMM_TIME, item.optString(COMM_TIME));
				m.put(FROM_COLOR, item.optString(FROM_COLOR));
				m.put(TO_COLOR, item.optString(TO_COLOR));
				lists.add(m);
			}
		}
		map.put(COMMECT_LIST, lists);
		ArrayList<Map<String, Object>> love_list = new ArrayList<Map<String, Object>>();
		JSONArray love = obj.optJSONArray(LOVE);
		if (love != null && love.length() > 0) {
			for (int i = 0; i < love.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = love.optJSONObject(i);
				m.put(USER_ID, item.optString(USER_ID));
				m.put(NAME, item.optString(NAME));
				m.put(LOGO, item.optString(LOGO));
				m.put(REAL, item.optString(REAL));
				m.put(COLOR, item.optString(COLOR));
				love_list.add(m);
			}
		}
		map.put(LOVE_LIST, love_list);
		ArrayList<Map<String, Object>> identify_list = new ArrayList<Map<String, Object>>();
		// Appraiser avatars come from the IDENTIFY array. Each entry's USER_LOGO is stored under
		// LOGO, and the list is always written under IDENTIFY_LIST.
		JSONArray identify_number = obj.optJSONArray(IDENTIFY);
		if (identify_number != null && identify_number.length() > 0) {
			for (int i = 0; i < identify_number.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = identify_number.optJSONObject(i);
				m.put(USER_ID, item.optString(USER_ID));
				m.put(LOGO, item.optString(USER_LOGO));
				m.put(REAL, item.optString(REAL));
				m.put(COLOR, item.optString(COLOR));
				identify_list.add(m);
			}
		}
		map.put(IDENTIFY_LIST, identify_list);
		// INTERESTED_LIST and INTERESTED_NUM are written together, and only when INTERESTED
		// exists, so without it both are null.
		if (obj.has(INTERESTED)) {
			JSONArray interested = obj.optJSONArray(INTERESTED);
			ArrayList<Map<String, Object>> interestedList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < interested.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = interested.optJSONObject(i);
				m.put(USER_ID, item.optString(USER_ID));
				m.put(USER_LOGO, item.optString(USER_LOGO));
				m.put(REAL, item.optString(REAL));
				m.put(COLOR, item.optString(COLOR));

				interestedList.add(m);
			}
			map.put(INTERESTED_LIST, interestedList);
			map.put(INTERESTED_NUM, obj.optString(INTERESTED_NUM));

		}
		return map;
	}

	/**
	 * 知名鉴定师列表
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseIdentifyAppraiser(String s)
			throws JSONException {
		// Builds two appraiser lists from the identify_true and identify_false arrays. Both are
		// always written, possibly empty.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		ArrayList<Map<String, Object>> identifyTrueList = new ArrayList<Map<String, Object>>();
		JSONArray identify_true_array = obj.optJSONArray(IDENTIFY_TRUE);
		if (identify_true_array != null && identify_true_array.length() > 0) {
			for (int i = 0; i < identify_true_array.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = identify_true_array.optJSONObject(i);
				// The count gets the suffix "条信息" for display, so "12" becomes "12条信息", and a
				// missing count gives just the suffix.
				m.put(INFO_COUNT, item.optString(INFO_COUNT) + "条信息");
				// CONTENT holds the text TimeUtils.currentTimeDiff2 returns for the entry's
				// ADD_TIME, not any content field from the server.
				m.put(CONTENT, TimeUtils.currentTimeDiff2(item
						.optString(ADD_TIME)));
				m.put(USER_ID, item.optString(USER_ID));
				m.put(USER_LOGO, item.optString(USER_LOGO));
				m.put(USER_NAME, item.optString(USER_NAME));
				m.put(LEVEL, item.optString(LEVEL));
				m.put(REAL, item.optString(REAL));
				m.put(COLOR, item.optString(COLOR));
				identifyTrueList.add(m);
			}
		}
		map.put(IDENTIFY_TRUE_LIST, identifyTrueList);
		ArrayList<Map<String, Object>> identifyFalseList = new ArrayList<Map<String, Object>>();
		// Entries of the false list omit LEVEL and COLOR, which the true list carries.
		JSONArray identify_false_array = obj.optJSONArray(IDENTIFY_FALSE);
		if (identify_false_array != null && identify_false_array.length() > 0) {
			for (int i = 0; i < identify_false_array.length(); i++) {

				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = identify_false_array.optJSONObject(i);
				m.put(INFO_COUNT, item.optString(INFO_COUNT) + "条信息");
				m.put(CONTENT, TimeUtils.currentTimeDiff2(item
						.optString(ADD_TIME)));
				m.put(USER_ID, item.optString(USER_ID));
				m.put(USER_LOGO, item.optString(USER_LOGO));
				m.put(USER_NAME, item.optString(USER_NAME));
				m.put(REAL, item.optString(REAL));
				identifyFalseList.add(m);
			}
		}
		map.put(IDENTIFY_FALSE_LIST, identifyFalseList);
		return map;
	}

	/**
	 * 鉴定爱好者接口接口
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseEnthusiasts(String s)
			throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		// "loveNum" is a literal key copied as a string, "" when absent.
		map.put("loveNum", obj.optString("loveNum"));
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray list_array = obj.optJSONArray(LIST);
		if (list_array != null && list_array.length() > 0) {
			for (int i = 0; i < list_array.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = list_array.optJSONObject(i);
				m.put(ID, item.optString(ID));
				m.put(LEVEL, item.optString(LEVEL));
				m.put(INFO_COUNT, item.optString(INFO_COUNT) + "条信息");
				String signature = item.optString(SIGNATURE);
				// An empty or missing signature is replaced with the display text "暂无签名" and
				// stored under CONTENT.
				if (TextUtils.isEmpty(signature)) {
					signature = "暂无签名";
				}
				m.put(CONTENT, signature);
				m.put(USER_ID, item.optString(USER_ID));
				m.put(USER_LOGO, item.optString(USER_LOGO));
				m.put(USER_NAME, item.optString(USER_NAME));
				m.put(REAL, item.optString(REAL));
				m.put(COLOR, item.optString(COLOR));
				list.add(m);
			}
			// Unlike most list parsers here, LIST is written only when the array is non-empty, so
			// callers must expect null for an empty result.
			map.put(LIST, list);
		}
		return map;
	}

	/**
	 * 个人中心-我的画集
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parsePhotoAlbumImg(String s)
			throws JSONException {
		// Album parser returning the optional STATE and MESSAGE plus a LIST that is always
		// present. When LIST exists in the response, it must be an array.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (obj.has(LIST)) {
			JSONArray arr = obj.getJSONArray(LIST);
			for (int i = 0; i < arr.length(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				JSONObject item = arr.optJSONObject(i);
				m.put(ID, item.optString(ID));
				m.put(TYPE, item.optString(TYPE));
				m.put(AUTHOR, item.optString(AUTHOR));
				m.put(TITLE, item.optString(TITLE));
				m.put(PRAISE, item.optString(PRAISE));
				m.put(NICKNAME, item.optString(NICKNAME));
				m.put(STARTING_PRICE, item.optString(STARTING_PRICE));
				// These two writes go to the outer map, not the entry, and repeat for each entry.
				// After the loop, TYPE and GENRE hold the last entry's values, and they are absent
				// when the list is empty.
				map.put(TYPE, item.optString(TYPE));
				map.put(GENRE, item.optString(GENRE));
				m.put(CONTENT, item.optString(CONTENT));
				m.put(SIZE_1, item.optString(SIZE_1));
				m.put(SIZE_2, item.optString(SIZE_2));
				// GENRE and SALE appear in an entry only when the server sends them.
				if (item.has(GENRE)) {
					m.put(GENRE, item.optString(GENRE));
				}
				if (item.has(SALE)) {
					m.put(SALE, item.optString(SALE));
				}
				m.put(LOVE_NUMBER, item.optString(LOVE_NUMBER));
				m.put(SHARE_NUM, item.optString(SHARE_NUM));
				m.put(PRAISE, item.optString(PRAISE));
				// Pictures go under PICTURES, only when the entry has PIC. It must then be an
				// array, or optJSONArray returns null.
				if (item.has(PIC)) {
					JSONArray ja = item.optJSONArray(PIC);
					ArrayList<String> pics = new ArrayList<String>();
					for (int j = 0; j < ja.length(); j++) {
						pics.add(ja.optString(j));
					}
					m.put(PICTURES, pics);
				}
				list.add(m);

			}
		}
		map.put(LIST, list);
		return map;

	}

	/**
	 * 文章
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parsePhotoAlbumText(String s)
			throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		// LIST here is an object whose values are arrays. Every array's entries are added, in
		// key-iteration order, to one flat list, and entries under a non-array value are skipped.
		JSONObject arr = obj.optJSONObject(LIST);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (arr != null) {
			JSONArray jsonArray = new JSONArray();
			Iterator<String> keys = arr.keys();
			if(keys!=null && keys.hasNext()){
			 while (keys.hasNext()) {
					jsonArray = arr.optJSONArray(keys.next());
					if(jsonArray!=null&&jsonArray.length()>0){
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, Object> m = new HashMap<String, Object>();
							JSONObject item = jsonArray.optJSONObject(i);
							m.put(ID, item.optString(ID));
							m.put(TYPE, item.optString(TYPE));
							m.put(CONTENT, item.optString(CONTENT));
							m.put(ADD_TIME, item.optString(ADD_TIME));
							m.put(LOGO, item.optString(LOGO));
							// NICKNAME is taken from the server's USER_NAME field.
							m.put(NICKNAME, item.optString(USER_NAME));
							list.add(m);
						}
					}
				}
			}
		}
		map.put(LIST, list);
		return map;

	}

	/**
	 * 个人中心-画集基本信息
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parsePhotoAlbumUserInfo(String s)
			throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		// Album owner profile fields are copied as strings, each "" when absent.
		map.put(COIN_SUM, obj.optString(COIN_SUM));
		map.put(LOGO, obj.optString(LOGO));
		map.put(SIGNATURE, obj.optString(SIGNATURE));
		map.put(VISUALIZE, obj.optString(VISUALIZE));
		map.put(INFO_COUNT, obj.optString(INFO_COUNT));
		map.put("interest_artist", obj.optString("interest_artist"));
		map.put(NICKNAME, obj.optString(NICKNAME));
		map.put(LEVEL, obj.optString(LEVEL));
		map.put(REAL, obj.optString(REAL));
		// The nested "counts" summary is built only when that object exists. It then must contain
		// SALE and "auction" objects, because their fields are read without null checks.
		JSONObject a = obj.optJSONObject("counts");
		if (a != null) {
			Map<String, Object> m = new HashMap<String, Object>();
			JSONObject sale = a.optJSONObject(SALE);
			m.put("unsale", sale.optString("unsale"));
			m.put("selled", sale.optString("selled"));
			JSONObject auction = a.optJSONObject("auction");
			m.put("aucting", auction.optString("aucting"));
			m.put("deal", auction.optString("deal"));
			m.put("miss", auction.optString("miss"));
			m.put(IDENTIFY, a.optString(IDENTIFY));
			m.put("show", a.optString("show"));
			m.put("text", a.optString("text"));
			map.put("counts", m);

		}
		return map;

	}

	/**
	 * 获取用户积分级别
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseUserInfoScore(String s)
			throws JSONException {
		// The four score values, when present, are stored as Integers, 0 for any that are missing
		// inside the LIST object.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}
		// The catch covers a missing or non-object LIST, which leaves levelInfo null; the map then holds
		// only STATE and MESSAGE. optInt itself does not throw, so either all four score values
		// are put or none.
		try {
			JSONObject levelInfo = obj.optJSONObject(LIST);
			map.put(LEVEL, levelInfo.optInt(LEVEL));
			map.put(LEVEL_SCORE, levelInfo.optInt(LEVEL_SCORE));
			map.put(NEED_SCORE, levelInfo.optInt(NEED_SCORE));
			map.put(SCORE, levelInfo.optInt(SCORE));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

	/**
	 * 获取用户余额
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseUserInfoCoin(String s)
			throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}

		List<Map<String, Object>> coin = new ArrayList<Map<String, Object>>();
		// Each coin record keeps SUMS and ADD_TIME as Integers, 0 when absent or non-numeric. LIST
		// is always written, empty when "coin" is missing or not an array.
		JSONArray coinArray = obj.optJSONArray("coin");
		if (coinArray != null) {
			for (int i = 0; i < coinArray.length(); i++) {
				Map<String, Object> cmap = new HashMap<String, Object>();
				JSONObject c = coinArray.getJSONObject(i);
				cmap.put(TYPE, c.optString(TYPE));
				cmap.put(SERVICE, c.optString(SERVICE));
				cmap.put(SUMS, c.optInt(SUMS));
				cmap.put(ADD_TIME, c.optInt(ADD_TIME));
				coin.add(cmap);
			}
		}
		map.put(LIST, coin);
		// COIN_SUM is copied only when present, so callers must allow a null balance.
		if (obj.has(COIN_SUM)) {
			map.put(COIN_SUM, obj.getString(COIN_SUM));

		}
		return map;

	}

	/**
	 * 获取推送消息设置
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parsePushinfo(String s)
			throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		if (obj.has(STATE)) {
			map.put(STATE, obj.optInt(STATE));
			if (obj.has(MESSAGE)) {
				map.put(MESSAGE, obj.optString(MESSAGE));
			}
		}

		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// LIST must be an array on every response, because optJSONArray returns null otherwise and
		// reading its length fails.
		JSONArray arr = obj.optJSONArray(LIST);
		for (int i = 0; i < arr.length(); i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			JSONObject item = arr.getJSONObject(i);
			m.put(TYPE, item.optString(TYPE));
			m.put(ID, item.optString(ID));
			// The server's "picture" field is stored under PIC.
			m.put(PIC, item.optString("picture"));
			list.add(m);
		}
		map.put(LIST, list);
		return map;

	}

	/**
	 * 记录画柜条目
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> parseLogCabinResultNew(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		Map<String, Object> map = new HashMap<String, Object>();
		// The state is checked here, unlike in the other Map parsers. Any value other than 1
		// returns a map holding only STATE and MESSAGE.
		Integer state = obj.optInt(STATE);
		map.put(STATE, state);
		if (state != 1) {
			map.put(MESSAGE, obj.optString(MESSAGE));
			return map;
		}
		JSONArray jsonArr = obj.optJSONArray(LIST);
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < jsonArr.length(); i++) {
			Map<String, Object> billMap = new HashMap<String, Object>();
			JSONObject billObj = jsonArr.optJSONObject(i);
			billMap.put(USER_ID, billObj.optString(USER_ID));
			billMap.put(LOGO, billObj.optString(LOGO));
			billMap.put(NICKNAME, billObj.optString(NICKNAME));
			JSONArray contentArray = billObj.optJSONArray(CONTENTS);
			ArrayList<String> picList = new ArrayList<String>();
			// Every entry must carry a CONTENTS array. NUM is its length as a string, so three
			// pictures give "3".
			for (int j = 0; j < contentArray.length(); j++) {
				picList.add(contentArray.optString(j));
			}
			billMap.put(CONTENTS, picList);
			billMap.put(NUM, picList.size() + "");
			billMap.put(ADD_TIME, billObj.optString(ADD_TIME));
			billMap.put(EGG, billObj.optString(EGG));
			list.add(billMap);
		}
		map.put(LIST, list);
		return map;

	}

	/**
	 * 记录画柜详情
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<String, Object> parseLogCabinInfoResult(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		HashMap<String, Object> map = new HashMap<String, Object>();
		Integer state = obj.optInt(STATE);
		map.put(STATE, state);
		// Non-1 states return only STATE and MESSAGE, the same as parseLogCabinResultNew.
		if (state != 1) {
			map.put(MESSAGE, obj.optString(MESSAGE));
			return map;
		}
		map.put(USER_ID, obj.optString(USER_ID));

		map.put(LOGO, obj.optString(LOGO));
		map.put(NICKNAME, obj.optString(NICKNAME));
		// CONTENTS and "comments" must both be arrays on success, because their lengths are read
		// without null checks.
		JSONArray contentArray = obj.optJSONArray(CONTENTS);
		ArrayList<String> picList = new ArrayList<String>();
		for (int j = 0; j < contentArray.length(); j++) {
			picList.add(contentArray.optString(j));
		}
		map.put(CONTENTS, picList);
		map.put(ADD_TIME, obj.optString(ADD_TIME));
		map.put("num", obj.optString("num"));
		map.put("comnum", obj.optString("comnum"));
		map.put(EGG, obj.optString(EGG));
		map.put(FLOWER, obj.optString(FLOWER));
		map.put(ISFLOWER, obj.optString(ISFLOWER));
		map.put(ISEGG, obj.optString(ISEGG));
		JSONArray Arr = obj.optJSONArray("comments");
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int j = 0; j < Arr.length(); j++) {
			HashMap<String, Object> billMap = new HashMap<String, Object>();
			JSONObject billObj = Arr.optJSONObject(j);
			billMap.put(FROM_LOGO, billObj.optString(FROM_LOGO));
			billMap.put(CONTENT, billObj.optString(CONTENT));
			billMap.put(ID, billObj.optString(ID));
			billMap.put(TO_ID, billObj.optString(TO_ID));
			billMap.put(FROM_NAME, billObj.optString(FROM_NAME));
			billMap.put(FROM_ID, billObj.optString(FROM_ID));
			billMap.put(COMM_TIME, billObj.optString(COMM_TIME));
			billMap.put(TO_NAME, billObj.optString(TO_NAME));
			billMap.put(FROM_COLOR, billObj.optString(FROM_COLOR));
			billMap.put(TO_COLOR, billObj.optString(TO_COLOR));
			// The commenter level is read as an int from FROM_LEVEL and stored as a string under
			// LEVEL, so a missing level becomes "0".
			billMap.put(LEVEL, billObj.optInt(FROM_LEVEL) + "");
			list.add(billMap);
		}
		map.put("comments", list);
		return map;

	}

	/**
	 * 作者列表
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<String, Object> parseMyInfoAuthaor(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		HashMap<String, Object> map = new HashMap<String, Object>();
		Integer state = obj.optInt(STATE);
		map.put(STATE, state);
		// Non-1 states return only STATE and MESSAGE. On success LIST must be an array, because
		// getJSONArray throws otherwise.
		if (state != 1) {
			map.put(MESSAGE, obj.optString(MESSAGE));
			return map;
		}
		JSONArray arr = obj.getJSONArray(LIST);
		ArrayList<String> list = new ArrayList<String>();
		for (int j = 0; j < arr.length(); j++) {
			list.add(arr.optString(j));
		}
		map.put(LIST, list);
		return map;

	}

	/**
	 * 系统消息
	 * 
	 * @param s
	 * @return
	 * @throws JSONException
	 */
	public static ArrayList<TalkartMessageBean> parseSystemData(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		Integer state = obj.optInt(STATE);
		// LIST is read before the state is checked, so a response without a LIST array throws
		// JSONException even when its state is not 1. The list stays empty when the state is not
		// 1.
		JSONArray jsonArray = obj.getJSONArray(LIST);
		ArrayList<TalkartMessageBean> beans = new ArrayList<TalkartMessageBean>();
		if (state == 1) {
			for (int i = 0; i < jsonArray.length(); i++) {
				TalkartMessageBean bean = new TalkartMessageBean();
				JSONObject j = jsonArray.optJSONObject(i);
				// A msg_id that does not parse as an integer is printed and skipped, leaving the
				// bean's id unset, and the rest of the message is still read.
				try {
					bean.setMsgId(Integer.valueOf(j.optString("msg_id")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// msg_type has no such guard: a non-numeric or missing value raises
				// NumberFormatException, which is not a JSONException.
				bean.setMsgType(Integer.valueOf(j.optString("msg_type")));
				bean.setSend(j.optString("send"));
				bean.setAddTime(j.optString(ADD_TIME));
				bean.setSysType(j.optString("sys_type"));
				bean.setIsRead(j.optInt("is_read"));
				// msg_body must be a JSON object. Its JSON text is stored, and a missing or
				// non-object body makes optJSONObject return null before toString runs.
				bean.setMsgBody((j.optJSONObject("msg_body")).toString());
				beans.add(bean);
			}
		}
		return beans;

	}

	/**
	 * 活动预告列表
	 */
	public static ArrayList<Map<String, Object>> parseAuctionPreviewList(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		Integer state = obj.optInt(STATE);
		ArrayList<Map<String, Object>> beans = new ArrayList<Map<String, Object>>();
		// Any state other than 1 yields an empty list. On success LIST must be an array of
		// objects, because getJSONArray and getJSONObject throw otherwise.
		if(state != 1)
			return beans;

		JSONArray jsonArray = obj.getJSONArray(LIST);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject j = jsonArray.getJSONObject(i);
			String id = j.optString(ID);
			String apellation = j.optString(APELLATION);
			String city = j.optString(CITY);
			String logo = j.optString(LOGO);
			String expo_id = j.optString(EXPO_ID);
			String expo_name = j.optString(EXPO_NAME);
			String preview_addr = j.optString(PREVIEW_ADDRESS);
			String previewtime = j.optString(PREVIEWTIME);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(ID, id);
			map.put(APELLATION, apellation);
			map.put(LOGO, logo);
			map.put(CITY, city);
			map.put(EXPO_ID, expo_id);
			map.put(EXPO_NAME, expo_name);
			map.put(PREVIEWTIME, previewtime);
			map.put(PREVIEW_ADDRESS, preview_addr);
			beans.add(map);
		}
		return beans;

	}

	/**
	 * 活动预告顶部
	 */
	public static ArrayList<Map<String, String>> parseAuctionPreviewTop(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		Integer state = obj.optInt(STATE);
		ArrayList<Map<String, String>> listPics = new ArrayList<Map<String, String>>();
		// Non-1 states return an empty list, as does a missing LIST, and each entry keeps only ID,
		// "picture" and "model".
		if(state != 1)
			return listPics;

		JSONArray arr = obj.optJSONArray(LIST);
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put("picture", o.optString("picture"));
				map.put("model", o.optString("model"));
				listPics.add(map);
			}
		}
		return listPics;
	}

	/**
	 * 机构信息
	 */
	public static ArrayList<Map<String,Object>> parseAuctionOrgList(String s) throws JSONException{
		JSONObject obj = new JSONObject(s);
		Integer state = obj.optInt(STATE);
		ArrayList<Map<String, Object>> beans = new ArrayList<Map<String, Object>>();
		// Builds one mixed list for a sectioned view, with "view_type" marking each row: 0 for the
		// single organisation header, 1 for each activity, 2 for one row holding all likers, and 3
		// for each comment, in that order.
		if (state != 1)
			return beans;
		
		HashMap seciMap = new HashMap();
		//机构信息
		String company_id = obj.optString("company_id");
		String about = obj.optString("about");
		String apellation = obj.optString("apellation");
		String logo = obj.optString("logo");
		String address = obj.optString("address");
		String tel = obj.optString("tel");
		String longitude = obj.optString("longitude");
		String latitude = obj.optString("latitude");
		String expo_name = obj.optString("expo_name");
		String ispraise= obj.optString("ispraise");
		String loveNumbsr= obj.optString("love_number");
		seciMap.put("company_id", company_id);
		seciMap.put("about", about);
		seciMap.put("apellation", apellation);
		seciMap.put("logo", logo);
		seciMap.put("address", address);
		seciMap.put("tel", tel);
		seciMap.put("longitude", longitude);
		seciMap.put("latitude", latitude);
		seciMap.put("expo_name", expo_name);
		seciMap.put("ispraise",ispraise);
		seciMap.put("lovecount",loveNumbsr);
		// The header row is always first. Its likes count is stored under the literal key
		// "lovecount", taken from "love_number".
		seciMap.put("view_type", 0);
		seciMap.put("expo_time", obj.optString("expo_time"));
		// "address" is written a second time with the same value, so the header map is unchanged
		// by it.
		seciMap.put("address", obj.optString("address"));
		
		beans.add(seciMap);
		//机构活动
		
		JSONArray arr = obj.optJSONArray(LIST);
		// LIST must be an array on success, because its length is read without a null check. Each
		// activity row also copies the organisation's apellation.
		for (int i = 0; i < arr.length(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject j = arr.optJSONObject(i);
			String id = j.optString(ID);
			String room_name = j.optString("room_name");
			String start_time = j.optString("start_time");
			String previewtime = j.optString(PREVIEWTIME);
			String thumbnail = j.optString("thumbnail");
			String room_address = j.optString(ADDRESS);
			map.put(APELLATION, apellation);
			map.put(ID, id);
			map.put("room_name", room_name);
			map.put("count", j.optString("count"));
			map.put("start_time", start_time);
			map.put(PREVIEWTIME, previewtime);
			map.put("thumbnail", thumbnail);
			map.put(ADDRESS, room_address);
			map.put("view_type", 1);
			beans.add(map);
		}
		
		//点赞
		JSONArray loveArr = obj.optJSONArray("love");
		// The liker row is added only when the "love" array is non-empty, so a list with no row of
		// view_type 2 means there are no likes.
		if(loveArr != null && loveArr.length() != 0){
			ArrayList<Map<String, Object>> lvoeArr = new ArrayList<Map<String,Object>>();
			Map<String, Object> lovemap = new HashMap<String, Object>();
			
			lovemap.put("view_type", 2);
			for (int k = 0; k < loveArr.length(); k++) {
				JSONObject loveobj = loveArr.optJSONObject(k);
				Map<String, Object> mapk = new HashMap<String, Object>();
				mapk.put(USER_ID, loveobj.optString(USER_ID));
				mapk.put(NAME, loveobj.optString(NAME));
				mapk.put(LOGO, loveobj.optString(LOGO));
				mapk.put(REAL, loveobj.optString(REAL));
				mapk.put(COLOR, loveobj.optString(COLOR));
				lvoeArr.add(mapk);
			}
			lovemap.put("loves",lvoeArr );
			beans.add(lovemap);
		}
		
		
		//评论
		JSONArray arrs = obj.optJSONArray(COMMENT);
		// COMMENT must be an array on success. Comment rows store the level under FROM_LEVEL, read
		// as an int and turned into a string, so a missing level gives "0".
		for (int i = 0; i < arrs.length(); i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("view_type", 3);
			JSONObject item = arrs.optJSONObject(i);
			m.put(FROM_LOGO, item.optString(FROM_LOGO));
			m.put(CONTENT, item.optString(CONTENT));
			m.put(ID, item.optString(ID));
			m.put(TO_ID, item.optString(TO_ID));
			m.put(FROM_NAME, item.optString(FROM_NAME));
			m.put(FROM_ID, item.optString(FROM_ID));
			m.put(COMM_TIME, item.optString(COMM_TIME));
			m.put(TO_NAME, item.optString(TO_NAME));
			m.put(FROM_LEVEL, item.optInt(FROM_LEVEL)+"");
			m.put(REAL, item.optString(REAL));
			m.put(FROM_COLOR, item.optString(FROM_COLOR));
			m.put(TO_COLOR, item.optString(TO_COLOR));
			beans.add(m);
		}
		return beans;
		
	}

	public static ArrayList<Map<String,Object>> parseComments(String s) throws JSONException{
		JSONObject obj = new JSONObject(s);
		Integer state = obj.optInt(STATE);
		ArrayList<Map<String, Object>> beans = new ArrayList<Map<String, Object>>();
		// Any state other than 1 yields an empty list.
		if(state != 1) return beans;
		
		JSONArray arr = obj.optJSONArray(LIST);
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject o = arr.optJSONObject(i);
				map.put(ID, o.optString(ID));
				map.put(FROM_ID, o.optString(FROM_ID));
				map.put(FROM_NAME, o.optString(FROM_NAME));
				map.put(TO_ID, o.optString(TO_ID));
				map.put(TO_NAME, o.optString(TO_NAME));
				map.put(CONTENT, o.optString(CONTENT));
				map.put(COMM_TIME, o.optString(COMM_TIME));
				map.put(FROM_LOGO, o.optString(FROM_LOGO));
				// Rows are marked with view_type 3 and carry the same field set as the comment
				// rows of parseAuctionOrgList, so both lists can feed the same comment rows.
				map.put("view_type", 3);
				map.put(FROM_LEVEL, o.optInt(FROM_LEVEL,0)+"");
				map.put(REAL, o.optString(REAL));
				map.put(FROM_COLOR, o.optString(FROM_COLOR));
				map.put(TO_COLOR, o.optString(TO_COLOR));
				beans.add(map);
			}
		}
		return beans;
	}

	/**
	 * 兴趣标签列表
	 */
	public static ArrayList<InterestBean> parseInterestList(String s)
			throws JSONException {
		JSONObject obj = new JSONObject(s);
		Integer state = obj.optInt(STATE);
		ArrayList<InterestBean> beans = new ArrayList<InterestBean>();
		if(state != 1)
			return beans;

		// Flattens an object of tag groups into one bean list: a type 2 bean per group name
		// followed by a type 0 bean per tag. For example, {"A":["x","y"]} gives A(2), x(0), y(0),
		// with groups in key-iteration order.
		JSONObject allObj = obj.optJSONObject(LIST);
		if(allObj != null){
			Iterator<String> keys = allObj.keys();
			if(keys != null){
				while (keys.hasNext()) {
					String groupName = keys.next();
					InterestBean groupBean = new InterestBean();
					groupBean.setType(2);
					groupBean.setInterestText(groupName);
					beans.add(groupBean);
					// Each group value must be an array of strings, because optJSONArray returns
					// null for anything else and its length is read directly.
					JSONArray array = allObj.optJSONArray(groupName);
					for(int j = 0; j<array.length(); j++){
						String tag = array.getString(j);
						InterestBean tagBean = new InterestBean();
						tagBean.setType(0);
						tagBean.setInterestText(tag);
						beans.add(tagBean);
					}
				}
					
			}
		}
		return beans;
	}
	
	 public static ArrayList<InterestBean> parsePhotoSearchLableList(String s) throws JSONException {
	        JSONObject obj = new JSONObject(s);
	        Integer state = obj.optInt(STATE);
	        ArrayList<InterestBean> beans = new ArrayList<InterestBean>();
	        // A type 1 bean with no text is always placed first, even when the state is not 1. The
	        // list therefore never comes back empty, and the tag groups, when present, follow it.
	        InterestBean bean = new InterestBean();
	        bean.setType(1);
	        beans.add(bean);
	        if (state != 1)
	            return beans;

	        JSONObject allObj = obj.optJSONObject(LIST);
	        if (allObj != null) {
	            Iterator<String> keys = allObj.keys();
	            if (keys != null) {
	                while (keys.hasNext()) {
	                    String groupName = keys.next();
	                    InterestBean groupBean = new InterestBean();
	                    groupBean.setType(2);
	                    groupBean.setInterestText(groupName);
	                    beans.add(groupBean);
	                    JSONArray array = allObj.optJSONArray(groupName);
	                    for (int j = 0; j < array.length(); j++) {
	                        String tag = array.getString(j);
	                        InterestBean tagBean = new InterestBean();
	                        tagBean.setType(0);
	                        tagBean.setInterestText(tag);
	                        beans.add(tagBean);
	                    }
	                }

	            }
	        }
	        return beans;
	    }

	public static HashMap<String, Object> parseOrderConfirmInfo(String s) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(s);
		// STATE is always written, 0 when absent, and MESSAGE only when present. No success check
		// stops the parsing below.
		map.put(STATE, obj.optInt(STATE));
		if (obj.has(MESSAGE)) {
			map.put(MESSAGE, obj.optString(MESSAGE));
		}
		//收货人
		if(obj.has("receiver")){
			JSONObject receJobj = obj.getJSONObject("receiver");
			HashMap<String, String > receiverMap = new HashMap<>();
			receiverMap.put("receiverId",receJobj.optString(ID));
			receiverMap.put("receiverTel",receJobj.optString("tel"));
			receiverMap.put("receiverName",receJobj.optString(NAME));
			receiverMap.put("receiverAddress",receJobj.optString(ADDRESS));
			map.put("receiver",receiverMap);
		}
		//商品信息
		JSONObject infoObj = obj.getJSONObject("info");
		HashMap<String, String > infoMap = new HashMap<>();
		infoMap.put("infoPrice",infoObj.optString(NEW_PRICE));
		infoMap.put("infoId",infoObj.optString("infoid"));
		infoMap.put("infoPic",infoObj.optString("picture"));
		infoMap.put("infoAuthor",infoObj.optString(AUTHOR));
		infoMap.put("infoSize1",infoObj.optString(SIZE_1));
		infoMap.put("infoSize2",infoObj.optString(SIZE_2));
		infoMap.put("freight",infoObj.optString("freight"));
		map.put("info",infoMap);
		//卖家
		JSONObject selObj = obj.getJSONObject(SELLER);
		HashMap<String,String> sellerMap = new HashMap<>();
		sellerMap.put("sellerId",selObj.optString("sid"));
		sellerMap.put("sellerName",selObj.optString("sname"));
		sellerMap.put("sellerLogo",selObj.optString("slogo"));
		sellerMap.put("sellerLevel",selObj.optString("slevel"));
		sellerMap.put("sellerPhote",selObj.optString("sphone"));
		map.put(SELLER,sellerMap);
		return map;
	}
}
