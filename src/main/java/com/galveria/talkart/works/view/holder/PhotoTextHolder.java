/*
 * Shows one text post in a list and, above it, a date header that is shown only when the post
 * starts a new day. setData splits the item's add_time on spaces, colons and dashes into year,
 * month and day tokens, and compares them with the previous item's tokens and with today's month
 * and day. A date equal to today shows the today string alone; other dates fill both date views.
 * Tapping the row opens TalkartInfoActivity for the item's id, so that a result can come back to
 * the hosting Activity.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.works.model.TalkartPhotoItemModel;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import java.util.Calendar;

/**
 * 图文界面的日期布局Holder
 */

public class PhotoTextHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_item_photo_text_day)
    TextView tvItemPhotoTextDay;
    @BindView(R.id.tv_item_photo_text_month)
    TextView tvItemPhotoTextMonth;
    @BindView(R.id.ll_item_photo_text_time)
    LinearLayout llItemPhotoTextTime;
    @BindView(R.id.tv_item_photo_text_content)
    TextView tvItemPhotoTextContent;
    /**
     * Kept as an Activity, not a plain Context, because the click handler calls
     * startActivityForResult on it and also reads the today string from its resources.
     */
    Activity context;

    public PhotoTextHolder(View itemView, Activity context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param position
     * @param photoItemModel
     * @param photoItemModelLast
     */
    public void setData(final int position, final TalkartPhotoItemModel photoItemModel, TalkartPhotoItemModel photoItemModelLast) {
        getAdapterPosition();
        String add_time = photoItemModel.getAdd_time();
        Calendar calendar = Calendar.getInstance();
        // A value of the form "year-month-day hour:minute:second" becomes six dash-separated
        // tokens, so split[0] is the year, split[1] the month and split[2] the day. The code needs
        // at least three tokens.
        add_time = add_time.replaceAll(" ", "-");
        add_time = add_time.replaceAll(":", "-");
        // Today's month and day come from Calendar with no zero padding (MONTH is zero-based,
        // hence +1), and they are compared as strings against the month and day tokens.
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DATE));
        String[] split = add_time.split("-");
        // The first item always shows its header, since there is no earlier item to compare with.
        if (position == 0) {
            llItemPhotoTextTime.setVisibility(View.VISIBLE);
            if (month.equals(split[1]) && day.equals(split[2])) {
                tvItemPhotoTextMonth.setVisibility(View.GONE);
                tvItemPhotoTextDay.setVisibility(View.VISIBLE);
                tvItemPhotoTextDay.setText(context.getResources().getString(R.string.today));
            } else {
                tvItemPhotoTextMonth.setVisibility(View.VISIBLE);
                tvItemPhotoTextDay.setVisibility(View.VISIBLE);
                // In the non-today case the month view receives "-" followed by the day token, and
                // the day view receives the month token.
                tvItemPhotoTextMonth.setText("-" + split[2]);
                tvItemPhotoTextDay.setText(split[1]);
            }
        } else if (position > 0) {
            // Compares year, month and day with those of the previous item's add_time. The
            // header is hidden only when they are equal. photoItemModelLast must not be null here.
            String[] lastSplit = photoItemModelLast.getAdd_time().replaceAll(" ", "-").replaceAll(":", "-").split("-");
            if (!(split[0].equals(lastSplit[0]) && split[1].equals(lastSplit[1]) && split[2].equals(lastSplit[2]))) {
                llItemPhotoTextTime.setVisibility(View.VISIBLE);
                if (month.equals(split[1]) && day.equals(split[2])) {
                    // Every branch sets the header visibility explicitly, because RecyclerView
                    // reuses holders and a header hidden for an earlier item would otherwise stay
                    // hidden.
                    llItemPhotoTextTime.setVisibility(View.VISIBLE);
                    tvItemPhotoTextMonth.setVisibility(View.GONE);
                    tvItemPhotoTextDay.setVisibility(View.VISIBLE);
                    tvItemPhotoTextDay.setText(context.getResources().getString(R.string.today));
                } else {
                    tvItemPhotoTextMonth.setVisibility(View.VISIBLE);
                    tvItemPhotoTextDay.setVisibility(View.VISIBLE);
                    tvItemPhotoTextMonth.setText("-" + split[2]);
                    tvItemPhotoTextDay.setText(split[1]);
                }
            } else {
                // Same day as the previous item: the header is hidden so that posts from one day
                // share a single header.
                llItemPhotoTextTime.setVisibility(View.GONE);
            }
        }
        String content = photoItemModel.getContent();
        tvItemPhotoTextContent.setText(content);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TalkartInfoActivity.class);
                intent.putExtra("id", photoItemModel.getId());
                // The result returns to the Activity's onActivityResult under request code 12300.
                context.startActivityForResult(intent,12300);
            }
        });
    }
}
