/*
 * Backs a work's detail screen with one RecyclerView: position 0 is a header row for the work
 * itself, and every later position shows one comment. setData must run first, since the item count
 * stays 0 until it does. It fills a single comment list with hot comments followed by ordinary
 * ones, and keeps the hot list aside so that new comments land after it. The header holder is
 * built once and cached. Because onBindViewHolder binds only comment rows, like, tag,
 * feature-group, complaint and auction updates are pushed straight to that cached holder, while
 * comment-row clicks come back through the callback interface and go to the presenter.
 */
package com.galveria.talkart.works.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.works.model.TagList;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;
import com.galveria.talkart.works.view.holder.TalkartInfoAppreciateHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoAuctionHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoBaseHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoLdentificationHolder;
import com.galveria.talkart.works.view.holder.TalkartInfoSellHolder;
import com.galveria.talkart.works.view.holder.TalkartNewCommentHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TalkartInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TalkartNewCommentHolder.TalkartCommentOnClick {
    public TalkartBaseActivity activity;
    LayoutInflater inflater;

    /**
     * Holds the hot comments again on their own; its size marks where the ordinary comments begin
     * inside commentsModels.
     */
    List<CommentsModel> hotCommentsModels;
    /**
     * Hot comments followed by ordinary ones; the comment at index i is shown at adapter position
     * i + 1 because the header takes position 0.
     */
    ArrayList<CommentsModel> commentsModels;

    TalkartInfoModel infoModel;

    /**
     * The single header holder, created on the first header-type onCreateViewHolder call and
     * returned again on later ones, so updates can reach it without a rebind.
     */
    TalkartInfoBaseHolder infoBaseHolder;

    private TalkartInfoPresenter presenter;
    /**
     * Stays false until the first setData, keeping the item count at 0 so that no header is
     * created before infoModel is set.
     */
    private boolean isInit = false;

    public TalkartInfoAdapter(TalkartBaseActivity activity, TalkartInfoPresenter presenter) {
        super();
        this.activity = activity;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(activity);
        this.hotCommentsModels = new ArrayList<>();
        this.commentsModels = new ArrayList<>();
    }

    /**
     * The comment lists are rebuilt on each call, so each call replaces what earlier calls stored.
     */
    public void setData(TalkartInfoModel infoModel) {
        this.infoModel = infoModel;
        List<CommentsModel> hot_comment = infoModel.getHot_comment();
        List<CommentsModel> comment_list = infoModel.getComment_list();
        commentsModels = new ArrayList<>();
        hotCommentsModels = new ArrayList<>();
        if (hot_comment != null) {
            commentsModels.addAll(hot_comment);
            hotCommentsModels.addAll(hot_comment);
        }
        if (comment_list != null) {
            commentsModels.addAll(comment_list);
        }
        // onBindViewHolder binds only comment rows, so a header that already exists gets the new
        // model here; on the first call this is skipped, as the header holder takes the model when
        // it is created.
        if (infoBaseHolder != null) {
            if (isInit) {
                infoBaseHolder.setData(infoModel);
            }
        }
        isInit = true;
        this.notifyDataSetChanged();

    }

    /**
     * Writes the adapter's comment list, including later pages and locally added comments, back
     * into the model before returning it; if setData has not run, the call on a null model throws
     * and null is returned.
     */
    public TalkartInfoModel getInfoModel() {
        try {
            infoModel.setComment_list(commentsModels);
            return infoModel;
        } catch (Exception e) {
        }
        return null;
    }

    public void addNextComments(List<CommentsModel> list) {
        if (list != null) {
            // Taken before adding, so the new rows start at the old count: with a header and 5
            // comments the count is 6, and 3 new comments are inserted at positions 6 to 8.
            int itemCount = getItemCount();
            commentsModels.addAll(list);
            this.notifyItemRangeInserted(itemCount, list.size());
        }
    }

    /**
     * Puts the new comment first among the ordinary comments, right after the hot ones, and bumps
     * the model's count and commented flag; needs setData to have run.
     */
    public void addComment(CommentsModel commentsModel) {
        infoModel.setComment_num(infoModel.getComment_num() + 1);
        infoModel.setIsCommented(1);
        commentsModels.add(hotCommentsModels.size(), commentsModel);

        // List index plus one for the header: with 2 hot comments the comment goes to index 2 and
        // is shown at position 3.
        notifyItemInserted(hotCommentsModels.size() + 1);
    }

    /**
     * position is the adapter position, and -1 means the comment was not found, in which case
     * nothing changes; the comment is removed by equality from both lists, since it may be a hot
     * comment.
     */
    public void delComment(int position, CommentsModel commentsModel) {
        if (position != -1) {
            infoModel.setComment_num(infoModel.getComment_num() - 1);
            infoModel.setIsCommented(0);
            commentsModels.remove(commentsModel);
            hotCommentsModels.remove(commentsModel);
            notifyItemRemoved(position);
        }
    }

    public void updateCommentLove(int position, CommentsModel commentsModel) {
        if (position != -1) {
            // Adapter position minus one for the header gives the list index.
            commentsModels.set(position - 1, commentsModel);
            this.notifyItemChanged(position);
        }

    }

    /**
     * A null model means the current user's like was withdrawn: the count drops and the first
     * love_list entry whose user id matches the logged-in uid is removed. Otherwise the new like
     * is counted and put first. The header holder is refreshed directly, as it is never rebound.
     */
    public void updateLove(LoveModel loveModel) {
        if (loveModel == null) {
            infoModel.setLove_num(infoModel.getLove_num() - 1);
            infoModel.setIsPraise(0);
            List<LoveModel> love_list = infoModel.getLove_list();
            if (love_list != null) {
                String uid = UserInfoBean.getUserInfo(activity).getUid();
                Iterator<LoveModel> iterator = love_list.iterator();
                while (iterator.hasNext()) {
                    LoveModel love = iterator.next();
                    if (uid.equals(love.getUser_id())) {

                        infoModel.getLove_list().remove(love);
                        // Leaving right after the removal keeps the iterator from being advanced
                        // over a changed list, which would make a fail-fast iterator throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        } else {
            infoModel.setLove_num(infoModel.getLove_num() + 1);
            infoModel.setIsPraise(1);
            infoModel.getLove_list().add(0, loveModel);
        }
        if (infoBaseHolder != null) {
            infoBaseHolder.updateLove(infoModel);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // The type string must parse as an integer, or this throws. Types 1 and 11 use the
            // auction header, 2 and 10 the sell header, 6 identification, and 7 and any other type
            // (such as a text post, type 3) the plain appreciate header.
            switch (Integer.valueOf(infoModel.getType())) {
                case 1:
                    return 1;
                case 2:
                case 10:
                    return 2;
                case 6:
                    return 3;
                case 7:
                    return 4;
                case 11:
                    return 1;
                default:
                    return 4;
            }
        } else {
            // Every row after the header is a comment; 10 matches no header case, so
            // onCreateViewHolder's default builds a comment holder.
            return 10;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Header types return the cached holder, inflating it and giving it the model only the
        // first time, so the one header row keeps a single holder.
        View view;
        switch (i) {
            case 1://拍卖
                if (infoBaseHolder == null) {
                    view = inflater.inflate(R.layout.item_holder_info_auction, viewGroup, false);
                    infoBaseHolder = new TalkartInfoAuctionHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                    infoBaseHolder.setData(infoModel);
                }
                return infoBaseHolder;
            case 2://销售
                if (infoBaseHolder == null) {
                    view = inflater.inflate(R.layout.item_holder_info_sell, viewGroup, false);
                    infoBaseHolder = new TalkartInfoSellHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                    infoBaseHolder.setData(infoModel);
                }
                return infoBaseHolder;
            case 3://鉴定&说
                if (infoBaseHolder == null) {
                    view = inflater.inflate(R.layout.item_holder_info_identification, viewGroup, false);
                    infoBaseHolder = new TalkartInfoLdentificationHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                    infoBaseHolder.setData(infoModel);
                }
                return infoBaseHolder;
            case 4://欣赏
                if (infoBaseHolder == null) {
                    view = inflater.inflate(R.layout.item_holder_info_appreciate, viewGroup, false);
                    infoBaseHolder = new TalkartInfoAppreciateHolder(activity, view, activity.getSupportFragmentManager(), presenter);
                    infoBaseHolder.setData(infoModel);
                }
                return infoBaseHolder;
            default:
                // Comment rows get a new holder each time, with this adapter as the click
                // callback.
                view = inflater.inflate(R.layout.item_holder_comment_layout, viewGroup, false);
                return new TalkartNewCommentHolder(view, activity, this);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only comment rows are bound here; the header receives its data through setData and the
        // update methods.
        if (viewHolder instanceof TalkartNewCommentHolder) {
            ((TalkartNewCommentHolder) viewHolder).setData(getComment(i), i);
        }

    }

    @Override
    public int getItemCount() {
        if (isInit) {
            // Comments plus one header row, so with no comments the count is 1 and only the header
            // shows.
            return commentsModels.size() + 1;
        } else {
            return 0;
        }
    }

    public CommentsModel getComment(int position) {
        // position is an adapter position; position 0 (the header) would give index -1 and throw.
        return commentsModels.get(position - 1);
    }

    @Override
    public void onClickCommentMenu(int position, CommentsModel commentsModel) {
        presenter.showCommentsMenu(position, commentsModel);
    }

    @Override
    public void onClickLove(int position, CommentsModel commentsModel) {
        presenter.commentsLove(position, commentsModel);
    }

    @Override
    public void onClickReply(int position, CommentsModel commentsModel) {
        // Replying needs only the comment; the position is not passed on.
        presenter.commentsReply(commentsModel);
    }

    public String getLastCommentsId() {
        try {
            // With no comments, index -1 throws, the exception is swallowed, and an empty string
            // is returned.
            return commentsModels.get(commentsModels.size() - 1).getId();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 标签
     *
     * @param tagLists
     */
    public void updataTag(List<TagList> tagLists) {
        // Tags go to the header holder directly; if it has not been created yet, the call does
        // nothing.
        if (infoBaseHolder != null) {
            infoBaseHolder.setTag(tagLists);
        }
    }

    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        if (infoBaseHolder != null) {
            infoBaseHolder.updateFeatureGroup(featureGroup);
        }
    }

    public void onDestroy() {
        if (infoBaseHolder != null) {
            // The header is the only holder the adapter keeps a reference to, so it is the only
            // one told of the destroy.
            infoBaseHolder.onDestroy();
        }
    }

    public void updateComplaints() {
        if (infoBaseHolder != null) {
            infoBaseHolder.updateComplaints();
        }
    }

    public void entrustAuction() {
        if (infoBaseHolder != null) {
            // Only an auction header has this action; other header kinds ignore the call.
            if (infoBaseHolder instanceof TalkartInfoAuctionHolder) {
                ((TalkartInfoAuctionHolder) infoBaseHolder).setAutBid();
            }
        }
    }
}
