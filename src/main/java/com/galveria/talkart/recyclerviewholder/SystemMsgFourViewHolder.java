/*
 * Fills a banner-style system message row with the title, a time string, the first picture if any,
 * the content and the reason text. A tap marks an unread message as read through TalkartSystemData
 * and then opens its target via sendActivity. A long press asks, through the base class's shared
 * dialog, whether to delete it.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.TalkartSystemAdapter;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 系统通知(banner样式)
 *
 */

public class SystemMsgFourViewHolder extends SystemMsgBeanViewHolder {
    private TextView tv_system_msg_four_title;
    private SimpleDraweeView tv_system_msg_four_img;
    private TextView tv_system_msg_four_content;
    private TextView tv_system_msg_four_orderinfo;
    private LinearLayout ll_system_msg_four_bottom;
    private TextView tv_system_msg_four_top_time;
    /**
     * Assigned in this constructor, after the base constructor has already run initView.
     */
    private TalkartSystemAdapter adapter;

    public SystemMsgFourViewHolder(View itemView, Activity context, TalkartSystemAdapter adapter) {
        super(itemView, context);
        this.adapter = adapter;
    }


    @Override
    public void initView() {
        tv_system_msg_four_top_time = (TextView) itemView.findViewById(R.id.tv_system_msg_four_top_time);
        ll_system_msg_four_bottom = (LinearLayout) itemView.findViewById(R.id.ll_system_msg_four_bottom);
        tv_system_msg_four_title = (TextView) itemView.findViewById(R.id.tv_system_msg_four_title);
        tv_system_msg_four_img = (SimpleDraweeView) itemView.findViewById(R.id.tv_system_msg_four_img);
        tv_system_msg_four_content = (TextView) itemView.findViewById(R.id.tv_system_msg_four_content);
        tv_system_msg_four_orderinfo = (TextView) itemView.findViewById(R.id.tv_system_msg_four_orderinfo);
    }

    @Override
    public void setData(SystemMsgBeanViewHolder holder, final TalkartMessageBean messageBean) {
        tv_system_msg_four_title.setText(messageBean.getMsgBody().getTitle());

        //设置时间（10位秒级时间戳补成毫秒）
        int position = holder.getPosition();
        String time = messageBean.getAddTime();
        // A 10-digit value is taken as seconds and padded to milliseconds, so 1234567890 becomes
        // 1234567890000. Other lengths are used as they are, and a non-numeric string makes
        // Long.valueOf throw.
        if (time.length() == 10){
            time = time+"000";
        }
        String timeShow = TimeUtils.showTime(Long.valueOf(time));
        if (position == 0) {
            tv_system_msg_four_top_time.setText(timeShow);
        } else {
            tv_system_msg_four_top_time.setText(timeShow);
        }
        //加载系统消息图片
        if (messageBean.getMsgBody().getPic().size() != 0){
            String picUrl = messageBean.getMsgBody().getPic().get(0);
            loadImage(tv_system_msg_four_img, picUrl);
        } else {
            tv_system_msg_four_img.setImageURI((String) null);
        }
        // The read flag is captured at bind time, and the click uses this copy, so it reflects the
        // state when the row was last bound.
        final int read = messageBean.getIsRead();
        tv_system_msg_four_content.setText(messageBean.getMsgBody().getContent());
        tv_system_msg_four_orderinfo.setText(messageBean.getMsgBody().getReason());
        //整个布局的单击
        ll_system_msg_four_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unread messages (read == 0) are marked as read; navigation happens either
                // way.
                if (read == 0) {
                    TalkartSystemData.getInstance().messageRead(messageBean);
                }
                sendActivity(messageBean);
            }
        });
        ll_system_msg_four_bottom.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is taken at long-press time rather than bind time. Returning true
                // consumes the long press, so lifting the finger does not also run the click
                // listener.
                delSystemMsg(messageBean, adapter,getAdapterPosition());
                return true;
            }
        });

    }
}
