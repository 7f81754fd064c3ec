/*
 * Runs a RecyclerView adapter whose position 0 is an artist header (ExArtistInfoTopHolder) and
 * whose later positions are one ExArtisItemHolder row per exlist entry. setData supplies the
 * header map, works, features, menu bean and the first rows, and addData appends more rows. As
 * LovePresenter and CommentsPresenter, the adapter keeps its own love and comment lists, which are
 * passed to the header each time it binds. Adding or removing a like or a comment changes these
 * lists and topmap, then refreshes only position 0. setData must run before addData, addLove or
 * removeLove, and setLoves and setComments must run before addLove and addComments, because those
 * methods create the state the others use.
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
import com.galveria.talkart.exhibition.presenter.ExArtistInfoPresenter;
import com.galveria.talkart.exhibition.view.holder.ExArtisItemHolder;
import com.galveria.talkart.exhibition.view.holder.ExArtistInfoTopHolder;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LovePresenter<LoveModel>, CommentsPresenter<CommentsModel> {
    private Activity activity;
    private LayoutInflater inflater;
    private HashMap<String, String> topmap;
    private List<Map<String, String>> workList;
    private List<Map<String, String>> exlist;
    private ArrayList<LoveModel> loveList;
    private ArrayList<CommentsModel> commentList;
    private List<TalkartInfoModel.Features> features;
    private List<TalkartInfoModel.FeatureGroup> featureGroups;
    ExArtistInfoPresenter presenter;
    MainMenuBean mainMenuBean;

    public ExArtistAdapter(Activity activity, ExArtistInfoPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(HashMap<String, String> top, List<Map<String, String>> works , List<Map<String, String>> exlist , List<TalkartInfoModel.Features> features , List<TalkartInfoModel.FeatureGroup> featureGroups , MainMenuBean mainMenuBean) {
        this.topmap = top;
        this.features = features;
        this.featureGroups = featureGroups;
        // exlist is this adapter's own list, and the caller's rows are copied into it. Later
        // addData calls therefore never change the caller's list, while workList and the other
        // arguments are kept by reference.
        if (this.exlist == null){
            this.exlist = new ArrayList<>();
        }
        this.exlist.clear();
        if (exlist != null){
            this.exlist.addAll(exlist);
        }
        this.workList = works;
        this.mainMenuBean = mainMenuBean;
        this.notifyDataSetChanged();
    }

    public void addData(List<Map<String, String>> list) {
        if (list != null) {
            // Requires setData() to have run first, since exlist is otherwise null. Here size
            // is the header plus the old exlist, the position of the first new row.
            int size = getItemCount();
            this.exlist.addAll(list);
            this.notifyItemRangeInserted(size, list.size());
        }
    }

    /**
     * Holds the most recently created header holder so that updateFeatureGroup can reach it
     * without a rebind.
     */
    ExArtistInfoTopHolder exArtistInfoTopHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 matches getItemViewType for position 0, so only the header position inflates
        // the top layout.
        if (viewType == 0) {
            exArtistInfoTopHolder = new ExArtistInfoTopHolder(inflater.inflate(R.layout.layout_ex_artis_info_top, parent, false),activity,presenter);
            return exArtistInfoTopHolder;
        } else {
            View view = inflater.inflate(R.layout.layout_ex_artis_item, parent, false);
            return new ExArtisItemHolder(view,activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof ExArtistInfoTopHolder) {
            ((ExArtistInfoTopHolder) holder).setData(topmap, workList,loveList,commentList,features,featureGroups,mainMenuBean);
        } else {
            ((ExArtisItemHolder) holder).setData(getData(position));
        }
    }

    @Override
    public int getItemCount() {
        // Until setData has run, the count is 0, header included. After it runs, the count is
        // exlist.size() plus 1 for the header, so 3 rows give 4 items.
        return exlist==null ? 0 : exlist.size()+1;
    }

    public Map<String, String> getData(int position) {
        try {
            // The position is shifted by one to skip the header, so position 1 reads exlist index
            // 0. An out-of-range index or a null exlist is caught, and the method returns null.
            return exlist.get(position - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLastId() {
        // Returns an empty string when there are no rows; otherwise it returns the "id" value of
        // the last row in exlist.
        if (exlist == null || exlist.size() == 0) {
            return "";
        }
        return exlist.get(exlist.size() - 1).get("id");
    }

    @Override
    public void setLoves(List<LoveModel> loves, int loveCount) {
        if (loveList == null) {
            loveList = new ArrayList<LoveModel>();
        } else {
            loveList.clear();
        }
        if (loves != null) {
            loveList.addAll(loves);
        }
    }

    @Override
    public void addLove(LoveModel loveModel) {
        // Requires topmap from setData and loveList from setLoves. The new like is marked in
        // topmap and placed first in the list.
        topmap.put("ispraise", "1");
        loveList.add(0, loveModel);
        notifyItemChanged(0);
    }

    @Override
    public void removeLove(LoveModel loveModel) {
        if (loveList != null && loveList.size() != 0) {
            String uid = UserInfoBean.getUserInfo(activity).getUid();
            // Removes only the first love whose user_id equals the current user's uid. Returning
            // right after the removal keeps the for-each loop from continuing over the modified
            // list, which would throw ConcurrentModificationException.
            for (LoveModel love : loveList) {
                if (love.getUser_id().equals(uid)) {
                    loveList.remove(love);
                    topmap.put("ispraise", "0");
                    notifyItemChanged(0);
                    return;
                }
            }
        }
    }

    @Override
    public void setComments(List<CommentsModel> comments) {
        // This works the same way as setLoves: the contents are replaced in the same list instance
        // and no refresh is sent.
        if (commentList == null) {
            commentList = new ArrayList<CommentsModel>();
        } else {
            commentList.clear();
        }
        if (comments != null) {
            commentList.addAll(comments);
        }
    }

    @Override
    public void addComments(CommentsModel commentsModel) {
        // commentList must already exist from setComments. The new comment goes first, and the
        // header is refreshed.
        commentList.add(0, commentsModel);
        notifyItemChanged(0);
    }

    @Override
    public void removeComments(CommentsModel commentsModel) {

    }

    public void updateCommentState(CommentsModel commentsModel) {
        // indexOf matches by CommentsModel.equals, and a match is replaced in place without
        // notifying the view.
        int index = commentList.indexOf(commentsModel);
        if (index != -1) {
            commentList.set(index, commentsModel);
        }
    }

    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup){
        // This has no effect until a header holder has been created.
        if(exArtistInfoTopHolder != null){
            exArtistInfoTopHolder.updateFeatureGroup(featureGroup);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void setLoveMoreStartAction(String uid, String menuId) {

    }

    @Override
    public void setMoreStartAction(String uid, String menuId) {

    }
}
