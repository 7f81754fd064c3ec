/*
 * Binds the header row of an organization's detail list: love avatars, a horizontal comment strip,
 * praise state, tag labels, logo, name, map image, address, phone and a feature menu built from a
 * list of features. The presenter supplies the data through setData and receives the menu actions
 * that need it, such as tab clicks, share and comment dialogs. setData has two halves: the love,
 * comment and praise views are refreshed on every call, while the rest is filled only on the first
 * call, guarded by isInit. infoId and infoType are shared by the menu's complaint and red-envelope
 * actions, and the feature group table is toggled by the menu item with sort code 7010.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.presenter.ExOrgInfoPresenter;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.exhibition.view.activity.ExCommentsInfoActivity;
import com.galveria.talkart.exhibition.view.adapter.ExCommentAdapter;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExOrgInfoTopHolder extends RecyclerView.ViewHolder {

    /**
     * Receives feature tab clicks and the share and comment dialog requests raised from the menu.
     */
    ExOrgInfoPresenter presenter;

    @BindView(R.id.tv_ex_org_info_top_name)
    TextView tvExOrgInfoTopName;

    @BindView(R.id.ex_comments)
    View ex_comments;
    @BindView(R.id.rv_ex_sliding_recyclerview)
    RecyclerView rvExSlidingRecyclerview;
    /**
     * Created lazily on the first setData call with comments and reused afterwards, so later calls
     * only push new data into it.
     */
    private ExCommentAdapter exCommentAdapter;
    @BindView(R.id.ll_ex_love_container)
    TalkartPraiseView llExLoveContainer;
    @BindView(R.id.tv_ex_org_info_top_address)
    TextView tvExOrgInfoTopAddress;
    @BindView(R.id.iv_ex_org_info_top_img)
    SimpleDraweeView ivExOrgInfoTopImg;

    @BindView(R.id.tv_ex_org_info_tle)
    TextView tvExOrgInfoTle;

    @BindView(R.id.iv_ex_field_info_top_address)
    ImageView ivExFieldInfoTopAddress;

    @BindView(R.id.iv_ex_org_info_tle)
    ImageView ivExOrgInfoTle;

    @BindView(R.id.tv_ex_org_info_top_title)
    TextView tvExOrgInfoTopTitle;


    @BindView(R.id.ll_holder_info_menu_layout)
    LinearLayout ll_holder_info_menu_layout;


    @BindView(R.id.iv_ex_field_info_top_title)
    ImageView ivExFieldInfoTopTitle;

    @BindView(R.id.tv_ex_org_info_top_lable)
    FlowLayout tv_ex_org_info_top_lable;
    @BindView(R.id.iv_ex_field_info_top_more)
    ImageView ivExFieldInfoTopMore;


    @BindView(R.id.iv_ex_field_info_title)
    ImageView ivExFieldInfoTitle;

    @BindView(R.id.iv_ex_org_info_addressimg)
    SimpleDraweeView ivExOrgInfoAddressimg;

    @BindView(R.id.iv_ex_sliding_more)
    ImageView ivExSlidingMore;
    @BindView(R.id.tv_ex_sliding_more)
    TextView tvExSlidingMore;
    @BindView(R.id.tv_ex_sliding_title)
    TextView tvExSlidingTitle;
    @BindView(R.id.v_ex_sliding_line)
    View vExSlidingLine;
    @BindView(R.id.iv_ex_love)
    ImageView ivExLove;

    @BindView(R.id.iv_ex_main_top_tobegin_title_triangle)
    ImageView ivExMainTopTobeginTitleTriangle;

    @BindView(R.id.tb_holder_info_menu_management)
    InfoFeaturesMenuTableView tb_holder_info_menu_management;

    @BindView(R.id.rl_ex_org_info_tle)
    RelativeLayout rl_ex_org_info_tle;

    @BindView(R.id.rl_ex_field_info_top_address)
    RelativeLayout rl_ex_field_info_top_address;
    @BindView(R.id.v_ex_field_info_love)
    View v_ex_field_info_love;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    /**
     * Set from the "id" entry on every setData call, before the isInit guard, so complaint and
     * red-envelope actions always use the latest id.
     */
    private String infoId;
    /**
     * Becomes true after the first setData call that reaches the static part; from then on only
     * loves, comments and praise are rebound.
     */
    private boolean isInit = false;
    /**
     * Sent with the id to both the complaint screen and the red-envelope creation screen.
     */
    private String infoType = "111";

    /**
     * The activity is stored here for the click handlers and dialogs below; fonts are applied to
     * the item view before ButterKnife binds the annotated fields.
     */
    public ExOrgInfoTopHolder(View itemView, Activity activity, ExOrgInfoPresenter presenter) {
        super(itemView);
        this.activity = activity;
        this.presenter = presenter;
        DensityUtils.applyFont(activity, itemView);
        ButterKnife.bind(this, itemView);
    }

    private Activity activity;

    /**
     * topmap carries string values keyed by names such as "id", "name", "ispraise", "tickets",
     * "observe", "logo" and "telephone"; a null map leaves every view untouched.
     */
    public void setData(final HashMap<String, String> topmap, ArrayList<LoveModel> loves, ArrayList<CommentsModel> comments,
                        List<TalkartInfoModel.Features> menuFeatures, List<TalkartInfoModel.FeatureGroup> groupList) {
        if (topmap == null)
            return;
        infoId=topmap.get("id");
        // Both the love block and its separator line are hidden when the list is null or empty,
        // and both are shown together otherwise.
        if (loves == null || loves.size() == 0) {
            v_ex_field_info_love.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            v_ex_field_info_love.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            llExLoveContainer.setLoves(loves);
            llExLoveContainer.setLoveMoreStartAction(topmap.get("id"), "ex_key_auction_org_love");
        }
        if (comments == null || comments.size() == 0) {
            ex_comments.setVisibility(View.GONE);
        } else {
            ex_comments.setVisibility(View.VISIBLE);
            tvExSlidingTitle.setText("评论");
            tvExSlidingMore.setText("更多");
            // Only the first call that has comments sets the layout manager, adapter and "more"
            // listener, so the listener keeps the topmap from that call even if later calls pass
            // another map.
            if (exCommentAdapter == null) {
                exCommentAdapter = new ExCommentAdapter(activity, topmap.get("id"), "organization", topmap.get("name"));
                rvExSlidingRecyclerview.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                rvExSlidingRecyclerview.setAdapter(exCommentAdapter);
                tvExSlidingMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExCommentsInfoActivity.start(activity, topmap.get("id"), "organization", topmap.get("name"));
                    }
                });
            }
            exCommentAdapter.setData(comments);
        }


        // Only the exact value "1" disables the love button; null, empty or any other value leaves
        // it enabled.
        String praise = topmap.get("ispraise");
        if (TextUtils.isEmpty(praise)) {
            ivExLove.setEnabled(true);
        } else if (praise.equals("1")) {
            ivExLove.setEnabled(false);
        } else {
            ivExLove.setEnabled(true);
        }
        // The static part of the header is only filled once
        if (isInit)
            return;
        isInit = true;
        // The tag helper is stored as the FlowLayout's tag, and labels are only added when no
        // helper is attached yet, so they are never appended twice to the same layout.
        ExMainItemTagUtil exMainItemTagUtil = (ExMainItemTagUtil) tv_ex_org_info_top_lable.getTag();
        if (exMainItemTagUtil == null) {
            exMainItemTagUtil = new ExMainItemTagUtil(tv_ex_org_info_top_lable, activity);
            // Labels are added in this order: tickets, each observe entry, then the wifi and
            // parking icons.
            String tickets = topmap.get("tickets");
            if (tickets != null && !TextUtils.isEmpty(tickets)) {
                // One exact ticket text gets gray colors through the three-argument setLable; any
                // other ticket text uses the four-argument form with 2 and the yellow color for
                // both colors.
                if (tickets.equals("免费"))
                    exMainItemTagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                else
                    exMainItemTagUtil.setLable(tickets, 2, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
            }
            String observe = topmap.get("observe");
            if (!TextUtils.isEmpty(observe)) {
                try {
                    // observe must be a JSON array string, for example ["a","b"], which adds two
                    // gray labels; if parsing fails, the stack trace is printed and the rest of
                    // the header is still filled.
                    JSONArray jsonArray = new JSONArray(observe);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        exMainItemTagUtil.setLable(jsonArray.optString(i), ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String wifi = topmap.get("wifi");
            // Only the exact value "1" adds the icon, and the same rule applies to parking below.
            if (wifi != null && wifi.equals("1")) {
                exMainItemTagUtil.setDrawable(R.drawable.icon_ex_wifi);
            }
            String parking = topmap.get("parking");
            if (parking != null && parking.equals("1")) {
                exMainItemTagUtil.setDrawable(R.drawable.icon_ex_p);
            }
            tv_ex_org_info_top_lable.setTag(exMainItemTagUtil);
        }
        String logo = topmap.get("logo");
        // The logo is loaded whenever the value is non-null, while the map image below is skipped
        // when its value is empty as well.
        if (logo != null) {
            ivExOrgInfoTopImg.setImageURI(Uri.parse(logo));
        }

        final String name = topmap.get("name");
        tvExOrgInfoTopName.setText(name);
        final String periphery = topmap.get("periphery");
        // The name is only clickable when a periphery URL is present; that URL is opened in the
        // in-app web screen.
        if (!TextUtils.isEmpty(periphery)) {
            tvExOrgInfoTopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkartWebActivity.start(activity, periphery, "name");
                }
            });
        }
        final String mappic = topmap.get("mappic");
        if (!TextUtils.isEmpty(mappic)) {
            ivExOrgInfoAddressimg.setImageURI(Uri.parse(mappic));
        }
        final String address = topmap.get("address");
        final String longitude = topmap.get("longitude");
        final String latitude = topmap.get("latitude");
        // The route screen is only reachable when both coordinates are present; the address may
        // still be null and is passed as it is.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            rl_ex_field_info_top_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SimpleNaviRouteActivity.class);
                    intent.putExtra("action_value_coord_longitude", longitude);
                    intent.putExtra("action_value_coord_latitude", latitude);
                    intent.putExtra("gallery_name", name);
                    intent.putExtra("gallery_address", address);
                    activity.startActivity(intent);

                }
            });
        }
        // INVISIBLE keeps the icon's space in the row, so the layout does not shift when there is
        // no address.
        if (TextUtils.isEmpty(address)) {
            ivExFieldInfoTopAddress.setVisibility(View.INVISIBLE);
        } else {
            ivExFieldInfoTopAddress.setVisibility(View.VISIBLE);
            tvExOrgInfoTopAddress.setText(address);
        }
        final String telephone = topmap.get("telephone");
        // Without a number the whole phone row is removed from the layout; otherwise tapping it
        // asks for confirmation before dialing.
        if (telephone == null || TextUtils.isEmpty(telephone)) {
            rl_ex_org_info_tle.setVisibility(View.GONE);
        } else {
            rl_ex_org_info_tle.setVisibility(View.VISIBLE);
            tvExOrgInfoTle.setText(telephone);
            rl_ex_org_info_tle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(name, telephone);
                }
            });
        }

        // The menu row is rebuilt, the group table receives the groups with clicks forwarded to
        // the presenter, and the table then starts hidden until the 7010 menu item opens it.
        setMenu(menuFeatures);
        tb_holder_info_menu_management.setData(groupList, new InfoFeaturesMenuTableView.MenuTabOnClick() {
            @Override
            public void tabOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
                presenter.featureMenuOnClick(featureGroup);
            }
        });
        tb_holder_info_menu_management.setVisibility(View.GONE);
    }

    List<TalkartInfoModel.FeatureGroup> featureGroups;
    List<TalkartInfoModel.Features> features;

    /**
     * A null list hides the menu row; an empty list shows the row with no items. The row is
     * cleared first, so calling this again does not duplicate items.
     */
    private void setMenu(List<TalkartInfoModel.Features> features) {
        if (features == null) {
            ll_holder_info_menu_layout.setVisibility(View.GONE);
            return;
        }
        ll_holder_info_menu_layout.setVisibility(View.VISIBLE);
        ll_holder_info_menu_layout.removeAllViews();
        // The row height is fixed at 40dp converted to pixels for the current screen density.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 40.0F));
        ll_holder_info_menu_layout.setLayoutParams(layoutParams1);
        for (final TalkartInfoModel.Features feature : features) {
            // A one-pixel divider goes before each item except the first, so three features give
            // five children: item, divider, item, divider, item.
            if (ll_holder_info_menu_layout.getChildCount() != 0) {
                View view = new View(activity);
                view.setBackgroundResource(R.color.light_white);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                ll_holder_info_menu_layout.addView(view, layoutParams);
            }
            final InfoFeaturesMenuView infoFeaturesMenuView = new InfoFeaturesMenuView(activity);
            infoFeaturesMenuView.setTextView(feature.getTitle());
            infoFeaturesMenuView.setImageView(feature.getIcon());
            ll_holder_info_menu_layout.addView(infoFeaturesMenuView);
            // Only sort codes 7010 to 7014 get a click action; a feature with any other code is
            // shown but does nothing when tapped.
            switch (feature.getSort()) {
                case 7010:

                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The select flag is kept on the feature object itself, so the icon
                            // and table state stay in step: 1 shows the table with the selected
                            // icon, 0 hides it with the normal icon.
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

                            // The complaint runs inside the verification callback, so it only
                            // starts once that check calls back.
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

                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    presenter.showShareDialog();
                                }
                            });

                        }
                    });
                    break;
                case 7013:
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    // infoId is read when the callback runs, so it holds the id
                                    // from the latest setData call.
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
                            // When the user's milliseconds value is above 5, event 39168 is posted
                            // on the bus instead of running verification and opening the comment
                            // dialog.
                            if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                                Bus.get().post(new MessageEvent(39168));
                            } else {
                                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                    @Override
                                    public void verficationCallback() {
                                        presenter.showCommentDialog();
                                    }
                                });
                            }

                        }
                    });
                    break;
            }
        }
    }


    /**
     * Passes an updated group to the table, presumably after the presenter handles a tab click.
     */
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        tb_holder_info_menu_management.updateFeatureGroup(featureGroup);
    }


    /**
     * Uses the same milliseconds check as the comment action: above 5 shows the banned message and
     * opens nothing; otherwise the complaint screen starts for a result with request code 1235.
     */
    public void complaints() {
        if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
            ToastUtil.makeText(activity, activity.getString(R.string.You_have_been_banned_unable_to_use_complaint));
            return;
        }
        Intent intent = new Intent(activity, ComplaintReasonActivity.class);
        intent.putExtra("id", infoId);
        intent.putExtra("infoType", infoType);
        activity.startActivityForResult(intent, 1235);
    }


    /**
     * The confirm button is added first, so position 0 is the one that dials; the dialog is
     * dismissed after a tap on either button.
     */
    private void callPhone(final String name, final String tlePhone) {
        final TalkartAlertDialog dialog = new TalkartAlertDialog(activity);
        TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
        talkartAlertButton.setText("确定");
        TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
        talkartAlertButton1.setText("取消");
        dialog.setContent("是否呼叫" + name + "?");
        dialog.setButtons(talkartAlertButton, talkartAlertButton1);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int pos) {
                if (pos == 0) {

                    ActivityCompatUtil.getInstance().callPhone(activity, tlePhone);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
