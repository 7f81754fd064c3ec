/*
 * Shows the detail screen for one item whose id arrives in the launching intent's "id" extra. The
 * work is split between this view and TalkartInfoPresenter. The activity asks the presenter for
 * data. The presenter answers through the TalkartInfoContrtact.View callbacks here, such as
 * responseDate, responseNextData and the auction and comment updates. Each full load builds a
 * vlayout DelegateAdapter from two sub-adapters: the item detail first, then the comment list.
 * Further comment pages come in through load-more. Scrolling fades the title bar and toggles the
 * auction time bar. The bottom bar and menu buttons run their actions after a verification step. A
 * tagging popup posts the chosen tags to the server. Leaving the screen returns the current model
 * as the activity result.
 */
package com.galveria.talkart.works.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.EventBus.TalkartInfoEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.adapter.AuctionCommentAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ObjectPayDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.galveria.talkart.works.contract.TalkartInfoContrtact;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.model.InfoLableModel;
import com.galveria.talkart.works.model.TagList;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;
import com.galveria.talkart.works.util.TalkartInfoShareDialog;
import com.galveria.talkart.works.view.ExpandableLinearLayout;
import com.galveria.talkart.works.view.adapter.TalkartInfo2Adapter;
import com.galveria.talkart.works.view.widget.InfoAddLablePopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the presenter's view and as the receiver of the tagging popup's confirm callback.
 * Fields shared by those paths (infoId, adapter, auctionCommentAdapter, infoAddLablePopup) are
 * only touched from main-thread callbacks, apart from the popup read in infoAddLableCallback.
 */
public class TalkartInfoActivity extends TalkartBaseActivity implements TalkartInfoContrtact.View, InfoAddLablePopup.InfoAddLableCallback {
    /**
     * Holds the sub-adapters in the order they were added to adapters. The detail adapter is first
     * and the comment adapter second, so comments render below the item.
     */
    DelegateAdapter delegateAdapter;
    private TalkartInfo2Adapter adapter;
    private String infoId;
    /**
     * Rebuilt from scratch in every responseDate, so a reload replaces the sub-adapters instead of
     * adding to them.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private TalkartInfoPresenter presenter;
    /**
     * Stays null until the first successful load. The load-more listener and updateCommentsStart
     * check for null because of this. Other comment callbacks assume a load has already happened.
     */
    private AuctionCommentAdapter auctionCommentAdapter;
    /**
     * Running sum of every dy reported by the scroll listener, so it tracks the list's vertical
     * offset in pixels. It is not reset when the data reloads.
     */
    int scrollY = 0;
    /**
     * Pixel length of 256dp, the scroll distance over which the title bar goes from transparent to
     * fully opaque.
     */
    float height = 0;
    /**
     * Text shown in the title bar once scrolled past half of height. Set in responseDate from the
     * author name or the item title.
     */
    String title = "";
    /**
     * Item type string from the last loaded model. Passed to the tagging popup with infoId.
     */
    private String infoType;


    @BindView(R.id.rl_new_info_back)
    RelativeLayout rlNewInfoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rl_new_info)
    RecyclerView rlNewInfo;
    @BindView(R.id.iv_bottom_bar_comment_icon)
    ImageView ivBottomBarCommentIcon;
    @BindView(R.id.tv_bottom_bar_comment_text)
    TextView tvBottomBarCommentText;
    @BindView(R.id.ll_bottom_bar_comment)
    LinearLayout llBottomBarComment;
    @BindView(R.id.iv_new_info_bottom_bar_love)
    ImageView ivNewInfoBottomBarLove;
    @BindView(R.id.iv_new_info_bottom_bar_collection)
    ImageView ivNewInfoBottomBarCollection;
    @BindView(R.id.rl_new_info_bottom_bar)
    LinearLayout rlNewInfoBottomBar;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;
    @BindView(R.id.iv_new_info_back_pic)
    ImageView iv_new_info_back_pic;
    @BindView(R.id.tv_title_line)
    View tvTitleLine;
    @BindView(R.id.rl_new_info_title)
    RelativeLayout rlNewInfoTitle;
    @BindView(R.id.ll_not_data)
    RelativeLayout ll_not_data;
    @BindView(R.id.ll_info_sell_by)
    LinearLayout llInfoSellBy;
    @BindView(R.id.iv_new_info_title_right)
    ImageView ivNewInfoTitleRight;
    @BindView(R.id.ll_info_share)
    LinearLayout llInfoShare;
    /**
     * Row with the end-time text. setAuctionEndTime shows it, and setAuctionTimeing swaps it out
     * for the countdown row below.
     */
    @BindView(R.id.ll_info_auction_time1)
    LinearLayout llInfoAuctionTime1;
    @BindView(R.id.iv_info_auction_icon)
    ImageView ivInfoAuctionIcon;
    @BindView(R.id.tv_square_main_time_minutes)
    TextView tvSquareMainTimeMinutes;
    @BindView(R.id.iv_info_auction_endtime_1)
    TextView ivInfoAuctionEndtime1;
    @BindView(R.id.tv_square_main_time_hours)
    TextView tvSquareMainTimeHours;
    @BindView(R.id.tv_square_main_time_minutes_t)
    TextView tvSquareMainTimeMinutesT;
    @BindView(R.id.tv_square_main_time_second)
    TextView tvSquareMainTimeSecond;
    @BindView(R.id.tv_square_main_time_hours_t)
    TextView tvSquareMainTimeHoursT;
    @BindView(R.id.tv_square_main_time_second_t)
    TextView tvSquareMainTimeSecondT;
    @BindView(R.id.tv_square_main_time_day_t)
    TextView tvSquareMainTimeDayT;
    @BindView(R.id.ll_info_auction_time2)
    LinearLayout llInfoAuctionTime2;
    /**
     * Container for both auction time rows. setTitleAlpha shows or hides it as the presenter
     * decides, and setAuctionEndTime colours it.
     */
    @BindView(R.id.rl_info_auction_time)
    RelativeLayout rl_info_auction_time;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.ll_info_auction_entrust_price)
    LinearLayout llInfoAuctionEntrustPrice;
    @BindView(R.id.ll_menu_info)
    ExpandableLinearLayout ll_menu_info;
    @BindView(R.id.v_menu_info_bg)
    View v_menu_info_bg;
    @BindView(R.id.ll_info_auction_focus)
    LinearLayout llInfoAuctionFocus;
    @BindView(R.id.ll_info_auction_focus_img)
    ImageView llInfoAuctionFocusImg;
    @BindView(R.id.ll_info_auction_focus_title)
    TextView llInfoAuctionFocusTitle;
    @BindView(R.id.tv_info_auction_delayed_time)
    TextView tv_info_auction_delayed_time;
    /**
     * Hidden at start and handed to the presenter through getGuideRootView as the parent for any
     * guide overlay.
     */
    @BindView(R.id.rl_guiding)
    RelativeLayout rl_guiding;



    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // The layout must be set before the font pass and before the bound views are used in
        // initViews.
        setContentView(R.layout.activity_new_info);
        DensityUtils.applyFont(TalkartInfoActivity.this, getView());
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        // May be null if the extra is missing. It is replaced by the model's own id in
        // responseDate once data arrives.
        infoId = getIntent().getStringExtra("id");
        // The presenter keeps the starting id. loadData and initViews use this instance, so they
        // need initVariables to have run first.
        presenter = new TalkartInfoPresenter(this, this, infoId);
        height = DensityUtils.dip2px(this, 256);
    }

    @Override
    protected void initViews(Bundle bundle) {
        rl_guiding.setVisibility(View.GONE);
        // The translucent status bar lets content draw under it, so the bar is made 48dp plus the
        // status bar height to keep its contents below the status icons. The params object is
        // changed in place.
        RelativeLayout.MarginLayoutParams linearParams = (RelativeLayout.MarginLayoutParams) rlNewInfoTitle.getLayoutParams(); //标题栏当前的布局参数
        linearParams.height = DensityUtils.dip2px(this, 48) + StatusBarUtil.getStatusBarHeight(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(TalkartInfoActivity.this);
        rlNewInfo.setLayoutManager(layoutManager);
        // Every scroll step feeds its dy into setTitleAlpha, which both fades the bar and decides
        // whether the auction time bar shows.
        rlNewInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTitleAlpha(dy);
            }
        });
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        rlNewInfo.setAdapter(delegateAdapter);
        adapters = new ArrayList<>();
        // Pull-to-refresh is off. The layout is used only to page comments at the bottom.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before the first load there is no comment list to page. Ending with false stops
                // the load-more indicator without asking the server.
                if (auctionCommentAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                // Asks for the page after the last comment shown. The answer comes back through
                // responseNextData, or httpNextError on failure.
                presenter.requestNextComments(auctionCommentAdapter.getLastCommentsId());
            }
        });
    }

    /**
     * Maps the running scroll total to a title bar look. For example, with height 768px and
     * scrollY 192, each = 0.25, giving the first branch with alpha 255 − 127.5 → 127. At scrollY
     * 576, each = 0.75, giving the white second branch with alpha (0.75 − 0.5) × 510 → 127.
     */
    private void setTitleAlpha(int dy) {
        scrollY += dy;
        //下滑的百分比
        float each = scrollY / height;
        // First half of the fade: the navigation drawable grows more transparent, with white icons
        // and no title text, and the divider is hidden.
        if (each < 0.5) {
            ivNewInfoTitleRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
            iv_new_info_back_pic.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_title_back_white));
            tvTitleName.setText("");
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.white));
            rlNewInfoTitle.setBackgroundResource(R.drawable.icon_navigation_top);
            rlNewInfoTitle.getBackground().setAlpha((int) (255 - each * 510));
            tvTitleLine.setVisibility(View.GONE);
        } else if (each < 1) {
            iv_new_info_back_pic.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_title_back_black));
            ivNewInfoTitleRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
            tvTitleName.setText(title);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.black));
            rlNewInfoTitle.setBackgroundColor(getResources().getColor(R.color.white));
            rlNewInfoTitle.getBackground().setAlpha((int) ((each - 0.5) * 510));
            tvTitleLine.setVisibility(View.VISIBLE);
        } else {
            rlNewInfoTitle.getBackground().setAlpha(255);
        }
        rlNewInfoTitle.invalidate();
        // The presenter decides from the same running scroll total whether the auction time bar
        // should show.
        boolean showTimeBar = presenter.srcollAuctionTimeBarStart(scrollY);
        if (showTimeBar) {
            rl_info_auction_time.setVisibility(View.VISIBLE);
        } else {
            rl_info_auction_time.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        showProgress();
        presenter.requestInitData();
    }

    @Override
    public void httpError() {
        dismissProgress();
        ll_not_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void responseDataError(String content) {
        dismissProgress();
        TalkartAlertDialog alertDialog = new TalkartAlertDialog(TalkartInfoActivity.this);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        alertDialog.setContent(content);
        TalkartAlertButton alertButton = new TalkartAlertButton();
        alertButton.setText("知道了");
        alertDialog.setIcon(R.drawable.icon_complain_yumen);
        alertDialog.setButtons(alertButton);
        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int postion) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void responseDate(TalkartInfoModel model) {
        // Cleared first so a reload does not stack a second detail and comment adapter after the
        // old ones.
        adapters.clear();
        dismissProgress();
        infoType = model.getType();
        // From here on the model's id is used for event matching, the tagging popup and the pay
        // dialog.
        infoId = model.getId();
        if (model.getIsPraise() == 0) {
            ivNewInfoBottomBarLove.setSelected(false);
        } else {
            ivNewInfoBottomBarLove.setSelected(true);
        }

        if (model.getIsCollected() == 1) {
            ivNewInfoBottomBarCollection.setSelected(true);
        } else {
            ivNewInfoBottomBarCollection.setSelected(false);
        }
        String t = model.getType();
        String authorId = model.getUser_id();
        // The viewer's uid is compared with the author's id to choose between the owner's share
        // button and a buyer's button.
        String userId = UserInfoBean.getUserInfo(this).getUid();
        // All three buttons are hidden before the checks below. At most one of them is then shown.
        // For types "2" and "10" with getIsSale 1, none is shown.
        llInfoSellBy.setVisibility(View.GONE);
        llInfoShare.setVisibility(View.GONE);
        llInfoAuctionEntrustPrice.setVisibility(View.GONE);
        // For types "1", "2", "6" and "7" the bar title is the author name with a suffix. Other
        // types use the item's own title.
        if (t.equals("1") || t.equals("2") || t.equals("6") || t.equals("7")) {
            title = model.getAuthor() + "作品";
        } else {
            title = model.getTitle();
        }
        if (t.equals("2") || t.equals("10")) {
            if (model.getIsSale() != 1) {
                if (authorId.equals(userId)) {
                    llInfoShare.setVisibility(View.VISIBLE);
                } else {
                    llInfoSellBy.setVisibility(View.VISIBLE);
                }
            }
        } else if (t.equals("1") || t.equals("11")) {
            // For types "1" and "11", only genre 3 separates owner and visitor. Any other genre
            // shows share to everyone.
            if (model.getGenre() == 3) {
                if (authorId.equals(userId)) {
                    llInfoShare.setVisibility(View.VISIBLE);
                } else {
                    llInfoAuctionEntrustPrice.setVisibility(View.VISIBLE);
                }
            } else {
                llInfoShare.setVisibility(View.VISIBLE);
            }
        } else {
            llInfoShare.setVisibility(View.VISIBLE);
        }

        if (model.getIsRewardCommented() == 1) {
            //是红包评论
            ivBottomBarCommentIcon.setImageResource(R.drawable.icon_me_red_img);
            tvBottomBarCommentText.setHint("评论领红包");
        } else {
            tvBottomBarCommentText.setHint("说点什么吧...");
            ivBottomBarCommentIcon.setImageResource(R.drawable.icon_bottom_bar_comment);
        }

        // New adapters are made from the fresh model on each load. The old detail and comment
        // adapters are simply dropped from the list.
        adapter = new TalkartInfo2Adapter(this, presenter, model);
        adapters.add(adapter);

        auctionCommentAdapter = new AuctionCommentAdapter(this.getActivity(), model.getHot_comment(), model.getComment_list(), presenter);
        adapters.add(auctionCommentAdapter);

        // Sets the adapter list and then triggers a full rebind so the RecyclerView drops views
        // from the previous adapters.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();

        // The popup is built once and reused on later loads. initData refreshes it with the
        // current id and type. Closing it restores full window brightness, undoing the dimming
        // from showAddLableMenu.
        if (model.getIsTagAvaiable() == 1) {
            //开启打标权限
            if (infoAddLablePopup == null) {
                infoAddLablePopup = new InfoAddLablePopup(this);
                infoAddLablePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                infoAddLablePopup.setInfoAddLableCallback(this);
            }
            infoAddLablePopup.initData(infoId, infoType, "");
        }
    }

    @Override
    public void responseNextData(List<CommentsModel> list) {
        if (list != null && list.size() != 0) {
            auctionCommentAdapter.addNextComments(list);
            swipe_container.finishLoadMore();
        } else {
            swipe_container.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void httpNextError() {
        // Ending with false marks the attempt as failed, so pulling up again retries the same
        // page.
        swipe_container.finishLoadMore(false);
    }

    @Override
    public void shareResult(String userId, String title) {

    }

    @Override
    public void requestLove(LoveModel model) {
        adapter.updateLove(model);
        if (model == null) {
            ivNewInfoBottomBarLove.setSelected(false);
        } else {
            ivNewInfoBottomBarLove.setSelected(true);
        }
    }

    @Override
    public void commentsReply(CommentsModel model, Map<String, String> resultMessage) {
        if (model != null) {
            auctionCommentAdapter.addComment(model);
        }
    }

    @Override
    public void commentsLoveSucceed(int position, CommentsModel model) {
        auctionCommentAdapter.updateCommentLove(position, model);
    }

    @Override
    public void commentsDelSucceed(int position, CommentsModel model) {
        auctionCommentAdapter.delComment(position, model);
    }

    @Override
    public void updateCommentsStart(CommentsModel model) {
        if (auctionCommentAdapter != null) {
            auctionCommentAdapter.updateCommentState(model);
        }
    }

    @Override
    public void showAddLableMenu() {
        if (infoAddLablePopup != null) {
            infoAddLablePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
            backgroundAlpha(0.7f);
        }
    }

    @Override
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        adapter.updateFeatureGroup(featureGroup);
    }

    @Override
    public void setCollection(boolean isCollection) {
        if (isCollection) {
            ToastUtil.makeTextSuccess(this, "收藏成功");
        } else {
            ToastUtil.makeText(this, "取消收藏");
        }
        ivNewInfoBottomBarCollection.setSelected(isCollection);
    }

    @Override
    public ViewGroup getGuideRootView() {
        return rl_guiding;
    }

    @Override
    public void setAuctionEndTime(int backgroundColor, String text) {
        if (llInfoAuctionTime1.getVisibility() == View.GONE) {
            llInfoAuctionTime1.setVisibility(View.VISIBLE);
            llInfoAuctionTime2.setVisibility(View.GONE);
        }
        // backgroundColor is passed straight to setBackgroundColor, so it must be a color int, not
        // a state code.
        rl_info_auction_time.setBackgroundColor(backgroundColor);
        ivInfoAuctionEndtime1.setVisibility(View.VISIBLE);
        ivInfoAuctionEndtime1.setText(text);
    }

    @Override
    public void setAuctionTimeing(String hours, String minutes, String seconds) {
        if (llInfoAuctionTime2.getVisibility() == View.GONE) {
            llInfoAuctionTime1.setVisibility(View.GONE);
            llInfoAuctionTime2.setVisibility(View.VISIBLE);
        }
        if (!hours.equals("00")) {
            tvSquareMainTimeHours.setText(hours);
        } else {
            tvSquareMainTimeHours.setVisibility(View.GONE);
            tvSquareMainTimeHoursT.setVisibility(View.GONE);
        }
        tvSquareMainTimeMinutes.setText(minutes);
        tvSquareMainTimeSecond.setText(seconds);
    }

    @Override
    public void setAuctionFocus(boolean isFocus, boolean isAuction) {
        if (isAuction) {
            try {
                int deferTime = presenter.infoModel.getDefer_times();
                if (deferTime == 0) {
                    tv_info_auction_delayed_time.setVisibility(View.GONE);
                    llInfoAuctionFocus.setVisibility(View.VISIBLE);
                    if (isFocus) {
                        llInfoAuctionFocusImg.setSelected(true);
                        llInfoAuctionFocusTitle.setText(R.string.clear_guanzhu);
                    } else {
                        llInfoAuctionFocusImg.setSelected(false);
                        llInfoAuctionFocusTitle.setText(R.string.guanzhu);
                    }
                } else {
                    tv_info_auction_delayed_time.setVisibility(View.VISIBLE);
                    llInfoAuctionFocus.setVisibility(View.GONE);
                    tv_info_auction_delayed_time.setText("第" + deferTime + "次延时...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            llInfoAuctionFocus.setVisibility(View.GONE);
            tv_info_auction_delayed_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAuctionFocusStart(boolean isFoucus) {
        if (isFoucus) {
            llInfoAuctionFocusTitle.setText(getString(R.string.clear_guanzhu));
            llInfoAuctionFocusImg.setSelected(true);
        } else {
            llInfoAuctionFocusTitle.setText(getString(R.string.guanzhu));
            llInfoAuctionFocusImg.setSelected(false);
        }
        adapter.refreshAuctionFocusStart(isFoucus);
    }

    @Override
    public void setAuctionDeferTime(int deferTime) {
        if (deferTime != 0) {
            tv_info_auction_delayed_time.setVisibility(View.VISIBLE);
            llInfoAuctionFocus.setVisibility(View.GONE);
            tv_info_auction_delayed_time.setText("第" + deferTime + "次延时...");
        }
    }

    /**
     * Changes the whole window's alpha. 1f is fully opaque and 0.7f is the dimmed level used
     * behind the tagging popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Created on the first sell-by tap with the infoId of that moment, then reused.
     */
    ObjectPayDialog objectPayDialog;
    InfoAddLablePopup infoAddLablePopup;
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    @OnClick({R.id.rl_new_info_back, R.id.ll_bottom_bar_comment, R.id.iv_new_info_bottom_bar_love,
            R.id.iv_new_info_bottom_bar_collection, R.id.ll_not_data,
            R.id.ll_info_sell_by, R.id.iv_new_info_title_right, R.id.ll_info_share, R.id.ll_info_auction_entrust_price, R.id.ll_info_auction_focus})
    public void onViewClicked(View view) {
        // Actions that change data on the server (comment, like, collect, buy) go through
        // TalkartVerificationUtil. The presenter is called only inside its callback, so nothing is
        // sent unless verification calls back.
        switch (view.getId()) {
            case R.id.ll_bottom_bar_comment:
                // When the stored user info's getMilliseconds value is above 5, forbiden is called
                // and no comment flow starts.
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
                    this.forbiden();
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // -1 and null are what this call passes for a new top-level comment rather
                        // than a reply.
                        presenter.sendComment(-1, null);
                    }
                });
                break;
            case R.id.iv_new_info_bottom_bar_love:
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The current selected state is passed so the presenter can flip it. The
                        // icon itself is updated later in requestLove.
                        presenter.praiseLove(ivNewInfoBottomBarLove.isSelected());
                    }
                });
                break;
            case R.id.iv_new_info_bottom_bar_collection:
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        presenter.collection(ivNewInfoBottomBarCollection.isSelected());
                    }
                });
                break;
            case R.id.ll_not_data:
                // Retry from the empty panel: hide it, show progress, and ask for the data again.
                showProgress();
                ll_not_data.setVisibility(View.GONE);
                presenter.requestInitData();
                break;
            case R.id.ll_info_auction_focus:
                try {
                    // Follows or unfollows according to the presenter model's isFocus flag. Any
                    // exception, such as a missing model, is swallowed and nothing happens.
                    if (presenter.infoModel.getIsFocus() == 1) {
                        // 执行取消关注
                        presenter.auctionFocus(false);
                    } else {
                        presenter.auctionFocus(true);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.iv_new_info_title_right:
            // The title bar share icon and the share button run the same presenter action.
            case R.id.ll_info_share:
                presenter.sendShare();
                break;
            case R.id.ll_info_sell_by:
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (objectPayDialog == null) {
                            objectPayDialog = new ObjectPayDialog(TalkartInfoActivity.this, infoId);
                        }
                        objectPayDialog.showObjectPayDialog();
                    }
                });
                break;
            case R.id.ll_info_auction_entrust_price:
                adapter.entrustAuction();
                break;
            case R.id.rl_new_info_back:
                // The title back button uses the same exit path as the hardware back key, so the
                // result is set the same way.
                closeInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes returned results by request code. Codes 66 and 10034 are media picks for a
        // comment, and the others refresh or update the detail.
        switch (requestCode) {
            case 6880:
                // Reloads only when the launched screen returned RESULT_OK.
                if (resultCode == RESULT_OK) {
                    showProgress();
                    presenter.requestInitData();
                }
                break;
            case 66:
                // Every picked file becomes its own comment attachment. A video is stored as type
                // 2, with its first-frame thumbnail as the local path and the file as the video
                // path. Anything else is stored as type 1 with its path.
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                if (resultList == null || resultList.size() == 0) {
                    // An empty or null pick leaves the method without touching the presenter.
                    return;
                }
                for (LocalMedia media : resultList) {
                    if (media.getMimeType().contains("video")) {
                        String path = media.getRealPath();
                        String fistFrame = VideoUtils.getVideoThumb(this, path);
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(2);
                        workImgBean.setLocationPath(fistFrame);
                        workImgBean.setVideoPath(path);
                        presenter.commentAddImg(workImgBean);
                    } else {
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(1);
                        workImgBean.setLocationPath(media.getRealPath());
                        presenter.commentAddImg(workImgBean);
                    }
                }
                break;
            case 10034:
                //图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                // Unlike code 66, only the first picked item is used even if more are returned.
                LocalMedia media = selectList.get(0);
                if (media.getMimeType().contains("video")) {
                    String path = media.getRealPath();
                    String fistFrame = VideoUtils.getVideoThumb(this, path);
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(2);
                    workImgBean.setLocationPath(fistFrame);
                    workImgBean.setVideoPath(path);
                    presenter.commentAddImg(workImgBean);
                } else {
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(1);
                    workImgBean.setLocationPath(media.getRealPath());
                    presenter.commentAddImg(workImgBean);
                }
                break;
            case 1235:
                // Any non-null data counts as success here, whatever the result code.
                if (data != null) {
                    //说画投诉成功
                    if (adapter != null) {
                        adapter.updateComplaints();
                    }
                }
                break;
            case 1511:
                // Needs both RESULT_OK and a serializable "data" extra before the detail adapter
                // gets the chosen artist.
                if (data != null && resultCode == RESULT_OK) {
                    ArtistBean artistBean = (ArtistBean) data.getSerializableExtra("data");
                    if (artistBean != null) {
                        adapter.setArtist(artistBean);
                    }
                }
                break;
            case TalkartInfoShareDialog.REQUEST_CODE_CHOISE_CONTACT:
                if (data != null) {
                    // Unchecked raw lists from the contact picker are passed straight to the
                    // presenter.
                    ArrayList usersList = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
                    //分享说画
                    presenter.shareShuohua(usersList, groupList);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over so closeInfo can attach the current model as the result before
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When a detail adapter exists, the activity returns RESULT_OK with its model under "data", or
     * without extras if the model is null. Before any load it just finishes with no result set.
     */
    private void closeInfo() {
        if (adapter != null) {
            TalkartInfoModel m = adapter.getInfoModel();
            if (m != null) {
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", m);
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the detail adapter release its own resources. It is null if no load ever succeeded.
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalkartInfoEvent event) {
        String id = event.getInfoId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (id.equals(infoId)) {
            //刷新
            loadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume on to the detail adapter, which may hold media or timers that track the
        // lifecycle.
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void infoAddLableCallback() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                List<InfoLableModel> selectedLables = infoAddLablePopup.getSelectedLable();
                StringBuffer sb = new StringBuffer();
                if (selectedLables == null || selectedLables.size() == 0) {
                    return;
                } else {
                    for (InfoLableModel model : selectedLables) {
                        String value = model.getValue();
                        if (sb.length() == 0) {
                            sb.append(value);
                        } else {
                            sb.append(",");
                            sb.append(value);
                        }
                    }
                    emitter.onNext(sb.toString());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Posts the item id, the comma-joined tag values and a route parameter.
                        // The request is tagged with the consumer instance.
                        PostRequest<List<TagList>> postRequest = OkGo.<List<TagList>>post("https://www.host.example/")
                                .tag(this)
                                .params("id", infoId)
                                .params("taglist", s)
                                .params("r", "mall/tender/suggest");
                        postRequest.execute(new TalkartBaseCallback<List<TagList>>() {
                            @Override
                            public void onError(Response<List<TagList>> response) {
                                super.onError(response);
                            }

                            @Override
                            public List<TagList> convertResponse(okhttp3.Response response) throws Throwable {
                                String string = response.body().string();
                                JSONObject jobj = new JSONObject(string);
                                // Any state other than 1 yields a null body, which onSuccess
                                // ignores. A state of 1 with no "list" array
                                // throws inside the loop.
                                if (jobj.optInt("state") == 1) {
                                    List<TagList> list = new ArrayList<>();
                                    JSONArray arrayList = jobj.optJSONArray("list");
                                    for (int i = 0; i < arrayList.length(); i++) {
                                        JSONObject tagObject = arrayList.optJSONObject(i);
                                        TagList tagList = new TagList();
                                        tagList.setValue(tagObject.optString("value"));
                                        tagList.setName(tagObject.optString("name"));
                                        list.add(tagList);
                                    }
                                    return list;
                                }
                                return null;
                            }

                            @Override
                            public void onSuccess(Response<List<TagList>> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                adapter.updataTag(response.body());
                                ToastUtil.makeTextSuccess(TalkartInfoActivity.this, "添加成功");
                            }
                        });
                    }
                });

    }
}
