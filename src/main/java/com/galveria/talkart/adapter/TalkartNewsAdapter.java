/*
 * Single-row vlayout adapter that shows the love section of a news item. getItemCount is fixed at
 * 1 and every row uses view type 2048, so the one holder created is kept in loveHolder. setData
 * replaces loveData from the model and redraws. addLove and removeLove edit loveData and ask the
 * kept holder to refresh instead of sending adapter notifications. Binding passes the whole stored
 * model to the holder.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.mvp.model.TalkartNewsModel;
import com.galveria.talkart.mvp.presenter.TalkartNewPresenter;
import com.galveria.talkart.recyclerviewholder.TalkartNewsLoveHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 话题adapter
 */

public class TalkartNewsAdapter extends DelegateAdapter.Adapter<TalkartNewsLoveHolder> {
    private Activity activity;
    List<LoveModel> loveData;
    TalkartNewsLoveHolder loveHolder;
    TalkartNewPresenter presenter;
    boolean isDataInit = false;
    TalkartNewsModel newsModel;

    public TalkartNewsAdapter(Activity activity, TalkartNewPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        loveData = new ArrayList<>();
    }

    /**
     * Refills loveData in place from the model's love list, so callers holding getLoveData keep
     * seeing current data.
     */
    public void setData(TalkartNewsModel model){
        isDataInit = true;
        newsModel = model;
        loveData.clear();
        loveData.addAll(model.getLove());
        notifyDataSetChanged();
    }

    @Override
    public TalkartNewsLoveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2048) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_news_love, parent, false);
            // The created holder is stored so that later love changes can refresh it directly. It
            // receives this adapter and the presenter's news id.
            loveHolder = new TalkartNewsLoveHolder(view, activity, this ,presenter.getNewsId());
            return loveHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TalkartNewsLoveHolder holder, int position) {

    }

    @Override
    protected void onBindViewHolderWithOffset(TalkartNewsLoveHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        // Binds the whole model stored by the latest setData; position is not used because there
        // is only one row.
        holder.setData(newsModel);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public List<LoveModel> getLoveData(){
        return loveData;
    }

    public void addLove(LoveModel model) {
        // The newest love is prepended; the view refreshes only if a holder has already been
        // created.
        loveData.add(0,model);
        if(loveHolder != null) loveHolder.refreshLove();
    }

    public void removeLove() {
        String uid = UserInfoBean.getUserInfo(activity).getUid();
        // Removes the first love whose user id equals the signed-in uid, then stops at once.
        for (LoveModel temp : loveData) {
            String id = temp.getUser_id();
            if (id.equals(uid)) {
                loveData.remove(temp);
                if(loveHolder != null) loveHolder.refreshLove();
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 2048;
    }
}
