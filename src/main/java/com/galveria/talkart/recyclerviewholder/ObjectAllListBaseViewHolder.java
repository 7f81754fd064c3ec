/*
 * Binds one feed post, held as a map, to a RecyclerView row, and handles that row's clicks.
 * setData fills the header, time, address, level, author, content, type flag and counters. It then
 * calls supportPart for the liker names and setCommentOnEvent for up to two comment lines. It
 * saves the map and adapter position in fields that the click handlers and popups later read and
 * change. After any local change, refresh() posts a what=1 message carrying the position to the
 * shared Handler; share clicks post what=2 instead, so redrawing and sharing happen outside this
 * class.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.activity.ObjectShowActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerData;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.hx.http.SquareOperationUtil;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves as the OnClickListener for its own head picture and its support, reply,
 * complaint and share areas, and onClick tells them apart by view id. Comment lines and popups use
 * their own anonymous listeners.
 */
public class ObjectAllListBaseViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {


    /**
     * Root view of the row: initView looks up every child through it, and setData puts the
     * whole-row click on it.
     */
    public View itemView;

    private SimpleDraweeView iv_headPic;
    private TextView tv_name;
    private TextView tv_publish_object_user_level_num;
    private LinearLayout ll_publish_object_user_level;
    private TextView tv_publish_time;
    private TextView tv_publish_address;
    private RelativeLayout rl_flag;
    private TextView iv_flag;
    private TextView tv_author;
    private TextView tv_publish_centent;
    private TextView tv_collect_num;
    private ImageView iv_share;
    private TextView tv_support_num;
    private ImageView iv_support;
    private TextView tv_comment_num;
    private ImageView iv_reply;
    private TextView tv_compaint_num;
    private ImageView iv_complaint;
    private LinearLayout ll_share;
    private LinearLayout ll_support;
    private LinearLayout ll_reply;
    private LinearLayout ll_complaint;
    /**
     * Formats the current time in the same yyyy-MM-dd HH:mm:ss pattern that add_time is compared
     * against by TimeUtils.currentTimeDiff.
     */
    private SimpleDateFormat sdformat;
    private RelativeLayout ll_comm;
    private LinearLayout ll_replyList;
    private TextView show_arrow;
    private LinearLayout ll_time_address;
    private LinearLayout ll_praise;
    private TextView tv_supporter;
    /**
     * Position saved at the end of setData; refresh() sends it in a Bundle and share sends it as a
     * string, so the handler can find the row.
     */
    private int position;
    /**
     * The bound post; onClick, the comment popup and the delete popup change this same map in
     * place before asking for a refresh.
     */
    private Map<String, Object> map;
    /**
     * Kept as a field so that a second request while the reply popup is showing closes it instead
     * of opening another.
     */
    private PopupWindow reply_pw;
    /**
     * Kept as a field so that a second request while the delete popup is showing closes it instead
     * of opening another.
     */
    private PopupWindow del_comment_pw;
    /**
     * Receives refresh messages (what=1, Bundle key "id") and share messages (what=2, obj is the
     * position string).
     */
    private Handler handler;

    /**
     * initView must run after itemView is assigned, because every lookup goes through that field.
     */
    public ObjectAllListBaseViewHolder(View itemView, Activity context, Handler handler, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        this.itemView = itemView;
        this.handler = handler;
        sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        initView();
    }

    @Override
    public void initView() {
        iv_headPic = itemView.findViewById(R.id.iv_headPic);
        tv_name = itemView.findViewById(R.id.tv_name);
        ll_publish_object_user_level = itemView.findViewById(R.id.ll_publish_object_user_level);
        tv_publish_object_user_level_num = itemView.findViewById(R.id.tv_publish_object_user_level_num);
        tv_publish_time = itemView.findViewById(R.id.tv_publish_time);
        show_arrow = itemView.findViewById(R.id.show_arrow);
        tv_publish_address = itemView.findViewById(R.id.tv_publish_address);
        rl_flag = itemView.findViewById(R.id.rl_flag);
        iv_flag = itemView.findViewById(R.id.iv_flag);
        tv_author = itemView.findViewById(R.id.tv_author);
        tv_publish_centent = itemView.findViewById(R.id.tv_publish_centent);
        ll_praise = itemView.findViewById(R.id.ll_praise);
        tv_supporter = (TextView) itemView.findViewById(R.id.tv_supporter);
        ll_comm = itemView.findViewById(R.id.ll_comm);
        ll_replyList = itemView.findViewById(R.id.ll_replyList);
        ll_support = (LinearLayout) itemView.findViewById(R.id.ll_support);
        iv_support = (ImageView) itemView.findViewById(R.id.iv_support);
        tv_support_num = (TextView) itemView.findViewById(R.id.tv_support_num);
        ll_reply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
        iv_reply = (ImageView) itemView.findViewById(R.id.iv_reply);
        tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
        ll_complaint = (LinearLayout) itemView.findViewById(R.id.ll_complaint);
        iv_complaint = (ImageView) itemView.findViewById(R.id.iv_complaint);
        tv_compaint_num = (TextView) itemView.findViewById(R.id.tv_compaint_num);
        ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
        iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
        tv_collect_num = (TextView) itemView.findViewById(R.id.tv_collect_num);
        ll_time_address = (LinearLayout) itemView.findViewById(R.id.ll_time_address);//时间 地址
    }


    @Override
    @SuppressWarnings("deprecation")
    public void setData(BaseRecyclerViewHolder baseRecyclerViewHolder, Map<String, Object> map) {
        // Final alias so the row-click listener below can hand this exact map to the detail
        // screen.
        final Map<String, Object> Innermap = map;
        ObjectAllListBaseViewHolder viewHolder = (ObjectAllListBaseViewHolder) baseRecyclerViewHolder;
        this.map = map;
        if (map.containsKey("nickname")) {
            viewHolder.tv_name.setText(map.get("nickname").toString());
        }

        // A non-empty remark replaces the nickname: nickname "A" with remark "B" shows "B", while
        // remark "" leaves "A".
        if (map.containsKey("remark")) {
            String remark = map.get("remark").toString();
            if (!TextUtils.isEmpty(remark)) {
                viewHolder.tv_name.setText(remark);
            }
        }
        if (map.containsKey("logo")) {
            String url = map.get("logo").toString();
            // The avatar URL is rewritten by PathUtil.getUrlPath150 before Fresco loads it.
            viewHolder.iv_headPic.setImageURI(PathUtil.getUrlPath150(url));
        }
        viewHolder.iv_headPic.setOnClickListener(this);
        viewHolder.ll_time_address.setVisibility(View.VISIBLE);
        // Time shows only for a non-empty add_time; the text is the difference between now and
        // add_time as worked out by TimeUtils.
        if (map.containsKey("add_time") && !StringUtil.isEmpty(map.get("add_time").toString())) {
            viewHolder.tv_publish_time.setVisibility(View.VISIBLE);
            // 计算时间差
            String result = TimeUtils.currentTimeDiff(sdformat.format(new Date(System.currentTimeMillis())), map.get("add_time").toString());
            viewHolder.tv_publish_time.setText(result);
        } else {
            viewHolder.tv_publish_time.setVisibility(View.GONE);
        }

        // The arrow is shown only together with a non-empty address.
        if (map.containsKey("address") && map.get("address") != null) {
            String str = map.get("address").toString();
            if (TextUtils.isEmpty(str)) {
                viewHolder.tv_publish_address.setVisibility(View.GONE);
                viewHolder.show_arrow.setVisibility(View.GONE);
            } else {
                viewHolder.tv_publish_address.setText(str);
                viewHolder.tv_publish_address.setVisibility(View.VISIBLE);
                viewHolder.show_arrow.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tv_publish_address.setVisibility(View.GONE);
        }

        // If "level" is missing, get returns null and toString throws; the catch then shows "0".
        try {
            String str = map.get("level").toString();
            viewHolder.tv_publish_object_user_level_num.setText(str);
        } catch (Exception e) {
            viewHolder.tv_publish_object_user_level_num.setText("0");
        }

        if (map.containsKey("author")) {
            String str = map.get("author").toString();
            if (!StringUtil.isEmpty(str)) {
                viewHolder.tv_author.setVisibility(View.VISIBLE);
                viewHolder.tv_author.setText(context.getResources().getString(R.string.author_m) + str);
            } else {
                viewHolder.tv_author.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_author.setVisibility(View.GONE);
        }

        // Blank or whitespace-only content hides the view. Otherwise replaceBlank turns each
        // newline into a space, so "a\nb" shows as "a b".
        if (TextUtils.isEmpty(map.get("content").toString().trim())) {
            viewHolder.tv_publish_centent.setVisibility(View.GONE);
        } else {
            viewHolder.tv_publish_centent.setVisibility(View.VISIBLE);
            viewHolder.tv_publish_centent.setText(replaceBlank(map.get("content").toString()));
        }

        // Type 0 is the default when the key is missing. Types 1, 2, 6 and 7 set a label text and
        // a background drawable on the flag. Type 3 hides both the flag and the author line. Any
        // other value, including 0, leaves rl_flag as it was.
        int type = 0;
        if (map.containsKey("type")) {
            type = Integer.parseInt(map.get("type").toString());
        }
        if (type == 1) {
            viewHolder.iv_flag.setText("拍卖");
            viewHolder.rl_flag.setVisibility(View.VISIBLE);
            viewHolder.rl_flag.setBackgroundResource(R.drawable.back_squart_type_pai);
        } else if (type == 2) {
            viewHolder.iv_flag.setText("出售");
            viewHolder.rl_flag.setVisibility(View.VISIBLE);
            viewHolder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shou);
        } else if (type == 3) {
            viewHolder.rl_flag.setVisibility(View.GONE);
            viewHolder.tv_author.setVisibility(View.GONE);
        } else if (type == 6) {
            viewHolder.iv_flag.setText("鉴定");
            viewHolder.rl_flag.setVisibility(View.VISIBLE);
            viewHolder.rl_flag.setBackgroundResource(R.drawable.back_square_type_jian);
        } else if (type == 7) {
            viewHolder.iv_flag.setText("欣赏");
            viewHolder.rl_flag.setVisibility(View.VISIBLE);
            viewHolder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shang);
        }
        if (map.containsKey("collect_number")) {
            int collect_number = Integer.parseInt(map.get("collect_number").toString());
        }
        // Only the share icon is disabled; the share click is still taken by ll_share, which gets
        // its listener below.
        viewHolder.iv_share.setEnabled(false);

        // An "isSuccess" key, whatever its value, blanks the like count even when love_number is
        // present.
        if (map.containsKey("love_number") && !map.containsKey("isSuccess")) {
            viewHolder.tv_support_num.setText(map.get("love_number").toString());
        } else {
            viewHolder.tv_support_num.setText("");
        }
        if (map.containsKey("grade_number")) {
            viewHolder.tv_compaint_num.setText(map.get("grade_number").toString());
        } else {
            viewHolder.tv_compaint_num.setText("");
        }
        // Parsed and turned back into text, so a value that is not a number throws here instead of
        // being shown.
        if (map.containsKey("comment_number")) {
            int number = Integer.parseInt(map.get("comment_number").toString());
            viewHolder.tv_comment_num.setText(String.valueOf(number));
        } else {
            viewHolder.tv_comment_num.setText("");
        }
        // The Boolean tag on ll_support records the liked state, and the support handler reads it
        // back. For example, praise "1" gives tag true and a disabled icon; praise "0" or no key
        // gives tag false and an enabled icon.
        if (map.containsKey("praise")) {
            String 	str = "" + map.get("praise");// “praise”: 是否点赞0：无，1：点赞
            if (Integer.parseInt(str) == 0) {
                viewHolder.ll_support.setTag(false);
                viewHolder.iv_support.setEnabled(true);
            } else {
                viewHolder.ll_support.setTag(true);
                viewHolder.iv_support.setEnabled(false);
            }
        } else {
            viewHolder.ll_support.setTag(false);
            viewHolder.iv_support.setEnabled(true);
        }

        // Unlike praise, a complain value that is not a number is caught and counts as 0, so the
        // icon stays enabled.
        if (map.containsKey("complain")) {
            int number = 0;
            String 		str = "" + map.get("complain");	// “complain”: 投诉0：无，1：投诉
            try {
                number = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (number == 0) {
                viewHolder.iv_complaint.setEnabled(true);
            } else {
                viewHolder.iv_complaint.setEnabled(false);
            }
        } else {
            viewHolder.iv_complaint.setEnabled(true);
        }

        // Both run after the counters so they can set the liker and comment areas from the same
        // map.
        supportPart(map, viewHolder);
        setCommentOnEvent(map, viewHolder);

        final String ids = map.get("id").toString();
        // Tapping the row opens the detail screen with request code 1522. It passes the post id
        // and the whole map wrapped in SerializableMap.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ObjectShowActivity.class);
                intent.putExtra("key_id", ids);
                intent.putExtra("data", new SerializableMap(Innermap));
                context.startActivityForResult(intent, 1522);
            }
        });
        // Saved at bind time; refresh() and share report this value, not a position looked up at
        // click time.
        position = viewHolder.getPosition();
        viewHolder.ll_support.setOnClickListener(this);
        viewHolder.ll_reply.setOnClickListener(this);
        viewHolder.ll_complaint.setOnClickListener(this);
        viewHolder.ll_share.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // For head, complaint and reply, a value above 5 sends the "is_forbidden" broadcast and
        // stops there; share and support skip this check.
        long i = UserInfoBean.getUserInfo(context).getMilliseconds();
        switch (v.getId()) {
            case R.id.iv_headPic:// 头像
                if (i > 5) {
                    context.sendBroadcast(new Intent("is_forbidden"));
                } else {
                    // The profile opens only inside the verification callback; fid is the post's
                    // user_id.
                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(context, PersonalDetailsActivity.class);
                            intent.putExtra("fid", map.get("user_id").toString());
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.ll_complaint:// 投诉
                if (i > 5) {
                    context.sendBroadcast(new Intent("is_forbidden"));
                } else {
                    // Opens the complaint screen with request code 1235, passing the post id and
                    // its author's user_id.
                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(context, ComplaintReasonActivity.class);
                            intent.putExtra("id", map.get("id").toString());
                            intent.putExtra("userId", map.get("user_id").toString());
                            context.startActivityForResult(intent, 1235);
                        }
                    });
                }

                break;
            case R.id.ll_reply:// 回复
                if (i > 5) {
                    context.sendBroadcast(new Intent("is_forbidden"));
                } else {
                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            final String id = map.get("id").toString();
                            // Empty name and user id mean a top-level comment on the post, so the
                            // popup shows the generic hint.
                            sendCommentDialog(id, "", "");
                        }
                    });
                }

                break;

            case R.id.ll_share:// 分享
                // Share takes no verification: it posts what=2 with the position as text, for
                // example "3", and the handler does the rest.
                Message msg = Message.obtain(handler);
                msg.what = 2;
                msg.obj = position + "";
                msg.sendToTarget();
                break;
            case R.id.ll_support:// 支持 赞
                // Likes update the local map first, call refresh(), and only then send the request
                // to the server.
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        String str = map.get("praise") != null ? String.valueOf(map.get("praise")) : "0";
                        int result = Integer.parseInt("" + str);
                        // The tag set in setData says whether the post is already liked, which
                        // picks between liking and unliking.
                        boolean isSupport = (Boolean) v.getTag();
                        int love = isSupport ? 2 : 1; // “love”: 点赞操作1点赞，2取消
                        // love_number may hold a String from the server or an Integer written back
                        // below; toString handles both.
                        int support_number = Integer.parseInt(map.get("love_number").toString());
                        // Creates love_list when it is missing, so supportPart can show the new
                        // liker on the next bind.
                        ArrayList<Map<String, String>> arr = (ArrayList<Map<String, String>>) map.get("love_list");
                        if (arr == null) {
                            arr = new ArrayList<>();
                            map.put("love_list", arr);
                        }
                        // Liking puts the current user at index 0 and adds one to the count. For
                        // example, 4 becomes 5 and praise becomes "1".
                        if (!isSupport) {
                            Map<String, String> comment = new HashMap<>();
                            comment.put("user_id", UserInfoBean.getUserInfo(context).getUid());
                            comment.put("name", UserInfoBean.getUserInfo(context).getNickname());
                            arr.add(0, comment);

                            support_number = support_number + 1;
                            map.put("praise", "1");
                        } else {
                            support_number = support_number - 1;
                            map.put("praise", "0");
                            for (int i = 0; i < arr.size(); i++) {
                                if (UserInfoBean.getUserInfo(context).getUid().equals(arr.get(i).get("user_id"))) {
                                    arr.remove(i);
                                }
                            }
                        }
                        // Stored as an Integer; setData reads it back with toString.
                        map.put("love_number", support_number);
                        map.put("love", arr);
                        // The row redraws from the changed map before the network call, so the UI
                        // does not wait for the server.
                        refresh();
                        SquareOperationUtil.getSquareOperationUtil().sendSupport(map.get("id").toString(), "" + love);
                    }
                });
                break;
        }
    }


    /**
     * Builds the liker line from love_list. It walks the list from the last index down to 0, joins
     * names with "、", then splits the text again to place one clickable span per name. For
     * example, [A(id1), B(id2)] gives "B、A", with spans [0,1) for id2 and [2,3) for id1.
     */
    protected void supportPart(Map<String, Object> map, ObjectAllListBaseViewHolder viewHolder) {

        // A missing key hides the liker area entirely.
        if (!map.containsKey("love_list")) {
            viewHolder.ll_praise.setVisibility(View.GONE);
            return;
        }

        ArrayList<Map<String, String>> arr = (ArrayList<Map<String, String>>) map.get("love_list");
        int support_number = 0;
        if (arr != null) {
            support_number = arr.size();
        }

        // An empty list hides the area. A null list under the key takes the else branch with zero
        // names, so the area shows with empty text.
        if (arr != null && support_number == 0) {
            viewHolder.ll_praise.setVisibility(View.GONE);
        } else {
            viewHolder.ll_praise.setVisibility(View.VISIBLE);
            Map<String, String> user_ids = new HashMap<String, String>();
            String text = "";
            for (int i = support_number - 1; i >= 0; i--) {
                String name = arr.get(i).get("name");
                if (i != 0) {
                    text = text + name + "、";
                } else {
                    text = text + name;
                }
                // Names are the map keys, so repeated names end up with the id from the lowest
                // index, because the loop counts downward.
                user_ids.put(name, arr.get(i).get("user_id"));
            }
            String comment = text.toString();
            SpannableString spannableString = new SpannableString(comment);

            String[] names = comment.split("、");

            int curPosition = 0;
            int length = names != null ? names.length : 0;// 取名字的数组长度
            for (int i = 0; i < length; i++) {
                String NR_name = names[i];
                String user_id = user_ids.get(NR_name);
                spannableString.setSpan(new mClickableSpan(user_id), curPosition, curPosition + (NR_name.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Moves past the name and its one-character separator, so each span lines up with
                // the joined text.
                curPosition = curPosition + NR_name.length() + 1;
            }
            viewHolder.tv_supporter.setText(spannableString);
        }
    }

    /**
     * Shows at most the first two entries of "commect_list", one single-line TextView each, ended
     * with an ellipsis if too long. Counts how many of those were written by the current user, and
     * uses that count to choose the reply icon.
     */
    protected void setCommentOnEvent(Map<String, Object> map, ObjectAllListBaseViewHolder viewHolder) {
        if (!map.containsKey("commect_list")) {
            viewHolder.ll_comm.setVisibility(View.GONE);
            viewHolder.iv_reply.setImageResource(R.drawable.reply_nor);
            return;
        }

        ArrayList<Map<String, String>> arr = (ArrayList<Map<String, String>>) map.get("commect_list");
        int comment_number = 0;

        if (arr != null) {
            comment_number = arr.size();
        }

        if (arr == null || comment_number == 0) {
            viewHolder.ll_comm.setVisibility(View.GONE);
            viewHolder.iv_reply.setImageResource(R.drawable.reply_nor);
        } else {
            viewHolder.ll_comm.setVisibility(View.VISIBLE);
            // The holder may be reused, so old comment lines are cleared before new ones are
            // added.
            viewHolder.ll_replyList.removeAllViews();
            int j = 0;
            for (int i = 0; i < comment_number; i++) {
                // Stops after index 1, so at most two comments are shown however long the list is.
                if (i > 1) break;
                Map<String, String> mapComment = arr.get(i);
                // Every shown comment must have a from_id; a null one throws here.
                if (mapComment.get("from_id").equals(UserInfoBean.getUserInfo(context).getUid())) {
                    j++;
                }
                final String from_id = mapComment.get("from_id");// 回复人id
                final String from_name = mapComment.get("from_name");// 回复人名称
                final String commentId = mapComment.get("id");// 评论id
                final String to_id = mapComment.get("to_id");
                final String to_name = mapComment.get("to_name");
                final String content = mapComment.get("content");
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.TOP;
                final TextView tv = new TextView(context);
                tv.setLayoutParams(lp);
                tv.setTextSize(14);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setSingleLine();

                SpannableString spannableString;
                // With no target, the text is "from：content". For example, "Li" and "hi" give
                // "Li：hi", with the name span at [0,3) including the colon and the content span at
                // [3,5).
                if (TextUtils.isEmpty(to_id) || TextUtils.isEmpty(to_name)) {// 没有回复对象
                    spannableString = new SpannableString(from_name + "：" + content);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.title_bg));
                            ds.setTypeface(MyApplication.face);

                            // When the commenter id equals the literal "1766", the highlighted
                            // colour replaces title_bg for the name.
                            if (from_id.equals("1766")) {// 特定账号高亮显示
                                ds.setColor(context.getResources().getColor(R.color.highlighted));
                            }
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    }, 0, from_name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setTypeface(MyApplication.face);
                            ds.setColor(context.getResources().getColor(R.color.liugeliu));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    }, from_name.length() + 1, from_name.length() + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // With a target, the text is from_name, then R.string.reply, then to_name,
                    // then "：" and the content. The offsets below count the reply string as two
                    // characters.
                    spannableString = new SpannableString(from_name + context.getResources().getString(R.string.reply) + to_name + "：" + content);
                    // For from "Li", to "Wu" and content "ok", the text has length 9, so the spans
                    // are [0,2) for the sender, [2,4) for the reply word, [4,7) for the target
                    // plus colon, and [7,9) for the content.
                    spannableString.setSpan(new ClickableSpan() {// 回复人

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.title_bg));

                            ds.setTypeface(MyApplication.face);
                            if (from_id.equals("1766")) {
                                ds.setColor(context.getResources().getColor(R.color.highlighted));
                            }
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    }, 0, from_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);

                            ds.setColor(context.getResources().getColor(R.color.liugeliu));
                            ds.setTypeface(MyApplication.face);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {

                        }
                    }, from_name.length(), from_name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new ClickableSpan() {// 回复内容

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setTypeface(MyApplication.face);
                            ds.setColor(context.getResources().getColor(R.color.liugeliu));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            // 暂不需要
                        }
                    }, from_name.length() + 2 + to_name.length() + 1, from_name.length() + 2 + to_name.length() + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setTypeface(MyApplication.face);
                            ds.setColor(context.getResources().getColor(R.color.title_bg));
                            // The target name uses the same rule: id "1766" gets the highlighted
                            // colour.
                            if (to_id.equals("1766")) {// 特定账号高亮显示
                                ds.setColor(context.getResources().getColor(R.color.highlighted));
                            }
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    }, from_name.length() + 2, from_name.length() + 3 + to_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Emoticon conversion by SmileUtils.getSmiledText, called with 15 and 0, runs on
                // the text after the colour spans are set.
                tv.setText(SmileUtils.getSmiledText(context, spannableString, 15, 0));
                // Tapping your own comment offers to delete it. Tapping anyone else's opens a
                // reply to that commenter, on this post's id.
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (from_id.equals(UserInfoBean.getUserInfo(context).getUid())) {// 删除自己评论
                            showDelCommentDialog(commentId);
                        } else {
                            sendCommentDialog(map.get("id").toString(), from_name, from_id);
                        }
                    }
                });
                viewHolder.ll_replyList.addView(tv);
            }

            // The reply icon uses the "reply" drawable only if at least one of the shown comments
            // is the current user's.
            if (j == 0) {
                viewHolder.iv_reply.setImageResource(R.drawable.reply_nor);
            } else {
                viewHolder.iv_reply.setImageResource(R.drawable.reply);
            }
        }
    }

    /**
     * Replaces only "\n"; "\r" stays, so "a\r\nb" becomes "a\r b". A null input returns "".
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ");
        }
        return dest;
    }

    @Override
    public String getResultString(String str, String size) {
        String target = "";
        if (!str.equals("")) {
            if (str != null) {
                int i = str.lastIndexOf("/");
                target = str.substring(0, i) + size
                        + str.substring(i + 1, str.length());
            }
        }
        return target;
    }

    /**
     * @param iv         ImageView
     * @param position   显示第几张图片的位置
     * @param imgs       图片地址
     * @param isAuto     为 1 时加载 32 尺寸的网络图片
     */
    public void loadPics(SimpleDraweeView iv, final int position, final ArrayList<String> imgs, int isAuto) {
        // imgs must hold an entry at position; only a null view is guarded against.
        if (iv == null) return;
        String imgUrl = imgs.get(position);
        // Any URL containing "http" is treated as remote and loaded at size 32 or 175; anything
        // else is loaded as a local file path in the file scheme.
        if (imgUrl.contains("http")) {
            if (isAuto == 1) {
                iv.setImageURI(Uri.parse(PathUtil.getUrlPath32(imgUrl)));
            } else {
                iv.setImageURI(Uri.parse(PathUtil.getUrlPath175(imgUrl)));
            }
        } else {
            iv.setImageURI(Uri.parse(Scheme.FILE.wrap(imgUrl)));
        }
        // Tapping opens the large-image viewer with the whole list and the tapped index, so the
        // user can swipe from there.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowBigImageActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("list", imgs);
                intent.putExtra("level", "/32_");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }


    /**
     * 发表评论
     */
    private void sendCommentDialog(final String commentId, final String toName, final String toUserId) {
        // Callers pass the post id as commentId. Calling again while the popup is showing only
        // closes it.
        if (reply_pw != null && reply_pw.isShowing()) {
            reply_pw.dismiss();
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.reply_pop_window, null);
        reply_pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final EditText et_replyInput = (EditText) view.findViewById(R.id.et_input);
        final InputMethodManager imm = (InputMethodManager) et_replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Brings up the soft keyboard as the full-screen reply popup opens.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        final Button bt_comment_expression = (Button) view.findViewById(R.id.bt_comment_expression);
        final LinearLayout ll_square_smileLayout = (LinearLayout) view.findViewById(R.id.ll_square_smile);
        ViewPager vp_square_smile = (ViewPager) view.findViewById(R.id.vp_square_smile);
        final LinearLayout ll_square_smileIndex = (LinearLayout) view.findViewById(R.id.ll_square_smile_index);

        // 表情按钮
        bt_comment_expression.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The emoji button swaps between the emoji panel and the keyboard, and changes its
                // own icon to show which one comes next.
                if (ll_square_smileLayout.getVisibility() == View.GONE) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    ll_square_smileLayout.setVisibility(View.VISIBLE);
                    bt_comment_expression.setBackgroundResource(R.drawable.jianpan);
                } else {
                    ll_square_smileLayout.setVisibility(View.GONE);
                    bt_comment_expression.setBackgroundResource(R.drawable.biaoqing);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        });

        // The emoji pages write into et_replyInput, and the page listener keeps the dot row in
        // ll_square_smileIndex in step with the pager.
        ExpressionPagerData expressionPagerData = new ExpressionPagerData(context, et_replyInput, 15);
        List<View> smile = expressionPagerData.getSmile();
        ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter(smile);
        vp_square_smile.setAdapter(pagerAdapter);
        // 设置页面切换监听器
        vp_square_smile.setOnPageChangeListener(new MySmileGroupOnPageChangeListener(expressionPagerData
                .setSmileIndex(ll_square_smileIndex, vp_square_smile), context));


        reply_pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button sendButton = (Button) view.findViewById(R.id.btn_send);
        // A non-empty toUserId means a reply to a person, so the hint names them; otherwise the
        // hint is a generic prompt.
        if (!TextUtils.isEmpty(toUserId)) {
            et_replyInput.setHint("回复" + toName);
        } else {
            et_replyInput.setHint("说点什么吧...");
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_replyInput.getText().toString().trim();
                // Content that is empty after trimming shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeText(context, "内容不能为空");
                    return;
                }
                SquareOperationUtil.getSquareOperationUtil().sendComment(commentId, content, toUserId, toName, new SquareOperationUtil.CommentChangeListen() {
                    @Override
                    public void commentChange(Map<String, Object> map) {
                        // The callback's parameter hides the field's name, so the post is reached
                        // through the outer instance. The server's new comment goes to index 0, so
                        // it appears first.
                        ArrayList<Map<String, Object>> commentArr = (ArrayList<Map<String, Object>>) ObjectAllListBaseViewHolder.this.map.get("commect_list");
                        if (commentArr == null) {
                            commentArr = new ArrayList<>();
                            ObjectAllListBaseViewHolder.this.map.put("commect_list", commentArr);
                        }
                        commentArr.add(0, map);
                        refresh();
                    }
                });
                // Closes as soon as the request starts; the list changes later, in commentChange.
                reply_pw.dismiss();
            }
        });

        reply_pw.setOutsideTouchable(true);
        reply_pw.setFocusable(true);
        // A touch above the input bar closes the popup. Returning true takes every touch, so
        // nothing reaches the screen behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.ll_reply_input).getTop();
                int y = (int) event.getY();
                if (y < height) {
                    reply_pw.dismiss();
                }
                return true;
            }
        });

        // A background drawable is set so that outside touches and the back key can close the
        // PopupWindow.
        reply_pw.setBackgroundDrawable(new BitmapDrawable());
        reply_pw.setAnimationStyle(R.style.AnimBottom);
        reply_pw.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same toggle rule as the reply popup: a second call while it is showing only closes it.
     */
    private void showDelCommentDialog(final String commentId) {
        if (del_comment_pw != null && del_comment_pw.isShowing()) {
            del_comment_pw.dismiss();
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_comment, null);
        del_comment_pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button delButton = (Button) view.findViewById(R.id.btn_del);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del_comment_pw.dismiss();
            }
        });

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server delete is sent first; the local list is then changed without waiting
                // for a reply.
                SquareOperationUtil.getSquareOperationUtil().delComment(commentId);

                ArrayList<Map<String, String>> commentArr = (ArrayList<Map<String, String>>) map.get("commect_list");
                // Reached only from a comment line built from commect_list, so the list exists
                // here. The break right after remove is needed, because the for-each would
                // otherwise throw ConcurrentModificationException on its next step.
                for (Map<String, String> map : commentArr) {
                    String pos = map.get("id");
                    if (commentId.equals(pos)) {
                        commentArr.remove(map);
                        refresh();
                        break;
                    }
                }

                del_comment_pw.dismiss();
            }
        });
        del_comment_pw.setOutsideTouchable(true);
        del_comment_pw.setFocusable(true);
        // As in the reply popup, a touch above layout_popup closes it, and every touch is taken.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.layout_popup).getTop();
                int y = (int) event.getY();
                if (y < height) {
                    del_comment_pw.dismiss();
                }
                return true;
            }
        });

        del_comment_pw.setBackgroundDrawable(new BitmapDrawable());
        del_comment_pw.setAnimationStyle(R.style.AnimBottom);
        del_comment_pw.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks the owner of the handler to redraw this row: what=1 with the saved position under
     * Bundle key "id".
     */
    private void refresh() {
        Message msg = Message.obtain(handler);
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("id", position);
        msg.setData(bundle);
        msg.sendToTarget();
    }


    /**
     * 自定义ClickableSpan 对于某一行文字的设置
     */
    class mClickableSpan extends ClickableSpan {
        /**
         * The liker's user_id, looked up by name in supportPart; it is null if the name was not in
         * the map.
         */
        String id = null;

        public mClickableSpan(String id) {
            this.id = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.title_bg));  // 设置文本的颜色
            ds.getTextAlign();
            ds.setTypeface(MyApplication.face);

            if ("1766".equals(id)) {// 特定账号高亮显示
                ds.setColor(context.getResources().getColor(R.color.highlighted));
            }
            ds.setUnderlineText(false);// 去掉下划线
        }

        @Override
        public void onClick(View widget) {
            // 暂不处理点击
        }
    }

}
