/*
 * Shows a news article's details: a WebFragment in the top container displays the article, and a
 * RecyclerView below it stacks a management block, a like header and the comment list through a
 * vlayout DelegateAdapter. TalkartNewPresenter is built from the "id" extra. It fetches the news
 * and comment data and reports back through the view callbacks, such as setNewsData,
 * setCommentData, requestLove and setCollection. setWebView receives the article's WebView, ties
 * it to the list through recyclerViewMultiHeader, loads the article and shows progress until a web
 * callback arrives. Liking, commenting and collecting first pass through TalkartVerificationUtil,
 * and the presenter runs only from its callback. The newsModel, the praises string, the comment
 * adapter and the share dialog are shared state that these callbacks update.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.adapter.TalkartNewsAdapter;
import com.galveria.talkart.adapter.TalkartNewsManageAdapter;
import com.galveria.talkart.auction.view.adapter.AuctionCommentAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.webutil.RecyclerViewMultiHeader;
import com.galveria.talkart.customview.webutil.TalkartNewsWebView;
import com.galveria.talkart.customview.webutil.WebFragment;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.mvp.Contract.TalkartNewsContract;
import com.galveria.talkart.mvp.model.TalkartNewsModel;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.mvp.presenter.TalkartNewPresenter;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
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

public class TalkartNews2Activity extends TalkartBaseActivity implements TalkartNewsContract.View, TalkartNewsWebView.TalkartNewsWebviewListen {

    @BindView(R.id.ll_title_back)
    LinearLayout llTitleBack;
    @BindView(R.id.iv_publish_object_title_weixin)
    ImageView ivPublishObjectTitleWeixin;
    @BindView(R.id.iv_publish_object_title_weixin_friends)
    ImageView ivPublishObjectTitleWeixinFriends;
    @BindView(R.id.iv_publish_object_title_other)
    ImageView ivPublishObjectTitleOther;
    @BindView(R.id.tv_titile)
    TextView tvTitile;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.ll_bottom_bar_comment)
    LinearLayout llBottomBarComment;
    @BindView(R.id.rl_add_add)
    LinearLayout rlAddAdd;
    @BindView(R.id.iv_new_info_bottom_bar_love)
    ImageView ivNewInfoBottomBarLove;
    @BindView(R.id.iv_new_info_bottom_bar_collection)
    ImageView ivNewInfoBottomBarCollection;
    @BindView(R.id.rl_new_info_bottom_bar)
    LinearLayout rlNewInfoBottomBar;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * One DelegateAdapter backs the whole list, and each section is a sub-adapter kept in order in
     * the adapters list.
     */
    DelegateAdapter delegateAdapter;

    TalkartNewsAdapter newsAdapter;
    AuctionCommentAdapter auctionCommentAdapter;
    ShareDialog shareDialog;

    TalkartNewPresenter presenter;
    private List<DelegateAdapter.Adapter> adapters;
    String newsId;
    TalkartNewsModel newsModel;
    /**
     * Mirrors the like state as a string: "1" means liked, and an empty value or "0" means not
     * liked, which decides whether a tap likes or unlikes.
     */
    String praises;
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    @BindView(R.id.recyclerViewMultiHeader)
    RecyclerViewMultiHeader recyclerViewMultiHeader;
    @BindView(R.id.iv_bottom_bar_comment_icon)
    ImageView ivBottomBarCommentIcon;
    @BindView(R.id.tv_bottom_bar_comment_text)
    TextView tvBottomBarCommentText;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_talkart_news2);
        newsId = getIntent().getStringExtra("id");
        // The presenter receives both the activity and the news id, so every request it makes
        // refers to this article.
        presenter = new TalkartNewPresenter(this, newsId, this);
        tvTitile.setText("详情");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, titleRl);
        WebFragment webFragment = new WebFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, webFragment).commit();

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        adapters = new ArrayList<>();

        // Pull-to-refresh is off and only load-more is used. Each page asks for comments after the
        // last loaded comment id, and the request is skipped until setNewsData has created the
        // comment adapter.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (auctionCommentAdapter != null) {
                    presenter.loadNewsComment(auctionCommentAdapter.getLastCommentsId());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.initNewsData();
    }

    public void setWebView(final TalkartNewsWebView webview) {
        webview.goBack();

        // Links the list to the article WebView so the two can be handled together as one page.
        recyclerViewMultiHeader.attachToWebView(recyclerView, webview);

        webview.setTalkartNewsWebviewListen(this);
        webview.loadWebUrl("http://www.newsportal.example?r=default/news/newscontents&id=" + newsId);

        // Progress stays on screen until newsWebviewSucceed or newsWebviewError dismisses it.
        showProgress();
    }

    /**
     * 新咨询数据详情
     *
     * @param newsModel
     */
    @Override
    public void setNewsData(TalkartNewsModel newsModel) {
        this.newsModel = newsModel;

        //点赞图标状态处理
        praises = newsModel.getPraise();
        // equals is called on the praise string itself, so the news data must carry a non-null
        // value here.
        if (praises.equals("1")) {
            ivNewInfoBottomBarLove.setSelected(true);
        } else {
            ivNewInfoBottomBarLove.setSelected(false);
        }
        //收藏图标状态处理
        if (newsModel.getIsCollected() == 1) {
            ivNewInfoBottomBarCollection.setSelected(true);
        } else {
            ivNewInfoBottomBarCollection.setSelected(false);
        }

        //信息管理
        adapters.add(new TalkartNewsManageAdapter(this, newsModel, presenter));
        //评论头部
        if (newsAdapter == null) {
            newsAdapter = new TalkartNewsAdapter(this, presenter);
            adapters.add(newsAdapter);
        }
        newsAdapter.setData(newsModel);

        //评论列表
        auctionCommentAdapter = new AuctionCommentAdapter(getActivity(), newsModel.getHotComment(), newsModel.getComment(), presenter);
        adapters.add(auctionCommentAdapter);

        // setAdapters applies the section order collected in the list: management, then like
        // header, then comments.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();

        // The share dialog is created once and gets the latest news data on each call, so share
        // buttons do nothing before the first setNewsData.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, "news");
        }
        shareDialog.setNewsData(newsModel);
    }

    @Override
    public void setCommentData(List<CommentsModel> comments) {
        // The page is appended before the size check, so a null or empty page ends load-more with
        // the no-more-data state and a non-empty one just finishes loading.
        auctionCommentAdapter.addNextComments(comments);
        if (comments == null || comments.size() == 0) {
            swipe_container.finishLoadMoreWithNoMoreData();
        } else {
            swipe_container.finishLoadMore();
        }
    }

    @Override
    public void requestLove(LoveModel loveModel) {
        // The presenter passes a like model when a like succeeded and null when it was removed,
        // and the string, model, header and icon are all updated to match.
        if (loveModel != null) {
            praises = "1";
            newsModel.setPraise("1");
            newsAdapter.addLove(loveModel);
            ivNewInfoBottomBarLove.setSelected(true);
        } else {
            praises = "0";
            newsModel.setPraise("0");
            ivNewInfoBottomBarLove.setSelected(false);
            newsAdapter.removeLove();
        }
    }

    @Override
    public void commentsReply(CommentsModel commentsModel, Map<String, String> map) {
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
    public void updateCommentsStart(CommentsModel commentsModel) {
        if (auctionCommentAdapter != null) {
            auctionCommentAdapter.updateCommentState(commentsModel);
        }
    }


    @Override
    public void setCollection(boolean select) {
        ivNewInfoBottomBarCollection.setSelected(select);
        if (select) {
            newsModel.setIsCollected(1);
            ToastUtil.makeTextSuccess(this, "收藏成功");
        } else {
            newsModel.setIsCollected(2);
            ToastUtil.makeText(this, "取消收藏");
        }
    }

    @Override
    public void showShare() {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    @Override
    public void activityClose() {
        finish();
    }

    @Override
    public void newsWebviewError() {
        dismissProgress();
    }

    @Override
    public void newsWebviewSucceed() {
        dismissProgress();
    }

    @Override
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
    }


    @OnClick({R.id.iv_new_info_bottom_bar_collection, R.id.ll_title_back,
            R.id.iv_publish_object_title_other, R.id.iv_publish_object_title_weixin,
            R.id.iv_publish_object_title_weixin_friends, R.id.ll_bottom_bar_comment, R.id.iv_new_info_bottom_bar_love})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_new_info_bottom_bar_love:
                TalkartVerificationUtil.getInstance()
                        .verification(this, new TalkartVerificationUtil.VerificationCallback() {
                            @Override
                            public void verficationCallback() {
                                // Decides the direction of the tap: a praise value of "1" sends
                                // praiseLove(false) to remove the like, and an empty value or "0"
                                // sends praiseLove(true).
                                if (!TextUtils.isEmpty(praises) && !praises.equals("0")) {
                                    //已经点赞
                                    presenter.praiseLove(false);
                                } else {
                                    //去点赞
                                    presenter.praiseLove(true);
                                }
                            }
                        });
                break;
            case R.id.ll_bottom_bar_comment:
                // When the stored user's getMilliseconds value is above 5, a bus event is posted
                // and the comment flow does not start.
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {

                    @Override
                    public void verficationCallback() {
                        // -1 and null are passed as the reply target for a top-level comment on
                        // the article.
                        presenter.sendComment(-1, null);
                    }
                });
                break;
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.iv_new_info_bottom_bar_collection:
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {

                    @Override
                    public void verficationCallback() {
                        // The current icon state goes to the presenter, and the icon changes only
                        // when the result comes back through setCollection.
                        presenter.collection(ivNewInfoBottomBarCollection.isSelected());
                    }
                });
                break;
            case R.id.iv_publish_object_title_weixin:
                //微信朋友
                if (shareDialog != null) {
                    shareDialog.shareWeixin();
                }
                break;
            case R.id.iv_publish_object_title_weixin_friends:
                //微信朋友圈
                if (shareDialog != null) {
                    shareDialog.shareWeixinFriendCircle();
                }
                break;

            case R.id.iv_publish_object_title_other:
                //其它方式
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ShareDialog.REQUEST_CODE_CHOISE_CONTACT:
                //选择作品进行分享
                if (shareDialog != null && data != null) {
                    // Both extras are read as raw lists and passed to shareShuohua unchanged; an
                    // intent with no data does nothing.
                    ArrayList userList = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
                    shareDialog.shareShuohua(userList, groupList);
                }
                break;
            case 66:
                //评论粘贴多图
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if(selectList == null || selectList.size() == 0) {
                    return;
                }
                for (LocalMedia localMedia : selectList) {
                    // A video becomes image type 2, with its thumbnail as the local path and the
                    // file as the video path; anything else becomes type 1 with its own path.
                    if(localMedia.getMimeType().contains("video")){
                        String videoPath = localMedia.getRealPath();
                        String localPath = VideoUtils.getVideoThumb(this, videoPath);
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(2);
                        workImgBean.setLocationPath(localPath);
                        workImgBean.setVideoPath(videoPath);
                        presenter.commentAddImg(workImgBean);
                    }else {
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(1);
                        workImgBean.setLocationPath(localMedia.getRealPath());
                        presenter.commentAddImg(workImgBean);
                    }
                }
                break;
            case 10034:
                //评论单张图片回调
                List<LocalMedia> pathList = PictureSelector.obtainMultipleResult(data);
                if (pathList == null || pathList.size() == 0) {
                    return;
                }
                LocalMedia localMedia = pathList.get(0);
                if(localMedia.getMimeType().contains("video")){
                    String videoPath = localMedia.getRealPath();
                    String localPath = VideoUtils.getVideoThumb(this, videoPath);
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(2);
                    workImgBean.setLocationPath(localPath);
                    workImgBean.setVideoPath(videoPath);
                    presenter.commentAddImg(workImgBean);
                }else {
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(1);
                    workImgBean.setLocationPath(localMedia.getRealPath());
                    presenter.commentAddImg(workImgBean);
                }
                break;
            default:
                break;
        }
    }
}
