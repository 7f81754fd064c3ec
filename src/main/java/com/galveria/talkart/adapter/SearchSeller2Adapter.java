/*
 * Backs a seller search result list with a list of info models: setData replaces the list, addData
 * appends a further page, and each row's holder binds its model using the activity and presenter
 * supplied here.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.mvp.presenter.SearchSellerPresenter;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SearchSeller2Adapter extends RecyclerView.Adapter<SearchSellerItemHolder>{

        private Activity context;
        public List<TalkartInfoModel> mList;//列表数据
        SearchSellerPresenter searchSellerPresenter;

    public SearchSeller2Adapter(Activity context, SearchSellerPresenter searchSellerPresenter){
        this.context=context;
        mList=new ArrayList<>();
        this.searchSellerPresenter=searchSellerPresenter;
        }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //刷新列表
    public void setData(List<TalkartInfoModel> talkartInfoModels) {
        // Clearing first means a null argument empties the list instead of leaving the old rows.
        mList.clear();
        if (talkartInfoModels != null) {
            mList.addAll(talkartInfoModels);
        }
        notifyDataSetChanged();
    }

    //增加列表
    public void addData(List<TalkartInfoModel> talkartInfoModels) {
        if (talkartInfoModels != null) {
            mList.addAll(talkartInfoModels);
        }
        // Redraws every row even though only new items were appended.
        notifyDataSetChanged();
    }

    public String getLastId(){
        // Id of the last loaded item, or an empty string when the list is empty.
        return mList!=null&&mList.size()!=0?mList.get(mList.size()-1).getId():"";
    }

    @Override
    public void onBindViewHolder(SearchSellerItemHolder holder, int position) {
        holder.setData(mList.get(position),position);
    }

    @Override
    public SearchSellerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row layout's own size parameters.
        View view=LayoutInflater.from(context).inflate(R.layout.item_talkart_info,parent,false);
        return new SearchSellerItemHolder(view,context,searchSellerPresenter);
    }
}
