/*
 * Shows the love (praise) row and a row of feature menu buttons for an auction organization item,
 * and sends menu taps to an AuctionOrgPresenter. The constructor binds the views and keeps the
 * activity, the presenter and the model's love list. It then builds the button row from the
 * model's features, fills the feature-group table, and finally stores the item id. The button
 * click handlers read that id only when clicked, so it is set by then. setData must be called
 * afterwards to show the love list and the loved state. updateFeatureGroup forwards later changes
 * to the table.
 */
package com.galveria.talkart.auction.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.auction.model.AuctionOrgModel;
import com.galveria.talkart.auction.presenter.AuctionOrgPresenter;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuView;

import java.util.List;

public class AuctionOrgPraiseViewHolder extends SquareMainBaseHolder {

    @BindView(R.id.tv_love)
    TextView              tvLove;
    @BindView(R.id.ll_auction_preview_love_container)
    TalkartPraiseView     llAuctionPreviewLoveContainer;
    @BindView(R.id.rl_auction_preview_love)
    RelativeLayout        rlAuctionPreviewLove;

    /**
     * Taken from the model once, in the constructor. setData later shows it, or hides the love row
     * if it is null or empty.
     */
    List<LoveModel> loveModelList;
    Activity activity;
    @BindView(R.id.iv_info_menu_report_pic)
    ImageView             ivInfoMenuReportPic;
    @BindView(R.id.tv_info_menu_report_title)
    TextView              tvInfoMenuReportTitle;
    @BindView(R.id.ll_info_menu_report)
    LinearLayout          llInfoMenuReport;
    @BindView(R.id.iv_info_menu_management_pic)
    ImageView             ivInfoMenuManagementPic;
    @BindView(R.id.tv_info_menu_management_title)
    TextView              tvInfoMenuManagementTitle;
    @BindView(R.id.ll_info_menu_management)
    LinearLayout          llInfoMenuManagement;
    @BindView(R.id.ll_holder_info_menu_layout)
    LinearLayout          ll_holder_info_menu_layout;
    @BindView(R.id.v_info_menu_left_line)
    View                  vInfoMenuLeftLine;
    @BindView(R.id.v_info_menu_right_line)
    View                  vInfoMenuRightLine;
    /**
     * Assigned at the end of the constructor. It is sent as the "id" extra to the complaint screen
     * and passed to the red-envelope creation screen.
     */
    String infoId;
    /**
     * A fixed value sent as the infoType to both the complaint screen and the red-envelope
     * creation screen.
     */
    String infoType = "22";
    AuctionOrgPresenter auctionOrgPresenter;
    @BindView(R.id.iv_info_menu_redenvelope_pic)
    ImageView             ivInfoMenuRedenvelopePic;
    @BindView(R.id.tv_info_menu_redenvelope_title)
    TextView              tvInfoMenuRedenvelopeTitle;
    @BindView(R.id.ll_info_menu_redenvelope)
    LinearLayout          llInfoMenuRedenvelope;
    @BindView(R.id.iv_info_menu_add_red_pic)
    ImageView             ivInfoMenuAddRedPic;
    @BindView(R.id.tv_info_menu_add_red_title)
    TextView              tvInfoMenuAddRedTitle;
    @BindView(R.id.ll_info_menu_add_red)
    LinearLayout          llInfoMenuAddRed;
    /**
     * The feature-group table, hidden or shown by the menu button whose sort code is 7010.
     */
    @BindView(R.id.tb_holder_info_menu_management)
    InfoFeaturesMenuTableView tb_holder_info_menu_management;

    public AuctionOrgPraiseViewHolder(Activity context, View itemView, AuctionOrgModel auctionOrgModel, String loveAction,AuctionOrgPresenter auctionOrgPresenter) {
        super(itemView);
        // Binding has to run first, because every line below uses the annotated view fields.
        ButterKnife.bind(this, itemView);
        activity = context;
        this.auctionOrgPresenter = auctionOrgPresenter;
        loveModelList = auctionOrgModel.getLove();
        // Passes the caller's loveAction and a fixed key to the praise view.
        llAuctionPreviewLoveContainer.setLoveMoreStartAction(loveAction, "action_key_auction_preview_org_love");
        // 设置官方信息菜单
        setMenu(auctionOrgModel.getFeatures());
        // A tap on a group in the table goes straight to the presenter's featureMenuOnClick with
        // that group.
        tb_holder_info_menu_management.setData(auctionOrgModel.getFeatureGroups(), new InfoFeaturesMenuTableView.MenuTabOnClick() {
            @Override
            public void tabOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
                auctionOrgPresenter.featureMenuOnClick(featureGroup);
            }
        });
        infoId = auctionOrgModel.getId();
    }

    /**
     * 根据获取到的菜单初始化菜单界面
     */
    private void setMenu(List<TalkartInfoModel.Features> list) {
        // A null list hides the whole menu row. An empty list still shows the row at 40dp high,
        // with no buttons in it.
        if (list == null) {
            ll_holder_info_menu_layout.setVisibility(View.GONE);
            return;
        }
        ll_holder_info_menu_layout.setVisibility(View.VISIBLE);
        // Clears earlier children, so that building the menu again does not stack up duplicate
        // buttons and dividers.
        ll_holder_info_menu_layout.removeAllViews();
        // The 40dp row height is converted to pixels for the current screen density, then forced
        // onto the row through new LinearLayout params.
        int height = DensityUtils.dip2px(activity, 40);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ll_holder_info_menu_layout.setLayoutParams(params);
        for (final TalkartInfoModel.Features feature : list) {
            // A 1-pixel divider goes before every button except the first. For example, three
            // features give five children: button, divider, button, divider, button.
            if (ll_holder_info_menu_layout.getChildCount() != 0) {
                View view = new View(activity);
                view.setBackgroundResource(R.color.light_white);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                ll_holder_info_menu_layout.addView(view, params1);
            }
            final InfoFeaturesMenuView infoFeaturesMenuView = new InfoFeaturesMenuView(activity);
            infoFeaturesMenuView.setTextView(feature.getTitle());
            infoFeaturesMenuView.setImageView(feature.getIcon());
            ll_holder_info_menu_layout.addView(infoFeaturesMenuView);
            // The feature's sort code decides what a tap does. Any code other than 7010 to 7014
            // leaves the button with no click listener.
            switch (feature.getSort()) {
                case 7010:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The select flag on the feature object remembers the toggle state. A
                            // value of 1 means the table is open with the "iconed" image showing;
                            // a tap closes it and restores the normal icon.
                            if (feature.getSelect() == 1) {
                                tb_holder_info_menu_management.setVisibility(View.GONE);
                                infoFeaturesMenuView.setImageView(feature.getIcon());
                                feature.setSelect(0);
                            } else {
                                tb_holder_info_menu_management.setVisibility(View.VISIBLE);
                                infoFeaturesMenuView.setImageView(feature.getIconed());
                                feature.setSelect(1);
                            }
                        }
                    });
                    break;
                case 7011:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The complaint flow runs only inside the verification callback, so
                            // nothing happens until TalkartVerificationUtil calls it back.
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    complaints();
                                }
                            });
                        }
                    });
                    break;
                case 7012:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing is likewise delayed until verification calls back, and is
                            // then handed to the presenter.
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    auctionOrgPresenter.sendShare();
                                }
                            });
                        }
                    });
                    break;
                case 7013:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After verification, opens red-envelope creation with this item's id
                            // and the fixed infoType.
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    TalkartRedShowCreateActivity.startRedShowCreste(activity, infoId, infoType);
                                }
                            });
                        }
                    });
                    break;
                case 7014:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When getMilliseconds() is above 5, this posts event 39168 on the bus
                            // and returns without verifying. The same check appears in
                            // complaints().
                            if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                                Bus.get().post(new MessageEvent(39168));
                                return;
                            }
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    // Once verification passes, sendComment is called on the
                                    // presenter with -1 and null.
                                    auctionOrgPresenter.sendComment(-1, null);
                                }
                            });
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    public void complaints() {
        // The same getMilliseconds() above 5 check. Here it shows the string resource's toast and
        // opens no screen.
        if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
            ToastUtil.makeText(activity, activity.getString(R.string.You_have_been_banned_unable_to_use_complaint));
            return;
        }
        // userId is always sent as an empty string. The result comes back to the activity's
        // onActivityResult under request code 1235.
        Intent intent = new Intent(activity, ComplaintReasonActivity.class);
        intent.putExtra("id", infoId);
        intent.putExtra("userId", "");
        intent.putExtra("infoType", infoType);
        activity.startActivityForResult(intent, 1235);
    }


    public void setData(boolean loved) {
        // The loved flag is applied to tvLove even when the love row below ends up hidden.
        tvLove.setSelected(loved);
        // A null or empty list hides the row. Otherwise the row is shown and the praise view is
        // given the list.
        if (loveModelList == null || loveModelList.size() == 0) {
            rlAuctionPreviewLove.setVisibility(View.GONE);
        } else {
            rlAuctionPreviewLove.setVisibility(View.VISIBLE);
            llAuctionPreviewLoveContainer.setLoves(loveModelList);
        }
    }

    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        // Any exception thrown by the table update is caught and dropped, so the caller never sees
        // a failure.
        try {
            tb_holder_info_menu_management.updateFeatureGroup(featureGroup);
        }catch (Exception e){

        }
    }
}
