/*
 * Lists authors as one RecyclerView with a title row holding the user's name at position 0,
 * followed by one row per author string. getItemViewType marks position 0 as type 0 and all others
 * as type 1. onCreateViewHolder picks the layout from that type, and onBindViewHolder shifts the
 * position down by one to index the author list.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;

import java.util.ArrayList;

public class PhotoAlbumSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Each entry fills one keyword row, starting at adapter position 1.
     */
    private ArrayList<String> photoAuthor; // 作者名字列表

    private String userName; // 当前用户名字

    public PhotoAlbumSearchAdapter(Context context, String userName) {
        super();
        this.context = context;
        this.userName = userName;
        photoAuthor = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the title row, which is shown even when the author list is empty.
        return photoAuthor.size() + 1;
    }

    public void setData(ArrayList<String> list) {
        photoAuthor.clear();
        if (list != null) {
            photoAuthor.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position != 0) {
            if (holder instanceof PhotoSearchViewHolder) {
                final PhotoSearchViewHolder viewHolder = (PhotoSearchViewHolder) holder;
                // Position 1 reads index 0, so the title row at position 0 never consumes an
                // author.
                viewHolder.setData(viewHolder, photoAuthor.get(position - 1));
            }
        } else {
            if (holder instanceof PhotoSearchTitleViewHolder) {
                PhotoSearchTitleViewHolder viewHolder = (PhotoSearchTitleViewHolder) holder;
                viewHolder.setData(userName);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so 1 means an author row and anything else means
        // the title.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_talkart_search, null);
            return new PhotoSearchViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_photo_search_title, null);
            return new PhotoSearchTitleViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    class PhotoSearchViewHolder extends RecyclerView.ViewHolder {

        TextView tv_talkart_search_hot_label;

        public PhotoSearchViewHolder(View view) {
            super(view);
            initView();
        }

        public void initView() {
            tv_talkart_search_hot_label = (TextView) itemView.findViewById(R.id.tv_talkart_search_hot_label);
        }

        /**
         * Writes to the holder it is passed, which onBindViewHolder gives as the same instance.
         */
        public void setData(PhotoSearchViewHolder viewHolder, String keyword) {
            viewHolder.tv_talkart_search_hot_label.setText(keyword);
        }
    }

    class PhotoSearchTitleViewHolder extends RecyclerView.ViewHolder {

        TextView tv_photo_album_search_title;

        public PhotoSearchTitleViewHolder(View view) {
            super(view);
            tv_photo_album_search_title = (TextView) view.findViewById(R.id.tv_photo_album_search_title);
        }

        public void setData(String userName) {
            tv_photo_album_search_title.setText(userName);
        }
    }

}
