/*
 * Binds a system message with a title, one picture and text content into a list row, with no
 * read-state badge. setData writes a relative time at the top and a second formatting of the same
 * timestamp in the lower block, sets the first picture or clears it, and may replace the remind
 * text. A click on the lower block passes the bean to sendActivity, and a long click passes it
 * with the adapter to delSystemMsg. initView must run before setData.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.TalkartSystemAdapter;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class SystemMsgThreeViewHolder extends SystemMsgBeanViewHolder {
    private TextView tv_system_msg_three_top_time;
    private LinearLayout ll_system_msg_three_bottom;
    private TextView tv_system_msg_three_title;
    private TextView tv_system_msg_three_time;
    private SimpleDraweeView iv_system_msg_three_img;
    private TextView tv_system_msg_three_content;
    private RelativeLayout rl_system_msg_three_event;
    private TextView tv_system_msg_three_remind;
    private TalkartSystemAdapter adapter;

    public SystemMsgThreeViewHolder(View itemView, Activity context, TalkartSystemAdapter adapter) {
        super(itemView, context);
        this.adapter = adapter;
    }

    @Override
    public void initView() {
        tv_system_msg_three_top_time = (TextView) itemView.findViewById(R.id.tv_system_msg_three_top_time);
        ll_system_msg_three_bottom = (LinearLayout) itemView.findViewById(R.id.ll_system_msg_three_bottom);
        tv_system_msg_three_title = (TextView) itemView.findViewById(R.id.tv_system_msg_three_title);
        tv_system_msg_three_time = (TextView) itemView.findViewById(R.id.tv_system_msg_three_time);
        iv_system_msg_three_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_system_msg_three_img);
        tv_system_msg_three_content = (TextView) itemView.findViewById(R.id.tv_system_msg_three_content);
        rl_system_msg_three_event = (RelativeLayout) itemView.findViewById(R.id.rl_system_msg_three_event);
        tv_system_msg_three_remind = (TextView) itemView.findViewById(R.id.tv_system_msg_three_remind);
    }

    @Override
    public void setData(final SystemMsgBeanViewHolder holder, final TalkartMessageBean bean) {
        // This holder fills its own fields; the holder argument is used only for its position.
        tv_system_msg_three_title.setText(bean.getMsgBody().getTitle());
        int position = holder.getPosition();

        String addTime = bean.getAddTime();
        // Ten digits are read as seconds and padded to milliseconds, e.g. "1500000000" becomes
        // "1500000000000". A null or non-numeric value throws.
        if (addTime.length() == 10) {
            addTime += "000";
        }
        String showtime = TimeUtils.showTime(Long.valueOf(addTime));
        if (position == 0) {
            tv_system_msg_three_top_time.setText(showtime);
        } else {
            tv_system_msg_three_top_time.setText(showtime);
        }

        // The same millisecond value is formatted again, through TimeUtils.getNianyueri, for the
        // lower time view.
        tv_system_msg_three_time.setText(TimeUtils.getNianyueri(Long.valueOf(addTime)));
        // getPic() must be non-null here. An empty list clears the image, and only the first
        // picture is ever shown.
        int size = bean.getMsgBody().getPic().size();

        if (size != 0) {
            String msgPic = bean.getMsgBody().getPic().get(0);
            loadImage(iv_system_msg_three_img, msgPic);
        } else {
            iv_system_msg_three_img.setImageURI((String) null);
        }

        // getSend() must be non-null. For "invite" the remind text is replaced; for any other
        // value the view keeps whatever text it already holds.
        if (bean.getSend().equals("invite")) {
            tv_system_msg_three_remind.setText("继续邀请");
        }

        tv_system_msg_three_content.setText(bean.getMsgBody().getContent());
        // Listeners are replaced on every bind, so a recycled row acts on the current bean only.
        ll_system_msg_three_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendActivity(bean);
            }
        });

        ll_system_msg_three_bottom.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read at long-click time. Returning true consumes the event, so
                // the click listener does not also fire.
                delSystemMsg(bean, adapter, getAdapterPosition());
                return true;
            }
        });
    }
}
