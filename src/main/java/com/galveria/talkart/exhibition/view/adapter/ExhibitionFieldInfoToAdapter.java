/*
 * Supplies the single header row of a vlayout DelegateAdapter page for one exhibition, built as an
 * ExFieldInfoTopHolder from a top map plus artist, like, comment and feature lists. The holder
 * made in onCreateViewHolder is kept in a field, so like, focus and feature-group changes are
 * pushed straight to it. Comment and trip updates instead change the adapter's data and rebind row
 * 0. The top map is held by reference, so the ispraise and trip keys written here also change the
 * map the caller passed in.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.presenter.ExFieldInfoPresenter;
import com.galveria.talkart.exhibition.view.holder.ExFieldInfoTopHolder;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 展译头部布局
 */
public class ExhibitionFieldInfoToAdapter extends DelegateAdapter.Adapter<ExFieldInfoTopHolder>{
    private Activity activity;
    private HashMap<String,String> topmap;

    private List<Map<String, String>> artistData;

    List<TalkartInfoModel.Features> features;
    List<TalkartInfoModel.FeatureGroup> featureGroups;

    private ArrayList<LoveModel> loveData;
    /**
     * Last holder made by onCreateViewHolder. It is null until the row has been created, which
     * updateFocus and updateFeatureGroup check for.
     */
    ExFieldInfoTopHolder exFieldInfoTopHolder;

    private ExFieldInfoPresenter presenter;

    private ArrayList<CommentsModel> commentData;
    private String exId;

    public ExhibitionFieldInfoToAdapter(String exid, Activity activity, ExFieldInfoPresenter presenter, HashMap<String, String> topmap,
                                        List<Map<String, String>> artistData, ArrayList<LoveModel> loveData, ArrayList<CommentsModel> commentData,
                                        List<TalkartInfoModel.Features> features,
                                        List<TalkartInfoModel.FeatureGroup> featureGroups) {

        exId = exid;
        this.activity = activity;
        this.topmap = topmap;
        this.presenter = presenter;
        this.features = features;
        this.featureGroups = featureGroups;

        // The artist, like and comment lists are copied into fresh lists, so a null argument
        // becomes an empty list and later prepends here leave the caller's lists alone; features
        // and featureGroups are kept as passed.
        this.artistData = new ArrayList<>();
        this.loveData = new ArrayList<>();
        this.commentData = new ArrayList<>();

        if (artistData != null) {
            this.artistData.addAll(artistData);
        }
        if (loveData != null) {
            this.loveData.addAll(loveData);
        }
        if (commentData != null) {
            this.commentData.addAll(commentData);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ExFieldInfoTopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.layout_ex_field_info_top, parent, false);
        exFieldInfoTopHolder = new ExFieldInfoTopHolder(convertView,presenter,activity,exId);
        return exFieldInfoTopHolder;
    }

    @Override
    public void onBindViewHolder(ExFieldInfoTopHolder holder, int position) {
        holder.setData(topmap,this.artistData,this.loveData,this.commentData, this.features, this.featureGroups);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row: the whole header is a single holder fed by all the stored data.
        return 1;
    }

    /**
     * Marks the item as liked in the top map and puts the new like first, then updates only the
     * like area of the live holder instead of rebinding the row.
     */
    public void addLove(LoveModel model){
        topmap.put("ispraise","1");
        loveData.add(0,model);
        exFieldInfoTopHolder.updateLove(loveData,true);

    }

    public void removeLove(LoveModel model){
        if (loveData == null || loveData.size() == 0){
            return;
        }
        // The like to drop is found by the signed-in user's uid, not by the passed model. Only the
        // first match is removed; with no match, neither the map nor the holder changes.
        String uid = UserInfoBean.getUserInfo(activity).getUid();
        boolean found = false;
        LoveModel foundLove = null;
        for (LoveModel love : loveData) {
            if (love.getUser_id().equals(uid)) {
                found = true;
                foundLove = love;
                break;
            }
        }
        if (found){
            loveData.remove(foundLove);
            topmap.put("ispraise","0");
            exFieldInfoTopHolder.updateLove(loveData,false);
        }
    }
    /**
     * New comments go to the front, then row 0 is rebound so the holder's setData receives the
     * updated comment list.
     */
    public void addComments(CommentsModel model){
        this.commentData.add(0,model);
        notifyItemChanged(0);
    }

    public void updateFocus(boolean isFocus) {
        if (exFieldInfoTopHolder != null)
            exFieldInfoTopHolder.updateFocus(isFocus);
    }

    /**
     * Copies the five trip fields into the top map and rebinds row 0. A null model leaves
     * everything unchanged and skips the rebind.
     */
    public void updateTripData(ExTripModel model) {
        if (model != null) {
            this.topmap.put("schedule_id",model.getSchedule_id());
            this.topmap.put("plan_time",model.getPlan_time());
            this.topmap.put("mark",model.getMark());
            this.topmap.put("content",model.getContent());
            this.topmap.put("remind",model.getRemind());
            notifyItemChanged(0);
        }
    }

    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup group) {
        if (exFieldInfoTopHolder != null)
            exFieldInfoTopHolder.updateFeatureGroup(group);
    }


}
