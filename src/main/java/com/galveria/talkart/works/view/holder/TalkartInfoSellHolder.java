/*
 * Fills in the detail view for a work offered for sale: size and area, price, shipping and
 * authenticity labels, a sold badge, and editing that only the owner can reach. setOneselfData
 * reads its values from the TalkartInfoModel and only changes the text and visibility of views
 * that the generated binding has already injected. The first call with a non-empty id creates one
 * price/size edit dialog, and its listener writes edited price and freight straight back into the
 * same views. The price and size rows open that dialog only when the publisher id matches the
 * logged-in user, and a preference flag limits the first-use guide to one showing.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.dialog.ObjectAlterPriceOrsizeDialog;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 描述：售卖类型
 */
public class TalkartInfoSellHolder extends TalkartInfoBaseHolder {
    @BindView(R.id.tlv_ex_info_top_menu_tag)
    TagListView tlvExInfoTopMenuTag;
    @BindView(R.id.tv_info_size)
    TextView tv_info_size;
    @BindView(R.id.tv_info_area)
    TextView tv_info_area;
    @BindView(R.id.iv_object_sold)
    ImageView iv_object_sold;
    @BindView(R.id.iv_info_user_logo)
    SimpleDraweeView iv_info_user_logo;
    @BindView(R.id.iv_info_user_real)
    ImageView ivInfoUserReal;
    @BindView(R.id.tv_info_user_name)
    TextView tvInfoUserName;
    @BindView(R.id.tv_info_user_level)
    TalkartLevelTextView tvInfoUserLevel;
    @BindView(R.id.tv_info_time_address)
    TextView tvInfoTimeAddress;
    @BindView(R.id.sd_info_artist_pic)
    SimpleDraweeView sdInfoArtistPic;
    @BindView(R.id.tv_info_artist_name)
    TextView tvInfoArtistName;
    @BindView(R.id.tv_info_artist_content)
    TextView tvInfoArtistContent;
    @BindView(R.id.tv_info_body_context)
    TextView tvInfoBodyContext;
    @BindView(R.id.iv_info_body_more)
    ImageView ivInfoBodyMore;
    @BindView(R.id.tv_info_body_more)
    TextView tvInfoBodyMore;
    @BindView(R.id.rl_info_body_more)
    RelativeLayout rlInfoBodyMore;
    @BindView(R.id.tv_info_interest_line)
    TextView tvInfoInterestLine;
    @BindView(R.id.ll_info_interest_user)
    LinearLayout llInfoInterestUser;
    @BindView(R.id.ll_info_interest)
    LinearLayout llInfoInterest;
    @BindView(R.id.tv_love)
    ImageView tv_love;
    @BindView(R.id.ll_info_love_container)
    TalkartPraiseView llInfoLoveContainer;
    @BindView(R.id.tv_info_price)
    TextView tv_info_price;
    @BindView(R.id.tv_info_auction_price_unit)
    ImageView tv_info_auction_price_unit;
    @BindView(R.id.iv_publish_object_sell_freight)
    ImageView ivPublishObjectSellFreight;
    @BindView(R.id.tv_publish_object_sell_freight)
    TextView tvPublishObjectSellFreight;
    @BindView(R.id.iv_publish_object_sell_fidelity)
    ImageView ivPublishObjectSellFidelity;
    @BindView(R.id.tv_publish_object_sell_fidelity)
    TextView tvPublishObjectSellFidelity;
    @BindView(R.id.ll_publish_object_sell_freight)
    LinearLayout llPublishObjectSellFreight;
    @BindView(R.id.ll_lines)
    View ll_lines;

    /**
     * Created lazily on the first setOneselfData call that has a non-empty object id, then reused,
     * so the object id it was built with stays fixed for this holder.
     */
    ObjectAlterPriceOrsizeDialog dialog;
    @BindView(R.id.ll_info_price)
    LinearLayout ll_info_price;
    @BindView(R.id.ll_info_size)
    LinearLayout ll_info_size;

    /**
     * Stores the one-time guide flag that is read and written at the end of setOneselfData.
     */
    SharedPreferenceUtil spUtil;

    public TalkartInfoSellHolder(Activity activity, View itemView, FragmentManager fm, TalkartInfoPresenter talkartInfoPresenter) {
        super(activity, itemView, fm, talkartInfoPresenter);
        // The guide flag lives in the preferences file named account_info.
        spUtil = SharedPreferenceUtil.init(activity, "account_info", Context.MODE_APPEND);
    }

    /**
     * Left empty: nothing in this holder is started or released with the host lifecycle.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setOneselfData(TalkartInfoModel mInfo) {
        // Type "2" is the only case that shows the size row. For any other type the row is hidden
        // and the size and area texts are left as they were.
        String type = mInfo.getType();
        if (type.equals("2")) {
            ll_info_size.setVisibility(View.VISIBLE);
            String size1 = mInfo.getSize1();
            String size2 = mInfo.getSize2();
            String size3 = mInfo.getSize3();
            // The first two sizes must both be present for any text to appear, and the third is
            // optional. For example, 60, 40 and empty give "60 x 40cm", and 60, 40, 10 give "60 x
            // 40 x 10cm". An empty first or second size clears the text.
            if (!TextUtils.isEmpty(size1) && !TextUtils.isEmpty(size2)) {
                if (!TextUtils.isEmpty(size3)) {
                    tv_info_size.setText(size1 + " x " + size2 + " x " + size3 + "cm");
                } else {
                    tv_info_size.setText(size1 + " x " + size2 + "cm");
                }
            } else {
                tv_info_size.setText("");
            }
            //计算面积
            final String area_size = mInfo.getProportion();
            SpannableString areaString;
            // The text is a one-character prefix, then the proportion, then a fixed unit suffix,
            // so the proportion sits at indices 1 to length+1. For "3.5", the span covers 1 up to
            // 4 exclusive and colors only the number.
            areaString = new SpannableString("约" + area_size + "平方尺");
            areaString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.info_proportion)) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(activity.getResources().getColor(R.color.info_proportion));
                }
            }, 1, area_size.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_info_area.setText(areaString);
        } else {
            ll_info_size.setVisibility(View.GONE);
        }
        String new_price = mInfo.getNew_price();
        // A price of "0" shows the negotiation label in smaller text and hides the unit image. Any
        // other value is shown as given, larger and bold, with the unit image visible.
        if (new_price.equals("0")) {
            tv_info_price.setText("价格协商");
            tv_info_auction_price_unit.setVisibility(View.GONE);
            tv_info_price.setTextSize(24);
        } else {
            tv_info_auction_price_unit.setVisibility(View.VISIBLE);
            tv_info_price.setTextSize(40);
            tv_info_price.setText(new_price);
            tv_info_price.setTypeface(Typeface.create("System", Typeface.BOLD));
        }
        //点击修改价格
        String objectId = mInfo.getId();
        if (!TextUtils.isEmpty(objectId)) {
            // Built only once per holder. Later binds keep the first dialog and its listener, and
            // that listener writes to this holder's views rather than reading the model.
            if (dialog == null) {
                dialog = new ObjectAlterPriceOrsizeDialog(activity, objectId);
                dialog.setObjectAlterPriceOrsizeListen(new ObjectAlterPriceOrsizeDialog.ObjectAlterPriceOrsizeListen() {
                    @Override
                    public void objectAlterPriceOrsizeListen(String s, String freight, String fidelity) {
                        // An empty result leaves the current display alone, so the dialog can
                        // report only the fields that changed. An edited price always uses the
                        // numeric style, even when it is "0".
                        if (!TextUtils.isEmpty(s)) {
                            tv_info_auction_price_unit.setVisibility(View.VISIBLE);
                            tv_info_price.setTextSize(40);
                            tv_info_price.setText(s);
                            tv_info_price.setTypeface(Typeface.create("System", Typeface.BOLD));
                        }
                        if (!TextUtils.isEmpty(freight)) {
                            // A freight of "0" shows the free-shipping label. Any other value is
                            // wrapped as an amount; for example, 12 becomes "运费12元".
                            if (freight.equals("0")) {
                                tvPublishObjectSellFreight.setText("包邮");
                                tvPublishObjectSellFreight.setVisibility(View.VISIBLE);
                                ivPublishObjectSellFreight.setVisibility(View.VISIBLE);
                            } else {
                                tvPublishObjectSellFreight.setVisibility(View.VISIBLE);
                                ivPublishObjectSellFreight.setVisibility(View.VISIBLE);
                                tvPublishObjectSellFreight.setText("运费" + freight + "元");
                            }
                        }
                        TextUtils.isEmpty(fidelity);
                    }
                });
            }
        }
        final String publishUid = mInfo.getUser_id();
        // These listeners are set again on every bind so that they capture this model's publisher
        // id. The ownership check runs at click time, against whoever is logged in at that moment.
        ll_info_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(publishUid) && publishUid.equals(UserInfoBean.getUserInfo(activity).getUid())) {
                    // The price row passes 0 and the size row passes 1, which selects what the
                    // dialog opens on.
                    dialog.show(0);
                }
            }
        });
        ll_info_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(publishUid) && publishUid.equals(UserInfoBean.getUserInfo(activity).getUid())) {
                    dialog.show(1);
                }
            }
        });
        //运费
        String freight = mInfo.getFreight();
        // Same rule as the dialog callback: "0" gives the free-shipping label, and any other
        // non-empty value gives an amount. Null or empty hides the freight text and icon. The
        // fidelity text hidden in that branch is decided again by the block below.
        if (freight != null && !TextUtils.isEmpty(freight)) {
            if (freight.equals("0")) {
                tvPublishObjectSellFreight.setText("包邮");
                tvPublishObjectSellFreight.setVisibility(View.VISIBLE);
                ivPublishObjectSellFreight.setVisibility(View.VISIBLE);
            } else {
                tvPublishObjectSellFreight.setVisibility(View.VISIBLE);
                ivPublishObjectSellFreight.setVisibility(View.VISIBLE);
                tvPublishObjectSellFreight.setText("运费" + freight + "元");
            }
        } else {
            tvPublishObjectSellFidelity.setVisibility(View.GONE);
            tvPublishObjectSellFreight.setVisibility(View.GONE);
            ivPublishObjectSellFreight.setVisibility(View.GONE);
        }
        //保真
        String fidelity = mInfo.getFidelity();
        // Each fidelity code from 0 to 3 picks a label built from literals and string resources.
        // Any other non-empty code makes the views visible without changing their text. Null or
        // empty hides both fidelity views.
        if (fidelity != null && !TextUtils.isEmpty(fidelity)) {
            tvPublishObjectSellFidelity.setVisibility(View.VISIBLE);
            ivPublishObjectSellFidelity.setVisibility(View.VISIBLE);
            if (fidelity.equals("0")) {
                tvPublishObjectSellFidelity.setText("不保真");
            } else if (fidelity.equals("1")) {

                tvPublishObjectSellFidelity.setText("保真" + itemView.getContext().getResources().getString(R.string.fidelity2));
            } else if (fidelity.equals("2")) {
                tvPublishObjectSellFidelity.setText("保真" + itemView.getContext().getResources().getString(R.string.fidelity3));
            } else if (fidelity.equals("3")) {
                tvPublishObjectSellFidelity.setText(itemView.getContext().getResources().getString(R.string.fidelity4) + "保真");
            }
        } else {
            tvPublishObjectSellFidelity.setText("不保真");
            tvPublishObjectSellFidelity.setVisibility(View.GONE);
            ivPublishObjectSellFidelity.setVisibility(View.GONE);
        }
        // The divider and the shipping row stay visible when either label is visible, and collapse
        // only when both the freight and the fidelity texts are gone.
        if (tvPublishObjectSellFidelity.getVisibility() == View.GONE &&
                tvPublishObjectSellFreight.getVisibility() == View.GONE) {
            ll_lines.setVisibility(View.GONE);
            llPublishObjectSellFreight.setVisibility(View.GONE);
        } else {
            ll_lines.setVisibility(View.VISIBLE);
            llPublishObjectSellFreight.setVisibility(View.VISIBLE);
        }
        //艺术品类没有保真标签
        try {
            // Types "10" and "11" hide the fidelity label and icon whatever the code above set.
            // Any exception while reading the type is swallowed, which leaves the badges as they
            // were.
            String type1 = mInfo.getType();
            if (type1.equals("10") || type1.equals("11")) {
                tvPublishObjectSellFidelity.setVisibility(View.GONE);
                ivPublishObjectSellFidelity.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        // Any nonzero sale flag shows the sold badge; only 0 hides it.
        if (mInfo.getIsSale() == 0) {   //未卖出
            iv_object_sold.setVisibility(View.GONE);
        } else {   //卖出
            iv_object_sold.setVisibility(View.VISIBLE);
        }
        // The guide runs only for the publisher viewing their own type "2" work, and only while
        // the flag is unset. The flag is set right after the guide is shown, so later binds that
        // read the same preferences skip it.
        if (type.equals("2") && !TextUtils.isEmpty(publishUid) && publishUid.equals(UserInfoBean.getUserInfo(activity).getUid())) {
            if (!spUtil.getBoolean("often_used_guide_sell")) {
                presenter.showGuide(ll_info_price, tv_info_price, ll_info_size, tv_info_size);
                spUtil.put("often_used_guide_sell", true);
            }
        }
    }
}
