/*
 * Keeps the logged-in user's profile in static fields shared by the whole process, mirrored into
 * the "login_sp" SharedPreferences store. getUserInfo fills the statics from that store and caches
 * one instance, and most string getters call it again when uid is empty, so a fresh process
 * reloads lazily. saveUserinfo writes every static back and drops the cached instance, userLogout
 * blanks most fields on disk and in memory, and clearUserInfo also wipes the store. Setters change
 * memory only, so a value survives a restart only after saveUserinfo.
 */
package com.galveria.talkart.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.SharedPreferenceUtil;

public class UserInfoBean {
	/**
	 * The initial 5 lasts only until getUserInfo runs, which replaces it with the stored value or
	 * 0.
	 */
	private static long milliseconds = 5;
	
	/**
	 * Instance getter over a static field, so every instance reads the same value.
	 */
	public long getMilliseconds() {
		return milliseconds;
	}

	public void setMilliseconds(long milliseconds) {
		UserInfoBean.milliseconds = milliseconds;
	}

	/**
	 * Per-instance and always the application context, since the private constructor is only
	 * called from getUserInfo.
	 */
	private Context context;
	/**
	 * All profile fields are static, so every instance and static method shares one copy; a String
	 * here is null until getUserInfo has run.
	 */
	private static String uid;
	private static String phone;
	private static String token;
	private static String name;
	private static String nickname;
	private static String QQ;
	private static String email;
	private static String signature;
	private static String logo;
	private static String sex;
	private static String real;
	private static int score;            //用户积分
	private static int level;            //用户以经达到的等级
	private static int levelScore;        //用户距离下级需要的积分
	private static int needScore;        //用户下级需要积分
	private static String shareCode;    //邀请码
	private static String color;
	private static String self_motion;
	private static String myrole;      //关系
	

	/**
	 * The reload only runs when uid is empty or no instance is cached; with uid set, an empty
	 * color is returned as is.
	 */
	public String getColor() {
		if (TextUtils.isEmpty(color)) {
			getUserInfo(context);
		}
		return color;
	}

	public void setColor(String color) {
		UserInfoBean.color = color;
	}

	/**
	 * Static, with no reload, so it returns null until getUserInfo has run.
	 */
	public static String getSelfMotion() {
		return self_motion;
	}

	public void setMyrole(String relation) {
		myrole = relation;
	}

	public String getMyrole() {
		return myrole;
	}
	
	public void setSelfMotion(String selfMotion) {
		self_motion = selfMotion;
	}
	
	/**
	 * Cached instance returned by getUserInfo; saveUserinfo nulls it to force a fresh read from
	 * the store.
	 */
	private static UserInfoBean bean;

	public SharedPreferenceUtil spUtil;

	/**
	 * Private, so instances come only from getUserInfo.
	 */
	private UserInfoBean(Context context) {
		this.context = context;
		spUtil = SharedPreferenceUtil.init(context,
				"account_info",
				Context.MODE_APPEND);
	}

	public String getUid() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return uid;
	}

	public void setUid(String uid) {
		UserInfoBean.uid = uid;
	}

	public String getSex() {
		if (TextUtils.isEmpty(sex)) {
			getUserInfo(context);
		}
		return sex;
	}

	public void setSex(String sex) {
		UserInfoBean.sex = sex;
	}

	/**
	 * The reload is triggered by an empty uid, not an empty phone, and the getters below through
	 * getLogo do the same.
	 */
	public String getPhone() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return phone;
	}

	public void setPhone(String phone) {
		UserInfoBean.phone = phone;
	}

	public String getToken() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return token;
	}

	public void setToken(String token) {
		UserInfoBean.token = token;
	}

	public String getName() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return name;
	}

	public void setName(String name) {
		UserInfoBean.name = name;
	}

	public String getNickname() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return nickname;
	}

	public void setNickname(String nickname) {
		UserInfoBean.nickname = nickname;
	}

	public String getQQ() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getEmail() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return email;
	}

	public void setEmail(String email) {
		UserInfoBean.email = email;
	}

	public String getSignature() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return signature;
	}

	public void setSignature(String signature) {
		UserInfoBean.signature = signature;
	}

	public String getLogo() {
		if (TextUtils.isEmpty(uid)) {
			getUserInfo(context);
		}
		return logo;
	}

	public void setLogo(String logo) {
		UserInfoBean.logo = logo;
	}
	
	
	/**
	 * The score and level getters never reload, so they read 0 until getUserInfo has run.
	 */
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		UserInfoBean.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		UserInfoBean.level = level;
	}

	public int getLevelScore() {
		return levelScore;
	}

	public void setLevelScore(int levelScore) {
		UserInfoBean.levelScore = levelScore;
	}

	public int getNeedScore() {
		return needScore;
	}

	public void setNeedScore(int needScore) {
		UserInfoBean.needScore = needScore;
	}

	public String getShareCode() {
		return shareCode;
	}

	public void setShareCode(String shareCode) {
		UserInfoBean.shareCode = shareCode;
	}

	public String getReal() {
		return real;
	}

	public void setReal(String real) {
		UserInfoBean.real = real;
	}

	/**
	 * Reads only the in-memory uid: before any getUserInfo call uid is null, so this returns false
	 * even when the store holds a uid.
	 */
	public static boolean getIsLogin() {
		return !TextUtils.isEmpty(uid);
	}

	/**
	 * Resolves the application context, falling back to MyApplication when context is null, and
	 * opens "login_sp" in private mode (0). It returns the cached instance while uid is non-empty;
	 * otherwise it loads every field, with "" for strings, 0 for numbers and "0" for real, and
	 * builds a new instance.
	 */
	public static UserInfoBean getUserInfo(Context context) {
		Context applicationContext = null;
		if (context == null) {
			applicationContext = MyApplication.getInstance();
		} else {
			applicationContext = context.getApplicationContext();
		}
		android.content.SharedPreferences myPreferences = applicationContext
				.getApplicationContext().getSharedPreferences("login_sp", 0);
		// Both must hold: after saveUserinfo nulls bean, the next call reloads even though uid is
		// set.
		if (!TextUtils.isEmpty(uid) && bean != null) {
			return bean;
		}
		uid = myPreferences.getString(
				KeyBean.KEY_UID, "");
		phone = myPreferences.getString(
				KeyBean.KEY_PHONE, "");
		token = myPreferences.getString(
				KeyBean.KEY_TOKEN, "");
		name = myPreferences
				.getString(KeyBean.KEY_NAME, "");
		nickname = myPreferences.getString(
				KeyBean.KEY_NICKNAME, "");
		QQ = myPreferences.getString(KeyBean.KEY_QQ,
				"");
		email = myPreferences.getString(
				KeyBean.KEY_EMAIL, "");
		signature = myPreferences.getString(
				KeyBean.KEY_SIGNATURE, "");
		logo = myPreferences.getString(KeyBean.KEY_LOGO,
				"");
		sex = myPreferences.getString("sex",
				"");		
		// A stored default of 0 overrides the field's initial 5.
		milliseconds = myPreferences.getLong("milliseconds", 0);
		
		//积分
		score = myPreferences.getInt("score", 0);
		level = myPreferences.getInt("level", 0);
		levelScore = myPreferences.getInt("levelScore", 0);
		needScore = myPreferences.getInt("needScore", 0);
		shareCode = myPreferences.getString("shareCode", "");
		real = myPreferences.getString("real", "0");
		
		color = myPreferences.getString("color", "");
		self_motion = myPreferences.getString("self_motion", "");
		myrole = myPreferences.getString("myrole", "");
		
		// Replaces any previous instance; the statics are all set before it is created.
		bean = new UserInfoBean(applicationContext);
		return bean;
	}
	
	/**
	 * 保存用户数据
	 */
	public static void saveUserinfo(Context context){
		// Writes every static field to "login_sp", including any still null because getUserInfo
		// never ran, commits synchronously, then clears the cache.
		Context applicationContext = null;
		if (context == null) {
			applicationContext = MyApplication.getInstance();
		} else {
			applicationContext = context.getApplicationContext();
		}
		SharedPreferences.Editor editor = applicationContext.getSharedPreferences("login_sp", Context.MODE_PRIVATE).edit();
		editor.putString(KeyBean.KEY_UID, uid);
		editor.putString(KeyBean.KEY_PHONE, phone);
		editor.putString(KeyBean.KEY_TOKEN, token);
		editor.putString(KeyBean.KEY_NAME, name);
		editor.putString(KeyBean.KEY_NICKNAME, nickname);
		editor.putString(KeyBean.KEY_QQ, QQ);
		editor.putString(KeyBean.KEY_EMAIL, email);
		editor.putString(KeyBean.KEY_SIGNATURE, signature);
		editor.putString(KeyBean.KEY_LOGO, logo);
		editor.putString("sex", sex);
		editor.putLong("milliseconds", milliseconds);
		editor.putInt("score", score);
		editor.putInt("level", level);
		editor.putInt("levelScore", levelScore);
		editor.putInt("needScore", needScore);
		editor.putString("shareCode", shareCode);
		editor.putString("real", real);
		editor.putString("color", color);
		editor.putString("myrole", myrole);
		editor.putString("self_motion", self_motion);
		
		editor.commit();
		// Forces the next getUserInfo to rebuild from what was just committed.
		bean = null;
	}

	/**
	 * 退出登录
	 */

	public static void userLogout(Context context) {
		// Blanks the stored profile except phone, which is rewritten with its current value;
		// milliseconds, the four score fields, shareCode, color, myrole and self_motion keep their
		// stored values.
		Context applicationContext = null;
		if (context == null) {
			applicationContext = MyApplication.getInstance();
		} else {
			applicationContext = context.getApplicationContext();
		}
		SharedPreferences.Editor editor = applicationContext
				.getSharedPreferences("login_sp", 0).edit();
		editor.putString(KeyBean.KEY_UID, "");
		editor.putString(KeyBean.KEY_PHONE, phone);
		editor.putString(KeyBean.KEY_TOKEN, "");
		editor.putString(KeyBean.KEY_NAME, "");
		editor.putString(KeyBean.KEY_NICKNAME, "");
		editor.putString(KeyBean.KEY_QQ, "");
		editor.putString(KeyBean.KEY_EMAIL, "");
		editor.putString(KeyBean.KEY_SIGNATURE, "");
		editor.putString(KeyBean.KEY_LOGO, "");
		editor.putString("sex", "");
		editor.putString("real", "");

		editor.commit();

		// With uid empty, getIsLogin turns false and the next lazy getter reloads from the store;
		// phone and the four score fields keep their in-memory values.
		uid = "";
		token = "";
		name = "";
		nickname = "";
		QQ = "";
		email = "";
		signature = "";
		logo = "";
		sex = "";
		milliseconds = 0;
		shareCode = "";
		real = "";
		color = "";
		
		myrole = "";
		self_motion = "";
	}
	
	
	/**
	 * 清除用户信息
	 */
	public static void clearUserInfo(Context context){
		// Runs the logout first so memory is blanked, then clears every key in "login_sp",
		// including phone and the score fields that the logout kept.
		userLogout(context);
		SharedPreferences mSp = context.getSharedPreferences("login_sp", 0);
		SharedPreferences.Editor editor = mSp.edit();
		editor.clear();
		editor.commit();
		// A separate store from "login_sp": only its "is_login" entry is set to false.
		SharedPreferenceUtil.init(context,
				"account_info",
				Context.MODE_APPEND).put("is_login", false);
	}
	
}
