/*
 * Shows the footer of a news item: a link to the original source and a grid of avatars for the
 * users who liked the item. The holder keeps the bound TalkartNewsModel, while the like list comes
 * from the adapter's getLoveData. refreshLove runs by itself only on the first setData of each
 * holder and must be called again to show later changes. getImageView builds the avatars from
 * layout_real_logo, at most 15 of them, in rows that start at indexes 0 and 7. A tap passes the
 * muted check and verification before it opens either a profile or, for the collapsed "other"
 * entries, the full like list.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.IdemtifyInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.adapter.TalkartNewsAdapter;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.mvp.model.TalkartNewsModel;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.util.List;

public class TalkartNewsLoveHolder extends RecyclerView.ViewHolder {

    /**
     * ButterKnife.bind in the constructor fills these fields through
     * TalkartNewsLoveHolder_ViewBinding, which also clears them on unbind.
     */
    @BindView(R.id.tv_object_new_end)
    LinearLayout tvObjectNewEnd;
    @BindView(R.id.tv_statement)
    TextView tvStatement;
    @BindView(R.id.tv_divider)
    View tvDivider;
    @BindView(R.id.tv_good_flat)
    TextView tvGoodFlat;
    @BindView(R.id.layout_object_like_container)
    LinearLayout layoutObjectLikeContainer;
    @BindView(R.id.tv_divider2)
    View tvDivider2;
    /**
     * Guards refreshLove so that only the first setData of this holder draws the avatars; a rebind
     * with a new model keeps the old grid.
     */
    boolean isInitLove = false;

    TalkartNewsAdapter adapter;
    Activity activity;
    /**
     * Set by setData and read by refreshLove for the praise flag, so refreshLove needs an earlier
     * setData.
     */
    TalkartNewsModel newsModel;
    /**
     * Fixed at construction and sent as the "id" extra when a collapsed avatar is tapped.
     */
    String newsId;

    public TalkartNewsLoveHolder(View itemView, Activity activity, TalkartNewsAdapter adapter, String newsId) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
        this.activity = activity;
        this.newsId = newsId;
    }


    public void setData(TalkartNewsModel newsModel) {
        // A null model leaves the previous model and all views unchanged.
        if (newsModel == null) {
            return;
        }

        this.newsModel = newsModel;

        String url = newsModel.getSource();//获取资讯源

        // Without a source, both the link row and the statement are hidden. With a source, only
        // the link row is made visible, and tvStatement keeps whatever visibility it had.
        if (TextUtils.isEmpty(url)) {
            tvObjectNewEnd.setVisibility(View.GONE);
            tvStatement.setVisibility(View.GONE);
        } else {
            final Uri content_url = Uri.parse(url);
            tvObjectNewEnd.setVisibility(View.VISIBLE);

            tvObjectNewEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the source through the ACTION_VIEW action string, so the system picks
                    // an app for the URI.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });
        }


        if (!isInitLove) {
            refreshLove();
            isInitLove = true;
        }

    }

    public void refreshLove() {

        List<LoveModel> loveData = adapter.getLoveData();

        // A missing or empty like list returns before the praise state is set, so tvGoodFlat keeps
        // its previous selection and the old avatars stay.
        if (layoutObjectLikeContainer == null || loveData == null || loveData.size() == 0) {
            return;
        }

        String praise = newsModel.getPraise();
        // Only a praise value of "1" marks the like button as selected.
        if (praise.equals("1")) {
            tvGoodFlat.setSelected(true);
        } else {
            tvGoodFlat.setSelected(false);
        }

        //显示点赞图标
         /*
                动态创建LinearLayout
                 */
        layoutObjectLikeContainer.removeAllViews();//清空所有的子控件
        LinearLayout mlinearLayout = null;

        //根据服务器数据动态添加View 和设置控件所在行
        for (int i = 0; i < loveData.size(); i++) {
            // Caps the grid at 15 avatars, indexes 0 to 14; returning here ends refreshLove after
            // the last view has been added.
            if (i > 14) {
                return;
            }
            LoveModel loveModel = loveData.get(i);
            String loveUserId = loveModel.getUser_id();
            String loveUserLogoUrl = loveModel.getLogo();
            String real = loveModel.getReal();
            // Indexes 0 and 7 each start a new horizontal row. Row one holds indexes 0 to 6, and
            // row two holds 7 onward, which is 8 views when the list is longer than 14.
            if (i == 0 || i == 7) {
                //新的一行
                mlinearLayout = new LinearLayout(activity);
                //设置 LinearLayout 充满父控件
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                //设置 LinearLayout 的方向
                mlinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                mlinearLayout.setLayoutParams(mLayoutParams);

                layoutObjectLikeContainer.addView(mlinearLayout);
            }


            //添加图片

            if (loveData.size() > 14) {

                if (i == 12) {
                    View view = getImageView("other", loveUserLogoUrl, real);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(activity, 37),
                            DensityUtil.dip2px(activity, 37));
                    int dip2px = DensityUtil.dip2px(activity, 7);
                    // Index 12 keeps a zero left margin, so the overlap starts only with the
                    // avatar after it.
                    params.setMargins(DensityUtil.dip2px(activity, 0), dip2px, dip2px, 0);
                    mlinearLayout.addView(view, params);

                } else if (i == 13) {
                    View view = getImageView("other", loveUserLogoUrl, real);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(activity, 37),
                            DensityUtil.dip2px(activity, 37));
                    int dip2px = DensityUtil.dip2px(activity, 7);
                    params.setMargins(DensityUtil.dip2px(activity, -19), dip2px, dip2px, 0);
                    mlinearLayout.addView(view, params);

                } else if (i == 14) {
                    View view = getImageView("other", "other", real);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(activity, 37),
                            DensityUtil.dip2px(activity, 37));
                    int dip2px = DensityUtil.dip2px(activity, 7);
                    params.setMargins(DensityUtil.dip2px(activity, -19), dip2px, dip2px, 0);
                    mlinearLayout.addView(view, params);
                } else {
                    // Indexes 0 to 11 of a long list get the same 37dp square with 7dp top and
                    // right margins as in a short list.
                    View view = getImageView(loveUserId, loveUserLogoUrl, real);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(activity, 37),
                            DensityUtil.dip2px(activity, 37));
                    int dip2px = DensityUtil.dip2px(activity, 7);
                    params.setMargins(0, dip2px, dip2px, 0);
                    mlinearLayout.addView(view, params);
                }
            } else {
                // Each avatar is 37dp square with 7dp top and right margins, converted to pixels
                // by DensityUtil.dip2px.
                View view = getImageView(loveUserId, loveUserLogoUrl, real);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(activity, 37),
                        DensityUtil.dip2px(activity, 37));
                int dip2px = DensityUtil.dip2px(activity, 7);
                params.setMargins(0, dip2px, dip2px, 0);
                mlinearLayout.addView(view, params);
            }

        }
    }

    //添加的图片控件
    private View getImageView(final String uid, String loveUserLogoUrl, String real) {
        // Inflated with no parent, so the layout params the caller passes to addView size the
        // view.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_real_logo, null);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.rl_logo);
        SimpleDraweeView simpleDraweeView = inflate.findViewById(R.id.iv_logo);
        ImageView imageView = inflate.findViewById(R.id.iv_real);
        // The whole inflated view takes the click, not just the image.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证是否被禁言
                UserInfoBean infoBean = UserInfoBean.getUserInfo(activity);
                if (infoBean.getMilliseconds() > 5) {
                    //禁言
                    activity.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The "other" uid opens IdemtifyInfoActivity with the
                        // "action_key_auction_news_love" action and this holder's newsId, instead
                        // of a profile.
                        if (uid.equals("other")) {
                            //点击other跳转到IdemtifyInfoActivity
                            Intent intent = new Intent(activity, IdemtifyInfoActivity.class);
                            intent.putExtra("action", "action_key_auction_news_love");
                            intent.putExtra("id", newsId);
                            activity.startActivity(intent);
                            return;
                        }
                        Intent personalIntent = new Intent(activity, PersonalDetailsActivity.class);
                        personalIntent.putExtra("fid", uid);
                        activity.startActivity(personalIntent);
                    }
                });
            }
        });

        //根据数据显示头像
        if (loveUserLogoUrl.equals("other")) {
            simpleDraweeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_auction_love_other));
            imageView.setVisibility(View.GONE);
        } else {
            // Indexes 12 and 13 have the uid "other" but a real logo, so the image loads while the
            // real-name badge stays hidden.
            if (uid.equals("other")) {
                //如果是其他人隐藏实名认证标志
                imageView.setVisibility(View.GONE);
            } else {
                //判断是否实名
                if (real != null && real.equals("1")) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            // The logo goes through PathUtil.getUrlPath150 before it is loaded, as in the comment
            // rows.
            simpleDraweeView.setImageURI(Uri.parse(PathUtil.getUrlPath150(loveUserLogoUrl)));
        }
        return inflate;
    }
}
