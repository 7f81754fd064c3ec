/*
 * Shows one preview-show entry, chosen by the "show_id" intent extra, with its author title, share
 * icons, a like toggle and a paged comment list. onCreate builds the
 * AuctionPreviewShowByIdListData holder; initView registers a callback that creates the adapter
 * and then starts loading. The adapter and its comment view holders post Messages to the handler
 * to select an entry, reply to a comment or delete one. dataChange then updates the shared `data`
 * map and `detailsId`, which the like, comment, load-more and share paths all read. Like and
 * comment actions first check the user's ban value, then run a verification step before acting.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.AuctionPreviewShowByIdAdapter;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.data.AuctionPreviewShowByIdListData;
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

public class AuctionPreviewShowbyIdActivity extends BaseActivity implements View.OnClickListener, TalkartCommentPop.TalkartCommentPopCallback {

    //评论列表
    private RecyclerView rv_auction_preview_show_recycler_view;
    /**
     * Stays null until loadAdapter runs from the init callback, so the scroll listener checks it
     * before use.
     */
    private AuctionPreviewShowByIdAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll and read when scrolling stops, to tell whether the last row has been
     * reached.
     */
    private int lastVisibleItem = 0;
    private TextView tv_title_name;
    private View tv_title_line;

    private RelativeLayout rl_aution_preview_show_title, rl_aution_preview_show_back;
    private ImageView iv_aution_preview_show_title_weixin_friends,
            iv_aution_preview_show_title_weixin, iv_aution_preview_show_title_other;
    private AuctionPreviewShareDialog shareDialog;
    /**
     * Pixel height of 200dp, set in onCreate; it is the scroll distance over which the title bar
     * fades.
     */
    float titleHeight = 0;

    private AuctionPreviewShowByIdListData showByIdListData;

    private Button btn_publish_comment_send;
    private ImageView iv_publish_comment_love, iv_publish_emoticons;
    private TextView et_publish_comment_input;
    private LinearLayout ll_publish_comment_love;

    TalkartCommentPop talkartCommentPop;

    /**
     * Message code for switching the selected entry; its data bundle carries an int under
     * "selected".
     */
    private final int HANDLER_CODER_VIEWPAGE_CHANGE = 14898 + 1;
    /**
     * Built while the activity is constructed on the main thread, so messages from the view
     * holders are handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CODER_VIEWPAGE_CHANGE: {
                    // A missing "selected" key yields 0, the first entry.
                    int selected = msg.getData().getInt("selected");
                    dataChange(selected);
                }
                break;
                // reply to a comment
                case AuctionPreviewOrgCommentViewHolder.HANDLER_OBJ_COMMENT_TO: {
                    Bundle bundle = msg.getData();
                    // The reply target's id, name and colour go straight into the new comment's
                    // to_* fields.
                    String to_id = bundle.getString("fid");
                    String to_name = bundle.getString("fname");
                    String to_color = bundle.getString("fColor");
                    sendComment(to_id, to_name, to_color);
                }
                break;
                // remove a comment
                case AuctionPreviewOrgCommentViewHolder.HANDLER_OBJ_COMMENT_DEl: {
                    Bundle bundle = msg.getData();
                    String commentId = bundle.getString("commentId");
                    int position = bundle.getInt("position");
                    removeComment(commentId, position);
                }
                break;
            }
        }

        // Matches by the "id" value in the current entry's comment list and removes the first
        // match. The break right after remove is required, because continuing a for-each after
        // changing the list throws ConcurrentModificationException.
        private void removeComment(String commentId, int position) {
            ArrayList<Map<String, Object>> commentsList = (ArrayList<Map<String, Object>>) data.get("comments");
            for (Map<String, Object> commentsData : commentsList) {
                String id = (String) commentsData.get("id");
                if (commentId.equals(id)) {
                    commentsList.remove(commentsData);
                    adapter.refreshComment();
                    break;
                }
            }
        }
    };
    //当前选择详情id
    String detailsId = "";
    /**
     * Map of the currently selected entry, set only by dataChange. Keys read here include id,
     * author, ispraise, picture, dimension, appraisal, currency, loves, love_number and comments.
     * Like and comment handling need it to be set first.
     */
    Map<String, Object> data;
    public InputMethodManager imm;

    private int selected = 0;
    /**
     * Running sum of all vertical scroll deltas, so it tracks the total offset and not the last
     * step.
     */
    int scrollY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auction_preview_show);
        // Converted once, so setTitleAlpha can divide by a pixel value.
        titleHeight = DensityUtils.dip2px(this, 200);
        imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        shareDialog = new AuctionPreviewShareDialog(this, "show");
        String show_id = getIntent().getStringExtra("show_id");


        showByIdListData = AuctionPreviewShowByIdListData.init(show_id);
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
        tv_title_line = findViewById(R.id.tv_title_line);
        tv_title_line.setVisibility(View.GONE);
        tv_title_name.setTextColor(getResources().getColor(R.color.white));

        rv_auction_preview_show_recycler_view = (RecyclerView) findViewById(R.id.rv_auction_preview_show_recycler_view);
        // Kept in a field because onScrolled asks it for the last visible position.
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        rv_auction_preview_show_recycler_view.setLayoutManager(linearLayoutManager);
        rv_auction_preview_show_recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter == null) {
                    return;
                }
                // Loads more only when scrolling has stopped and the last visible index is the
                // adapter's final index. For example, with 20 items and last visible position 19,
                // 19 + 1 == 20 triggers a load.
                if (newState == recyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    loadMoreComment();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Passes the step delta on; setTitleAlpha adds it up itself.
                setTitleAlpha(dy);
            }
        });

        DensityUtils.applyFont(this, tv_title_name);

        ll_publish_comment_love = (LinearLayout) findViewById(R.id.ll_publish_comment_love);
        ll_publish_comment_love.setOnClickListener(this);
        iv_publish_comment_love = (ImageView) findViewById(R.id.iv_publish_comment_love);
        et_publish_comment_input = (TextView) findViewById(R.id.et_publish_comment_input);
        et_publish_comment_input.setOnClickListener(this);
        iv_publish_emoticons = (ImageView) findViewById(R.id.iv_publish_emoticons);
        iv_publish_emoticons.setOnClickListener(this);
        btn_publish_comment_send = (Button) findViewById(R.id.btn_publish_comment_send);
        btn_publish_comment_send.setOnClickListener(this);

        // The listener is set before initData so that it is already in place when the data is
        // ready, even if initData reports back at once.
        showByIdListData.setPreviewShowByIdInitAdapter(new AuctionPreviewShowByIdListData.PreviewShowByIdInitAdapterListen() {
            @Override
            public void initAdapterListen() {
                loadAdapter();
            }
        });
        showByIdListData.initData();

    }

    private void loadAdapter() {
        // Passing the handler lets view holders post the select, reply and delete messages handled
        // above.
        adapter = new AuctionPreviewShowByIdAdapter(this, handler, 0);
        rv_auction_preview_show_recycler_view.setAdapter(adapter);
    }

    private void loadMoreComment() {
        // Pages by the selected entry's id and the adapter's last comment id as the cursor. Before
        // any selection, detailsId is still "".
        showByIdListData.loadMoreComment(detailsId, adapter.getCommentLastId(), new AuctionPreviewShowListData.PreviewShowCommentDataChange() {
            @Override
            public void previewShowCommentDataChange() {
                adapter.refreshComment();
            }
        });
    }

    /**
     * A ban value above 5 stops at once. Otherwise verification runs, the ban value is read again
     * inside the callback, and the popup opens. Empty to_id, to_name and to_color mean a top-level
     * comment rather than a reply.
     */
    private void sendComment(final String to_id, final String to_name, final String to_color) {
        UserInfoBean userInfo = UserInfoBean.getUserInfo(this);
        long milliseconds = userInfo.getMilliseconds();
        if (milliseconds > 5) {
            forbiden();
            return;
        }
        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                UserInfoBean userInfo = UserInfoBean.getUserInfo(AuctionPreviewShowbyIdActivity.this);
                long milliseconds = userInfo.getMilliseconds();
                if (milliseconds > 5) {
                    ToastUtil.makeTextError(AuctionPreviewShowbyIdActivity.this, getString(R.string.You_have_been_banned_unable_to_use_comment));
                    return;
                }

                // The model ties the comment to the current detailsId. The popup reports the
                // result back through talkartCommentSucceed or talkartCommentError on this
                // activity.
                CommentsModel commentsModel = new CommentsModel();
                commentsModel.setSort("9");
                commentsModel.setInfoId(detailsId);
                commentsModel.setTo_id(to_id);
                commentsModel.setTo_name(to_name);
                commentsModel.setTo_color(to_color);

                getTalkartCommentPop().showComment(commentsModel, AuctionPreviewShowbyIdActivity.this);
            }
        });


    }

    /**
     * Created lazily on first use and then reused, so every comment goes through the same popup
     * instance.
     */
    private TalkartCommentPop getTalkartCommentPop() {
        if (talkartCommentPop == null) {
            talkartCommentPop = new TalkartCommentPop(this, this);
        }
        return talkartCommentPop;
    }

    /**
     * Tells the adapter first, then loads the entry at that index into `data` and `detailsId`. It
     * sets the title to the author and enables the like icon only when "ispraise" is "0". Finally
     * it rebuilds the share content from the entry plus the list's top info.
     */
    private void dataChange(int selected) {
        adapter.upDateChange(selected);
        this.selected = selected;
        // The index must lie within the holder's list, or get throws.
        data = (Map) showByIdListData.getAuctionPreviewShowList().get(selected);
        detailsId = data.get("id").toString();
        String author = data.get("author").toString();

        tv_title_name.setText(author);
        if (data.get("ispraise").toString().equals("0")) {
            iv_publish_comment_love.setEnabled(true);
        } else {
            iv_publish_comment_love.setEnabled(false);
        }

        if (shareDialog != null) {
            HashMap<String, String> auctionPreviewShowListTopInfo = showByIdListData.getAuctionPreviewShowListTopInfo();

            String expoName = auctionPreviewShowListTopInfo.get("expo_name");
            String companyName = auctionPreviewShowListTopInfo.get("company_name");

            String picture = data.get("picture").toString();

            // Dimension is optional. A missing key makes toString throw; the exception is caught
            // and the value stays "", so the size line is left out.
            String dimension = "";
            try {
                dimension = data.get("dimension").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String appraisal = data.get("appraisal").toString();
            String currency = data.get("currency").toString();
            // The description has the estimate line, an optional size line, and the company name.
            // For example, appraisal "5000" and currency "USD" give the first line 预估计：5000USD
            // followed by a newline.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("预估计：" + appraisal + currency + "\n");
            if (!TextUtils.isEmpty(dimension)) {
                stringBuffer.append("尺寸：" + dimension + "\n");
            }
            stringBuffer.append(companyName);

            String shareContent = (author + "作品【" + expoName + "】预估计：" + appraisal + currency);

            String detailId = data.get("id").toString();
            // The arguments are, in order, the picture, the title, the multi-line description, the
            // one-line share text and the entry id.
            shareDialog.setData(picture, author + "作品【" + expoName + "】", stringBuffer.toString(), shareContent, detailId);
        }
    }

    /**
     * Turns the total scroll into a ratio y = scrollY / titleHeight. Below 0.5 the image
     * background fades out: alpha = 255 - y*510, so y 0 gives 255 and y 0.25 gives 127. From 0.5
     * to 1 a white background fades in with dark text and the second icon set: alpha = (y -
     * 0.5)*510, so y 0.75 gives 127. At 1 or more only the alpha is pinned to 255, and the look of
     * the second band stays. With titleHeight 600px, a scrollY of 150 gives y 0.25.
     */
    private void setTitleAlpha(int sacry) {
        scrollY += sacry;
        float y = scrollY / titleHeight;

        if (y < 0.5) {
            tv_title_line.setVisibility(View.GONE);
            tv_title_name.setTextColor(getResources().getColor(R.color.white));
            rl_aution_preview_show_title.setBackgroundResource(R.drawable.icon_navigation_top);
            rl_aution_preview_show_title.getBackground().setAlpha((int) (255 - y * 510));

            //分享功能icon
            iv_aution_preview_show_title_weixin_friends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            iv_aution_preview_show_title_weixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            iv_aution_preview_show_title_other.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));

        } else if (y < 1.0f) {
            tv_title_line.setVisibility(View.VISIBLE);
            tv_title_name.setTextColor(getResources().getColor(R.color.black));
            rl_aution_preview_show_title.setBackgroundColor(getResources().getColor(R.color.white));
            rl_aution_preview_show_title.getBackground().setAlpha((int) ((y - 0.5) * 510));

            //分享功能icon
            iv_aution_preview_show_title_weixin_friends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            iv_aution_preview_show_title_weixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            iv_aution_preview_show_title_other.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
        } else {
            rl_aution_preview_show_title.getBackground().setAlpha(255);
        }
        rl_aution_preview_show_title.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered again on every resume through the static instance, so changes to an entry
        // made elsewhere refresh that adapter row.
        AuctionPreviewShowByIdListData.instance.setPreviewShowDataChange(new AuctionPreviewShowByIdListData.PreviewShowByIdChangeDataAdapter() {
            @Override
            public void changeDataAdapter(int positon) {
                adapter.refreshDateChange(positon);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 1000 returns the changed row in "position", which defaults to 0.
            if (requestCode == 1000) {
                int position = data.getIntExtra("position", 0);
                adapter.refreshDateChange(position);
            } else if (shareDialog.selectHuayouId() == requestCode) {
                if (shareDialog != null) {
                    if (data != null) {
                        ArrayList friend_list = (ArrayList) data.getSerializableExtra("friend_list");
                        ArrayList group_list = (ArrayList) data.getSerializableExtra("group_list");
                        shareDialog.shareShuohua(friend_list, group_list);
                    }
                }
            }

        }
        // The base class is called after local handling, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_aution_preview_show_back: {
                finish();
            }
            break;
            case R.id.iv_aution_preview_show_title_weixin_friends: {
                shareDialog.shareWeixinFriendCircle();
            }
            break;
            case R.id.iv_aution_preview_show_title_weixin: {
                shareDialog.shareWeixin();
            }
            break;
            case R.id.iv_aution_preview_show_title_other: {
                shareDialog.show();
            }
            break;

            // Liking goes through the same ban check and verification as commenting before it
            // toggles.
            case R.id.ll_publish_comment_love: {
                UserInfoBean userInfo = UserInfoBean.getUserInfo(this);
                long milliseconds = userInfo.getMilliseconds();
                if (milliseconds > 5) {
                    forbiden();
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        setLoveData();
                    }
                });
            }
            break;
            case R.id.et_publish_comment_input: {
                // The input field, the emoticon icon and the send button all open the same
                // top-level comment popup.
                sendComment("", "", "");
            }
            break;
            case R.id.iv_publish_emoticons: {
                sendComment("", "", "");
            }
            break;
            case R.id.btn_publish_comment_send: {
                sendComment("", "", "");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Toggles the like on the current entry. Unliking sends "2" with no listener and updates local
     * state at once. It removes the current user's entry from "loves", sets ispraise to "0",
     * decrements the count and refreshes row 0. Liking sends "1" and changes nothing until the
     * callback returns the new love entry.
     */
    private void setLoveData() {
        String is_praise = data.get("ispraise").toString();
        String showId = data.get("id").toString();
        if (!is_praise.equals("0")) {
            RequestCommentOperation.getInstance().auctionPreviewShowLove(showId, "2", null);
            ArrayList<Map<String, String>> loves = (ArrayList<Map<String, String>>) data.get("loves");
            for (Map<String, String> map : loves) {
                String user_id = map.get("user_id");
                if (user_id.equals(UserInfoBean.getUserInfo(this).getUid())) {
                    // The break right after remove is needed so the for-each does not go on over a
                    // changed list. Only the first entry with the user's id is removed.
                    loves.remove(map);
                    data.put("ispraise", "0");
                    iv_publish_comment_love.setEnabled(true);
                    // A non-numeric count falls back to 0, so the stored count then becomes -1.
                    int love_number = 0;
                    try {
                        love_number = Integer.valueOf(data.get("love_number").toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    love_number--;
                    data.put("love_number", love_number + "");
                    adapter.notifyItemChanged(0);
                    break;
                }
            }
        } else {
            RequestCommentOperation.getInstance().auctionPreviewShowLove(showId, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> loveData) {
                    if (adapter != null) {
                        // A non-numeric count falls back to 0, so the stored count then becomes 1.
                        int love_number = 0;
                        try {
                            love_number = Integer.valueOf(data.get("love_number").toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        ((ArrayList<Map<String, String>>) data.get("loves")).add(0, loveData);
                        data.put("ispraise", "1");
                        love_number++;
                        data.put("love_number", love_number + "");
                        iv_publish_comment_love.setEnabled(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the holder built in onCreate.
        if (showByIdListData != null) {
            showByIdListData.destroy();
        }
    }

    @Override
    public void talkartCommentError(int code, String msg) {

    }

    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> resultMap) {
        // Puts the new comment at index 0 of the current entry's list so it shows first, then
        // refreshes the comment rows.
        ArrayList<Map<String, Object>> commentsList = (ArrayList<Map<String, Object>>) data.get("comments");
        commentsList.add(0, (Map) commentsModel.toMap());
        adapter.refreshComment();
        ToastUtil.makeText(this, "评论成功");
    }
}
