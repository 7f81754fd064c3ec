/*
 * Shows one exhibition work's detail page: a header with the work's info, a paged comment list
 * below it, a title bar that fades in as the page scrolls, and a bottom bar for liking,
 * collecting, commenting and sharing. The exhibition id and item id come from the intent extras
 * and are passed to ExInfoPresenter, which answers through the ExInfoContract.View callbacks. The
 * first requestData callback builds the info adapter and the comment adapter. It also fills the
 * title bar and the share dialog from the ExWorkInfoData entry at the given position. Later
 * callbacks only update those adapters, so most of them expect requestData to have run first.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.adapter.AuctionCommentAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ExShareDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.exhibition.contract.ExInfoContract;
import com.galveria.talkart.exhibition.data.ExWorkInfoData;
import com.galveria.talkart.exhibition.exmodel.ExWorksInfoModel;
import com.galveria.talkart.exhibition.presenter.ExInfoPresenter;
import com.galveria.talkart.exhibition.view.adapter.ExInfoAdapter;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitionInfoActivity extends TalkartBaseActivity implements View.OnClickListener, ExInfoContract.View, TalkartCommentPop.TalkartCommentPopCallback {
    @BindView(R.id.iv_new_info_back_pic)
    ImageView iv_new_info_back_pic;
    @BindView(R.id.rl_ex_field_title)
    RelativeLayout rlExFieldTitle;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rl_ex_field_search)
    LinearLayout rlExFieldSearch;
    @BindView(R.id.tv_title_line)
    View tvTitleLine;
    @BindView(R.id.rv_ex_field_info)
    RecyclerView rvExFieldInfo;
    @BindView(R.id.iv_share_weixin_friends)
    ImageView ivShareWeixinFriends;
    @BindView(R.id.iv_share_weixin)
    ImageView ivShareWeixin;
    @BindView(R.id.iv_share_other)
    ImageView ivShareOther;
    @BindView(R.id.iv_bottom_bar_comment_icon)
    ImageView ivBottomBarCommentIcon;
    @BindView(R.id.tv_bottom_bar_comment_text)
    TextView tvBottomBarCommentText;
    @BindView(R.id.ll_bottom_bar_comment)
    LinearLayout llBottomBarComment;
    @BindView(R.id.rl_new_info_bottom_bar)
    LinearLayout rlNewInfoBottomBar;
    @BindView(R.id.iv_new_info_bottom_bar_love)
    ImageView ivNewInfoBottomBarLove;
    @BindView(R.id.iv_new_info_bottom_bar_collection)
    ImageView ivNewInfoBottomBarCollection;
    @BindView(R.id.rl_aution_preview_show_back)
    RelativeLayout rlAutionPreviewShowBack;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;
    /**
     * Null until the first requestData. Its presence is also what tells requestData whether this
     * is the first load.
     */
    ExInfoAdapter exInfoAdapter;
    TalkartEdittextDialog edittextDialog;

    private InputMethodManager imm;
    private ExInfoPresenter presenter;
    private ExShareDialog shareDialog;

    /**
     * Null until the first requestData. The load-more listener and updateCommentsStart check for
     * null first, but the other comment callbacks call it directly.
     */
    AuctionCommentAdapter auctionCommentAdapter;
    DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * The scroll distance in pixels (256dp) over which the title bar goes from transparent to
     * opaque. It stays 0 until initViews sets it.
     */
    float height = 0;
    /**
     * The total vertical scroll, built up from every onScrolled dy. It is never reset, so it
     * tracks the list's offset from the top.
     */
    int scrollY = 0;
    /**
     * Read from the work's top model in setWorkInfo. They feed the title text and the share title.
     */
    String title, author;
    private String exid;
    /**
     * Passed to presenter.loadData. It is null when the intent lacks the extra, because
     * getStringExtra returns null then.
     */
    private String exhcid;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ex_info);
        DensityUtils.applyFont(this, getView());
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Without an "exid" extra, the literal string "exid" is used, so the presenter and the
        // ExWorkInfoData lookups always get a non-null key.
        if (getIntent().hasExtra("exid")) {
            exid = getIntent().getStringExtra("exid");
        } else {
            exid = "exid";
        }
        exhcid = getIntent().getStringExtra("exhcid");
        // The presenter is keyed by exid. requestData later reads back presenter.getExid() to find
        // the cached work list.
        presenter = new ExInfoPresenter(exid, this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // For example, at density 3 this is 768px, so the bar is fully opaque after 768px of
        // scroll.
        height = DensityUtils.dip2px(this, 256);
        ViewGroup.MarginLayoutParams rlPlayerTitleParams = (ViewGroup.MarginLayoutParams) rlExFieldTitle.getLayoutParams();
        // The status bar is made translucent in initVariables, so the title bar's height adds the
        // status bar height to the 48dp bar. This keeps its contents below the system icons.
        rlPlayerTitleParams.height = DensityUtils.dip2px(this, 48) + StatusBarUtil.getStatusBarHeight(this);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvExFieldInfo.setLayoutManager(layoutManager);
        rvExFieldInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the change since the last callback, not a position. setTitleAlpha adds it
                // up.
                setTitleAlpha(dy);
            }
        });
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        rvExFieldInfo.setAdapter(delegateAdapter);
        adapters = new ArrayList<>();
        // Pull-to-refresh is turned off. Only load-more at the bottom is used, to page comments.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before the first requestData there is no comment list to page. The spinner is
                // stopped at once so it does not hang.
                if (auctionCommentAdapter == null) {
                    swipe_container.finishLoadMore();
                    return;
                }
                // The id of the last loaded comment is the paging cursor. An empty id means there
                // is nothing to continue from, so the footer switches straight to "no more data".
                String timestamp = auctionCommentAdapter.getLastCommentsId();
                if (!TextUtils.isEmpty(timestamp)) {
                    // The next page arrives in requestLoadCommentMore, which stops the load-more
                    // spinner.
                    presenter.loadCommentMore("", timestamp);
                } else {
                    swipe_container.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        showProgress();
        presenter.loadData(exhcid);
    }

    /**
     * One dialog is reused across reports. Each call replaces its click listener, so the submit
     * always uses the latest comment id.
     */
    public void reportComment(String id) {
        if (edittextDialog == null) {
            edittextDialog = new TalkartEdittextDialog(this);
        }
        EditText et = edittextDialog.getEdittext();
        edittextDialog.setTitle("请输入举报信息");
        edittextDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int position) {
                // Position 0 is the confirm button. Any other position just closes the dialog.
                // Empty text shows a toast and the dialog still closes. The field is cleared only
                // after a report is sent.
                if (position == 0) {
                    String content = et.getText().toString();
                    if (!StringUtil.isEmpty(content)) {
                        presenter.reportComments(content, id);
                        et.setText("");
                    } else {
                        ToastUtil.makeText(ExhibitionInfoActivity.this, getString(R.string.report_content_in_not_empty));
                    }
                }
                edittextDialog.dismiss();
            }
        });
        edittextDialog.show();
    }

    /**
     * Picks the title bar style from the fraction scrollY / height. Below 0.5 it shows a fading
     * top gradient with white icons. From 0.5 up to 1 it shows a white background fading in with
     * black icons. From 1 on it is fully opaque and the divider line shows. For example, with
     * height 768: scrollY 192 gives alpha 0.25, so the first branch sets gradient alpha 255 -
     * 127.5, which is 127. scrollY 576 gives 0.75, so the second branch sets white alpha 510 ×
     * 0.25, which is 127.
     */
    private void setTitleAlpha(int dy) {
        scrollY = scrollY + dy;
        // height is a float, so this is float division, not integer division.
        float alpha = scrollY / height;
        if (alpha < 0.5) {
            tvTitleLine.setVisibility(View.GONE);
            tvTitleName.setTextColor(ContextCompat.getColor(ExhibitionInfoActivity.this, R.color.white));
            rlExFieldTitle.setBackgroundResource(R.drawable.icon_navigation_top);
            // This maps alpha 0 to 255 and alpha 0.5 to 0, so the gradient fades out over the
            // first half of the range.
            rlExFieldTitle.getBackground().setAlpha((int) (255f - alpha * 510f));
            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_white));
        } else if (alpha < 1f) {
            tvTitleLine.setVisibility(View.GONE);
            tvTitleName.setTextColor(ContextCompat.getColor(ExhibitionInfoActivity.this, R.color.black));
            rlExFieldTitle.setBackgroundColor(getResources().getColor(R.color.white));
            // This maps alpha 0.5 to 0 and alpha 1 to 255, so the white background fades in over
            // the second half.
            rlExFieldTitle.getBackground().setAlpha((int) (510 * (alpha - 0.5)));
            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_black));
        } else {
            // No drawables or colors are swapped here. The bar keeps the background and icons set
            // by whichever branch ran last, and only its alpha is forced to full.
            tvTitleLine.setVisibility(View.VISIBLE);
            rlExFieldTitle.getBackground().setAlpha(255);
        }
        rlExFieldTitle.invalidate();
    }

    @Override
    public void requestData(int position, Map<String, String> model) {
        if (exInfoAdapter == null) {
            exInfoAdapter = new ExInfoAdapter(presenter.getExid(), ExhibitionInfoActivity.this, presenter, position, model, "117");
            adapters.add(exInfoAdapter);
            ExWorksInfoModel workInfoData = ExWorkInfoData.getInstance(presenter.getExid()).getList().get(position);
            auctionCommentAdapter = new AuctionCommentAdapter(getActivity(), workInfoData.getHotCommentsModels(), workInfoData.getCommentsModels(), presenter);
            adapters.add(auctionCommentAdapter);
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
            ExWorksInfoModel work = ExWorkInfoData.getInstance(presenter.getExid()).getList().get(position);
            // Fills the title text, the like and collect states, and the share dialog for the work
            // just shown.
            setWorkInfo(work);
        } else {
            exInfoAdapter.setRefreshImgPosition(position);
        }
        dismissProgress();
    }

    @Override
    public void requestDataError(String errorMsg) {
        // Only the progress indicator is hidden. The list stays as it was, possibly empty.
        dismissProgress();
    }

    @Override
    public void requestLoadCommentMore(List<CommentsModel> commentsModelList) {
        // A non-empty page is appended and the spinner stops. Null or empty marks the end, so
        // further load-more pulls stop.
        if (commentsModelList != null && commentsModelList.size() != 0) {
            auctionCommentAdapter.addNextComments(commentsModelList);
            swipe_container.finishLoadMore();
        } else {
            swipe_container.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void requestNotData() {
        // When no work is found, the user sees a toast and the page closes.
        dismissProgress();
        ToastUtil.makeText(ExhibitionInfoActivity.this, "找不到作品");
        finish();
    }

    @Override
    public void exWorkInfo(ExWorksInfoModel workInfo) {
        exInfoAdapter.setData(workInfo);
        exInfoAdapter.notifyDataSetChanged();
        auctionCommentAdapter.setNewData(workInfo.getHotCommentsModels(), workInfo.getCommentsModels());
        swipe_container.setNoMoreData(false);
        setWorkInfo(workInfo);
    }

    /**
     * The title bar prefers the author and falls back to the title when the author is empty. The
     * like and collect icons are selected only when their flag is exactly "1". A null, empty or
     * any other value unselects them. The share dialog is created once and refilled with each
     * work. Its title is author plus the title in parentheses: author "A" and title "B" give
     * "A(B)".
     */
    private void setWorkInfo(ExWorksInfoModel workInfo) {
        if (workInfo == null) {
            return;
        }
        Map<String, String> map = workInfo.getTopModel();
        title = map.get("title");
        author = map.get("author");
        if (TextUtils.isEmpty(author)) {
            tvTitleName.setText(title);
        } else {
            tvTitleName.setText(author);
        }
        String ispraise = workInfo.getTopModel().get("ispraise");
        if (!TextUtils.isEmpty(ispraise) && ispraise.equals("1")) {
            ivNewInfoBottomBarLove.setSelected(true);
        } else {
            ivNewInfoBottomBarLove.setSelected(false);
        }
        String isCollected = workInfo.getTopModel().get("isCollected");
        if (!TextUtils.isEmpty(isCollected) && isCollected.equals("1")) {
            ivNewInfoBottomBarCollection.setSelected(true);
        } else {
            ivNewInfoBottomBarCollection.setSelected(false);
        }

        if (shareDialog == null) {
            shareDialog = new ExShareDialog(this);
        }
        String summary = map.get("content");
        shareDialog.setData("exhibinfo", workInfo.getId(), workInfo.getImage(), author + "(" + title + ")", summary);
    }

    @Override
    public void requestLove(LoveModel loveModel) {
        if (loveModel == null) {
            ivNewInfoBottomBarLove.setSelected(false);
            exInfoAdapter.removeLove(null);
        } else {
            ivNewInfoBottomBarLove.setSelected(true);
            exInfoAdapter.addLove(loveModel);
        }
    }

    @Override
    public void commentsReply(CommentsModel model, Map<String, String> input) {
        // A null model is ignored, so a failed reply leaves the list unchanged.
        if (model != null) {
            auctionCommentAdapter.addComment(model);
        }
    }

    @Override
    public void commentsLoveSucceed(int index, CommentsModel item) {
        // index and item come from the presenter, which pairs each with the comment it acted on in
        // the adapter.
        auctionCommentAdapter.updateCommentLove(index, item);
    }

    @Override
    public void commentsDelSucceed(int index, CommentsModel item) {
        auctionCommentAdapter.delComment(index, item);
    }

    @Override
    public void setCollection(boolean collection) {
        // Sets the icon to the state reported back, not the state that was requested, then shows a
        // toast matching it.
        ivNewInfoBottomBarCollection.setSelected(collection);
        if (collection) {
            ToastUtil.makeTextSuccess(ExhibitionInfoActivity.this, "收藏成功");
        } else {
            ToastUtil.makeText(ExhibitionInfoActivity.this, "取消收藏");
        }
    }

    @Override
    public void updateCommentsStart(CommentsModel commentsModel) {
        // This can arrive before the first requestData, hence the null check.
        if (auctionCommentAdapter != null) {
            auctionCommentAdapter.updateCommentState(commentsModel);
        }
    }

    @Override
    public void sendShare() {
        // The share dialog is created only in setWorkInfo, so this expects a work to have been
        // shown already.
        shareDialog.show();
    }

    @Override
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        exInfoAdapter.updateFeatureGroup(featureGroup);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                int position = resultIntent.getIntExtra("position", 0);
                exInfoAdapter.setRefreshImgPosition(position);
                exInfoAdapter.notifyDataSetChanged();
            } else if (shareDialog != null && shareDialog.selectHuayouId() == requestCode) {
                if (shareDialog != null && resultIntent != null) {
                    ArrayList friendlist = (ArrayList) resultIntent.getSerializableExtra("friend_list");
                    ArrayList grouplist = (ArrayList) resultIntent.getSerializableExtra("group_list");
                    shareDialog.shareShuohua(friendlist, grouplist);
                }
            } else if (requestCode == 10034) {
                // Only the first selection is used, even if several were picked.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(resultIntent);
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                LocalMedia localMedia = selectList.get(0);
                if (localMedia.getMimeType().contains("video")) {
                    String videoPath = localMedia.getRealPath();
                    String thumb = VideoUtils.getVideoThumb(this, videoPath);
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(2);
                    workImgBean.setLocationPath(thumb);
                    workImgBean.setVideoPath(videoPath);
                    presenter.commentAddImg(workImgBean);
                } else {
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(1);
                    String localPath = localMedia.getRealPath();
                    workImgBean.setLocationPath(localPath);
                    presenter.commentAddImg(workImgBean);
                }
            } else if (requestCode == 66) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(resultIntent);
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                // Each picked item goes to the presenter separately, in selection order.
                for (LocalMedia localMedia : selectList) {
                    if (localMedia.getMimeType().contains("video")) {
                        String videoPath = localMedia.getRealPath();
                        String thumb = VideoUtils.getVideoThumb(this, videoPath);
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(2);
                        workImgBean.setLocationPath(thumb);
                        workImgBean.setVideoPath(videoPath);
                        presenter.commentAddImg(workImgBean);
                    } else {
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(1);
                        String localPath = localMedia.getRealPath();
                        workImgBean.setLocationPath(localPath);
                        presenter.commentAddImg(workImgBean);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }


    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.iv_new_info_bottom_bar_love, R.id.ll_bottom_bar_comment, R.id.iv_new_info_bottom_bar_collection, R.id.rl_aution_preview_show_back, R.id.iv_share_weixin_friends, R.id.iv_share_weixin, R.id.iv_share_other})
    public void onViewClicked(View view) {
        // The share buttons do nothing until setWorkInfo has created the dialog. For comment and
        // like, a getMilliseconds() value above 5 posts a bus event and stops before verification.
        // Comment, like and collect all call the presenter only inside the verification callback.
        switch (view.getId()) {
            //分享到微信朋友圈
            case R.id.iv_share_weixin_friends:
                if (shareDialog != null) {
                    shareDialog.shareWeixinFriendCircle();
                }
                break;
            //分享到微信好友
            case R.id.iv_share_weixin:
                if (shareDialog != null) {
                    shareDialog.shareWeixin();
                }
                break;
            //分享到更多
            case R.id.iv_share_other:
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            case R.id.rl_aution_preview_show_back:
                finish();
                break;
            //评论作品
            case R.id.ll_bottom_bar_comment:
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(ExhibitionInfoActivity.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // Runs only after verification passes. A successful comment comes back
                        // through talkartCommentSucceed.
                        presenter.sendComment(-1, null);
                    }
                });
                break;
            //收藏作品
            case R.id.iv_new_info_bottom_bar_collection:
                TalkartVerificationUtil.getInstance().verification(ExhibitionInfoActivity.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // Passes the current selected state so the presenter can toggle it. The
                        // result returns through setCollection.
                        presenter.collection(ivNewInfoBottomBarCollection.isSelected());
                    }
                });
                break;
            case R.id.iv_new_info_bottom_bar_love:
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(ExhibitionInfoActivity.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // Same pattern as collect. The outcome returns through requestLove, which
                        // sets the icon.
                        presenter.praiseLove(ivNewInfoBottomBarLove.isSelected());
                    }
                });
                break;
        }
    }

    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> stringInputBox) {
        auctionCommentAdapter.addComment(commentsModel);
        ToastUtil.makeText(ExhibitionInfoActivity.this, "评论成功");
        String rewid = stringInputBox.get("rewid");
        if (!TextUtils.isEmpty(rewid)) {
            String uname = stringInputBox.get("uname");
            String ulogo = stringInputBox.get("ulogo");
            String message = stringInputBox.get("message");
            if (talkartRedEnvelopePop == null) {
                talkartRedEnvelopePop = new TalkartRedEnvelopePop(this);
            }
            talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);
        }
    }

    /**
     * Created on the first comment that returns a reward, then reused.
     */
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    @Override
    public void talkartCommentError(int code, String errorString) {

    }
}
