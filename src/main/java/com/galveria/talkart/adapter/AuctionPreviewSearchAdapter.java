/*
 * Backs the auction-preview search list: an optional first row of hot-tag chips, then one row per
 * result map, where each map picks its row layout through its "view_type" entry. Callers supply
 * data through setHotTagData, setSearchData and addSearchData. Each of these recounts rows in
 * refreshCount and notifies the RecyclerView, while setSearchType sets the keyword that result
 * rows highlight. Holders get no data in onBindViewHolder; instead each reads its own map from the
 * shared searchList, subtracting one from its position when the tag row is present. A click either
 * starts a detail activity directly or posts a numbered message to the Handler given to the
 * constructor.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewOrgActivity;
import com.galveria.talkart.activity.AuctionPreviewShowListActivity;
import com.galveria.talkart.activity.AuctionPreviewShowbyIdActivity;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuctionPreviewSearchAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private Activity activity;
    /**
     * Hot tag strings; while this is non-empty, refreshCount reserves row 0 for the tag row.
     */
    private ArrayList<String> hotList;
    /**
     * Result rows; the holders read "view_type", "text", "type", "id" and, for plain result rows,
     * "isImgType" from each map.
     */
    private ArrayList<Map<String, String>> searchList;
    /**
     * Receives messages 1221 to 1224 from tag and category-row clicks; when it is null, sendMsg
     * sends nothing.
     */
    private Handler handler;
    /**
     * Keyword that setMark highlights in result titles; it starts empty.
     */
    private String searchText = "";

    /**
     * Row count cached by refreshCount and returned as is by getItemCount.
     */
    private int itemCount = 0;
    /**
     * Set true by refreshCount when hotList is non-empty, and read by every position lookup to
     * skip the tag row; no code here sets it back to false.
     */
    boolean isHasTag = false;

    public AuctionPreviewSearchAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        hotList = new ArrayList<String>();
        searchList = new ArrayList<Map<String, String>>();
        this.handler = handler;
    }

    /**
     * Copies the given tags into the adapter's own list, so later changes to the caller's list do
     * not reach it; null leaves the tags empty.
     */
    public void setHotTagData(ArrayList<String> hotList) {
        this.hotList.clear();
        if (hotList != null) {
            this.hotList.addAll(hotList);
        }
        refreshCount();
    }

    /**
     * Counts result rows plus one for the tag row. Example: 3 tags and 5 results give 6 rows,
     * where row 0 holds the tags and row 1 shows searchList index 0.
     */
    private void refreshCount() {
        if (hotList.size() == 0) {
            itemCount = searchList.size();
        } else {
            isHasTag = true;
            itemCount = searchList.size() + 1;
        }
        // Rebinds every row, because any data change can shift which map a position reads.
        notifyDataSetChanged();

    }

    /**
     * Only stores the keyword; rows already on screen use it when they are next bound.
     */
    public void setSearchType(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Replaces the results, where a null list leaves them empty, and recounts rows.
     */
    public void setSearchData(ArrayList<Map<String, String>> searchList) {
        this.searchList.clear();
        if (searchList != null) {
            this.searchList.addAll(searchList);
        }
        refreshCount();
    }

    /**
     * Appends another batch after the existing results without clearing them; null adds nothing
     * but still recounts.
     */
    public void addSearchData(ArrayList<Map<String, String>> searchList) {
        if (searchList != null) {
            this.searchList.addAll(searchList);
        }
        refreshCount();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    /**
     * Returns the last result map, or null when the list is empty, because get(-1) throws and the
     * exception is caught.
     */
    public Map<String, String> getLastData() {
        try {
            return searchList.get(searchList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Row 0 is type 0 while tags are present; every other row uses the integer in its map's
     * "view_type". A missing or non-numeric value throws NumberFormatException, which is caught,
     * so the row falls back to type 1. Example: with tags, position 3 reads searchList index 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHasTag) {
            return 0;
        } else {
            if (isHasTag) {
                Map<String, String> map = searchList.get(position - 1);
                try {
                    return Integer.valueOf(map.get("view_type"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return 1;
            } else {
                Map<String, String> map = searchList.get(position);
                try {
                    return Integer.valueOf(map.get("view_type"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return 1;
            }
        }
    }


    /**
     * Passes no data; each holder looks up its own map from searchList by its adapter position.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.setData(holder, null);
    }

    /**
     * Maps view types to layouts: 0 is the hot tags, 1 a plain result, 2 a category row with a
     * clickable title, 10 the no-data placeholder, and any other number the heading row.
     */
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_auction_preview_search_hot, null);
            holder = new AuctionSearchHotViewHolder(view, activity);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_auction_preview_search, null);
            holder = new AuctionSearchViewHolder(view, activity);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_auction_preview_search_more, null);
            holder = new AuctionSearchMoreViewHolder(view, activity);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_auction_preview_search_not_data, parent, false);
            holder = new AuctionSearchMoreViewNotData(view, activity);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_auction_preview_search_title, null);
            holder = new AuctionSearchTitleViewHolder(view, activity);

        }


        return holder;
    }

    /**
     * Placeholder row for the no-data layout; it binds nothing.
     */
    class AuctionSearchMoreViewNotData extends BaseRecyclerViewHolder {

        public AuctionSearchMoreViewNotData(View view, Activity activity) {
            super(view, activity, AuctionPreviewSearchAdapter.this);
            initView();
        }

        @Override
        public void initView() {

        }

        @Override
        public void setData(final BaseRecyclerViewHolder holder, Map<String, Object> map) {

        }
    }

    /**
     * Heading row that shows the map's "text" as given, without keyword highlighting.
     */
    class AuctionSearchTitleViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_auction_search_title;

        public AuctionSearchTitleViewHolder(View view, Activity activity) {
            super(view, activity, AuctionPreviewSearchAdapter.this);
            initView();
        }

        @Override
        public void initView() {
            tv_auction_search_title = (TextView) itemView.findViewById(R.id.tv_auction_search_title);
        }

        @Override
        public void setData(final BaseRecyclerViewHolder holder, Map<String, Object> map) {
            Map<String, String> searchData = null;
            if (isHasTag) {
                searchData = searchList.get(getPosition() - 1);
            } else {
                searchData = searchList.get(getPosition());
            }
            if (searchData != null) {
                String text = searchData.get("text");
                tv_auction_search_title.setText(text);
            }
        }
    }

    /**
     * Result row with a highlighted title, an image shown only when "isImgType" equals "1", and a
     * click that routes on the map's "type".
     */
    class AuctionSearchViewHolder extends BaseRecyclerViewHolder {

        TextView tv_auction_preview_search_title;
        ImageView iv_auction_preview_search;

        public AuctionSearchViewHolder(View view, Activity activity) {
            super(view, activity, AuctionPreviewSearchAdapter.this);
            initView();
        }

        @Override
        public void initView() {
            tv_auction_preview_search_title = (TextView) itemView.findViewById(R.id.tv_auction_preview_search_title);
            iv_auction_preview_search = (ImageView) itemView.findViewById(R.id.iv_auction_preview_search);
        }

        @Override
        public void setData(final BaseRecyclerViewHolder holder, Map<String, Object> map) {
            Map<String, String> searchData = null;
            if (isHasTag) {
                searchData = searchList.get(getPosition() - 1);
            } else {
                searchData = searchList.get(getPosition());
            }
            if (searchData != null) {
                String text = searchData.get("text");
                tv_auction_preview_search_title.setText(setMark(text));
                if (searchData.get("isImgType").equals("1")) {
                    iv_auction_preview_search.setVisibility(View.VISIBLE);
                } else {
                    iv_auction_preview_search.setVisibility(View.GONE);
                }
            }
            // A new listener is set on every bind, so a reused holder always opens the map of its
            // current row.
            itemView.setOnClickListener(new SearchOnClick(searchData));
        }
    }

    // 高亮搜索关键字
    private SpannableString setMark(String text) {
        // Null or empty text gives an empty span with no styling.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        int strTitlePosition = -1;
        int strMs = text.indexOf(searchText);
        // Only the first occurrence of the keyword is styled; text without the keyword is returned
        // unstyled.
        if (strMs == -1) {
            return spannableString;
        }
        // Example: text "Spring Auction" with keyword "Auction" gives start 7 and length 7, so the
        // span covers 7 to 14.
        int spanStart = text.indexOf(searchText);
        int spanConut = searchText.length();
        int spanEnd = text.indexOf(searchText) + spanConut;
        strTitlePosition = spanEnd;
        // The ClickableSpan has an empty onClick and serves for its updateDrawState hook, which
        // sets the colour and typeface and removes the underline. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge outside the span.
        spannableString.setSpan(new ClickableSpan() {

            @Override // 设置文字颜色
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.title_bg));
                ds.getTextAlign();
                ds.setTypeface(MyApplication.face);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        }, spanStart, strTitlePosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Hot-tag row that fills the TagListView with one TextView per tag and tracks which tag is
     * chosen.
     */
    class AuctionSearchHotViewHolder extends BaseRecyclerViewHolder {

        private TagListView rv_photo_search_recycler_view;
        /**
         * Currently chosen tag; it starts empty, so no chip is drawn selected at first.
         */
        private String selectTag = "";
        /**
         * Makes setData build the chips once per holder instance; later binds return before
         * touching them.
         */
        boolean isInit = false;
        /**
         * Chip views keyed by tag text; with duplicate tag strings, only the last view for each
         * string is kept and restyled by selectTag.
         */
        private Map<String, TextView> tagViews = new HashMap<String, TextView>();

        public AuctionSearchHotViewHolder(View view, Activity activity) {
            super(view, activity, AuctionPreviewSearchAdapter.this);
            initView();
        }

        @Override
        public void initView() {
            rv_photo_search_recycler_view = (TagListView) itemView.findViewById(R.id.rv_photo_search_recycler_view);
        }

        @Override
        public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
            if (hotList.size() == 0) {
                return;
            }
            if (isInit) {
                return;
            }
            rv_photo_search_recycler_view.removeAllViews();
            for (final String tag : hotList) {
                // getTagView has already added the chip to the TagListView; the text and the
                // selected or normal styling are applied here afterwards.
                TextView tagView = getTagView();
                tagView.setText(tag);
                if (tag.equals(selectTag)) {
                    tagView.setBackgroundResource(R.drawable.back_photo_search_lable_no);
                    tagView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    tagView.setBackgroundResource(R.drawable.back_photo_search_lable);
                    tagView.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_1));

                }
                tagViews.put(tag, tagView);
                // Each chip gets its own Bundle holding its tag, which its listener captures.
                final Bundle bundle = new Bundle();
                bundle.putString("tag", tag);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts message 1221 carrying the tag to the handler, then restyles the
                        // chips so only this one looks selected.
                        sendMsg(1221, bundle);
                        selectTag(tag);
                    }
                });
            }
            isInit = true;
        }

        /**
         * 热门标签状态改变
         */
        private void selectTag(String newTag) {
            // Walks every stored chip: the one matching newTag gets the selected background and
            // white text, and the rest get the normal look. A tag matching no chip leaves all of
            // them unselected.
            this.selectTag = newTag;
            for (String oldTag : tagViews.keySet()) {
                TextView oldTagView = tagViews.get(oldTag);
                if (newTag.equals(oldTag)) {
                    oldTagView.setBackgroundResource(R.drawable.back_photo_search_lable_no);
                    oldTagView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    oldTagView.setBackgroundResource(R.drawable.back_photo_search_lable);
                    oldTagView.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_1));
                }
            }
        }

        /**
         * 标签视图初始化
         */
        private TextView getTagView() {
            // Builds a 13sp chip in the app typeface with 8dp horizontal and 3dp vertical padding
            // converted to pixels, adds it to the TagListView at wrap-content size and returns it.
            // A failure while setting the typeface is caught, so the chip keeps the default face.
            TextView preSearchTv = new TextView(context);
            preSearchTv.setTextSize(13);
            try {
                preSearchTv.setTypeface(MyApplication.face);
            } catch (Exception e) {
                e.printStackTrace();
            }
            preSearchTv.setTextColor(context.getResources().getColor(R.color.white));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            preSearchTv.setPadding(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 3), DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 3));
            rv_photo_search_recycler_view.addView(preSearchTv, layoutParams);
            return preSearchTv;
        }

    }

    /**
     * Category row whose title click posts a message chosen by the map's "type": 1222 for
     * "company", 1223 for "expo" and 1224 for "saleroom"; any other type posts nothing.
     */
    class AuctionSearchMoreViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_auction_preview_search_more_title;

        public AuctionSearchMoreViewHolder(View view, Activity activity) {
            super(view, activity, AuctionPreviewSearchAdapter.this);
            initView();
        }

        @Override
        public void initView() {
            tv_auction_preview_search_more_title = (TextView) itemView.findViewById(R.id.tv_auction_preview_search_more_title);
        }

        @Override
        public void setData(final BaseRecyclerViewHolder holder, Map<String, Object> map) {
            Map<String, String> searchData = null;
            if (isHasTag) {
                searchData = searchList.get(getPosition() - 1);
            } else {
                searchData = searchList.get(getPosition());
            }
            if (searchData != null) {
                String text = searchData.get("text");
                final String type = searchData.get("type");
                tv_auction_preview_search_more_title.setText(text);
                // The listener sits on the title view only, not on the whole row.
                tv_auction_preview_search_more_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type.equals("company")) {
                            sendMsg(1222, null);
                        } else if (type.equals("expo")) {
                            sendMsg(1223, null);
                        } else if (type.equals("saleroom")) {
                            sendMsg(1224, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg(int what, Bundle bundle) {
        // Takes a pooled Message bound to the handler and queues it on that handler's thread; the
        // bundle is attached only when one is given.
        if (handler != null) {
            Message msg = Message.obtain(handler);
            msg.what = what;
            if (bundle != null) {
                msg.setData(bundle);
            }
            msg.sendToTarget();
        }
    }

    /**
     * Click handler for plain result rows; it reads the map's "type" once, when the listener is
     * built.
     */
    class SearchOnClick implements View.OnClickListener {

        String type = "";
        Map<String, String> map;

        public SearchOnClick(Map<String, String> map) {
            this.map = map;
            type = map.get("type");
        }

        /**
         * A "company" result does nothing. "expo" opens the organisation screen with expo_id, and
         * "saleroom" opens the show list with room_id, both using FLAG_ACTIVITY_CLEAR_TOP. "info"
         * opens the single-show screen with show_id and no flags, and any other type does nothing.
         */
        @Override
        public void onClick(View v) {
            if (type.equals("company")) {//找机构
            } else if (type.equals("expo")) {//找展览
                String id = map.get("id");
                Intent orgIntent = new Intent(activity, AuctionPreviewOrgActivity.class);
                orgIntent.putExtra("expo_id", id);
                // If the target screen is already in the task, CLEAR_TOP closes the screens above
                // it and delivers the intent to that instance instead of stacking a new one.
                orgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(orgIntent);
            } else if (type.equals("saleroom")) {//进场
                String id = map.get("id");
                Intent showIntent = new Intent(activity, AuctionPreviewShowListActivity.class);
                showIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showIntent.putExtra("room_id", id);
                activity.startActivity(showIntent);
            } else if (type.equals("info")) {//直接跳转
                String id = map.get("id");
                Intent showbyidIntent = new Intent(activity, AuctionPreviewShowbyIdActivity.class);
                showbyidIntent.putExtra("show_id", id);
                activity.startActivity(showbyidIntent);
            }
        }
    }

}
