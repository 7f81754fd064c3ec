/*
 * Shows and changes two per-friend settings, a blacklist switch and a no-look switch, for the
 * friend whose id arrives in the "fid" extra. onCreate finds the two check boxes, attaches this
 * activity as their click listener, and then loads the current settings with
 * REQUEST_ID_CIRCLE_PERMISSION. Every request goes through loadData, which adds uid, fid and token
 * and picks a route from the request id; the two toggle requests also send the wanted state as "1"
 * or "2". A click toggles the box at once, and the request either keeps that state or flips the
 * box back.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

public class ModifyCirclePermissionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These ids only select a branch in loadData; they are never sent to the server.
	 */
	protected static final int REQUEST_ID_BLACKLIST = 1;
	protected static final int REQUEST_ID_NOLOOK = 2;
	protected static final int REQUEST_ID_CIRCLE_PERMISSION = 3;
	private CheckBox cb_blackList;
	private CheckBox cb_noLook;
	private int mNoLookRequestId;
	private int mBlackListId;
	private int mRequestIdCriclePermission;
	private String ban_look;
	private String no_look;
	public static final String FID = "fid";
	private String fid;
	/**
	 * The server uses "1" for on and "2" for off for both settings, so both pairs hold the same
	 * strings.
	 */
	public static final String BLACK_LIST_TRUE = "1";
	public static final String BLACK_LIST_FALSE = "2";
	public static final String NOLOOK_TRUE = "1";
	public static final String NOLOOK_FALSE = "2";
	private String type = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_friend_circle_permission);
		setTitle(R.string.circle_title, true, R.string.back, false, -1);
		fid = getIntent().getStringExtra(FID);
		init();
		initListener();
		initData();
	}
	
	private void initData(){
		loadData(REQUEST_ID_CIRCLE_PERMISSION, fid, "");
	}

	private void initListener() {
		cb_noLook.setOnClickListener(this);
		cb_blackList.setOnClickListener(this);

	}

	private void init() {
		cb_noLook = (CheckBox) findViewById(R.id.cb_noLook);
		cb_blackList = (CheckBox) findViewById(R.id.cb_blackList);
	}

	/**
	 * The type argument is sent only for the two toggle routes. A request id outside the three
	 * constants builds the map but sends nothing.
	 */
	private void loadData(int requestId, String fid, String type) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", UserInfoBean.getUserInfo(this).getUid());
		paramsMap.put("fid", fid);
		paramsMap.put("token", UserInfoBean.getUserInfo(this).getToken());

		if (requestId == REQUEST_ID_BLACKLIST) {
			paramsMap.put("r", "default/person/blacklist");
			paramsMap.put("type", type);
			VolleyBaseHttp.getInstance().sendGetString(paramsMap,
					new VolleyBaseHttp.VolleyHttpRequestListener() {
						@Override
						public void requestSuccessful(String response) {
							try {
								Bundle bundle = ResponseFactory
										.parseBlackListResult(response);
								int state = bundle.getInt("state");
								// State 1 confirms the change, so the box keeps the state the
								// click already gave it.
								if (state == 1) {
									cb_blackList.setChecked(cb_blackList
											.isChecked());
								} else {
									// 请求失败时恢复勾选状态
									cb_blackList.setChecked(cb_blackList
											.isChecked() ? false : true);
									String message = bundle.getString("message");
									ToastUtil.makeText(ModifyCirclePermissionActivity.this,
											message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void requestFailure() {
							// 请求失败时恢复勾选状态
							cb_blackList.setChecked(!cb_blackList.isChecked());
							ToastUtil.makeText(ModifyCirclePermissionActivity.this,
									"网络请求失败");
						}
					});
		} else if (requestId == REQUEST_ID_NOLOOK) {
			paramsMap.put("r", "default/person/noLook");
			paramsMap.put("type", type);
			VolleyBaseHttp.getInstance().sendGetString(paramsMap,
					new VolleyBaseHttp.VolleyHttpRequestListener() {
						@Override
						public void requestSuccessful(String response) {
							try {
								Bundle bundle = ResponseFactory
										.parseNoLookMoreResult(response);
								int state = bundle.getInt("state");
								if (state == 1) {
									cb_noLook.setChecked(cb_noLook.isChecked());
								} else {
									// 请求失败时恢复勾选状态
									cb_noLook.setChecked(cb_noLook.isChecked() ? false
											: true);
									String message = bundle.getString("message");
									ToastUtil.makeText(ModifyCirclePermissionActivity.this,
											message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void requestFailure() {
							// 请求失败时恢复勾选状态
							cb_noLook.setChecked(!cb_noLook.isChecked());
						}
					});
		}else if (requestId == REQUEST_ID_CIRCLE_PERMISSION) {
			// This read-only route sends no type. Its reply sets both boxes to the server's
			// current values.
			paramsMap.put("r", "default/friend/getPen");
			VolleyBaseHttp.getInstance().sendGetString(paramsMap,
					new VolleyBaseHttp.VolleyHttpRequestListener() {
						@Override
						public void requestSuccessful(String response) {
							try {
								Bundle bundle = ResponseFactory
										.parseGetCriclePermission(response);
								int state = bundle.getInt("state");
								if (state == 1) {
									ban_look = bundle.getString("ban_look");
									no_look = bundle.getString("no_look");
									// A value other than "1" or "2" leaves the box as it is.
									if(ban_look.equals(BLACK_LIST_TRUE)){
										cb_blackList.setChecked(true);
									}else if(ban_look.equals(BLACK_LIST_FALSE)){
										cb_blackList.setChecked(false);
									}
									if(no_look.equals(NOLOOK_TRUE)){
										cb_noLook.setChecked(true);
									}else if(no_look.equals(NOLOOK_FALSE)){
										cb_noLook.setChecked(false);
									}
								} else {
									String message = bundle.getString("message");
									ToastUtil.makeText(ModifyCirclePermissionActivity.this,
											message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void requestFailure() {

						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_noLook:
			// By the time onClick runs, the CheckBox has already toggled itself. So a checked box
			// sends "1" and an unchecked one sends "2", which is the new state the user asked for.
			loadData(REQUEST_ID_NOLOOK, fid, !cb_noLook.isChecked() ? NOLOOK_FALSE : NOLOOK_TRUE);
			break;
		case R.id.cb_blackList:
			loadData(REQUEST_ID_BLACKLIST, fid, !cb_blackList.isChecked() ? BLACK_LIST_FALSE : BLACK_LIST_TRUE);
			break;
		}
	}

}
