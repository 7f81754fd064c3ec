/*
 * Binds a system message with a title and one picture into a list row: a formatted time, the
 * title, a read-state badge and the first picture. The constructor hands the row view and activity
 * to SystemMsgBeanViewHolder and keeps the adapter for deletion. initView looks up the child
 * views, and setData fills them from a TalkartMessageBean and attaches handlers to the row
 * container. A click on an unread message marks it read through TalkartSystemData, and every click
 * passes the bean to sendActivity. A long click passes the bean to delSystemMsg.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.TalkartSystemAdapter;
import com.galveria.talkart.customview.ProcessView;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class SystemMsgOneViewHolder extends SystemMsgBeanViewHolder {
    private LinearLayout ll_system_msg_one;
    private TextView tv_system_msg_one_time;
    private SimpleDraweeView riv_system_msg_one_img;
    private TextView tv_system_msg_one_title;
    private TextView tv_system_msg_one_read;
    private TextView tv_system_msg_one_look;
    private ProcessView tv_system_msg_one_text_read;
    private TalkartSystemAdapter adapter;

    public SystemMsgOneViewHolder(View itemView, Activity context, TalkartSystemAdapter adapter) {
        super(itemView, context);
        this.adapter = adapter;
    }

    @Override
    public void initView() {
        ll_system_msg_one = (LinearLayout) itemView.findViewById(R.id.ll_system_msg_one);
        tv_system_msg_one_time = (TextView) itemView.findViewById(R.id.tv_system_msg_one_time);
        riv_system_msg_one_img = (SimpleDraweeView) itemView.findViewById(R.id.riv_system_msg_one_img);
        tv_system_msg_one_title = (TextView) itemView.findViewById(R.id.tv_system_msg_one_title);
        tv_system_msg_one_read = (TextView) itemView.findViewById(R.id.tv_system_msg_one_read);
        tv_system_msg_one_look = (TextView) itemView.findViewById(R.id.tv_system_msg_one_look);
    }

    @Override
    public void setData(final SystemMsgBeanViewHolder holder, final TalkartMessageBean bean) {
        // The views of the holder passed in are filled, not this instance's, so a holder of any
        // other subclass throws ClassCastException.
        final SystemMsgOneViewHolder systemMsgOneViewHolder = (SystemMsgOneViewHolder) holder;
        String addTime = bean.getAddTime();
        // A 10-digit value is taken as seconds and padded with three zeros to milliseconds, as in
        // "1500000000" to "1500000000000". A null or non-numeric value throws.
        if (addTime.length() == 10) {
            addTime += "000";
        }
        int position = holder.getPosition();
        String showtime = TimeUtils.showTime(Long.valueOf(addTime));
        if (position == 0) {
            systemMsgOneViewHolder.tv_system_msg_one_time.setText(showtime);
        } else {
            systemMsgOneViewHolder.tv_system_msg_one_time.setText(showtime);
        }

        String noticeTitle = bean.getMsgBody().getTitle();
        systemMsgOneViewHolder.tv_system_msg_one_title.setText(noticeTitle);

        // The value is captured at bind time, so the click handler decides on this copy, not on
        // the bean's state when the click happens.
        final int read = bean.getIsRead();
        // Only 0 is treated as unread; every other value shows the read label and background.
        if (read == 0) {
            systemMsgOneViewHolder.tv_system_msg_one_read.setText("未读");
            systemMsgOneViewHolder.tv_system_msg_one_read.setBackgroundResource(R.drawable.back_rectangle_biaotilan);
        } else {
            systemMsgOneViewHolder.tv_system_msg_one_read.setBackgroundResource(R.drawable.back_rectangle_paimaihong);
            systemMsgOneViewHolder.tv_system_msg_one_read.setText("已读");
        }

        // Only the first picture is shown. A null or empty list clears the image.
        if (bean.getMsgBody().getPic() != null && bean.getMsgBody().getPic().size() != 0) {
            String msgPic = bean.getMsgBody().getPic().get(0);
            loadImage(systemMsgOneViewHolder.riv_system_msg_one_img, msgPic);
        } else {
            // Clearing matters because a recycled row may still show the picture of an earlier
            // message.
            systemMsgOneViewHolder.riv_system_msg_one_img.setImageURI((String) null);
        }

        systemMsgOneViewHolder.ll_system_msg_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // messageRead is called only when the bound value was 0. Later clicks on the same
                // binding still see 0 and call it again, while a rebound read message skips it and
                // only calls sendActivity.
                if (read == 0) { // 未读
                    TalkartSystemData.getInstance().messageRead(bean);
                    systemMsgOneViewHolder.tv_system_msg_one_read.setBackgroundResource(R.drawable.back_rectangle_paimaihong);
                    systemMsgOneViewHolder.tv_system_msg_one_read.setText("已读");
                }
                sendActivity(bean);
            }
        });

        // Replacing the long-click listener on each bind keeps a recycled row from deleting the
        // previous message.
        systemMsgOneViewHolder.ll_system_msg_one.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The adapter position is taken when the long click happens, not when the row was
                // bound. Returning true consumes the event, so no click follows.
                delSystemMsg(bean, adapter, getAdapterPosition());
                return true;
            }
        });
    }
}
