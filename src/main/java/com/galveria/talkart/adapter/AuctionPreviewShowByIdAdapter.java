/*
 * Lays out the show-detail list the same way as the show adapter, but reads from
 * AuctionPreviewShowByIdListData: row 0 is the top-menu holder for the selected item, and later
 * rows are that item's comments. refreshDateChange also accepts -1 to recount without switching
 * items. getCommentLastId reports "-1" when there are no comments, so callers can tell an empty
 * list from a failed read.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.data.AuctionPreviewShowByIdListData;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewOrgCommentViewHolder;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewShowByIdTopMenuViewHolder;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuctionPreviewShowByIdAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private Activity activity;
    private List<Map<String,Object>> auctionList;
    private int initSelected = 0;
    private int itemConut = 1;
    private int otherItemCount = 1;//其他条目的数量
    Map<String,Object> data;
    ArrayList<Map<String, Object>> comments;
    int refreshImgPosition = -1;
    private Handler handler;

    public AuctionPreviewShowByIdAdapter(Activity activity,Handler handler, int initSelected) {
        this.activity = activity;
        this.handler = handler;
        this.initSelected = initSelected;
        // The list is read and the item selected only when the shared data instance exists (it is
        // gone once the screen is destroyed). initSelected must index into it.
        if (AuctionPreviewShowByIdListData.instance != null) {
            auctionList = AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowList();
            upDateChange(initSelected);
        }
    }

    /**
     * 设置更新
     * @param position
     */
    public void upDateChange(int position){
        // Selects the item at position and recounts rows; the list must already have been read by
        // the constructor.
        data = auctionList.get(position);
        refreshComment();
    }

    public void refreshDateChange(int position){
        refreshImgPosition = position;
        // -1 keeps the current item and only recounts its comments. Any other position switches
        // the item, and the next bind of row 0 also receives it once.
        if (refreshImgPosition == -1){
            refreshComment();
            return;
        }
        data = auctionList.get(position);
        refreshComment();
    }

    /**
     * Example: 2 comments give 3 rows, and row 1 binds comments index 0.
     */
    public void refreshComment(){
        comments = (ArrayList<Map<String, Object>>) data.get("comments");
        if(comments != null && comments.size() != 0){//有评论
            itemConut = comments.size() + otherItemCount;
        }else {//无评论
            itemConut = otherItemCount;
        }
        notifyDataSetChanged();
    }
    /**
     * Returns "-1" when there are no comments, the last comment's id as text otherwise, and "" if
     * reading that id throws.
     */
    public String getCommentLastId(){
        if (comments == null || comments.size()==0) {
            return "-1";
        }
        try{
            return comments.get(comments.size()-1).get("id").toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }



    @Override
    public int getItemCount() {
        return itemConut;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if(position == 0){
            // The pending position is consumed on this bind and reset, so later binds of row 0
            // pass null.
            if (refreshImgPosition != -1){
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("position",refreshImgPosition);
                holder.setData(holder,map);
                refreshImgPosition = -1;
            }else {
                holder.setData(holder,null);
            }
        }else {
            holder.setData(holder,comments.get(position-otherItemCount));
        }

    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder = null;
        if (viewType == 0) {//正常详情
            View topMenu = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_show_top_menu,null);
            viewHolder = new AuctionPreviewShowByIdTopMenuViewHolder(topMenu, activity,handler,initSelected,this);
        }else {
            View commentMenu = LayoutInflater.from(activity).inflate(R.layout.layout_square_comment,null);
            // Comment rows reuse the organisation comment holder in its auction-org mode, with
            // this adapter passed in.
            viewHolder = new AuctionPreviewOrgCommentViewHolder(commentMenu, activity, AuctionPreviewOrgCommentViewHolder.COMMENT_AUCTION_ORG,handler,this);
        }
        return viewHolder;
    }



}
