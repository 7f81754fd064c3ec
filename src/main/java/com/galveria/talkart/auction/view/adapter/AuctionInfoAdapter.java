/*
 * Shows one auction work as a plain RecyclerView. Row 0 is a header holder that shows images and
 * likes, and every later row is one comment, so comment i sits at adapter position i + 1. The data
 * is the entry at the constructor's index in the AuctionWorkInfoData list for exId. The adapter
 * also serves as LovePresenter and CommentsPresenter, so like and comment results change its lists
 * and the work's top-model map directly. setRefreshImgPosition reaches into the header holder
 * saved in onCreateViewHolder to refresh its image pager.
 */
package com.galveria.talkart.auction.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.data.AuctionWorkInfoData;
import com.galveria.talkart.auction.model.AuctionWorkInfoModel;
import com.galveria.talkart.auction.presenter.AuctionInfoPresenter;
import com.galveria.talkart.auction.view.holder.AuctionInfoTopHolder;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.base.basemvp.presenter.CommentsPresenter;
import com.galveria.talkart.base.basemvp.presenter.LovePresenter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.view.holder.ExCommentHolder;

import java.util.List;
import java.util.Map;

public class AuctionInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LovePresenter<LoveModel>, CommentsPresenter<CommentsModel> {
    private LayoutInflater inflater;
    private List<LoveModel> loveModelsData;
    private List<CommentsModel> commentsModelsData;
    private Activity activity;
    private AuctionInfoPresenter presenter;
    private String exId;
    private int refreshImgPosition = -1;
    private AuctionWorkInfoModel selectModel;
    private Map<String, String> fieldInfo;
    /**
     * Saved when the header row is created so setRefreshImgPosition can reach its pager; it stays
     * null until then.
     */
    AuctionInfoTopHolder exInfoTopHolder;

    /**
     * position both picks the model from the AuctionWorkInfoData list and is handed to the header
     * holder; the list must contain that index or get throws.
     */
    public AuctionInfoAdapter(String exId, Activity activity, AuctionInfoPresenter presenter, int position, Map<String, String> fieldInfo) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.presenter = presenter;
        this.exId = exId;
        this.refreshImgPosition = position;
        this.fieldInfo = fieldInfo;
        setData(AuctionWorkInfoData.getInstance(exId).getList().get(refreshImgPosition));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_auction_show_top, parent, false);
            exInfoTopHolder = new AuctionInfoTopHolder(exId, view, activity, presenter, refreshImgPosition,fieldInfo);
            return exInfoTopHolder;
        } else {
            // With a null root, the layout_ attributes on the row's root view are not applied.
            View view = inflater.inflate(R.layout.layout_square_comment, null);
            return new ExCommentHolder(view, activity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AuctionInfoTopHolder) {
            AuctionInfoTopHolder holder1 = (AuctionInfoTopHolder) holder;
            holder1.setData(loveModelsData);
        } else {
            ExCommentHolder holder1 = (ExCommentHolder) holder;
            holder1.setData(getDatas(position));
        }
    }

    /**
     * Redraws every page of the header's image pager and, unless position is -1, moves it to that
     * page; before the header row exists this does nothing.
     */
    public void setRefreshImgPosition(int position) {
        if (exInfoTopHolder != null) {
            exInfoTopHolder.imagePager.getAdapter().notifyDataSetChanged();
            if (position != -1) {
                exInfoTopHolder.imagePager.setCurrentItem(position);
            }
        }
    }

    /**
     * Points the adapter at this model's like and comment lists by reference, so later adds and
     * removes change the model's own lists; no notify call is made here.
     */
    public void setData(AuctionWorkInfoModel model) {
        selectModel = model;
        setLoves(model.getLoveModels(), 1);
        setComments(model.getCommentsModels());
    }

    /**
     * Subtracts the header row to turn an adapter position into a comment index, so position 3
     * gives comment 2. An out-of-range index or a null list prints the trace and yields null.
     */
    public CommentsModel getDatas(int position) {
        try {
            return commentsModelsData.get(position - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setMoreStartAction(String startAction, String wantGet) {

    }

    @Override
    public void setLoveMoreStartAction(String startAction, String wantGet) {

    }

    /**
     * One header row plus one row per comment; a null comment list still shows the header.
     */
    @Override
    public int getItemCount() {
        if (commentsModelsData == null) {
            return 1;
        } else {
            return commentsModelsData.size() + 1;
        }
    }

    /**
     * The method argument is ignored and the list is kept by reference.
     */
    @Override
    public void setLoves(List<LoveModel> models, int method) {
        this.loveModelsData = models;
    }

    /**
     * Puts the new like first and updates the top-model map: ispraise becomes "1" and praisenum
     * rises by one, for example from "4" to "5". A missing or non-numeric count makes valueOf
     * throw, and the count is then set to "1".
     */
    @Override
    public void addLove(LoveModel model) {
        loveModelsData.add(0, model);
        selectModel.getTopModel().put("ispraise", "1");
        try {
            int sum = Integer.valueOf(selectModel.getTopModel().get("praisenum")) + 1;
            selectModel.getTopModel().put("praisenum", "" + sum);
        } catch (Exception e) {
            selectModel.getTopModel().put("praisenum", "1");
        }

        notifyDataSetChanged();
    }

    /**
     * Removes only the first like whose user id matches the signed-in user and returns at once, so
     * the for-each never continues over the modified list. The model argument is not used, and a
     * failed count parse stores "1".
     */
    @Override
    public void removeLove(LoveModel model) {
        if (loveModelsData == null) return;
        if (loveModelsData.size() == 0) return;
        String uid = UserInfoBean.getUserInfo(activity).getUid();
        for (LoveModel love : loveModelsData) {
            if (love.getUser_id().equals(uid)) {
                loveModelsData.remove(love);
                selectModel.getTopModel().put("ispraise", "0");
                try {
                    int sum = Integer.valueOf(selectModel.getTopModel().get("praisenum")) - 1;
                    selectModel.getTopModel().put("praisenum", "" + sum);
                } catch (Exception e) {
                    selectModel.getTopModel().put("praisenum", "1");
                }

                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void setComments(List<CommentsModel> models) {
        this.commentsModelsData = models;
    }

    /**
     * The newest comment goes first, which is adapter position 1 because row 0 is the header; the
     * iscommnet key in the top model is set to "1".
     */
    @Override
    public void addComments(CommentsModel model) {
        commentsModelsData.add(0, model);
        selectModel.getTopModel().put("iscommnet", "1");
        notifyItemInserted(1);
    }

    /**
     * start is the old item count, which already includes the header, so 4 comments (5 rows) plus
     * 2 new ones are reported as inserted at 5-6.
     */
    public void addCommesntList(List<CommentsModel> models) {
        if (models != null) {
            int start = getItemCount();
            commentsModelsData.addAll(models);
            notifyItemRangeInserted(start, models.size());
        }
    }

    /**
     * The list index is shifted by one for the header before notifying; a model that is not in the
     * list changes nothing.
     */
    @Override
    public void removeComments(CommentsModel model) {
        int start = commentsModelsData.indexOf(model);
        if (start != -1) {
            commentsModelsData.remove(model);
            notifyItemRemoved(start + 1);
        }
    }

    /**
     * Gives the id of the last comment for loading the next page, or an empty string when there
     * are no comments.
     */
    public String getCommentsLastId() {
        if (commentsModelsData != null && commentsModelsData.size() != 0) {
            return commentsModelsData.get(commentsModelsData.size() - 1).getId();
        } else {
            return "";
        }
    }

    /**
     * Returns type 1 for the header at position 0 and type 2 for every comment row;
     * onCreateViewHolder treats any type other than 1 as a comment.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }
}
