/*
 * Shows the single top section of an exhibition work's detail page as a one-row vlayout delegate
 * adapter. It also holds the like list for the selected work and keeps that work's praise flag and
 * count in step. The constructor picks the work at currentItem from the ExWorkInfoData singleton
 * for exId and loads its likes through setData. onCreateViewHolder keeps the created holder so
 * setRefreshImgPosition and updateFeatureGroup can reach it later. addLove and removeLove edit the
 * like list and the "ispraise"/"praisenum" entries of the selected model's top map, then redraw
 * the row, where the bind with offset hands the current like list to the holder.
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
import com.galveria.talkart.base.basemvp.presenter.LovePresenter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.contract.ExInfoContract;
import com.galveria.talkart.exhibition.data.ExWorkInfoData;
import com.galveria.talkart.exhibition.exmodel.ExWorksInfoModel;
import com.galveria.talkart.exhibition.view.holder.ExInfoTopHolder;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

public class ExInfoAdapter extends DelegateAdapter.Adapter<ExInfoTopHolder> implements LovePresenter<LoveModel> {
    private Activity activity;
    private String exId;
    private LayoutInflater inflater;
    private ExInfoContract.Presenter presenter;
    private List<CommentsModel> commentsModelsData;
    private List<LoveModel> loveModelsData;
    ExInfoTopHolder exInfoTopHolder;
    private Map<String,String> fieldInfo;
    /**
     * Starts at -1 but the constructor replaces it with currentItem; it is read only when a holder
     * is created, so later changes go through setRefreshImgPosition instead.
     */
    private int refreshImgPosition=-1;
    String infoType;
    private ExWorksInfoModel selectModel;

    public ExInfoAdapter(String exId, Activity activity, ExInfoContract.Presenter presenter, int currentItem, Map<String, String> fieldInfo, String infoType) {
        this.activity=activity;
        this.inflater=LayoutInflater.from(activity);
        this.presenter=presenter;
        this.exId=exId;
        this.refreshImgPosition=currentItem;
        this.fieldInfo=fieldInfo;
        this.infoType=infoType;
        // currentItem must be a valid index into the list held for exId, or get throws here. This
        // call also fills loveModelsData, which addLove relies on being non-null.
        setData(ExWorkInfoData.getInstance(exId).getList().get(currentItem));
    }

    @Override
    public ExInfoTopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_ex_info_top_holder, parent, false);
        // Only the most recently created holder is kept, and it is what setRefreshImgPosition and
        // updateFeatureGroup act on.
        exInfoTopHolder=new ExInfoTopHolder(exId,view,activity,presenter,refreshImgPosition,fieldInfo,infoType);
        return exInfoTopHolder;
    }

    @Override
    public int getItemCount() {
        // The adapter always supplies exactly one row, the top section.
        return 1;
    }

    @Override
    protected void onBindViewHolderWithOffset(ExInfoTopHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        // Data is pushed to the holder here rather than in onBindViewHolder, which is empty, so
        // the like list reaches the holder only through this override.
        holder.setData(loveModelsData);
    }

    @Override
    public void onBindViewHolder(ExInfoTopHolder holder, int position) {

    }


    /**
     * Redraws the holder's image pager first. A position of -1 keeps the current page; any other
     * value moves the pager to that page. It does nothing before a holder exists.
     */
    public void setRefreshImgPosition(int position){
        if (exInfoTopHolder!=null){
            exInfoTopHolder.rv_ex_info_top_images.getAdapter().notifyDataSetChanged();
            if (position!=-1){
                exInfoTopHolder.rv_ex_info_top_images.setCurrentItem(position);
            }
        }

    }

    public void setData(ExWorksInfoModel selectModel){
        this.selectModel=selectModel;
        // Page 1 is passed, and setLoves keeps the list reference returned by getLoveModels
        // without copying it here, so addLove and removeLove edit that same list.
        setLoves(selectModel.getLoveModels(),1);
    }


    @Override
    public void setLoves(List<LoveModel> loveModelsData, int page) {
        this.loveModelsData = loveModelsData;
    }

    @Override
    public void addLove(LoveModel love) {
        // The new like is inserted at index 0 so it appears first.
        loveModelsData.add(0, love);
        selectModel.getTopModel().put("ispraise","1");
        try {
            // For example, "4" becomes "5". A missing or non-numeric count throws, and the catch
            // then stores "1".
            int count= Integer.valueOf(selectModel.getTopModel().get("praisenum"))+1;
            selectModel.getTopModel().put("praisenum",count+"");
        }catch (Exception e){
            selectModel.getTopModel().put("praisenum","1");
        }
        notifyDataSetChanged();
    }

    @Override
    public void removeLove(LoveModel love) {
        if (loveModelsData ==null||loveModelsData.size()==0){
            return;
        }
        String myId = UserInfoBean.getUserInfo(activity).getUid();
        // only the current user's own like is removed; nothing changes if it is absent
        for (LoveModel loveModel: loveModelsData) {
            if (loveModel.getUser_id().equals(myId)) {
                // The return right after remove ends the loop. Carrying on with the for-each after
                // removing would throw ConcurrentModificationException.
                loveModelsData.remove(loveModel);
                selectModel.getTopModel().put("ispraise","0");
                try {
                    // For example, "5" becomes "4". An unparseable count makes the catch store
                    // "1".
                    int count= Integer.valueOf(selectModel.getTopModel().get("praisenum"))-1;
                    selectModel.getTopModel().put("praisenum",count+"");
                }catch (Exception e){
                    selectModel.getTopModel().put("praisenum","1");
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void setLoveMoreStartAction(String startTime, String endTime) {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper lays the single row out in the vlayout page.
        return new LinearLayoutHelper();
    }

    /**
     * This is ignored until onCreateViewHolder has created the holder.
     */
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        if(exInfoTopHolder!=null){
            exInfoTopHolder.updateFeatureGroup(featureGroup);
        }
    }
}
