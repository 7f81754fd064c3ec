/*
 * Shows one detail screen: a title bar, then a top section and a paged comment list that share one
 * RecyclerView through a vlayout DelegateAdapter. The presenter is created from the intent's "id"
 * and does the loading; it reports back through the LogCabinDetailsContract.View methods, which
 * update one of the two sub-adapters. Both sub-adapters only exist after requestInitData runs, so
 * load-more and the comment and flower/egg callbacks depend on initial data having arrived. Images
 * or videos picked for a comment come back through onActivityResult and are handed to the
 * presenter one item at a time.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.adapter.LogCabinDetailsTopAdapter;
import com.galveria.talkart.auction.view.adapter.AuctionCommentAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.mvp.Contract.LogCabinDetailsContract;
import com.galveria.talkart.mvp.model.LogCabinDetailsModel;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.mvp.presenter.LogCabinDetailsPressenter;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkartLogCabinDetailsActivity extends TalkartBaseActivity implements LogCabinDetailsContract.View {


    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.tv_title_left)
    BrandTextView tvTitleLeft;
    @BindView(R.id.ll_title_back)
    LinearLayout llTitleBack;
    @BindView(R.id.tv_titile)
    BrandTextView tvTitile;
    @BindView(R.id.tv_title_right)
    BrandTextView tvTitleRight;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.rl_new_info)
    RecyclerView rlNewInfo;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;
    /**
     * Merges the sub-adapters into the single RecyclerView adapter; their order in the list is
     * their order on screen.
     */
    DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;


    LogCabinDetailsTopAdapter topAdapter;
    AuctionCommentAdapter auctionCommentAdapter;
    LogCabinDetailsPressenter pressenter;
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_log_cabin_details);
        // getStringExtra returns null when the extra is missing, and that null is passed on to the
        // presenter unchanged.
        String id = getIntent().getStringExtra("id");
        tvTitile.setText(R.string.logcabin_details);
        tvTitleRight.setText("帮助");
        pressenter = new LogCabinDetailsPressenter(this, id, this);


    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rlNewInfo.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager, true);
        rlNewInfo.setAdapter(delegateAdapter);
        adapters = new ArrayList<>();
        // Pull-to-refresh is turned off, so the only gesture left is load-more at the bottom.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pages by the id of the last comment shown. This needs auctionCommentAdapter,
                // which is only created in requestInitData.
                pressenter.requestNextComments(auctionCommentAdapter.getLastCommentsId());
            }
        });

    }

    @Override
    protected void loadData() {
        pressenter.initData();

    }

    @OnClick({R.id.ll_title_back, R.id.tv_title_right, R.id.rl_new_info_bottom_bar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.rl_new_info_bottom_bar:
                // If the stored user value is greater than 5, an event is posted on the bus and
                // nothing is sent. Otherwise the presenter's sendComment(-1, null) runs only from
                // inside the verification callback.
                if ( UserInfoBean.getUserInfo(this).getMilliseconds()>5){
                    Bus.get().post(new MessageEvent(39168));
                }else {
                    TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            pressenter.sendComment(-1, null);
                        }
                    });
                }
                break;
            case R.id.tv_title_right:
                TalkartWebActivity.start(this, "https://wx.talkart.cc/page/other/tk_around/woodroom/index.html");
                break;

        }

    }

    @Override
    public void requestInitData(LogCabinDetailsModel logCabinDetailsModel) {
        // Top section first, comments second. Each call adds both adapters to the list again,
        // because the list is never cleared.
        topAdapter = new LogCabinDetailsTopAdapter(this, logCabinDetailsModel, pressenter);
        auctionCommentAdapter = new AuctionCommentAdapter(this, null, logCabinDetailsModel.getComments(), pressenter);
        adapters.add(topAdapter);
        adapters.add(auctionCommentAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    public void responseNextData(List<CommentsModel> commentsModels) {
        // A null or empty page ends paging with the no-more-data state, so load-more stops firing.
        // A non-empty page is appended and the footer is reset so the next page can be requested.
        if (commentsModels == null || commentsModels.size() == 0) {
            swipe_container.finishLoadMoreWithNoMoreData();
        } else {
            auctionCommentAdapter.addNextComments(commentsModels);
            swipe_container.finishLoadMore();
        }
    }

    @Override
    public void sendFlowerSucceed(Map<String, Long> flowerMap) {
        // The flower and egg results arrive as maps and are passed straight to the top section to
        // update itself.
        topAdapter.flowerSucceed(flowerMap);
    }

    @Override
    public void sendEggsSucceed(Map<String, Long> eggsMap) {
        topAdapter.eggsSucceed(eggsMap);
    }

    @Override
    public void commentsReply(CommentsModel commentsModels, Map<String, String> parameters) {
        // A null reply is ignored, so the list only grows when the server returns a comment.
        if (commentsModels != null) {
            auctionCommentAdapter.addComment(commentsModels);
        }

    }

    @Override
    public void commentsLoveSucceed(int position, CommentsModel commentsModel) {
        // The position comes from the presenter and is passed on unchanged, so it must match the
        // comment adapter's own indexing.
        auctionCommentAdapter.updateCommentLove(position, commentsModel);

    }

    @Override
    public void commentsDelSucceed(int position, CommentsModel commentsModel) {
        auctionCommentAdapter.delComment(position, commentsModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 66 handles every selected item, while 10034 uses only the first. Both
        // return early, with nothing sent, when the picker result is null or empty.
        switch (requestCode) {
            case 66:
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                if (localMediaList == null || localMediaList.size() == 0) {
                    return;
                }
                for (LocalMedia localMedia : localMediaList) {
                    // A MIME type containing "video" becomes type 2: its thumbnail goes in
                    // locationPath and the file in videoPath. Anything else becomes type 1 with
                    // only locationPath set to the file.
                    if (localMedia.getMimeType().contains("video")) {
                        String videoPath = localMedia.getRealPath();
                        String imagePath = VideoUtils.getVideoThumb(this, videoPath);
                        WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                        imgBean.setImgType(2);
                        imgBean.setLocationPath(imagePath);
                        imgBean.setVideoPath(videoPath);
                        pressenter.commentAddImg(imgBean);
                    } else {
                        WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                        imgBean.setImgType(1);
                        imgBean.setLocationPath(localMedia.getRealPath());
                        pressenter.commentAddImg(imgBean);
                    }
                }

                break;
            case 10034:
                List<LocalMedia> singleLocalMediaList = PictureSelector.obtainMultipleResult(data);
                if (singleLocalMediaList == null || singleLocalMediaList.size() == 0) {
                    return;
                }
                // Only index 0 is used, even if the picker returned more than one item.
                LocalMedia localMedia = singleLocalMediaList.get(0);
                if (localMedia.getMimeType().contains("video")) {
                    String videoPath = localMedia.getRealPath();
                    String imagePath = VideoUtils.getVideoThumb(this, videoPath);
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(2);
                    imgBean.setLocationPath(imagePath);
                    imgBean.setVideoPath(videoPath);
                    pressenter.commentAddImg(imgBean);
                } else {
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(1);
                    imgBean.setLocationPath(localMedia.getRealPath());
                    pressenter.commentAddImg(imgBean);
                }
                break;
        }
    }

    @Override
    public void updateCommentsStart(CommentsModel commentsModel) {
        // This guard is needed because a state update can arrive before requestInitData has
        // created the adapter.
        if (auctionCommentAdapter != null) {
            auctionCommentAdapter.updateCommentState(commentsModel);
        }

    }
}
