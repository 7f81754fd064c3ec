/*
 * Shows one auction work's detail page. A JRecyclerView, backed by an AuctionInfoAdapter, holds
 * the work header followed by its comments. A title bar fades as the list scrolls, and there are
 * share buttons, a like button and a comment bar. initVariables reads the ids from the intent and
 * builds the AuctionInfoPresenter, initViews wires the list listeners, and loadData asks the
 * presenter for the work, which answers through the AuctionInfoContract.View callbacks.
 * requestData is the only place the adapter is created, so it must run before the load-more, click
 * and other callbacks that use infoAdapter.
 */
package com.galveria.talkart.auction.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.contact.AuctionInfoContract;
import com.galveria.talkart.auction.data.AuctionWorkInfoData;
import com.galveria.talkart.auction.model.AuctionWorkInfoModel;
import com.galveria.talkart.auction.presenter.AuctionInfoPresenter;
import com.galveria.talkart.auction.view.adapter.AuctionInfoAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnItemClickListener;
import com.galveria.talkart.customview.recycle.listener.OnItemLongClickListener;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.dialog.AuctionPreviewShareDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.squareutil.CommentDelDialog;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuctionInfoActivity extends TalkartBaseActivity implements View.OnClickListener, AuctionInfoContract.View, TalkartCommentPop.TalkartCommentPopCallback {
    @BindView(R.id.rv_ex_field_info)
    JRecyclerView rvExFieldInfo;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.rl_ex_field_title)
    RelativeLayout rlExFieldTitle;
    @BindView(R.id.tv_title_line)
    View tvTitleLine;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_share_weixin_friends)
    ImageView ivShareWeixinFriends;
    @BindView(R.id.iv_share_weixin)
    ImageView ivShareWeixin;
    @BindView(R.id.iv_share_other)
    ImageView ivShareOther;


    private AuctionInfoAdapter infoAdapter;
    private AuctionInfoPresenter presenter;
    /**
     * Key for the cached AuctionWorkInfoData and for the presenter and adapter; set to the literal
     * "exid" when the intent carries no such extra.
     */
    private String exid;
    /**
     * Read without a hasExtra check, so it is null when absent, and it is passed as is to
     * presenter.loadData.
     */
    private String exhcid;
    @BindView(R.id.iv_publish_emoticons)
    ImageView ivPublishEmoticons;
    @BindView(R.id.et_publish_comment_input)
    TextView etPublishCommentInput;
    @BindView(R.id.btn_publish_comment_send)
    Button btnPublishCommentSend;
    @BindView(R.id.iv_publish_comment_love)
    ImageView ivPublishCommentLove;
    @BindView(R.id.ll_publish_comment_love)
    LinearLayout llPublishCommentLove;
    @BindView(R.id.rl_ex_field_search)
    LinearLayout rlExFieldSearch;
    @BindView(R.id.rl_aution_preview_show_back)
    RelativeLayout rlAutionPreviewShowBack;
    /**
     * Created lazily in setWorkInfo, so the share buttons do nothing until work data has been
     * shown once.
     */
    private AuctionPreviewShareDialog shareDialog;
    private InputMethodManager imm;
    /**
     * Reused for every report; reportComment replaces its click listener each time so the latest
     * comment id is the one reported.
     */
    TalkartEdittextDialog edittextDialog;


    private String replyCommentFriendId = "";
    private String replyCommentFriendName = "";
    private String replyCommentFriendColor = "";
    /**
     * Built on first use by getTalkartCommentPop, with this activity as its result callback.
     */
    TalkartCommentPop talkartCommentPop;
    /**
     * Built the first time a posted comment returns a reward id.
     */
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    @Override
    protected void initVariables(Bundle bundle) {
        setContentView(R.layout.activity_ex_info);
        DensityUtils.applyFont(this, getView());
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        // Kept for the comment input; taken here because the system service needs the activity
        // context.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getIntent().hasExtra("exid")) {
            exid = getIntent().getStringExtra("exid");
        } else {
            exid = "exid";
        }
        exhcid = getIntent().getStringExtra("exhcid");
        // Built here, before initViews and loadData, because their listeners and loadData call it.
        presenter = new AuctionInfoPresenter(exid, this, this);
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {


        // Scroll distance in pixels over which the title bar changes; setTitleAlpha divides the
        // running scroll by it.
        height = DensityUtils.dip2px(this, 256);
        ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) rlExFieldTitle.getLayoutParams();
        // The status bar is made translucent above, so the title bar is stretched by the status
        // bar height to sit under it: 48dp plus that height.
        rlp.height = DensityUtils.dip2px(this, 48) + StatusBarUtil.getStatusBarHeight(this);
        rvExFieldInfo = findViewById(R.id.rv_ex_field_info);
        linearLayoutManager = new LinearLayoutManager(this);
        rvExFieldInfo.setLayoutManager(linearLayoutManager);
        rvExFieldInfo.setLoadMore(true);
        rvExFieldInfo.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                // The last loaded comment id is the paging cursor; with no id there is nothing to
                // page from, so load-more is turned off and the footer is set to complete.
                String lastId = infoAdapter.getCommentsLastId();
                if (!TextUtils.isEmpty(lastId)) {
                    presenter.loadCommentMore("", lastId);
                } else {
                    rvExFieldInfo.setLoadMore(false);
                    rvExFieldInfo.setLoadCompleteState();
                }
            }
        });

        rvExFieldInfo.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only the delta is given, so setTitleAlpha keeps its own running total.
                setTitleAlpha(dy);
            }
        });
        rvExFieldInfo.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Position 0 is the work header, not a comment, so it has no comment to act on.
                if (position == 0) {
                    return;
                }
                CommentsModel model = infoAdapter.getDatas(position);
                if (model != null) {
                    String fromId = model.getFrom_id();
                    if (TalkartVerificationUtil.getIsLogin()) {
                        // The user's own comment builds a delete dialog whose listener removes it
                        // from the adapter; anyone else's comment opens the comment pop as a reply
                        // addressed to that commenter's id, name and colour.
                        if (fromId.equals(UserInfoBean.getUserInfo(AuctionInfoActivity.this).getUid())) {
                            CommentDelDialog dialog = new CommentDelDialog(AuctionInfoActivity.this);
                            dialog.setData(model.getId());
                            dialog.setDelDialogListent(new CommentDelDialog.CommentDelDialogListen() {
                                @Override
                                public void delDialogListen() {

                                    infoAdapter.removeComments(model);
                                }
                            });
                        } else {
                            sendComment(model.getId(),model.getFrom_name(),model.getFrom_color());
                        }
                    } else {
                        // Logged-out users only get a toast telling them they are not logged in.
                        ToastUtil.makeText(AuctionInfoActivity.this, "您还没有登录！");
                    }
                }
            }
        });
        rvExFieldInfo.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Header long-clicks are ignored for the same reason as plain clicks.
                if (position == 0) {
                    return false;
                }
                CommentsModel model = infoAdapter.getDatas(position);
                if (model != null) {
                    String fromId = model.getFrom_id();
                    if (TalkartVerificationUtil.getIsLogin()) {
                        // Long-pressing one's own comment removes it from the adapter directly,
                        // with no dialog.
                        if (fromId.equals(UserInfoBean.getUserInfo(AuctionInfoActivity.this).getUid())) {
                            infoAdapter.removeComments(model);
                        } else {
                            // uids allowed to delete any comment
                            String hasdelUid="406,351,1766,1705";
                            // Exact string match of the current uid against the comma-split list;
                            // a match removes any comment, otherwise the comment is reported.
                            if(Arrays.asList(hasdelUid.split(",")).contains(UserInfoBean.getUserInfo(AuctionInfoActivity.this).getUid())){
                                infoAdapter.removeComments(model);

                            }else{
                                reportComment(model.getId());

                            }
                        }
                    } else {
                        ToastUtil.makeText(AuctionInfoActivity.this, "您还没有登录！");
                    }
                }

                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.loadData(exhcid);
    }

    /**
     * Opens the shared text dialog. Button 0 submits non-empty text for infoId and clears the
     * field, while empty text only shows a toast. Every button, including a submit with empty
     * text, closes the dialog.
     */
    public void reportComment(String infoId) {
        if (edittextDialog == null) {
            edittextDialog = new TalkartEdittextDialog(this);
        }
        EditText et = edittextDialog.getEdittext();
        edittextDialog.setTitle("请输入举报信息");
        edittextDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int witch) {
                //0：提交
                if (witch == 0) {
                    String content = et.getText().toString();
                    if (!StringUtil.isEmpty(content)) {
                        presenter.reportComments(content, infoId);
                        et.setText("");
                    } else {
                        ToastUtil.makeText(AuctionInfoActivity.this, getString(R.string.report_content_in_not_empty));
                    }

                }
                edittextDialog.dismiss();
            }
        });
        edittextDialog.show();
    }


    /**
     * Running sum of every dy since the list was set up; used together with height from initViews.
     */
    int scrollY = 0;
    float height = 0;

    /**
     * Turns the scroll ratio into title bar looks. With height 768px and scrollY 192 the ratio is
     * 0.25, so the image background alpha is (int)(255 - 127.5) = 127. At ratio 0.75 the white
     * background alpha is (int)(510 * 0.25) = 127.
     */
    private void setTitleAlpha(int dy) {
        scrollY += dy;
        float ratio = scrollY / height;
        // First half of the range: the navigation image fades from 255 to 0, with white title
        // text, no divider and the first icon set.
        if (ratio < 0.5) {
            tvTitleLine.setVisibility(View.GONE);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.white));
            rlExFieldTitle.setBackgroundResource(R.drawable.icon_navigation_top);
            rlExFieldTitle.getBackground().setAlpha((int) (255 - 510 * ratio));
            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
        } else if (ratio < 1) {
            tvTitleLine.setVisibility(View.VISIBLE);
            tvTitleName.setTextColor(ContextCompat.getColor(this, R.color.black));
            rlExFieldTitle.setBackgroundColor(getResources().getColor(R.color.white));
            rlExFieldTitle.getBackground().setAlpha((int) (510 * (ratio - 0.5)));
            ivShareWeixinFriends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            ivShareWeixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            ivShareOther.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
        } else {
            rlExFieldTitle.getBackground().setAlpha(255);
        }
        // Redraws the bar so the alpha change on the background shows.
        rlExFieldTitle.invalidate();
    }

    @Override
    public void requestData(int position, Map<String, String> horData) {
        if (infoAdapter == null) {
            infoAdapter = new AuctionInfoAdapter(exid, this, presenter, position, horData);
            rvExFieldInfo.setAdapter(infoAdapter);
            AuctionWorkInfoModel model = AuctionWorkInfoData.getInstance(exid).getList().get(position);
            setWorkInfo(model);
        } else {
            infoAdapter.setRefreshImgPosition(position);
        }
    }

    @Override
    public void requestLoadCommentMore(List<CommentsModel> commentsList) {
        // A null or empty page ends paging. In both cases the footer's loading state is finished.
        if (commentsList == null || commentsList.size() == 0) {
            rvExFieldInfo.setLoadMore(false);
        } else {

            infoAdapter.addCommesntList(commentsList);
        }
        rvExFieldInfo.setLoadCompleteState();

    }

    @Override
    public void exWorkInfo(AuctionWorkInfoModel data) {
        infoAdapter.setData(data);
        infoAdapter.notifyDataSetChanged();

        rvExFieldInfo.setLoadMore(true);

        setWorkInfo(data);
    }

    private void setWorkInfo(AuctionWorkInfoModel data) {
        // A null model leaves the current title and share data in place.
        if (data == null) {
            return;
        }
        Map<String, String> model = data.getTopModel();
        String title = model.get("title");
        tvTitleName.setText(title);
        String lovebtnState = model.get("ispraise");
        // An "ispraise" of "1" disables the love icon. Its enabled flag is what praiseLove later
        // receives.
        if (!TextUtils.isEmpty(lovebtnState) && lovebtnState.equals("1")) {
            ivPublishCommentLove.setEnabled(false);
        } else {
            ivPublishCommentLove.setEnabled(true);
        }
        if (shareDialog == null) {
            shareDialog = new AuctionPreviewShareDialog(AuctionInfoActivity.this, "show");
        }
        String expoName = model.get("expo_name");
        String company = model.get("company_name");
        String picture = model.get("picture");
        String dimension = "";
        // Any exception while reading the dimension is printed and the value stays empty.
        try {
            dimension = model.get("dimension");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String appraisal = model.get("appraisal");
        String currency = model.get("currency");

        // Share text: an estimate line of appraisal plus currency, a size line only when a
        // dimension exists, and the company last with no newline.
        StringBuffer showMessage = new StringBuffer();
        showMessage.append("预估计：" + appraisal + currency + "\n");
        if (!TextUtils.isEmpty(dimension)) {
            showMessage.append("尺寸：" + dimension + "\n");
        }

        showMessage.append(company);


        // One-line summary: title, expo name in brackets, then the estimate.
        String shareInfo = (title + "作品【" + expoName + "】预估计：" + appraisal + currency);
        String infoid = model.get("id");
        shareDialog.setData(picture, title + "作品【" + expoName + "】", showMessage.toString(), shareInfo, infoid);
    }

    @Override
    public void requestLove(LoveModel data) {
        if (data == null) {
            ivPublishCommentLove.setEnabled(true);
            infoAdapter.removeLove(null);
        } else {
            ivPublishCommentLove.setEnabled(false);
            infoAdapter.addLove(data);
        }
    }


    @Override
    public void requestComments(CommentsModel data, HashMap<String, String> redResult) {
        // redResult must not be null. A non-empty reward id opens the red envelope pop with the
        // sender's logo, name and message, separately from adding the comment.
        String rewid = redResult.get("rewid");
        if (!TextUtils.isEmpty(rewid)) {
            String uname = redResult.get("uname");
            String ulogo = redResult.get("ulogo");
            String message = redResult.get("message");
            if (talkartRedEnvelopePop == null) {
                talkartRedEnvelopePop = new TalkartRedEnvelopePop(this);
            }
            talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);
        }
        if (data != null) {
            infoAdapter.addComments(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 returns an image position to show. Otherwise the code is matched
        // against the share dialog's selection request, and the chosen friend and group lists are
        // shared.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                int position = data.getIntExtra("position", 0);
                infoAdapter.setRefreshImgPosition(position);
                infoAdapter.notifyDataSetChanged();
            } else if (shareDialog != null && shareDialog.selectHuayouId() == requestCode && data != null) {
                ArrayList userList = (ArrayList) data.getSerializableExtra("friend_list");
                ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
                shareDialog.shareShuohua(userList, groupList);
            }
        }
        // Called after this handling for every result, so the base class still receives it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

    }


    @OnClick({R.id.iv_publish_emoticons, R.id.et_publish_comment_input, R.id.btn_publish_comment_send,
            R.id.iv_share_weixin_friends, R.id.iv_share_weixin, R.id.iv_share_other, R.id.ll_publish_comment_love, R.id.rl_aution_preview_show_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The emoticon icon, the input and the send button all open a top-level comment with
            // an empty reply target.
            case R.id.iv_publish_emoticons:
            case R.id.et_publish_comment_input:
            case R.id.btn_publish_comment_send:
                sendComment("","","");
                break;
            case R.id.iv_share_weixin_friends:
                // Each share action needs the dialog built by setWorkInfo; before that the press
                // is ignored.
                if (shareDialog != null) shareDialog.shareWeixinFriendCircle();
                break;
            case R.id.iv_share_weixin:
                if (shareDialog != null) shareDialog.shareWeixin();
                break;
            case R.id.iv_share_other:
                if (shareDialog != null) shareDialog.show();
                break;
            case R.id.ll_publish_comment_love:
                // When the user info's millisecond value is above 5, the event is posted and the
                // like is not sent. Otherwise, after verification, the icon's enabled state goes
                // to praiseLove.
                if (UserInfoBean.getUserInfo(AuctionInfoActivity.this).getMilliseconds() > 5) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(AuctionInfoActivity.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        presenter.praiseLove(ivPublishCommentLove.isEnabled());

                    }
                });
                break;
            case R.id.rl_aution_preview_show_back:
                // The back area closes the page.
                finish();
                break;
        }
    }

    /**
     * Creates the pop once and reuses it for every later comment.
     */
    private TalkartCommentPop getTalkartCommentPop() {
        if (talkartCommentPop == null) {
            talkartCommentPop = new TalkartCommentPop(this, this);
        }
        return talkartCommentPop;
    }

    /**
     * Empty arguments mean a top-level comment; a commenter's id, name and colour make it a reply.
     * The millisecond check runs before verification and again in its callback, so a value that
     * changes meanwhile still blocks the comment.
     */
    private void sendComment(String friendId,String friendName,String friendColor) {
        if (UserInfoBean.getUserInfo(AuctionInfoActivity.this).getMilliseconds() > 5) {
            forbiden();
            return;
        }

        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                if (UserInfoBean.getUserInfo(AuctionInfoActivity.this).getMilliseconds() > 5) {
                    ToastUtil.makeTextError(AuctionInfoActivity.this, getString(R.string.You_have_been_banned_unable_to_use_comment));
                    return;
                }
                // Fresh model for each comment, addressed to this work's info id and the reply
                // target, then handed to the pop.
                CommentsModel model = new CommentsModel();
                model.setSort("9");
                model.setInfoId(presenter.getExInfoId());
                model.setTo_id(friendId);
                model.setTo_name(friendName);
                model.setTo_color(friendColor);

                getTalkartCommentPop().showComment(model, AuctionInfoActivity.this);

            }
        });
    }


    @Override
    public void talkartCommentSucceed(CommentsModel model, HashMap<String, String> map) {
        requestComments(model, map);
        ToastUtil.makeText(this, "评论成功");

    }


    @Override
    public void talkartCommentError(int result, String msg) {

    }
}
