/*
 * Shows one news article and its discussion. The article id comes from the launching intent; the
 * body loads in a WebView from a server page for that id, while a separate GET request fetches the
 * details into the shared map. setData then fills the header, the like avatars and the comment
 * adapter. setData runs once right away with the still-empty map and again when the response
 * arrives, so every view step must cope with missing keys. Liking, commenting and loading more
 * comments all read and update that same map and the adapter built from it.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.MyListViewPullDownAndUp;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerData;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.squareutil.ObjectShowCommentAdapter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Acts as the list's pull-to-refresh listener and as the single click listener for the title bar,
 * share buttons, emoticon toggle, send button, like button and source footer; onClick tells them
 * apart by view id.
 */
public class ObjectShowNewActivity extends BaseActivity implements MyListViewPullDownAndUp.RefreshListener,View.OnClickListener{
    SimpleDateFormat sdformat;
    /**
     * Shared article state. It starts empty, is replaced whole by the parsed detail response, and
     * is then edited in place by the like toggle and the comment counter. Its values are cast to
     * String or ArrayList where read, so the parser must store those types under the keys used
     * here.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private ImageView  iv_publish_object_title_weixin_friends, iv_publish_object_title_weixin, iv_publish_object_title_other;
    public ImageView iv_publish_comment_love;
    ShareDialog shareDialog;
    TextView   tv_statement;
    private LinearLayout ll_title_back;
    private TextView tv_titile;

    WebView tv_object_new_body;
    LinearLayout tv_object_new_end;

    TextView tv_object_new_title;
    TextView tv_object_new_origin;

    TextView tv_object_new_time;
    TextView tv_object_news_readnum;

    public EditText et_publish_comment_input;
    public InputMethodManager imm;
    public LinearLayout ll_square_smile_index;
    public ViewPager vp_square_smile;
    public LinearLayout ll_square_smile;

    public Button btn_publish_comment_send;

    View activity_object_new_head;
    public LinearLayout ll_publish_comment_love;
    public ImageView iv_publish_emoticons;
    MyListViewPullDownAndUp lv_comment_listview;
    ObjectShowCommentAdapter adapter;

    TextView tv_good_flat;
    LinearLayout llLikeContainer;
    View layout_object_like;
    int delayDiscussId;

    /**
     * Group 1 takes everything after src= up to the next '>', so it may hold quotes and later
     * attributes; getImgSrc trims it down to the URL itself.
     */
    public static final Pattern PATTERN = Pattern.compile("<img\\s+(?:[^>]*)src\\s*=\\s*([^>]+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    private final int REQUEST_CODE_OBJECT_SHOW = 1235;
    private int requestIdSupport;
    /**
     * Empty at first, then set from the intent extra in initView, and replaced by the response's
     * id each time setData runs with data.
     */
    private String newsId = "";
    /**
     * Reply target for the next comment: empty means a top-level comment. The adapter's reply
     * callback sets all three fields, and sendComment clears them after posting.
     */
    public String replyCommentFriendId = "";
    public String replyCommentFriendName = "";
    public String replyCommentFriendColor = "";

    /**
     * Intent extra key that callers use to pass the article id.
     */
    public final static String NEWS_ID = "id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        setContentView(R.layout.activity_object_new);
        // Must exist before initView, because the first setData call hands the map to it.
        shareDialog=new ShareDialog(this,"news");
        // Kept in a field so the click handlers and reply callback can show or hide the keyboard
        // for the comment input.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
    }

    private void initView() {
        ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
        tv_titile = ((TextView) findViewById(R.id.tv_titile));
        tv_titile.setText("详情");
        ll_title_back.setOnClickListener(this);

        iv_publish_object_title_weixin_friends = (ImageView) findViewById(R.id.iv_publish_object_title_weixin_friends);
        iv_publish_object_title_weixin_friends.setOnClickListener(this);

        iv_publish_object_title_weixin = (ImageView) findViewById(R.id.iv_publish_object_title_weixin);
        iv_publish_object_title_weixin.setOnClickListener(this);


        iv_publish_object_title_other = (ImageView) findViewById(R.id.iv_publish_object_title_other);
        iv_publish_object_title_other.setOnClickListener(this);

        iv_publish_comment_love = (ImageView) findViewById(R.id.iv_publish_comment_love);
        ll_publish_comment_love = (LinearLayout) findViewById(R.id.ll_publish_comment_love);
        ll_publish_comment_love.setOnClickListener(this);

        et_publish_comment_input = (EditText) findViewById(R.id.et_publish_comment_input);
        DensityUtils.applyFont(this,et_publish_comment_input);
        iv_publish_emoticons = (ImageView) findViewById(R.id.iv_publish_emoticons);
        iv_publish_emoticons.setOnClickListener(this);
        btn_publish_comment_send = (Button) findViewById(R.id.btn_publish_comment_send);
        btn_publish_comment_send.setOnClickListener(this);
        DensityUtils.applyFont(this,btn_publish_comment_send);
        //***对表情包处理
        ll_square_smile = (LinearLayout) findViewById(R.id.ll_square_smile);
        //表情包合集
        vp_square_smile = (ViewPager) findViewById(R.id.vp_square_smile);
        //表情下标
        ll_square_smile_index = (LinearLayout) findViewById(R.id.ll_square_smile_index);
        // Bound to the comment input so that picking an emoticon writes into it.
        ExpressionPagerData expressionPagerData = new ExpressionPagerData(this, et_publish_comment_input, 14);
        // 表情列表
        List<View> smile = expressionPagerData.getSmile();
        vp_square_smile.setAdapter(new ExpressionPagerAdapter(smile));
        // The indicator views returned here go to the page listener so it can mark the current
        // emoticon page.
        TextView[] indexTotal = expressionPagerData.setSmileIndex(ll_square_smile_index, vp_square_smile);
        vp_square_smile.setOnPageChangeListener(new MySmileGroupOnPageChangeListener(indexTotal,this));

        // Read before the WebView URL and the detail request are built, since both use it.
        newsId = getIntent().getStringExtra(NEWS_ID);
        lv_comment_listview = (MyListViewPullDownAndUp) findViewById(R.id.lv_comment_listview);
        lv_comment_listview.setRefreshListener(this);
        // Inflated without a parent and added as the first list header, so the article scrolls
        // together with the comments below it.
        activity_object_new_head = LayoutInflater.from(this).inflate(R.layout.activity_object_new_head, null);

        tv_object_new_title = (TextView) activity_object_new_head.findViewById(R.id.tv_object_new_title);
        tv_object_new_body = (WebView) activity_object_new_head.findViewById(R.id.tv_object_new_body);
        tv_object_new_body.setBackgroundColor(Color.parseColor("#000000"));
        tv_object_new_end = (LinearLayout) activity_object_new_head.findViewById(R.id.tv_object_new_end);
        tv_object_new_end.setOnClickListener(this);
        tv_object_new_origin = (TextView) activity_object_new_head.findViewById(R.id.tv_object_new_origin);
        tv_object_new_time = (TextView) activity_object_new_head.findViewById(R.id.tv_object_new_time);
        tv_object_news_readnum = (TextView) activity_object_new_head.findViewById(R.id.tv_object_news_readnum);
        tv_statement = (TextView) activity_object_new_head.findViewById(R.id.tv_statement);

        DensityUtils.applyFont(this,activity_object_new_head);

        // Added before any like header, so the article always stays above the avatars that
        // setLoveData inserts.
        lv_comment_listview.addHeaderView(activity_object_new_head);

        WebSettings webSettings = tv_object_new_body.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        tv_object_new_body.setWebChromeClient(new WebChromeClient());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");


        tv_object_new_body.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops a page whose certificate fails from loading at all.
                handler.cancel();//证书校验失败时不加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Every link tapped in the body opens in WebBrowserNotTitleActivity; returning true
            // keeps the WebView itself on the article.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                //用内置页面打开链接
                Intent intent = new Intent(ObjectShowNewActivity.this, WebBrowserNotTitleActivity.class);
                intent.putExtra("action_key", "action_key_any_url");
                intent.putExtra(WebBrowserActivity.URL, url);
                intent.putExtra(WebBrowserActivity.TITLE, "详情");
                startActivity(intent);
                return true;
            }
        });
        // The article body page is addressed by newsId alone; its title and metadata come from
        // initData instead.
        String targetUrl = "https://www.talkart.example/?r=default/news/newsdetail&id=" + newsId;
        tv_object_new_body.loadUrl(targetUrl);
        // initData only starts an asynchronous request, so the setData call right after it sees
        // the empty map. The source footer is hidden, no like header is added, and the comment
        // adapter is built with a null list until the response triggers setData again.
        initData();
        setData();
    }

    /**
     * 赋值
     */
    private void setData() {
        // The map is never null here; the size check is what separates the first call from the
        // later call with response data.
        if (map != null && map.size() != 0) {
            shareDialog.setData(map);
            newsId = (String) map.get("id");
            tv_object_new_title.setText((String) map.get("title"));
            tv_object_new_origin.setText((String) map.get("origin"));
            String addTime = (String) map.get("add_time");
            // A 10-digit value is taken as seconds and padded to milliseconds for TimeUtils. For
            // example, 1234567890 becomes 1234567890000, while a 13-digit value passes through
            // unchanged.
            if (addTime.length() == 10) {
                addTime += "000";
            }
            String timeStr = "";
            // A non-numeric time leaves timeStr empty, so the time label is blanked instead of the
            // screen failing.
            try {
                timeStr = TimeUtils.showTime(Long.valueOf(addTime));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tv_object_new_time.setText(timeStr);
            String commentNum = ((String) map.get("comment_number"));
            String newsNum = (String) map.get("hits");


            // The read count row only appears when hits has text. The label shows the raw hits
            // string.
            if (!TextUtils.isEmpty(newsNum)) {
                tv_object_news_readnum.setVisibility(View.VISIBLE);
                String bindPhoneDataStr = String.format(getString(R.string.object_show_news_readnumber), newsNum);
                tv_object_news_readnum.setText(newsNum);
            } else {
                tv_object_news_readnum.setVisibility(View.GONE);
            }

            // Without a source link, both the footer, whose click opens that link, and the
            // statement text are hidden.
            if (TextUtils.isEmpty((String) map.get("source"))) {
                tv_object_new_end.setVisibility(View.GONE);
                tv_statement.setVisibility(View.GONE);
            } else {
                tv_object_new_end.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached on the first call, before the response arrives, so the footer can't be
            // tapped with no source URL in the map.
            tv_object_new_end.setVisibility(View.GONE);
        }

        // Both run on every call, so each setData rebuilds the like header and replaces the
        // comment adapter from the current map.
        setLoveData();
        setComments();
    }


    /**
     * 提取源字符串中所有img标签下的src
     *
     * @param html 源字符串
     * @return img标签下的src的List
     */
    public static ArrayList<String> getImgSrc(String html) {
        // Scans every img tag and returns its src values in document order. For `<img class="a"
        // src="x.png" alt="b">`, group 1 is `"x.png" alt="b"`; it starts with a quote, so the text
        // up to the next double quote gives x.png. For unquoted `src=x.png width=5`, the text
        // before the first whitespace gives x.png. Input with no img tag gives an empty list.
        Matcher matcher = PATTERN.matcher(html);
        ArrayList<String> listSrc = new ArrayList<String>();
        while (matcher.find()) {
            String src = matcher.group(1);
            if (src == null) {
                continue;
            }
            if (src.startsWith("'"))
                listSrc.add(src.substring(1, src.indexOf("'", 1)));
            else if (src.startsWith("\""))
                listSrc.add(src.substring(1, src.indexOf("\"", 1)));
            else
                listSrc.add(src.split("\\s")[0]);
        }
        return listSrc;
    }


    /**
     * Requests the article details for newsId with the user's uid and token. Only a non-empty
     * parse result replaces the map and reruns setData. An empty result, a JSON error or a failed
     * request leaves the current screen as it is.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/news/detail");
        params.put("id", newsId);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                try {
                    Map<String, Object> mapParam = ResponseFactory.parseNews(s);
                    if (mapParam == null || mapParam.size() == 0) {
                        return;
                    }
                    // Replaces the map whole, so any like or count changes made locally before the
                    // response are dropped.
                    map = mapParam;
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_back:
                    finish();
                    break;
                case R.id.iv_publish_object_title_weixin_friends: //微信朋友圈
                    shareDialog.shareWeixinFriendCircle();
                    break;
                case R.id.iv_publish_object_title_weixin:
                    //微信
                    shareDialog.shareWeixin();
                    break;
                case R.id.iv_publish_object_title_other:
                    //更多分享
                    shareDialog.show();
                    break;
                case R.id.iv_publish_emoticons:
                    // Toggles between the emoticon panel and the keyboard. Closing the panel
                    // focuses the input and brings up the keyboard; opening it clears focus and
                    // hides the keyboard, so the two don't cover the screen together.
                    if (ll_square_smile.getVisibility() == View.VISIBLE) {
                        ll_square_smile.setVisibility(View.GONE);
                        et_publish_comment_input.requestFocus();
                        //初始化光标焦点
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        ll_square_smile.setVisibility(View.VISIBLE);
                        et_publish_comment_input.clearFocus();
                        imm.hideSoftInputFromWindow(et_publish_comment_input.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    }
                    break;
                case R.id.btn_publish_comment_send:
                    sendComment();
                    break;
                case R.id.ll_publish_comment_love:
                    commentLove();
                    break;
                // The footer is only visible when source has text, so this opens that URL with a
                // VIEW intent in whatever app handles it.
                case R.id.tv_object_new_end:
                    Intent webintent = new Intent();
                    webintent.setAction("android.intent.action.VIEW");
                    webintent.setData(Uri.parse((String) map.get("source")));
                    startActivity(webintent);
                    break;
                default:
                    break;
            }
        }

    /**
     * Posting is refused by forbiden() when getMilliseconds() is above 5. The same check runs
     * again inside the verification callback, because the user info can change while verification
     * is in progress. Empty or whitespace-only text is rejected with a toast.
     */
    private void sendComment() {
        if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
            forbiden();
            return;
        }
        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                if (UserInfoBean.getUserInfo(ObjectShowNewActivity.this).getMilliseconds() > 5) {
                    ToastUtil.makeText(ObjectShowNewActivity.this, getString(R.string.You_have_been_banned_unable_to_use_comment));
                    return;
                }
                String content = et_publish_comment_input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeText(ObjectShowNewActivity.this, "评论内容不能为空");
                    return;
                }
                //隐藏键盘和表情
                et_publish_comment_input.clearFocus();
                imm.hideSoftInputFromWindow(et_publish_comment_input.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                ll_square_smile.setVisibility(View.GONE);
                // The adapter exists by the time the button can be pressed, because initView's
                // first setData call already ran setComments. The reply fields passed here come
                // from the last reply tap, or are empty for a top-level comment.
                adapter.sendComment(replyCommentFriendId, replyCommentFriendName, replyCommentFriendColor, content);
                et_publish_comment_input.setText("");
                et_publish_comment_input.setHint("评论");
                // Clearing the target, with the hint reset above it, makes the next comment
                // top-level unless another reply is chosen.
                replyCommentFriendId = "";
                replyCommentFriendName = "";
                replyCommentFriendColor = "";
            }
        });
    }

    /**
     * Handles the contact picker started through ShareDialog: the chosen friend and group lists go
     * to shareShuohua. Other request codes, or a result with no data, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ShareDialog.REQUEST_CODE_CHOISE_CONTACT == requestCode && shareDialog!=null&&data!=null) {
            ArrayList friendlist = (ArrayList) data.getSerializableExtra("friend_list");
            ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
            shareDialog.shareShuohua(friendlist, groupList);
        }
    }
    /**
     * Pulling down does nothing; the article is only refreshed when the activity is reopened.
     */
    @Override
    public void pullDownRefresh() {
    }

    /**
     * Loads the next page of comments, using the id of the last comment the adapter holds as the
     * paging cursor.
     */
    @Override
    public void pullUpRefresh() {
        if (adapter != null) {
            Map<String, String> mapData = adapter.getLastData();
            delayDiscuss(newsId, mapData.get("id"));
        }
    }




    /**
     * 赞
     */
    public void commentLove() {
        TalkartVerificationUtil.getInstance().verification(this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                if (map == null || map.size() == 0) {
                    return;
                }
                // String.valueOf accepts praise stored as either a number or a string, since the
                // parser's type for it is not fixed.
                String praiseStr = map.get("praise") == null ? "" : String.valueOf(map.get("praise"));
                String likeStr = "1";
                if (TextUtils.isEmpty(praiseStr) || praiseStr.equals("0")) {
                    map.put("praise", "1");
                    addLoveData();
                } else {
                    likeStr = "2";
                    map.put("praise", "0");
                    removeLoveData();
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("r", "default/picture/praise");
                params.put("id", String.valueOf(newsId));
                params.put("uid", UserInfoBean.getUserInfo(ObjectShowNewActivity.this).getUid());
                params.put("type", likeStr);
                params.put("token", UserInfoBean.getUserInfo(ObjectShowNewActivity.this).getToken());
                params.put("sort", "114");
                VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String s) {
                        try {
                            Bundle bundle = ResponseFactory.parseSupportResult(s);
                            int result = bundle.getInt("state");
                            String message;
                            if (result == 1) {
                                //成功
                                message = bundle.getString("message");
                            } else {
                                //失败的一种情况
                                message = bundle.getString("message");
                                ToastUtil.makeText(ObjectShowNewActivity.this, message);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {
                    }
                });
            }
        });
    }

    /**
     * Puts the current user first in love_list, creating the list if it is absent, and raises
     * love_number by one, so "12" becomes "13". It then rebuilds the like header, pulses its label
     * and disables the like icon until the user unlikes.
     */
    private void addLoveData() {
        ArrayList<Map<String, String>> listLove = (ArrayList<Map<String, String>>) map.get("love_list");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", UserInfoBean.getUserInfo(this).getUid());
        hashMap.put("name", UserInfoBean.getUserInfo(this).getNickname());
        hashMap.put("logo", UserInfoBean.getUserInfo(this).getLogo());
        if (listLove == null) {
            listLove = new ArrayList<>();
        }
        listLove.add(0, hashMap);
        map.put("love_list", listLove);
        String loveNumber = String.valueOf(Integer.valueOf((String) map.get("love_number")) + 1);
        map.put("love_number", loveNumber);
        setLoveData();
        if (tv_good_flat != null)
            loveAnimation(tv_good_flat);
        iv_publish_comment_love.setEnabled(false);
    }

    /**
     * Scales the view from 100% to 120% around its centre over 500 ms. fillAfter is left at its
     * default, so the view snaps back to its normal size afterwards.
     */
    private void loveAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Removes only the first entry whose user_id matches the current uid, and lowers love_number
     * by one only in that case. If no entry matches, the count stays the same, but the icon is
     * still re-enabled and the header redrawn.
     */
    private void removeLoveData() {
        ArrayList<Map<String, String>> listLove = (ArrayList<Map<String, String>>) map.get("love_list");
        for (int i = 0; listLove != null && i < listLove.size(); i++) {
            String userIdRemove = listLove.get(i).get("user_id");
            if (userIdRemove.equals(UserInfoBean.getUserInfo(this).getUid())) {
                listLove.remove(i);
                String loveNumber = String.valueOf(Integer.valueOf((String) map.get("love_number")) - 1);
                map.put("love_number", loveNumber);
                break;
            }
        }
        iv_publish_comment_love.setEnabled(true);
        setLoveData();
    }

    /**
     * Rebuilds the like header from love_list. An empty or missing list hides the label and takes
     * the header out of the list. Otherwise the icon is disabled exactly when praise is "1".
     */
    private void setLoveData() {
        final ArrayList<Map<String, String>> listLove = (ArrayList<Map<String, String>>) map.get("love_list");
        if (listLove == null || listLove.size() <= 0) {
            if (tv_good_flat != null) {
                tv_good_flat.setVisibility(View.GONE);
            }
            if (layout_object_like != null) {
                lv_comment_listview.removeHeaderView(layout_object_like);
            }
            return;
        }

        if (map.containsKey("praise")) {
            if (("1").equals(String.valueOf(map.get("praise")))) {
                iv_publish_comment_love.setEnabled(false);
            } else {
                iv_publish_comment_love.setEnabled(true);
            }
        } else {
            iv_publish_comment_love.setEnabled(true);
        }
        // The header view is inflated once and reused. Removing and re-adding it puts it back
        // after the article header, since list headers keep the order they were added in.
        if (layout_object_like == null) {
            layout_object_like = LayoutInflater.from(this).inflate(R.layout.layout_object_show_like, null);
            llLikeContainer = (LinearLayout) layout_object_like.findViewById(R.id.layout_object_like_container);
            tv_good_flat = (TextView) layout_object_like.findViewById(R.id.tv_good_flat);
        } else {
            lv_comment_listview.removeHeaderView(layout_object_like);
        }
        lv_comment_listview.addHeaderView(layout_object_like);
        // All avatar rows are cleared first, so repeated calls after each like or unlike don't
        // stack duplicates.
        llLikeContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = null;
        LinearLayout linearLayout = null;
        tv_good_flat.setVisibility(View.VISIBLE);
        // Starting at 7 doesn't matter, because i == 0 always opens the first row. count is
        // incremented before the check, then reset to 0 on each new row. Trace: i = 0 opens a row
        // with count 0; i = 1 to 6 gives counts 1 to 6; i = 7 gives count 7, so a second row
        // opens. Each row therefore holds 7 avatars: indices 0 to 6, 7 to 13, and so on.
        int count = 7;

        for (int i = 0; i < listLove.size(); i++) {
            count++;
            Map<String, String> hashMap = listLove.get(i);
            final String userId = hashMap.get("user_id");
            userId.equals(UserInfoBean.getUserInfo(this).getUid());
            String logo = hashMap.get("logo");
            //每7个头像换一行
            if (i == 0 || (count % 7 == 0)) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutParams);
                llLikeContainer.addView(linearLayout);
                count = 0;
            }
            SimpleDraweeView mPlayPersonLogo = new SimpleDraweeView(this);
            mPlayPersonLogo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            mPlayPersonLogo.getHierarchy().setPlaceholderImage(R.drawable.icon_head_default);
            mPlayPersonLogo.getHierarchy().setFailureImage(R.drawable.icon_head_default);
            // Tapping an avatar opens PersonalDetailsActivity for that user. userId is final so
            // the listener can capture it.
            mPlayPersonLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //个人详情
                    Intent intentDetails = new Intent(ObjectShowNewActivity.this, PersonalDetailsActivity.class);
                    intentDetails.putExtra("fid", userId);
                    startActivity(intentDetails);
                }
            });
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            // Setting round-as-circle overrides the 5-pixel corner radius, so each avatar is drawn
            // as a circle.
            roundingParams.setRoundAsCircle(true);
            mPlayPersonLogo.getHierarchy().setRoundingParams(roundingParams);
            Uri uri = Uri.parse(PathUtil.getUrlPath150(logo));
            mPlayPersonLogo.setImageURI(uri);

            // Each avatar is a 37 dp square with 7 dp of space above it and to its right,
            // converted to pixels for the current screen density.
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 37), DensityUtils.dip2px(this, 37));
            int dip2px = DensityUtils.dip2px(this, 7);
            layoutParams.setMargins(0, dip2px, dip2px, 0);
            linearLayout.addView(mPlayPersonLogo, layoutParams);
        }
    }

    private void setComments() {
        // Reads the comment list under the key "commect_list" as spelled. On the first setData
        // call this list is null.
        final ArrayList<Map<String, String>> listComments = (ArrayList<Map<String, String>>) map.get("commect_list");
        // A delta of 0 normalizes comment_number, so a missing or non-numeric value is stored as
        // "0" before the adapter starts reporting changes.
        setCommentNumber(0);
        // A new adapter is built on every call, so comments the adapter has posted or loaded are
        // replaced by the map's list whenever setData runs.
        adapter = new ObjectShowCommentAdapter("news", newsId, this, new ObjectShowCommentAdapter.onCommentMeListen() {

            @Override
            public void onSetCommentNumber(int comtent) {
                setCommentNumber(comtent);
            }

            @Override
            public void onCommentMe(boolean i) {
            }
        }, listComments);
        // Tapping reply on a comment stores its author as the reply target, shows that name in the
        // hint, and focuses the input with the keyboard so sendComment can address the reply.
        adapter.setReplyComment(new ObjectShowCommentAdapter.ReplyComment() {
            @Override
            public void replyComment(String colleUserName, String colleUserId, String colleUserColor) {
                replyCommentFriendId = colleUserId;
                replyCommentFriendName = colleUserName;
                replyCommentFriendColor = colleUserColor;
                et_publish_comment_input.setHint("回复："+replyCommentFriendName);
                //初始化光标焦点
                et_publish_comment_input.requestFocus();
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        lv_comment_listview.setAdapter(adapter);
    }

    /**
     * Adds commentNum to the stored count and writes it back as a string: "5" with 1 gives "6". A
     * missing value makes Integer.valueOf throw NumberFormatException, as does non-numeric text.
     * The catch then leaves 0, so "0" is stored and the delta is dropped.
     */
    private void setCommentNumber(int commentNum) {
        int commentNumInit = 0;
        try {
            commentNumInit = Integer.valueOf((String) map.get("comment_number")) + commentNum;
        } catch (NumberFormatException e) {
        }
        map.put("comment_number", commentNumInit + "");
    }

    /**
     * @param url
     * @param size 例：200
     */
    public String getResultString(String url, String size) {
        String result = "";
        if (url != null && !url.equals("")) {
            int lastIndex = url.lastIndexOf("/");
            String folder = url.substring(0, lastIndex);
            String fileName = url.substring(lastIndex + 1, url.length());
            result = folder + size + fileName;
        }
        return result;
    }

    /**
     * Fetches the comments that follow comm_id for this news item. Both the success and failure
     * callbacks end the pull-up spinner first, so the list never stays stuck in its loading state.
     * State 1 appends the new page to the adapter; any other state shows the server's message.
     */
    public void delayDiscuss(final String id, String comm_id) {
        HashMap<String, String> maprequest = new HashMap<>();
        maprequest.put("uid", UserInfoBean.getUserInfo(this).getUid());
        maprequest.put("token", UserInfoBean.getUserInfo(this).getToken());
        maprequest.put("id", id);
        maprequest.put("sort", "news");
        maprequest.put("comm_id", comm_id);
        maprequest.put("r", "default/picture/delayDiscuss");
        VolleyBaseHttp.getInstance().sendGetString(maprequest, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                lv_comment_listview.onPullupRefreshComplete();
                try {
                    Bundle bundle = ResponseFactory.parseComms(s);
                    int result = bundle.getInt("state");
                    if (result == 1) {
                        //加载成功
                        ArrayList<Map<String, String>> list_replys = (ArrayList<Map<String, String>>) bundle
                                .getSerializable("list");
                        if (adapter != null) {
                            adapter.addData((ArrayList) list_replys);
                        }
                    } else {
                        //加载失败
                        String message = bundle.getString("message");
                        ToastUtil.makeText(ObjectShowNewActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {
                lv_comment_listview.onPullupRefreshComplete();
            }
        });

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
