/*
 * Shows photo search results as a RecyclerView list of TalkartInfoModel entries. Each entry is
 * bound by a PhotoSearchItemHolder that receives the Activity and the shared PhotoSearchPresenter.
 * setData replaces the list and addData extends it, and both refresh the whole view. getLastId
 * reports the id of the final entry, and the stored search text feeds the empty-result holder's
 * message.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.mvp.presenter.PhotoSearchPresenter;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.holder.PhotoSearchItemHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectAllListAdapter extends RecyclerView.Adapter<PhotoSearchItemHolder> {

    private Activity context;
    public List<TalkartInfoModel> mList;
    PhotoSearchPresenter photoSearchPresenter;
    private String searchText = "";

    /**
     * Read only when ObjectAlLlistHolderNotData binds, so it must be set before that holder's row
     * is bound to appear in the message.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Shows the no-results message: a general one while searchText is empty, otherwise one that
     * quotes the search text.
     */
    public class ObjectAlLlistHolderNotData extends BaseRecyclerViewHolder {
        TextView tv_search_not_data_text;

        public ObjectAlLlistHolderNotData(View view, Activity activity, RecyclerView.Adapter adapter) {
            super(view, activity, adapter);
            initView();
        }

        @Override
        public void initView() {
            tv_search_not_data_text = itemView.findViewById(R.id.tv_search_not_data_text);
        }

        @Override
        public void setData(BaseRecyclerViewHolder holder, Map<String, Object> object) {
            if (TextUtils.isEmpty(searchText)) {
                tv_search_not_data_text.setText("╯﹏╰没有搜索到相关的作品！\n请到广场圈搜索更多作品！");
            } else {
                tv_search_not_data_text.setText("╯﹏╰没有搜索到关于‘" + searchText + "'的作品！\n请到广场圈搜索更多作品！");
            }
        }
    }
    /**
     * mList is created in the constructor and only cleared or appended to afterward, so it is
     * never null here.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ObjectAllListAdapter(Activity context, PhotoSearchPresenter photoSearchPresenter) {
        this.context = context;
        mList = new ArrayList<>();
        this.photoSearchPresenter = photoSearchPresenter;
    }

    public void setData(List<TalkartInfoModel> objects) {
        mList.clear();
        if (objects != null) {
            mList.addAll(objects);
        }
        notifyDataSetChanged();

    }

    public void addData(List<TalkartInfoModel> objects) {
        if (objects != null) {
            mList.addAll(objects);
        }
        notifyDataSetChanged();
    }

    /**
     * Id of the last loaded entry, or "" when nothing is loaded.
     */
    public String getLastId() {
        if (mList == null || mList.size() == 0) {
            return "";
        } else {
            return mList.get(mList.size() - 1).getId();
        }
    }

    @Override
    public void onBindViewHolder(PhotoSearchItemHolder holder, int position) {
        holder.setData(mList.get(position), position);
    }

    /**
     * Inflates with the parent but without attaching, so the row gets the RecyclerView's layout
     * params. Every row uses this one holder type, because viewType is not read.
     */
    @Override
    public PhotoSearchItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_talkart_info, parent, false);
        PhotoSearchItemHolder photoSearchItemHolder = new PhotoSearchItemHolder(view, context, photoSearchPresenter);
        return photoSearchItemHolder;
    }

}
