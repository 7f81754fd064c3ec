/*
 * Binds a system message with a title, up to three thumbnail pictures, a deletion-reason line and
 * text content into a list row. initView looks up the views, and setData fills them from a
 * TalkartMessageBean and resets visibility that a recycled row may carry over. Tapping a thumbnail
 * opens ShowBigImageActivity with the full picture list and that thumbnail's index. Tapping the
 * lower block passes the bean to sendActivity, and a long press passes it with the adapter to
 * delSystemMsg. The reason line's leading characters are styled by a ClickableSpan whose click
 * does nothing.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.adapter.TalkartSystemAdapter;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SystemMsgTwoViewHolder extends SystemMsgBeanViewHolder {
    private TextView tv_system_msg_two_top_time;
    private LinearLayout ll_system_msg_two_bottom;
    private TextView tv_system_msg_two_title;
    private TextView tv_system_msg_two_time;
    private SimpleDraweeView iv_system_msg_two_img1;
    private SimpleDraweeView iv_system_msg_two_img2;
    private SimpleDraweeView iv_system_msg_two_img3;
    private TextView tv_system_msg_two_content;
    private RelativeLayout rl_system_msg_two_event;
    private TextView tv_system_msg_two_remind;
    private LinearLayout ll_system_msg_two_imgs;
    private TalkartSystemAdapter adapter;

    public SystemMsgTwoViewHolder(View itemView, Activity context, TalkartSystemAdapter adapter) {
        super(itemView, context);
        this.adapter = adapter;
    }

    @Override
    public void initView() {
        tv_system_msg_two_top_time = (TextView) itemView.findViewById(R.id.tv_system_msg_two_top_time);
        tv_system_msg_two_title = (TextView) itemView.findViewById(R.id.tv_system_msg_two_title);
        tv_system_msg_two_time = (TextView) itemView.findViewById(R.id.tv_system_msg_two_time);
        ll_system_msg_two_imgs = (LinearLayout) itemView.findViewById(R.id.ll_system_msg_two_imgs);
        iv_system_msg_two_img1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_system_msg_two_img1);
        iv_system_msg_two_img2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_system_msg_two_img2);
        iv_system_msg_two_img3 = (SimpleDraweeView) itemView.findViewById(R.id.iv_system_msg_two_img3);
        tv_system_msg_two_content = (TextView) itemView.findViewById(R.id.tv_system_msg_two_content);
        rl_system_msg_two_event = (RelativeLayout) itemView.findViewById(R.id.rl_system_msg_two_event);
        tv_system_msg_two_remind = (TextView) itemView.findViewById(R.id.tv_system_msg_two_remind);
        ll_system_msg_two_bottom = (LinearLayout) itemView.findViewById(R.id.ll_system_msg_two_bottom);
    }

    @Override
    public void setData(final SystemMsgBeanViewHolder holder, final TalkartMessageBean bean) {
        // This holder fills its own fields; the holder argument is used only for its position.
        tv_system_msg_two_title.setText(bean.getMsgBody().getTitle());

        int position = holder.getPosition();
        String addTime = bean.getAddTime();
        // A 10-digit value is treated as seconds and padded to milliseconds, as in "1500000000" to
        // "1500000000000". Any other length is parsed as it is, and a null or non-numeric value
        // throws.
        if (addTime.length() == 10) {
            addTime += "000";
        }
        String showtime = TimeUtils.showTime(Long.valueOf(addTime));
        if (position == 0) {
            tv_system_msg_two_top_time.setText(showtime);
        } else {
            tv_system_msg_two_top_time.setText(showtime);
        }

        // The same millisecond value is formatted a second time, with TimeUtils.getNianyueri, for
        // the lower time view.
        tv_system_msg_two_time.setText(TimeUtils.getNianyueri(Long.valueOf(addTime)));
        // getPic() must be non-null, or size() throws below. This same list object is later handed
        // to the image viewer.
        final ArrayList<String> pics = bean.getMsgBody().getPic();
        // The strip is shown again first because an earlier bind with no pictures may have hidden
        // it.
        ll_system_msg_two_imgs.setVisibility(View.VISIBLE);
        // a recycled view may have hidden these images for an earlier message
        iv_system_msg_two_img2.setVisibility(View.VISIBLE);
        iv_system_msg_two_img3.setVisibility(View.VISIBLE);
        // The number of visible slots follows the list size. 0 hides the whole strip, 1 or 2 hide
        // the unused slots, and 3 or more fill all three. For example, with 5 pictures the 4th and
        // 5th appear only in the full-size viewer.
        if (pics.size() == 0) {
            ll_system_msg_two_imgs.setVisibility(View.GONE);
        } else if (pics.size() == 1) {
            loadImage(iv_system_msg_two_img1, pics.get(0));
            iv_system_msg_two_img2.setVisibility(View.GONE);
            iv_system_msg_two_img3.setVisibility(View.GONE);
        } else if (pics.size() == 2) {
            loadImage(iv_system_msg_two_img1, pics.get(0));
            loadImage(iv_system_msg_two_img2, pics.get(1));
            iv_system_msg_two_img3.setVisibility(View.GONE);
        } else {
            loadImage(iv_system_msg_two_img1, pics.get(0));
            loadImage(iv_system_msg_two_img2, pics.get(1));
            loadImage(iv_system_msg_two_img3, pics.get(2));
        }
        // Each thumbnail passes its own index, 0, 1 or 2, with the full list. Only visible slots
        // can be tapped, and a visible slot's index is always below the list size.
        iv_system_msg_two_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImageActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("list", pics);
                // If a ShowBigImageActivity is already in the task, the activities above it are
                // finished instead of stacking another viewer on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        iv_system_msg_two_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImageActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("list", pics);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        iv_system_msg_two_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImageActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("list", pics);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        String reason = bean.getMsgBody().getReason();
        String s;
        // TextUtils.isEmpty catches both null and "", which fall back to a fixed text. Both
        // branches start with the same five-character prefix.
        if (TextUtils.isEmpty(reason)) {
            s = "删除原因：投诉过多";
        } else {
            s = "删除原因：" + reason;
        }
        SpannableString str = new SpannableString(s);
        // The span covers characters 0 to 4, end exclusive: the four characters before the
        // full-width colon. Both possible texts share that prefix, so the range always lies inside
        // the string. updateDrawState gives that part the title_bg color, the MyApplication.face
        // typeface and no underline.
        str.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.title_bg));
                ds.getTextAlign();
                ds.setTypeface(MyApplication.face);
                ds.setUnderlineText(false);

            }

            // The click does nothing, so the span only changes how the prefix is drawn.
            @Override
            public void onClick(View widget) {

            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_system_msg_two_remind.setText(str);

        tv_system_msg_two_content.setText(bean.getMsgBody().getContent());

        // Listeners are set again on each bind and replace those from an earlier message on a
        // recycled row.
        ll_system_msg_two_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendActivity(bean);
            }
        });

        ll_system_msg_two_bottom.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The adapter position is taken at long-press time, so it reflects moves since
                // binding. Returning true consumes the event, so the click listener does not also
                // run.
                delSystemMsg(bean, adapter, getAdapterPosition());
                return true;
            }
        });
    }
}
