/*
 * Binds a list of post records, each a String-keyed map, to list rows. Each row shows an avatar,
 * display name, type badge, text, a picture grid, a like-name line, up to two comments and
 * counters. getView fills a recycled row through init and the ViewHolder, then hands the picture,
 * like and comment sections to three helper methods in that order. Most taps become Messages
 * posted to the Handler the owner supplies, with a code and a Bundle naming the row position. Head
 * and picture taps instead start activities directly. Like taps change the shared row map in place
 * and redraw the list, so the owner and this adapter see one list.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The adapter keeps no per-row state of its own. Everything a row shows is read back from its map
 * on every bind, so changing a map and calling notifyDataSetChanged is enough to refresh a row.
 */
public class MyCollectAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    /**
     * Row records in display order. The constructor stores the caller's list reference itself, so
     * edits the caller makes through it, or through getData, are seen on the next redraw.
     */
    private ArrayList<Map<String, Object>> mList;

    private Activity mContext;
    /**
     * Receives the row actions. Codes are 1 for comment, 4 for share, 5 for complaint, 20 for
     * replying to another user's comment and 22 for tapping one's own comment. Like toggles carry
     * a "type" of 1 (add) or 2 (remove) in the Bundle.
     */
    private Handler mHandler;
    /**
     * One formatter reused for every row. It turns the current time into the same text pattern
     * that add_time values are compared against.
     */
    SimpleDateFormat sdformat;
    /**
     * A null list becomes an empty one, so getCount and getView never dereference null. The
     * inflater is looked up once here and reused for every row and picture block.
     */
    public MyCollectAdapter(Activity context, ArrayList<Map<String, Object>> adlist, Handler mHandler) {
        mContext = context;
        if (adlist != null) {
            mList = adlist;
        } else {
            mList = new ArrayList<Map<String, Object>>();
        }

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.mHandler = mHandler;
    }

    /**
     * Returns the live list, not a copy. Callers that change it must call notifyDataSetChanged for
     * rows to update.
     */
    public ArrayList<Map<String, Object>> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The id comes from the hash of the whole list, not from the position. At any moment every row
     * reports the same value, and the value changes whenever any map's contents change.
     */
    @Override
    public long getItemId(int position) {
        return mList.hashCode();
    }

    /**
     * Caches the child views of one inflated row so rebinding a recycled row skips the
     * findViewById lookups. It is stored on the row with setTag and read back in getView.
     */
    static class ViewHolder {
        //头像区域
        SimpleDraweeView headPic;
        //作者信息 时间
        TextView author, name,tv_pushlish_centent, publishTime, show_arrow, iv_flag;
        LinearLayout layoutPics, ll_publish_object_user_level;
        //点赞 图片
        TextView supporter;
        LinearLayout ll_support, ll_reply, ll_complaint, ll_share, reply, ll_praise;
        ImageView iv_praise, iv_comm ,iv_complaint,iv_share;
        RelativeLayout ll_comm;
        TextView tv_comment_num, tv_compaint_num, tv_support_num, replyContent, tv_collect_num;
        TextView tv_comm_flag, tv_praise_flag;

        TextView tv_publish_address, wert_text, replyer,replyContent_1, publisher,publisher_1,tv_publish_object_user_level_num;
        Button lookover, lookover_1;
        LinearLayout ll_time_address, ll_publish_delete;
        RelativeLayout rl_flag, reply_1;
        TextView tv_publish, tv_delete;
    }

    /**
     * Returns a row view that always carries a ViewHolder tag. A fresh view is inflated and its
     * holder filled, while a recycled one keeps the holder it already has. getView relies on this
     * when it casts getTag.
     */
    protected View init(int position, View convertView) {
        ViewHolder holder = null;
        // Inflating with a null parent means the item layout's root layout params are not applied
        // against the list.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.talk_about_paint_item, null);
            holder = new ViewHolder();
            holder.headPic = (SimpleDraweeView) convertView.findViewById(R.id.iv_headPic);
            holder.publishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
            holder.author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.layoutPics = (LinearLayout) convertView.findViewById(R.id.container_pics);
            holder.supporter = (TextView) convertView.findViewById(R.id.tv_supporter);

            holder.ll_support = (LinearLayout) convertView.findViewById(R.id.ll_support);
            holder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            holder.ll_complaint = (LinearLayout) convertView.findViewById(R.id.ll_complaint);
            holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);

            holder.replyContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.reply = (LinearLayout) convertView.findViewById(R.id.ll_replyList);
            holder.tv_comm_flag = (TextView) convertView.findViewById(R.id.tv_comm_flag);
            holder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.tv_compaint_num = (TextView) convertView.findViewById(R.id.tv_compaint_num);
            holder.tv_support_num = (TextView) convertView.findViewById(R.id.tv_support_num);
            holder.tv_collect_num = (TextView) convertView.findViewById(R.id.tv_collect_num);
            holder.tv_pushlish_centent = (TextView) convertView.findViewById(R.id.tv_publish_centent);
            holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);

            holder.iv_flag = (TextView) convertView.findViewById(R.id.iv_flag);
            holder.rl_flag = (RelativeLayout) convertView.findViewById(R.id.rl_flag);
            holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_support);
            holder.ll_comm = (RelativeLayout) convertView.findViewById(R.id.ll_comm);
            holder.iv_comm = (ImageView) convertView.findViewById(R.id.iv_reply);

            holder.iv_complaint = (ImageView) convertView.findViewById(R.id.iv_complaint);
            holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);

            holder.tv_praise_flag = (TextView) convertView.findViewById(R.id.tv_praise_flag);

            holder.tv_publish_address = (TextView) convertView.findViewById(R.id.tv_publish_address);
            holder.show_arrow = (TextView) convertView.findViewById(R.id.show_arrow);

            holder.ll_time_address = (LinearLayout) convertView.findViewById(R.id.ll_time_address);
            holder.ll_publish_delete = (LinearLayout) convertView.findViewById(R.id.ll_publish_delete);
            holder.tv_publish = (TextView) convertView.findViewById(R.id.tv_publish);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            //查看是否有等级
            holder.tv_publish_object_user_level_num= (TextView) convertView.findViewById(R.id.tv_publish_object_user_level_num);
            holder.ll_publish_object_user_level= (LinearLayout) convertView.findViewById(R.id.ll_publish_object_user_level);

            // 保存这个标签
            convertView.setTag(holder);
        } else {
            // A recycled row keeps all visibilities, texts and listeners from the last row it
            // showed. getView therefore sets each field it uses on every bind.
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Binds one row in a fixed order: publish state, click listeners, like and complaint flags,
     * address, level, name and avatar, the type-dependent block, time and counters. Last come
     * pictures, likes and comments. Any branch that sets a view only in some cases leaves the
     * recycled value in the others.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = init(position, convertView);
        DensityUtils.applyFont(mContext, rowView);
        // init has always tagged the row, so this cast cannot find a missing holder.
        final ViewHolder holder = (ViewHolder) rowView.getTag();
        Resources resources = mContext.getResources();
        final Map<String, Object> map = mList.get(position);
        //判断已发布的和正在发布的显示的UI
        if (map.containsKey("isSuccess")) {
            // A present "isSuccess" key marks a row that is not yet on the server. The string
            // "true" means the upload is in progress. Any other value shows the republish label
            // and makes it clickable. In both cases the delete control is shown.
            if (map.get("isSuccess").equals("true")) {//正在发布
                holder.ll_time_address.setVisibility(View.GONE);
                holder.tv_publish.setText(resources.getString(R.string.publishing));
            } else {//发送失败
                holder.tv_publish.setText(resources.getString(R.string.republish));
                // This listener's switch has no case for the publish or delete ids.
                holder.tv_publish.setOnClickListener(getListener(position, null));
            }
            holder.ll_publish_delete.setVisibility(View.VISIBLE);
            holder.tv_delete.setOnClickListener(getListener(position, null));
        } else {
            holder.ll_time_address.setVisibility(View.VISIBLE);
            holder.ll_publish_delete.setVisibility(View.GONE);
        }

        // Fresh listeners are created on every bind, so a recycled row never keeps a listener
        // pointing at its old position.
        holder.headPic.setOnClickListener(getListener(position, null));
        holder.ll_reply.setOnClickListener(getListener(position, holder.iv_comm));
        holder.ll_support.setOnClickListener(getListener(position, null));
        holder.ll_complaint.setOnClickListener(getListener(position, null));
        holder.ll_share.setOnClickListener(getListener(position, null));
        //是否点赞
        if (map.containsKey("praise")) {
            // The numeric value of "praise" decides the like state. For 0 the container's tag is
            // false and the icon enabled, otherwise true and disabled. The support click reads
            // this tag back as the current like state. A missing key counts as not liked.
            if (Integer.parseInt(map.get("praise") + "") == 0) {
                holder.ll_support.setTag(false);
                holder.iv_praise.setEnabled(true);
            } else {
                holder.ll_support.setTag(true);
                holder.iv_praise.setEnabled(false);
            }
        } else {
            holder.ll_support.setTag(false);
            holder.iv_praise.setEnabled(true);
        }

        if (map.containsKey("complain")) {//是否投诉
            // An unparseable "complain" value is logged and treated as 0, so the complaint icon
            // stays enabled. Any non-zero number disables it.
            int complain=0;
            try {
              complain=  Integer.parseInt(map.get("complain")+"");
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            if(complain==0){
                holder.iv_complaint.setEnabled(true);
            }else {
                holder.iv_complaint.setEnabled(false);
            }
        }else {
            holder.iv_complaint.setEnabled(true);
        }
        // An empty or whitespace-free-empty address hides both the address and its arrow. A null
        // or absent address hides only the address text and leaves the arrow as the recycled row
        // had it.
        if (map.containsKey("address")) {
            if(map.get("address")!=null){
                String content = map.get("address").toString();
                if(TextUtils.isEmpty(content)){
                    holder.tv_publish_address.setVisibility(View.GONE);
                    holder.show_arrow.setVisibility(View.GONE);
                }else{
                    holder.tv_publish_address.setText(content);
                    holder.tv_publish_address.setVisibility(View.VISIBLE);
                    holder.show_arrow.setVisibility(View.VISIBLE);
                }
            }else {
                holder.tv_publish_address.setVisibility(View.GONE);
            }
        } else {
            holder.tv_publish_address.setVisibility(View.GONE);
        }
        //设置等级
        try{
            // Any failure here, such as a missing "level" key giving a null toString, falls back
            // to showing "0".
            String level = map.get("level").toString();

            holder.tv_publish_object_user_level_num.setText(level);
        }catch(Exception e){
            holder.tv_publish_object_user_level_num.setText("0");
        }

        // Rows still being published never show a like count, even if the map has one.
        if (map.containsKey("love_number") && !map.containsKey("isSuccess")) {
            holder.tv_support_num.setText(map.get("love_number").toString());
        } else {
            holder.tv_support_num.setText("");
        }

        if (map.containsKey("nickname")) {
            holder.name.setText(map.get("nickname").toString());
        }
        // A non-empty remark replaces the nickname already set. An empty one leaves the nickname
        // in place.
        if (map.containsKey("remark")) {
            String remark = map.get("remark").toString();
            if (!TextUtils.isEmpty(remark))
                holder.name.setText(remark);
        }
        if (map.containsKey("logo")) {
            String logoImgUrl = map.get("logo").toString();
            // The avatar URL goes through PathUtil.getUrlPath150 before loading. A row with no
            // "logo" key keeps the recycled avatar.
            holder.headPic.setImageURI(Uri.parse(PathUtil.getUrlPath150(logoImgUrl)));
        }

        // A missing "type" means 0, which matches no case below. The badge, author line and text
        // are then left as the recycled row had them.
        int type = 0;
        if (map.containsKey("type"))
            type = Integer.parseInt(map.get("type").toString());

        // Each case sets the badge text and background, the author or title line, and the body
        // text. Types 1, 11, 2, 10 and 3 flatten line breaks with replaceBlank. Types 6 and 7 keep
        // them.
        switch (type) {
            case 1:
                holder.iv_flag.setText("拍卖");
                holder.rl_flag.setVisibility(View.VISIBLE);
                holder.rl_flag.setBackgroundResource(R.drawable.back_squart_type_pai);
                holder.tv_pushlish_centent.setVisibility(View.GONE);
                String content_pai = (String) map.get("author");
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setText(resources.getString(R.string.author_m) + content_pai);
                // "content" is read without a containsKey check. The trimmed text only decides
                // visibility, while the untrimmed text is what gets shown.
                if (TextUtils.isEmpty(map.get("content").toString().trim())) {
                    holder.tv_pushlish_centent.setVisibility(View.GONE);
                } else {
                    holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
                    holder.tv_pushlish_centent.setText(replaceBlank(map.get("content").toString() + ""));
                }
                break;
            case 11:
                holder.iv_flag.setText("拍卖");
                holder.rl_flag.setVisibility(View.VISIBLE);
                holder.rl_flag.setBackgroundResource(R.drawable.back_squart_type_pai);
                holder.tv_pushlish_centent.setVisibility(View.GONE);
                // Type 11 shows the "title" value with a literal prefix, where type 1 shows
                // "author" with the author_m string prefix. Both use the same badge.
                String content_pai_ = (String) map.get("title");
                holder.author.setText("标题：" + content_pai_);
                holder.author.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(map.get("content").toString().trim())) {
                    holder.tv_pushlish_centent.setVisibility(View.GONE);
                } else {
                    holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
                    holder.tv_pushlish_centent.setText(replaceBlank(map.get("content").toString() + ""));
                }
                break;
            // No break here: type 2 sets its badge and then runs the type 10 code. The type != 2
            // test stops the badge being set twice, and the type checks below pick author for 2
            // and title for 10.
            case 2:
                holder.iv_flag.setText("出售");
                holder.rl_flag.setVisibility(View.VISIBLE);
                holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shou);
            case 10:
                // Reached by both 2 and 10. For type 10 this applies the same sale badge that case
                // 2 set before falling through.
                if (type != 2) {
                    holder.iv_flag.setText("出售");
                    holder.rl_flag.setVisibility(View.VISIBLE);
                    holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shou);
                }
                if (type == 2) {
                    String content_shou = (String) map.get("author");
                    holder.author.setVisibility(View.VISIBLE);
                    holder.author.setText(resources.getString(R.string.author_m) + content_shou);
                } else if (type == 10) {
                    String title = (String) map.get("title");
                    holder.author.setText("标题：" + title);
                    holder.author.setVisibility(View.VISIBLE);
                } else {
                    holder.author.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(map.get("content").toString().trim())) {
                    holder.tv_pushlish_centent.setVisibility(View.GONE);
                } else {
                    holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
                    holder.tv_pushlish_centent.setText(replaceBlank(map.get("content").toString() + ""));
                }
                break;
            // Type 3 hides the badge and author line. It also clears the picture container, though
            // layoutPicsForAdd clears and rebuilds it again at the end of getView.
            case 3:
                holder.rl_flag.setVisibility(View.GONE);
                holder.author.setVisibility(View.GONE);
                if (TextUtils.isEmpty(map.get("content").toString().trim())) {
                    holder.tv_pushlish_centent.setVisibility(View.GONE);
                } else {
                    holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
                    holder.tv_pushlish_centent.setText(replaceBlank(map.get("content").toString() + ""));
                }
                holder.layoutPics.removeAllViews();
                break;
            case 6:
                holder.iv_flag.setText("鉴定");
                holder.rl_flag.setVisibility(View.VISIBLE);
                holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_jian);
                String nickname = "";
                // The cast of a non-String "author" would throw ClassCastException, which is
                // caught and leaves nickname empty, hiding the author line.
                try {
                    nickname = (String) map.get("author");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!StringUtil.isEmpty(nickname)) {
                    holder.author.setVisibility(View.VISIBLE);
                    holder.author.setText(resources.getString(R.string.author_m) + map.get("author").toString());
                } else {
                    holder.author.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(map.get("content").toString().trim())) {
                    holder.tv_pushlish_centent.setVisibility(View.GONE);
                } else {
                    holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
                    // Unlike the types above, the text is not passed through replaceBlank, so line
                    // breaks stay.
                    holder.tv_pushlish_centent.setText(map.get("content").toString());
                }
                break;
            case 7:
                holder.iv_flag.setText("欣赏");
                holder.rl_flag.setVisibility(View.VISIBLE);
                holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shang);
                String nickname1 = "";
                try {
                    nickname1 = (String) map.get("author");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!StringUtil.isEmpty(nickname1)) {
                    holder.author.setVisibility(View.VISIBLE);
                    holder.author.setText(resources.getString(R.string.author_m) + map.get("author").toString());
                } else {
                    holder.author.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(map.get("content").toString().trim())) {
                    holder.tv_pushlish_centent.setVisibility(View.GONE);
                } else {
                    holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
                    holder.tv_pushlish_centent.setText(map.get("content").toString());
                }
                break;
        }

        // The relative time text comes from TimeUtils.currentTimeDiff, given the current time
        // formatted with sdformat and the raw add_time string. An empty or absent add_time hides
        // the time.
        if (map.containsKey("add_time") && !StringUtil.isEmpty(map.get("add_time").toString())) {

            holder.publishTime.setVisibility(View.VISIBLE);
            String timeString = sdformat.format(new Date(System.currentTimeMillis()));
            String result = TimeUtils.currentTimeDiff(timeString, map.get("add_time").toString());
            holder.publishTime.setText(result);
        } else {
            holder.publishTime.setVisibility(View.GONE);
        }

        if(map.containsKey("collect_number")){
            int collect_num = Integer.parseInt(map.get("collect_number").toString());
        }
        // The share icon is shown disabled for every row. The share container keeps its click
        // listener.
        holder.iv_share.setEnabled(false);

        if (map.containsKey("grade_number")) {
            // The "grade_number" value fills the complaint counter text. Without it the counter is
            // blank.
            holder.tv_compaint_num.setText(map.get("grade_number").toString());
        } else {
            holder.tv_compaint_num.setText("");
        }

        if (map.containsKey("comment_number")) {
            // Parsing then printing normalises the count, so "05" shows as 5.
            int comm_count = Integer.parseInt(map.get("comment_number").toString());
            holder.tv_comment_num.setText(String.valueOf(comm_count));
        } else {
            holder.tv_comment_num.setText("");
        }
        // These three fill the picture grid, like list and comments last, each reading the same
        // row map.
        layoutPicsForAdd(map, holder, position);
        supportPart(map, holder, position);
        setCommentOnEvent(map, holder, position);
        return rowView;
    }

    /**
     * Holds only the most recently created listener. getListener overwrites it on every call, and
     * each returned listener captures its own position and view.
     */
    private View.OnClickListener listener;

    /**
     * Builds a listener bound to one row position. One switch on the clicked view's id serves all
     * action views. A pending row, one with "isSuccess", ignores every action. The head, reply and
     * complaint actions first check the login's milliseconds value.
     */
    private View.OnClickListener getListener(final int position, final ImageView iv_comm) {
        listener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The user info is fetched on every click, before the id is known, so every branch
                // sees the current login state.
                UserInfoBean loginBean = UserInfoBean.getUserInfo(mContext);
                long milliseconds = loginBean.getMilliseconds();

                // Only the support, head picture, reply, complaint and share ids have cases. Other
                // views using this listener reach no branch.
                switch (v.getId()) {
                    //点赞
                    case R.id.ll_support:
                        if (mList.get(position).containsKey("isSuccess")) {//正在发送不能点赞
                            return;
                        }
                        //点赞
                        TalkartVerificationUtil.getInstance().verification(mContext, new TalkartVerificationUtil.VerificationCallback() {
                            @Override
                            public void verficationCallback() {
                                // The tag on the support container was set in getView from the
                                // row's "praise" value, so it is true when the row is already
                                // liked.
                                boolean isSupport = (Boolean) v.getTag();
                                Message message1 = mHandler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);

                                // The row's "id" must be numeric for the Integer.parseInt call.
                                // The list-size check runs before the indexed access.
                                if (mList != null && mList.size() != 0) {
                                    int id = Integer.parseInt(mList.get(position).get("id")
                                            .toString());
                                    bundle.putInt("id", id);
                                }

                                // A type of 1 asks the handler to add a like and 2 to remove one.
                                // The local map is updated first and the server-side request is
                                // left to the handler.
                                int flag = 2;
                                if (!isSupport)
                                    flag = 1;
                                // The row map is changed in place. Because getView reads it back,
                                // notifyDataSetChanged shows the new count, icon state and name
                                // list at once. Example: love_number 3 and not liked becomes 4
                                // with praise "1" and the user first in love_list.
                                Map<String,Object> back_map = mList.get(position);
                                int love_num = Integer.parseInt(back_map.get("love_number")
                                        .toString());
                                ArrayList<Map<String, Object>> love = (ArrayList<Map<String, Object>>) back_map
                                        .get("love_list");
                                if (!isSupport) {
                                    // The new entry uses the same "user_id" and "name" keys that
                                    // supportPart reads, so the user's name appears at once.
                                    Map<String, Object> zan = new HashMap<String, Object>();
                                    zan.put("user_id", UserInfoBean.getUserInfo(mContext).getUid());
                                    zan.put("name", UserInfoBean.getUserInfo(mContext).getNickname());
                                    love.add(0, zan);
                                    love_num = love_num + 1;
                                    back_map.put("praise", "1");
                                } else {
                                    love_num = love_num - 1;
                                    back_map.put("praise", "0");
                                    // The list is searched by user id because the liker may be
                                    // anywhere in love_list, not only at the front where a local
                                    // like adds them.
                                    for (int i = 0; i < love.size(); i++) {
                                        if (UserInfoBean.getUserInfo(mContext).getUid()
                                                .equals(love.get(i).get("user_id")))
                                            love.remove(i);
                                    }
                                }
                                back_map.put("love_number", love_num);
                                back_map.put("love", love);
                                // The list is redrawn before the message is sent, so the UI
                                // changes without waiting for the handler.
                                notifyDataSetChanged();
                                bundle.putInt("type", flag);
                                message1.setData(bundle);
                                mHandler.sendMessage(message1);
                                message1.what = 0;
                            }

                        });

                        break;
                    case R.id.iv_headPic:
                        // A milliseconds value above 5 is treated as a blocked account. A
                        // broadcast with the action "is_forbidden" is sent instead of acting. Like
                        // and share do not run this check.
                        if (milliseconds > 5) {//封号
                            mContext.sendBroadcast(new Intent("is_forbidden"));
                            return;
                        }
                        if (mList.get(position).containsKey("isSuccess")) {//发布成功前不可点击
                            return;
                        }
                        // Opens the poster's profile, passing the row's "user_id" as the "fid"
                        // extra.
                        Intent intent = new Intent(mContext, PersonalDetailsActivity.class);
                        intent.putExtra("fid", mList.get(position).get("user_id").toString());
                        mContext.startActivity(intent);
                        break;
                    case R.id.ll_reply:
                        if (milliseconds > 5) {
                            mContext.sendBroadcast(new Intent("is_forbidden"));
                            return;
                        }
                        if (mList.get(position).containsKey("isSuccess")) {//发布成功前不可评论
                            return;
                        }
                        //评论
                        Message message4 = mHandler.obtainMessage();
                        // The post id and poster nickname go to the handler with code 1. Both keys
                        // must be present, or toString on null throws.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mList.get(position).get("id").toString());
                        bundle.putString("nickname", mList.get(position).get("nickname").toString());
                        bundle.putInt("position", position);
                        message4.setData(bundle);
                        message4.what = 1;
                        mHandler.sendMessage(message4);
                        break;
                    case R.id.ll_complaint:
                        if (milliseconds > 5) {
                            mContext.sendBroadcast(new Intent("is_forbidden"));
                            return;
                        }
                        if (mList.get(position).containsKey("isSuccess")) {//发布成功前不可投诉
                            return;
                        }
                        //投诉
                        Message message5 = mHandler.obtainMessage();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("position", position);
                        message5.setData(bundle1);
                        // Only the position is sent, so the handler must look the row up in the
                        // same list by position.
                        message5.what = 5;
                        mHandler.sendMessage(message5);
                        break;
                    case R.id.ll_share:
                        if (mList.get(position).containsKey("isSuccess")) {//未成功时，成功前不可分享
                            return;
                        }
                        Message message6 = mHandler.obtainMessage();
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("position", position);
                        message6.setData(bundle2);
                        // Share uses code 4 and also sends just the position.
                        message6.what = 4;
                        mHandler.sendMessage(message6);
                        break;
                }
            }
        };
        return listener;
    }

    /**
     * Fills the like line with each liker's name joined by "、". Each name carries a span keyed by
     * that user's id. love_list is shown newest-last-reversed: index 0 ends up at the end of the
     * text. A missing key hides the line, an empty list hides it, and a null value leaves it
     * visible with empty text.
     */
    protected void supportPart(Map<String, Object> map, ViewHolder holder, int position) {
        if (!map.containsKey("love_list")) {
            holder.ll_praise.setVisibility(View.GONE);
            return;
        }
        ArrayList<Map<String, Object>> nameList = (ArrayList<Map<String, Object>>) map
                .get("love_list");
        int size = 0;
        if (nameList != null) {
            size = nameList.size();
        }
        // With a null list size stays 0, the line is made visible, the loops do nothing and the
        // supporter text becomes empty.
        if (nameList != null && size == 0) {
            holder.ll_praise.setVisibility(View.GONE);
            return;
        } else {
            holder.ll_praise.setVisibility(View.VISIBLE);
        }
        StringBuilder nickname = new StringBuilder();

        Map<String, String> mMapFIdToName = new HashMap<String, String>();
        // Walking backwards puts index 0 last without a trailing separator. Example: [A, B] gives
        // "B、A".
        for (int i = size - 1; i >= 0; i--) {
            String name = (String) nameList.get(i).get("name");
            if (i != 0) {
                nickname.append(name).append("、");
            } else {
                nickname.append(name);
            }
            // Keyed by name, so two likers with the same name share one entry. Since index 0 is
            // written last, its user id wins.
            mMapFIdToName.put(name, (String) nameList.get(i).get("user_id"));
        }
        String nickNames = nickname.toString();
        SpannableString spannableNickNames = new SpannableString(nickNames);

        // Splitting the built text gives the names back in display order. This lets the span
        // offsets be walked left to right.
        String[] nickNameList = nickNames.split("、");

        int nickSize = 0;
        if (nickNameList != null) {
            nickSize = nickNameList.length;
        }

        int startIndex = 0;
        int endIndex;
        for (int i = 0; i < nickSize; i++) {
            String name = nickNameList[i];
            final String fid = mMapFIdToName.get(name);
            // Each span covers one name, and the start moves past the name plus the one-character
            // separator. Example: "B、A" gives spans 0..1 and 2..3.
            endIndex = startIndex + name.length();
            spannableNickNames.setSpan(new mClickableSpan(fid),
                    startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex += name.length() + 1;
        }
        // mClickableSpan's onClick is empty, so these spans only recolour names and set the font.
        holder.supporter.setText(spannableNickNames);
    }


    /**
     * Replaces the picture block with a layout chosen by count: one layout each for 1 to 5
     * pictures, and the six-picture layout for six or more. A missing, null or empty "pictures"
     * list hides the block.
     */
    protected void layoutPicsForAdd(Map<String, Object> value, final ViewHolder holder, int position) {
        if (!value.containsKey("pictures")) {//没有图片
            holder.layoutPics.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> pics = (ArrayList<String>) value.get("pictures");
        int size = 0;
        if (pics != null) {
            size = pics.size();
        }
        if (size == 0) {
            holder.layoutPics.setVisibility(View.GONE);
            return;
        }
        holder.layoutPics.setVisibility(View.VISIBLE);

        // The recycled row may still hold another row's picture block, so it is cleared before one
        // new block is added.
        holder.layoutPics.removeAllViews();
        View addView;

        if (size == 1) {

            addView = mInflater.inflate(R.layout.layout_square_one_include, null);
            SimpleDraweeView one_image = (SimpleDraweeView) addView.findViewById(R.id.iv_one_image);

            // Only a single picture is sized from its stored dimensions, and only when both "wpic"
            // and "hpic" are non-zero. Otherwise the layout's own size stands.
            float wpic = 0;
            if (value.containsKey("wpic")) {
                wpic = Float.parseFloat(String.valueOf(value.get("wpic")));
            }
            float hpic = 0;
            if (value.containsKey("hpic")) {
                hpic = Float.parseFloat(String.valueOf(value.get("hpic")));
            }
            if (wpic != 0 && hpic != 0) {
                ViewGroup.LayoutParams lp = one_image.getLayoutParams();
                final float scale = mContext.getResources().getDisplayMetrics().density;
                // The longer side is fixed at 175dp rounded, and the other side keeps the aspect
                // ratio. Example: density 2, wpic 400, hpic 200 gives width (int)350.5 = 350 and
                // height (int)(0.5 × 350.5) = 175.
                if (wpic > hpic) {
                    lp.width = (int) (175 * scale + 0.5f);
                    lp.height = (int) ((hpic / wpic) * (175 * scale + 0.5f));
                } else {
                    lp.height = (int) (175 * scale + 0.5f);
                    lp.width = (int) (wpic / hpic * (175 * scale + 0.5f));
                }
                one_image.setLayoutParams(lp);
            }
            loadPics(one_image, 0, pics, 1);
        } else if (size == 2) {
            addView = mInflater.inflate(R.layout.layout_square_two_include, null);

            SimpleDraweeView two_image_l = (SimpleDraweeView) addView.findViewById(R.id.iv_two_image_l);
            SimpleDraweeView two_image_ll = (SimpleDraweeView) addView.findViewById(R.id.iv_two_image_ll);
            loadPics(two_image_l, 0, pics, 2);
            loadPics(two_image_ll, 1, pics, 2);
        } else if (size == 3) {
            addView = mInflater.inflate(R.layout.layout_square_three_include, null);

            SimpleDraweeView three_image_l = (SimpleDraweeView) addView.findViewById(R.id.iv_three_image_l);
            SimpleDraweeView three_image_ll = (SimpleDraweeView) addView.findViewById(R.id.iv_three_image_ll);
            SimpleDraweeView three_image_lll = (SimpleDraweeView) addView.findViewById(R.id.iv_three_image_lll);
            loadPics(three_image_l, 0, pics, 3);
            loadPics(three_image_ll, 1, pics, 3);
            loadPics(three_image_lll, 2, pics, 3);
        } else if (size == 4) {
            addView = mInflater.inflate(R.layout.layout_square_four_include, null);

            SimpleDraweeView four_image_l = (SimpleDraweeView) addView.findViewById(R.id.iv_four_image_l);
            SimpleDraweeView four_image_ll = (SimpleDraweeView) addView.findViewById(R.id.iv_four_image_ll);
            SimpleDraweeView four_image_lll = (SimpleDraweeView) addView.findViewById(R.id.iv_four_image_lll);
            SimpleDraweeView four_image_lv = (SimpleDraweeView) addView.findViewById(R.id.iv_four_image_lV);
            loadPics(four_image_l, 0, pics, 4);
            loadPics(four_image_ll, 1, pics, 4);
            loadPics(four_image_lll, 2, pics, 4);
            loadPics(four_image_lv, 3, pics, 4);
        } else if (size == 5) {
            addView = mInflater.inflate(R.layout.layout_square_five_include, null);

            SimpleDraweeView five_image_l = (SimpleDraweeView) addView.findViewById(R.id.iv_five_image_l);
            SimpleDraweeView five_image_ll = (SimpleDraweeView) addView.findViewById(R.id.iv_five_image_ll);
            SimpleDraweeView five_image_lll = (SimpleDraweeView) addView.findViewById(R.id.iv_five_image_lll);
            SimpleDraweeView five_image_lv = (SimpleDraweeView) addView.findViewById(R.id.iv_five_image_lV);
            SimpleDraweeView five_image_vl = (SimpleDraweeView) addView.findViewById(R.id.iv_five_image_Vl);
            loadPics(five_image_l, 0, pics, 5);
            loadPics(five_image_ll, 1, pics, 5);
            loadPics(five_image_lll, 2, pics, 5);
            loadPics(five_image_lv, 3, pics, 5);
            loadPics(five_image_vl, 4, pics, 5);
        } else {
            // Any count of six or more lands here and loads only indices 0 to 5. A seventh picture
            // is not shown in the grid, though it is still in the list the viewer gets.
            addView = mInflater.inflate(R.layout.layout_square_six_include, null);

            SimpleDraweeView six_image_l = (SimpleDraweeView) addView.findViewById(R.id.iv_six_image_l);
            SimpleDraweeView six_image_ll = (SimpleDraweeView) addView.findViewById(R.id.iv_six_image_ll);
            SimpleDraweeView six_image_lll = (SimpleDraweeView) addView.findViewById(R.id.iv_six_image_lll);
            SimpleDraweeView six_image_lv = (SimpleDraweeView) addView.findViewById(R.id.iv_six_image_lV);
            SimpleDraweeView six_image_vl = (SimpleDraweeView) addView.findViewById(R.id.iv_six_image_Vl);
            SimpleDraweeView six_image_sl = (SimpleDraweeView) addView.findViewById(R.id.iv_six_image_Sl);
            loadPics(six_image_l, 0, pics, 6);
            loadPics(six_image_ll, 1, pics, 6);
            loadPics(six_image_lll, 2, pics, 6);
            loadPics(six_image_lv, 3, pics, 6);
            loadPics(six_image_vl, 4, pics, 6);
            loadPics(six_image_sl, 5, pics, 6);
        }
        // The single new block becomes the container's only child.
        holder.layoutPics.addView(addView);
    }

    /**
     * Loads one picture into a cell and makes tapping it open the full viewer at that index.
     * Remote URLs, those containing "http", go through PathUtil.getUrlPath32 whatever the size
     * argument. Other paths are treated as local files and wrapped with Scheme.FILE.
     */
    public void loadPics(SimpleDraweeView image, final int position, final ArrayList<String> pics, int size) {
        String url = pics.get(position);
        if (url.contains("http")) {
            if (size == 1) {
                image.setImageURI(Uri.parse(PathUtil.getUrlPath32(url)));
            } else {
                image.setImageURI(Uri.parse(PathUtil.getUrlPath32(url)));
            }
        } else {
            url = Scheme.FILE.wrap(url);
            image.setImageURI(Uri.parse(url));
        }

        // The viewer gets the whole list and the tapped index, so it can page through every
        // picture. It also gets "/32_" as the level and the FLAG_ACTIVITY_CLEAR_TOP flag.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("list", pics);
                intent.putExtra("level", "/32_");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Shows at most the first two comments from "commect_list" as one-line coloured texts. It also
     * picks the reply icon by whether the current user wrote either of them. A missing, null or
     * empty list hides the block and resets the icon.
     */
    protected void setCommentOnEvent(Map<String, Object> map, ViewHolder holder, final int position) {
        if (!map.containsKey("commect_list")) {
            holder.ll_comm.setVisibility(View.GONE);
            holder.iv_comm.setImageResource(R.drawable.reply_nor);
            return;
        }
        ArrayList<Map<String, Object>> comments = (ArrayList<Map<String, Object>>) map.get("commect_list");
        int size = 0;
        if (comments != null) {
            size = comments.size();
        }
        if (comments == null || size == 0) {
            holder.ll_comm.setVisibility(View.GONE);
            holder.iv_comm.setImageResource(R.drawable.reply_nor);
            return;
        } else {
            holder.ll_comm.setVisibility(View.VISIBLE);
        }

        // Recycled rows may still hold another row's comment lines, so they are removed before new
        // ones are added.
        holder.reply.removeAllViews();
        int replyed = 0;

        // Only the first two comments are rendered, and replyed counts only among those two.
        for (int i = 0; i < size; i++) {
            if (i >= 2)
                break;
            Map<String, Object> comment = comments.get(i);
            // Each "from_id" must be a String; a null from_id throws here.
            if (((String) comment.get("from_id")).equals(UserInfoBean.getUserInfo(mContext).getUid())) {
                replyed = replyed + 1;
            }
            final String fromId = (String) comment.get("from_id");
            final String fromName = (String) comment.get("from_name");
            final String commendId = (String) comment.get("id");

            final String toId = (String) comment.get("to_id");
            final String toName = (String) comment.get("to_name");
            final String toContent = (String) comment.get("content");

            // Each comment line is a new TextView, full width and cut to one line with an
            // ellipsis.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;
            final TextView tv = new TextView(mContext);
            tv.setLayoutParams(lp);

            tv.setTextSize(14);

            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();

            SpannableString spannableString;
            // With both a target id and name, the text reads from-name, the reply string, to-name,
            // a full-width colon, then the content. Otherwise it reads from-name, colon, content.
            if (!(TextUtils.isEmpty(toId) || TextUtils.isEmpty(toName))) {
                spannableString = new SpannableString(
                        fromName
                                + mContext.getResources().getString(R.string.reply)
                                + toName
                                + "："
                                + toContent);
                ClickableSpan clickableSpanFrom = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor( mContext.getResources().getColor(R.color.title_bg));
                        ds.setTypeface(MyApplication.face);
                        // The sender's name uses the title colour, switched to the highlighted
                        // colour when the id equals the string "1766".
                        if ("1766".equals(fromId)) {
                            ds.setColor(mContext.getResources().getColor(R.color.highlighted));
                        }
                        ds.setUnderlineText(false);
                    }
                };
                // The sender span covers just the name, starting at 0.
                spannableString.setSpan(clickableSpanFrom, 0, fromName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpanReplay = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.liugeliu));
                        ds.setTypeface(MyApplication.face);
                        ds.setUnderlineText(false);
                    }
                };
                // The offsets assume R.string.reply is exactly two characters long. The reply span
                // covers those two characters right after the sender name.
                spannableString.setSpan(clickableSpanReplay, fromName.length(), fromName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpanToContent = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setTypeface(MyApplication.face);
                        ds.setColor(mContext.getResources().getColor(R.color.liugeliu));
                        ds.setUnderlineText(false);
                    }
                };
                // Content starts after sender, two reply characters, target name and colon.
                // Example: "Al", a two-char reply word, "Bo", "：", "hi" gives content 7..9.
                spannableString.setSpan(clickableSpanToContent, fromName.length() + 2 + toName.length() + 1, fromName.length() + 2 + toName.length() + 1 + toContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpanTo = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setTypeface(MyApplication.face);
                        ds.setColor(mContext.getResources().getColor(R.color.title_bg));
                        if ("1766".equals(toId)) {
                            ds.setColor(mContext.getResources().getColor(R.color.highlighted));
                        }
                        ds.setUnderlineText(false);
                    }
                };
                // The target span runs from fromName.length()+2 to
                // fromName.length()+3+toName.length(), so it takes in the colon as well. In the
                // example above that is 4..7.
                spannableString.setSpan(clickableSpanTo, fromName.length() + 2, fromName.length() + 3 + toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(
                        fromName
                                + "：" + toContent);

                ClickableSpan clickableSpanFrom = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setTypeface(MyApplication.face);
                        ds.setColor(mContext.getResources().getColor(R.color.title_bg));
                        if ("1766".equals(fromId)) {
                            ds.setColor(mContext.getResources().getColor(R.color.highlighted));
                        }
                        ds.setUnderlineText(false);
                    }
                };
                // Without a target, the sender span takes in the colon, from 0 to
                // fromName.length()+1.
                spannableString.setSpan(clickableSpanFrom, 0, fromName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpanToContent = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.liugeliu));
                        ds.setTypeface(MyApplication.face);
                        ds.setUnderlineText(false);
                    }
                };
                // The content span then runs from just after the colon to the end of the text.
                spannableString.setSpan(clickableSpanToContent, fromName.length() + 1, fromName.length() + 1 + toContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(SmileUtils.getSmiledText(mContext, spannableString, 15, 0));
            tv.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Tapping one's own comment sends code 22 with that comment's id.
                            // Tapping another user's comment sends code 20 with the post id and
                            // the commenter's id as "fid", so the handler can start a reply.
                            if (fromId.equals(UserInfoBean.getUserInfo(mContext).getUid())) {
                                Message message3 = mHandler.obtainMessage();
                                message3.what = 22;
                                Bundle bundle = new Bundle();
                                bundle.putString("id", commendId);
                                bundle.putInt("position", position);
                                message3.setData(bundle);
                                mHandler.sendMessage(message3);
                            } else {
                                Message message2 = mHandler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putString("id", mList.get(position).get("id").toString());
                                bundle.putString("fid", fromId);
                                bundle.putInt("position", position);
                                // "to_name" is only added when the comment had a target. It then
                                // carries the commenter's name, the person the new reply will
                                // address.
                                if (toName != null) {

                                    bundle.putString("to_name", fromName);
                                }
                                message2.setData(bundle);
                                message2.what = 20;
                                mHandler.sendMessage(message2);
                            }
                        }

                    }

            );

            holder.reply.addView(tv);
        }

        // Shows the reply icon when at least one of the two shown comments is the current user's,
        // and the plain icon otherwise.
        if (replyed == 0) {
            holder.iv_comm.setImageResource(R.drawable.reply_nor);
        } else {
            holder.iv_comm.setImageResource(R.drawable.reply);
        }
    }

    /**
     * Styles one liker's name in the like line. The id it holds only chooses between the title
     * colour and the highlighted colour; onClick does nothing.
     */
    class mClickableSpan extends ClickableSpan {
        String id;

        public mClickableSpan(String fid) {
            this.id = fid;
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.title_bg));
            ds.getTextAlign();
            ds.setTypeface(MyApplication.face);
            // The highlighted colour replaces the title colour when the id equals the string
            // "1766", the same test the comment spans use.
            if ("1766".equals(id)) {
                ds.setColor(mContext.getResources().getColor(R.color.highlighted));
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * Replaces every newline with a space so multi-line text fits the flattened content views.
     * Null gives an empty string. Example: "a\nb" becomes "a b". A carriage return is left as it
     * is.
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

    public String getResultString(String mUrl, String level) {
        String link = "";
        if (mUrl != null && !mUrl.equals("")) {
            // 获取最后一个/的下标
            int slashIndex = mUrl.lastIndexOf("/");
            // 截取字符串
            link = mUrl.substring(0, slashIndex) + level + mUrl.substring(slashIndex + 1, mUrl.length());
        }

        return link;
    }
}
