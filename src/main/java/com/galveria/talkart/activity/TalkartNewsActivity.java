/*
 * Shows one news item's detail and comments in a RecyclerView and lets the user like it, share it,
 * and post or reply to comments with an emoticon panel. onCreate reads the item id from the
 * launching Intent, then initView wires the views and calls loadData, whose response analysisNews
 * parses and hands to both the adapter and the share dialog. Scrolling to the last row calls
 * delayDiscuss to append older comments, and isRuning keeps that to one page request at a time.
 * The adapter calls back into commentReply to set a reply target, which sendComment sends with the
 * next comment and then clears.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.TalkartNewsRecyclerViewAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerData;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.talkartinterface.CommentsReplyListener;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询详情
 */

public class TalkartNewsActivity extends BaseActivity implements View.OnClickListener, CommentsReplyListener {

    //咨询id
    private String newsId;
    /**
     * Holds the news body, the like list and the comments; the last row becoming visible is what
     * triggers paging in the scroll listener.
     */
    RecyclerView rv_talkart_news;
    TalkartNewsRecyclerViewAdapter adapter;
    private LinearLayout ll_title_back;
    private TextView tv_titile;
    private ShareDialog shareDialog;
    private ImageView iv_publish_object_title_weixin_friends;
    private ImageView iv_publish_object_title_weixin;
    private ImageView iv_publish_object_title_other;
    //此用户是否点过爱心，如果点过需要取消点赞状态
    public ImageView iv_publish_comment_love;
    //点赞
    public LinearLayout ll_publish_comment_love;
    public EditText et_publish_comment_input;
    //发送评论 按钮
    public Button btn_publish_comment_send;
    //表情图标 显示表情
    public ImageView iv_publish_emoticons;
    //显示表情的 表情框
    public ViewPager vp_square_smile;
    //显示表情的 表情框
    public LinearLayout ll_square_smile;
    //小圆点index
    public LinearLayout ll_square_smile_index;
    private InputMethodManager imm;
    private LinearLayoutManager linearLayoutManager;
    private ImageView iv_go_back;
    private TalkartRedEnvelopePop talkartRedEnvelopePop;
    //重新上拉加载数据View 的index位置
    private int lastVisibleItem = 0;
    /**
     * Minimum absolute dy that toggles the back-to-top button; at its default of 0, any movement
     * of one pixel or more counts.
     */
    int mScrollThreshold;
    VolleyBaseHttp volleyBaseHttp;

    /**
     * True while a comment page request is pending, and also left true after a response whose
     * state is not 1, which stops further paging in this activity.
     */
    boolean isRuning = false;

    /**
     * Reply target set by commentReply; empty strings mean sendComment posts a plain comment
     * rather than a reply.
     */
    private String replyCommentFriendId = "";
    private String replyCommentFriendName = "";
    private String replyCommentFriendColor = "";
    TalkartCommentPop commentPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkart_news);

        talkartRedEnvelopePop = new TalkartRedEnvelopePop(this);

        volleyBaseHttp = new VolleyBaseHttp();
        // Read before initView, because the adapter constructor and loadData both use newsId.
        newsId = getIntent().getStringExtra("id");

        // Used to show and hide the soft keyboard when the emoticon panel, a reply or a send
        // changes focus.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The share dialog is created here but only gets the item's data later, in analysisNews.
        shareDialog = new ShareDialog(this, "news");

        initView();

    }

    private void initView() {
        iv_go_back = findViewById(R.id.iv_go_back);
        //回到顶端
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first row and hides the button's container until a scroll toward
                // the top shows it again.
                rv_talkart_news.scrollToPosition(0);
                ((View) iv_go_back.getParent()).setVisibility(View.GONE);
            }
        });

        rv_talkart_news = (RecyclerView) findViewById(R.id.rv_talkart_news);
        //设置item增加、移除动画
        rv_talkart_news.setItemAnimator(new DefaultItemAnimator());
        //创建默认的线性LayoutManager
        linearLayoutManager = new LinearLayoutManager(this);
        rv_talkart_news.setLayoutManager(linearLayoutManager);
        //给RecyclerView设置适配器
        adapter = new TalkartNewsRecyclerViewAdapter(this, newsId);

        // The adapter calls doSomething once its web view is done, which is where the progress
        // opened by loadData ends on a successful load.
        adapter.setWebViewDoSomethingListener(new TalkartNewsRecyclerViewAdapter.WebViewDoSomethingListener() {
            @Override
            public void doSomething() {
                dismissProgress();
            }
        });



        rv_talkart_news.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging fires when scrolling stops on the final row; for example with 12 rows,
                // lastVisibleItem 11 gives 11 + 1 == 12. The adapter's last comment id is sent so
                // the server returns the page after it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE // 滑动停止
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    delayDiscuss(newsId, adapter.getCommentsLastId());
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored for onScrollStateChanged, which has no position of its own to compare.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                //在滑动过程中不断对dy值进行判断，判断是向上还是向下  dy<0：下滑  dy>0:上滑
                adapter.onScrollChange(dx, dy);
                // Scrolling toward the top (dy < 0) shows the back-to-top container and scrolling
                // down hides it; a dy within the threshold leaves it as it is.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy < 0) {
                        ((View) iv_go_back.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) iv_go_back.getParent()).setVisibility(View.GONE);
                    }
                }


            }

            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }

        });
        // Reply taps inside the list reach commentReply on this activity.
        adapter.setCommentsReplyListener(this);

        rv_talkart_news.setAdapter(adapter);


        ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
        tv_titile = (TextView) findViewById(R.id.tv_titile);
        tv_titile.setText("详情");
        ll_title_back.setOnClickListener(this);
        iv_publish_object_title_weixin_friends = (ImageView) findViewById(R.id.iv_publish_object_title_weixin_friends);
        iv_publish_object_title_weixin_friends.setOnClickListener(this);
        iv_publish_object_title_weixin = (ImageView) findViewById(R.id.iv_publish_object_title_weixin);
        iv_publish_object_title_weixin.setOnClickListener(this);
        iv_publish_object_title_other = (ImageView) findViewById(R.id.iv_publish_object_title_other);
        iv_publish_object_title_other.setOnClickListener(this);

        //点赞
        iv_publish_comment_love = (ImageView) findViewById(R.id.iv_publish_comment_love);
        ll_publish_comment_love = (LinearLayout) findViewById(R.id.ll_publish_comment_love);
        ll_publish_comment_love.setOnClickListener(this);

        //评论内容
        et_publish_comment_input = (EditText) findViewById(R.id.et_publish_comment_input);
        DensityUtils.applyFont(this, et_publish_comment_input);
        iv_publish_emoticons = (ImageView) findViewById(R.id.iv_publish_emoticons);
        //表情
        iv_publish_emoticons.setOnClickListener(this);
        btn_publish_comment_send = (Button) findViewById(R.id.btn_publish_comment_send);
        //发送评论
        btn_publish_comment_send.setOnClickListener(this);
        DensityUtils.applyFont(this, btn_publish_comment_send);

        ll_square_smile = (LinearLayout) findViewById(R.id.ll_square_smile);
        vp_square_smile = (ViewPager) findViewById(R.id.vp_square_smile);
        ll_square_smile_index = (LinearLayout) findViewById(R.id.ll_square_smile_index);

        // Emoticon pages are bound to the comment input, so picking one edits
        // et_publish_comment_input; setSmileIndex fills the dot row that the page listener then
        // updates.
        ExpressionPagerData mExpressionPagerData = new ExpressionPagerData(this, et_publish_comment_input, 14);
        List<View> smileList = mExpressionPagerData.getSmile();
        vp_square_smile.setAdapter(new ExpressionPagerAdapter(smileList));
        vp_square_smile.setOnPageChangeListener(new MySmileGroupOnPageChangeListener(
                mExpressionPagerData.setSmileIndex(ll_square_smile_index, vp_square_smile), this));

        // Called last so every view the response touches already exists when it arrives.
        loadData();
    }

    /**
     * Requests the comments that follow comm_id for this news item and appends them to the
     * adapter.
     */
    private void delayDiscuss(String id, String comm_id) {
        // Drops calls while a request is pending, since the list can settle at its end several
        // times before the first page returns.
        if (isRuning) {
            return;
        }
        isRuning = true;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("id", id);
        params.put("sort", "news");
        params.put("comm_id", comm_id);
        params.put("r", "default/picture/delayDiscuss");
        volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                // Cleared before parsing, so a JSONException still allows the next scroll to
                // retry.
                isRuning = false;
                try {
                    Bundle bundle = ResponseFactory.parseComms(json);
                    int state = bundle.getInt("state");
                    if (1 == state) {
                        // 解析生成评论列表
                        ArrayList friendsList = (ArrayList) bundle.getSerializable("list");
                        if (adapter != null) {
                            adapter.addCommentsList(friendsList);
                        }
                    } else {
                        // A state other than 1 sets the flag back to true, so later scrolls send
                        // no more page requests; the server message is shown as a toast.
                        isRuning = true;
                        String error = bundle.getString("message");
                        ToastUtil.makeText(TalkartNewsActivity.this, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // A failed request frees the flag, so the next stop at the list end retries.
                isRuning = false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;

            //点赞
            case R.id.ll_publish_comment_love:
                commentLove();

                break;

            //微信朋友圈
            case R.id.iv_publish_object_title_weixin_friends:
                shareDialog.shareWeixinFriendCircle();
                break;
            case R.id.iv_publish_object_title_weixin:
                shareDialog.shareWeixin();
                break;
            case R.id.iv_publish_object_title_other:
                shareDialog.show();
                break;
            // 表情图标
            case R.id.iv_publish_emoticons:
                // Toggles between panel and keyboard: a visible panel is hidden and the input is
                // focused with the keyboard shown; otherwise the panel is shown, focus is dropped
                // and the keyboard is hidden.
                if (ll_square_smile.getVisibility() == View.VISIBLE) {
                    ll_square_smile.setVisibility(View.GONE);
                    et_publish_comment_input.requestFocus();
                    imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    ll_square_smile.setVisibility(View.VISIBLE);
                    et_publish_comment_input.clearFocus();
                    imm.hideSoftInputFromWindow(et_publish_comment_input.getWindowToken(), 0);

                }
                break;

            //发送评论
            case R.id.btn_publish_comment_send:
                sendComment();
                break;
        }
    }


    /**
     * 根据Id获取咨询数据
     */
    private void loadData() {
        // This progress is dismissed by the adapter's doSomething() callback, or below when the
        // request fails or the body cannot be parsed.
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/news/detail");
        params.put("id", newsId);

        volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    analysisNews(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }

            @Override
            public void requestFailure() {
                dismissProgress();
            }
        });
    }

    /**
     * Copies the detail JSON's fields into a map keyed by the names the adapter and share dialog
     * read, builds the like list and the first comments, sets the like icon, then passes
     * everything to the adapter. Missing fields become empty strings or 0 through the opt calls; a
     * JSONException is thrown only when json is not a JSON object.
     */
    private void analysisNews(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        HashMap<String, Object> map = new HashMap<String, Object>();
        data.optInt("state");
        map.put("id", data.optString("id"));
        map.put("title", data.optString("title"));
        map.put("content", data.optString("content"));
        map.put("add_time", data.optString("add_time"));
        map.put("source", data.optString("source"));
        map.put("origin", data.optString("origin"));
        map.put("comment_number", data.optString("comment_number"));
        map.put("love_number", data.optString("love_number"));
        map.put("grade_number", data.optString("grade_number"));
        map.put("collect_number", data.optString("collect_number"));
        // Stored as an Integer, unlike most fields, so later checks compare through
        // String.valueOf; 0 is used when the field is absent.
        map.put("praise", data.optInt("praise", 0));
        map.put("complain", data.optString("complain"));
        // The server's "picture" field is stored under the key "pictures".
        map.put("pictures", data.optString("picture"));
        map.put("type", data.optInt("type"));
        map.put("hits", data.optString("hits"));

        ArrayList<HashMap<String, String>> listlove = new ArrayList<HashMap<String, String>>();

        JSONArray lovearray = data.optJSONArray("love");
        if (null != lovearray && lovearray.length() > 0) {
            for (int i = 0; i < lovearray.length(); i++) {
                HashMap<String, String> mapitem = new HashMap<String, String>();
                JSONObject lovejson = lovearray.optJSONObject(i);
                mapitem.put("user_id", lovejson.optString("user_id"));
                mapitem.put("name", lovejson.optString("name"));
                mapitem.put("logo", lovejson.optString("logo"));
                mapitem.put("real", lovejson.optString("real"));
                mapitem.put("color", lovejson.optString("color"));

                listlove.add(mapitem);
            }

        }

        JSONArray commentarray = data.optJSONArray("comment");
        ArrayList<HashMap<String, String>> listcomment = new ArrayList<HashMap<String, String>>();
        if (null != commentarray && commentarray.length() > 0) {
            for (int i = 0; i < commentarray.length(); i++) {
                HashMap<String, String> mapitem = new HashMap<String, String>();
                JSONObject commentjson = commentarray.optJSONObject(i);
                mapitem.put("id", commentjson.optString("id"));
                mapitem.put("from_id", commentjson.optString("from_id"));
                mapitem.put("from_name", commentjson.optString("from_name"));
                mapitem.put("to_id", commentjson.optString("to_id"));
                mapitem.put("to_name", commentjson.optString("to_name"));
                mapitem.put("content", commentjson.optString("content"));
                mapitem.put("real", commentjson.optString("real"));
                mapitem.put("from_logo", commentjson.optString("from_logo"));
                mapitem.put("comm_time", commentjson.optString("comm_time"));
                mapitem.put("from_color", commentjson.optString("from_color"));
                mapitem.put("to_color", commentjson.optString("to_color"));
                // A missing from_level is stored as level "0", so every comment map has a level
                // entry.
                if (commentjson.has("from_level")) {
                    mapitem.put("level", commentjson.optString("from_level"));
                } else {
                    mapitem.put("level", "0");
                }

                listcomment.add(mapitem);
            }
        }

        // The like icon is disabled only when praise reads "1"; for example an Integer 1 becomes
        // "1" and disables it, while 0 keeps it enabled.
        if (map.containsKey("praise")) {
            if ("1".equals(String.valueOf(map.get("praise")))) {
                // 点过赞 无法执行点赞
                iv_publish_comment_love.setEnabled(false);
            } else {
                iv_publish_comment_love.setEnabled(true);
            }
        } else {
            iv_publish_comment_love.setEnabled(true);
        }
        // The share dialog receives the same map that the adapter renders.
        shareDialog.setData(map);
        adapter.setData(map, listlove, listcomment);

    }


    /**
     * After verification passes, flips the like state on screen first, then sends the praise
     * request with type 1 to like or 2 to unlike.
     */
    public void commentLove() {
        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {

            @Override
            public void verficationCallback() {
                // The praise value is updated in this map in place, so the next tap takes the
                // other branch.
                HashMap<String, Object> datamap = adapter.getSubjectData();
                String type = "1";
                //判断该用户  之前是否未点过赞
                if (TextUtils.isEmpty(String.valueOf(datamap.get("praise")))
                        || String.valueOf(datamap.get("praise")).equals("0")) {
                    type = "1";
                    datamap.put("praise", "1");

                    HashMap<String, String> love = new HashMap<String, String>();
                    love.put("user_id", UserInfoBean.getUserInfo(TalkartNewsActivity.this).getUid());
                    love.put("name", UserInfoBean.getUserInfo(TalkartNewsActivity.this).getNickname());
                    love.put("logo", UserInfoBean.getUserInfo(TalkartNewsActivity.this).getLogo());
                    // The real flag is "1" only when the wallet reports the user as certified.
                    if (TalkartWalletBean.instance().isCertified()) {
                        love.put("real", "1");
                    } else {
                        love.put("real", "0");
                    }
                    love.put("color", UserInfoBean.getUserInfo(TalkartNewsActivity.this).getColor());

                    adapter.addLove(love);
                    iv_publish_comment_love.setEnabled(false);
                } else {
                    type = "2";
                    datamap.put("praise", "0");

                    adapter.removeLove();

                    iv_publish_comment_love.setEnabled(true);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("r", "default/picture/praise");
                params.put("id", String.valueOf(newsId));
                params.put("uid", UserInfoBean.getUserInfo(TalkartNewsActivity.this).getUid());
                params.put("type", type);
                params.put("token", UserInfoBean.getUserInfo(TalkartNewsActivity.this).getToken());
                params.put("sort", "114");
                // No listener is passed, so the on-screen like state set above stays as it is
                // whatever the server answers.
                volleyBaseHttp.sendGetString(params, null);


            }
        });

    }


    /**
     * 发布评论
     */
    private void sendComment() {
        // A getMilliseconds value above 5 blocks commenting: here forbiden() handles it, and the
        // same check runs again after verification, showing the banned toast.
        if (UserInfoBean.getUserInfo(TalkartNewsActivity.this).getMilliseconds() > 5) {
            forbiden();
            return;
        }

        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {

            @Override
            public void verficationCallback() {
                if (UserInfoBean.getUserInfo(TalkartNewsActivity.this).getMilliseconds() > 5) {
                    ToastUtil.makeText(TalkartNewsActivity.this, getString(R.string.You_have_been_banned_unable_to_use_comment));
                    return;
                }

                // Trimmed, so input that is only whitespace is rejected as empty.
                String commentText = et_publish_comment_input.getText()
                        .toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    ToastUtil.makeText(TalkartNewsActivity.this, "评论内容不能为空");
                    return;
                }
                // The input is cleared and the keyboard and panel hidden before the request is
                // sent, so the typed text is gone even if the send fails.
                et_publish_comment_input.clearFocus();
                imm.hideSoftInputFromWindow(et_publish_comment_input.getWindowToken(), 0);
                ll_square_smile.setVisibility(View.GONE);
                et_publish_comment_input.setText("");
                et_publish_comment_input.setHint("评论");
                RequestCommentOperation.getInstance().sendCommentNews(newsId, commentText, replyCommentFriendId, replyCommentFriendName, replyCommentFriendColor, (new RequestCommentOperation.CommentOperationListen() {
                    @Override
                    public void commentSendSucceed(Map<String, String> map) {

                        ToastUtil.makeTextSuccess(TalkartNewsActivity.this, "评论成功");
                        rv_talkart_news.scrollToPosition(2);

                        // A non-empty rewid in the reply opens the red envelope popup with the
                        // returned name, logo and message; the comment map is added to the adapter
                        // in either case.
                        String rewid = map.get("rewid");
                        if (!TextUtils.isEmpty(rewid)) {
                            String uname = map.get("uname");
                            String ulogo = map.get("ulogo");
                            String message = map.get("message");

                            talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);
                        }

                        adapter.addComments((HashMap) map);
                    }

                    @Override
                    public void commentDelSucceed(boolean isSuccess) {

                    }
                }));
                // Cleared as soon as the request is queued, so the next comment is a plain one
                // unless commentReply runs again.
                replyCommentFriendId = "";
                replyCommentFriendName = "";
            }
        });

    }


    @Override
    public void commentReply(String commentReplyName, String commentReplyId, String colore) {
        replyCommentFriendId = commentReplyId;
        replyCommentFriendName = commentReplyName;
        replyCommentFriendColor = colore;
        et_publish_comment_input.setHint("回复：" + replyCommentFriendName);
        et_publish_comment_input.requestFocus();

        imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ShareDialog.REQUEST_CODE_CHOISE_CONTACT:
                if (shareDialog != null && data != null) {
                    ArrayList friend_list = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList group_list = (ArrayList) data.getSerializableExtra("group_list");
                    shareDialog.shareShuohua(friend_list, group_list);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
