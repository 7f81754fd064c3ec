/*
 * Shows one entry's details: the owner's avatar and name, flower and egg counts with ring
 * progress, a countdown, a numbered list of reasons, and a pageable comment list below a header
 * view. onCreate builds the views in init, then loadData fetches the entry by the "id" intent
 * extra, and setData fills the header and attaches a CommentListAdapter that shares MyHandler,
 * whose messages 8, 9 and 10 delete a comment, start a reply or end a refresh. Flower, egg,
 * comment, delete and paging requests go through VolleyBaseHttp. Their callbacks update the shared
 * fields list, comnum, commentId, fromId and fromName along with the views.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.CommentListAdapter;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.RoundProgressImageBar;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog.AlertDialogOnclick;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerData;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil.VerificationCallback;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.TimeUtils.OnTimeFinishLsitener;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 树洞
 */
public class LogCabinDetailsActivity extends BaseActivity implements OnClickListener, OnRefreshListener<ListView> {

	private View headView;
	/**
	 * Handed to CommentListAdapter and emptied in onDestroy; it holds the activity only through a
	 * WeakReference.
	 */
	MyHandler handler;
	private SimpleDraweeView iv_pic;
	private TextView tv_na, tv_info, tv_cd, tv_flower, tv_se, com_num, tv_comment, tv_complain_num, tv_title_right;
	private RoundProgressImageBar iv_flower, iv_se;
	private LinearLayout ll_comment, ll_complain, ll_forbidden, ll_perinfo, ll_cabin_data;
	private String user_id;
	private PullToRefreshListView ptrListView;
	private ListView listView;
	private CommentListAdapter adapter;
	/**
	 * Comment rows; setData replaces the list, setSendComment inserts at index 0 so the newest
	 * shows first, and sendCode appends older pages at the end.
	 */
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Stamps comm_time on comments that setSendComment adds locally, so they show a time before
	 * any reload.
	 */
	public SimpleDateFormat sdformat;
	protected long currentCountDown;

	private InputMethodManager imm;
	/**
	 * What code sends to handler after a comment is submitted.
	 */
	protected final int ACTION_HIDE_IMM = 0;

	EditText et_replyInput;
	Button btn_send;
	LinearLayout ll_square_smileLayout;
	Button bt_comment_expression;
	ViewPager vp_square_smile;
	LayoutInflater mInflater;
	TalkartAlertDialog dialog;
	/**
	 * Remembers which action the shared dialog is confirming, so the button callback knows whether
	 * to call sendFlower or sendEggs.
	 */
	private int tdId;
	/**
	 * SEND_FLOWER and SMASHING_EGGS select the dialog text and the button state;
	 * roundProgressSettings treats -1 or any other value as neither sent.
	 */
	private static final int SEND_FLOWER = 3;
	private static final int SMASHING_EGGS = 4;
	private static final int DELAY_DISCUSSID = 5;
	private int requestIdRefresh, requestIdSendFlower, requestIdSmashingEggs, requestIdComment, requestIdDelComment;
	/**
	 * The counts come from setData and go up by one after each successful request; comnum goes up
	 * on a post and down on a delete.
	 */
	private int sendFlowerPerson = 0, smashingEggsPerson = 0, comnum = 0;
	private PopupWindow del_comment_pw;
	/**
	 * commentId is shared: it is the delete target, the reply target and the paging cursor. Empty
	 * fromId and fromName mean a top-level comment, and commentContent keeps the text so a failed
	 * post can put it back.
	 */
	private String commentId, fromName = "", fromId = "", commentContent = "";
	private ArrayList<String> cLists;
	/**
	 * isNotMore stays true while another page may exist and turns false once sendCode gets a state
	 * other than 1. isself tells whether the current user owns the entry.
	 */
	private boolean isNotMore = true, isself = false;
	private boolean isfirst = false;
	private int delayDiscussId;
	private int progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before loadData, because setData writes to the header views and uses
		// mInflater, both set up in init.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_log_cabin_details);
		setTitle(R.string.logcabin_details, true, R.string.back, true, R.string.help);
		DensityUtils.applyFont(this, getView());
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		handler = new MyHandler(this);
		init();
		loadData();
	}

	/**
	 * Dispatches UI requests by msg.what. Case 8 takes the comment id from msg.obj; case 9 reads
	 * commentId, fromName and fromId from the data bundle. Messages arriving after the activity is
	 * collected are dropped because mOuter.get() returns null.
	 */
	static class MyHandler extends Handler {
		private WeakReference<LogCabinDetailsActivity> mOuter;

		public MyHandler(LogCabinDetailsActivity activity) {
			mOuter = new WeakReference<LogCabinDetailsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LogCabinDetailsActivity activity = mOuter.get();
			if (activity != null)
				switch (msg.what) {
				case 8:// 删除评论
					activity.commentId = (String) msg.obj;
					activity.showDelCommentDialog(activity.commentId);
					break;
				case 9:// 回复评论
					activity.commentId = msg.getData().getString("commentId");
					activity.fromName = msg.getData().getString("fromName");
					activity.fromId = msg.getData().getString("fromId");
					// isfromTop false with a non-empty fromId makes sendComment show the reply
					// hint with fromName and open the keyboard.
					activity.sendComment(activity.commentId, false, true);
					break;
				case 10:
					activity.ptrListView.onRefreshComplete();
					break;
				}
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message, so none reaches the activity
		// after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void init() {

		ptrListView = (PullToRefreshListView) findViewById(R.id.prl_Data);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		listView = ptrListView.getRefreshableView();
		mInflater = (LayoutInflater) LogCabinDetailsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header holds the entry info and scrolls with the comments because it is added to the
		// list as a header view.
		headView = mInflater.inflate(R.layout.layout_log_cabin_details_head, null);
		DensityUtils.applyFont(this, headView);
		iv_pic = (SimpleDraweeView) headView.findViewById(R.id.iv_pic);
		com_num = (TextView) headView.findViewById(R.id.com_num);
		tv_info = (TextView) headView.findViewById(R.id.tv_info);
		tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
		tv_complain_num = (TextView) headView.findViewById(R.id.complain_num); // 危害内容
		tv_na = (TextView) headView.findViewById(R.id.tv_na);
		tv_cd = (TextView) headView.findViewById(R.id.tv_cd);
		tv_flower = (TextView) headView.findViewById(R.id.tv_flower);
		tv_se = (TextView) headView.findViewById(R.id.tv_se);
		iv_flower = (RoundProgressImageBar) headView.findViewById(R.id.iv_flower);
		iv_se = (RoundProgressImageBar) headView.findViewById(R.id.iv_se);
		ll_comment = (LinearLayout) headView.findViewById(R.id.ll_comment);
		ll_complain = (LinearLayout) headView.findViewById(R.id.ll_complain);
		ll_forbidden = (LinearLayout) headView.findViewById(R.id.ll_forbidden);
		ll_perinfo = (LinearLayout) headView.findViewById(R.id.ll_perinfo);
		ll_cabin_data = (LinearLayout) headView.findViewById(R.id.ll_cabin_data);

		iv_flower.setOnClickListener(this);
		iv_se.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
		ll_complain.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
		ll_perinfo.setOnClickListener(this);

		// Pulling from the end calls onRefresh, which loads older comments; setData decides
		// whether pulling is enabled.
		ptrListView.setOnRefreshListener(this);
		listView.addHeaderView(headView);
		// Binds the input row and sends an initial sendComment call, so btn_send has a listener
		// before any data arrives.
		initComment();
	}

	private void loadData() {
		// The server route goes in the "r" parameter, next to uid and token; every request in this
		// class follows that pattern.
		String id = getIntent().getStringExtra("id");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfoBean.getUserInfo(this).getUid());
		params.put("token", UserInfoBean.getUserInfo(this).getToken());
		params.put("r", "default/picture/getBanned");
		params.put("id", id);
		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonStr) {
				try {
					HashMap<String, Object> hashMap = ResponseFactory.parseLogCabinInfoResult(jsonStr);
					// Only state 1 fills the screen; any other state shows the server message. A
					// failed request and a JSON error both leave the views untouched.
					int state = (Integer) hashMap.get("state");
					switch (state) {
					case 1:
						setData(hashMap);
						break;
					default:
						String message = (String) hashMap.get("message");
						ToastUtil.makeText(LogCabinDetailsActivity.this, message);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {}
		});
	}

	/**
	 * 初始化树洞信息
	 */
	private void setData(HashMap<String, Object> hashMap) {
		user_id = String.valueOf(hashMap.get("user_id"));
		// isself must be set before the roundProgressSettings calls below, because its default
		// case re-enables the buttons only for other users.
		isself = UserInfoBean.getUserInfo(this).getUid().equals(user_id);
		if (isself) {
			ll_comment.setVisibility(View.GONE);
			ll_complain.setVisibility(View.VISIBLE);
			iv_flower.setEnabled(false);
			iv_se.setEnabled(false);
		} else {
			ll_comment.setVisibility(View.VISIBLE);
			ll_complain.setVisibility(View.GONE);
		}
		iv_pic.setImageURI(Uri.parse(String.valueOf(hashMap.get("logo"))));
		tv_na.setText(String.valueOf(hashMap.get("nickname")));
		// 设置当前用户到底送没送花
		if (UserInfoBean.getUserInfo(this).getUid().equals(String.valueOf(hashMap.get("isflower")))) {
			roundProgressSettings(SEND_FLOWER);
		} else {
			roundProgressSettings(-1);
		}
		// 设置当前用户到底砸没砸蛋
		if (UserInfoBean.getUserInfo(this).getUid().equals(String.valueOf(hashMap.get("isegg")))) {
			roundProgressSettings(SMASHING_EGGS);
		} else if (!UserInfoBean.getUserInfo(this).getUid().equals(String.valueOf(hashMap.get("isflower")))) {
			roundProgressSettings(-1);
		}
		sendFlowerPerson = Integer.parseInt(String.valueOf(hashMap.get("flower")));
		// The ring shows the count modulo 20: 23 flowers gives progress 3, and exactly 20 gives 0.
		iv_flower.setProgress(sendFlowerPerson % 20);
		smashingEggsPerson = Integer.parseInt(String.valueOf(hashMap.get("egg")));
		iv_se.setProgress(smashingEggsPerson % 20);

		tv_flower.setText(getString(R.string.send_flower) + sendFlowerPerson + getString(R.string.person));
		tv_se.setText(getString(R.string.smashming_eggs) + smashingEggsPerson + getString(R.string.person));
		// 计算下倒计时
		String addTime = getTime(String.valueOf(hashMap.get("add_time")));
		if (addTime != null) {
			countStart(Long.parseLong(addTime), sendFlowerPerson,
					smashingEggsPerson);
		}
		comnum = Integer.parseInt(String.valueOf(hashMap.get("comnum")));
		// The count label is rebuilt the same way in setDelComment and setSendComment after comnum
		// changes.
		com_num.setText(getString(R.string.common_list) + "(" + comnum + ")--");
		tv_comment.setText(getString(R.string.com_m) + comnum + "人");
		cLists = (ArrayList<String>) hashMap.get("contents");
		int conNum = 0;
		if (cLists != null) {
			conNum = cLists.size();
		}
		tv_complain_num.setText(getString(R.string.complain_reason) + "(" + conNum + ")--");
		// Removing the old rows first keeps a repeat setData from doubling the list; each reason
		// is numbered from 1, as in "1、".
		ll_cabin_data.removeAllViews();
		for (int i = 0; i < cLists.size(); i++) {
			int j = i + 1;
			View view = mInflater.inflate(R.layout.item_contents, null);
			DensityUtils.applyFont(this, view);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			TextView tv_content_num = (TextView) view.findViewById(R.id.tv_content_num);
			tv_content.setText(cLists.get(i));
			tv_content_num.setText(j + "、");
			ll_cabin_data.addView(view);
		}
		list = (ArrayList<HashMap<String, String>>) hashMap.get("comments");
		// Pull-from-end paging is enabled only when there is at least one comment, because
		// onRefresh needs the last id as a cursor.
		if (list.size() > 0) {
			ptrListView.setMode(Mode.PULL_FROM_END);
		} else {
			ptrListView.setMode(Mode.DISABLED);
		}
		adapter = new CommentListAdapter(this, list, handler, mInflater);
		listView.setAdapter(adapter);

	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string and returns epoch seconds as a string. It returns null
	 * when the text does not parse, and setData then skips the countdown.
	 */
	public static String getTime(String user_time) {
		// d.getTime() is milliseconds in the default time zone. The first ten digits of that
		// string give seconds for 13-digit values, so "1234567890123" becomes "1234567890". Any
		// parse or substring exception is caught and leaves null.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re_time;
	}

	private void setDelComment(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfoBean.getUserInfo(this).getUid());
		params.put("token", UserInfoBean.getUserInfo(this).getToken());
		params.put("r", "default/person/deleteComment");
		params.put("id", id);
		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonStr) {
				try {
					JSONObject json = new JSONObject(jsonStr);
					int state = json.getInt("state");
					switch (state) {
					case 1:
						// On success the comment count drops by one, the first row whose id equals
						// commentId is removed, and paging is disabled if the list becomes empty.
						// The loop breaks right after the removal, so the iterator is not advanced
						// again.
						if (list == null) {
							return;
						}
						comnum = comnum - 1;
						com_num.setText(getString(R.string.common_list) + "(" + comnum + ")--");
						tv_comment.setText(getString(R.string.com_m) + comnum + "人");
						Iterator<HashMap<String, String>> it = list.iterator();
						while (it.hasNext()) {
							HashMap<String, String> map = it.next();
							String cId = map.get("id");
							if (commentId.equals(cId)) {
								list.remove(map);
								adapter.resetDatas(list);
								adapter.notifyDataSetChanged();
								break;
							}
						}
						ToastUtil.makeTextSuccess(LogCabinDetailsActivity.this, getString(R.string.hasdeleted));
						if (list.size() > 0) {
							ptrListView.setMode(Mode.PULL_FROM_END);
						} else {
							ptrListView.setMode(Mode.DISABLED);
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {}
		});
	}

	private void setSendComment(HashMap<String, String> params) {
		VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonStr) {
				try {
					Bundle bundle = ResponseFactory.parseSendComment(jsonStr);
					int state = bundle.getInt("state");
					switch (state) {
					case 1:
						// On success a row is built locally from the current user's profile and
						// the reply target, using the id the server returned, and inserted at
						// index 0. The list is not reloaded.
						comnum = comnum + 1;
						com_num.setText(getString(R.string.common_list) + "(" + comnum + ")--");// 输入完后，评论表情和评论人数页刷新
						tv_comment.setText(getString(R.string.com_m) + comnum + "人");
						String id = bundle.getString("id");// 获得评论ID
						HashMap<String, String> result = new HashMap<String, String>();
						result.put("id", id);
						result.put("from_id", UserInfoBean.getUserInfo(LogCabinDetailsActivity.this).getUid());// 我的Uid
						result.put("from_name", UserInfoBean.getUserInfo(LogCabinDetailsActivity.this).getNickname());// 我的名字
						result.put("to_id", fromId);// 回复给谁
						result.put("to_name", fromName);// 回复给谁
						result.put("content", commentContent);
						result.put("from_logo", UserInfoBean.getUserInfo(LogCabinDetailsActivity.this).getLogo());
						result.put("comm_time", sdformat.format(new Date(System.currentTimeMillis())));// 获取当前时间
						result.put("from_level", UserInfoBean.getUserInfo(LogCabinDetailsActivity.this).getLevel() + "");
						list.add(0, result);// 向list中添加
						adapter.resetDatas(list);// 向adapter中重置list
						adapter.notifyDataSetChanged();
						// Clearing the reply target makes the next comment a top-level one unless
						// another reply is started.
						fromId = "";
						fromName = "";
						ToastUtil.makeTextSuccess(LogCabinDetailsActivity.this, getString(R.string.comment_success));
						// The list now has at least one row, so paging from the end is enabled
						// again.
						ptrListView.setMode(Mode.PULL_FROM_END);
						break;
					default:
						// The verification callback cleared the input before posting, so a
						// rejected or failed post restores the saved text.
						et_replyInput.setText(commentContent);
						ToastUtil.makeTextError(LogCabinDetailsActivity.this, bundle.getString("message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {
				et_replyInput.setText(commentContent);
			}
		});
	}

	// 送花，本质就是多投诉一次
	private void sendFlower() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfoBean.getUserInfo(this).getUid());
		params.put("token", UserInfoBean.getUserInfo(this).getToken());
		params.put("r", "default/picture/complain");
		// The id sent is the owner's user_id, not the entry id. type 5 marks a flower and type 6,
		// in sendEggs, marks an egg.
		params.put("id", String.valueOf(user_id));
		params.put("type", "5");
		params.put("sort", "forbidden");
		VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonStr) {
				try {
					Bundle bundle = ResponseFactory.parseLogCabinDetailsResult(jsonStr);
					int state = bundle.getInt("state");
					switch (state) {
					case 1:
						sendFlowerPerson = sendFlowerPerson + 1;
						// The returned status is used as the new countdown target in epoch
						// seconds. Passing 0 for eggs means only the flower-full branch of
						// countStart can apply, so reaching exactly 20 shows the full message.
						countStart(bundle.getLong("status"), sendFlowerPerson, 0);
						tv_flower.setText(getString(R.string.send_flower) + sendFlowerPerson + getString(R.string.person));
						ToastUtil.makeTextSuccess(LogCabinDetailsActivity.this, getString(R.string.send_flower_success));
						// SEND_FLOWER disables both buttons and greys the egg button, so one user
						// can't act twice from this screen.
						roundProgressSettings(SEND_FLOWER);
						setRoundProgress(iv_flower, sendFlowerPerson);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {}
		});
	}

	// 砸蛋，同理也是多投诉一次
	private void sendEggs() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfoBean.getUserInfo(this).getUid());
		params.put("token", UserInfoBean.getUserInfo(this).getToken());
		params.put("r", "default/picture/complain");
		params.put("id", String.valueOf(user_id));
		params.put("type", "6");
		params.put("sort", "forbidden");
		VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonStr) {
				try {
					Bundle bundle = ResponseFactory.parseLogCabinDetailsResult(jsonStr);
					int state = bundle.getInt("state");
					switch (state) {
					case 1:
						smashingEggsPerson = smashingEggsPerson + 1;
						// Flowers are passed as 0, so countStart checks only whether eggs reached
						// 20 or more.
						countStart(bundle.getLong("status"), 0, smashingEggsPerson);
						tv_se.setText(getString(R.string.smashming_eggs) + smashingEggsPerson + getString(R.string.person));
						ToastUtil.makeTextSuccess(LogCabinDetailsActivity.this, getString(R.string.smashming_eggs_success));
						roundProgressSettings(SMASHING_EGGS);
						setRoundProgress(iv_se, smashingEggsPerson);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {}
		});
	}

	private void sendCode(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfoBean.getUserInfo(this).getUid());
		params.put("token", UserInfoBean.getUserInfo(this).getToken());
		params.put("id", id);
		// comm_id is the last loaded comment id that onRefresh set, so the server returns the page
		// after it.
		params.put("comm_id", commentId);
		params.put("sort", "forbidden");
		params.put("r", "default/picture/delayDiscuss");
		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonStr) {
				try {
					// The pull indicator is released before parsing, so it stops even if the JSON
					// is invalid.
					ptrListView.onRefreshComplete();
					Bundle b = ResponseFactory.parseComms(jsonStr);
					int state = b.getInt("state");
					switch (state) {
					case 1:
						// State 1 appends the page and keeps paging open. Any other state sets
						// isNotMore to false, so later pulls in onRefresh only end the refresh
						// without a request.
						isNotMore = true;
						ArrayList<HashMap<String, String>> list_comments = (ArrayList<HashMap<String, String>>) b.getSerializable("list");
						list.addAll(list_comments);
						adapter.resetDatas(list);
						adapter.notifyDataSetChanged();
						break;
					default:
						isNotMore = false;
						String message = b.getString("message");
						ToastUtil.makeText(LogCabinDetailsActivity.this, message);
						break;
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

	private void showDelCommentDialog(final String id) {
		// A second call while the popup is showing only dismisses it and returns. Otherwise a new
		// popup is built each time, bound to the given id.
		commentId = id;
		if (del_comment_pw != null) {
			if (del_comment_pw.isShowing()) {
				del_comment_pw.dismiss();
				return;
			}
		}
		View view = LayoutInflater.from(LogCabinDetailsActivity.this).inflate(R.layout.dialog_delete_comment, null);
		del_comment_pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Button btn_del = (Button) view.findViewById(R.id.btn_del);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				del_comment_pw.dismiss();
			}
		});
		btn_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request runs before the popup closes; the row leaves the list only when the
				// server answers with state 1.
				setDelComment(id);
				del_comment_pw.dismiss();
			}
		});
		del_comment_pw.setOutsideTouchable(true);
		del_comment_pw.setFocusable(true);
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch above the top of layout_popup, in the dimmed area, dismisses the popup.
				// Every touch is consumed so nothing passes through to the list.
				int height = view.findViewById(R.id.layout_popup).getTop();
				int y = (int) event.getY();
				if (y < height) {
					del_comment_pw.dismiss();
					return true;
				} else {
					return true;
				}
			}
		});
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it.
		del_comment_pw.setBackgroundDrawable(new BitmapDrawable());
		del_comment_pw.setAnimationStyle(R.style.AnimBottom);

		// 在底部显示
		del_comment_pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void initComment() {
		et_replyInput = (EditText) findViewById(R.id.et_input);
		et_replyInput.clearFocus();
		bt_comment_expression = (Button) findViewById(R.id.bt_comment_expression);
		ll_square_smileLayout = (LinearLayout) findViewById(R.id.ll_square_smile);
		vp_square_smile = (ViewPager) findViewById(R.id.vp_square_smile);
		btn_send = (Button) findViewById(R.id.btn_send);
		LinearLayout ll_square_smile_index = (LinearLayout) findViewById(R.id.ll_square_smile_index);
		bt_comment_expression.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between the emoji pager and the keyboard and swaps the button image to
				// match, so only one input panel is open at a time.
				if (ll_square_smileLayout.getVisibility() == View.GONE) {
					ll_square_smileLayout.setVisibility(View.VISIBLE);
					bt_comment_expression.setBackgroundResource(R.drawable.jianpan);
					et_replyInput.clearFocus();
					imm.hideSoftInputFromWindow(et_replyInput.getWindowToken(), 0);
				} else {
					ll_square_smileLayout.setVisibility(View.GONE);
					bt_comment_expression.setBackgroundResource(R.drawable.biaoqing);
					et_replyInput.requestFocus();
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// 初始化表情选择页面
		ExpressionPagerData emd = new ExpressionPagerData(LogCabinDetailsActivity.this, et_replyInput, 15);
		List<View> emList = emd.getSmile();
		vp_square_smile.setAdapter(new ExpressionPagerAdapter(emList));
		vp_square_smile.setOnPageChangeListener(new MySmileGroupOnPageChangeListener(emd.setSmileIndex(ll_square_smile_index, vp_square_smile), LogCabinDetailsActivity.this));
		sendComment(commentId, true, false);
	}

	/**
	 * @param isfromTop :true 表示是回复评论，false 表示回复别人
	 */
	private void sendComment(final String id, boolean isfromTop, boolean isShow) {
		// The reply hint appears only when a reply target exists and the call is not from the top
		// entry; otherwise the generic comment hint is used.
		if (!TextUtils.isEmpty(fromId) && !isfromTop) {
			et_replyInput.setHint(getString(R.string.reply) + fromName);
		} else {
			et_replyInput.setHint(getString(R.string.comment));
		}
		if (isShow) {
			et_replyInput.requestFocus();
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			et_replyInput.clearFocus();
			imm.hideSoftInputFromWindow(et_replyInput.getWindowToken(), 0);
		}
		// The listener is replaced on each call. It reads commentContent, fromId and fromName at
		// click time, so the latest reply target set by the handler is used.
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commentContent = et_replyInput.getText().toString().trim();
				// Text is trimmed first, so input made only of spaces counts as empty and shows a
				// toast without a request.
				if (TextUtils.isEmpty(commentContent)) {
					ToastUtil.makeText(LogCabinDetailsActivity.this, getString(R.string.content_isnotempty));
				} else {
					TalkartVerificationUtil.getInstance().verification(LogCabinDetailsActivity.this, new VerificationCallback() {
						@Override
						public void verficationCallback() {
							et_replyInput.setText("");
							et_replyInput.setHint("说点什么吧...");
							et_replyInput.clearFocus();
							imm.hideSoftInputFromWindow(et_replyInput.getWindowToken(), 0);
							ll_square_smileLayout.setVisibility(View.GONE);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("uid", UserInfoBean.getUserInfo(LogCabinDetailsActivity.this).getUid());
							params.put("token", UserInfoBean.getUserInfo(LogCabinDetailsActivity.this).getToken());
							params.put("r", "default/picture/comment");
							params.put("id", String.valueOf(user_id));
							params.put("content", commentContent);
							// fid is left out only when fromId equals the current uid. An empty
							// fromId still differs, so fid is sent empty for top-level comments.
							if (!fromId.equals(UserInfoBean.getUserInfo(LogCabinDetailsActivity.this).getUid())) {
								params.put("fid", fromId);
							}
							params.put("sort", "forbidden");
							setSendComment(params);
							if (handler != null) {
								handler.sendEmptyMessage(ACTION_HIDE_IMM);
							}
						}
					});
				}
			}
		});

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads older comments only while isNotMore is true and the list has rows, using the last
		// row's id as the cursor. Every other path ends the refresh at once.
		if (isNotMore) {
			if (list != null && list.size() > 0) {
				int id = list.size() - 1;
				commentId = list.get(id).get("id");
				sendCode(String.valueOf(user_id));
			} else {
				ptrListView.onRefreshComplete();
			}
		} else {
			ptrListView.onRefreshComplete();
		}
	}

	private void showTDialog(int i) {
		tdId = i;
		// One dialog instance is reused; its content, icon, buttons and click handler are reset on
		// each show.
		if (dialog == null) {
			dialog = new TalkartAlertDialog(this);
		}
		if (tdId == SEND_FLOWER) {
			String msg = "关怀谅解，送一枝花！解救Ta一天~";
			SpannableString spanStr = new SpannableString(msg);
			spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.setContent(spanStr);
			dialog.setIcon(R.drawable.icon_complain_smile);
		} else if (tdId == SMASHING_EGGS) {
			String msg = "醉不可怒，扔个鸡蛋！多禁Ta一天~";
			SpannableString spanStr = new SpannableString(msg);
			spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pai_color)), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.setContent(spanStr);
			dialog.setIcon(R.drawable.icon_complain_yumen);
		}
		TalkartAlertButton btn_0 = new TalkartAlertButton();
		btn_0.setText("确定");
		TalkartAlertButton btn_1 = new TalkartAlertButton();
		btn_1.setText("取消");
		dialog.setButtons(btn_0, btn_1);
		dialog.setAlertDialogOnclick(new AlertDialogOnclick() {

			@Override
			public void onAlertDialogClick(int which) {
				// Button index 0 is the first button, the confirm one; any button closes the
				// dialog, but only confirm sends the request.
				if (which == 0) {
					if (tdId == SEND_FLOWER) {
						sendFlower();
					} else if (tdId == SMASHING_EGGS) {
						sendEggs();
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void setRoundProgress(final RoundProgressImageBar rProgress, int num) {
		// The ring shows the count modulo 20, so 21 shows 1 and 20 shows 0.
		progress = num % 20;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (progress <= 20) {
					rProgress.setProgress(progress);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_se:
			// Both flower and egg go through the verification step before the confirm dialog
			// appears.
			TalkartVerificationUtil.getInstance().verification(LogCabinDetailsActivity.this, new VerificationCallback() {
				@Override
				public void verficationCallback() {
					showTDialog(SMASHING_EGGS);
				}
			});
			break;
		case R.id.iv_flower:
			TalkartVerificationUtil.getInstance().verification(LogCabinDetailsActivity.this, new VerificationCallback() {
				@Override
				public void verficationCallback() {
					showTDialog(SEND_FLOWER);
				}
			});
			break;
		case R.id.ll_comment:
			// isfromTop true starts a top-level comment and opens the keyboard.
			sendComment(commentId, true, true);

			break;
		case R.id.ll_complain:
			// Opens a chat with a fixed user id, with CLEAR_TOP so an existing ChatActivity in the
			// task is reused.
			if (!StringUtil.isEmpty("1766")) {

				Intent intent = new Intent();
				intent.setClass(LogCabinDetailsActivity.this, ChatActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", "1766");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.tv_title_right:
			// The title's right button, labelled help in onCreate, opens a web page.
			TalkartWebActivity.start(LogCabinDetailsActivity.this, "https://app.example/page/other/around/woodroom/index.html");

			break;
		case R.id.ll_perinfo:
			startActivity(new Intent(LogCabinDetailsActivity.this, PersonalDetailsActivity.class).putExtra("fid", user_id));
			break;

		}
	}

	// 根据送花/砸蛋状态设置按钮
	private void roundProgressSettings(int i) {
		// Both buttons start disabled. The sent case greys the other button, and only the default
		// case re-enables both, and only for users who do not own the entry.
		iv_flower.setEnabled(false);
		iv_se.setEnabled(false);
		switch (i) {
		case SEND_FLOWER:
			iv_se.setBackgroundResource(R.drawable.shape_round_gray);
			iv_se.setRoundProgressColor(getResources().getColor(R.color.gray));
			break;
		case SMASHING_EGGS:
			iv_flower.setBackgroundResource(R.drawable.shape_round_gray);
			iv_flower.setRoundProgressColor(getResources().getColor(R.color.gray));
			break;
		default:
			if (!isself) {
				iv_flower.setEnabled(true);
				iv_se.setEnabled(true);
			}
			break;
		}
	}

	private void countStart(long protect_time, int flower, int egg) {
		long new_time = System.currentTimeMillis() / 1000;
		// Math.abs gives the seconds between the target and now, whichever is later: a target 3600
		// seconds ahead or behind both count down 3600.
		long time = Math.abs(protect_time - new_time);

		// Exactly 20 flowers replaces the countdown with the message that fits the viewer. 20 or
		// more eggs shows a red message and disables both buttons. Otherwise the countdown runs in
		// tv_cd and, when it ends, shows the same message as the full-flower case.
		if (flower == 20) {// 送花满了
			if (isself) {
				tv_info.setText(getString(R.string.forbidden_info1));
			} else {
				tv_info.setText(getString(R.string.forbidden_info5));
			}
			tv_info.setVisibility(View.VISIBLE);
			ll_forbidden.setVisibility(View.GONE);
		} else if (egg >= 20) {
			if (isself) {
				tv_info.setText(getString(R.string.forbidden_info4));
			} else {
				tv_info.setText(getString(R.string.forbidden_info6));
			}
			iv_flower.setEnabled(false);
			iv_se.setEnabled(false);
			tv_info.setVisibility(View.VISIBLE);
			tv_info.setTextColor(getResources().getColor(R.color.red));
			ll_forbidden.setVisibility(View.GONE);
		} else {// 没有满
			TimeUtils.startCountDown(LogCabinDetailsActivity.this, time, tv_cd, new OnTimeFinishLsitener() {
				@Override
				public void onFinish() {
					if (isself) {
						tv_info.setText(getString(R.string.forbidden_info1));
					} else {
						tv_info.setText(getString(R.string.forbidden_info5));
					}
					tv_info.setVisibility(View.VISIBLE);
					ll_forbidden.setVisibility(View.GONE);
				}
			});
		}
	}

}
