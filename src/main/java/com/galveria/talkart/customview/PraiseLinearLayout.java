/*
 * Shows a row of avatar tiles built from maps keyed "user_id", "logo" and "real", and opens a
 * screen when a tile is tapped. setData, addData and removeData each change the private list and
 * then call refreshData, which clears every child and rebuilds the row, so the list is the only
 * state the tiles reflect. Click handlers read id and action at tap time, so setAction may be
 * called before or after the data.
 */
package com.galveria.talkart.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.IdemtifyInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 点赞组件
 */
public class PraiseLinearLayout extends LinearLayout {

    public int PRAISE_MODEL_SOLE = 1;//单行显示多个头像
    public int PRAISE_MODEL_MORE = 2;
    /**
     * Only PRAISE_MODEL_SOLE makes refreshData add tiles; with any other value the row is cleared
     * and left empty.
     */
    private int praiseModel = PRAISE_MODEL_SOLE;//当前显示模式

    private ArrayList<Map<String, String>> list = new ArrayList<>();

    public PraiseLinearLayout(Context context) {
        super(context);
    }

    public PraiseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取新的数据
     */
    public void setData(ArrayList<Map<String, String>> data, int praiseModel) {
        this.praiseModel = praiseModel;
        // Entries are copied into this view's own list, so later changes to the caller's list
        // leave the row alone; null just empties it.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        refreshData();
    }

    /**
     * 获取新的数据
     */
    public void setData(ArrayList<Map<String, String>> data) {
        this.setData(data, PRAISE_MODEL_SOLE);
    }

    /**
     * 添加数据
     */
    public void addData(Map<String, String> dataMap) {
        // Inserting at index 0 makes a new entry the leftmost tile.
        list.add(0, dataMap);
        refreshData();
    }

    /**
     * Sent as the "id" and "action" extras when an "other" tile opens IdemtifyInfoActivity; both
     * stay null until setAction is called.
     */
    private String id;
    private String action;

    /**
     * 设置识别时 对应的行为与id
     */
    public void setAction(String id, String action) {
        this.id = id;
        this.action = action;
    }

    /**
     * 删除数据
     */
    public void removeData(Map<String, String> dataMap) {
        String fid = dataMap.get("user_id");
        // Every entry with a matching "user_id" is removed, so duplicates all go; the argument
        // needs a non-null "user_id" because it calls equals.
        for (Iterator<Map<String, String>> iterator = list.iterator(); iterator.hasNext(); ) {
            Map<String, String> map = iterator.next();
            if (fid.equals(map.get("user_id"))) {
                iterator.remove();
            }
        }
        refreshData();
    }

    /**
     * 刷新数据，创建子view
     */
    private void refreshData() {
        // Clearing first keeps repeated refreshes from stacking tiles.
        this.removeAllViews();

        if (list == null || list.size() == 0)
            return;

        if (praiseModel == PRAISE_MODEL_SOLE) {
            // Up to six entries each get a 41dp square tile with a 2dp right gap.
            if (list.size() < 7) {
                for (Map<String, String> data : list) {
                    View view = getImageView(data.get("user_id"), data.get("logo"), data.get("real"));
                    LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 41), DensityUtils.dip2px(getContext(), 41));
                    valueParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 2), 0);

                    this.addView(view, valueParams);
                }
            } else {
                // With seven or more entries only the first seven are read: indexes 0 to 4 are
                // normal tiles, while 5 and 6 keep their logos but are tagged "other", so a tap
                // opens the list screen and their iv_real marker is hidden.
                for (int i = 0; i < 7; i++) {
                    if (i < 5) {
                        Map<String, String> data = list.get(i);
                        View view = getImageView(data.get("user_id"), data.get("logo"), data.get("real"));
                        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 41), DensityUtils.dip2px(getContext(), 41));
                        valueParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 2), 0);

                        this.addView(view, valueParams);
                    } else {
                        Map<String, String> data = list.get(i);
                        View view = getImageView("other", data.get("logo"), data.get("real"));
                        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 41), DensityUtils.dip2px(getContext(), 41));
                        // Index 5 sits 25dp after the previous tile and index 6 overlaps it by
                        // 19dp, forming a stack.
                        if (i == 5)
                            valueParams.setMargins(DensityUtils.dip2px(getContext(), 25), 0, 0, 0);
                        else if (i == 6)
                            valueParams.setMargins(DensityUtils.dip2px(getContext(), -19), 0, 0, 0);

                        this.addView(view, valueParams);
                    }
                }
                //添加其他view
                View view = getImageView("other", "other", "");
                LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 41), DensityUtils.dip2px(getContext(), 41));
                valueParams.setMargins(DensityUtils.dip2px(getContext(), -19), 0, 0, 0);

                this.addView(view, valueParams);

            }
        }
    }

    private View getImageView(final String uid, String img, String real) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_real_logo, null);
        RelativeLayout rlLogo = (RelativeLayout) view.findViewById(R.id.rl_logo);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_real);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the user info value exceeds 5, the tap only sends an "is_forbidden"
                // broadcast.
                if (UserInfoBean.getUserInfo(getContext()).getMilliseconds() > 5) {
                    getContext().sendBroadcast(new Intent("is_forbidden"));
                    return;
                }

                // The cast needs the view's context to be an Activity; navigation runs only in the
                // verification callback.
                TalkartVerificationUtil.getInstance().verification((Activity) getContext(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // "other" tiles open IdemtifyInfoActivity; any other uid opens
                        // PersonalDetailsActivity with it as "fid".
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

        // A null logo or the "other" marker falls back to the bundled drawable; iv_real shows only
        // on a user tile whose "real" is exactly "1".
        if (img != null && !img.equals("other")) {
            if (uid.equals("other")) {
                imageView.setVisibility(View.GONE);
            } else {
                if (real != null && real.equals("1")) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            simpleDraweeView.setImageURI(Uri.parse(PathUtil.getUrlPath150(img)));
        } else {
            simpleDraweeView.setImageResource(R.drawable.icon_auction_love_other);
            imageView.setVisibility(View.GONE);
        }

        return view;
    }

}
