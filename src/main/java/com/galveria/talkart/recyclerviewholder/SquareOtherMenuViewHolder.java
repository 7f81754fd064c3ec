/*
 * Fills a square-list row that has two image strips and a rotating text line. setData picks
 * "end_list" and "cho_list" out of the row map and hides any section whose list is null or empty.
 * Non-empty lists go to setOtherMenuEnd or setOtherMenuCho, which clear their strip and inflate
 * square tiles sized from the screen width. Only end tiles carry a time label, which getSquareTime
 * works out from the shared formatter sdf. Each bind also posts a delayed message to the handler,
 * which switches the TextSwitcher text with the slide animations set in initView.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

//首页最新参拍选项
public class SquareOtherMenuViewHolder extends BaseRecyclerViewHolder {

    private LinearLayout ll_square_new_other_menu;//首页最新参拍整体
    private RelativeLayout rl_square_new_other_menu_end;//抢先看整体
    private LinearLayout ll_square_new_other_menu_end_more;//查看所有抢先看
    private LinearLayout ll_square_new_other_menu_end;//四个抢先看图片
    private RelativeLayout rl_square_new_other_menu_cho;//最新参拍整体
    private LinearLayout ll_square_new_other_menu_cho_more;//查看所有参拍
    private LinearLayout ll_square_new_other_menu_cho;//最新参拍图片部分
    private TextSwitcher tv_square_new_other_menu_text;//循环轮播
    /**
     * Kept here so initView can look up views in the row given to this constructor.
     */
    private View itemView;

    public SquareOtherMenuViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        this.itemView = itemView;
        // setOtherMenuEnd uses this formatter to parse each end_time string in year-month-day
        // hour:minute:second form. It is set before initView so every field used in binding is
        // ready.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        initView();
    }

    @Override
    public void initView() {
        ll_square_new_other_menu = (LinearLayout) itemView.findViewById(R.id.ll_square_new_other_menu);

        rl_square_new_other_menu_end = (RelativeLayout) itemView.findViewById(R.id.rl_square_new_other_menu_end);
        ll_square_new_other_menu_end_more = (LinearLayout) itemView.findViewById(R.id.ll_square_new_other_menu_end_more);
        ll_square_new_other_menu_end = (LinearLayout) itemView.findViewById(R.id.ll_square_new_other_menu_end);

        rl_square_new_other_menu_cho = (RelativeLayout) itemView.findViewById(R.id.rl_square_new_other_menu_cho);
        ll_square_new_other_menu_cho_more = (LinearLayout) itemView.findViewById(R.id.ll_square_new_other_menu_cho_more);
        ll_square_new_other_menu_cho = (LinearLayout) itemView.findViewById(R.id.ll_square_new_other_menu_cho);

        tv_square_new_other_menu_text = (TextSwitcher) itemView.findViewById(R.id.tv_square_new_other_menu_text);
        // The outgoing text slides up by its own full height (y from 0 to -1 of itself). The
        // incoming text rises from one height below (1 to 0). Each move takes 1000 ms, so the two
        // texts scroll as one.
        TranslateAnimation outanim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f
        );
        outanim.setDuration(1000);
        TranslateAnimation inanim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        inanim.setDuration(1000);
        tv_square_new_other_menu_text.setInAnimation(inanim);// 设置出现动画
        tv_square_new_other_menu_text.setOutAnimation(outanim);// 设置消失动画

        // TextSwitcher needs a factory before its first setText. It calls makeView to build the
        // two TextViews it switches between, each with text size 20 in scaled pixels.
        tv_square_new_other_menu_text.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(context);
                tv.setTextSize(20);
                return tv;
            }
        });
    }

    /**
     * Goes up by one for each delivered message, so the shown number counts how many times the
     * text has switched.
     */
    int clickCount = 0;//测试用的轮播计数
    SimpleDateFormat sdf;
    /**
     * Created with the holder, so its messages run on the looper of that thread. Each message
     * bumps clickCount and sets new text, which plays the slide animations.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            clickCount++;
            tv_square_new_other_menu_text.setText("测试ssssssss" + clickCount);
        }
    };

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> object) {
        SquareOtherMenuViewHolder sHolder = (SquareOtherMenuViewHolder) holder;
        ArrayList<Map<String, Object>> end_list = (ArrayList<Map<String, Object>>) object.get("end_list");
        ArrayList<Map<String, Object>> cho_list = (ArrayList<Map<String, Object>>) object.get("cho_list");
        if (end_list == null || end_list.size() == 0) {
            sHolder.rl_square_new_other_menu_end.setVisibility(View.GONE);
            sHolder.ll_square_new_other_menu_end.setVisibility(View.GONE);
        } else {//has end_list
            sHolder.rl_square_new_other_menu_end.setVisibility(View.VISIBLE);
            setOtherMenuEnd(sHolder, end_list);
        }
        if (cho_list == null || cho_list.size() == 0) {
            sHolder.rl_square_new_other_menu_cho.setVisibility(View.GONE);
            sHolder.ll_square_new_other_menu_cho.setVisibility(View.GONE);
        } else {//has cho_list
            sHolder.rl_square_new_other_menu_cho.setVisibility(View.VISIBLE);
            setOtherMenuCho(sHolder, cho_list);
        }
        sHolder.ll_square_new_other_menu_end_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sHolder.ll_square_new_other_menu_cho_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each bind posts one more message, so the text switches about 3 seconds after every bind;
        // binding the row twice queues two switches.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Rebuilds the latest strip from scratch. removeAllViews runs first because a recycled holder
     * would otherwise add a second set of tiles. Every entry in the list gets a tile with the
     * author name and first picture, and the time text is hidden for these tiles.
     */
    private void setOtherMenuCho(SquareOtherMenuViewHolder sHolder, ArrayList<Map<String, Object>> cho_list) {
        sHolder.ll_square_new_other_menu_cho.setVisibility(View.VISIBLE);
        sHolder.ll_square_new_other_menu_cho.removeAllViews();

        // The strip fills the row, which is as wide as the screen (the menu row sizes its cells the
        // same way). The strip's own width reads 0 until it has been laid out.
        int sWidth = DensityUtils.getWidth(context);
        // Three 5-dp gaps sit between four tiles, so each square tile gets a quarter of what is
        // left. On a 1080-px screen with a 15-px gap, (1080 - 45) / 4 = 258 px, and integer
        // division drops the fraction.
        int dPadding = DensityUtil.dip2px(context, 5) * 3;
        int billWidth = (sWidth - dPadding) / 4;
        for (int i = 0; i < cho_list.size(); i++) {
            View bill = View.inflate(context, R.layout.iten_square_new_other_menu_end, null);
            DensityUtils.applyFont(context, bill);
            TextView tv_square_new_other_nume_end_name = (TextView) bill
                    .findViewById(R.id.tv_square_new_other_nume_end_name);
            TextView tv_square_new_other_nume_end_time = (TextView) bill
                    .findViewById(R.id.tv_square_new_other_nume_end_time);
            SimpleDraweeView iv_square_new_other_nume_end_img = (SimpleDraweeView) bill
                    .findViewById(R.id.iv_square_new_other_nume_end_img);
            Map<String, Object> endData = cho_list.get(i);
            // Every entry needs an "author" value; a missing key makes toString throw a
            // NullPointerException.
            String author = endData.get("author").toString();

            tv_square_new_other_nume_end_name.setText(author);
            ArrayList<String> pic = (ArrayList<String>) endData.get("pic");
            // Only the first URL in the list is used; a tile with no pictures keeps whatever image
            // the newly inflated layout shows.
            if (pic != null && pic.size() != 0) {
                String url = pic.get(0);
                iv_square_new_other_nume_end_img.setImageURI(Uri.parse(url));
            }
            tv_square_new_other_nume_end_time.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(billWidth, billWidth);
            int padding = DensityUtil.dip2px(context, 5);
            // Every tile except index 3 gets the right-hand gap, so the fourth tile sits flush
            // with the end of the row.
            if (i != 3) {
                params.setMargins(0, 0, padding, 0);
            }
            sHolder.ll_square_new_other_menu_cho.addView(bill, params);
        }

    }

    /**
     * Uses the same tile layout and sizing as the latest strip, but shows at most four tiles, each
     * with a time label and the author name followed by the works string.
     */
    private void setOtherMenuEnd(SquareOtherMenuViewHolder sHolder, ArrayList<Map<String, Object>> end_list) {
        sHolder.ll_square_new_other_menu_end.setVisibility(View.VISIBLE);
        sHolder.ll_square_new_other_menu_end.removeAllViews();
        int sWidth = DensityUtils.getWidth(context);
        int dPadding = DensityUtil.dip2px(context, 5) * 3;
        int billWidth = (sWidth - dPadding) / 4;
        // tileCount is the smaller of the list size and 4: a list of 6 shows 4 tiles, and a list
        // of 2 shows 2.
        int tileCount = 4;
        if (end_list.size() <= 4) {
            tileCount = end_list.size();
        }

        for (int i = 0; i < tileCount; i++) {
            View bill = View.inflate(context, R.layout.iten_square_new_other_menu_end, null);
            DensityUtils.applyFont(context, bill);
            TextView tv_square_new_other_nume_end_name = (TextView) bill
                    .findViewById(R.id.tv_square_new_other_nume_end_name);
            TextView tv_square_new_other_nume_end_time = (TextView) bill
                    .findViewById(R.id.tv_square_new_other_nume_end_time);
            SimpleDraweeView iv_square_new_other_nume_end_img = (SimpleDraweeView) bill
                    .findViewById(R.id.iv_square_new_other_nume_end_img);
            Map<String, Object> endData = end_list.get(i);
            String author = endData.get("author").toString();
            ArrayList<String> pic = (ArrayList<String>) endData.get("pic");
            if (pic != null && pic.size() != 0) {
                String url = pic.get(0);
                iv_square_new_other_nume_end_img.setImageURI(Uri.parse(url));
            }
            // end_time is required in the same way as author. A value that does not match the
            // formatter's pattern leaves date null, and getSquareTime turns that into an empty
            // label.
            String end_time = endData.get("end_time").toString();
            Date date;
            try {
                date = sdf.parse(end_time);
            } catch (ParseException e) {
                date = null;
                e.printStackTrace();
            }
            String timeMsg = getSquareTime(date);
            tv_square_new_other_nume_end_time.setText(timeMsg);
            tv_square_new_other_nume_end_name.setText(author + context.getResources().getString(R.string.works));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(billWidth, billWidth);
            int padding = DensityUtil.dip2px(context, 5);
            if (i != 3) {
                params.setMargins(0, 0, padding, 0);
            }
            sHolder.ll_square_new_other_menu_end.addView(bill, params);
        }
    }

    /**
     * Compares the end time with now. The same calendar day gives one of three labels by seconds
     * left. The same month but another day gives the difference in day of month. Any other month
     * or year gives whole days from the seconds left.
     */
    private String getSquareTime(Date date) {
        if (date == null) return "";
        Resources r = context.getResources();
        Calendar calender = Calendar.getInstance();
        int time_year = calender.get(Calendar.YEAR);
        int time_month = calender.get(Calendar.MONTH);
        int time_day = calender.get(Calendar.DAY_OF_MONTH);
        long time_content = date.getTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Seconds from now until the end; the value is negative once the end has passed.
        long dCurrentTime = (time_content - currentTimeMillis) / 1000;
        String timeLabel = "";
        Calendar pCal = Calendar.getInstance();
        pCal.setTime(date);
        int ptime_year = pCal.get(Calendar.YEAR);
        int ptime_month = pCal.get(Calendar.MONTH);
        int ptime_day = pCal.get(Calendar.DAY_OF_MONTH);
        // Both the year and the month must match for the day-of-month branches.
        if ((time_year == ptime_year) & (time_month == ptime_month)) {
            if (time_day == ptime_day) {
                // Same-day examples: an end 3600 s away gives end_today, and 900 s gives
                // about_to_end. An end already passed gives auction_end, and so does a gap of
                // exactly 1800 s, which is neither above nor below 1800.
                if (dCurrentTime > 1800) {
                    timeLabel = r.getString(R.string.end_today);
                } else {
                    if (dCurrentTime < 1800 && dCurrentTime > 0) {
                        timeLabel = r.getString(R.string.about_to_end);
                    } else {
                        timeLabel = r.getString(R.string.auction_end);
                    }
                }
            } else {
                // For example, an end on the 20th when today is the 17th gives distance_to_end + 3
                // + days, whatever the hours.
                timeLabel = r.getString(R.string.distance_to_end) + (ptime_day - time_day)
                        + r.getString(R.string.days);
            }
        } else {
            // The division truncates: 200000 seconds left is about 2.3 days and shows as 2.
            timeLabel = r.getString(R.string.distance_to_end) + (int) (dCurrentTime / 86400)
                    + r.getString(R.string.days);
        }
        return timeLabel;
    }
}
