/*
 * Shows one praise row for an auction organisation in a vlayout DelegateAdapter and keeps the
 * shared AuctionOrgModel's praise state in step with the current user. updateLove changes the love
 * count, the ispraise flag and the love list, which are the same fields onBindViewHolder reads. It
 * then calls notifyDataSetChanged to rebind. The holder made in onCreateViewHolder is kept so that
 * updateFeatureGroup can reach it later.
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
import com.galveria.talkart.auction.model.AuctionOrgModel;
import com.galveria.talkart.auction.presenter.AuctionOrgPresenter;
import com.galveria.talkart.auction.view.holder.AuctionOrgPraiseViewHolder;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;

public class AuctionLoveAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {

    Activity activity;
    AuctionOrgModel auctionOrgModel;
    AuctionOrgPraiseViewHolder viewHolder;
    
    AuctionOrgPresenter auctionOrgPresenter;

    /**
     * A null LoveModel means the user's praise was withdrawn. A count of 5 becomes 4 with ispraise
     * 0, and the user's entry leaves the list. Any other value raises 5 to 6, sets ispraise 1 and
     * puts the entry first.
     */
    public void updateLove(LoveModel loveModel){
        if(loveModel == null){
            int love_num = auctionOrgModel.getLove_number();
            love_num--;
            auctionOrgModel.setLove_number(love_num);
            auctionOrgModel.setIspraise(0);
            
            List<LoveModel> loveModels = auctionOrgModel.getLove();
            if (loveModels != null) {
                // Matches by the logged-in uid and removes only the first match. The break ends
                // the for-each loop right after the removal, so its iterator never steps over the
                // changed list.
                String id = UserInfoBean.getUserInfo(activity).getUid();
                for (LoveModel loveModel1 : loveModels) {
                    if(id.equals(loveModel1.getUser_id())){
                        auctionOrgModel.getLove().remove(loveModel1);
                        break;
                    }
                }
            }

        }else{
            int love_num = auctionOrgModel.getLove_number();
            love_num++;
            auctionOrgModel.setLove_number(love_num);
            auctionOrgModel.setIspraise(1);
            if (auctionOrgModel.getLove() != null) {
                auctionOrgModel.getLove().add(0, loveModel);
            }
        }
        
        
        notifyDataSetChanged();
    }

    public AuctionLoveAdapter(Activity activity, AuctionOrgModel auctionOrgModel,AuctionOrgPresenter presenter) {
        this.activity = activity;
        this.auctionOrgModel = auctionOrgModel;
        this.auctionOrgPresenter = presenter;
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
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_org_praise, null);
        // Only the most recently created holder is kept, for updateFeatureGroup.
        viewHolder = new AuctionOrgPraiseViewHolder(activity, view, auctionOrgModel,auctionOrgModel.getId(),auctionOrgPresenter);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        int p = auctionOrgModel.getIspraise();
        // Only a flag value of 1 counts as praised.
        boolean praise = p == 1;
        AuctionOrgPraiseViewHolder auctionOrgPraiseViewHolder = (AuctionOrgPraiseViewHolder) holder;
        auctionOrgPraiseViewHolder.setData(praise);
    }

    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup ){
        // Does nothing until a holder has been created.
        if(viewHolder!=null){
            viewHolder.updateFeatureGroup(featureGroup);
        }
    }

}
