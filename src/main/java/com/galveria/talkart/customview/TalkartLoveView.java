/*
 * Shows avatar items, one per LoveModel. Tapping an avatar opens that user's details, and tapping
 * the trailing 'other' item opens the identify screen with the id and action stored by
 * setLoveMoreStartAction. setLoveData copies the given list and rebuilds the children through
 * initData, which calls createImageView for each entry. Each click first checks a value from
 * UserInfoBean, which may stop it with a broadcast, and otherwise passes through the verification
 * step before starting an activity.
 */
package com.galveria.talkart.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.IdemtifyInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TalkartLoveView extends ViewGroup {

	List<View> loveViews;
	List<LoveModel> loveData;

	public TalkartLoveView(Context context) {
		this(context, null);
	}

	public TalkartLoveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TalkartLoveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		loveData = new ArrayList<LoveModel>();
		loveViews = new ArrayList<View>();
	}

	private String id;
	private String action;

	public void setLoveMoreStartAction(String id, String action) {
		this.id = id;
		this.action = action;
	}

	public void setLoveData(List<LoveModel> loves) {
		// A null list empties loveData but skips initData, so the children built from the previous
		// list stay in the view.
		loveData.clear();
		if (loves != null) {
			loveData.addAll(loves);
			initData();
		}
	}

	/**
	 * 按数据重建头像，超过7个时追加“更多”项
	 */
	private void initData() {
		removeAllViews();
		loveViews.clear();
		// With more than 7 entries, only the first 7 get avatars and an eighth 'other' item is
		// appended. With 7 or fewer, for example 5, exactly 5 avatars are added and there is no
		// 'other' item.
		if (loveData.size() > 7) {
			for (int i = 0; i < 7; i++) {
				LoveModel model = loveData.get(i);
				addView(createImageView(model.getUser_id(), model.getLogo(), model.getReal()));
			}
			addView(createImageView("other", "other","other"));
		} else {
			for (int i = 0; i < loveData.size(); i++) {
				LoveModel model = loveData.get(i);
				addView(createImageView(model.getUser_id(), model.getLogo(), model.getReal()));
			}
		}
	}

	public void addLove(LoveModel love) {
		invalidate();
	}

	public void removeLove(LoveModel love) {
		invalidate();
	}

	private View createImageView(final String uid, String logo, String real) {
		View love     = LayoutInflater.from(getContext()).inflate(R.layout.layout_real_logo, null);
		SimpleDraweeView  iv_logo = (SimpleDraweeView) love.findViewById(R.id.iv_logo);
		ImageView real_logo  = (ImageView) love.findViewById(R.id.iv_real);
		love.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If getMilliseconds returns more than 5, the view sends the 'is_forbidden'
				// broadcast and returns, so neither activity is opened.
				if (UserInfoBean.getUserInfo(getContext()).getMilliseconds()>5){
					getContext().sendBroadcast(new Intent("is_forbidden"));
					return;
				}
				// getContext() is cast to Activity, so the view must be created with an Activity
				// context; the screen to open is chosen only when the verification callback fires.
				TalkartVerificationUtil.getInstance().verification((Activity) getContext(), new TalkartVerificationUtil.VerificationCallback() {
					@Override
					public void verficationCallback() {
						if (uid.equals("other")) {
							Intent intent = new Intent(getContext(), IdemtifyInfoActivity.class);
							intent.putExtra("action", action);
							intent.putExtra("id", id);
							getContext().startActivity(intent);
						} else {
							Intent intent = new Intent(getContext(), PersonalDetailsActivity.class);
							intent.putExtra("fid", uid);
							getContext().startActivity(intent);
						}
					}
				});
			}
		});
		// A null logo or the 'other' marker shows the built-in placeholder with the badge hidden.
		// Otherwise the 150-size URL from PathUtil is loaded, and the badge shows only for a
		// non-'other' uid whose real flag equals '1'.
		if(logo!=null&&!logo.equals("other")) {
			if(uid.equals("other")){
				real_logo.setVisibility(View.GONE);
			}else{
				if (real!=null&&real.equals("1")){
					real_logo.setVisibility(View.VISIBLE);
				}else{
					real_logo.setVisibility(View.GONE);
				}
			}

			iv_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
		}else{
			iv_logo.setImageResource(R.drawable.icon_auction_love_other);
			real_logo.setVisibility(View.GONE);
		}
		return love;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child   = getChildAt(i);
		}
	}

}
