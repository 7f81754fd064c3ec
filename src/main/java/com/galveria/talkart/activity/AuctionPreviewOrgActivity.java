/*
 * Shows one auction preview exhibition, picked by the expo_id intent extra, as one RecyclerView
 * built from three stacked sections: exhibition info, a like section and a paged comment list. The
 * activity is the view side of AuctionOrgContract. User actions such as like, collect, comment and
 * search go to AuctionOrgPresenter, and its results come back through the contract callbacks,
 * which update the section adapters and the bottom-bar icons. The presenter is built in
 * initVariables, and the share dialog and DelegateAdapter are built in initViews, so setData needs
 * both to exist first.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.contact.AuctionOrgContract;
import com.galveria.talkart.auction.model.AuctionOrgModel;
import com.galveria.talkart.auction.presenter.AuctionOrgPresenter;
import com.galveria.talkart.auction.view.activity.AuctionSearchActivity;
import com.galveria.talkart.auction.view.adapter.AuctionCommentAdapter;
import com.galveria.talkart.auction.view.adapter.AuctionLoveAdapter;
import com.galveria.talkart.auction.view.adapter.AuctionOrgInfoAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dialog.AuctionPreviewShareDialog;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuctionPreviewOrgActivity extends TalkartBaseActivity implements AuctionOrgContract.View {

    /**
     * Built in initVariables from expo_id; like, collect, comment, paging and media-attach
     * requests all go through it, and its results come back through the callbacks below.
     */
    AuctionOrgPresenter auctionOrgPresenter;
    @BindView(R.id.rv_auction_preview_org_recycler_view)
    RecyclerView rvAuctionPreviewOrgRecyclerView;
    /**
     * Section adapters in display order: info, love, comments. It is created empty in initViews
     * and filled and handed to delegateAdapter in setData.
     */
    private List<DelegateAdapter.Adapter> adapters;
    DelegateAdapter delegateAdapter;
    AuctionLoveAdapter auctionLoveAdapter;
    AuctionCommentAdapter auctionCommentAdapter;
    /**
     * Index of the last visible item; the scroll listener refreshes it on every scroll and
     * compares it at idle.
     */
    int lastPosition;
    /**
     * Model from setData; setCollection writes the collected flag back into it, so setData must
     * run before a collection result arrives.
     */
    AuctionOrgModel auctionOrgModel;
    @BindView(R.id.rl_aution_preview_org_back)
    RelativeLayout rlAutionPreviewOrgBack;
    @BindView(R.id.rl_aution_preview_org_title)
    RelativeLayout rlAutionPreviewOrgTitle;
    @BindView(R.id.iv_aution_preview_org_title_other)
    ImageView ivAutionPreviewOrgTitleOther;
    @BindView(R.id.iv_aution_preview_org_title_weixin)
    ImageView ivAutionPreviewOrgTitleWeixin;
    @BindView(R.id.iv_aution_preview_org_title_weixin_friends)
    ImageView ivAutionPreviewOrgTitleWeixinFriends;
    @BindView(R.id.tv_become_preview_org)
    TextView tvBecomePreviewOrg;
    @BindView(R.id.iv_new_info_bottom_bar_love)
    ImageView ivNewInfoBottomBarLove;
    @BindView(R.id.iv_new_info_bottom_bar_collection)
    ImageView ivNewInfoBottomBarCollection;
    @BindView(R.id.tv_bottom_bar_comment_text)
    TextView tvBottomBarCommentText;
    @BindView(R.id.iv_bottom_bar_comment_icon)
    ImageView ivBottomBarCommentIcon;
    @BindView(R.id.ll_bottom_bar_comment)
    LinearLayout llBottomBarComment;
    @BindView(R.id.rl_new_info_bottom_bar)
    LinearLayout rlNewInfoBottomBar;
    AuctionPreviewShareDialog shareDialog;
    /**
     * Exhibition id from the launching intent, or null if the caller left it out; passed on to the
     * presenter, the share dialog and the search screen.
     */
    String expo_id;

    @BindView(R.id.iv_editor_delete)
    ImageView ivEditorDelete;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_photo_search)
    TextView etPhotoSearch;
    @BindView(R.id.rl_add_add)
    LinearLayout rlAddAdd;
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auction_preview_org);
        Eyes.setStatusBarLightMode(this, -1);
        // Read before the presenter is built, because the presenter takes it in its constructor.
        expo_id = getIntent().getStringExtra("expo_id");
        auctionOrgPresenter = new AuctionOrgPresenter(expo_id, this, this);


    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Created here, before any data, so that setData can fill it with the share texts later.
        shareDialog = new AuctionPreviewShareDialog(this, "org");
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        // VirtualLayout builds the background views of its layout helpers through this factory, so
        // those backgrounds are Fresco SimpleDraweeView instances.
        virtualLayoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(@NonNull Context context) {
                return new SimpleDraweeView(context);
            }
        });
        rvAuctionPreviewOrgRecyclerView.setLayoutManager(virtualLayoutManager);
        // The true flag is vlayout's hasConsistItemType option, so the view types of the sub
        // adapters are used as they are across all sections instead of being remapped per adapter.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        rvAuctionPreviewOrgRecyclerView.setAdapter(delegateAdapter);
        rvAuctionPreviewOrgRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The paging check runs only once scrolling has settled, so one fling asks for at
                // most one page. Example: with 12 items, stopping with index 11 visible requests
                // the comments after the id from getLastCommentsId.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastPosition = virtualLayoutManager.findLastVisibleItemPosition();
                    if (lastPosition == virtualLayoutManager.getItemCount() - 1) {
                        auctionOrgPresenter.loadCommentMore(auctionCommentAdapter.getLastCommentsId());
                        //请求更多数据并展示
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept current during scrolling as well, though only the idle branch acts on it.
                lastPosition = virtualLayoutManager.findLastVisibleItemPosition();


            }
        });
        adapters = new ArrayList<>();
    }

    @Override
    protected void loadData() {
        auctionOrgPresenter.loadData();
    }

    @Override
    public void setData(final AuctionOrgModel allBean) {
        this.auctionOrgModel = allBean;
        // The order of appending fixes the order of the sections on screen.
        adapters.add(new AuctionOrgInfoAdapter(getActivity(), auctionOrgModel));
        auctionLoveAdapter = new AuctionLoveAdapter(getActivity(), auctionOrgModel, auctionOrgPresenter);
        adapters.add(auctionLoveAdapter);
        List<CommentsModel> comment_list = allBean.getComment_list();
        auctionCommentAdapter = new AuctionCommentAdapter(getActivity(), auctionOrgModel.getHot_comment(), comment_list, auctionOrgPresenter);
        adapters.add(auctionCommentAdapter);
        // Notifying after setAdapters makes the RecyclerView lay out the new sections at once.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
        // Any ispraise other than 0 counts as liked, but the collected icon is selected only for
        // exactly 1. For example, a value of 2 shows as liked in the first check but as not
        // collected in the second.
        if (allBean.getIspraise() == 0) {
            ivNewInfoBottomBarLove.setSelected(false);
        } else {
            ivNewInfoBottomBarLove.setSelected(true);
        }
        if (allBean.getIsCollected() == 1) {
            ivNewInfoBottomBarCollection.setSelected(true);
        } else {
            ivNewInfoBottomBarCollection.setSelected(false);
        }
        String logo = allBean.getLogo();
        String title = allBean.getExpo_name();
        String place = allBean.getAddress();
        String time = allBean.getExpo_time();
        // Two share texts built from the same fields: a description with time and place on
        // separate lines, and a one-line version led by the title and split by double spaces.
        shareDialog.setData(
                logo,
                title,
                "拍卖时间：" + time + "\n拍卖地点：" + place,
                title + "  拍卖时间：" + time + "  拍卖地点：" + place,
                expo_id
        );
    }


    @Override
    public void setCommentMore(List<CommentsModel> commentsBeanList) {
        // Appends the next page under the comments already shown.
        auctionCommentAdapter.addNextComments(commentsBeanList);
    }

    @Override
    public void requestLove(LoveModel model) {
        // The adapter is updated first. A null model then deselects the bottom like icon, and any
        // non-null model selects it.
        auctionLoveAdapter.updateLove(model);
        if (model == null) {
            ivNewInfoBottomBarLove.setSelected(false);
        } else {
            ivNewInfoBottomBarLove.setSelected(true);
        }

    }

    @Override
    public void commentsLoveSucceed(int position, CommentsModel commentsBean) {
        // The clicked row's position is passed through unchanged, so the adapter can update that
        // row in place.
        auctionCommentAdapter.updateCommentLove(position, commentsBean);

    }

    @Override
    public void commentsDelSucceed(int position, CommentsModel commentsBean) {
        auctionCommentAdapter.delComment(position, commentsBean);
    }

    @Override
    public void commentsReply(CommentsModel model, Map<String, String> map) {
        // A null reply adds nothing, and the map argument is not read here.
        if (model != null)
            auctionCommentAdapter.addComment(model);
    }

    @Override
    public void setCollection(boolean selected) {
        // Icon and cached model are kept in step, so later clicks send the current state: selected
        // stores 1, unselected stores 2, and setData treats only 1 as collected.
        ivNewInfoBottomBarCollection.setSelected(selected);
        if (selected){
            auctionOrgModel.setIsCollected(1);
            ToastUtil.makeTextSuccess(this,"收藏成功");
        }else{
            auctionOrgModel.setIsCollected(2);
            ToastUtil.makeText(this,"取消收藏");
        }

    }

    @Override
    public void updateCommentsStart(CommentsModel commentsBean) {
        // Guards against a call that arrives before setData has created the adapter.
        if (auctionCommentAdapter!=null){
            auctionCommentAdapter.updateCommentState(commentsBean);
        }
    }

    @Override
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        if (auctionLoveAdapter!=null){
            auctionLoveAdapter.updateFeatureGroup(featureGroup);
        }
    }


    @Override
    public void showShareDialog() {
        if (shareDialog != null)
            shareDialog.show();
    }

    @OnClick({R.id.rl_aution_preview_org_back, R.id.iv_aution_preview_org_title_other, R.id.iv_aution_preview_org_title_weixin, R.id.iv_aution_preview_org_title_weixin_friends, R.id.iv_new_info_bottom_bar_love, R.id.iv_new_info_bottom_bar_collection, R.id.ll_bottom_bar_comment, R.id.tv_become_preview_org, R.id.et_photo_search})
    public void onViewClicked(View view) {
        // Each id listed in the OnClick annotation has a case here; any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_aution_preview_org_back:
                finish();
                break;

            case R.id.iv_aution_preview_org_title_other:
                // Shows the full share dialog; the next two cases call the dialog's direct share
                // methods without showing it.
                shareDialog.show();
                break;
            case R.id.iv_aution_preview_org_title_weixin:
                shareDialog.shareWeixin();
                break;
            case R.id.iv_aution_preview_org_title_weixin_friends:
                shareDialog.shareWeixinFriendCircle();
                break;
            case R.id.tv_become_preview_org:
                // Opens an in-app web page with the given page title.
                TalkartWebActivity.start(this, "https://www.artsite.example/?r=default/news/joinPrev", "加入预展");
                break;
            case R.id.iv_new_info_bottom_bar_love:
                // When getMilliseconds on the stored user info is above 5, forbiden() runs and no
                // like is sent; at 5 or below the like goes through verification first.
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
                    forbiden();
                } else {
                    TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            // The icon's selected state is read when verification calls back, not
                            // at click time, and is passed to the presenter as the current like
                            // state.
                            auctionOrgPresenter.praiseLove(ivNewInfoBottomBarLove.isSelected());
                        }
                    });
                }
                break;
            case R.id.iv_new_info_bottom_bar_collection:
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // Same pattern as the like: the current collected state is read inside the
                        // callback.
                        auctionOrgPresenter.collection(ivNewInfoBottomBarCollection.isSelected());
                    }
                });
                break;
            case R.id.ll_bottom_bar_comment:
                // The arguments -1 and null are passed unchanged to sendComment.
                auctionOrgPresenter.sendComment(-1, null);
                break;
            case R.id.et_photo_search:
                Intent intent = new Intent(this, AuctionSearchActivity.class);
                // The search screen gets the action tag and the exhibition id as extras.
                intent.putExtra("action", "action_org");
                intent.putExtra("id", expo_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Results other than RESULT_OK skip every branch but still reach super below.
        if (Activity.RESULT_OK == resultCode) {

            // The share dialog's request code is checked first, so if it ever equals 10034 or 66
            // the share branch wins.
            if (shareDialog.selectHuayouId() == requestCode) {
                if (shareDialog != null && data != null) {
                    // Unchecked casts of the picked friend and group lists; a missing extra gives
                    // null, which is passed on to shareShuohua.
                    final ArrayList<String> selectfriend = (ArrayList<String>) data.getSerializableExtra("friend_list");
                    final ArrayList<String> selectgroup = (ArrayList<String>) data.getSerializableExtra("group_list");
                    shareDialog.shareShuohua((ArrayList) selectfriend, (ArrayList) selectgroup);
                }

            } else if (10034 == requestCode) {
                // Only the first picked item is used for this request code. An empty or missing
                // result returns early, which also skips super.onActivityResult.
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList == null || mediaList.size() == 0)
                    return;
                LocalMedia img = mediaList.get(0);
                // Videos are sent as type 2, with a thumbnail from VideoUtils as the local path
                // and the file itself as videoPath. Anything else is sent as type 1 with its own
                // path.
                if (img.getMimeType().contains("video")) {
                    String videoPath = img.getRealPath();
                    String videoImg = VideoUtils.getVideoThumb(this, videoPath);
                    WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                    bean.setImgType(2);
                    bean.setLocationPath(videoImg);
                    bean.setVideoPath(videoPath);
                    auctionOrgPresenter.commentAddImg(bean);
                } else {
                    WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                    bean.setImgType(1);
                    bean.setLocationPath(img.getRealPath());
                    auctionOrgPresenter.commentAddImg(bean);
                }
            } else if (66 == requestCode) {
                // Every picked item is attached through its own commentAddImg call, using the same
                // video and image split as the branch above.
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList == null || mediaList.size() == 0) return;
                for (LocalMedia img : mediaList) {
                    if (img.getMimeType().contains("video")) {
                        String videoPath = img.getRealPath();
                        String videoImg = VideoUtils.getVideoThumb(this, videoPath);
                        WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                        bean.setImgType(2);
                        bean.setLocationPath(videoImg);
                        bean.setVideoPath(videoPath);
                        auctionOrgPresenter.commentAddImg(bean);
                    } else {
                        WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                        bean.setImgType(1);
                        bean.setLocationPath(img.getRealPath());
                        auctionOrgPresenter.commentAddImg(bean);
                    }

                }
            }

        }
        // Reached for every result except the early returns in the two picker branches.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
