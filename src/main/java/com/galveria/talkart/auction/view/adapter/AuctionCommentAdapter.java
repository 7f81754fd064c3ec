/*
 * Feeds one vlayout section with a flat list of rows built from two source lists. When hot
 * comments are present, the rows are a title, the hot comments, a second title and then all
 * comments; otherwise they are just the plain comments. All binding and updates read
 * commentsModels, which initData rebuilds, while the add, delete and like methods edit it in place
 * and notify only the rows they touch. Rows of comment type 1 use CommentTitleHolder and rows of
 * type 0 use TalkartNewCommentHolder. Clicks on a comment row go through TalkartVerificationUtil
 * before they reach the supplied menu callback.
 */
package com.galveria.talkart.auction.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.customview.TalkartLabelView;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.view.holder.TalkartNewCommentHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AuctionCommentAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements TalkartNewCommentHolder.TalkartCommentOnClick {
    Activity activity;
    List<CommentsModel> models,hotModels;
    /**
     * Title rows made by initData; addComment finds commentTitle with indexOf so that new comments
     * land directly under it.
     */
    CommentsModel hotCommentTitle,commentTitle;
    /**
     * These are the rows on screen, so every position passed to a notify call is an index into
     * this list, not into models or hotModels.
     */
    List<CommentsModel> commentsModels = new ArrayList<>();
    /**
     * Decides where addComment inserts; initData sets it only to true, when hotModels is
     * non-empty.
     */
    boolean isHasHotComments = false;
    TalkartCommentPop.TalkartCommentMenuCallback commentMenuCallback;
    /**
     * Stores the caller's lists by reference and builds the rows at once, so getItemCount is
     * correct before the first layout pass.
     */
    public AuctionCommentAdapter(Activity activity,List<CommentsModel> hotModels,List<CommentsModel> models, TalkartCommentPop.TalkartCommentMenuCallback commentMenuCallback) {
        this.activity = activity;
        this.models = models;
        this.hotModels = hotModels;
        this.commentMenuCallback = commentMenuCallback;
        initData();

    }

    /**
     * Every row position may shift after a rebuild, so the whole data set is reported changed
     * rather than single rows.
     */
    public void setNewData(List<CommentsModel> hotModels, List<CommentsModel> models) {
        this.models = models;
        this.hotModels = hotModels;
        initData();
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the rows. For example, 2 hot comments and 5 comments give 9 rows: a title
     * at 0, hot comments at 1-2, the second title at 3 and comments at 4-8. With no hot comments,
     * models is copied in as it is, or nothing is added if it is null.
     */
    private void initData() {
        commentsModels.clear();
        if (hotModels != null && hotModels.size() != 0) {
            isHasHotComments = true;
            hotCommentTitle = new CommentsModel();
            hotCommentTitle.setCommentType(1);
            hotCommentTitle.setCommentTitle("\u70ed\u95e8\u8bc4\u8bba");
            commentTitle = new CommentsModel();
            commentTitle.setCommentType(1);
            commentTitle.setCommentTitle("\u5168\u90e8\u8bc4\u8bba");
            commentsModels.add(hotCommentTitle);
            commentsModels.addAll(hotModels);
            commentsModels.add(commentTitle);
            commentsModels.addAll(models);
        }else {
            if (this.models != null) {
                commentsModels.addAll(this.models);
            }
        }
    }

    /**
     * The start index is read before addAll, so 9 existing rows plus 3 new ones are reported as
     * inserted at 9-11. A null page does nothing.
     */
    public void addNextComments(List<CommentsModel> addComments){
        if (addComments != null) {
            int start = getItemCount();
            commentsModels.addAll(addComments);
            notifyItemRangeInserted(start, addComments.size());
        }
    }
    /**
     * 添加一条评论
     * @param comments  CommentsModel
     */
    public void addComment(CommentsModel comments) {
        // With hot comments the new comment goes just below the second title, so a title at index
        // 3 puts it at 4; otherwise it becomes row 0.
        if (isHasHotComments) {
            int pone = commentsModels.indexOf(commentTitle) + 1;
            commentsModels.add(pone, comments);
            notifyItemInserted(pone);
        }else {
            commentsModels.add(0, comments);
            notifyItemInserted(0);
        }
    }
    /**
     * Only redraws the row, so the model must already hold the new state; a model not found by
     * indexOf triggers no refresh.
     */
    public void updateCommentState(CommentsModel comments) {

        int position = commentsModels.indexOf(comments);
        if(position != -1){
            notifyItemChanged(position);
        }
    }
    /**
     * position is only checked against -1, and the rows to remove are found by id. Every comment
     * row whose id matches is removed, so a comment that shows in both the hot and the all
     * sections goes from both.
     */
    public void delComment(int position, CommentsModel comments) {
        if (comments == null || position == -1) {
            return;
        }
        // The scan runs on the main thread from the end of the list, and each index it emits is
        // removed and notified at once, so the indices still to come stay valid.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                for (int i = commentsModels.size() - 1; i >= 0; i--) {
                    CommentsModel index = commentsModels.get(i);
                    // Title rows are skipped, so ids are compared only on comment rows.
                    if (index.getCommentType() == 0) {
                        if (index.getId().equals(comments.getId())) {
                            emitter.onNext(i);
                        }
                    }
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.trampoline()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // intValue() selects remove(int), which removes by index; passing the Integer
                // itself would call remove(Object) and search for an equal element.
                commentsModels.remove(integer.intValue());
                notifyItemRemoved(integer);
            }
        });
    }

    /**
     * Copies the praise state from model into each matching comment row and redraws every match,
     * which covers a comment shown in both sections. The flag and count are copied only when
     * ispraise differs, but each match is redrawn either way.
     */
    public void updateCommentLove(int position, CommentsModel model) {
        if (position == -1) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The for-each gives no index, so i counts rows alongside it and must advance for
                // title rows too.
                int i = 0;
                for (CommentsModel commentsModel : commentsModels) {
                    if (commentsModel.getCommentType() == 0) {
                        if (model.getId().equals(commentsModel.getId())) {
                            if (model.getIspraise() != commentsModel.getIspraise()) {
                                commentsModel.setIspraise(model.getIspraise());
                                commentsModel.setPraise_num(model.getPraise_num());
                            }
                            emitter.onNext(i);
                        }
                    }
                    i++;
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.trampoline()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                notifyItemChanged(integer);
            }
        });
    }
    /**
     * Comment type 1 maps to the title view code and type 0 to the comment view code that
     * onCreateViewHolder switches on; any other type falls to the default, for which
     * onCreateViewHolder returns null.
     */
    @Override
    public int getItemViewType(int position) {
        if (commentsModels.get(position).getCommentType() == 1) {
            return 13107;
        }else if (commentsModels.get(position).getCommentType() == 0) {
            return 13108;
        }
        return super.getItemViewType(position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // All rows of this section are stacked in a single vertical column.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case 13107:
                View titleView = LayoutInflater.from(activity).inflate(R.layout.item_holder_comment_title_layout,parent,false);
                return new CommentTitleHolder(titleView);
            case 13108:
                View commentView = LayoutInflater.from(activity).inflate(R.layout.item_holder_comment_layout,parent,false);
                return new TalkartNewCommentHolder(commentView,activity,this);
        }
        return null;
    }

    /**
     * Left empty; the rows are bound in onBindViewHolderWithOffset below.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindViewHolderWithOffset(@NonNull RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // position here is local to this section and matches indices in commentsModels;
        // offsetTotal is not used.
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        if (holder instanceof TalkartNewCommentHolder) {
            TalkartNewCommentHolder commentHolder = (TalkartNewCommentHolder) holder;
            commentHolder.setData(commentsModels.get(position),position);
        }else if (holder instanceof CommentTitleHolder) {
            CommentTitleHolder commentTitleHolder = (CommentTitleHolder) holder;
            commentTitleHolder.setTitle(commentsModels.get(position).getCommentTitle());
        }
    }

    @Override
    public int getItemCount() {
        return commentsModels.size();
    }

    @Override
    public void onClickCommentMenu(int position, CommentsModel model) {
        // The menu, like and reply handlers all wrap the callback this way, so the callback runs
        // only from verficationCallback.
        TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                commentMenuCallback.showCommentsMenu(position,model);
            }
        });
    }

    @Override
    public void onClickLove(int position, CommentsModel model) {
        TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                commentMenuCallback.commentsLove(position,model);
            }
        });
    }

    @Override
    public void onClickReply(int position, CommentsModel model) {
        TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                // Reply passes only the model to the callback; the position is dropped.
                commentMenuCallback.commentsReply(model);
            }
        });
    }

    /**
     * Gives the id of the last row for paging. An empty list makes get throw, and that is caught
     * and returned as an empty string. When the all-comments section is empty, the last row may be
     * a title row.
     */
    public String getLastCommentsId() {
        try {
            return commentsModels.get(commentsModels.size() -1).getId();
        }catch (Exception e) {
            return "";
        }
    }
    /**
     * Header row that shows the title text of a type-1 model in its TalkartLabelView.
     */
    class CommentTitleHolder extends RecyclerView.ViewHolder {
        TalkartLabelView talkart_label;
        public CommentTitleHolder(@NonNull View itemView) {
            super(itemView);
            talkart_label = itemView.findViewById(R.id.talkart_label);
        }

        public void setTitle(String title) {
            talkart_label.setTitle(title);
        }
    }
}
