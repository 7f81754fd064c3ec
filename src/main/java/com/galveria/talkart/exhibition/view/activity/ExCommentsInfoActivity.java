/*
 * Shows the comment list for one exhibition and lets the user post, page through and attach media
 * to comments, with all loading and sending done by ExCommentsPresenter. start() puts the id, sort
 * and title extras on the intent; initVariables turns id and sort into the presenter, and
 * initViews reads the title and wires the back button, the comment bar and load-more. loadData
 * asks the presenter for the first page, and the presenter answers through the
 * ExCommentsContract.View callbacks below. One AuctionCommentAdapter is created on the first
 * answer and then updated in place. Media chosen in the picker returns through onActivityResult
 * and is passed to the presenter as WorkImgBean entries.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.adapter.AuctionCommentAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.exhibition.contract.ExCommentsContract;
import com.galveria.talkart.exhibition.presenter.ExCommentsPresenter;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展览评论列表
 */
public class ExCommentsInfoActivity extends TalkartBaseActivity implements ExCommentsContract.View {

    /**
     * Stays null until the first requestComments call; load-more and the reply and state callbacks
     * check it before use.
     */
    AuctionCommentAdapter auctionCommentAdapter;
    private ExCommentsPresenter presenter;
    private RelativeLayout rl_title;
    private RecyclerView jrv_ex_comments;
    private DelegateAdapter delegateAdapter;
    /**
     * Handed to delegateAdapter; the only entry it ever receives is auctionCommentAdapter, added
     * on the first page.
     */
    private List<DelegateAdapter.Adapter> adapters;
    SmartRefreshLayout swipe_container;
    TalkartRedEnvelopePop talkartRedEnvelopePop;
    private RelativeLayout rl_title_left;//返回
    private TextView tv_title_text;//标题
    private LinearLayout rl_comment_bar;//评论框
    private TextView tv_forbiden_info;//禁止评论提示
    private InputMethodManager imm;


    /**
     * Launch helper; the three extra keys must match the ones read back in initVariables and
     * initViews.
     */
    public static void start(Context context, String id, String sort, String title) {
        Intent starter = new Intent(context, ExCommentsInfoActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("sort", sort);
        starter.putExtra("title", title);

        context.startActivity(starter);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ex_comments);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        String id = getIntent().getStringExtra("id");
        String sort = getIntent().getStringExtra("sort");
        // The presenter keeps the id and sort for every request, and it must exist before the
        // click and load-more listeners or loadData call it.
        presenter = new ExCommentsPresenter(this, this, id, sort);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        rl_title = findViewById(R.id.title_rl);

        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_comment_bar = findViewById(R.id.rl_comment_bar);
        rl_comment_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter's send flow starts only inside the verification callback, so
                // nothing is sent if the utility never invokes it.
                TalkartVerificationUtil.getInstance().verification(ExCommentsInfoActivity.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        presenter.sendComment(-1, null);
                    }
                });
            }
        });


        tv_title_text = findViewById(R.id.tv_title_text);
        // TextView applies its input filters in setText too, so a 20-character title is shown as
        // its first 15 characters.
        tv_title_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        String title = getIntent().getStringExtra("title");
        tv_title_text.setText(title);

        tv_forbiden_info = findViewById(R.id.tv_forbiden_info);

        jrv_ex_comments = findViewById(R.id.jrv_ex_comments);

        swipe_container = findViewById(R.id.swipe_container);

        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        jrv_ex_comments.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        jrv_ex_comments.setAdapter(delegateAdapter);
        adapters = new ArrayList<>();
        // Pull-to-refresh is off; the list only grows through load-more, and a full reload comes
        // only from a non-paged presenter result.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With no adapter no first page has arrived and there is no cursor, so the spinner
                // is stopped without a request.
                if (auctionCommentAdapter == null) {
                    swipe_container.finishLoadMore();
                    return;
                }
                // Paging is cursor based: the id of the last shown comment is sent, and an empty
                // id ends paging for good.
                String lastCommentsId = auctionCommentAdapter.getLastCommentsId();
                if (!TextUtils.isEmpty(lastCommentsId)) {
                    presenter.loadCommentsNext(lastCommentsId);
                } else {
                    swipe_container.finishLoadMoreWithNoMoreData();
                }
            }
        });

    }

    @Override
    protected void loadData() {
        presenter.loadComments();
    }


    @Override
    public void requestComments(List<CommentsModel> commentsList, List<CommentsModel> childrenList, boolean isNext) {

        if (auctionCommentAdapter == null) {
            // The adapter gets the presenter so that row actions go straight to it, and their
            // results come back here as the love, delete and state callbacks.
            auctionCommentAdapter = new AuctionCommentAdapter(getActivity(), commentsList, childrenList, presenter);
            adapters.add(auctionCommentAdapter);
            // setAdapters is called after the add so the delegate picks up the new adapter.
            delegateAdapter.setAdapters(adapters);
        } else {
            if (isNext) {
                auctionCommentAdapter.addNextComments(childrenList);
                // An empty or null page means the end of the list: for example 0 children calls
                // finishLoadMoreWithNoMoreData, and 10 children calls only finishLoadMore.
                if (childrenList == null || childrenList.size() == 0) {
                    swipe_container.finishLoadMoreWithNoMoreData();
                } else {
                    swipe_container.finishLoadMore();
                }
            } else {
                // A non-paged result replaces both the top-level list and the child list.
                auctionCommentAdapter.setNewData(commentsList, childrenList);
            }
        }
    }

    @Override
    public void requestCommentsError(String errorMessage) {
        // The load-more spinner is stopped on every error, so a failed page can be retried.
        swipe_container.finishLoadMore();
        ToastUtil.makeTextSuccess(this, errorMessage);
    }

    @Override
    public void requestReport() {
        ToastUtil.makeTextSuccess(this, "举报成功");
    }

    @Override
    public void commentsReply(CommentsModel comments, Map<String, String> header) {
        // When the list exists, the new comment is added to it before the progress dialog is dismissed.
        if (auctionCommentAdapter != null) {
            auctionCommentAdapter.addComment(comments);
        }
        dismissProgress();
    }

    @Override
    public void commentsLoveSucceed(int position, CommentsModel comments) {
        // The position given by the presenter is passed back unchanged so the adapter updates the
        // same row.
        auctionCommentAdapter.updateCommentLove(position, comments);
    }

    @Override
    public void commentsDelSucceed(int position, CommentsModel comments) {
        auctionCommentAdapter.delComment(position, comments);
    }


    @Override
    public void updateCommentsStart(CommentsModel commentsModel) {
        if (auctionCommentAdapter != null) {
            auctionCommentAdapter.updateCommentState(commentsModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two request codes below are handled; any other result is ignored.
        switch (requestCode) {
            case 66:
                // Every selected item becomes its own commentAddImg call, in selection order.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() != 0) {
                    for (LocalMedia localMedia : selectList) {
                        // A mime type containing "video", such as "video/mp4", gets type 2 with a
                        // thumbnail as its location path plus the video path; anything else gets
                        // type 1 with the file path only.
                        if (localMedia.getMimeType().contains("video")) {
                            String videoPath = localMedia.getRealPath();
                            String videoThumb = VideoUtils.getVideoThumb(this, videoPath);
                            WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                            imgBean.setImgType(2);
                            imgBean.setLocationPath(videoThumb);
                            imgBean.setVideoPath(videoPath);
                            presenter.commentAddImg(imgBean);
                        } else {
                            WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                            imgBean.setImgType(1);
                            imgBean.setLocationPath(localMedia.getRealPath());
                            presenter.commentAddImg(imgBean);
                        }
                    }
                }
                break;
            // Only the first selected item is used for this request code, even if several come
            // back.
            case 10034:
                List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                if (selectList2 == null || selectList2.size() == 0) {
                    // Nothing follows the switch, so returning here has the same effect as break.
                    return;
                }
                LocalMedia localMedia = selectList2.get(0);
                if (localMedia.getMimeType().contains("video")) {
                    String videoPath = localMedia.getRealPath();
                    String videoThumb = VideoUtils.getVideoThumb(this, videoPath);
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(2);
                    imgBean.setLocationPath(videoThumb);
                    imgBean.setVideoPath(videoPath);
                    presenter.commentAddImg(imgBean);
                } else {
                    WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                    imgBean.setImgType(1);
                    imgBean.setLocationPath(localMedia.getRealPath());
                    presenter.commentAddImg(imgBean);
                }
                break;
            default:
                break;
        }
    }
}
