/*
 * Shows one auction preview item: a header section and a comment list stacked in one RecyclerView
 * through a DelegateAdapter, a title bar that fades as the list scrolls, and a bottom bar for
 * like, collect and comment. The presenter is built from the room id in the launch extras and
 * answers through the contract View methods below. requestData builds both adapters on its first
 * call and later only switches the selected item. Item data is read by position from the per-room
 * AuctionInfoData list. Picker, viewer and share results return through onActivityResult and go on
 * to the presenter or the share dialog.
 */
package com.galveria.talkart.auction.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.contact.AuctionPreviewInfoContract;
import com.galveria.talkart.auction.data.AuctionInfoData;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.auction.presenter.AuctionPreviewInfoPressenter;
import com.galveria.talkart.auction.view.adapter.AuctionCommentAdapter;
import com.galveria.talkart.auction.view.adapter.AuctionPreviewInfoTopAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.AuctionPreviewShareDialog;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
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
import java.util.List;
import java.util.Map;

public class AuctionPreviewInfoActivity extends TalkartBaseActivity implements AuctionPreviewInfoContract.View {

    @BindView(R.id.rl_aution_preview_show_back)
    RelativeLayout rlAutionPreviewShowBack;
    @BindView(R.id.rl_aution_preview_show_title)
    RelativeLayout rlAutionPreviewShowTitle;
    @BindView(R.id.rv_auction_preview_show_recycler_view)
    RecyclerView rvAuctionPreviewShowRecyclerView;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;
    @BindView(R.id.iv_bottom_bar_comment_icon)
    ImageView ivBottomBarCommentIcon;
    @BindView(R.id.tv_bottom_bar_comment_text)
    TextView tvBottomBarCommentText;
    @BindView(R.id.iv_new_info_bottom_bar_collection)
    ImageView ivNewInfoBottomBarCollection;
    @BindView(R.id.iv_new_info_bottom_bar_love)
    ImageView ivNewInfoBottomBarLove;
    @BindView(R.id.ll_bottom_bar_comment)
    LinearLayout llBottomBarComment;
    @BindView(R.id.rl_new_info_bottom_bar)
    LinearLayout rlNewInfoBottomBar;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_aution_preview_show_title_weixin_friends)
    ImageView ivAutionPreviewShowTitleWeixinFriends;
    @BindView(R.id.iv_aution_preview_show_title_weixin)
    ImageView ivAutionPreviewShowTitleWeixin;
    @BindView(R.id.iv_aution_preview_show_title_other)
    ImageView ivAutionPreviewShowTitleOther;
    @BindView(R.id.tv_title_line)
    View tv_title_line;
    @BindView(R.id.iv_new_info_back_pic)
    ImageView iv_new_info_back_pic;
    @BindView(R.id.rl_add_add)
    LinearLayout rlAddAdd;

    /**
     * Id of the item to load, read from the extras in initVariables and handed to
     * presenter.loadData; it stays null when the activity starts without extras.
     */
    String apInfoId;

    AuctionPreviewInfoPressenter pressenter;

    DelegateAdapter delegateAdapter;

    AuctionPreviewInfoTopAdapter auctionPreviewInfoTopAdapter;
    AuctionCommentAdapter auctionCommentAdapter;


    /**
     * Sub-adapters in display order for delegateAdapter: the top adapter is added first and the
     * comment adapter second, so the header renders above the comments.
     */
    private List<DelegateAdapter.Adapter> adapters;

    /**
     * Set to 200dp in pixels in initVariables; setTitleAlpha divides the accumulated scroll by it,
     * so the fade finishes after 200dp of scrolling.
     */
    float titleHeight;//标题栏渐变所对应的滚动距离
    /**
     * Running sum of every dy reported by onScrolled rather than an offset read back from the
     * RecyclerView.
     */
    int scrollY = 0;
    AuctionPreviewShareDialog shareDialog;

    /**
     * Cached by setAuction for the title bar text and the share texts.
     */
    String title, author;

    /**
     * Both ids travel as string extras; FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
     * existing instance of this screen in the task.
     */
    public static void startIntent(Context context,String apRoomId, String apInfoId) {
        Bundle bundle = new Bundle();
        bundle.putString("apRoomId", apRoomId);
        bundle.putString("apInfoId", apInfoId);
        Intent intent = new Intent(context, AuctionPreviewInfoActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void initVariables(Bundle extras) {
        setContentView(R.layout.activity_auction_preview_show);
        // The status bar is made translucent so content draws beneath it; initViews then grows the
        // title bar by the status bar height to make up for it.
        StatusBarUtil.setTranslucentForImageViewInFragment(AuctionPreviewInfoActivity.this, null);
        titleHeight = DensityUtils.dip2px(this, 200);
        // Defaults to an empty string, so the presenter gets a non-null room id even when there
        // are no extras.
        String apRoomId = "";
        if (extras != null) {
            apRoomId = extras.getString("apRoomId");
            apInfoId = extras.getString("apInfoId");
        }
        // The room id given here is read back later through getExRoomId to select the matching
        // AuctionInfoData list.
        pressenter = new AuctionPreviewInfoPressenter(this, this, apRoomId);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlAutionPreviewShowTitle.getLayoutParams();
        // The layout params object is changed in place: 48dp plus the status bar height, so the
        // 48dp of title content sits below the translucent status bar.
        layoutParams.height = DensityUtils.dip2px(this, 48) + StatusBarUtil.getStatusBarHeight(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvAuctionPreviewShowRecyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        rvAuctionPreviewShowRecyclerView.setAdapter(delegateAdapter);
        rvAuctionPreviewShowRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the vertical delta is used; it feeds the accumulated offset that drives the
                // title bar fade.
                setTitleAlpha(dy);
            }
        });
        adapters = new ArrayList<>();
        // Pull-to-refresh is off; the layout is used only to page more comments at the bottom.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before requestData has built the comment adapter there is nothing to page, so
                // loading ends in the no-more-data state.
                if(auctionCommentAdapter==null){
                    swipe_container.finishLoadMoreWithNoMoreData();
                    return;
                }
                // The id of the last comment shown is the paging cursor; an empty id means there
                // is no starting point, so paging stops.
                String lastCommentsId = auctionCommentAdapter.getLastCommentsId();
                if (!TextUtils.isEmpty(lastCommentsId)) {
                    pressenter.loadCommentMore(lastCommentsId);
                } else {
                    swipe_container.finishLoadMoreWithNoMoreData();
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Results come back through requestData on success or requestDataError on failure.
        pressenter.loadData(apInfoId);
    }

    @Override
    public void requestData(int selectPostion) {
        // The first call builds both adapters for the item at selectPostion, for example position
        // 2 gives a top adapter opened at 2 and a comment adapter filled with item 2's hot and
        // regular comments; later calls only move the top adapter and replace the comments, and
        // leave the title bar and bottom bar to refreshAuctionInfo.
        if (auctionPreviewInfoTopAdapter == null) {
            List<AuctionInfoModel> auctionInfoModelList = AuctionInfoData.getInstance(pressenter.getExRoomId()).getList();
            AuctionInfoModel auctionInfoModel = auctionInfoModelList.get(selectPostion);
            auctionPreviewInfoTopAdapter = new AuctionPreviewInfoTopAdapter(this, pressenter, pressenter.getExRoomId(), selectPostion);
            adapters.add(auctionPreviewInfoTopAdapter);

            auctionCommentAdapter = new AuctionCommentAdapter(getActivity(), auctionInfoModel.getHotCommentsModels(), auctionInfoModel.getCommentsModels(), pressenter);
            adapters.add(auctionCommentAdapter);
            // The list order set here decides the on-screen order of the sections.
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
            setAuction(auctionInfoModel);
        } else {
            auctionPreviewInfoTopAdapter.setRefreshImgPosition(selectPostion);
            List<AuctionInfoModel> auctionInfoModelList = AuctionInfoData.getInstance(pressenter.getExRoomId()).getList();
            AuctionInfoModel auctionInfoModel = auctionInfoModelList.get(selectPostion);
            auctionCommentAdapter.setNewData(auctionInfoModel.getHotCommentsModels(), auctionInfoModel.getCommentsModels());
        }
        // Both branches end by hiding the progress indicator.
        dismissProgress();
    }

    @Override
    public void requestDataError() {
        // Without auction data the screen cannot show anything, so it shows a toast and closes.
        ToastUtil.makeText(this, "找不到拍卖信息");
        finish();
    }

    @Override
    public void requestNextData() {
        auctionPreviewInfoTopAdapter.setRefreshImgPosition(-1);
    }

    @Override
    public void refreshAuctionInfo(AuctionInfoModel model) {
        auctionPreviewInfoTopAdapter.setData(model);
        // Clears the no-more-data flag so load-more works again for the newly shown item, then
        // updates the title bar, like and collect icons and share data.
        swipe_container.setNoMoreData(false);
        setAuction(model);
    }

    @Override
    public void requestLoadCommentMore(List<CommentsModel> commentsModels) {
        // A null or empty page marks the end of the comments.
        if (commentsModels == null || commentsModels.size() == 0) {
            swipe_container.finishLoadMoreWithNoMoreData();
            return;
        }
        // New comments are appended to the presenter's selected model as well as to the adapter,
        // so the cached model keeps every loaded page when requestData later refills the adapter
        // from getCommentsModels.
        pressenter.getSelectModel().getCommentsModels().addAll(commentsModels);
        auctionCommentAdapter.addNextComments(commentsModels);
        swipe_container.finishLoadMore();
    }

    @Override
    public void requestLove(LoveModel loveModel) {
        // A null model means the like was removed: the icon is unselected and the top adapter
        // drops the like; otherwise the new like is added.
        if (loveModel == null) {
            ivNewInfoBottomBarLove.setSelected(false);
            auctionPreviewInfoTopAdapter.removeLove(null);
        } else {
            ivNewInfoBottomBarLove.setSelected(true);
            auctionPreviewInfoTopAdapter.addLove(loveModel);
        }
    }

    @Override
    public void requestNextError() {
    }

    @Override
    public void commentsReply(CommentsModel commentsModel, Map<String, String> disMap) {
        // A null reply is ignored.
        if (commentsModel != null) {
            auctionCommentAdapter.addComment(commentsModel);
        }
    }

    @Override
    public void commentsLoveSucceed(int position, CommentsModel commentsModel) {
        auctionCommentAdapter.updateCommentLove(position, commentsModel);
    }

    @Override
    public void commentsDelSucceed(int position, CommentsModel commentsModel) {
        auctionCommentAdapter.delComment(position, commentsModel);
    }

    @Override
    public void setCollection(boolean isCollection) {
        // The icon's selected state mirrors the result and is read back on the next tap to decide
        // which way to toggle.
        ivNewInfoBottomBarCollection.setSelected(isCollection);
        if (isCollection) {
            ToastUtil.makeTextSuccess(this, "收藏成功");
        } else {
            ToastUtil.makeText(this, "取消收藏");
        }
    }

    @Override
    public void updateCommentsStart(CommentsModel commentsModel) {
        // Guarded because this can arrive before requestData has created the comment adapter.
        if (auctionCommentAdapter != null) {
            auctionCommentAdapter.updateCommentState(commentsModel);
        }
    }

    @Override
    public void sendShare() {
        shareDialog.show();
    }

    @Override
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup info) {
        auctionPreviewInfoTopAdapter.updateFeatureGroup(info);
    }

    /**
     * The share icons do nothing until setAuction has created shareDialog; collect and comment
     * call the presenter only from inside the verification callback, while like skips
     * verification.
     */
    @OnClick({R.id.iv_aution_preview_show_title_weixin_friends, R.id.iv_aution_preview_show_title_weixin, R.id.iv_aution_preview_show_title_other, R.id.ll_bottom_bar_comment, R.id.iv_new_info_bottom_bar_collection, R.id.iv_new_info_bottom_bar_love, R.id.rl_aution_preview_show_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_aution_preview_show_title_weixin_friends:
                if (shareDialog != null) shareDialog.shareWeixinFriendCircle();
                break;
            case R.id.iv_aution_preview_show_title_weixin:
                if (shareDialog != null) shareDialog.shareWeixin();
                break;
            case R.id.iv_aution_preview_show_title_other:
                if (shareDialog != null) shareDialog.show();
                break;
            case R.id.iv_new_info_bottom_bar_collection:
                TalkartVerificationUtil.getInstance().verification(AuctionPreviewInfoActivity.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The current selected state is passed so the presenter can tell whether
                        // to add or remove the collection.
                        pressenter.collection(ivNewInfoBottomBarCollection.isSelected());

                    }
                });
                break;
            case R.id.iv_new_info_bottom_bar_love:
                UserInfoBean userInfoBean= UserInfoBean.getUserInfo(this);
                // When the stored user's milliseconds value is above 5 the like is blocked and
                // forbiden is called instead.
                long milliseconds=userInfoBean.getMilliseconds();
                if(milliseconds>5) {
                    forbiden();
                    return;
                }
                pressenter.praiseLove(ivNewInfoBottomBarLove.isSelected());
                break;
            case R.id.rl_aution_preview_show_back:
                finish();
                break;
            case R.id.ll_bottom_bar_comment:
                TalkartVerificationUtil.getInstance().verification(AuctionPreviewInfoActivity.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // Sends -1 and null instead of a comment list position and a target
                        // comment.
                        pressenter.sendComment(-1, null);
                    }
                });

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled result goes straight to super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                // A viewer result carries the image position to restore in the header, defaulting
                // to 0 when the extra is missing.
                int imagePosition = data.getIntExtra("position", 0);
                auctionPreviewInfoTopAdapter.setRefreshImgPosition(imagePosition);
            } else if (shareDialog != null && shareDialog.selectHuayouId() == requestCode) {
                if (shareDialog != null && data != null) {
                    ArrayList wkMessageLabels = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList wkMessageGroup = (ArrayList) data.getSerializableExtra("group_list");
                    shareDialog.shareShuohua(wkMessageLabels, wkMessageGroup);
                }
            } else if (requestCode == 10034) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty pick returns early, so super.onActivityResult is not reached for that
                // result.
                if (selectList == null || selectList.size() == 0) return;
                LocalMedia localMedia = selectList.get(0);
                // A MIME type containing "video" gives type 2, with the generated thumbnail as
                // location path and the file as video path; anything else gives type 1 with just
                // its real path. This request code uses only the first picked item.
                if (localMedia.getMimeType().contains("video")) {
                    String videoPath = localMedia.getRealPath();
                    String videoThumb = VideoUtils.getVideoThumb(this, videoPath);
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(2);
                    workImgBean.setLocationPath(videoThumb);
                    workImgBean.setVideoPath(videoPath);
                    pressenter.commentAddImg(workImgBean);
                } else {
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(1);
                    workImgBean.setLocationPath(localMedia.getRealPath());
                    pressenter.commentAddImg(workImgBean);
                }
            } else if (requestCode == 66) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (localMedias == null || localMedias.size() == 0) return;
                // This request code forwards every picked item, one commentAddImg call per item,
                // using the same video or image split as above.
                for (LocalMedia localMedia : localMedias) {
                    if (localMedia.getMimeType().contains("video")) {
                        String videoPath = localMedia.getRealPath();
                        String videoThumb = VideoUtils.getVideoThumb(this, videoPath);
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(2);
                        workImgBean.setLocationPath(videoThumb);
                        workImgBean.setVideoPath(videoPath);
                        pressenter.commentAddImg(workImgBean);
                    } else {
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(1);
                        workImgBean.setLocationPath(localMedia.getRealPath());
                        pressenter.commentAddImg(workImgBean);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * f is the accumulated scroll as a float fraction of titleHeight; with titleHeight 600px,
     * scrollY 150 gives f 0.25 and a gradient alpha of 255 - 127.5, or 127, while scrollY 450
     * gives f 0.75 and a white alpha of 0.25 × 510, or 127.
     */
    private void setTitleAlpha(int y) {
        scrollY = scrollY + y;
        float f = scrollY / titleHeight;
        if (f < 0.5) {
            tv_title_line.setVisibility(View.GONE);
            tvTitleName.setTextColor(getResources().getColor(R.color.white));
            rlAutionPreviewShowTitle.setBackgroundResource(R.drawable.icon_navigation_top);
            // As f runs from 0 to 0.5 the gradient background fades from 255 to 0 under white text
            // and white icons.
            rlAutionPreviewShowTitle.getBackground().setAlpha((int) (255 - f * 510));
            ivAutionPreviewShowTitleWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            ivAutionPreviewShowTitleWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            ivAutionPreviewShowTitleOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_white));
        } else if (f < 1) {
            tv_title_line.setVisibility(View.VISIBLE);
            tvTitleName.setTextColor(getResources().getColor(R.color.black));
            rlAutionPreviewShowTitle.setBackgroundColor(getResources().getColor(R.color.white));
            // As f runs from 0.5 to 1 a white background fades in from 0 to 255, with black text,
            // dark icons and the divider shown.
            rlAutionPreviewShowTitle.getBackground().setAlpha((int) ((f - 0.5) * 510));
            ivAutionPreviewShowTitleWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            ivAutionPreviewShowTitleWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            ivAutionPreviewShowTitleOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_black));
        } else {
            // Past titleHeight only the alpha is pinned at 255; the background, icons and text
            // keep whatever the last branch set.
            rlAutionPreviewShowTitle.getBackground().setAlpha(255);
        }
        // Forces a redraw, since changing the drawable's alpha alone may not trigger one.
        rlAutionPreviewShowTitle.invalidate();
    }

    private void setAuction(AuctionInfoModel auctionInfoModel) {
        // A null model leaves the title bar, icons and share data as they were.
        if (auctionInfoModel == null) {
            return;
        }
        title = auctionInfoModel.getTitle();
        author = auctionInfoModel.getAuthor();
        // The author's name is shown when there is one; otherwise the item title is shown.
        if (TextUtils.isEmpty(author)) {
            tvTitleName.setText(title);
        } else {
            tvTitleName.setText(author);
        }
        // Only a value of 1 marks the item as liked; any other value unselects the icon, and the
        // collect flag below follows the same rule.
        if (auctionInfoModel.getIspraise()==1) {
            ivNewInfoBottomBarLove.setSelected(true);
        } else {
            ivNewInfoBottomBarLove.setSelected(false);
        }
        if (auctionInfoModel.getIsCollected()==1) {
            ivNewInfoBottomBarCollection.setSelected(true);
        } else {
            ivNewInfoBottomBarCollection.setSelected(false);
        }
        // The dialog is created once and reused for later items; setData below refreshes its
        // content on every call.
        if (shareDialog == null) {
            shareDialog = new AuctionPreviewShareDialog(this, "show");
        }
        if (shareDialog != null) {
            String expo_name = auctionInfoModel.getRoomModel().getExpo_name();
            String companyName = auctionInfoModel.getRoomModel().getCompany_name();
            String imgUrl = auctionInfoModel.getPicture();
            String dimensionText="";
            // If getDimension throws, dimensionText stays empty and the size line is left out.
            try{
               dimensionText = auctionInfoModel.getDimension();
            }catch (Exception e){
               e.printStackTrace();
            }
            String yugu=auctionInfoModel.getAppraisal();
            String currency = auctionInfoModel.getCurrency();
            StringBuffer stringBuffer=new StringBuffer();
            stringBuffer.append("预估计："+yugu);
            if(!TextUtils.isEmpty(currency)){
                stringBuffer.append(currency);
            }
            stringBuffer.append("\n");
            if(!TextUtils.isEmpty(dimensionText)) {
                stringBuffer.append("尺寸：" + dimensionText + "\n");
            }
            String intro = stringBuffer.append(companyName).toString();

            // The long share title joins the item title, the expo name in brackets and the
            // estimate with its optional currency.
            String tittle=title+"作品【" + expo_name + "】预估计："+yugu;
            if(!TextUtils.isEmpty(currency)){
                tittle+=currency;
            }

            String shareId = auctionInfoModel.getId();
            // The dialog gets the picture URL, a short heading of title and expo name, the intro,
            // the long title and the item id used as the share id.
            shareDialog.setData(imgUrl, title + "作品【" + expo_name + "】", intro,
                    tittle, shareId);
        }
    }


}
