/*
 * Binds one exhibition entry to a RecyclerView row: banner image, title, a flow layout of tags, a
 * date-and-distance line with the distance coloured, and two action buttons. Two setData overloads
 * do the same binding, one from a map of strings where the observe list arrives as JSON text, and
 * one from an ExMainWorksBean that already holds a list. Both cache an ExMainItemTagUtil on the
 * flow layout and rebuild the tags only when the bound id changes, so a recycled row is not filled
 * twice. Click handlers read the exId field when tapped, so they act on the entry bound last;
 * comments go through the presenter given to the constructor.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.dialog.CommentPopupWindow;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionTripInfoActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.ExMainWorksBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ExMainItemHolder extends RecyclerView.ViewHolder {

    /**
     * Used as the Context for colours, sizes and user info, and to start detail activities from
     * the click handlers.
     */
    private Activity activity;

    private SimpleDraweeView iv_ex_main_item_img;

    private TextView tv_ex_main_item_exname;

    private TextView tv_ex_main_item_time;

    private ImageView iv_ex_main_item_comments;

    private ImageView iv_ex_main_item_rl;

    private FlowLayout fl_ex_main_item_tag;

    private RecyclerView rv_ex_main_item_tag;

    /**
     * Id of the entry bound most recently. Each setData sets it first; the click listeners read it
     * later, and it is also stored on the tag helper as the rebuild key.
     */
    private String exId;

    /**
     * Receives the sendComment call from the comment button; it comes in through the constructor.
     */
    TalkartCommentPop.TalkartContrtactPresenter presenter;

    private CommentPopupWindow commentPopupWindow;

    /**
     * Finds the row's child views once, so every later setData call reuses the same references
     * instead of searching the view tree again.
     */
    public ExMainItemHolder(View itemView, Activity activity, TalkartCommentPop.TalkartContrtactPresenter presenter) {
        super(itemView);
        this.activity = activity;
        this.presenter = presenter;
        DensityUtils.applyFont(activity, itemView);
        iv_ex_main_item_img = itemView.findViewById(R.id.iv_ex_main_item_img);
        tv_ex_main_item_exname = itemView.findViewById(R.id.tv_ex_main_item_exname);
        tv_ex_main_item_time = itemView.findViewById(R.id.tv_ex_main_item_time);
        iv_ex_main_item_comments = itemView.findViewById(R.id.iv_ex_main_item_comments);
        iv_ex_main_item_rl = itemView.findViewById(R.id.iv_ex_main_item_rl);
        fl_ex_main_item_tag = itemView.findViewById(R.id.fl_ex_main_item_tag);
    }

    /**
     * Binds from a map of string fields; a null map returns at once and leaves the row as it was.
     * The wifi, parking, distance, starttime and endtime values are used without null checks, so
     * callers must supply them.
     */
    public void setData(Map<String,String> map) {
        if (map == null) return;
        exId = map.get("id");
        String title = map.get("title");
        String banner = map.get("banner");
        String type = map.get("type");
        String city = map.get("city");
        String distance = map.get("distance");
        String starttime = map.get("starttime");
        String endtime = map.get("endtime");
        String sponsor = map.get("sponsor");
        String sponsorid = map.get("sponsorid");
        String tickets = map.get("tickets");
        String observe = map.get("observe");
        String wifi = map.get("wifi");
        String parking = map.get("parking");
        // Uri.parse runs only for a non-empty banner; otherwise the image view is not touched.
        if (banner != null && !TextUtils.isEmpty(banner)) {
            iv_ex_main_item_img.setImageURI(Uri.parse(banner));
        }
        tv_ex_main_item_exname.setText(title);
        // The flow layout's own view tag holds the helper that built its labels, so it survives
        // across binds of this recycled row.
        ExMainItemTagUtil tag = (ExMainItemTagUtil) fl_ex_main_item_tag.getTag();
        // First bind of this row: labels are added straight into the layout without clearing it
        // first.
        if (tag == null) {
            tag = new ExMainItemTagUtil(fl_ex_main_item_tag, activity);
            // Gives the sponsor text the screen width minus 140dp. For example, with a 1080 px
            // screen at density 3, 140dp is 420 px, which leaves 660 px.
            tag.setSponsor(sponsor, DensityUtils.getWidth(activity) - DensityUtils.dip2px(activity, 140));
            if (tickets != null && !TextUtils.isEmpty(tickets)) {
                // Tickets reading "免费" (free) get the same grey colour pair as the observe labels.
                // Any other ticket text uses the overload with the extra argument 2 and passes the
                // same colour twice.
                if (tickets.equals("免费")) {
                    tag.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                } else {
                    tag.setLable(tickets, 2, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                }
            }
            if (!TextUtils.isEmpty(observe)) {
                try {
                    // observe is JSON array text. For example, ["a","b"] adds two grey labels in
                    // that order. Malformed text fails in the constructor, before the loop, so it
                    // adds no observe labels; the stack trace is printed and binding goes on.
                    JSONArray jsonArray = new JSONArray(observe);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tag.setLable(jsonArray.optString(i), ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The wifi icon and then the parking icon are added, each only when its value is
            // exactly "1".
            if (wifi.equals("1")) {
                tag.setDrawable(R.drawable.icon_ex_wifi);
            }
            if (parking.equals("1")) {
                tag.setDrawable(R.drawable.icon_ex_p);
            }
            // Records which entry these labels belong to. The else branch below compares against
            // this value the next time the row is bound.
            tag.setTag(exId);
            fl_ex_main_item_tag.setTag(tag);
        } else {
            // If the row is rebound with the same id, the existing labels are kept. A different id
            // clears every child view and rebuilds with the same helper. The cast relies on the
            // helper's tag always being the String set in this method.
            if (!(((String) tag.getTag()).equals(exId))) {
                fl_ex_main_item_tag.removeAllViews();
                tag.setSponsor(sponsor, DensityUtils.getWidth(activity) - DensityUtils.dip2px(activity, 140));
                if (tickets != null && !TextUtils.isEmpty(tickets)) {
                    if (tickets.equals("免费")) {
                        tag.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                    } else {
                        tag.setLable(tickets, 2, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                    }
                }
                if (!TextUtils.isEmpty(observe)) {
                    try {
                        JSONArray jsonArray = new JSONArray(observe);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            tag.setLable(jsonArray.optString(i), ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (wifi.equals("1")) {
                    tag.setDrawable(R.drawable.icon_ex_wifi);
                }
                if (parking.equals("1")) {
                    tag.setDrawable(R.drawable.icon_ex_p);
                }
                tag.setTag(exId);
                fl_ex_main_item_tag.setTag(tag);
            }
        }
        String content = "";
        // The branches treat a positive result as whole days until the start, zero as today, and a
        // negative result as already started. In the last case the end date then decides the text.
        long timeDiff = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(starttime));
        if (timeDiff > 0) {
            // For example, timeDiff 3 and distance "2.4" give "3天后开始，距您2.4km" (starts in 3 days,
            // 2.4 km from you).
            content = timeDiff + "天后开始，" + "距您" + distance + "km";
        } else if (timeDiff == 0) {
            content = "今天开始，" + "距您" + distance + "km";
        } else {
            // The exhibition has already started, so the text is about the end: negative means
            // ended, zero means it ends today, positive means the days left.
            long timeDiff2 = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(endtime));
            if (timeDiff2 < 0) {
                content = "已结束，" + "距您" + distance + "km";
            } else if (timeDiff2 == 0) {
                content = "今天结束，" + "距您" + distance + "km";
            } else {
                // More than 200 days left shows the general "in progress" text instead of a count;
                // 200 or fewer shows the count.
                if (timeDiff2 > 200) {
                    content = "正在进行，" + "距您" + distance + "km";
                } else {
                    content = timeDiff2 + "天后结束，" + "距您" + distance + "km";
                }
            }
        }
        SpannableString Time = new SpannableString(content);
        // Colours only the distance number. Every branch ends with distance followed by "km", so
        // the span runs from length minus distance length minus 2 to length minus 2. For
        // "今天开始，距您3.5km" (12 chars), it covers index 7 up to 10, which is "3.5".
        Time.setSpan(new ClickableSpan() {
                         @Override
                         public void updateDrawState(TextPaint ds) {
                             super.updateDrawState(ds);
                             // The colour comes from the span's draw state, not the TextView, so
                             // only the span range changes colour.
                             ds.setColor(ContextCompat.getColor(activity, R.color.shuohua_ex_huang));        //设置文字颜色
                             ds.setUnderlineText(false);      //去掉下划线
                         }

                         @Override
                         public void onClick(View view) {
                         }
                     }, content.length() - distance.length() - 2,
                content.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_ex_main_item_time.setText(Time);
        // In this overload the comment button first checks the stored user info, then goes through
        // verification.
        iv_ex_main_item_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean userInfo = UserInfoBean.getUserInfo(activity);
                long milliseconds = userInfo.getMilliseconds();
                // A stored milliseconds value above 5 sends a bus event instead of a comment
                // request.
                if (milliseconds > 5) {
                    // Posts a MessageEvent with code 39168; no comment request is sent on this
                    // path.
                    Bus.get().post(new MessageEvent(39168));
                } else {
                    // The comment is sent only from inside the verification callback.
                    // CommentsModel marks the target with sort "exhibition" and the entry id, and
                    // sendComment receives -1 as its first argument.
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            // The callback checks exId when it runs, so an empty id sends nothing.
                            if (!TextUtils.isEmpty(exId)) {
                                CommentsModel commentsModel = new CommentsModel();
                                commentsModel.setSort("exhibition");
                                commentsModel.setInfoId(exId);
                                presenter.sendComment(-1,commentsModel);
                            }
                        }
                    });
                }
            }
        });
        // The trip-plan button is hidden once the end time is earlier than now. Otherwise it is
        // shown and its listener is set again.
        Date endTime = TalkartTimeUtil.timeToDate(endtime);
        if (endTime.getTime() < System.currentTimeMillis()) {
            iv_ex_main_item_rl.setVisibility(View.GONE);
        } else {
            iv_ex_main_item_rl.setVisibility(View.VISIBLE);
            // Opening the trip-plan activity also waits for the verification callback, and passes
            // the current exId under the "exid" extra.
            iv_ex_main_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(activity, ExhibitionTripInfoActivity.class);   //行程计划
                            intent.putExtra("exid", exId);
                            activity.startActivity(intent);
                        }
                    });

                }
            });
        }
    }

    /**
     * Same binding as the map overload, but it reads from the bean, takes observe as a ready list,
     * and has no null guard on the argument. It also differs in two ways: comments are sent
     * without verification, and tapping the whole row opens the field info screen.
     */
    public void setData(ExMainWorksBean data) {
        exId = data.getId();
        String title = data.getTitle();
        String banner = data.getBanner();
        String type = data.getType();
        String distance = data.getDistance();
        String starttime = data.getStarttime();
        String endtime = data.getEndtime();
        String sponsor = data.getSponsor();
        String sponsorid = data.getSponsorid();
        String tickets = data.getTickets();
        List<String> observe = data.getObserve();
        String wifi = data.getWifi();
        String parking = data.getParking();
        if (banner != null && !TextUtils.isEmpty(banner)) {
            iv_ex_main_item_img.setImageURI(Uri.parse(banner));
        }
        tv_ex_main_item_exname.setText(title);
        ExMainItemTagUtil tag = (ExMainItemTagUtil) fl_ex_main_item_tag.getTag();
        if (tag == null) {
            tag = new ExMainItemTagUtil(fl_ex_main_item_tag, activity);
            tag.setSponsor(sponsor, DensityUtils.getWidth(activity) - DensityUtils.dip2px(activity, 140));
            if (tickets != null && !TextUtils.isEmpty(tickets)) {
                if (tickets.equals("免费")) {
                    tag.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                } else {
                    tag.setLable(tickets, 2, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                }
            }
            // Each string in the list becomes a grey label in list order; no JSON parsing is
            // needed here.
            for (String content : observe) {
                tag.setLable(content, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
            }
            if (wifi.equals("1")) {
                tag.setDrawable(R.drawable.icon_ex_wifi);
            }
            if (parking.equals("1")) {
                tag.setDrawable(R.drawable.icon_ex_p);
            }
            tag.setTag(exId);
            fl_ex_main_item_tag.setTag(tag);
        } else {
            // As in the map overload: a changed id clears the layout and rebuilds it, while the
            // same id keeps the current labels.
            if (!(((String) tag.getTag()).equals(exId))) {
                fl_ex_main_item_tag.removeAllViews();
                tag.setSponsor(sponsor, DensityUtils.getWidth(activity) - DensityUtils.dip2px(activity, 140));
                if (tickets != null && !TextUtils.isEmpty(tickets)) {
                    if (tickets.equals("免费")) {
                        tag.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                    } else {
                        tag.setLable(tickets, 2, ContextCompat.getColor(activity, R.color.shuohua_ex_huang), ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                    }
                }
                for (String content : observe) {
                    tag.setLable(content, ContextCompat.getColor(activity, R.color.shuohua_gray_21), ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                }
                if (wifi.equals("1")) {
                    tag.setDrawable(R.drawable.icon_ex_wifi);
                }
                if (parking.equals("1")) {
                    tag.setDrawable(R.drawable.icon_ex_p);
                }
                tag.setTag(exId);
                fl_ex_main_item_tag.setTag(tag);
            }

        }
        String content = "";
        // Same day-difference rules and text as the map overload, including the 200-day cut-off
        // for showing a count.
        long timeDiff = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(starttime));
        if (timeDiff > 0) {
            content = timeDiff + "天后开始，" + "距您" + distance + "km";
        } else if (timeDiff == 0) {
            content = "今天开始，" + "距您" + distance + "km";
        } else {
            long timeDiff2 = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(endtime));
            if (timeDiff2 < 0) {
                content = "已结束，" + "距您" + distance + "km";
            } else if (timeDiff2 == 0) {
                content = "今天结束，" + "距您" + distance + "km";
            } else {
                if (timeDiff2 > 200) {
                    content = "正在进行，" + "距您" + distance + "km";
                } else {
                    content = timeDiff2 + "天后结束，" + "距您" + distance + "km";
                }
            }
        }
        SpannableString Time = new SpannableString(content);
        // The span range covers the distance digits, as in the map overload, and leaves out the
        // trailing "km".
        Time.setSpan(new ClickableSpan() {
                         @Override
                         public void updateDrawState(TextPaint ds) {
                             super.updateDrawState(ds);
                             ds.setColor(ContextCompat.getColor(activity, R.color.shuohua_ex_huang));        //设置文字颜色
                             ds.setUnderlineText(false);      //去掉下划线
                         }

                         @Override
                         public void onClick(View view) {
                         }
                     }, content.length() - distance.length() - 2,
                content.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_ex_main_item_time.setText(Time);
        // In this overload a tap sends the comment request straight away, with no user-info check
        // and no verification step, as long as exId is not empty.
        iv_ex_main_item_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(exId)) {
                    CommentsModel commentsModel = new CommentsModel();
                    commentsModel.setSort("exhibition");
                    commentsModel.setInfoId(exId);
                    presenter.sendComment(-1,commentsModel);
                }
            }
        });
        // Hides or shows the trip-plan button by comparing the end time with the current clock, as
        // in the other overload.
        Date endTime = TalkartTimeUtil.timeToDate(endtime);
        if (endTime.getTime() < System.currentTimeMillis()) {
            iv_ex_main_item_rl.setVisibility(View.GONE);
        } else {
            iv_ex_main_item_rl.setVisibility(View.VISIBLE);
            iv_ex_main_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(activity, ExhibitionTripInfoActivity.class);   //行程计划
                            intent.putExtra("exid", exId);
                            activity.startActivity(intent);
                        }
                    });

                }
            });
        }
        // Only this overload sets a row-wide click. It opens the exhibition field info screen with
        // the bound id under "exid".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExhibitionFieldInfoActivity.class);
                intent.putExtra("exid", exId);
                activity.startActivity(intent);
            }
        });
    }

}
