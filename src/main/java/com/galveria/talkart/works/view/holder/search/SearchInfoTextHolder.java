/*
 * Fills a text-only information search row from a SearchInfoModel: a verified badge, a display
 * name, a relative time with optional address, and the content text. The constructor runs once per
 * holder, hiding the follow button and giving the row a white background with all corners rounded;
 * setData then runs for each bound item and replaces the row's click listener. The background
 * comes from a per-holder cache keyed by colour.
 */
package com.galveria.talkart.works.view.holder.search;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SearchInfoTextHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_info_user_logo)
    SimpleDraweeView ivInfoUserLogo;
    @BindView(R.id.iv_info_user_real)
    ImageView ivInfoUserReal;
    @BindView(R.id.tv_info_user_name)
    TextView tvInfoUserName;
    @BindView(R.id.tv_info_user_level)
    TalkartLevelTextView tvInfoUserLevel;
    @BindView(R.id.tv_info_time_address)
    TextView tvInfoTimeAddress;
    @BindView(R.id.tv_info_user_focus)
    TextView tvInfoUserFocus;
    @BindView(R.id.rl_info_user)
    RelativeLayout rlInfoUser;
    @BindView(R.id.tv_main_search_list_content)
    TextView tvMainSearchListContent;
    
    /**
     * Per-holder cache of backgrounds by colour; the constructor fills it with the single white
     * entry.
     */
    Map<Integer, GradientDrawable> bgs = new HashMap<>();
    public SearchInfoTextHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Hidden once in the constructor and never shown again by setData, so every row stays
        // without this button.
        tvInfoUserFocus.setVisibility(View.GONE); // 不显示关注按钮
        // getBg reads itemView, which super(view) has already set, so this call must stay after
        // the super call.
        view.setBackground(getBg(ContextCompat.getColor(view.getContext(), R.color.white)));
    }

    public void setData(MainSearchModel mainSearchModel) {
        final SearchInfoModel searchInfoModel = (SearchInfoModel) mainSearchModel.getContentMode();
        if (searchInfoModel == null) {
            return ;
        }
        // Only the value 1 shows the badge; any other value, including 0 or negative, hides it, so
        // a recycled row never keeps a stale badge.
        if (searchInfoModel.getReal() == 1) {
            ivInfoUserReal.setVisibility(View.VISIBLE);
        } else {
            ivInfoUserReal.setVisibility(View.GONE);
        }
        String nickName = searchInfoModel.getNickName();
        String remark = searchInfoModel.getRemark();
        // A non-empty remark wins over the nickname, e.g. remark "R" and nickname "N" shows "R";
        // an empty remark shows "N".
        if (remark != null && !TextUtils.isEmpty(remark)) {
            tvInfoUserName.setText(remark);
        } else {
            tvInfoUserName.setText(nickName);
        }
        String add_time = searchInfoModel.getAdd_time();
        // The elapsed text is measured from the current moment to the parsed add time, so it is
        // recomputed on each bind.
        String timeDiff = TalkartTimeUtil.currentTimeDiff(new Date(), TalkartTimeUtil.timeToDate(add_time));
        String address = searchInfoModel.getAddress();
        // The address is joined with a middle dot only when present, e.g. time text "T" and
        // address "A" gives "T·A", while an empty address shows just "T".
        if (!TextUtils.isEmpty(address)) {
            tvInfoTimeAddress.setText(timeDiff + "·" + address);
        } else {
            tvInfoTimeAddress.setText(timeDiff);
        }
        tvMainSearchListContent.setText(searchInfoModel.getContent());

        final int type = searchInfoModel.getType();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartStartUtil.startActivity(itemView.getContext(), type, searchInfoModel.getId());
            }
        });

    }

    /**
     * Same caching as elsewhere, but the radius is 7dp on all eight values, so every corner is
     * rounded equally despite the variable's name.
     */
    private GradientDrawable getBg(final int bg_color_int) {
        GradientDrawable gradientDrawable = bgs.get(bg_color_int);
        if (null == gradientDrawable) {
            final int five_dp_size = DensityUtils.dip2px(itemView.getContext(), 7);
            float[] floats = new float[]{five_dp_size, five_dp_size, five_dp_size, five_dp_size, five_dp_size, five_dp_size, five_dp_size, five_dp_size};

            gradientDrawable = new GradientDrawable();// 创建drawable
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(bg_color_int);
            gradientDrawable.setUseLevel(true);
            gradientDrawable.setCornerRadii(floats);
            bgs.put(bg_color_int, gradientDrawable);
        }
        return gradientDrawable;
    }
}
