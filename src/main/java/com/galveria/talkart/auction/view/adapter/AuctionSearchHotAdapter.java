/*
 * Renders one search-screen row whose kind is fixed by the type given at construction: hot-search
 * tags, a no-data view, or a section title with an optional "more" link. For tags, setHotTag
 * builds one TextView per search string once and keeps each in tagViews, keyed by its text. Clicks
 * go first to selectTag, which recolours every tag so only the chosen one is highlighted, and then
 * to the optional SearchTagOnClick listener. For the title row, the moreData map supplies the
 * action, count and search text. These choose the title and decide whether the more link opens
 * AuctionSerchInfoActivity.
 */
package com.galveria.talkart.auction.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.activity.AuctionSerchInfoActivity;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuctionSearchHotAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {

    private List<String> data;//热搜数据

    private Map<String,String> moreData;//更多参数

    private int type;//1 热搜， 2无数据 3标题，更多

    private Context context;

    /**
     * Text of the currently highlighted tag, written by selectTag and checked when the tags are
     * built.
     */
    private String selectTag = "";

    /**
     * Set after the first build so later binds keep the existing tag views instead of adding
     * duplicates.
     */
    boolean isInit = false;

    private Map<String, TextView> tagViews;

    private SearchTagOnClick searchTagOnClick;

    public AuctionSearchHotAdapter(Context context, List<String> data, int type, Map<String, String> moreData) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.moreData = moreData;
        // A LinkedHashMap keeps the tags in data order; a repeated title keeps only its last view
        // in the map.
        tagViews = new LinkedHashMap<>();
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three types use a plain SquareMainBaseHolder, and all filling happens in
        // onBindViewHolder.
        if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.item_auction_preview_search_hot,parent,false);
            return new SquareMainBaseHolder(view);
        }else if(viewType == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.item_auction_preview_search_not_data,parent,false);
            return new SquareMainBaseHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_auction_preview_search_title,parent,false);
            return new SquareMainBaseHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {

        switch (getItemViewType(position)){
            case 1:
                setHotTag(holder);
                break;
            case 2:
                break;
            case 3:{
                // Without moreData the title row stays as it was inflated.
                if(moreData == null){
                    return;
                }
                TextView tv_title = holder.itemView.findViewById(R.id.tv_auction_search_title);
                TextView tv_more = holder.itemView.findViewById(R.id.tv_auction_search_more);
                String action = moreData.get("action");
                String num  = moreData.get("numbre");
                // numbre stays 0 when the "numbre" entry is missing or not a number, which hides
                // the more link.
                int numbre = 0;
                try {
                    numbre = Integer.valueOf(num);
                }catch (Exception e){

                }
                String search = moreData.get("search");

                // action must be present. expo and salerroom show the more link only at 3 or more
                // results, so a count of 2 hides it and 3 shows it; info always hides it.
                if(action.equals("expo")){
                    tv_title.setText("拍卖会");
                    if(numbre < 3){
                        tv_more.setVisibility(View.GONE);
                    }else {
                        tv_more.setVisibility(View.VISIBLE);
                        // The click passes the same search text and action on to
                        // AuctionSerchInfoActivity, started from the adapter's context.
                        tv_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, AuctionSerchInfoActivity.class);
                                intent.putExtra("search",search);
                                intent.putExtra("action",action);
                                context.startActivity(intent);
                            }
                        });
                    }
                }else if(action.equals("salerroom")){
                    tv_title.setText("专场");
                    if(numbre < 3){
                        tv_more.setVisibility(View.GONE);
                    }else {
                        tv_more.setVisibility(View.VISIBLE);
                        tv_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, AuctionSerchInfoActivity.class);
                                intent.putExtra("search",search);
                                intent.putExtra("action",action);
                                context.startActivity(intent);
                            }
                        });
                    }
                }else if(action.equals("info")){
                    tv_title.setText("拍卖作品");
                    tv_more.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * 设置标签
     * @param holder
     */
    private void setHotTag(SquareMainBaseHolder holder){
        if(isInit){
            //要不不可添加本来就有的
            return;
        }
        TagListView rv_photo_search_recycler_view = holder.itemView.findViewById(R.id.rv_photo_search_recycler_view);
        // Views and map are cleared together so tagViews only points at tags now in the layout.
        rv_photo_search_recycler_view.removeAllViews();
        tagViews.clear();

        for (String title : data) {
            TextView textView = getTagView(rv_photo_search_recycler_view);
            textView.setText(title);

            // A tag equal to the remembered selection gets the selected background and white text;
            // all others get the normal look.
            if (title.equals(selectTag)){
                textView.setBackgroundResource(R.drawable.back_photo_search_lable_no);
                textView.setTextColor(ContextCompat.getColor(context,R.color.white));
            }else {
                textView.setBackgroundResource(R.drawable.back_photo_search_lable);
                textView.setTextColor(ContextCompat.getColor(context,R.color.shuohua_gray_1));
            }
            tagViews.put(title,textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Highlights first, then tells the listener which tag text was chosen.
                    selectTag(title);

                    if(searchTagOnClick != null){
                        searchTagOnClick.searchTag(title);
                    }

                }
            });
        }

        isInit = true;
    }

    /**
     * 选择某个
     * @param tag
     */
    private void selectTag(String tag){
        // Walks every stored tag, not just the old and new choices, so only tags whose key equals
        // the new tag end up highlighted.
        selectTag = tag;
        Set<String> keys = tagViews.keySet();
        Iterator<String> iterator = keys.iterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            TextView textView = tagViews.get(key);
            if(tag.equals(key)){
                textView.setBackgroundResource(R.drawable.back_photo_search_lable_no);
                textView.setTextColor(ContextCompat.getColor(context,R.color.white));
            }else {
                textView.setBackgroundResource(R.drawable.back_photo_search_lable);
                textView.setTextColor(ContextCompat.getColor(context,R.color.shuohua_gray_1));
            }
        }
    }


    private TextView getTagView(TagListView allTagLists) {
        TextView tv = new TextView(context);
        tv.setTextSize(13);
        try {
            // An exception while applying the shared typeface is printed, and the tag keeps its
            // default typeface.
            Typeface face= MyApplication.face;
            tv.setTypeface(face);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This white is replaced by the caller's selected or unselected colour.
        tv.setTextColor(context.getResources().getColor(R.color.white));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Padding is 8dp on the sides and 3dp at top and bottom, converted to pixels for the
        // screen.
        tv.setPadding(DensityUtils.dip2px(context,8),DensityUtils.dip2px(context,3),
                DensityUtils.dip2px(context,8),DensityUtils.dip2px(context,3));
        // The tag joins the container here, so the caller only sets the text, colours and click
        // handler.
        allTagLists.addView(tv, lp);
        return tv;
    }

    @Override
    public int getItemCount() {
        // Always a single row; its content depends on type.
        return 1;
    }

    /**
     * Optional; when it is not set, a tag click only changes the highlight.
     */
    public void setSearchTagOnClick(SearchTagOnClick searchTagOnClick) {
        this.searchTagOnClick = searchTagOnClick;
    }

    public interface SearchTagOnClick{
        public void searchTag(String search);
    }
}
