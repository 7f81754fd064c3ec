/*
 * Backs a comment list for one item (identified by detailsId) with maps of string fields, and
 * binds each map to a row that shows avatar, name, level, a certified badge, relative time and
 * either plain or reply-style text. Every change to the list (construction, addData, addComment,
 * resetDatas, deletion) reruns isMe, which tells the listener whether the logged-in user has any
 * comment in it. Row taps open a delete dialog for the user's own comments or a reply path for
 * others, and long taps can open a report dialog instead. A successful post through sendComment
 * builds a local map from the sent values, puts it at the top, and reports +1 to the listener,
 * while a deletion reports -1.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LinkMovementClickMethod;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ObjectShowCommentAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Each entry is expected to carry at least "from_id" (isMe dereferences it) and "content"; the
     * other keys are read as optional strings.
     */
    public ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private LayoutInflater mInflater;
    /**
     * Shared formatter, used both to stamp locally created comments and to format "now" before
     * comparing it with a row's comm_time, so both sides use the same pattern.
     */
    SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String detailsId;
    private AlertDialog dialog;
    private EditText eText;
    private int mComplainId;
    private onCommentMeListen listen;
    PopupWindow reply_pw;
    TalkartEdittextDialog edittextDialog;
    /**
     * Sent as the "sort" post field only when non-empty; stays "" when the four-argument
     * constructor is used.
     */
    private String sort = "";
    PopupWindow del_comment_pw;

    ReplyComment replyComment;
    TalkartRedEnvelopePop talkartRedEnvelopePop;

    /**
     * Callbacks to the host: onCommentMe reports whether the current user has a comment in the
     * list, and onSetCommentNumber gives a delta (+1 after a post, -1 after a delete) rather than
     * a total.
     */
    public interface onCommentMeListen {
        void onCommentMe(boolean iscommentme);

        void onSetCommentNumber(int commentNumber);
    }

    /**
     * The given entries are added to the adapter's own list, so later structural changes to the
     * caller's list do not reach the adapter; a null list leaves it empty.
     */
    public ObjectShowCommentAdapter(String detailsId, Activity context, onCommentMeListen listen, ArrayList<Map<String, String>> list) {
        talkartRedEnvelopePop = new TalkartRedEnvelopePop(context);
        this.mContext = context;
        this.detailsId = detailsId;
        mInflater = LayoutInflater.from(context);
        this.listen = listen;
        if (list != null) {
            mList.addAll(list);
        } else {
            mList.clear();
        }
        // Runs once at construction so the listener learns the initial state before any row is
        // drawn.
        isMe();
    }

    /**
     * Same as the other constructor but also stores sort, which sendComment later includes in the
     * request.
     */
    public ObjectShowCommentAdapter(String sort, String detailsId, Activity context, onCommentMeListen listen, ArrayList<Map<String, String>> list) {
        talkartRedEnvelopePop = new TalkartRedEnvelopePop(context);
        this.mContext = context;
        this.detailsId = detailsId;
        mInflater = LayoutInflater.from(mContext);
        this.listen = listen;
        if (list != null) {
            mList.addAll(list);
        } else {
            mList.clear();
        }
        this.sort = sort;
        isMe();
    }

    public ArrayList<Map<String, String>> getCommentData() {
        return mList;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    @SuppressWarnings("unchecked")
    public void addData(ArrayList<HashMap<String, String>> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
        isMe();
    }

    /**
     * New comments go to index 0, so the newest local post appears first regardless of how the
     * rest of the list is ordered.
     */
    public void addComment(Map<String, String> comment) {
        this.mList.add(0, comment);
        notifyDataSetChanged();
        isMe();
    }

    /**
     * Returns the last entry (for example to read a paging cursor), or null when the list is
     * empty.
     */
    public Map<String, String> getLastData() {
        if (mList != null && mList.size() != 0) {
            return mList.get(mList.size() - 1);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList.hashCode();
    }

    /**
     * Unlike the constructors, adopts the given list object itself instead of copying it, and only
     * rechecks ownership; it does not call notifyDataSetChanged, so the caller has to do that for
     * the rows to change.
     */
    public void resetDatas(ArrayList<Map<String, String>> mList) {
        if (mList != null) {
            this.mList = mList;
        } else {
            this.mList = new ArrayList<Map<String, String>>();
        }
        isMe();
    }

    /**
     * Scans until the first entry whose from_id equals the current uid, then always reports the
     * result to the listener, true or false. An entry without "from_id" makes equals run on null
     * and throws.
     */
    private void isMe() {
        boolean iscommentme = false;
        for (Map<String, String> map : mList) {
            if (map.get("from_id").equals(UserInfoBean.getUserInfo(mContext).getUid())) {
                iscommentme = true;
                break;
            }
        }
        if (iscommentme) {
            if (listen != null) {
                listen.onCommentMe(true);
            }
        } else {
            if (listen != null) {
                listen.onCommentMe(false);
            }
        }
    }

    public ArrayList<Map<String, String>> getListDatas() {
        return mList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Map<String, String> map = mList.get(position);
        // init either inflates a new row with a ViewHolder tag or returns the recycled one, so the
        // tag read below is always present.
        convertView = init(position, convertView);
        DensityUtils.applyFont(mContext, convertView);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (map.containsKey("from_name")) {
            viewHolder.tv_square_comment_from.setText(map.get("from_name").toString());
        }
        // Also sets the name text and color, overriding the plain setText just above.
        setCommentOnEvent(map, viewHolder, position);
        final String fromId = map.get("from_id");
        final String commentId = map.get("id");
        final String fromName = map.get("from_name");
        final String fromColor = map.get("from_color");
        // Listeners are replaced on every bind, so a recycled row never keeps the ids of the entry
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users tapping their own comment get the delete dialog; tapping someone
                // else's starts a reply addressed to that commenter.
                if (TalkartVerificationUtil.getIsLogin()) {
                    if (fromId.equals(UserInfoBean.getUserInfo(mContext).getUid())) {
                        showDelCommentDialog(commentId);
                    } else {
                        sendCommentDialog(fromName, fromId, fromColor);
                    }
                } else {
                    ToastUtil.makeText(mContext, "您还没有登录！");
                }
            }
        });
        // Long press: own comment opens delete; for another person's comment, uids in the fixed
        // list below also get the delete dialog, and everyone else gets the report dialog keyed by
        // the commenter's id.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (TalkartVerificationUtil.getIsLogin()) {
                    if (fromId.equals(UserInfoBean.getUserInfo(mContext).getUid())) {
                        showDelCommentDialog(commentId);
                    } else {
                        if (Arrays.asList("406,351,1766,1705".split(",")).contains(UserInfoBean.getUserInfo(mContext).getUid())) {
                            showDelCommentDialog(commentId);
                        } else {
                            showDialog(fromId);
                        }
                    }
                } else {
                    ToastUtil.makeText(mContext, "您还没有登录！");
                }
                // Returning true consumes the long press so the click listener does not fire after
                // it.
                return true;
            }
        });
        return convertView;
    }

    /**
     * The dialog is handed the comment id; this callback only updates local state once the dialog
     * reports completion.
     */
    private void showDelCommentDialog(final String commentId) {
        CommentDelDialog delDialog = new CommentDelDialog(mContext);
        delDialog.setData(commentId);
        delDialog.setDelDialogListent(new CommentDelDialog.CommentDelDialogListen() {

            @SuppressWarnings("unchecked")
            @Override
            public void delDialogListen() {
                // Removes only the first entry with a matching id and breaks at once, which also
                // keeps the for-each from continuing over a modified list.
                for (Map<String, String> mMap : mList) {
                    String mId = mMap.get("id");
                    if (commentId.equals(mId)) {
                        mList.remove(mMap);
                        ObjectShowCommentAdapter.this.notifyDataSetChanged();
                        break;
                    }
                }
                if (listen != null) {
                    // The -1 is sent even if no entry matched the id.
                    listen.onSetCommentNumber(-1);
                }
                isMe();
            }
        });
    }

    public void setReplyComment(ReplyComment replyComment) {
        this.replyComment = replyComment;
    }

    /**
     * Posts a comment on detailsId, addressed to fId, as the current user; the request also
     * carries the uid and token. fName and fColor are not sent and are only used for the local
     * copy built on success.
     */
    @SuppressWarnings("unchecked")
    public void sendComment(final String fId, final String fName, final String fColor,
            final String comment) {
        HashMap<String, String> datas = new HashMap<String, String>();
        final String fromId = UserInfoBean.getUserInfo(mContext).getUid();
        final String fromName = UserInfoBean.getUserInfo(mContext).getNickname();
        datas.put("r", "default/picture/comment");
        datas.put("uid", fromId);
        datas.put("token", UserInfoBean.getUserInfo(mContext).getToken());
        datas.put("id", detailsId);
        if (!TextUtils.isEmpty(sort)) {
            datas.put("sort", sort);
        }
        datas.put("content", comment);
        datas.put("fid", fId);
        VolleyBaseHttp.getInstance().sendPostString(datas, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String result) {
                Bundle xBundle;
                try {
                    // parseSendComment may throw JSONException, which is caught below and only
                    // printed, so a malformed reply adds nothing and shows no toast.
                    xBundle = ResponseFactory.parseSendComment(result);
                    int state = xBundle.getInt("state");
                    if (state == 1) {
                        // An optional "list" map in the reply can carry a red-envelope reward; a
                        // non-empty "rewid" opens the popup with its name, image and message.
                        if (xBundle.containsKey("list")) {
                            HashMap<String, String> hashMap = (HashMap<String, String>) xBundle.getSerializable("list");
                            String mRedId = hashMap.get("rewid");
                            if (!TextUtils.isEmpty(mRedId)) {
                                String mRedName = hashMap.get("uname");
                                String mRedImage = hashMap.get("ulogo");
                                String mRedGreet = hashMap.get("message");
                                talkartRedEnvelopePop.redOpen("",mRedImage,mRedName,mRedGreet,mRedId);
                            }
                        }
                        // The local entry reuses the server-assigned id so it can later be matched
                        // for deletion, and fills the other fields from the current profile and
                        // wallet state.
                        String id = xBundle.getString("id");
                        HashMap<String, String> datas = new HashMap<String, String>();
                        datas.put("id", id);
                        datas.put("from_id", fromId);
                        datas.put("from_name", fromName);
                        datas.put("to_id", fId);
                        datas.put("to_name", fName);
                        datas.put("content", comment);
                        // Stamped with the device clock and the shared pattern, so the row shows a
                        // near-zero elapsed time right after posting.
                        datas.put("comm_time", sdformat.format(new Date(System.currentTimeMillis())));
                        datas.put("from_logo", UserInfoBean.getUserInfo(mContext).getLogo());
                        datas.put("level", UserInfoBean.getUserInfo(mContext).getLevel() + "");
                        datas.put("from_color", UserInfoBean.getUserInfo(mContext).getColor());
                        datas.put("to_color", fColor);
                        datas.put("real", TalkartWalletBean.instance().isCertified() ? "1" : "0");
                        if (listen != null) {
                            listen.onSetCommentNumber(1);
                        }
                        addComment(datas);
                        //发送成功
                        ToastUtil.makeTextSuccess(mContext, mContext.getString(R.string.comment_success));
                    } else {
                        String message = xBundle.getString("message");
                        ToastUtil.makeTextError(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * When a ReplyComment handler is set, replying goes to the host instead of opening a
     * CommentDialog here.
     */
    private void sendCommentDialog(final String fromName, final String fromId, final String fromColor) {
        if (replyComment != null) {
            replyComment.replyComment(fromName, fromId, fromColor);
        } else {
            CommentDialog dialog = new CommentDialog(mContext);
            dialog.setData(fromId, fromName);
            dialog.setDialogListent(new CommentDialog.CommentDialogListen() {
                @Override
                public void dialogListen(String id, String detailsType, final String fId, String fname,
                        final String comment) {
                    // Uses the fId and text from the dialog, but the name and color captured from
                    // the tapped row.
                    sendComment(fId, fromName, fromColor, comment);
                }
            });
        }
    }

    /**
     * One report dialog is created lazily and reused; mContext must be a BaseActivity or the cast
     * throws ClassCastException.
     */
    private void showDialog(final String fId) {
        if (edittextDialog == null) {
            edittextDialog = new TalkartEdittextDialog((BaseActivity) mContext);
        }
        final EditText et = edittextDialog.getEdittext();
        edittextDialog.setTitle("请输入举报信息");
        edittextDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {

            @Override
            public void onAlertDialogClick(int which) {
                // Only which == 0 submits; any button dismisses. Empty text shows a toast and
                // still closes the dialog.
                if (which == 0) {
                    String content = et.getText().toString();
                    if (!StringUtil.isEmpty(content)) {
                        HashMap<String, String> datas = new HashMap<String, String>();
                        datas.put("uid", UserInfoBean.getUserInfo(mContext).getUid());
                        datas.put("token", UserInfoBean.getUserInfo(mContext).getToken());
                        // The report is posted with type "4" and sort "comment", and its "id" is
                        // whatever was passed in, which getView supplies as the commenter's
                        // from_id.
                        datas.put("type", "4");
                        datas.put("sort", "comment");
                        datas.put("id", fId);
                        datas.put("content", content);
                        datas.put("r", "default/picture/complain");
                        // No listener is passed, so the outcome of the report is not checked.
                        VolleyBaseHttp.getInstance().sendPostString(datas, null);
                        et.setText("");
                    } else {
                        ToastUtil.makeText(mContext, mContext.getString(R.string.report_content_in_not_empty));
                    }
                }
                edittextDialog.dismiss();
            }
        });
        edittextDialog.show();
    }

    /**
     * 绑定评论内容及其点击事件
     */
    protected void setCommentOnEvent(Map<String, String> map, ViewHolder viewHolder,
            int position) {
        final String fromId = map.get("from_id");
        final String fromName = map.get("from_name");
        final String toId = map.get("to_id");
        final String commentId = map.get("id");
        final String toName = map.get("to_name");
        String commTime = map.get("comm_time");
        String fromLogo = map.get("from_logo");
        String level = map.get("level");
        final String fromColor = map.get("from_color");
        // Content is converted and filtered by StringUtil before display; the span offsets below
        // are measured on this processed text, not the raw content.
        String message = StringUtil.stringFilter(StringUtil.ToDBC(map.get("content")));
        String real = map.get("real");
        String type = map.get("color");
        // The certified badge shows only for the exact value "1"; null or anything else hides it.
        if (real != null && real.equals("1")) {
            viewHolder.iv_square_comment_real.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_square_comment_real.setVisibility(View.GONE);
        }
        viewHolder.tv_publish_object_user_level_num.setText(level);
        viewHolder.iv_square_comment_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(fromLogo)));
        viewHolder.iv_square_comment_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the stored getMilliseconds() value is above 5, the avatar tap only
                // broadcasts "is_forbidden" and does not open the profile.
                if (UserInfoBean.getUserInfo(mContext).getMilliseconds() > 5) {
                    mContext.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(mContext, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {

                        Intent intent2 = new Intent(mContext, PersonalDetailsActivity.class);
                        intent2.putExtra("fid", fromId);
                        mContext.startActivity(intent2);
                    }
                });
            }
        });
        // The relative time comes from comparing the formatted current time with comm_time, both
        // in the shared pattern.
        String currentTimeDiff2 = TimeUtils.currentTimeDiff2(sdformat.format(new Date(System.currentTimeMillis())), commTime);
        viewHolder.tv_square_comment_time.setText(currentTimeDiff2);
        // With no target id or name the row is a plain comment: name colored by from_color,
        // content with emoji rendering, and no clickable spans.
        if (TextUtils.isEmpty(toId) || TextUtils.isEmpty(toName)) {
            String mimentColor = map.get("from_color");
            viewHolder.tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(mContext, mimentColor));
            viewHolder.tv_square_comment_from.setText(fromName);
            Spannable smiledText = SmileUtils.getSmiledText(mContext, message, 20, 0);
            viewHolder.tv_square_comment_to.setText(smiledText);
            viewHolder.tv_square_comment_to.setTextColor(mContext.getResources().getColor(R.color.liugeliu));
            return;
        } else {
            viewHolder.tv_square_comment_from.setText(fromName);
            String mimentColor = map.get("from_color");
            viewHolder.tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(mContext, mimentColor));
            final String to_color = map.get("to_color");
            // Text is reply prefix + toName + "：" + message. The offsets assume a two-character
            // prefix: with toName "Ann" and message "hi", span 0–2 is the prefix, 2–6 covers
            // "Ann：" and 6–8 covers "hi".
            SpannableString ss = new SpannableString(mContext.getString(R.string.reply) + toName + "：" + message);
            // Prefix span only recolors the text and removes the underline; its click does
            // nothing.
            ss.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.liugeliu));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Target-name span uses to_color and opens that user's profile on tap.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(TalkartColorUtil.getColorByString(mContext, to_color));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, PersonalDetailsActivity.class);
                    intent.putExtra("fid", toId);
                    mContext.startActivity(intent);
                }
            }, 2, 3 + toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Message span acts like tapping the row: delete for own comments, reply otherwise, or
            // a not-logged-in toast.
            ss.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.liugeliu));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (TalkartVerificationUtil.getIsLogin()) {
                        if (fromId.equals(UserInfoBean.getUserInfo(mContext).getUid())) {
                            showDelCommentDialog(commentId);
                        } else {
                            sendCommentDialog(fromName, fromId, fromColor);
                        }
                    } else {
                        ToastUtil.makeText(mContext, "您还没有登录！");
                    }
                }
            }, 3 + toName.length(), 3 + toName.length() + message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Emoji replacement runs on the already-spanned text, and the movement method is what
            // makes the ClickableSpans react to taps.
            Spannable span = SmileUtils.getSmiledText(mContext, ss, 20, 0);
            viewHolder.tv_square_comment_to.setText(span);
            viewHolder.tv_square_comment_to.setMovementMethod(LinkMovementClickMethod.getInstance());
        }
    }

    /**
     * Builds the ViewHolder only for freshly inflated rows; recycled rows already carry one as
     * their tag.
     */
    protected View init(int position, View v) {
        if (v == null) {
            // Inflated with a null parent, so the root view's layout params from the XML are not
            // applied against the list.
            v = mInflater.inflate(R.layout.layout_square_comment, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iv_square_comment_logo = (SimpleDraweeView) v
                    .findViewById(R.id.iv_square_comment_logo);
            viewHolder.tv_square_comment_from = (TextView) v
                    .findViewById(R.id.tv_square_comment_from);
            viewHolder.tv_square_comment_time = (TextView) v
                    .findViewById(R.id.tv_square_comment_time);
            viewHolder.tv_square_comment_to = (TextView) v
                    .findViewById(R.id.tv_square_comment_to);
            viewHolder.ll_publish_object_user_level = (LinearLayout) v
                    .findViewById(R.id.ll_publish_object_user_level);
            viewHolder.tv_publish_object_user_level_num = (TextView) v
                    .findViewById(R.id.tv_publish_object_user_level_num);
            viewHolder.iv_square_comment_real = (ImageView) v
                    .findViewById(R.id.iv_square_comment_real);
            v.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
        }
        return v;
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById lookups.
     */
    class ViewHolder {
        SimpleDraweeView iv_square_comment_logo;
        TextView tv_square_comment_from;
        TextView tv_square_comment_time;
        TextView tv_square_comment_to;
        LinearLayout ll_publish_object_user_level;
        TextView tv_publish_object_user_level_num;
        ImageView iv_square_comment_real;

    }

    /**
     * Inserts type in place of the last '/', keeping everything before it: "a/b/c.jpg" with type
     * "_s/" becomes "a/b_s/c.jpg". Empty or null input returns "", and a non-empty path with no
     * '/' gives substring(0, -1), which throws.
     */
    private String getResultString(String urlPath, String type) {
        String resultUrl = "";
        if (!TextUtils.isEmpty(urlPath)) {
            int lastIndex = urlPath.lastIndexOf("/");
            resultUrl = urlPath.substring(0, lastIndex) + type
                    + urlPath.substring(lastIndex + 1, urlPath.length());
        }
        return resultUrl;
    }

    /**
     * Host hook that receives the tapped commenter's name, id and color when the user chooses to
     * reply.
     */
    public interface ReplyComment {
        void replyComment(String formName, String formId, String formColor);
    }
}
