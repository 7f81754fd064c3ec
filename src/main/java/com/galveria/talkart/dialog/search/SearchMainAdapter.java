/*
 * A RecyclerView adapter for a search screen. Position 0 is one header holding hot tags and a
 * history title, and each later position shows one saved search from data. History is loaded at
 * construction from the "search_history" preference as a single comma-joined string. Every add or
 * remove rewrites that string, so the list and the stored value stay in step. Taps on a hot tag or
 * a history row pass the text to the SearchClickListener, and the delete icon removes its entry.
 */
package com.galveria.talkart.dialog.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Saved searches, newest first. Entry i is drawn at adapter position i + 1 because the header
     * takes position 0.
     */
    List<String> data = new ArrayList<>();
    SearchClickListener searchClickListener;
    SharedPreferenceUtil sharedPreference;
    List<String> hotTag;

    public SearchMainAdapter(Context context, List<String> hotTag, SearchClickListener searchClickListener) {
        this.context = context;
        sharedPreference = SharedPreferenceUtil.init(context, "search_data", Context.MODE_PRIVATE);
        this.searchClickListener = searchClickListener;
        this.hotTag = hotTag;
        initHistoryData();
    }

    /**
     * 获取历史记录
     */
    private void initHistoryData() {
        // If the stored value is null, the length call throws and the empty catch leaves the
        // history empty, as it does for any other failure here.
        String history = sharedPreference.getString("search_history");
        try {
            if (history.length() == 0) {
                return;
            }
            // Stored form is comma-joined. For example, "b,a" restores as the entries b then a.
            String[] histories = history.split(",");
            for (String content : histories) {
                data.add(content);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Removes the first equal entry, refreshes the list and persists the result immediately.
     */
    public void removeTag(String tag) {
        data.remove(tag);
        notifyDataSetChanged();
        listToString(data);
    }

    /**
     * Moves a repeated tag to the front instead of duplicating it. For example, with ten entries a
     * to j, adding k makes eleven and the trim drops j. Adding c instead keeps ten entries with c
     * first, so nothing is trimmed.
     */
    public void addSearchTag(String tag) {
        if (data.contains(tag)) {
            data.remove(tag);
        }

        data.add(0, tag);

        if (data.size() > 10) {
            data.remove(10);
        }

        notifyDataSetChanged();

        listToString(data);
    }

    /**
     * Joins the entries with commas and cuts the trailing comma. For example, [b, a] is stored as
     * "b,a". An empty list is stored as "", which initHistoryData treats as no history.
     */
    public void listToString(List<String> data) {
        StringBuilder sb = new StringBuilder();

        for (String content : data) {
            sb.append(content);
            sb.append(",");
        }

        String str = sb.toString();

        if (sb.length() != 0) {
            str = sb.toString().substring(0, sb.toString().length() - 1);
        }

        sharedPreference.put("search_history", str);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is built only here. Hot tags are added and the history title's visibility is
        // decided when the view is created, because onBindViewHolder does nothing for position 0.
        if (viewType == 1) {
            View headView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false);

            TextView tv_search_hot_title = (TextView) headView.findViewById(R.id.tv_search_hot_title);
            TagListView tv_search_hot = (TagListView) headView.findViewById(R.id.tlv_search_hot);

            TextView tv_search_history_title = (TextView) headView.findViewById(R.id.tv_search_history_title);

            if (hotTag != null && hotTag.size() != 0) {
                for (String s : hotTag) {
                    tv_search_hot.addView(getHotView(s));
                }
            } else {
                tv_search_hot_title.setVisibility(View.GONE);
                tv_search_hot.setVisibility(View.GONE);
            }

            if (data.size() == 0) {
                tv_search_history_title.setVisibility(View.GONE);
            }
            return new SquareMainBaseHolder(headView);
        } else {
            View headView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
            return new SquareMainBaseHolder(headView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // History rows subtract one from the adapter position to skip the header.
        if (getItemViewType(position) == 2) {
            TextView tv_search_history_text = (TextView) holder.itemView.findViewById(R.id.tv_search_history_text);
            tv_search_history_text.setText(data.get(position - 1));
            // Both click listeners capture the bind-time position. They depend on the full rebind
            // that notifyDataSetChanged causes after each removal to keep that index matching
            // data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchClickListener != null) {
                        searchClickListener.searchClickListener(data.get(position -1 ));
                    }
                }
            });

            ImageView iv_search_history_del = holder.itemView.findViewById(R.id.iv_search_history_del);
            iv_search_history_del.setVisibility(View.VISIBLE);
            iv_search_history_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    removeTag(data.get(position - 1));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so the list always has at least one row, even with no
        // history.
        return data.size() + 1;
    }

    /**
     * 推荐标签
     */
    private View getHotView(String tag) {
        // Builds a tappable chip for one hot tag, with 11 dp horizontal and 6 dp vertical padding
        // on a rounded gray background.
        TextView textView = new TextView(context);

        textView.setText(tag);

        textView.setPadding(DensityUtil.dip2px(context, 11), DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 11), DensityUtil.dip2px(context, 6));

        textView.setBackground(DrawableUtil.cornerRectangle(ContextCompat.getColor(context, R.color.shuohua_gray_16), 5));


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchClickListener != null) {
                    searchClickListener.searchClickListener(tag);
                }
            }
        });

        return textView;
    }


    /**
     * View type 1 is the header at position 0; every other position is type 2, a history row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }
}
