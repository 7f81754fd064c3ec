/*
 * Draws the avatars of users who liked a news item into a container, in rows built at bind time.
 * setData rebuilds only when the adapter's isLoveRefresh flag is set, and it clears the flag, so
 * later binds keep the existing avatars; whoever changes the like list must set the flag again
 * before rebinding. At most fifteen entries are shown. When the list has fifteen or more entries,
 * the last three positions become a stacked group that opens IdemtifyInfoActivity for this news
 * item instead of a profile.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.IdemtifyInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.adapter.TalkartCommentsBaseAdapter;
import com.galveria.talkart.adapter.TalkartNewsRecyclerViewAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TalkartLoveViewHolder extends TalkartCommentsBaseViewHolder {
    LinearLayout layout_object_like_container;
    /**
     * Read once from the adapter in the constructor; passed as the id extra when a grouped avatar
     * opens IdemtifyInfoActivity.
     */
    String newsId = "";


    public TalkartLoveViewHolder(View itemView, Activity activity, TalkartCommentsBaseAdapter adapter) {
        super(itemView, activity);
        this.adapter = adapter;
        // The cast requires the adapter passed in to be a TalkartNewsRecyclerViewAdapter; any
        // other subclass throws ClassCastException here.
        newsId = ((TalkartNewsRecyclerViewAdapter) adapter).getNewsId();
        initView();
    }

    TalkartCommentsBaseAdapter adapter;


    @Override
    public void initView() {
        layout_object_like_container = (LinearLayout) itemView.findViewById(R.id.layout_object_like_container);
    }

    @Override
    public void setData() {
        if (!adapter.isLoveRefresh) {
            return;
        }
        // The flag is cleared and the old rows are removed before the list is checked, so a null
        // list still leaves the container empty and marks the refresh as done.
        adapter.isLoveRefresh = false;
        layout_object_like_container.removeAllViews();

        ArrayList<HashMap<String, String>> loveList = adapter.getLoveList();
        if (loveList == null) {
            return;
        }
        if (loveList != null && loveList.size() > 0) {
            LinearLayout layout = null;
            for (int i = 0; i < loveList.size(); i++) {
                // Only indices 0 to 14 are drawn, so at most fifteen avatars appear whatever the
                // list size.
                if (i > 14) {
                    return;
                }
                HashMap<String, String> map = loveList.get(i);
                final String uid = map.get("user_id");
                String logo = map.get("logo");
                String real = map.get("real");
                // A new horizontal row starts at index 0 and at index 7, so the first row holds up
                // to seven avatars and the second up to eight (indices 7 to 14).
                if (i == 0 || i == 7) {
                    layout = new LinearLayout(activity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setLayoutParams(layoutParams);
                    layout_object_like_container.addView(layout);
                }
                // With fifteen or more entries, indices 12 to 14 are passed uid "other", so their
                // clicks open IdemtifyInfoActivity. Index 12 keeps its logo and normal left edge,
                // 13 keeps its logo with a -19dp left margin so it overlaps 12, and 14 shows the
                // icon_auction_love_other drawable, also overlapped. For example, 20 likes give 12
                // personal avatars followed by this three-icon group.
                if (loveList.size() > 14) {
                    if (i == 12) {
                        View view = getImageView("other", logo, real);
                        // Every avatar is 37dp square, with 7dp top and right margins.
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 37), DensityUtil.dip2px(activity, 37));
                        int margin = DensityUtil.dip2px(activity, 7);
                        layoutParams1.setMargins(DensityUtil.dip2px(activity, 0), margin, margin, 0);
                        layout.addView(view, layoutParams1);
                    } else if (i == 13) {
                        View view = getImageView("other", logo, real);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 37), DensityUtil.dip2px(activity, 37));
                        int margin = DensityUtil.dip2px(activity, 7);
                        layoutParams1.setMargins(DensityUtil.dip2px(activity, -19), margin, margin, 0);
                        layout.addView(view, layoutParams1);
                    } else if (i == 14) {
                        View view = getImageView("other", "other", real);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 37), DensityUtil.dip2px(activity, 37));
                        int margin = DensityUtil.dip2px(activity, 7);
                        layoutParams1.setMargins(DensityUtil.dip2px(activity, -19), margin, margin, 0);
                        layout.addView(view, layoutParams1);
                    } else {
                        View view = getImageView(uid, logo, real);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 37), DensityUtil.dip2px(activity, 37));
                        int margin = DensityUtil.dip2px(activity, 7);
                        layoutParams1.setMargins(0, margin, margin, 0);
                        layout.addView(view, layoutParams1);
                    }
                } else {
                    // With fewer than fifteen entries, every avatar links to its own user's
                    // profile.
                    View view = getImageView(uid, logo, real);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 37), DensityUtil.dip2px(activity, 37));
                    int margin = DensityUtil.dip2px(activity, 7);
                    layoutParams1.setMargins(0, margin, margin, 0);
                    layout.addView(view, layoutParams1);
                }
            }
        }
    }

    private View getImageView(String uid, String logo, String real) {
        // Inflating with a null parent discards the layout root's layout params; the caller
        // supplies size and margins through addView.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_real_logo, null);
        RelativeLayout rlLogo = (RelativeLayout) view.findViewById(R.id.rl_logo);
        SimpleDraweeView ivLogo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        ImageView ivReal = (ImageView) view.findViewById(R.id.iv_real);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A getMilliseconds() value above 5 only broadcasts is_forbidden; otherwise
                // navigation waits for the verification callback.
                if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                    activity.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (uid.equals("other")) {//进入认证信息
                            Intent intent = new Intent(activity, IdemtifyInfoActivity.class);
                            intent.putExtra("action", "action_key_auction_news_love");
                            intent.putExtra("id", newsId);
                            activity.startActivity(intent);
                        } else {//进入个人详情
                            Intent personalIntent = new Intent(activity,
                                    PersonalDetailsActivity.class);
                            personalIntent.putExtra("fid", uid);
                            activity.startActivity(personalIntent);
                        }
                    }
                });
            }
        });

        // logo must be non-null, since equals is called on it. The logo "other" shows the local
        // icon with no badge; uid "other" hides the badge but still loads the remote logo;
        // otherwise the badge appears only when real is exactly "1".
        if (logo.equals("other")) {
            ivLogo.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_auction_love_other));
            ivReal.setVisibility(View.GONE);
        } else {
            if (uid.equals("other")) {
                ivReal.setVisibility(View.GONE);
            } else {
                if (real != null && real.equals("1")) {
                    ivReal.setVisibility(View.VISIBLE);
                } else {
                    ivReal.setVisibility(View.GONE);
                }
            }
            ivLogo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
        }
        return view;
    }
}
