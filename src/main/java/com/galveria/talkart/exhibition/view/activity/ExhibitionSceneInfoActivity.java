/*
 * Shows one exhibition work's details above its comment thread in a single RecyclerView, where a
 * vlayout DelegateAdapter stacks an ExInfoAdapter over an AuctionCommentAdapter. initVariables
 * reads the intent extras and builds the presenter, initViews wires the layout manager, the fading
 * title bar and comment paging, and loadData starts the request. The presenter answers through the
 * ExInfoContract.View callbacks, which update the two adapters and the love, collection and share
 * controls in the bottom bar. requestData creates both adapters and setWorkInfo creates the share
 * dialog, so most later callbacks that use these fields without a null check rely on those having
 * run first.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.content.Context;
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

import androidx.annotation.NonNull;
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
import com.galveria.talkart.exhibition.presenter.ExSceneInfoPresenter;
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

/**
 * Clicks on the bound views go through onViewClicked, presenter results arrive through the
 * contract callbacks, and comment-dialog outcomes arrive through the TalkartCommentPop callback.
 */
public class ExhibitionSceneInfoActivity extends TalkartBaseActivity implements View.OnClickListener, ExInfoContract.View, TalkartCommentPop.TalkartCommentPopCallback {


    @BindView(R.id.iv_new_info_back_pic)
    ImageView iv_new_info_back_pic;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_share_weixin_friends)
    ImageView ivShareWeixinFriends;
    @BindView(R.id.iv_share_weixin)
    ImageView ivShareWeixin;
    @BindView(R.id.iv_share_other)
    ImageView ivShareOther;
    @BindView(R.id.rl_ex_field_title)
    RelativeLayout rlExFieldTitle;
    @BindView(R.id.ll_bottom_bar_comment)
    LinearLayout llBottomBarComment;
    @BindView(R.id.iv_bottom_bar_comment_icon)
    ImageView ivBottomBarCommentIcon;
    @BindView(R.id.tv_title_line)
    View tvTitleLine;
    @BindView(R.id.tv_bottom_bar_comment_text)
    TextView tvBottomBarCommentText;
    @BindView(R.id.iv_new_info_bottom_bar_love)
    ImageView ivNewInfoBottomBarLove;
    @BindView(R.id.iv_new_info_bottom_bar_collection)
    ImageView ivNewInfoBottomBarCollection;
    @BindView(R.id.rl_new_info_bottom_bar)
    LinearLayout rlNewInfoBottomBar;
    @BindView(R.id.rv_ex_field_info)
    RecyclerView rvExFieldInfo;
    @BindView(R.id.rl_aution_preview_show_back)
    RelativeLayout rlAutionPreviewShowBack;
    @BindView(R.id.rl_ex_field_search)
    LinearLayout rlExFieldSearch;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;

    /**
     * exid keys both the presenter and the ExWorkInfoData cache, and exhcid is the argument to the
     * first load; both come from the launching intent.
     */
    private String exid;
    private ExSceneInfoPresenter presenter;
    private String exhcid;

    /**
     * scrollY is the running sum of every scroll delta, and height is the scroll distance over
     * which the title bar finishes its fade.
     */
    int scrollY = 0;
    float height = 0;
    ExInfoAdapter exInfoAdapter;
    /**
     * The order of this list is the display order: work info first, comments below it.
     */
    private List<DelegateAdapter.Adapter> adapters;
    DelegateAdapter delegateAdapter;
    AuctionCommentAdapter auctionCommentAdapter;
    private InputMethodManager imm;
    /**
     * Created lazily on the first comment that carries a reward id, then reused.
     */
    TalkartRedEnvelopePop talkartRedEnvelopePop;
    private ExShareDialog shareDialog;
    /**
     * Filled by setWorkInfo and joined as "author(title)" for the share text.
     */
    String title;
    String author;


    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ex_info);
        DensityUtils.applyFont(this, getView());

        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the extra, the literal "exid" becomes the key, so the presenter and the
        // ExWorkInfoData cache still receive one consistent value.
        if (getIntent().hasExtra("exid")) {
            exid = getIntent().getStringExtra("exid");
        } else {
            exid = "exid";
        }
        // getStringExtra returns null when the extra is absent, and that null is what loadData
        // then passes to the presenter.
        exhcid = getIntent().getStringExtra("exhcid");
        presenter = new ExSceneInfoPresenter(exid, this, this);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The fade distance is 256dp in pixels, for example 768px at a density of 3.
        height = DensityUtils.dip2px(this, 256);
        // Status bar height plus 48dp, so the bar reaches under the translucent status bar; a 72px
        // status bar at density 3 gives 72 + 144 = 216px.
        float videoImgHeight = StatusBarUtil.getStatusBarHeight(this) + DensityUtils.dip2px(this, 48);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rlExFieldTitle.getLayoutParams();
        mlp.height = (int) videoImgHeight;
        //创建VirtualLayoutManager对象
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        rvExFieldInfo.setLayoutManager(virtualLayoutManager);

        rvExFieldInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the delta is passed on; setTitleAlpha keeps the total, so the fade tracks
                // the full scroll position.
                setTitleAlpha(dy);
            }
        });


        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        rvExFieldInfo.setAdapter(delegateAdapter);


        // Filled once in requestData; it stays empty until the first data callback.
        adapters = new ArrayList<>();

        // Pull-to-refresh is off; the layout is used only for loading further pages of comments.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before requestData has built the comment adapter there is nothing to page, so
                // the spinner is stopped straight away.
                if (auctionCommentAdapter == null) {
                    swipe_container.finishLoadMore();
                    return;
                }
                // Paging is by cursor: the id of the last shown comment is sent, and the result
                // comes back in requestLoadCommentMore. An empty id means no comments are shown,
                // so the footer switches to no more data.
                String lastCommentsId = auctionCommentAdapter.getLastCommentsId();
                if (!TextUtils.isEmpty(lastCommentsId)) {
                    presenter.loadCommentMore("", lastCommentsId);
                } else {
                    swipe_container.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The progress indicator is closed again in requestData, requestDataError or
        // requestNotData, whichever the presenter calls.
        showProgress();
        presenter.loadData(exhcid);
    }

    /**
     * Kept across reports so the dialog and its text field are built only once.
     */
    TalkartEdittextDialog edittextDialog;


    /**
     * 举报
     */
    public void reportComment(String id) {
        // The click listener is set again on every call, so the id captured by the listener is
        // always the comment being reported. Button index 0 submits; any other index only
        // dismisses.
        if (edittextDialog == null) {
            edittextDialog = new TalkartEdittextDialog(this);
        }
        EditText edittext = edittextDialog.getEdittext();
        edittextDialog.setTitle("请输入举报信息");
        edittextDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int where) {
                if (where == 0) {
                    String content = edittext.getText().toString();
                    // Empty input shows a toast and sends nothing, and the dialog is still
                    // dismissed below.
                    if (!StringUtil.isEmpty(content)) {
                        presenter.reportComments(content, id);
                        // The field is cleared only after a report is sent, so the reused dialog
                        // opens empty next time.
                        edittext.setText("");
                    } else {
                        ToastUtil.makeText(ExhibitionSceneInfoActivity.this, getString(R.string.report_content_in_not_empty));
                    }
                }
                edittextDialog.dismiss();
            }
        });
        edittextDialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * height is a float, so the division is not truncated. With height 768 and scrollY 192, alpha
     * is 0.25 and the first branch sets the image background alpha to 255 - 127.5 = 127. With
     * scrollY 576, alpha is 0.75 and the second branch sets a white background to 510 * 0.25 =
     * 127. The image background therefore fades out over the first half of the distance and the
     * white one fades in over the second.
     */
    private void setTitleAlpha(int dy) {
        scrollY = scrollY + dy;
        float alpha = scrollY / height;
        if (alpha < 0.5) {
            tvTitleLine.setVisibility(View.GONE);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.white));
            rlExFieldTitle.setBackgroundResource(R.drawable.icon_navigation_top);
            rlExFieldTitle.getBackground().setAlpha((int) (255 - alpha * 510));


            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_white));
        } else if (alpha < 1) {
            tvTitleLine.setVisibility(View.GONE);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.black));
            rlExFieldTitle.setBackgroundColor(getResources().getColor(R.color.white));
            rlExFieldTitle.getBackground().setAlpha((int) (510 * (alpha - 0.5)));

            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_black));
        } else {
            tvTitleLine.setVisibility(View.VISIBLE);
            rlExFieldTitle.getBackground().setAlpha(255);
        }
        //使刷新生效
        rlExFieldTitle.invalidate();
    }


    /**
     * Builds both sub-adapters only on the first call, using the cached ExWorkInfoData entry at
     * position, which must be within that list. Later calls only move the displayed image to the
     * new position.
     */
    @Override
    public void requestData(int position, Map<String, String> params) {
        if (exInfoAdapter == null) {
            exInfoAdapter = new ExInfoAdapter(exid, this, presenter, position, params, "118");
            adapters.add(exInfoAdapter);

            ExWorksInfoModel exWorksInfoModel = ExWorkInfoData.getInstance(exid).getList().get(position);
            // The comment adapter is seeded with the hot and the regular comments of the same work
            // the info adapter shows.
            auctionCommentAdapter = new AuctionCommentAdapter(getActivity(), exWorksInfoModel.getHotCommentsModels(), exWorksInfoModel.getCommentsModels(), presenter);
            adapters.add(auctionCommentAdapter);

            // Both sub-adapters are registered together after being added, so the info section
            // always comes before the comments.
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
            setWorkInfo(ExWorkInfoData.getInstance(exid).getList().get(position));
        } else {
            exInfoAdapter.setRefreshImgPosition(position);
        }
        // Reached on both paths, so the progress from loadData closes either way.
        dismissProgress();
    }

    @Override
    public void requestDataError(String error) {
        dismissProgress();
    }

    @Override
    public void requestLoadCommentMore(List<CommentsModel> commentsDetailList) {
        // A null or empty page ends paging; otherwise the comments are appended and the footer is
        // reset for the next load.
        if (commentsDetailList == null || commentsDetailList.size() == 0) {
            swipe_container.finishLoadMoreWithNoMoreData();
        } else {
            auctionCommentAdapter.addNextComments(commentsDetailList);
            swipe_container.finishLoadMore();
        }
    }

    @Override
    public void requestNotData() {
        dismissProgress();
        // With no work to show, the screen closes itself after the toast.
        ToastUtil.makeText(ExhibitionSceneInfoActivity.this, "找不到作品");
        finish();
    }

    /**
     * Replaces the shown work in place. setNoMoreData(false) clears any earlier no-more-data state
     * so the new comment list can page again.
     */
    @Override
    public void exWorkInfo(ExWorksInfoModel exWorksInfoModel) {
        exInfoAdapter.setData(exWorksInfoModel);
        exInfoAdapter.notifyDataSetChanged();
        auctionCommentAdapter.setNewData(exWorksInfoModel.getHotCommentsModels(), exWorksInfoModel.getCommentsModels());
        swipe_container.setNoMoreData(false);
        setWorkInfo(exWorksInfoModel);
    }


    /**
     * A null model leaves the title bar, bottom bar and share data unchanged.
     */
    private void setWorkInfo(ExWorksInfoModel exWorksInfoModel) {
        if (exWorksInfoModel == null) {
            return;
        }
        Map topModel = exWorksInfoModel.getTopModel();
        title = (String) topModel.get("title");
        author = (String) topModel.get("author");
        // The title bar shows the author, falling back to the title only when the author is empty.
        if (TextUtils.isEmpty(author)) {
            tvTitleName.setText(title);
        } else {
            tvTitleName.setText(author);
        }
        String ispraise = exWorksInfoModel.getTopModel().get("ispraise");
        // Only the exact string "1" marks the work as praised; null, empty or any other value
        // shows it as not praised.
        if (!TextUtils.isEmpty(ispraise) && ispraise.equals("1")) {
            ivNewInfoBottomBarLove.setSelected(true);
        } else {
            ivNewInfoBottomBarLove.setSelected(false);
        }

        String isCollected = exWorksInfoModel.getTopModel().get("isCollected");
        // Same rule as the praise flag: only "1" shows the work as collected.
        if (!TextUtils.isEmpty(isCollected) && isCollected.equals("1")) {
            ivNewInfoBottomBarCollection.setSelected(true);
        } else {
            ivNewInfoBottomBarCollection.setSelected(false);
        }

        // The share dialog is created once and refilled on every call, so the share buttons always
        // use the current work.
        if (shareDialog == null) {
            shareDialog = new ExShareDialog(this);
        }

        shareDialog.setData("exhibliveinfo", exWorksInfoModel.getId(), exWorksInfoModel.getImage(), (author + "(" + title + ")"), (String) topModel.get("content"));
    }

    @Override
    public void requestLove(LoveModel model) {
        // A null model means the praise was removed, so the icon is unselected and the adapter
        // removes the love entry.
        if (model == null) {
            ivNewInfoBottomBarLove.setSelected(false);
            exInfoAdapter.removeLove(null);
        } else {
            ivNewInfoBottomBarLove.setSelected(true);
            exInfoAdapter.addLove(model);
        }
    }

    @Override
    public void commentsReply(CommentsModel commentsModel, Map<String, String> postParam) {
        // A null reply model adds nothing to the list.
        if (commentsModel != null) {
            auctionCommentAdapter.addComment(commentsModel);
        }
    }

    @Override
    public void commentsLoveSucceed(int position, CommentsModel commentDetailList) {
        // The position and the model come from the presenter unchanged; the adapter applies the
        // new love state to that row.
        auctionCommentAdapter.updateCommentLove(position, commentDetailList);
    }

    @Override
    public void commentsDelSucceed(int position, CommentsModel commentDetailList) {
        // The adapter removes the row at the position reported by the presenter.
        auctionCommentAdapter.delComment(position, commentDetailList);
    }

    @Override
    public void setCollection(boolean iscollection) {
        // The icon follows the state returned by the presenter, not the state before the click.
        ivNewInfoBottomBarCollection.setSelected(iscollection);
        if (iscollection) {
            ToastUtil.makeTextSuccess(ExhibitionSceneInfoActivity.this, "收藏成功");
        } else {
            ToastUtil.makeText(ExhibitionSceneInfoActivity.this, "取消收藏");
        }
    }

    @Override
    public void updateCommentsStart(CommentsModel commentDetailList) {
        // Guarded because this can arrive before requestData has created the comment adapter.
        if (auctionCommentAdapter != null) {
            auctionCommentAdapter.updateCommentState(commentDetailList);
        }
    }


    @Override
    public void sendShare() {
        // Needs setWorkInfo to have run first, since that is where shareDialog is created.
        shareDialog.show();
    }

    @Override
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        exInfoAdapter.updateFeatureGroup(featureGroup);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; super is called in every case.
        if (resultCode == RESULT_OK) {
            //刷新图片
            if (requestCode == 1000) {
                // Without a "position" extra the image refresh uses index 0.
                int position = data.getIntExtra("position", 0);
                exInfoAdapter.setRefreshImgPosition(position);
                exInfoAdapter.notifyDataSetChanged();
            } else if (shareDialog != null && shareDialog.selectHuayouId() == requestCode) {
                if (data != null) {
                    ArrayList friendList = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
                    shareDialog.shareShuohua(friendList, groupList);
                }
            } else if (requestCode == 10034) {
                // For request code 10034 only the first picked item is used; any further items are
                // ignored.
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                if (medias == null || medias.size() == 0) {
                    return;
                }
                LocalMedia media = medias.get(0);
                // Videos are sent as type 2 with a generated thumbnail as the local path and the
                // file as the video path; every other media is sent as type 1 with just its path.
                if (media.getMimeType().contains("video")) {
                    String realPath = media.getRealPath();

                    String videoThumb = VideoUtils.getVideoThumb(this, realPath);
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(2);
                    workImgBean.setLocationPath(videoThumb);
                    workImgBean.setVideoPath(realPath);
                    presenter.commentAddImg(workImgBean);
                } else {
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(1);
                    workImgBean.setLocationPath(media.getRealPath());
                    presenter.commentAddImg(workImgBean);
                }
            } else if (requestCode == 66) {
                // For request code 66 every picked item is sent, one presenter call per item,
                // using the same video or image rule as above.
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                if (medias == null || medias.size() == 0) {
                    return;
                }
                for (LocalMedia media : medias) {
                    if (media.getMimeType().contains("video")) {
                        String realPath = media.getRealPath();
                        String videoThumb = VideoUtils.getVideoThumb(this, realPath);
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(2);
                        workImgBean.setLocationPath(videoThumb);
                        workImgBean.setVideoPath(realPath);
                        presenter.commentAddImg(workImgBean);
                    } else {
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(1);
                        workImgBean.setLocationPath(media.getRealPath());
                        presenter.commentAddImg(workImgBean);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.rl_aution_preview_show_back, R.id.ll_bottom_bar_comment, R.id.iv_share_weixin_friends, R.id.iv_share_weixin, R.id.iv_share_other, R.id.iv_new_info_bottom_bar_love, R.id.iv_new_info_bottom_bar_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_aution_preview_show_back:
                finish();
                break;
            case R.id.ll_bottom_bar_comment: //发送评论
                // When this user value is above 5, a MessageEvent with code 39168 is posted and
                // the comment is not started; the same check guards the love button but not
                // collection.
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5L) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // -1 and null are the arguments used for a new top-level comment from the
                        // bottom bar.
                        presenter.sendComment(-1, null);
                    }
                });
                break;
            case R.id.iv_share_weixin_friends: //分享到朋友圈
                // The share buttons do nothing until setWorkInfo has created the dialog.
                if (shareDialog != null) {
                    shareDialog.shareWeixinFriendCircle();
                }
                break;
            case R.id.iv_share_weixin: //分享到微信
                if (shareDialog != null) {
                    shareDialog.shareWeixin();
                }
                break;
            case R.id.iv_share_other: //分享到其他
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            case R.id.iv_new_info_bottom_bar_love: //点赞
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5L) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }

                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The current selected state is passed so the presenter can toggle it; the
                        // icon changes only when requestLove comes back.
                        presenter.praiseLove(ivNewInfoBottomBarLove.isSelected());
                    }
                });
                break;
            case R.id.iv_new_info_bottom_bar_collection: //收藏
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // Collection passes the current state in the same way, and setCollection
                        // later updates the icon.
                        presenter.collection(ivNewInfoBottomBarCollection.isSelected());
                    }
                });
                break;
        }
    }


    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> leaveMap) {
        // The new comment is added to the list before the reward data is read.
        auctionCommentAdapter.addComment(commentsModel);
        ToastUtil.makeText(ExhibitionSceneInfoActivity.this, "评论成功");
        String rewid = leaveMap.get("rewid");

        // A non-empty rewid opens the reward popup with the user name, logo and message from the
        // same map; without it only the toast appears.
        if (!TextUtils.isEmpty(rewid)) {
            String uname = leaveMap.get("uname");
            String ulogo = leaveMap.get("ulogo");
            String message = leaveMap.get("message");
            if (talkartRedEnvelopePop == null) {
                talkartRedEnvelopePop = new TalkartRedEnvelopePop(this);
            }
            talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);
        }
    }

    @Override
    public void talkartCommentError(int code, String msg) {
    }
}
