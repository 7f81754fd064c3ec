/*
 * List adapter for friend search results, where each row is a map from string keys to values.
 * getView reuses or inflates a row and fills in the avatar, the coloured nickname, a verified
 * badge and a level label. It then picks the button state from the row's type and from whether the
 * row's id is the current user. Taps are not handled in this class: they post Messages to the
 * Handler given to the constructor, with the row id under fid and what telling the actions apart.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 发现好友
 *
 */
public class SerachResultFriendAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Map<String, Object>> mList;
    /**
     * Receives every button tap posted from getView. what is 0 for add, 1 for agree and 2 for
     * refuse.
     */
    private Handler mHandler;
    private String action;

    public SerachResultFriendAdapter(Context context, ArrayList<Map<String, Object>> list,
                                     Handler mHandler, String action) {
        super();

        mContext = context;
        this.mHandler = mHandler;
        this.action = action;
        // A null list is swapped for an empty one, so getCount returns 0 instead of failing.
        if (list != null)
            mList = list;
        else
            mList = new ArrayList<Map<String, Object>>();

        // The inflater is fetched once here and reused for every new row.
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * Replaces only the list reference. The caller must call notifyDataSetChanged for the list
     * view to show the new rows.
     */
    public void resetDatas(ArrayList<Map<String, Object>> list) {
        this.mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // convertView is null when the list view has no recycled row to offer. In that case the
        // layout is inflated, the font is applied, and the child views are looked up once and
        // stored as the row's tag. A reused row skips all of that and takes its holder from the
        // tag.
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.serach_item_layout, null);
            holder = new viewHolder();
            DensityUtils.applyFont(mContext, convertView);
            holder.iv_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo);
            holder.iv_publish_object_user_real = (ImageView) convertView.findViewById(R.id.iv_publish_object_user_real);
            holder.tv_publish_object_user_level_num = (TalkartLevelTextView) convertView.findViewById(R.id.tv_publish_object_user_level_num);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            holder.btn_add_not = (Button) convertView.findViewById(R.id.btn_add_not);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Declared final because the click listeners below read the row's id from it when tapped.
        final Map<String, Object> map = mList.get(position);

        holder.iv_logo.setImageURI(Uri.parse((String) map.get("logo")));
        holder.tv_name.setText(map.get("nickname").toString());
        String color = (String) map.get("color");
        holder.tv_name.setTextColor(TalkartColorUtil.getColorByString(mContext, color, R.color.shuohua_gray_1));
        String uid = (String) map.get("id");
        // type stays 0 when the value does not parse as an integer, for example "" or "abc". That
        // sends the row to the already-added branch below.
        int type = 0;
        try {
            type = Integer.parseInt(map.get("type").toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The badge shows only when real is present and its text is exactly "1". Any other value,
        // or a missing key, hides it, so a reused row does not keep an old badge.
        if (map.containsKey("real")) {
            if (map.get("real").toString().equals("1")) {//是实名信息才显示
                holder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
            } else {
                holder.iv_publish_object_user_real.setVisibility(View.GONE);
            }
        } else {
            holder.iv_publish_object_user_real.setVisibility(View.GONE);
        }
        // A non-empty level such as "5" is shown as "Lv5". An empty or missing level hides the
        // label.
        if (map.containsKey("level")) {
            String userLevel = map.get("level").toString();
            if (!userLevel.equals("")) {
                holder.tv_publish_object_user_level_num.setVisibility(View.VISIBLE);
                holder.tv_publish_object_user_level_num.setText("Lv" + userLevel);
            } else {
                holder.tv_publish_object_user_level_num.setVisibility(View.GONE);
            }
        } else {
            holder.tv_publish_object_user_level_num.setVisibility(View.GONE);
        }
        // A row with type 0, or whose id equals the logged-in user's uid, falls to the else branch
        // and shows the disabled already-added text.
        if (type != 0 && !UserInfoBean.getUserInfo(mContext).getUid().equals(uid)) {
            // Pending request: the button loses its background, is disabled with grey text, and
            // the second button is hidden.
            if (type == 2) {//待验证
                holder.btn_add.setBackgroundResource(0);
                holder.btn_add.setTextColor(mContext.getResources().getColor(R.color.grey));
                holder.btn_add.setText(mContext.getResources().getString(R.string.wait_verification));
                holder.btn_add.setEnabled(false);
                holder.btn_add_not.setVisibility(View.GONE);
            } else if (type == 1) {//需要我同意
                holder.btn_add.setBackgroundResource(R.drawable.back_button_on);
                holder.btn_add.setText("同意");
                holder.btn_add.setVisibility(View.VISIBLE);
                holder.btn_add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A new Message is built for each tap. The Handler side reads the friend
                        // id from the data Bundle under fid.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("fid", map.get("id").toString());
                        msg.setData(data);
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                });
                holder.btn_add_not.setVisibility(View.VISIBLE);
                holder.btn_add.setEnabled(true);
                holder.btn_add_not.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("fid", map.get("id").toString());
                        msg.setData(data);
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                });

            } else if (type == 3) {//加好友
                holder.btn_add.setText("添加");
                holder.btn_add.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.btn_add.setBackgroundResource(R.drawable.back_button_on);
                holder.btn_add.setVisibility(View.VISIBLE);
                holder.btn_add_not.setVisibility(View.GONE);
                holder.btn_add.setEnabled(true);
                holder.btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("fid", map.get("id").toString());
                        msg.setData(data);
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }
                });
            }

        } else {//已添加
            // Same disabled, grey look as the pending state, but with the has_been_added text.
            holder.btn_add.setBackgroundResource(0);
            holder.btn_add.setTextColor(mContext.getResources().getColor(R.color.grey));
            holder.btn_add.setText(mContext.getString(R.string.has_been_added));
            holder.btn_add.setEnabled(false);
            holder.btn_add_not.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag so findViewById runs once per inflated
     * row.
     */
    class viewHolder {
        SimpleDraweeView iv_logo;
        ImageView iv_publish_object_user_real;
        TextView tv_name;
        TalkartLevelTextView tv_publish_object_user_level_num;
        Button btn_add;
        Button btn_add_not;
    }
}
