/*
 * Shows the single top block for one selected auction item and acts as the LovePresenter callback
 * that keeps its love list current. The constructor picks the item at index from the room's
 * AuctionInfoData list and takes its love list, and setData switches to another item. addLove and
 * removeLove change both that list and the selected model's praise count, then call
 * notifyDataSetChanged. Binding happens in onBindViewHolderWithOffset, which hands the current
 * love list to the stored holder. setRefreshImgPosition and updateFeatureGroup also go through
 * that stored holder once it exists.
 */
package com.galveria.talkart.auction.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.data.AuctionInfoData;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.auction.presenter.AuctionPreviewInfoPressenter;
import com.galveria.talkart.auction.view.holder.AuctionPreviewInfoTopHolder;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.base.basemvp.presenter.LovePresenter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;

public class AuctionPreviewInfoTopAdapter extends DelegateAdapter.Adapter<AuctionPreviewInfoTopHolder> implements LovePresenter<LoveModel> {

    private Activity context;

    private AuctionPreviewInfoPressenter pressenter;
    AuctionPreviewInfoTopHolder auctionPreviewInfoTopHolder;

    private String roomid;

    private List<LoveModel> loveModelsData;

    private AuctionInfoModel selectModel;
    private int index;
    
    public AuctionPreviewInfoTopAdapter(Activity context,AuctionPreviewInfoPressenter pressenter,String roomid,int index) {
        this.context = context;
        this.pressenter = pressenter;
        this.roomid = roomid;
        // index must be a valid position in the room's list when the adapter is built.
        selectModel = AuctionInfoData.getInstance(roomid).getList().get(index);
        loveModelsData = selectModel.getLoveModels();
        this.index = index;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public AuctionPreviewInfoTopHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(context).inflate(R.layout.layout_auction_preview_info_top_item, parent, false);
        auctionPreviewInfoTopHolder = new AuctionPreviewInfoTopHolder(item_view, context,roomid,pressenter,index);
        return auctionPreviewInfoTopHolder;
    }

    @Override
    protected void onBindViewHolderWithOffset( AuctionPreviewInfoTopHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        // Data is pushed here instead of in onBindViewHolder, which is left empty, and it goes to
        // the holder kept in the field.
        auctionPreviewInfoTopHolder.setData(loveModelsData);
    }

    @Override
    public void onBindViewHolder( AuctionPreviewInfoTopHolder holder, int position) {
    }

    public void setRefreshImgPosition( int position) {
        if(auctionPreviewInfoTopHolder != null){
            // The inner adapter is refreshed before setCurrentItem so the jump lands on current
            // pages. A position of -1 means refresh without moving.
            auctionPreviewInfoTopHolder.rvAuctionPreviewShowTopMenuRecyclerView.getAdapter().notifyDataSetChanged();
            if(position != -1){
                auctionPreviewInfoTopHolder.rvAuctionPreviewShowTopMenuRecyclerView.setCurrentItem(position);
            }
        }
    }

    public void setData(AuctionInfoModel data){
        this.selectModel = data;
        // Goes through setLoves so the new item's love list replaces the old one and the block
        // rebinds.
        setLoves(data.getLoveModels(),1);
    }

    @Override
    public void setLoves(List<LoveModel> loves, int love_num) {
        loveModelsData = loves;
        notifyDataSetChanged();
    }

    @Override
    public void setLoveMoreStartAction(String love_more, String love_number) {

    }

    @Override
    public void addLove(LoveModel loveModel) {
        // Expects a non-null love list. The newest love goes to the front, and the selected
        // model's praise count rises with it.
        loveModelsData.add(0,loveModel);
        selectModel.addPraise();

        notifyDataSetChanged();
    }

    @Override
    public void removeLove(LoveModel loveModel) {
        // With nothing to remove, the praise count is left unchanged.
        if(loveModelsData == null || loveModelsData.size() == 0){
            return;
        }

        String id = UserInfoBean.getUserInfo(context).getUid();
        // Removes only the first entry whose user_id equals the logged-in uid and lowers the
        // praise count once. It breaks at once, so the for-each iterator is not used after the
        // removal.
        for (LoveModel loveModel1 : loveModelsData) {
            if(loveModel1.getUser_id().equals(id)){
                loveModelsData.remove(loveModel1);
                selectModel.reductionPraise();

                notifyDataSetChanged();
                break;
            }
        }
    }
    
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup ){
        // Does nothing before the holder exists.
        if(auctionPreviewInfoTopHolder!=null){
            auctionPreviewInfoTopHolder.updateFeatureGroup(featureGroup);
        }
    }
}
