/*
 * Shows an organisation's detail page. Position 0 is a header bound by ExOrgInfoTopHolder with the
 * top map, likes, comments, features and feature groups, and every later position is an artist row
 * from exlist. Nothing shows until setData creates exlist, and addData then appends pages after
 * it. Likes and comments arrive through the LovePresenter and CommentsPresenter callbacks into
 * local lists. setLoves and setComments store them without redrawing, while addLove, removeLove
 * and addComments redraw only the header.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.base.basemvp.presenter.CommentsPresenter;
import com.galveria.talkart.base.basemvp.presenter.LovePresenter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.presenter.ExOrgInfoPresenter;
import com.galveria.talkart.exhibition.view.holder.ExArtisItemHolder;
import com.galveria.talkart.exhibition.view.holder.ExOrgInfoTopHolder;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExOrgInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LovePresenter<LoveModel>
        , CommentsPresenter<CommentsModel> {
    private Activity activity;
    private LayoutInflater inflater;
    ExOrgInfoPresenter presenter;
    /**
     * This stays null until setLoves runs; addLove needs it to exist.
     */
    private ArrayList<LoveModel> loveList;
    private ArrayList<CommentsModel> commentList;

    private List<Map<String,String>> exlist;
    private HashMap<String,String> topmap;
    private List<TalkartInfoModel.Features> features;

    private List<TalkartInfoModel.FeatureGroup> featureGroups;

    ExOrgInfoTopHolder exOrgInfoTopHolder;
    public ExOrgInfoAdapter(Activity activity, ExOrgInfoPresenter presenter) {
        this.activity = activity;
        this.presenter=presenter;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces the header data and all artist rows at once. The features and featureGroups lists
     * are kept by reference.
     */
    public void setData(HashMap<String,String> top,List<Map<String,String>> list,List<TalkartInfoModel.Features> features
            ,List<TalkartInfoModel.FeatureGroup> featureGroups) {
        // exlist is created on the first call, and from then on getItemCount also counts the
        // header.
        if (exlist == null) {
            exlist = new ArrayList<>();
        }
        topmap=top;
        this.features = features;
        this.featureGroups = featureGroups;
        exlist.clear();
        if (list != null) {
            exlist.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<Map<String,String>> list) {
        if (list != null) {
            // exlist is null until setData has run. begin is read before the append and counts
            // the header, e.g. 10 existing items give begin 11, the position of the first new row.
            int begin=getItemCount();
            exlist.addAll(list);
            notifyItemRangeInserted(begin, list.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The header holder is kept so updateFeatureGroup can reach it later.
            exOrgInfoTopHolder = new ExOrgInfoTopHolder(inflater.inflate(R.layout.layout_ex_org_info_top, parent, false), activity,presenter);
            return exOrgInfoTopHolder;
        }
        View view = inflater.inflate(R.layout.layout_ex_artis_item, parent, false);
        ExArtisItemHolder holder = new ExArtisItemHolder(view, activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the bind path, matching the types from getItemViewType.
        if (holder instanceof ExOrgInfoTopHolder){
            ((ExOrgInfoTopHolder) holder).setData(topmap,loveList,commentList,features,featureGroups);
        }else{
            ((ExArtisItemHolder)holder).setData(getData(position));
        }
    }



    @Override
    public int getItemCount() {
        if (exlist==null){
            return 0;
        }else {
            // For example, 10 artists give 11 rows. A null exlist gives 0, so even the header is
            // hidden before setData.
            return exlist.size() + 1;
        }
    }

    /**
     * 通过position获取对应的数据
     *
     * @param position
     * @return
     */
    public Map<String,String> getData(int position) {
        Map<String,String> map = null;
        try {
            // The index is shifted by one for the header. Position 0 maps to index -1, which is
            // caught, printed, and returned as null.
            map = exlist.get(position - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    public String getLastId(){
        if (exlist==null||exlist.size()==0){
            return "";
        }
        // Returns the id of the last artist row, or an empty string when none are loaded.
        return exlist.get(exlist.size()-1).get("id");
    }

    @Override
    public void setLoves(List<LoveModel> loveModelsData, int page) {
        // The models are copied into this adapter's own list, so later changes to the caller's
        // list do not affect it.
        if (loveList==null){
            loveList=new ArrayList<>();
        }else {
            loveList.clear();
        }
        if (loveModelsData!=null){
            loveList.addAll(loveModelsData);
        }
    }

    @Override
    public void addLove(LoveModel love) {
        // topmap must already be set by setData. Only the ispraise flag changes; no count is
        // updated here.
        topmap.put("ispraise","1");
        loveList.add(0,love);
        notifyItemChanged(0);
    }

    @Override
    public void removeLove(LoveModel love) {
        if (loveList==null||loveList.size()==0){
            return;
        }
        String myId = UserInfoBean.getUserInfo(activity).getUid();
        // only the current user's own like is removed; nothing changes if it is absent
        for (LoveModel loveModel: loveList) {
            // Returning right after remove avoids the ConcurrentModificationException that
            // continuing the for-each would cause.
            if (loveModel.getUser_id().equals(myId)) {
                loveList.remove(loveModel);
                topmap.put("ispraise","0");
                notifyItemChanged(0);
                return;
            }
        }
    }

    @Override
    public void setLoveMoreStartAction(String startTime, String endTime) {

    }

    @Override
    public void setComments(List<CommentsModel> commentsModelsData) {
        if (commentList==null){
            commentList=new ArrayList<>();
        }
        else {
            commentList.clear();
        }
        if (commentsModelsData!=null){
            commentList.addAll(commentsModelsData);
        }
    }

    @Override
    public void addComments(CommentsModel comment) {
        // The new comment goes first; commentList must already exist through setComments.
        commentList.add(0,comment);
        notifyItemChanged(0);
    }

    @Override
    public void setMoreStartAction(String start, String end) {

    }

    public void updateCommentState(CommentsModel comment) {
        // indexOf depends on CommentsModel's equals. No notify follows, so the header shows the
        // change only when it is next bound.
        int index = commentList.indexOf(comment);
        if (index != -1) {
            commentList.set(index, comment);
        }
    }

    @Override
    public void removeComments(CommentsModel comment) {

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type, and every other position is an artist row.
        if (position==0){
            return  0;
        }
        return 1;
    }

    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        // This is ignored until the header holder has been created.
        if(exOrgInfoTopHolder!=null){
            exOrgInfoTopHolder.updateFeatureGroup(featureGroup);
        }
    }


}
