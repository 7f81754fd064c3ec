/*
 * Abstract RecyclerView adapter base that keeps a comment list, a love list and a subject map, and
 * lays rows out as one or two leading rows followed by one row per comment. The number of leading
 * rows lives in otherItemCount: 2 when any love exists, otherwise 1. Every comment position is
 * offset by it, so each change to loveList or commentsList must be followed by resetItemCount
 * before positions are trusted. The add and remove methods update the lists, recount and send the
 * matching RecyclerView notifications. Reporting posts to the server, and replies go to an outside
 * listener.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.recyclerviewholder.TalkartCommentsBaseViewHolder;
import com.galveria.talkart.squareutil.CommentDelDialog;
import com.galveria.talkart.talkartinterface.CommentsReplyListener;
import com.galveria.talkart.talkartinterface.TalkartCommentsAndLoveInterface;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 点赞、评论 adapter基类
 */

public abstract class TalkartCommentsBaseAdapter extends RecyclerView.Adapter<TalkartCommentsBaseViewHolder> implements TalkartCommentsAndLoveInterface {
    public ArrayList<HashMap<String, String>> loveList, commentsList;
    public HashMap<String,Object> subjectData;
    public int VIEW_TYPE_TOP_MENU = 1000, VIEW_TYPE_COMMENT = 1001, VIEW_TYPE_LOVE = 1002;
    /**
     * Both values are written only by resetItemCount; for example, 3 comments and 2 loves give
     * otherItemCount 2 and count 5.
     */
    public int count = 0, otherItemCount = 0;
    private Activity activity;
    private TalkartEdittextDialog edittextDialog;
    private CommentsReplyListener commentsReplyListener;
    /**
     * Set to true by every addLove and removeLove call; nothing in this class sets it back to
     * false.
     */
    public boolean isLoveRefresh = true;

    public TalkartCommentsBaseAdapter(Activity activity) {
        this.activity = activity;
        commentsList = new ArrayList<>();
        loveList = new ArrayList<>();
        subjectData = new HashMap<>();
    }

    /**
     * Recomputes the leading-row count from loveList, then count as comments plus leading rows; an
     * empty love list leaves a single leading row.
     */
    public void resetItemCount() {//重置item数量
        if (loveList != null && loveList.size() != 0) {
            otherItemCount = 2;
        } else {
            otherItemCount = 1;
        }
        count = commentsList.size() + otherItemCount;
    }

    /**
     * @param list 设置评论list
     */
    @Override
    public void setCommentsList(ArrayList<HashMap<String, String>> list) {
        // Refills the existing list instead of replacing the reference, and null leaves it empty;
        // it neither recounts nor notifies, so the caller must run resetItemCount and refresh the
        // view.
        commentsList.clear();
        if (list != null) {
            commentsList.addAll(list);
        }
    }

    /**
     * Maps an adapter position to a comment by subtracting the leading rows: position 3 with
     * otherItemCount 2 reads index 1. A leading-row or out-of-range position throws inside the try
     * and yields null.
     */
    public HashMap<String, String> getCommentData(int position) {
        try {
            return commentsList.get(position - otherItemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param list 添加list
     */
    @Override
    public void addCommentsList(ArrayList<HashMap<String, String>> list) {
        // The insertion point is read before the new items are added, so it reflects the old item
        // count minus one.
        int position = getItemCount() - 1;
        if (list != null) {
            commentsList.addAll(list);
            resetItemCount();
            notifyItemRangeInserted(position, list.size());
        }
    }


    @Override
    public void setLoveList(ArrayList<HashMap<String, String>> list) {
        loveList.clear();
        if (list != null)
            loveList.addAll(list);
    }

    @Override
    public ArrayList<HashMap<String, String>> getLoveList() {
        return loveList;
    }

    @Override
    public void addComments(HashMap<String, String> map) {

        commentsList.size();

        // New comments are prepended so they appear directly after the leading rows. The recount
        // must happen first so otherItemCount tells whether that first comment row is position 1
        // or 2.
        if (commentsList != null) {
            commentsList.add(0, map);
            resetItemCount();
            if (otherItemCount == 1) {
                notifyItemInserted(1);
            } else {
                notifyItemInserted(2);
            }

        }
    }

    @Override
    public void removeComments(final HashMap<String, String> map, final int index) {//删除评论
        // Nothing is removed until the delete dialog reports success. The map is then removed by
        // equality, and index must be the adapter position the caller got for that row.
        if (map != null) {
            CommentDelDialog dialog = new CommentDelDialog(activity);
            dialog.setData(map.get("id"));
            dialog.setDelDialogListent(new CommentDelDialog.CommentDelDialogListen() {
                @Override
                public void delDialogListen() {
                    commentsList.remove(map);
                    notifyItemRemoved(index);
                    resetItemCount();
                }
            });
        }
    }

    @Override
    public void addLove(HashMap<String, String> map) {
        isLoveRefresh = true;
        // The first love creates the love row at position 1, and the recount raises otherItemCount
        // to 2. Later loves only redraw that existing row.
        if (loveList.size() == 0) {
            loveList.add(0, map);
            resetItemCount();
            notifyItemInserted(1);
        } else {
            loveList.add(0, map);
            notifyItemChanged(1);
        }
    }

    @Override
    public void removeLove() {
        isLoveRefresh = true;
        // Removes the first love whose user_id equals the signed-in uid, then stops at once. If
        // the list becomes empty, the love row at position 1 is removed and the leading rows drop
        // back to 1.
        for (HashMap<String, String> temp : loveList) {
            String id = temp.get("user_id");
            if (UserInfoBean.getUserInfo(activity).getUid().equals(id)) {
                loveList.remove(temp);
                if (loveList.size() == 0) {
                    resetItemCount();
                    notifyItemRemoved(1);
                } else {
                    notifyItemChanged(1);
                }
                break;
            }
        }
    }

    @Override
    public void reportComment(final String id) {//举报
        // The text dialog is created once and reused, but its click handler is replaced on every
        // call so the current comment id is captured.
        if (edittextDialog == null) {
            edittextDialog = new TalkartEdittextDialog(activity);
        }
        final EditText et = edittextDialog.getEdittext();
        edittextDialog.setTitle("请输入举报信息");
        edittextDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int which) {
                // Only which == 0 sends a report; any other button just falls through to the
                // dismiss below. The dialog closes for every button, including after the
                // empty-text warning.
                switch (which) {
                    case 0:
                        String temp = et.getText().toString();
                        if (!StringUtil.isEmpty(temp)) {
                            HashMap<String, String> parame = new HashMap<>();
                            parame.put("uid", UserInfoBean.getUserInfo(activity).getUid());
                            parame.put("token", UserInfoBean.getUserInfo(activity).getToken());
                            parame.put("type", "4");
                            parame.put("sort", "comment");
                            parame.put("id", id);
                            parame.put("content", temp);
                            // The server route travels as the "r" parameter along with the user
                            // credentials, the comment id and the typed text.
                            parame.put("r", "default/picture/complain");
                            new VolleyBaseHttp()
                                    .sendPostString(parame, new VolleyBaseHttp.VolleyHttpRequestListener() {
                                        @Override
                                        public void requestSuccessful(String info) {
                                            try {
                                                JSONObject json = new JSONObject(info);
                                                // Success is shown only when the JSON state equals
                                                // 1. Other states and request failures stay silent,
                                                // and malformed JSON is only printed.
                                                if (json.optInt("state") == 1) {
                                                    ToastUtil.makeTextSuccess(activity, "举报成功");
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void requestFailure() {

                                        }
                                    });
                            // The input is cleared as soon as the request is sent, not when the
                            // response arrives, so the reused dialog opens empty next time.
                            et.setText("");
                        } else {
                            ToastUtil.makeText(activity, activity.getString(R.string.report_content_in_not_empty));
                        }
                        break;
                    default:
                        break;
                }
                edittextDialog.dismiss();
            }
        });
        edittextDialog.show();
    }

    @Override
    public void replyComment(String id, String userName, String oldReply) {//回复
        // Does nothing until setCommentsReplyListener has been called.
        if (null != commentsReplyListener) {
            commentsReplyListener.commentReply(id, userName, oldReply);
        }
    }

    @Override
    public String getCommentsLastId() {
        // Returns the id of the last comment in the list, or an empty string when there are no
        // comments.
        if (commentsList != null && commentsList.size() != 0) {
            return commentsList.get(commentsList.size() - 1).get("id");
        }
        return "";
    }

    @Override
    public HashMap<String, Object> getSubjectData() {
        return subjectData;
    }

    @Override
    public void setSubjectData(HashMap<String,Object> map) {
        // A null map is ignored; otherwise the given map becomes subjectData itself rather than a
        // copy of it.
        if(map != null)
        subjectData = map;
    }

    public void setCommentsReplyListener(CommentsReplyListener commentsReplyListener) {
        this.commentsReplyListener = commentsReplyListener;
    }
}
