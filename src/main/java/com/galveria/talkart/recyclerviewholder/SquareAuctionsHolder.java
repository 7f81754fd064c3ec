/*
 * Square feed card holder for the auction type. The constructor stores the Activity, binds the
 * annotated views and unit strings through ButterKnife, applies the app font and runs initView.
 * The bound unit strings for month, days, hour, minute and seconds are the search keys for the
 * countdown formatting, so they must be bound before any countdown text is built. A separate
 * counter, starting at 10000, drops by one per setTime call. The countdown helper starts an
 * Android CountDownTimer whose tick turns the remaining milliseconds into text and styles each
 * unit label with a sized, colored span.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SquareAuctionsHolder extends SquareMainBaseHolder {
    /**
     * A boxed counter, read and changed only through setTime in this class.
     */
    Long time = 10000L;
    @BindView(R.id.iv_square_main_img)
    SimpleDraweeView ivSquareMainImg;
    @BindView(R.id.tv_square_main_author)
    TextView tvSquareMainAuthor;
    @BindView(R.id.tv_square_main_type)
    TextView tvSquareMainType;
    @BindView(R.id.tv_square_main_size)
    TextView tvSquareMainSize;
    @BindView(R.id.tv_square_main_time_day)
    TextView tvSquareMainTimeDay;
    @BindView(R.id.tv_square_main_time_day_t)
    TextView tvSquareMainTimeDayT;
    @BindView(R.id.tv_square_main_time_hours)
    TextView tvSquareMainTimeHours;
    @BindView(R.id.tv_square_main_time_hours_t)
    TextView tvSquareMainTimeHoursT;
    @BindView(R.id.tv_square_main_time_minutes)
    TextView tvSquareMainTimeMinutes;
    @BindView(R.id.tv_square_main_time_minutes_t)
    TextView tvSquareMainTimeMinutesT;
    @BindView(R.id.tv_square_main_time_second)
    TextView tvSquareMainTimeSecond;
    @BindView(R.id.tv_square_main_time_second_t)
    TextView tvSquareMainTimeSecondT;
    @BindView(R.id.ll_square_main_time)
    LinearLayout llSquareMainTime;
    @BindView(R.id.tv_square_main_price)
    TextView tvSquareMainPrice;
    @BindView(R.id.iv_photo_gv_like_img)
    ImageView ivPhotoGvLikeImg;
    @BindView(R.id.tv_photo_gv_like_number)
    TextView tvPhotoGvLikeNumber;
    @BindView(R.id.ll_photo_gv_like)
    LinearLayout llPhotoGvLike;
    /**
     * Filled from string resources at bind time rather than from views; onTick searches the
     * formatted time for these labels.
     */
    @BindString(R.string.month)
    String month;
    @BindString(R.string.days)
    String days;
    @BindString(R.string.hour)
    String hour;
    @BindString(R.string.minute)
    String minute;
    @BindString(R.string.seconds)
    String seconds;
    /**
     * Supplies the resources for colors and the dp conversion inside the spans.
     */
    private Activity context;

    public SquareAuctionsHolder(View itemView, Activity context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        DensityUtils.applyFont(context, itemView);
        initView();
    }


    /**
     * Lowers the counter by one per call; from 10000 it reaches 0 after 10000 calls, and each step
     * unboxes the Long and stores a new one.
     */
    public void setTime() {
        time -= 1;
    }

    /**
     * 设置拍卖倒计时
     */
    private void setAuctionTime() {
        // Both the total length and the tick interval are 1000 ms, so this timer covers a single
        // second; the anonymous instance is started at once and not stored in a field.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick formats the remaining milliseconds afresh, so the spans below are set
                // on new text every time.
                String timeString = StringUtil.millisToString(millisUntilFinished);
                SpannableString spannableString = new SpannableString(timeString);
                // The contains check keeps indexOf from returning -1, which would give setSpan a
                // negative start and make it throw. Only the first character of the first match is
                // covered: with the label at index 4 the span is [4, 5).
                if (timeString.contains(month)) {
                    // Overriding updateDrawState replaces ForegroundColorSpan's own drawing, so
                    // the paint color set inside, not the constructor argument, is what gets
                    // drawn; the size is 13dp converted to pixels.
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.zise)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(context, 13));
                            ds.setColor(context.getResources().getColor(R.color.zise));
                        }
                    }, timeString.indexOf(month), timeString.indexOf(month) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (timeString.contains(days)) {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.zise)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(context, 13));
                            // This label is drawn in red, although the span is constructed with
                            // the zise color.
                            ds.setColor(context.getResources().getColor(R.color.red));
                        }
                    }, timeString.indexOf(days), timeString.indexOf(days) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (timeString.contains(hour)) {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(context, 13));
                            // The reverse of the days case: constructed with red but drawn in the
                            // zise color.
                            ds.setColor(context.getResources().getColor(R.color.zise));
                        }
                    }, timeString.indexOf(hour), timeString.indexOf(hour) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The minute and second labels use the same 13dp size and zise color as the month
                // label.
                if (timeString.contains(minute)) {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.zise)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(context, 13));
                            ds.setColor(context.getResources().getColor(R.color.zise));
                        }
                    }, timeString.indexOf(minute), timeString.indexOf(minute) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (timeString.contains(seconds)) {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.zise)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(context, 13));
                            ds.setColor(context.getResources().getColor(R.color.zise));
                        }
                    }, timeString.indexOf(seconds), timeString.indexOf(seconds) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    private void initView() {

    }


    public void setData() {

    }
}
