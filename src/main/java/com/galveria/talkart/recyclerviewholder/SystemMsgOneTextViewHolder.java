/*
 * Binds a title-only system message into a list row: a formatted time, the title and a read-state
 * badge, with click and long-click handlers on the row container. The constructor hands the row
 * view and activity to SystemMsgBeanViewHolder and keeps the adapter. initView must run before
 * setData, because setData writes into the views that initView looks up. A click marks the message
 * read through TalkartSystemData and passes the bean to sendActivity, and a long click passes it
 * to delSystemMsg.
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

public class SystemMsgOneTextViewHolder extends SystemMsgBeanViewHolder {
    private LinearLayout ll_system_msg_one_text;
    private TextView tv_system_msg_one_text_time;
    private TextView tv_system_msg_one_text_title;
    private TextView tv_system_msg_one_text_read;
    private TextView tv_system_msg_one_text_look;
    private TalkartSystemAdapter adapter;

    public SystemMsgOneTextViewHolder(View itemView, Activity context, TalkartSystemAdapter adapter) {
        super(itemView, context);
        this.adapter = adapter;
    }

    @Override
    public void initView() {
        ll_system_msg_one_text = (LinearLayout) itemView.findViewById(R.id.ll_system_msg_one_text);
        tv_system_msg_one_text_time = (TextView) itemView.findViewById(R.id.tv_system_msg_one_text_time);
        tv_system_msg_one_text_title = (TextView) itemView.findViewById(R.id.tv_system_msg_one_text_title);
        tv_system_msg_one_text_read = (TextView) itemView.findViewById(R.id.tv_system_msg_one_text_read);
        tv_system_msg_one_text_look = (TextView) itemView.findViewById(R.id.tv_system_msg_one_text_look);
    }

    @Override
    public void setData(final SystemMsgBeanViewHolder holder, final TalkartMessageBean bean) {
        // setData fills the views of the holder passed in, not this instance's; a holder of
        // another SystemMsgBeanViewHolder subclass throws ClassCastException here.
        final SystemMsgOneTextViewHolder systemMsgOneViewHolder = (SystemMsgOneTextViewHolder) holder;
        String addTime = bean.getAddTime();
        // A 10-digit value is taken as seconds and padded to milliseconds, so "1500000000" becomes
        // "1500000000000". Any other length is parsed as it is, and a null or non-numeric value
        // throws.
        if (addTime.length() == 10) {
            addTime += "000";
        }
        int position = holder.getPosition();
        String showtime = TimeUtils.showTime(Long.valueOf(addTime));
        if (position == 0) {
            systemMsgOneViewHolder.tv_system_msg_one_text_time.setText(showtime);
        } else {
            systemMsgOneViewHolder.tv_system_msg_one_text_time.setText(showtime);
        }

        String noticeTitle = bean.getMsgBody().getTitle();
        systemMsgOneViewHolder.tv_system_msg_one_text_time.setText(showtime);
        systemMsgOneViewHolder.tv_system_msg_one_text_title.setText(noticeTitle);

        // This value is captured once at bind time, so the click handler tests this copy, not the
        // bean's state at click time.
        final int read = bean.getIsRead();

        // Only 0 counts as unread; any other value gets the read label and background.
        if (read == 0) {
            systemMsgOneViewHolder.tv_system_msg_one_text_read.setText("未读");
            systemMsgOneViewHolder.tv_system_msg_one_text_read.setBackground(context.getResources().getDrawable(R.drawable.back_rectangle_biaotilan));
        } else {
            systemMsgOneViewHolder.tv_system_msg_one_text_read.setText("已读");
            systemMsgOneViewHolder.tv_system_msg_one_text_read.setBackground(context.getResources().getDrawable(R.drawable.back_rectangle_paimaihong));
        }

        // Listeners are set again on every bind and replace the earlier ones, so a recycled row
        // never acts on a previous message's bean.
        systemMsgOneViewHolder.ll_system_msg_one_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge switches to the read look at once, but messageRead runs on every
                // click, even when the message was already read.
                if (read == 0) {
                    systemMsgOneViewHolder.tv_system_msg_one_text_read.setText("已读");
                    systemMsgOneViewHolder.tv_system_msg_one_text_read.setBackground(context.getResources().getDrawable(R.drawable.back_rectangle_paimaihong));
                }
                TalkartSystemData.getInstance().messageRead(bean);
                sendActivity(bean);
            }
        });

        systemMsgOneViewHolder.ll_system_msg_one_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read when the long click happens, so it reflects any moves since
                // binding. Returning true consumes the event, so the click handler does not run as
                // well.
                delSystemMsg(bean, adapter, getAdapterPosition());
                return true;
            }
        });
    }
}
