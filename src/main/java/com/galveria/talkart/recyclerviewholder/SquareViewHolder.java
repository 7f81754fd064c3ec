/*
 * Binds one square feed entry, delivered as a string-keyed map, to a recycler item. The child
 * views are found once at construction. Each bind fills the address, a count, the name, the avatar
 * and the first picture, and installs two click listeners. Tapping the avatar either sends an
 * "is_forbidden" broadcast or, after TalkartVerificationUtil's callback, opens
 * PersonalDetailsActivity with the entry's user_id. Tapping the item body opens ObjectShowActivity
 * with the entry's id. getResultString rewrites an image path by splicing a level string in at its
 * last slash.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ObjectShowActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 广场
 *
 */

public  class SquareViewHolder extends BaseRecyclerViewHolder {
    public SimpleDraweeView iv_square_new_user_logo;
    private TextView tv_square_new_user_name;
    private TextView tv_square_new_user_level_num;
    private TextView tv_square_new_time;
    private TextView tv_square_new_address;
    private SimpleDraweeView iv_square_new_img;
    private ImageView iv_square_new_state;
    private TextView tv_square_new_author;
    private LinearLayout ll_square_new;

    public SquareViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        // Looks up the view fields once per holder, so every later bind reuses the same views.
        initView();
    }


    @Override
    public void initView() {
        iv_square_new_user_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_square_new_user_logo);
        tv_square_new_user_name = (TextView) itemView.findViewById(R.id.tv_square_new_user_name);
        tv_square_new_user_level_num = (TextView) itemView.findViewById(R.id.tv_square_new_user_level_num);
        tv_square_new_time = (TextView) itemView.findViewById(R.id.tv_square_new_time);
        tv_square_new_address = (TextView) itemView.findViewById(R.id.tv_square_new_address);
        iv_square_new_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_square_new_img);
        iv_square_new_state = (ImageView) itemView.findViewById(R.id.iv_square_new_state);
        tv_square_new_author = (TextView) itemView.findViewById(R.id.tv_square_new_author);
        ll_square_new = (LinearLayout) itemView.findViewById(R.id.ll_square_new);
    }


    /**
     * 填充view
     *
     * @param holder
     * @param map
     */
    @Override
    public void setData(final BaseRecyclerViewHolder holder, Map<String, Object> map){
        // The holder argument is cast back to this class, and every view below is reached through
        // it rather than through this.
        SquareViewHolder viewHolder = (SquareViewHolder) holder;
        final String id = (String) map.get("id");
        // A missing key, a null value and an empty string all hide the address view. Because
        // holders are reused, each branch sets visibility explicitly so an earlier entry's address
        // never shows through.
        if (map.containsKey("address") && map.get("address") != null) {
            String address = map.get("address").toString();
            if (TextUtils.isEmpty(address)) {
                viewHolder.tv_square_new_address.setVisibility(View.GONE);
            } else {
                viewHolder.tv_square_new_address.setText(address);
                viewHolder.tv_square_new_address.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tv_square_new_address.setVisibility(View.GONE);
        }
        try {
            // A missing level makes map.get return null and toString throw; the catch turns that
            // into the text 0.
            String level = map.get("level").toString();
            viewHolder.tv_square_new_user_level_num.setText(level);
        } catch (Exception e) {
            viewHolder.tv_square_new_user_level_num.setText("0");
        }
        // This check runs after level, so when love_number is present its value replaces the level
        // text in the same view.
        if (map.containsKey("love_number")) {
            viewHolder.tv_square_new_user_level_num.setText(map.get("love_number").toString());
        }
        if (map.containsKey("nickname")) {
            viewHolder.tv_square_new_user_name.setText(map.get("nickname").toString());
        }
        // A non-empty remark replaces the nickname set just above; an empty remark leaves the
        // nickname in place.
        if (map.containsKey("remark")) {
            String remark = map.get("remark").toString();
            if (!TextUtils.isEmpty(remark)) {
                viewHolder.tv_square_new_user_name.setText(remark);
            }
        }
        // The logo path goes through PathUtil.getUrlPath150 before parsing. With no logo key, the
        // avatar keeps whatever an earlier bind set.
        if (map.containsKey("logo")) {
            String logo = map.get("logo").toString();
            viewHolder.iv_square_new_user_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
        }

        //用于判断跳转的值
        final long time = UserInfoBean.getUserInfo(context).getMilliseconds();
        // The milliseconds value above is read once per bind and captured by the listener, so a
        // later change is seen only at the next bind. user_id is read without a containsKey check.
        final String userId = map.get("user_id").toString();
        viewHolder.iv_square_new_user_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 5, the tap only broadcasts is_forbidden and opens nothing.
                if (time > 5) {
                    context.sendBroadcast(new Intent("is_forbidden"));
                } else {
                    // The profile screen opens only inside the verification callback, with user_id
                    // passed as the fid extra.
                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(context, PersonalDetailsActivity.class);
                            intent.putExtra("fid", userId);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        });
        // Only the first entry of pictures is shown, through getUrlPath32. A null or empty list
        // leaves the previous image in place.
        final ArrayList<String> list = (ArrayList<String>) map.get("pictures");
        //获取每个项目列表中第一个图片
        if (list != null && list.size() != 0) {
            //获取图片路径
            String picAddress = list.get(0);
            viewHolder.iv_square_new_img.setImageURI(Uri.parse(PathUtil.getUrlPath32(picAddress)));
        }
        viewHolder.ll_square_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty id makes the tap do nothing.
                if (!TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(context, ObjectShowActivity.class);
                    intent.putExtra("key_id", id);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 转化路径
     *
     * @param constitute
     * @param level
     * @return
     */
    @Override
    public String getResultString(String constitute, String level) {
        // Null or empty input returns an empty string. Otherwise the last slash is replaced by
        // level: for "a/b/c.jpg" and "/32_", i is 3, giving "a/b" + "/32_" + "c.jpg" =
        // "a/b/32_c.jpg".
        String result = "";
        if (constitute != null && !constitute.equals("")) {
            int i = constitute.lastIndexOf("/");
            String newString = constitute.substring(0, i) + level + constitute.substring(i + 1, constitute.length());
            result = newString;
        }
        return result;
    }
}
