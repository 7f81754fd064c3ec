/*
 * Lays out a horizontal strip of avatar items from a list of LoveModel entries, and implements
 * LovePresenter so callers can replace, prepend or remove entries. Each change edits the list
 * field and then calls refreshData, which clears every child and rebuilds the strip through
 * getImageView. Nothing is drawn unless praiseModel is 1, the value setLoves(loves) passes. Each
 * item's click checks UserInfoBean and runs the verification step. It then opens either the user's
 * details or the identify screen, using the id and action set by setLoveMoreStartAction.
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
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.base.basemvp.presenter.LovePresenter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 对一个LinearLayout 做的定制化的View
 *
 */

public class TalkartPraiseView extends LinearLayout implements LovePresenter<LoveModel> {

    private List<LoveModel> list = new ArrayList<>();

    public TalkartPraiseView(Context context) {
        super(context);
    }

    public TalkartPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkartPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shorthand for mode 1, the only mode refreshData draws.
     */
    public void setLoves(List<LoveModel> loves) {
        setLoves(loves, 1);
    }

    /**
     * 设置点赞数据
     *
     */
    @Override
    public void setLoves(List<LoveModel> loves, int praiseModel) {
        this.praiseModel = praiseModel;
        // A null list leaves the strip empty rather than failing, because refreshData returns once
        // the list is empty.
        list.clear();
        if (loves != null) {
            list.addAll(loves);
        }
        refreshData();
    }

    @Override
    public void addLove(LoveModel love) {
        // New entries go to the front, so the latest one takes the first avatar slot.
        list.add(0, love);
        refreshData();
    }

    @Override
    public void setLoveMoreStartAction(String id, String action) {
        this.id     = id;
        this.action = action;
    }

    /**
     * 移除一项点赞数据
     *
     */
    @Override
    public void removeLove(LoveModel love) {
        // love and its user id must be non-null because uid.equals is called. Every entry with
        // that id is removed, so duplicates go together.
        String uid = love.getUser_id();
        Iterator<LoveModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (uid.equals(iterator.next().getUser_id())) {
                iterator.remove();
            }
        }
        refreshData();
    }

    /**
     * 描述：刷新当前自定义View
     */
    private void refreshData() {
        removeAllViews();
        // These returns come after removeAllViews, so an empty list or a mode other than 1 leaves
        // no children at all.
        if (list == null || list.size() == 0) return;
        if (praiseModel != 1) return;
        LayoutParams layoutParams;

        // With fewer than 7 entries, each becomes a 41dp square avatar with a 2dp gap on its
        // right, and no trailing item is added.
        if (list.size()<7){
            for (LoveModel loveModel:list){
                View imageView = getImageView(loveModel.getUser_id(),loveModel.getLogo(),loveModel.getReal());
                layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 41), DensityUtils.dip2px(getContext(), 41));
                layoutParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 2), 0);
                addView(imageView, layoutParams);
            }
        }else {
            // With 7 or more entries, slots 0 to 4 are normal avatars and slots 5 and 6 show their
            // logos but are treated as 'other', so a tap opens the identify screen. A placeholder
            // follows, so 10 entries give 8 children and entries 7 to 9 are not shown.
            for (int i = 0; i < 7; i++) {
                if (i < 5) {
                    LoveModel       loveModel = list.get(i);
                    View imageView = getImageView(loveModel.getUser_id(), loveModel.getLogo(),loveModel.getReal());
                    layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 41), DensityUtils.dip2px(getContext(), 41));
                    layoutParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 2), 0);
                    addView(imageView, layoutParams);
                } else {
                    LoveModel loveModel = list.get(i);
                    View imageView = getImageView("other", loveModel.getLogo(),loveModel.getReal());
                    layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 41), DensityUtils.dip2px(getContext(), 41));
                    if (i == 5) {
                        // The 25dp left margin sets this stacked group apart from the avatar row.
                        layoutParams.setMargins(DensityUtils.dip2px(getContext(), 25), 0, 0, 0);
                    } else if (i == 6) {
                        // A -23dp left margin pulls this 41dp item back over the previous one,
                        // leaving 18dp of that item visible.
                        layoutParams.setMargins(DensityUtils.dip2px(getContext(), -23), 0, 0, 0);
                    }
                    addView(imageView, layoutParams);
                }
            }
            // The final placeholder passes 'other' as its logo, so getImageView shows the built-in
            // icon, and it overlaps the previous item by 23dp in the same way.
            View imageView = getImageView("other","other","");
            layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 41), DensityUtils.dip2px(getContext(), 41));
            layoutParams.setMargins(DensityUtils.dip2px(getContext(), -23), 0, 0, 0);
            addView(imageView, layoutParams);
        }
    }


    private int     praiseModel = 1;
    private String id;
    private String action;

    /**
     *
     * @param uid   用户id
     * @param logo  logo
     * @param real  真实性
     * @return  返回视图
     */
    private View getImageView(final String uid, String logo, String real) {
        View love = LayoutInflater.from(getContext()).inflate(R.layout.layout_real_logo, null);
        RelativeLayout rl_logo      = (RelativeLayout) love.findViewById(R.id.rl_logo);
        SimpleDraweeView iv_logo  = (SimpleDraweeView)        love.findViewById(R.id.iv_logo);
        ImageView        real_logo  = (ImageView)             love.findViewById(R.id.iv_real);
        love.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If getMilliseconds returns more than 5, the view only broadcasts 'is_forbidden'
                // and no activity starts.
                if (UserInfoBean.getUserInfo(getContext()).getMilliseconds()>5){
                    getContext().sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                // The cast requires an Activity context, and the destination is picked by uid only
                // once verification calls back.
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
        // An 'other' or null logo gets the placeholder with no badge. A real logo loads the
        // 150-size URL, and the badge shows only for a non-'other' uid whose real flag is '1', so
        // slots 5 and 6 never show it.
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
}
