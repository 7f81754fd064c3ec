/*
 * Shows the detail of one work as a single row in a linear section, picking the holder class from
 * the work's type code. The adapter keeps the most recently created holder and forwards later
 * updates to it: likes, tags, feature group, artist, complaints, auction actions and resume or
 * destroy events. Update calls made before a holder exists are dropped. updateLove edits the model
 * itself before the holder is refreshed.
 */
package com.galveria.talkart.works.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.model.TagList;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;
import com.galveria.talkart.works.view.holder.TalkartInfoAppreciateHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoAuctionHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoBaseHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoLdentificationHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoSellHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoTextHolder;

import java.util.ArrayList;
import java.util.List;

public class TalkartInfo2Adapter extends DelegateAdapter.Adapter<TalkartInfoBaseHolder> {
    public TalkartBaseActivity activity;
    LayoutInflater inflater;
    TalkartInfoModel infoModel;
    /**
     * Holder most recently made by onCreateViewHolder. Every update method forwards to it and does
     * nothing while it is null.
     */
    TalkartInfoBaseHolder infoBaseHolder;
    private TalkartInfoPresenter presenter;

    public TalkartInfo2Adapter(TalkartBaseActivity activity, TalkartInfoPresenter presenter, TalkartInfoModel infoModel) {
        this.activity = activity;
        this.presenter = presenter;
        this.infoModel = infoModel;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Replacing the model also recomputes the view type, so a work of another type gets a newly
     * created holder of the matching class.
     */
    public void setData(TalkartInfoModel infoModel) {
        this.infoModel = infoModel;
        notifyDataSetChanged();
    }

    public TalkartInfoModel getInfoModel() {
        try {
            return infoModel;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the work's type code to a holder kind: 2 and 10 give 2 (sell), 3 gives 5 (text), 6
        // gives 3 (identification), 7 gives 4 (appreciate), and any other code gives 1 (auction).
        switch (Integer.valueOf(infoModel.getType())) {
            case 2://买卖作品
            case 10:
                return 2;
            case 3:
                return 5;
            case 6://鉴定作品
                return 3;
            case 7:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public TalkartInfoBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each view type has its own layout and holder class, and each holder gets the activity,
        // its fragment manager and the presenter. The new holder replaces infoBaseHolder, so
        // updates go to it from now on.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_holder_info_auction, parent, false);
                infoBaseHolder = new TalkartInfoAuctionHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_holder_info_sell, parent, false);
                infoBaseHolder = new TalkartInfoSellHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_holder_info_identification, parent, false);
                infoBaseHolder = new TalkartInfoLdentificationHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_holder_info_appreciate, parent, false);
                infoBaseHolder = new TalkartInfoAppreciateHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_holder_info_text, parent, false);
                infoBaseHolder = new TalkartInfoTextHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                break;
        }
        return infoBaseHolder;
    }

    @Override
    public void onBindViewHolder(TalkartInfoBaseHolder holder, int position) {
        // The single row always shows the whole model, so position is not used.
        LogUtil.i("TalkartInfo2Adapter--------------infoModel" + infoModel.getType());
        holder.setData(infoModel);
    }

    public void updateLove(LoveModel model) {
        // A null model means the current user's like was withdrawn. The count drops by one (5
        // becomes 4), the praise flag is cleared, and the first like whose user id matches the
        // signed-in user's uid is removed.
        if (model == null) {
            infoModel.setLove_num(infoModel.getLove_num() - 1);
            infoModel.setIsPraise(0);
            List<LoveModel> love_list = infoModel.getLove_list();
            if (love_list != null) {
                String id = UserInfoBean.getUserInfo(activity).getUid();
                for (LoveModel love : love_list) {
                    if (id.equals(love.getUser_id())) {
                        infoModel.getLove_list().remove(love);
                        // Stopping right after the removal keeps the for-each loop from continuing
                        // over the changed list, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        } else {
            // A new like raises the count by one and sets the praise flag.
            infoModel.setLove_num(infoModel.getLove_num() + 1);
            infoModel.setIsPraise(1);
            // A like is inserted at the head of the list, made first if the work has none.
            if (infoModel.getLove_list() == null)
                infoModel.setLove_list(new ArrayList<LoveModel>());
            infoModel.getLove_list().add(0, model);
        }
        // The shown holder is refreshed with the changed model.
        if (infoBaseHolder != null)
            infoBaseHolder.updateLove(infoModel);
    }


    public void updataTag(List<TagList> data) {
        if (infoBaseHolder != null) {
            infoBaseHolder.setTag(data);
        }
    }

    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        if (infoBaseHolder != null) {
            infoBaseHolder.updateFeatureGroup(featureGroup);
        }
    }

    public void onResume() {
        if (infoBaseHolder != null) {
            infoBaseHolder.onResume();
        }
    }

    public void onDestroy() {
        if (infoBaseHolder != null) {
            infoBaseHolder.onDestroy();
        }
    }

    public void updateComplaints() {
        if (infoBaseHolder != null) {
            infoBaseHolder.updateComplaints();
        }
    }

    public void entrustAuction() {
        // Only an auction holder handles entrusted bidding; other holder types ignore the call.
        if (infoBaseHolder != null && infoBaseHolder instanceof TalkartInfoAuctionHolder) {
            ((TalkartInfoAuctionHolder) infoBaseHolder).setAutBid();
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, since the whole work detail is a single item.
        return 1;
    }

    public void setArtist(ArtistBean data) {
        if (infoBaseHolder != null) {
            infoBaseHolder.setArtist(data);
        }
    }

    public void refreshAuctionFocusStart(boolean isFocus) {
        // instanceof is false for null, so no separate null check is needed.
        if (infoBaseHolder instanceof TalkartInfoAuctionHolder) {
            ((TalkartInfoAuctionHolder) infoBaseHolder).refreshAuctionFocusStart(isFocus);
        }
    }
}
