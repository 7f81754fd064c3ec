/*
 * Shows an exhibition field page as one header row followed by item rows, each item being a string
 * map. The header reads topmap, the artist list, and the like and comment lists that this adapter
 * fills as the like and comment presenter callbacks; item rows map to exlist shifted by one. Until
 * setData runs, exlist is null and the count is zero, so not even the header appears; afterwards
 * the count is the exlist size plus one. Like and comment callbacks edit topmap's "ispraise" key
 * and the lists, then redraw row 0, while updateInfoLove adjusts one item's like flag and count.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.base.basemvp.presenter.CommentsPresenter;
import com.galveria.talkart.base.basemvp.presenter.LovePresenter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.presenter.ExFieldInfoPresenter;
import com.galveria.talkart.exhibition.view.holder.ExFieldInfoItemHolder;
import com.galveria.talkart.exhibition.view.holder.ExFieldInfoTopHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitionFieldInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LovePresenter<LoveModel>, CommentsPresenter<CommentsModel> {

    private List<Map<String, String>> artist;
    private HashMap<String, String> topmap;
    private List<Map<String, String>> exlist;
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<LoveModel> loveList;
    private ArrayList<CommentsModel> commentList;
    private ExFieldInfoPresenter presenter;
    private String exId;

    public ExhibitionFieldInfoAdapter(String exId,Activity activity, ExFieldInfoPresenter exTripDetailPresenter) {
        this.activity = activity;
        this.exId = exId;
        inflater = LayoutInflater.from(activity);
        presenter = exTripDetailPresenter;
    }

    /**
     * Keeps topmap and artist by reference but copies list into exlist, creating exlist on the
     * first call.
     */
    public void setData(HashMap<String, String> topmap, List<Map<String, String>> artist, List<Map<String, String>> list) {
        this.topmap = topmap;
        this.artist = artist;
        if (exlist == null) {
            exlist = new ArrayList<>();
        }
        exlist.clear();
        if (list != null) {
            exlist.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<Map<String, String>> exlist) {
        if (exlist != null && exlist.size() > 0) {
            // Because the header sits at 0, the old count is the adapter position of the first new
            // row. Example: 5 items give a count of 6, so new rows start at 6.
            int insert = getItemCount();
            this.exlist.addAll(exlist);
            notifyItemRangeInserted(insert, exlist.size());
        }
    }
    /**
     * Needs a topmap from setData, because the fields are written into that map before row 0 is
     * redrawn.
     */
    public void updateTripData (ExTripModel exTripModel){
        if (exTripModel!= null) {
            topmap.put("schedule_id",exTripModel.getSchedule_id());
            topmap.put("plan_time",exTripModel.getPlan_time());
            topmap.put("mark",exTripModel.getMark());
            topmap.put("content",exTripModel.getContent());
            topmap.put("remind",exTripModel.getRemind());
            notifyItemChanged(0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holer = null;
        View view = null;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.layout_ex_field_info_top, null);
            // The header holder is built once with activity, presenter and exId. Its data comes in
            // onBindViewHolder.
            holer = new ExFieldInfoTopHolder(view, presenter, activity, exId);
        } else {
            view = inflater.inflate(R.layout.layout_ex_field_info_item, null);
            holer = new ExFieldInfoItemHolder(view, activity,"", presenter);
        }
        return holer;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header takes topmap, the artists, likes and comments; item rows are shifted by one
        // for the header.
        if (holder instanceof ExFieldInfoTopHolder) {
            ((ExFieldInfoTopHolder) holder).setData(topmap, artist, loveList, commentList, null, null);
        } else {
            ((ExFieldInfoItemHolder) holder).setData(exlist.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        return exlist == null ? 0 : exlist.size() + 1;
    }

    /**
     * Takes an adapter position, so position 0 and positions past the end make the lookup throw;
     * the exception is caught and null is returned.
     */
    public Map<String, String> getData(int position) {
        Map<String, String> map = null;
        try {
            map = exlist.get(position - 1);
        } catch (Exception e) {
            map = null;
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * Returns the "id" of the last item, or an empty string when there are no items.
     */
    public String getLastId() {
        String id = "";
        if (exlist == null || exlist.size() == 0)
            return id;
        id = exlist.get(exlist.size() - 1).get("id");
        return id;
    }

    @Override
    public void setLoveMoreStartAction(String imgId, String action) {

    }

    /**
     * Replaces the like list contents without redrawing; total is not used.
     */
    @Override
    public void setLoves(List<LoveModel> list, int total) {
        if (loveList == null) {
            loveList = new ArrayList<>();
        } else {
            loveList.clear();
        }
        if (list != null)
            loveList.addAll(list);
    }

    @Override
    public void addLove(LoveModel model) {
        // Needs setLoves to have run first, because loveList is only created there. The new like
        // is put first.
        topmap.put("ispraise", "1");
        loveList.add(0, model);
        notifyItemChanged(0);
    }

    @Override
    public void removeLove(LoveModel model) {
        if (loveList == null || loveList.size() == 0)
            return;
        // The model argument is ignored; the like removed is the first one whose user id equals
        // the current user's uid.
        String uid = UserInfoBean.getUserInfo(activity).getUid();
        for (LoveModel loveModel : loveList) {
            if (loveModel.getUser_id().equals(uid)) {
                loveList.remove(loveModel);
                topmap.put("ispraise", "0");
                notifyItemChanged(0);
                // Returning right after the remove keeps the for-each loop from continuing over a
                // modified list, which would throw ConcurrentModificationException.
                return;
            }
        }
    }

    @Override
    public void setComments(List<CommentsModel> list) {
        if (commentList == null) {
            commentList = new ArrayList<>();
        } else {
            commentList.clear();
        }
        if (list != null)
            commentList.addAll(list);
    }

    @Override
    public void addComments(CommentsModel model) {
        // Needs setComments to have run first, because commentList is only created there.
        commentList.add(0, model);
        notifyItemChanged(0);
    }

    @Override
    public void removeComments(CommentsModel model) {

    }

    @Override
    public void setMoreStartAction(String action, String id) {

    }
    /**
     * A non-null data marks the item liked and adds one to "praisenum"; null unmarks it and
     * subtracts one. A count that does not parse becomes 0. Example: "4" becomes "5" on a like.
     * Row index + 1 is redrawn because of the header.
     */
    public void updateInfoLove(String id, LoveModel data) {
        for (Map<String, String> map : exlist) {
            if (map.get("id").equals(id)) {
                int index = exlist.indexOf(map);
                int zan;
                if (data != null) {
                    map.put("ispraise", "1");
                    try {
                        zan = Integer.valueOf(map.get("praisenum")) + 1;
                    } catch (Exception e) {
                        zan = 0;
                    }
                    map.put("praisenum", zan + "");
                } else {
                    map.put("ispraise", "0");
                    try {
                        zan = Integer.valueOf(map.get("praisenum")) - 1;
                    } catch (Exception e) {
                        zan = 0;
                    }
                    map.put("praisenum", zan + "");
                }
                notifyItemChanged(index + 1);
                break;
            }
        }
    }
}
