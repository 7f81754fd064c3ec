/*
 * Shows auction preview items from the shared AuctionPreviewShowListData list in a scrolling view,
 * with a title bar that changes style as the user scrolls and a bottom bar for praising and
 * commenting. The adapter receives the handler and posts messages to it: a change of selected
 * item, a reply to a comment, or a comment removal. dataChange points data and detailsId at the
 * selected item and fills the title, the praise icon and the share dialog. Praise, comment and
 * load-more actions all work on that item, so dataChange has to run first. Leaving the screen
 * returns the selected index as "position".
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.AuctionPreviewShowAdapter;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.dialog.AuctionPreviewShareDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewOrgCommentViewHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuctionPreviewShowActivity extends BaseActivity implements View.OnClickListener, TalkartCommentPop.TalkartCommentPopCallback {
    private RelativeLayout rl_aution_preview_show_back;
    private RecyclerView rv_auction_preview_show_recycler_view;

    private RelativeLayout rl_aution_preview_show_title;

    private ImageView iv_aution_preview_show_title_weixin_friends;
    private ImageView iv_aution_preview_show_title_weixin;
    private ImageView iv_aution_preview_show_title_other;
    private TextView tv_title_name;
    private View tv_title_line;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Updated in onScrolled, then read when scrolling stops to decide whether the end of the list
     * has been reached.
     */
    private int lastVisibleItem = 0;

    /**
     * Shared list held by the data singleton and indexed by selected; dataChange reads items from
     * it by index.
     */
    private ArrayList<Map<String, Object>> auctionList;

    private LinearLayout ll_publish_comment_love;
    private ImageView iv_publish_comment_love;

    private TextView et_publish_comment_input;
    private ImageView iv_publish_emoticons;
    private Button btn_publish_comment_send;

    private AuctionPreviewShowAdapter adapter;
    private AuctionPreviewShareDialog shareDialog;

    /**
     * Created on first use by getTalkartCommentPop and reused after that.
     */
    TalkartCommentPop talkartCommentPop;

    /**
     * Scroll distance in pixels over which the title bar changes style; onCreate sets it to 200dp
     * converted for the screen density.
     */
    float scrollThreshold = 0;

    /**
     * Message code for a change of selected item; the index travels in the message bundle under
     * "selected".
     */
    private final int HANDLER_CODER_VIEWPAGE_CHANGE = 14899;

    public InputMethodManager imm;

    /**
     * All adapter events arrive here as Message.what codes, so they run one at a time in message
     * order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int viewId = msg.what;
            switch (viewId) {
                case HANDLER_CODER_VIEWPAGE_CHANGE:
                    // Bundle.getInt returns 0 if the key is absent, so a message without the key
                    // selects the first item.
                    int selected_ = msg.getData().getInt("selected");
                    dataChange(selected_);
                    break;
                case AuctionPreviewOrgCommentViewHolder.HANDLER_OBJ_COMMENT_TO:
                    // 发送评论
                    Bundle commentData = msg.getData();
                    String fid = commentData.getString("fid");
                    String fname = commentData.getString("fname");
                    String fcolor = commentData.getString("fColor");
                    // A non-empty fid makes the popup open as a reply to that comment's author,
                    // not as a top-level comment.
                    sendComment(fid, fname, fcolor);
                    break;
                case AuctionPreviewOrgCommentViewHolder.HANDLER_OBJ_COMMENT_DEl:
                    // 删除评论
                    Bundle removeCommentData = msg.getData();
                    String commentId = removeCommentData.getString("commentId");
                    int position = removeCommentData.getInt("position");
                    removeComment(commentId, position);
                    break;
            }
        }

        // Searches the selected item's "comments" list for an entry whose "id" matches and removes
        // the first one found. The break right after remove is needed because continuing a
        // for-each loop over an ArrayList after changing it throws
        // ConcurrentModificationException. If no entry matches, nothing changes and the adapter is
        // not refreshed.
        private void removeComment(String commentId, int position) {
            ArrayList<Map<String, String>> commentsList = (ArrayList<Map<String, String>>) data.get("comments");
            for (Map<String, String> commentI : commentsList) {
                String commentIId = commentI.get("id");
                if (commentId.equals(commentIId)) {
                    commentsList.remove(commentI);
                    adapter.refreshComment();
                    break;
                }
            }
        }
    };

    /**
     * Id of the selected item, empty until dataChange runs; it is used as the comment infoId and
     * as the key for loading more comments.
     */
    String detailsId = "";
    /**
     * The same map object that auctionList holds, so praise and comment edits made through it
     * change the shared list in place.
     */
    Map<String, Object> data;


    /**
     * Index of the item last selected; it is returned to the caller as "position" on back
     * navigation.
     */
    private int selected = 0;
    /**
     * Running total of every dy since the screen was created, so it tracks the absolute vertical
     * scroll offset.
     */
    int scrollY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_preview_show);
        scrollThreshold = DensityUtils.dip2px(this, 200);
        imm  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        auctionList = AuctionPreviewShowListData.instance.getAuctionPreviewShowList();

        // Created before initView so that the first dataChange message can already fill in its
        // share content.
        shareDialog = new AuctionPreviewShareDialog(this, "show");

        initView();
    }

    private void initView() {
        rl_aution_preview_show_title = (RelativeLayout) findViewById(R.id.rl_aution_preview_show_title);

        rl_aution_preview_show_back = (RelativeLayout) findViewById(R.id.rl_aution_preview_show_back);
        rl_aution_preview_show_back.setOnClickListener(this);

        iv_aution_preview_show_title_weixin_friends = (ImageView) findViewById(R.id.iv_aution_preview_show_title_weixin_friends);
        iv_aution_preview_show_title_weixin_friends.setOnClickListener(this);

        iv_aution_preview_show_title_weixin = (ImageView) findViewById(R.id.iv_aution_preview_show_title_weixin);
        iv_aution_preview_show_title_weixin.setOnClickListener(this);

        iv_aution_preview_show_title_other = (ImageView) findViewById(R.id.iv_aution_preview_show_title_other);
        iv_aution_preview_show_title_other.setOnClickListener(this);

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        DensityUtils.applyFont(this, tv_title_name);
        tv_title_line = findViewById(R.id.tv_title_line);
        tv_title_line.setVisibility(View.GONE);
        tv_title_name.setTextColor(getResources().getColor(R.color.white));

        rv_auction_preview_show_recycler_view = (RecyclerView) findViewById(R.id.rv_auction_preview_show_recycler_view);
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        // Start index passed in by the caller, defaulting to 0; the adapter gets it so it can
        // begin on that item.
        int position = getIntent().getIntExtra("position", 0);
        adapter = new AuctionPreviewShowAdapter(this, handler, position);
        rv_auction_preview_show_recycler_view.setLayoutManager(linearLayoutManager);
        rv_auction_preview_show_recycler_view.setAdapter(adapter);
        rv_auction_preview_show_recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling has stopped on the final row. For example,
                    // with 10 items and lastVisibleItem 9, 9 + 1 == 10 triggers a load.
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        loadMoreComment();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的ITEM
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                setTitleAlpha(dy);
            }
        });

        ll_publish_comment_love = (LinearLayout) findViewById(R.id.ll_publish_comment_love);
        ll_publish_comment_love.setOnClickListener(this);
        iv_publish_comment_love = (ImageView) findViewById(R.id.iv_publish_comment_love);

        et_publish_comment_input = (TextView) findViewById(R.id.et_publish_comment_input);
        et_publish_comment_input.setOnClickListener(this);

        iv_publish_emoticons = (ImageView) findViewById(R.id.iv_publish_emoticons);
        iv_publish_emoticons.setOnClickListener(this);

        btn_publish_comment_send = (Button) findViewById(R.id.btn_publish_comment_send);
        btn_publish_comment_send.setOnClickListener(this);
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComment() {
        // The id of the last loaded comment serves as the paging cursor, so the request continues
        // after it.
        String commentLastId = adapter.getCommentLastId();
        AuctionPreviewShowListData.instance.loadMoreComment(detailsId, commentLastId, new AuctionPreviewShowListData.PreviewShowCommentDataChange() {
            @Override
            public void previewShowCommentDataChange() {
                adapter.refreshComment();
            }
        });

    }

    /**
     * Empty fid, fname and fColor make a top-level comment; values taken from a comment make a
     * reply. The getMilliseconds check runs again inside the callback because the user's state may
     * change while verification is in progress.
     */
    private void sendComment(String fid, String fname, String fColor) {
        if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
            forbiden();
            return;
        }
        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                if (UserInfoBean.getUserInfo(AuctionPreviewShowActivity.this).getMilliseconds() > 5) {
                    ToastUtil.makeTextError(AuctionPreviewShowActivity.this, getString(R.string.You_have_been_banned_unable_to_use_comment));
                    return;
                }
                CommentsModel commentsModel = new CommentsModel();
                commentsModel.setSort("9");
                commentsModel.setInfoId(detailsId);

                commentsModel.setTo_id(fid);
                commentsModel.setTo_name(fname);
                commentsModel.setTo_color(fColor);
                getTalkartCommentPop().showComment(commentsModel, AuctionPreviewShowActivity.this);
            }
        });
    }

    private TalkartCommentPop getTalkartCommentPop() {
        if (this.talkartCommentPop == null) {
            this.talkartCommentPop = new TalkartCommentPop(this, this);
        }
        return talkartCommentPop;
    }

    /**
     * Makes the item at the given index the current one. The index has to be valid for
     * auctionList, or get throws. Values missing from "id", "author", "ispraise", "picture",
     * "appraisal" or "currency" cause a NullPointerException on toString; only "dimension" is
     * guarded.
     */
    private void dataChange(int selected) {
        adapter.upDateChange(selected);
        this.selected = selected;
        Map<String, Object> mapData = auctionList.get(selected);
        data = mapData;
        detailsId = mapData.get("id").toString();
        String author = mapData.get("author").toString();
        tv_title_name.setText(author);
        String ispraise = mapData.get("ispraise").toString();
        // "0" means the user has not yet praised the item. The icon is enabled then and disabled
        // once the item is praised.
        if (ispraise.equals("0")) {
            //未点赞
            iv_publish_comment_love.setEnabled(true);
        } else {
            //已点赞
            iv_publish_comment_love.setEnabled(false);
        }
        if (shareDialog != null) {
            HashMap<String, String> mapTopInfo = AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo();
            String expoName = mapTopInfo.get("expo_name");
            String company_name = mapTopInfo.get("company_name");
            String shareUrl = mapData.get("picture").toString();
            String size = "";
            // "dimension" is optional. If it is missing, toString throws, the exception is caught,
            // size stays empty and the size line is left out below.
            try {
                size = mapData.get("dimension").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String appraisal = mapData.get("appraisal").toString();
            String currency = mapData.get("currency").toString();
            StringBuffer stringBuffer = new StringBuffer();
            // Builds the estimate line, then an optional size line, then the company name. For
            // example, appraisal "5000", currency "USD" and dimension "50x60" give
            // "预估计：5000USD\n尺寸：50x60\n" followed by company_name.
            stringBuffer.append("预估计："+appraisal +  currency+"\n");
            if (!TextUtils.isEmpty(size)) {
                stringBuffer.append("尺寸："+size+"\n");
            }
            String description = stringBuffer
                    .append(company_name)
                    .toString();
            String shareTitle = author + "作品【" + expoName + "】预估计：" + appraisal + currency;
            String id = mapData.get("id").toString();
            shareDialog.setData(shareUrl, author+"作品【"+expoName+"】", description, shareTitle, id);
        }
    }

    /**
     * Turns the running scrollY into rate = scrollY / scrollThreshold and picks the title style
     * from it. Below 0.5, the title uses the image background with white text and fades from
     * opaque to clear. From 0.5 up to 1, it uses a white background with black text and a divider,
     * and fades back to opaque.
     */
    private void setTitleAlpha(int dy) {
        scrollY += dy;
        float rate = scrollY / scrollThreshold;
        if (rate < 0.5) {
            tv_title_line.setVisibility(View.GONE);
            tv_title_name.setTextColor(getResources().getColor(R.color.white));
            rl_aution_preview_show_title.setBackgroundResource(R.drawable.icon_navigation_top);
            // Example with a 400px threshold: scrollY 100 gives rate 0.25, so alpha is 255 -
            // 127.5, cast to 127.
            rl_aution_preview_show_title.getBackground().setAlpha((int) (255 - (rate * 510)));
            iv_aution_preview_show_title_weixin_friends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            iv_aution_preview_show_title_weixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            iv_aution_preview_show_title_other.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
        } else  if (rate < 1){
            tv_title_line.setVisibility(View.VISIBLE);
            tv_title_name.setTextColor(getResources().getColor(R.color.black));
            rl_aution_preview_show_title.setBackgroundColor(getResources().getColor(R.color.white));
            // Example with a 400px threshold: scrollY 300 gives rate 0.75, so alpha is 0.25 * 510
            // = 127.5, cast to 127.
            rl_aution_preview_show_title.getBackground().setAlpha((int) ((rate-0.5) * 510));
            iv_aution_preview_show_title_weixin_friends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            iv_aution_preview_show_title_weixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            iv_aution_preview_show_title_other.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
        } else {
            // Past the threshold, only the alpha is set to fully opaque; text color, icons and
            // background stay as the last branch set them.
            rl_aution_preview_show_title.getBackground().setAlpha(255);
        }
        rl_aution_preview_show_title.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1000 returns a position that the adapter refreshes.
            if (requestCode == 1000) {
                int position = data.getIntExtra("position", 0);
                adapter.refreshDateChange(position);
            } else {
                // Any other code is checked against the share dialog's own request code, and the
                // chosen friend and group lists are handed back to the dialog.
                int requestCodeId = shareDialog.selectHuayouId();
                if (requestCodeId == requestCode) {
                    if (shareDialog != null && data != null) {
                        ArrayList friend_list = (ArrayList) data.getSerializableExtra("friend_list");
                        ArrayList group_list = (ArrayList) data.getSerializableExtra("group_list");
                        shareDialog.shareShuohua(friend_list, group_list);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the current selection to the caller before closing, like the top-left back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击手机返回键
            Intent intent = new Intent();
            intent.putExtra("position", selected);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_aution_preview_show_back:
                //点击左上角返回键
                Intent intent = new Intent();
                intent.putExtra("position", selected);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_aution_preview_show_title_weixin_friends:
                shareDialog.shareWeixinFriendCircle();
                break;
            case R.id.iv_aution_preview_show_title_weixin:
                shareDialog.shareWeixin();
                break;
            case R.id.iv_aution_preview_show_title_other:
                shareDialog.show();
                break;
            case R.id.ll_publish_comment_love:
                // When the user's getMilliseconds value is over 5, forbiden() is shown and
                // verification is skipped.
                if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
                    forbiden();
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        setLoveData();
                    }
                });
                break;
            case R.id.et_publish_comment_input:
            case R.id.iv_publish_emoticons:
            case R.id.btn_publish_comment_send:
                // All three input controls open the same popup as a top-level comment.
                sendComment("", "", "");
                break;
        }

    }

    /**
     * Toggles praise on the selected item using the map's "ispraise", "loves" and "love_number"
     * entries, so dataChange has to have set data first.
     */
    private void setLoveData() {
        String ispraise = data.get("ispraise").toString();
        String id = data.get("id").toString();
        if (!ispraise.equals("0")) {
            //已点赞
            RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "2", null);
            //取消点赞
            ArrayList<Map<String, String>> loves = (ArrayList<Map<String, String>>) data.get("loves");
            for (Map<String, String> map : loves) {
                String user_id = map.get("user_id");
                if (user_id.equals(UserInfoBean.getUserInfo(this).getUid())) {
                    // The break below ends the loop right after removing from the list being
                    // iterated, so no ConcurrentModificationException is thrown.
                    loves.remove(map);
                    data.put("ispraise", "0");
                    iv_publish_comment_love.setEnabled(true);
                    int love_number = 0;
                    try {
                        // A love_number that is not numeric leaves the count at 0 before it is
                        // decremented.
                        Object love_number1 = data.get("love_number");
                        love_number = Integer.valueOf(love_number1.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    love_number--;
                    data.put("love_number", love_number + "");
                    // Only row 0 is redrawn.
                    adapter.notifyItemChanged(0);
                    break;
                }
            }
            return;
        }
        //点赞
        RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "1", new RequestCommentOperation.LoveOperationListen() {
            @Override
            public void loveOperation(Map<String, String> mapData) {
                if (adapter != null) {
                    int love_number = 0;
                    try {
                        Object love_number1 = data.get("love_number");
                        love_number = Integer.valueOf(love_number1.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ArrayList<Map<String, String>> loves = (ArrayList<Map<String, String>>) data.get("loves");
                    loves.add(0, mapData);
                    data.put("ispraise", "1");
                    love_number++;
                    data.put("love_number", love_number + "");
                    iv_publish_comment_love.setEnabled(false);
                    // Redraws the whole list, not just row 0 as unpraising does.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> map) {
        // Puts the new comment at the head of the selected item's "comments" list so it shows
        // first after refreshComment.
        ArrayList loves = (ArrayList) data.get("comments");
        loves.add(0, commentsModel.toMap());
        adapter.refreshComment();
        ToastUtil.makeText(this, "评论成功");
    }

    @Override
    public void talkartCommentError(int code, String msg) {

    }
}
