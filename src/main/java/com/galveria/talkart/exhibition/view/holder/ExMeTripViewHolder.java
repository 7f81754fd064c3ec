/*
 * Binds one entry of a trip list: a date header, the exhibition's image and title, a flow of tags,
 * a status text and an optional review. ButterKnife fills the view fields in the constructor, so
 * setData relies on that having run. setData compares this entry's plan_time with the next entry's
 * to decide whether to show the date header and its two lines. It then fills the tags through
 * ExMainItemTagUtil and derives the status text from the start and end dates.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

public class ExMeTripViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_ex_main_top_being_title_triangle)
    ImageView ivExMainTopBeingTitleTriangle;
    @BindView(R.id.tv_ex_main_top_being_title)
    TextView tvExMainTopBeingTitle;
    @BindView(R.id.tv_ex_main_top_being_more)
    TextView tvExMainTopBeingMore;
    @BindView(R.id.rl_ex_me_trip_time)
    RelativeLayout rlExMeTripTime;
    @BindView(R.id.iv_ex_date_item_img)
    SimpleDraweeView ivExDateItemImg;
    @BindView(R.id.tv_ex_date_item_exname)
    TextView tvExDateItemExname;
    @BindView(R.id.fl_ex_main_item_tag)
    FlowLayout flExMainItemTag;
    @BindView(R.id.tv_ex_date_item_time)
    TextView tvExDateItemTime;
    @BindView(R.id.iv_ex_me_trip_item_content)
    ImageView ivExMeTripItemContent;
    @BindView(R.id.tv_ex_me_trip_item_content)
    TextView tvExMeTripItemContent;
    @BindView(R.id.ll_ex_me_trip_item_content)
    LinearLayout ll_ex_me_trip_item_content;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;


    /**
     * Kept for color lookups, the screen width and the tag helper.
     */
    private Context context;

    public ExMeTripViewHolder(Context context, View itemView) {
        super(itemView);
        // Must run before any field is used; every annotated field is null until then.
        ButterKnife.bind(this, itemView);
        this.context = context;
        // 设置字体（分辨率）
        DensityUtils.applyFont(context, itemView);

    }

    /**
     * A null nextData marks the last row: nextItemTime stays "" and takes the same path as the
     * first row.
     */
    public void setData(final ExTripModel data, final ExTripModel nextData) {
        if (null == data) return;

        String currentItemTime = data.getPlan_time();
        String nextItemTime = "";
        if (null != nextData) {
            nextItemTime = nextData.getPlan_time();
        }

        final Date currentDate = TalkartTimeUtil.timeToDate(currentItemTime);
        // For the first row or the last row the header is always shown, with line1 hidden and
        // line2 shown.
        if (getAdapterPosition() == 0 || TextUtils.isEmpty(nextItemTime)) {// 第一个item 或者最后一个item
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            rlExMeTripTime.setVisibility(View.VISIBLE);
            tvExMainTopBeingTitle.setText(TalkartTimeUtil.dateToString(currentDate, "yyyy年MM月dd日") + "  " + "星期" + TalkartTimeUtil.dayForWeek(currentDate));
            long timeDiff = TalkartTimeUtil.exTimeDiff(currentDate);
            // exTimeDiff measures from the current date: 0 shows 今天 in yellow, a positive value
            // such as 3 shows 还有3天 in gray, and a negative value empties the text.
            if (timeDiff == 0) {
                tvExMainTopBeingMore.setTextColor(ContextCompat.getColor(context, R.color.shuohua_ex_huang));
                tvExMainTopBeingMore.setText("今天");
            } else if (timeDiff > 0) {
                tvExMainTopBeingMore.setText("还有" + timeDiff + "天");
                tvExMainTopBeingMore.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_14));
            } else {
                tvExMainTopBeingMore.setText("");
            }
        } else {

            Date nextDate = TalkartTimeUtil.timeToDate(nextItemTime);
            // When the next entry falls on the same day, this row hides its header and both lines;
            // otherwise it shows the header with both lines, so only a row whose next entry is on
            // a different day, plus the first and last rows, carries a date header.
            if (TalkartTimeUtil.exTimeDiff(currentDate, nextDate) == 0) {// item 的天数相同
                rlExMeTripTime.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            } else {
                tvExMainTopBeingTitle.setText(TalkartTimeUtil.dateToString(currentDate, "yyyy年MM月dd日") + "  " + "星期" + TalkartTimeUtil.dayForWeek(currentDate));
                long timeDiff = TalkartTimeUtil.exTimeDiff(currentDate);
                if (timeDiff == 0) {
                    tvExMainTopBeingMore.setText("今天");
                    tvExMainTopBeingMore.setTextColor(ContextCompat.getColor(context, R.color.shuohua_ex_huang));
                } else if (timeDiff > 0) {
                    tvExMainTopBeingMore.setText("还有" + timeDiff + "天");
                    tvExMainTopBeingMore.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_14));
                } else {
                    tvExMainTopBeingMore.setText("");
                }
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                rlExMeTripTime.setVisibility(View.VISIBLE);
            }
        }


        String title = data.getTitle();
        String banner = data.getBanner();
        String endtime = data.getEndtime();// 结束时间
        String starttime = data.getStarttime();// 开始时间
        String address = data.getAddress();// 地址
        String content = data.getContent();// 点评内容


        tvExDateItemExname.setText(title);
        ivExDateItemImg.setImageURI(Uri.parse(banner));

        // 标签
        flExMainItemTag.removeAllViews();
        // The tag is reset first, so the block below runs on every bind and ends by storing the
        // new helper in the tag.
        flExMainItemTag.setTag(null);
        if (null == flExMainItemTag.getTag()) {
            ExMainItemTagUtil itemTagUtil = new ExMainItemTagUtil(flExMainItemTag, context);
            // Screen width minus 140dp, e.g. on a 1080px-wide screen where 140dp comes to 420px,
            // the sponsor gets at most 660px.
            int widthMax = DensityUtils.getWidth(context) - DensityUtils.dip2px(context, 70 * 2);// 屏幕宽度 减去 item_白边 + imageView
            // 主办方
            itemTagUtil.setSponsor(data.getSponsor(), widthMax);

            String tickets = data.getTickets();// 门票
            if (null != tickets && !TextUtils.isEmpty(tickets)) {
                // A ticket text of exactly 免费 gets a gray label; any other non-empty text uses the
                // overload with 2 and yellow colors.
                if (tickets.equals("免费")) {
                    itemTagUtil.setLable(tickets, ContextCompat.getColor(context, R.color.shuohua_gray_21), ContextCompat.getColor(context, R.color.shuohua_gray_3));
                } else {
                    itemTagUtil.setLable(tickets, 2, ContextCompat.getColor(context, R.color.shuohua_ex_huang), ContextCompat.getColor(context, R.color.shuohua_ex_huang));
                }
            }

            List<String> observe = data.getObserve();
            if (null != observe && observe.size() != 0) {
                // Each observe entry adds one gray label.
                for (String name : observe) {
                    itemTagUtil.setLable(name, ContextCompat.getColor(context, R.color.shuohua_gray_21), ContextCompat.getColor(context, R.color.shuohua_gray_3));
                }
            }

            // wifi图标
            String wifi = data.getWifi();
            // Only the exact value "1" adds the wifi icon; the parking icon below follows the same
            // rule.
            if (!TextUtils.isEmpty(wifi) && wifi.equals("1")) {
                itemTagUtil.setDrawable(R.drawable.icon_ex_wifi);
            }
            // 停车场图标
            String parking = data.getParking();
            if (!TextUtils.isEmpty(parking) && parking.equals("1")) {
                itemTagUtil.setDrawable(R.drawable.icon_ex_p);
            }

            // The address goes in after the icons, and then the helper is stored in the tag.
            itemTagUtil.setAddress(address);
            flExMainItemTag.setTag(itemTagUtil);
        }

        String time;
        Date startDate = TalkartTimeUtil.timeToDate(starttime);
        long timeToStart = TalkartTimeUtil.exTimeDiff(startDate);
        // Start still ahead shows a count, e.g. 3 gives 3天后开始; only once the start day has passed
        // is the end date checked.
        if (timeToStart > 0) {
            time = timeToStart + "天后开始";
        } else if (timeToStart == 0) {
            time = "今天开始";
        } else {
            Date endDate = TalkartTimeUtil.timeToDate(endtime);
            long timeToEnd = TalkartTimeUtil.exTimeDiff(endDate);
            // After the start: a negative end gap shows 已结束, 0 shows 今天结束, more than 200 days
            // shows 正在进行, and anything else a count, e.g. 250 gives 正在进行 and 30 gives 30天后结束.
            if (timeToEnd < 0) {
                time = "已结束";
            } else if (timeToEnd == 0) {
                time = "今天结束";
            } else if (timeToEnd > 200) {
                time = "正在进行";
            } else {
                time = timeToEnd + "天后结束";
            }
        }
        tvExDateItemTime.setText(time);

        // The review icon and block are hidden together when there is no review text.
        if (TextUtils.isEmpty(content)) {
            ivExMeTripItemContent.setVisibility(View.GONE);
            ll_ex_me_trip_item_content.setVisibility(View.GONE);
        } else {
            ivExMeTripItemContent.setVisibility(View.VISIBLE);
            ll_ex_me_trip_item_content.setVisibility(View.VISIBLE);
            tvExMeTripItemContent.setText(content);
        }
    }
}
