/*
 * Builds the header of a news detail list: a WebView for the article page plus title, origin,
 * time, read count and source link taken from the adapter's subject data. initView runs in the
 * constructor, sets up the WebView and starts the load through TWebViewClient.setData. When that
 * client reports the content height, the text block appears and
 * TalkartNewsRecyclerViewAdapter.doSomething is called. setData only fills the text views.
 * onScrollChange forwards scrolling into the page, and onDestroy releases the WebView, after which
 * the holder must not be used.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.TalkartCommentsBaseAdapter;
import com.galveria.talkart.adapter.TalkartNewsRecyclerViewAdapter;
import com.galveria.talkart.customview.webutil.MyWebChromeClient;
import com.galveria.talkart.customview.webutil.TWebViewClient;
import com.galveria.talkart.utils.TimeUtils;

import java.util.HashMap;

/**
 * Header of a news detail page. The article body is loaded into a WebView, and the rest of the
 * header stays hidden until the page client calls onContentHeight.
 */
public class TalkartNewsTopHolder extends TalkartCommentsBaseViewHolder implements View.OnClickListener {
    LinearLayout ll_talkart_news;
    TextView tv_object_new_title;
    LinearLayout tv_object_new_end;
    TextView tv_object_new_origin;
    TextView tv_object_new_time;
    TextView tv_statement;
    TextView tv_object_news_readnum;
    WebView tv_object_new_body;
    /**
     * Parsed from the "source" entry in setData; while it is null, a tap on the link row does
     * nothing.
     */
    Uri content_url;
    /**
     * Must be a TalkartNewsRecyclerViewAdapter at run time, because onContentHeight casts it to
     * that type.
     */
    private TalkartCommentsBaseAdapter adapter;
    Handler handler = new Handler();
    private String newsId;

    TWebViewClient tWebViewClient;

    public TalkartNewsTopHolder(View itemView, Activity activity, TalkartCommentsBaseAdapter adapter, String newsId) {
        // The base constructor receives the activity; the methods here use the activity field from
        // that base class.
        super(itemView, activity);
        this.adapter = adapter;
        this.newsId = newsId;
        initView();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        ll_talkart_news = (LinearLayout) itemView.findViewById(R.id.ll_talkart_news);
        // Kept hidden until onContentHeight makes it visible.
        ll_talkart_news.setVisibility(View.GONE);
        tv_object_new_title = (TextView) itemView.findViewById(R.id.tv_object_new_title);
        tv_object_new_end = (LinearLayout) itemView.findViewById(R.id.tv_object_new_end);
        tv_object_new_end.setOnClickListener(this);
        tv_object_new_origin = (TextView) itemView.findViewById(R.id.tv_object_new_origin);
        tv_object_new_time = (TextView) itemView.findViewById(R.id.tv_object_new_time);
        tv_object_news_readnum = (TextView) itemView.findViewById(R.id.tv_object_news_readnum);
        tv_statement = (TextView) itemView.findViewById(R.id.tv_statement);

        tv_object_new_body = (WebView) itemView.findViewById(R.id.tv_object_new_body);

        // The window is flagged as hardware accelerated, while the WebView itself draws through a
        // software layer.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        tv_object_new_body.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv_object_new_body.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // File access is turned off, while JavaScript stays enabled because onScrollChange calls
        // window.onscroll() inside the page.
        tv_object_new_body.getSettings().setAllowFileAccess(false);

        tv_object_new_body.getSettings().setJavaScriptEnabled(true);

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        tv_object_new_body.setWebChromeClient(myWebChromeClient);


        tWebViewClient = new TWebViewClient(activity, tv_object_new_body) {
            // scrollHeight is not used; the height report reveals the text block hidden at the
            // start of initView and lets the adapter react.
            @Override
            public void onContentHeight(int scrollHeight) {
                //最后的资讯内容显示
                ll_talkart_news.setVisibility(View.VISIBLE);
                TalkartNewsRecyclerViewAdapter recyclerViewAdapter = (TalkartNewsRecyclerViewAdapter) adapter;
                recyclerViewAdapter.doSomething();
            }
        };
        tv_object_new_body.setWebViewClient(tWebViewClient);

        tv_object_new_body.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The page id comes from the constructor's newsId; the id that setData reads later does
        // not reload the page.
        String url = "http://news.example?r=default/news/newsondetail&id=" + newsId;
        tWebViewClient.setData(url);

    }

    //滑动时通知网页触发 onscroll
    public void onScrollChange(int scrollState, int counter) {
        // Both arguments are ignored; each call runs the page's window.onscroll handler.
        tv_object_new_body.loadUrl("javascript:window.onscroll()");
    }


    /**
     * 设置数据
     */
    @Override
    public void setData() {
        HashMap<String, Object> objectData = adapter.getSubjectData();
        // With no subject data, only the link row is hidden; the title, time and counts keep their
        // previous text.
        if (objectData == null || objectData.size() == 0) {
            tv_object_new_end.setVisibility(View.GONE);
            return;
        }
        //资讯id
        newsId = (String) objectData.get("id");


        String newsTitle = (String) objectData.get("title");

        tv_object_new_title.setText(newsTitle);

        String origin = (String) objectData.get("origin");
        tv_object_new_origin.setText(origin);


        String addTime = (String) objectData.get("add_time");
        // A 10-digit value is taken as seconds and padded to milliseconds, so "1234567890" becomes
        // 1234567890000 before TimeUtils.showTime sees it.
        if (addTime.length() == 10) {
            addTime = addTime + "000";
        }

        String timeShow = "";
        // A time that cannot be parsed leaves timeShow empty, so the time view is cleared.
        try {
            timeShow = TimeUtils.showTime(Long.valueOf(addTime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_object_new_time.setText(timeShow);
        String commentNumber = (String) objectData.get("comment_number");
        String hits = (String) objectData.get("hits");
        // The read count is shown only when "hits" is present, formatted into
        // R.string.object_show_news_readnumber.
        if (!TextUtils.isEmpty(hits)) {
            //浏览量
            tv_object_news_readnum.setVisibility(View.VISIBLE);
            String readNumber = String.format(activity.getResources().getString(R.string.object_show_news_readnumber), hits);
            tv_object_news_readnum.setText(readNumber);
        } else {
            tv_object_news_readnum.setVisibility(View.GONE);
        }


        String url = (String) objectData.get("source");//获取资讯源地址
        // content_url is recomputed on every setData that has data, so onClick follows the latest
        // source or does nothing when there is none.
        content_url = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (TextUtils.isEmpty(url)) {
            tv_object_new_end.setVisibility(View.GONE);
            tv_statement.setVisibility(View.GONE);
        } else {
            tv_object_new_end.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void onClick(View v) {
        // Ignores taps until setData has found a source.
        if (content_url == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        activity.startActivity(intent);
    }


    protected void onDestroy() {
        if (tv_object_new_body != null) {
            // Loading an empty page replaces the article before the history is cleared and the
            // view destroyed. The field is then nulled, so a second call skips all of this.
            tv_object_new_body.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            tv_object_new_body.clearHistory();
            tv_object_new_body.destroy();
            tv_object_new_body = null;
        }
    }

}
