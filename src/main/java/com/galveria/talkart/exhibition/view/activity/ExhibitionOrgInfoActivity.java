/*
 * Shows an organization's detail page: a header map, a paged list of entries, likes, comments and
 * feature groups, all rendered by ExOrgInfoAdapter from data the ExOrgInfoPresenter delivers
 * through the ExOrgInfoContract.View callbacks. The presenter is built in initVariables and shared
 * with the adapter in initViews, so it must exist before the views are set up. The header map is
 * cached in exMainData for sharing and collection updates, and its "name" feeds the title that
 * fades in as the list scrolls. Comments go through a lazily created TalkartCommentPop, and media
 * picked in other activities comes back through onActivityResult into that pop's comment model.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.contract.ExOrgInfoContract;
import com.galveria.talkart.exhibition.presenter.ExOrgInfoPresenter;
import com.galveria.talkart.exhibition.view.adapter.ExOrgInfoAdapter;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.service.TalkartPushComments;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.VideoUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：机构信息页：
 */
public class ExhibitionOrgInfoActivity extends TalkartBaseActivity implements ExOrgInfoContract.View, TalkartCommentPop.TalkartCommentPopCallback, TalkartPushComments.TalkartPushCommentsListening {

    @BindView(R.id.iv_new_info_back_pic)
    ImageView iv_new_info_back_pic;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.rv_ex_field_info)
    JRecyclerView rvExFieldInfo;
    @BindView(R.id.tv_title_line)
    View tvTitleLine;
    @BindView(R.id.iv_share_weixin_friends)
    ImageView ivShareWeixinFriends;
    @BindView(R.id.iv_share_weixin)
    ImageView ivShareWeixin;
    @BindView(R.id.iv_share_other)
    ImageView ivShareOther;
    @BindView(R.id.rl_ex_field_search)
    LinearLayout rlExFieldSearch;
    @BindView(R.id.rl_aution_preview_show_back)
    RelativeLayout rlAutionPreviewShowBack;
    @BindView(R.id.rl_ex_field_title)
    RelativeLayout rlExFieldTitle;
    @BindView(R.id.iv_bottom_bar_comment_icon)
    ImageView ivBottomBarCommentIcon;
    @BindView(R.id.tv_bottom_bar_comment_text)
    TextView tvBottomBarCommentText;
    @BindView(R.id.ll_bottom_bar_comment)
    LinearLayout llBottomBarComment;
    @BindView(R.id.iv_new_info_bottom_bar_collection)
    ImageView ivNewInfoBottomBarCollection;
    @BindView(R.id.iv_new_info_bottom_bar_love)
    ImageView ivNewInfoBottomBarLove;
    @BindView(R.id.rl_new_info_bottom_bar)
    LinearLayout rlNewInfoBottomBar;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    /**
     * Created with the "artist" extra and this activity as both context and view; every data load,
     * paging, like, collect and share request goes through it.
     */
    private ExOrgInfoPresenter presenter;

    private LinearLayoutManager linearLayoutManager;
    private ExOrgInfoAdapter exOrgInfoAdapter;
    private InputMethodManager imm;

    /**
     * Id read from the launching intent; it is passed to the presenter and used as the info id of
     * every new comment.
     */
    String artist;
    /**
     * Running sum of all vertical scroll deltas, used by setTitleAlpha as the distance scrolled
     * from the top.
     */
    int scrollY = 0;
    /**
     * Scroll distance in pixels (200dp) over which the title bar goes from the transparent image
     * style to the opaque white style.
     */
    float height = 0;
    /**
     * Minimum |dy| per scroll event before the back-to-top button is shown or hidden.
     */
    int mScrollThreshold;
    private TalkartRedEnvelopePop talkartRedEnvelopePop;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exhibition_org_info);

        // The presenter needs this value before anything loads, so it is read before the presenter
        // is constructed.
        artist = getIntent().getStringExtra("artist");
        presenter = new ExOrgInfoPresenter(artist, this, this);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Registers this activity with the TalkartPushComments singleton as the receiver of
        // comment upload callbacks (commentsComplete, commentsError, commentsProgress).
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Lays the content under a translucent status bar, which is why the title height below
        // adds the status bar height.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);

        height = DensityUtils.dip2px(this, 200);
        //设置标题高度自适应
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) rlExFieldTitle.getLayoutParams(); //取控件当前的布局参数
        // Example: on a 3x screen with a 72px status bar, 48dp becomes 144px, so the title bar is
        // 216px tall.
        linearParams.height = DensityUtils.dip2px(this, 48) + StatusBarUtil.getStatusBarHeight(this);// 标题高度加上状态栏高度
        linearLayoutManager = new LinearLayoutManager(this);
        rvExFieldInfo.setLayoutManager(linearLayoutManager);

        // The adapter gets the same presenter, so actions started inside list items reach the same
        // request flow as the bottom bar.
        exOrgInfoAdapter = new ExOrgInfoAdapter(this, presenter);
        rvExFieldInfo.setAdapter(exOrgInfoAdapter);

        rvExFieldInfo.setLoadMore(true);
        rvExFieldInfo.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                // Paging is keyed by the id of the last loaded entry; requestNextDataSuccess or
                // requestNextDataError then ends the loading state.
                presenter.loadNextData(exOrgInfoAdapter.getLastId());
            }
        });

        rvExFieldInfo.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v, int position) {
                // A null map means the position holds no list entry (for example a header or
                // comment row), so the click is ignored.
                Map<String, String> data = exOrgInfoAdapter.getData(position);
                if (data != null) {
                    String exId = data.get("id");
                    Intent intent = new Intent(ExhibitionOrgInfoActivity.this, ExhibitionFieldInfoActivity.class);
                    // The detail screen reads this entry's "id" under the "exid" key.
                    intent.putExtra("exid", exId);
                    startActivity(intent);
                }
            }
        });

        rvExFieldInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last adapter item gets a 10dp bottom gap, so the final row is not flush
                // with the bottom bar.
                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DensityUtils.dip2px(ExhibitionOrgInfoActivity.this, 10);
                }
            }
        });
        // Installed with setOnScrollListener so it stays separate from the listener added below;
        // both receive every scroll delta.
        rvExFieldInfo.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTitleAlpha(dy);
            }
        });

        rvExFieldInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolling (negative dy) beyond the threshold shows the back-to-top button
                // and downward scrolling hides it; smaller moves leave it as it is.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy < 0) {
                        ivGoBack.setVisibility(View.VISIBLE);
                    } else {
                        ivGoBack.setVisibility(View.GONE);
                    }
                }
            }

            // Setter on the anonymous listener; it writes the activity-level threshold field.
            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });
    }

    /**
     * Maps the accumulated scroll to the title bar style in three bands. Example with height
     * 600px: scrollY 150 gives ratio 0.25 and background alpha 255 - 127.5 = 127 on the image
     * background; scrollY 450 gives ratio 0.75 and alpha 510 * 0.25 = 127 on white with dark
     * icons; scrollY 600 or more gives alpha 255.
     */
    private void setTitleAlpha(int dy) {
        // The position is built from deltas rather than read from the list, so any jump that
        // bypasses onScrolled leaves it out of step with the real offset.
        scrollY += dy;
        float ratio = (float) scrollY / height;
        if (ratio < 0.5) {
            //设置title的alpha值
            tvTitleLine.setVisibility(View.GONE);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.white));
            // While the header image is still visible, the title text is cleared so only the image
            // shows.
            tvTitleName.setText("");
            rlExFieldTitle.setBackgroundResource(R.drawable.icon_navigation_top);
            // Alpha falls from 255 at ratio 0 to 0 at ratio 0.5, where the second band takes over.
            rlExFieldTitle.getBackground().setAlpha((int) (255 - ratio * 510));
            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_white));
        } else if (ratio < 1.f) {
            tvTitleLine.setVisibility(View.VISIBLE);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.black));
            // Shows the organization name cached by requestDataSuccess; before data arrives it is
            // the empty string.
            tvTitleName.setText(name);
            rlExFieldTitle.setBackgroundColor(getResources().getColor(R.color.white));
            // Alpha rises from 0 at ratio 0.5 to 255 at ratio 1, so the change between bands is a
            // fade out then a fade in.
            rlExFieldTitle.getBackground().setAlpha((int) (510 * (ratio - 0.5)));
            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_black));
        } else {
            // Past the fade distance only the alpha is fixed; the colors and icons set by the
            // second band are kept.
            rlExFieldTitle.getBackground().setAlpha(255);
        }
        rlExFieldTitle.invalidate();
    }


    @Override
    protected void loadData() {
        // The progress indicator is dismissed in requestDataSuccess or requestDataError.
        showProgress();
        presenter.loadData();
    }

    /**
     * Cached header data; it is passed to every share request and its "isCollected" value is kept
     * in step by setCollection.
     */
    HashMap<String, String> exMainData;
    String name = "";

    /**
     * Handles the first page: it sets the like and collection buttons from the header flags, then
     * hands all parts to the adapter and refreshes the whole list once.
     */
    @Override
    public void requestDataSuccess(HashMap<String, String> mapData, List<Map<String, String>> listData, ArrayList<LoveModel> loveLists, ArrayList<CommentsModel> commentsList, List<TalkartInfoModel.Features> features, List<TalkartInfoModel.FeatureGroup> featureGroups) {
        exMainData = mapData;
        // 标题
        String title = mapData.get("title");
        name = mapData.get("name");
        String ispraise = mapData.get("ispraise");
        // Only the exact string "1" counts as liked; a missing, empty or other value leaves the
        // button unselected.
        if (!TextUtils.isEmpty(ispraise) && ispraise.equals("1")) {
            ivNewInfoBottomBarLove.setSelected(true);
        } else {
            ivNewInfoBottomBarLove.setSelected(false);
        }

        String isCollected = mapData.get("isCollected");
        if (!TextUtils.isEmpty(isCollected) && isCollected.equals("1")) {
            ivNewInfoBottomBarCollection.setSelected(true);
        } else {
            ivNewInfoBottomBarCollection.setSelected(false);
        }

        // Shows the title field, which setTitleAlpha replaces with the name or an empty string on
        // the next scroll.
        tvTitleName.setText(title);

        exOrgInfoAdapter.setComments(commentsList);
        // The second argument to setLoves is 1.
        exOrgInfoAdapter.setLoves(loveLists, 1);
        exOrgInfoAdapter.setData(mapData, listData, features, featureGroups);
        exOrgInfoAdapter.notifyDataSetChanged();
        dismissProgress();
    }

    @Override
    public void requestDataError(String message) {
        dismissProgress();
        ToastUtil.makeText(this, message);
    }

    @Override
    public void requestNextDataSuccess(List<Map<String, String>> listNextData) {
        // A null or empty page is treated as the end of the list: load-more is turned off so no
        // further requests are made.
        if (listNextData == null || listNextData.size() == 0) {
            rvExFieldInfo.setLoadMore(false);
            rvExFieldInfo.setLoadCompleteState();
        } else {
            exOrgInfoAdapter.addData(listNextData);
            rvExFieldInfo.setLoadCompleteState();
        }
    }

    @Override
    public void requestNextDataError(String message) {
        // A failed page also turns off load-more, so the user cannot retry paging on this screen
        // without reloading it.
        rvExFieldInfo.setLoadMore(false);
        rvExFieldInfo.setLoadCompleteState();
        dismissProgress();
    }

    @Override
    public void requestLove(LoveModel loveModel) {
        // A null model is the un-like result: the button is cleared and the adapter is asked to
        // remove the current user's like.
        if (loveModel == null) {
            ivNewInfoBottomBarLove.setSelected(false);
            exOrgInfoAdapter.removeLove(null);
        } else {
            ivNewInfoBottomBarLove.setSelected(true);
            exOrgInfoAdapter.addLove(loveModel);
        }
    }

    @Override
    public void requestComments(CommentsModel comment, HashMap<String, String> map) {
        // A null comment is ignored, so a failed post adds nothing to the list.
        if (comment != null) {
            exOrgInfoAdapter.addComments(comment);
        }
    }

    @Override
    public void shareResult() {
    }

    @OnClick({R.id.rl_aution_preview_show_back, R.id.ll_bottom_bar_comment, R.id.iv_new_info_bottom_bar_love, R.id.iv_new_info_bottom_bar_collection, R.id.iv_share_weixin_friends, R.id.iv_share_weixin, R.id.iv_share_other, R.id.iv_go_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The presenter gets the current selected state, which tells it whether to collect or
            // uncollect; the result comes back in setCollection.
            case R.id.iv_new_info_bottom_bar_collection:
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        presenter.collection(ivNewInfoBottomBarCollection.isSelected());
                    }
                });
                break;
            case R.id.iv_new_info_bottom_bar_love:
                // If the value from getMilliseconds is greater than 5, a MessageEvent with code
                // 39168 is posted on the bus and the like is not sent; showCommentDialog applies
                // the same check.
                long fate = UserInfoBean.getUserInfo(this).getMilliseconds();
                if (fate > 5) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }

                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // Like the collection toggle, the current state decides between like and
                        // un-like; the result arrives in requestLove.
                        presenter.praiseLove(ivNewInfoBottomBarLove.isSelected());
                    }
                });
                break;
            case R.id.iv_go_back:
                // Jumps to the top without smooth scrolling and hides the button at once.
                rvExFieldInfo.scrollToPosition(0);
                ivGoBack.setVisibility(View.GONE);
                break;
            case R.id.rl_aution_preview_show_back:
                finish();
                //返回键
                break;
            case R.id.iv_share_weixin:
                // Shares the cached header map with type 1, and the button below uses type 2; a
                // share before the first load passes a null map.
                presenter.setShareData(exMainData, 1);
                break;
            case R.id.iv_share_weixin_friends:
                presenter.setShareData(exMainData, 2);
                break;
            case R.id.iv_share_other:
                showShareDialog();
                break;
            case R.id.ll_bottom_bar_comment:
                showCommentDialog();
                break;
        }
    }

    @Override
    public void setCollection(boolean isCollection) {
        ivNewInfoBottomBarCollection.setSelected(isCollection);
        if (isCollection) {
            // The cached map is updated with "1" or "2" so later shares and reads match the
            // button; the null check covers a result that arrives before the first load.
            if (exMainData != null) exMainData.put("isCollected", "1");
            ToastUtil.makeTextSuccess(this, "收藏成功");
        } else {
            ToastUtil.makeText(this, "取消收藏");
            if (exMainData != null) exMainData.put("isCollected", "2");
        }
    }

    @Override
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup item) {
        if (exOrgInfoAdapter != null) {
            exOrgInfoAdapter.updateFeatureGroup(item);
        }
    }

    @Override
    public void showShareDialog() {
        // The generic share uses type 0 and goes through the same presenter call as the two other
        // share buttons.
        presenter.setShareData(exMainData, 0);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            // Result of the forward screen: the selected friends and groups are passed on to the
            // presenter to share to them.
            case 13001:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList friendList = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
                    presenter.shareShuohua(friendList, groupList);
                }
                break;
            // Several picked media files are each added to the open comment; with request 10034
            // below only the first pick is used.
            case 66:
                List<LocalMedia> selectArr = PictureSelector.obtainMultipleResult(data);
                if (selectArr == null || selectArr.size() == 0) return;
                for (LocalMedia item : selectArr) {
                    //判断是否是视频
                    if (item.getMimeType().contains("video")) {
                        String videoPath = item.getRealPath();
                        String thumb = VideoUtils.getVideoThumb(this, videoPath);

                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(2);//视频
                        workImgBean.setLocationPath(thumb);
                        workImgBean.setVideoPath(videoPath);
                        commentAddImg(workImgBean);
                    } else {
                        WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                        workImgBean.setImgType(1);//照片
                        workImgBean.setLocationPath(item.getRealPath());
                        commentAddImg(workImgBean);
                    }
                }
                break;
            case 10034:
                List<LocalMedia> selects = PictureSelector.obtainMultipleResult(data);
                if (selects == null || selects.size() == 0) return;

                LocalMedia item = selects.get(0);
                //判断是否是视频
                if (item.getMimeType().contains("video")) {
                    String videoPath = item.getRealPath();
                    String thumb = VideoUtils.getVideoThumb(this, videoPath);

                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(2);//视频
                    workImgBean.setLocationPath(thumb);
                    workImgBean.setVideoPath(videoPath);
                    commentAddImg(workImgBean);
                } else {
                    WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                    workImgBean.setImgType(1);//照片
                    workImgBean.setLocationPath(item.getRealPath());
                    commentAddImg(workImgBean);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends one media item to the comment being written and redraws its thumbnails; when the
     * comment pop was never created the item is dropped.
     */
    public void commentAddImg(WorkPublishBean.WorkImgBean uploadImg) {
        if (talkartCommentPop != null) {
            CommentsModel commentsModel = talkartCommentPop.getCommentsModel();
            commentsModel.getCommentImg().add(uploadImg);
            talkartCommentPop.updateCommentImg();
        }
    }

    /**
     * Adds each path as a type 1 photo, then refreshes the pop once after the whole batch.
     */
    public void commentAddImgs(ArrayList<String> path) {
        if (talkartCommentPop != null) {
            for (String s : path) {
                WorkPublishBean.WorkImgBean uploadImg = new WorkPublishBean.WorkImgBean();
                uploadImg.setImgType(1);
                uploadImg.setLocationPath(s);
                talkartCommentPop.getCommentsModel().getCommentImg().add(uploadImg);
            }
            talkartCommentPop.updateCommentImg();
        }
    }

    /**
     * Created on first use by getTalkartCommentPop and reused after that, so media results can
     * find the same comment model.
     */
    TalkartCommentPop talkartCommentPop;

    private TalkartCommentPop getTalkartCommentPop() {
        if (talkartCommentPop == null) {
            talkartCommentPop = new TalkartCommentPop(this, this);
        }
        return talkartCommentPop;
    }

    @Override
    public void showCommentDialog() {
        // Same value check as the like button: if the value is above 5, a bus event is posted and
        // no comment is opened.
        long fate = UserInfoBean.getUserInfo(this).getMilliseconds();
        if (fate > 5) {
            Bus.get().post(new MessageEvent(39168));
            return;
        }

        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                // Each opening starts a new model tagged with the "organization" sort and the
                // artist id, so nothing from an earlier comment is kept in it.
                CommentsModel commentsModel = new CommentsModel();
                commentsModel.setSort("organization");
                commentsModel.setInfoId(artist);
                getTalkartCommentPop().showComment(commentsModel, ExhibitionOrgInfoActivity.this);
            }
        });
    }

    @Override
    public void talkartCommentError(int code, String message) {
        // 评论失败
    }

    @Override
    public void talkartCommentSucceed(CommentsModel comment, HashMap<String, String> picMap) {
        // Reuses the presenter path, so a posted comment is added to the adapter the same way as
        // one delivered by the presenter.
        requestComments(comment, picMap);
    }

    @Override
    public void commentsComplete(CommentsModel commentsModel) {
        ToastUtil.makeTextSuccess(this, "评论成功");
        // Called through TalkartPushComments when the upload of a comment finishes; the adapter
        // updates the state of that comment entry.
        exOrgInfoAdapter.updateCommentState(commentsModel);
    }

    @Override
    public void commentsError(CommentsModel commentsModel) {

    }

    @Override
    public void commentsProgress(CommentsModel commentsModel) {

    }
}
