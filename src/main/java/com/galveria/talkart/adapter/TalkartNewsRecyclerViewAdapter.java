/*
 * Shows one news item's detail and comments as a single RecyclerView list. Position 0 is the
 * header, position 1 is the likes row when the like list is non-empty, and the remaining positions
 * are comments. The item count lives in the inherited count field, not in the list sizes. setData
 * sets count to 1 so only the header shows, and doSomething asks the base adapter to reset it. The
 * latest header holder is kept so scroll offsets can be forwarded to it.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveria.talkart.R;
import com.galveria.talkart.recyclerviewholder.TalkartCommentViewHolder;
import com.galveria.talkart.recyclerviewholder.TalkartCommentsBaseViewHolder;
import com.galveria.talkart.recyclerviewholder.TalkartLoveViewHolder;
import com.galveria.talkart.recyclerviewholder.TalkartNewsTopHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论列表展示
 */

public class TalkartNewsRecyclerViewAdapter extends TalkartCommentsBaseAdapter {
    private Activity activity;
    WebViewDoSomethingListener webViewDoSomethingListener;

    private String newsId;

    /**
     * The most recently created header holder. It stays null until RecyclerView first creates
     * position 0.
     */
    TalkartNewsTopHolder talkartNewsTopHolder;

    public TalkartNewsRecyclerViewAdapter(Activity activity, String newsId) {
        super(activity);
        this.activity = activity;
        this.newsId = newsId;
    }

    public String getNewsId() {
        return newsId;
    }

    /**
     * Replaces all three data sets, then shows the header alone. Rows for likes and comments
     * appear only after count changes.
     */
    public void setData(HashMap<String, Object> subjectData, ArrayList<HashMap<String, String>> loveData, ArrayList<HashMap<String, String>> commentsData) {
        setSubjectData(subjectData);
        setLoveList(loveData);
        setCommentsList(commentsData);

        count = 1;

        notifyDataSetChanged();
    }

    public interface WebViewDoSomethingListener {
        public void doSomething();
    }

    public void doSomething() {
        // Recalculates count through the base adapter before the optional listener is told.
        resetItemCount();
        if (webViewDoSomethingListener != null) {
            webViewDoSomethingListener.doSomething();
        }
    }

    public void setWebViewDoSomethingListener(WebViewDoSomethingListener listener) {
        webViewDoSomethingListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Position 1 is the likes row only when loveList has
        // entries. With no likes, position 1 and everything after it are comment rows.
        if (position == 0) {
            return VIEW_TYPE_TOP_MENU;
        } else if (position == 1 && loveList.size() != 0) {
            return VIEW_TYPE_LOVE;
        } else {
            return VIEW_TYPE_COMMENT;
        }
    }

    public void onScrollChange(int x, int y) {
        // Scroll events that arrive before the header exists are dropped.
        if (talkartNewsTopHolder != null) {
            talkartNewsTopHolder.onScrollChange(x, y);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public TalkartCommentsBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TOP_MENU) {   //头部菜单
            View view = LayoutInflater.from(activity).inflate(R.layout.activity_object_new_head, parent, false);

            // The holder is kept so onScrollChange can reach it. A newly created header replaces
            // the older reference.
            talkartNewsTopHolder = new TalkartNewsTopHolder(view, activity, this, newsId);
            return talkartNewsTopHolder;
        } else if (viewType == VIEW_TYPE_LOVE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_object_show_like, parent, false);

            return new TalkartLoveViewHolder(view, activity, this);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_square_comment, parent, false);

            return new TalkartCommentViewHolder(view, activity, this);
        }
    }

    @Override
    public void onBindViewHolder(TalkartCommentsBaseViewHolder holder, int position) {
        // Each holder pulls its own data through the adapter it was given, so the position is not
        // passed on.
        holder.setData();
    }
}
