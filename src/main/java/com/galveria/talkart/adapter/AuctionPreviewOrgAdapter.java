/*
 * Drives the recycler list of an auction organisation's preview page, where each entry is a map
 * whose "view_type" picks its holder: 0 is the top menu, 1 a preview item, 2 a single row of
 * likes, and 3 or any other value a comment. The likes row sits just before the first comment. New
 * comments are inserted at the first comment position, so they appear ahead of older ones. setLove
 * and removeLove keep the likes row in step with the current user's like, creating the row when
 * needed and dropping it when its list empties.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewOrgCommentViewHolder;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewOrgPraiseViewHolder;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewOrgTopMenuViewHolder;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewOrgViewHolder;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍卖预展机构列表
 */
public class AuctionPreviewOrgAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private Activity activity;
    private List<Map<String, Object>> list;

    private Handler handler;

    private String com_id;

    public AuctionPreviewOrgAdapter(String com_id, Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.com_id = com_id;

        list = new ArrayList<>();
    }

    /**
     * Replaces the internal list's contents with the given entries, which are copied into it; null
     * just empties it.
     */
    public void setData(List<Map<String, Object>> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<Map<String, Object>> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_org_top_menu, null);
            return new AuctionPreviewOrgTopMenuViewHolder(view, activity, this);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_list_item, null);
            return new AuctionPreviewOrgViewHolder(view, activity, this);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_org_praise, null);
            return new AuctionPreviewOrgPraiseViewHolder(com_id, view, activity, this);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_square_comment, null);
            return new AuctionPreviewOrgCommentViewHolder(view, activity, AuctionPreviewOrgCommentViewHolder.COMMENT_AUCTION_ORG, handler, this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads "view_type" through toString so that both Integer and String values work, such as
        // the 2 stored by setLove and the "3" stored by addComment.
        return Integer.valueOf(list.get(position).get("view_type").toString());
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.setData(holder, list.get(position));
    }

    public void setLove(Map<String, String> love) {
        // If a likes row already exists, the new like goes first in its list; otherwise a likes
        // row holding only this like is created.
        int index = getPositionForType(2);

        if (index != -1) {
            Map<String, Object> data = list.get(index);

            ArrayList<Map<String, String>> loves = (ArrayList<Map<String, String>>) data.get("loves");
            loves.add(0, love);
            notifyItemChanged(index);
        } else {
            ArrayList<Map<String, String>> loves = new ArrayList<>();
            loves.add(love);

            Map<String, Object> data = new HashMap<>();
            data.put("view_type", 2);
            data.put("loves", loves);

            // The new likes row goes just before the first comment, or at the end when there is
            // none; for example, with [menu, item, item, comment] it lands at index 3 and the
            // comment moves to 4.
            int firstCommentIndex = getPositionForType(3);
            if (firstCommentIndex == -1) {
                list.add(data);
                notifyItemInserted(list.size() - 1);
            } else {
                list.add(firstCommentIndex, data);
                notifyItemInserted(firstCommentIndex);
            }
        }
    }

    public void removeLove() {
        int index = getPositionForType(2);

        if (index != -1) {
            ArrayList<Map<String, String>> loves = (ArrayList<Map<String, String>>) list.get(index).get("loves");
            // Only the first entry matching the current user's uid is removed, and the loop breaks
            // at once because continuing a for-each after a removal would throw
            // ConcurrentModificationException.
            for (Map<String, String> love : loves) {
                String user_id = love.get("user_id");

                if (user_id.equals(UserInfoBean.getUserInfo(activity).getUid())) {
                    loves.remove(love);
                    break;
                }
            }
            // A likes row left empty is removed altogether rather than shown blank.
            if (loves.size() == 0) {
                list.remove(index);
                notifyItemRemoved(index);
            } else {
                notifyItemChanged(index);
            }

        }
    }

    public void addComment(Map<String, String> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("view_type", "3");
        map.put("from_logo", data.get("from_logo"));
        map.put("content", data.get("content"));
        map.put("id", data.get("id"));
        map.put("to_id", data.get("to_id"));
        map.put("from_name", data.get("from_name"));
        map.put("from_id", data.get("from_id"));
        map.put("comm_time", data.get("comm_time"));
        map.put("to_name", data.get("to_name"));
        // The sender's level arrives under "level" and is stored as "from_level"; "real" records
        // whether the wallet reports the user as certified.
        map.put("from_level", data.get("level"));
        map.put("from_color", data.get("from_color"));
        map.put("to_color", data.get("to_color"));
        map.put("real", TalkartWalletBean.instance().isCertified()?"1":"0");

        // Placing the comment at the first comment position puts it above existing comments; when
        // there are no comments it is appended.
        int index = getPositionForType(3);
        if (index == -1) {
            list.add(map);
        } else {
            list.add(index, map);
        }
        notifyDataSetChanged();
    }

    public void removeComment(String uid, int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public String getCommentLastId() {
        // Returns the last entry's id only if that entry is a comment, and an empty string
        // otherwise; the list must not be empty here.
        Map<String, Object> data = list.get(list.size() - 1);
        // view_type may be stored as an Integer or as a String
        if (Integer.valueOf(data.get("view_type").toString()) == 3) {
            try {
                return data.get("id").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Appends the comment entries at the end, unlike the single-comment overload, which inserts at
     * the top of the comments.
     */
    public void addComment(ArrayList<Map<String, Object>> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    private int getPositionForType(int type) {
        // A linear scan that returns the first position whose view type matches, or -1 when none
        // does.
        for (int i = 0; i < getItemCount(); i++) {
            int viewType = getItemViewType(i);
            if (viewType == type) {
                return i;
            }
        }
        return -1;
    }

}
