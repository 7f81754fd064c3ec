/*
 * Shows and handles the real-or-fake vote on a post: the two counts, a progress bar of their
 * ratio, and a row of voter avatars. setOneselfData must run first, because it builds both dialogs
 * and stores the post id and counts that the click handler and setidemtify rely on. A tap on
 * either vote button passes a user-state gate and a verification step. It is refused if the model
 * already records a vote, and otherwise asks for confirmation. A confirmed vote bumps the local
 * count, redraws the bar and posts the vote; a state 1 reply writes the server's counts and voter
 * list into the model and hands it to setData.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.IdemtifyInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.InterestedListBean;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkartInfoLdentificationHolder extends TalkartInfoBaseHolder {

	@BindView(R.id.idemtify_progressbar)
	ProgressBar			idemtify_progressbar;
	@BindView(R.id.tv_idemtify_real_number)
	TextView			tv_idemtify_real_number;
	@BindView(R.id.tv_idemtify_fake_number)
	TextView			tv_idemtify_fake_number;
	@BindView(R.id.tv_idemtify_fake)
	TextView			tv_idemtify_fake;
	@BindView(R.id.tv_idemtify_real)
	TextView			tv_idemtify_real;
	@BindView(R.id.iv_idemtify_real)
	ImageView			iv_idemtify_real;
	@BindView(R.id.iv_idemtify_fake)
	ImageView			iv_idemtify_fake;
	@BindView(R.id.ll_publish_object_identify)
	LinearLayout		ll_publish_object_identify;
	@BindView(R.id.ll_publish_object_identify_user)
	LinearLayout		ll_publish_object_identify_user;
	@BindView(R.id.iv_info_user_real)
	ImageView			ivInfoUserReal;
	/**
	 * Running vote counts, loaded from the model in setOneselfData and bumped locally by
	 * setidemtify. Because they are fields, they persist across repeated binds of this holder.
	 */
	int					real	= 0;
	int					fake	= 0;
	/**
	 * Id of the shown post, sent with a vote and passed to the voter-list screen.
	 */
	private String publishId;
	/**
	 * dialog shows the already-voted notice. determineDialog asks to confirm a new vote and gets a
	 * fresh click listener on each tap.
	 */
	TalkartAlertDialog dialog;
	TalkartAlertDialog determineDialog;

	public TalkartInfoLdentificationHolder(Activity activity, View view, FragmentManager fragmentManager, TalkartInfoPresenter presenter) {
		super(activity, view, fragmentManager, presenter);
	}

	@Override
	public void setOneselfData(final TalkartInfoModel infoModel) {
		// Recreated on every bind. Its listener dismisses it on any button, which fits the
		// single-button notice it shows.
		dialog = new TalkartAlertDialog(activity);
		dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
			@Override
			public void onAlertDialogClick(int which) {
				dialog.dismiss();
			}
		});
		determineDialog = new TalkartAlertDialog(activity);
		publishId = infoModel.getId();
		String identify_true = infoModel.getIdentify_true();
		String identify_false = infoModel.getIdentify_false();
		// Counts arrive as strings. If one fails to parse, its field keeps its earlier value;
		// because real is assigned first, a bad false count still leaves the new real count in
		// place.
		try {
			real = Integer.valueOf(identify_true);
			this.fake = Integer.valueOf(identify_false);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Argument 0 matches neither vote branch, so this only redraws the bar and numbers and
		// posts nothing.
		setidemtify(0);
		List<InterestedListBean> identify = infoModel.getIdentify();
		if (ll_publish_object_identify_user != null) {
			// Clears the avatars from a previous call before adding new ones, so repeated binds
			// don't stack rows.
			ll_publish_object_identify_user.removeAllViews();
		}
		if (identify != null && identify.size() != 0) {
			ll_publish_object_identify_user.setVisibility(View.VISIBLE);
			for (int i = 0; i < identify.size(); i++) {
				final InterestedListBean interestedListBean = identify.get(i);
				final String uid = interestedListBean.getUser_id();
				String user_logo = interestedListBean.getUser_logo();
				// This local String shadows the int field real inside the loop. It is the
				// per-voter flag, and only "1" shows the badge; after the loop, real again means
				// the field.
				String real = interestedListBean.getReal();
				View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_real_logo, null);
				RelativeLayout rl_logo = (RelativeLayout) inflate.findViewById(R.id.rl_logo);
				SimpleDraweeView iv_logo = (SimpleDraweeView) inflate.findViewById(R.id.iv_logo);
				ImageView iv_real = (ImageView) inflate.findViewById(R.id.iv_real);
				if (real != null && real.equals("1")) {
					iv_real.setVisibility(View.VISIBLE);
				} else {
					iv_real.setVisibility(View.GONE);
				}

				iv_logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When getMilliseconds is above 5, the tap only sends an is_forbidden
						// broadcast and never opens the profile.
						if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
							activity.sendBroadcast(new Intent("is_forbidden"));
							return;
						}
						// Opening the profile is deferred to the verification callback, so it
						// happens only if that check calls back.
						TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
							@Override
							public void verficationCallback() {
								Intent intent = new Intent(activity, PersonalDetailsActivity.class);
								intent.putExtra("fid", uid);
								activity.startActivity(intent);
							}
						});
					}
				});

				iv_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(user_logo)));

				// Each avatar is a 41dp square with a 6dp gap on its right.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 41.0F), DensityUtils.dip2px(activity, 41.0F));
				layoutParams.setMargins(0, 0, DensityUtils.dip2px(activity, 6.0F), 0);
				ll_publish_object_identify_user.addView(inflate, layoutParams);
			}
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			final TextView tv_real = new TextView(activity);
			tv_real.setGravity(Gravity.RIGHT);
			tv_real.setLayoutParams(layoutParams1);
			tv_real.setPadding(0, 0, 15, 0);
			tv_real.setTextColor(activity.getResources().getColor(R.color.create_group_bg));
			tv_real.setTextSize(12.0F);

			// Ties go to real. With real 3 and fake 3, the label starts with 3, uses the real text
			// and the real icon shows. With real 2 and fake 5, it starts with 5 and the fake icon
			// shows.
			if (real >= fake) {
				tv_real.setText(real + "人看真>");
				iv_idemtify_real.setVisibility(View.VISIBLE);
				iv_idemtify_fake.setVisibility(View.GONE);
			} else {
				iv_idemtify_real.setVisibility(View.GONE);
				iv_idemtify_fake.setVisibility(View.VISIBLE);
				tv_real.setText(fake + "人看假>");
			}
			tv_real.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
						activity.sendBroadcast(new Intent("is_forbidden"));
						return;
					}
					TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
						@Override
						public void verficationCallback() {
							Intent intent = new Intent(activity, IdemtifyInfoActivity.class);
							intent.putExtra("id", publishId);
							// True when the label contains 真, which happens only when real was at
							// least fake at bind time, so the extra tells the list screen which
							// side the label showed.
							intent.putExtra("idemtifyType", tv_real.getText().toString().contains("真"));
							intent.putExtra("action", "action_key_identify");
							activity.startActivity(intent);
						}
					});
				}
			});
			ll_publish_object_identify_user.addView(tv_real);
		} else {
			// With no voters, both result icons and the avatar row are hidden and both vote
			// buttons are enabled.
			iv_idemtify_real.setVisibility(View.GONE);
			iv_idemtify_fake.setVisibility(View.GONE);
			tv_idemtify_real.setEnabled(true);
			tv_idemtify_fake.setEnabled(true);
			ll_publish_object_identify_user.setVisibility(View.GONE);
		}

	}

	@OnClick({R.id.tv_idemtify_real, R.id.tv_idemtify_fake})
	public void onViewClicked(final View view) {
		// Same gate as the avatar taps: above 5, the tap only broadcasts is_forbidden.
		if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
			activity.sendBroadcast(new Intent("is_forbidden"));
			return;
		}
		TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
			@Override
			public void verficationCallback() {
				// A recorded vote of "true" or "false" blocks a second vote with a one-button
				// notice. Any other value, including null or empty, lets the tap go on to
				// confirmation.
				String isidentify = infoModel.getIsidentify();
				if (isidentify != null && !TextUtils.isEmpty(isidentify)) {
					if (isidentify.equals("true")) {
						dialog.setTitle("");
						dialog.setContent("您已对该作品看真，不可重复操作哦~");
						TalkartAlertButton btn1 = new TalkartAlertButton();
						btn1.setText("知道了");
						dialog.setButtons(btn1);
						dialog.show();
						return;
					} else if (isidentify.equals("false")) {
						dialog.setTitle("");
						dialog.setContent("您已对该作品看假，不可重复操作哦~");
						TalkartAlertButton btn1 = new TalkartAlertButton();
						btn1.setText("知道了");
						dialog.setButtons(btn1);
						dialog.show();
						return;
					}
				}

				switch (view.getId()) {
					// 看真
					case R.id.tv_idemtify_real:
						determineDialog.setContent("您对该作品看真");
						TalkartAlertButton button1 = new TalkartAlertButton();
						button1.setText("确定");
						TalkartAlertButton button2 = new TalkartAlertButton();
						button2.setText("取消");
						determineDialog.setButtons(button1, button2);
						// The listener is replaced on each tap, so only the current choice is
						// applied. Index 0 is the first button, the confirm one; any other index
						// just dismisses.
						determineDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
							@Override
							public void onAlertDialogClick(int which) {
								if (which == 0) {
									setidemtify(1);
								}
								determineDialog.dismiss();
							}
						});
						determineDialog.show();

						break;
					// 看假
					case R.id.tv_idemtify_fake:
						determineDialog.setContent("您对该作品看假");
						TalkartAlertButton button3 = new TalkartAlertButton();
						button3.setText("确定");
						TalkartAlertButton button4 = new TalkartAlertButton();
						button4.setText("取消");
						determineDialog.setButtons(button3, button4);
						determineDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
							@Override
							public void onAlertDialogClick(int which) {
								if (which == 0) {
									// -1 selects the fake branch in setidemtify.
									setidemtify(-1);
								}
								determineDialog.dismiss();
							}
						});
						determineDialog.show();

						break;
					default:
						break;
				}
			}
		});
	}

	private void setidemtify(int b) {
		// 1 and -1 each add one vote locally and post it; any other value only redraws.
		if (b == 1) {
			real += 1;
			postIdemtify("true");
		} else if (b == -1) {
			fake += 1;
			postIdemtify("false");
		}
		// With no votes the bar is INVISIBLE, which keeps its space in the layout. Otherwise max
		// is the total and progress the real count, so real 3 and fake 1 fill the bar to 3 of 4.
		if (real + fake == 0) {
			idemtify_progressbar.setVisibility(View.INVISIBLE);
		} else {
			idemtify_progressbar.setVisibility(View.VISIBLE);
			idemtify_progressbar.setMax(real + fake);
			idemtify_progressbar.setProgress(real);
		}

		tv_idemtify_real_number.setText("" + real);
		tv_idemtify_fake_number.setText("" + fake);
	}

	private void postIdemtify(String b) {
		// The vote is written into the model before the request. A second tap is then refused by
		// onViewClicked even before a reply arrives, or if none does.
		infoModel.setIsidentify(b);
		HashMap<String, String> params = new HashMap<>();
		// The request carries the route, user id, token, post id and the vote as type.
		params.put("r", "default/person/identify");
		params.put("uid", UserInfoBean.getUserInfo(activity).getUid());
		params.put("token", UserInfoBean.getUserInfo(activity).getToken());
		params.put("id", publishId);
		params.put("type", b);
		VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String response) {
				try {
					JSONObject object = new JSONObject(response);
					int state = object.optInt("state");
					// Only state 1 touches the model. The server's counts replace the local ones,
					// and the updated model is handed to setData.
					if (state == 1) {
						infoModel.setIdentify_true(object.optString(ResponseFactory.IDENTIFY_TRUE));
						infoModel.setIdentify_false(object.optString(ResponseFactory.IDENTIFY_FALSE));
						// The voter list is rebuilt from scratch, so an absent or empty identify
						// array yields an empty list.
						ArrayList<InterestedListBean> mList = new ArrayList<InterestedListBean>();
						JSONArray identify_list = object.optJSONArray(ResponseFactory.IDENTIFY);
						if (identify_list != null && identify_list.length() > 0) {
							for (int i = 0; i < identify_list.length(); i++) {
								InterestedListBean interestedListBean = new InterestedListBean();
								JSONObject item = identify_list.optJSONObject(i);
								interestedListBean.setUser_id(item.optString("user_id"));
								interestedListBean.setUser_logo(item.optString("user_logo"));
								interestedListBean.setReal(item.optString("real"));
								mList.add(interestedListBean);
							}
						}
						infoModel.setIdentify(mList);
						setData(infoModel);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// On failure nothing is rolled back. The local count increment and the recorded vote
			// stay as set.
			@Override
			public void requestFailure() {

			}
		});

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onResume() {
	}

}
