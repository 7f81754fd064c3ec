/*
 * Supplies a one-item vlayout section whose single row is a bar of feature buttons built from the
 * news model, together with a table of feature groups that one button shows or hides. All of the
 * work happens in the holder's constructor. It binds the views, builds the bar through setMenu,
 * and gives the feature groups to the table with a click callback that forwards to the presenter.
 * onBindViewHolder is empty, so the row shows the model as it stood when the holder was created.
 * Each button's action is chosen by its feature's sort code. Several of them run only after
 * TalkartVerificationUtil's verification callback fires.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.mvp.model.TalkartNewsModel;
import com.galveria.talkart.mvp.presenter.TalkartNewPresenter;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuView;

import java.util.List;

/**
 * 资讯菜单适配器
 */
public class TalkartNewsManageAdapter extends DelegateAdapter.Adapter<TalkartNewsManageAdapter.TalkartNewsManageHolder> {
    /**
     * The inner holder reads these three fields, so they must be set before RecyclerView asks for
     * a holder. The constructor does that.
     */
    Activity activity;
    TalkartNewPresenter presenter;
    TalkartNewsModel newsModel;

    public TalkartNewsManageAdapter(Activity activity, TalkartNewsModel newsModel, TalkartNewPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.newsModel = newsModel;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper stacks this section's rows one under another inside the vlayout page.
        return new LinearLayoutHelper();
    }

    @Override
    public TalkartNewsManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // still passed so the layout's root params are resolved against it.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_news_manage, parent, false);
        return new TalkartNewsManageHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed at one: the section always holds exactly one menu row.
        return 1;
    }

    @Override
    public void onBindViewHolder(TalkartNewsManageHolder holder, int position) {

    }

    /**
     * A non-static inner class, so it can use the adapter's activity, presenter and newsModel
     * directly.
     */
    public class TalkartNewsManageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_holder_info_menu_layout)
        LinearLayout ll_holder_info_menu_layout;
        @BindView(R.id.v_info_menu_left_line)
        View vInfoMenuLeftLine;
        @BindView(R.id.iv_info_menu_management_pic)
        ImageView ivInfoMenuManagementPic;
        @BindView(R.id.tv_info_menu_management_title)
        TextView tvInfoMenuManagementTitle;
        @BindView(R.id.ll_info_menu_management)
        LinearLayout llInfoMenuManagement;
        @BindView(R.id.iv_info_menu_report_pic)
        ImageView ivInfoMenuReportPic;
        @BindView(R.id.tv_info_menu_report_title)
        TextView tvInfoMenuReportTitle;
        @BindView(R.id.ll_info_menu_report)
        LinearLayout llInfoMenuReport;
        @BindView(R.id.iv_info_menu_redenvelope_pic)
        ImageView ivInfoMenuRedenvelopePic;
        @BindView(R.id.tv_info_menu_redenvelope_title)
        TextView tvInfoMenuRedenvelopeTitle;
        @BindView(R.id.ll_info_menu_redenvelope)
        LinearLayout llInfoMenuRedenvelope;
        @BindView(R.id.iv_info_menu_add_red_pic)
        ImageView ivInfoMenuAddRedPic;
        @BindView(R.id.tv_info_menu_add_red_title)
        TextView tvInfoMenuAddRedTitle;
        @BindView(R.id.ll_info_menu_add_red)
        LinearLayout llInfoMenuAddRed;
        @BindView(R.id.v_info_menu_right_line)
        View vInfoMenuRightLine;

        @BindView(R.id.tb_holder_info_menu_management)
        InfoFeaturesMenuTableView tb_holder_info_menu_management;

        public TalkartNewsManageHolder(View view) {
            // ButterKnife.bind must run first, since setMenu and setData below use the bound
            // fields.
            super(view);
            ButterKnife.bind(this, view);
            // setMenu runs before setData and hides the table, so the table starts out hidden
            // until the sort-7010 button is pressed. If the feature list is null, setMenu returns
            // early and the table keeps its layout visibility.
            setMenu(newsModel.getFeatures());
            tb_holder_info_menu_management.setData(newsModel.getFeatureGroups(), new InfoFeaturesMenuTableView.MenuTabOnClick() {
                @Override
                public void tabOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
                    // A tap on any feature group goes straight to the presenter, which decides
                    // what that group does.
                    presenter.featureMenuOnClick(featureGroup);
                }
            });
        }

        /**
         * 设置动态菜单
         *
         * @param featuresList
         */
        private void setMenu(List<TalkartInfoModel.Features> featuresList) {
            // With a null list the bar is left exactly as inflated: no buttons, no divider and no
            // spacers. An empty list, by contrast, passes this check and clears the bar.
            if (featuresList == null) return;
            // The id is read once here and captured by the sort-7013 click handler.
            String infoId = newsModel.getId();
            ll_holder_info_menu_layout.setVisibility(View.VISIBLE);
            tb_holder_info_menu_management.setVisibility(View.GONE);
            // Removes any earlier children, so calling this again rebuilds the bar instead of
            // appending to it.
            ll_holder_info_menu_layout.removeAllViews();

            //设置布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(activity, 40));   //高度设置为40dp
            // The bar's own params are replaced: full width and a fixed 40 dp height, converted to
            // pixels for this activity's screen density.
            ll_holder_info_menu_layout.setLayoutParams(params);

            for (TalkartInfoModel.Features features : featuresList) {
                //加分割线
                if (ll_holder_info_menu_layout.getChildCount() != 0) {
                    View view = new View(activity);
                    view.setBackgroundResource(R.color.light_white);

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            1,  //宽度设置为1
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    ll_holder_info_menu_layout.addView(view, params1);
                }

                //加菜单
                InfoFeaturesMenuView infoFeaturesMenuView = new InfoFeaturesMenuView(activity);
                infoFeaturesMenuView.setTextView(features.getTitle());
                infoFeaturesMenuView.setImageView(features.getIcon());
                // Every feature gets a button whatever its sort value. Only the sort values in the
                // switch below get a click listener.
                ll_holder_info_menu_layout.addView(infoFeaturesMenuView);

                // Sort values not listed here produce a button that does nothing when tapped.
                switch (features.getSort()) {
                    case 7010:
                        // Toggles the feature-group table. The shown or hidden state lives in the
                        // feature's select flag, so it sticks to that model object rather than to
                        // the view.
                        infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only 1 counts as shown. Any other value, including an unset one,
                                // makes the next tap show the table and set the flag to 1.
                                if (features.getSelect() == 1) {
                                    //设置为已隐藏状态
                                    tb_holder_info_menu_management.setVisibility(View.GONE);
                                    infoFeaturesMenuView.setImageView(features.getIcon());
                                    features.setSelect(0);
                                } else {
                                    //设置为已显示状态
                                    tb_holder_info_menu_management.setVisibility(View.VISIBLE);
                                    infoFeaturesMenuView.setImageView(features.getIconed());
                                    features.setSelect(1);
                                }
                            }
                        });

                        break;
                    case 7011:
                        // Opens the complaint flow, but only after verification calls back.
                        // complaints() then applies its own ban check.
                        infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                        // Sharing is handed to the presenter once verification calls back.
                        infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                    @Override
                                    public void verficationCallback() {
                                        presenter.sendShare();
                                    }
                                });
                            }
                        });
                        break;
                    case 7013:
                        // Starts the red-show creation screen for this news id with the argument
                        // "4", again gated on verification.
                        infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                    @Override
                                    public void verficationCallback() {
                                        TalkartRedShowCreateActivity.startRedShowCreste(activity, infoId, "4");
                                    }
                                });
                            }
                        });
                        break;
                    case 7014:
                        infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                            // Users whose milliseconds value is above 5 do not go through
                            // verification. They only post event 39168 on the bus. Everyone else
                            // gets verification, then sendComment(-1, null) on the presenter.
                            @Override
                            public void onClick(View v) {
                                //调用详情评论
                                if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                                    Bus.get().post(new MessageEvent(39168));
                                } else {
                                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                        @Override
                                        public void verficationCallback() {
                                            presenter.sendComment(-1, null);
                                        }
                                    });
                                }
                            }
                        });
                        break;
                }
            }

            // With fewer than four features, two zero-width spacers of weight 0.5 are added, one
            // inserted at index 0 and one appended. For two features the bar reads spacer, button,
            // divider, button, spacer, so the buttons sit between equal flexible gaps.
            if (featuresList.size() < 4) {
                View view = new View(activity);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        0,  //宽度按权重分配
                        LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
                ll_holder_info_menu_layout.addView(view, 0, params1);

                view = new View(activity);
                params1 = new LinearLayout.LayoutParams(
                        0,  //宽度按权重分配
                        LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
                ll_holder_info_menu_layout.addView(view, params1);
            }
        }

        /**
         * Uses the same milliseconds-above-5 check as sort 7014. Above it, the user only gets a
         * toast. Otherwise ComplaintReasonActivity opens for the news id with an empty userId. Its
         * result comes back to the activity's onActivityResult under request code 1235.
         */
        public void complaints() {
            if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                ToastUtil.makeText(activity, activity.getString(R.string.You_have_been_banned_unable_to_use_complaint));
            } else {
                String id = newsModel.getId();
                Intent intent = new Intent(activity, ComplaintReasonActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("userId", "");
                activity.startActivityForResult(intent, 1235);
            }
        }
    }
}
