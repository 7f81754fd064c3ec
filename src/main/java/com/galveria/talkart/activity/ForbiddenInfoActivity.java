/*
 * Shows how long the current user stays muted, counting down once per second from the value
 * UserInfoBean holds. onCreate lays out the screen, initView wires the back image, and init then
 * starts the countdown. Each tick formats the remaining time with StringUtil.millisToString and
 * colors the unit labels in it before setting the text. The timer field holds the single running
 * countdown: startCountDown cancels any earlier one, and onDestroy cancels it so no tick runs
 * after the screen is gone.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StringUtil;

public class ForbiddenInfoActivity extends BaseActivity {

    private CountDownTimer timer;               // 计时器
    /**
     * Receives the styled countdown text on every tick.
     */
    private TextView forbidden_time;            // 禁言剩余时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info_of_forbidden);
        setTitle(R.string.forbidden_details, true, R.string.back, true, -1);

        initView();
        init();
    }

    private void initView() {
        DensityUtils.applyFont(this, getView());
        forbidden_time = (TextView) findViewById(R.id.forbidden_time);

        // 返回键返回
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // 启动计时器
        startCountDown(UserInfoBean.getUserInfo(this).getMilliseconds());
    }

    /**
     * 开启倒计时
     *
     * @param milliseconds - 禁言剩余时间，单位：秒
     */
    private void startCountDown(long milliseconds) {
        // Cancelling any earlier timer keeps two countdowns from writing to forbidden_time at
        // once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The argument is taken as seconds and multiplied by 1000: for 90 the timer runs 90000 ms
        // and ticks every 1000 ms.
        timer = new CountDownTimer(milliseconds * 1000, 1000) {

            @Override
            public void onTick(final long l) {
                //每秒回调一次，刷新剩余时间
                String leftTime = StringUtil.millisToString(l);
                // l is the remaining time in milliseconds; the spans below style parts of its
                // formatted text before it is shown.
                SpannableString spanStr = new SpannableString(leftTime);
                // Each unit label found in the text gets a span over just one character, the first
                // character of its first occurrence as found by indexOf; labels absent from the
                // text get no span, so shorter durations carry fewer spans.
                if (leftTime.contains(getString(R.string.month))) {
                    // updateDrawState sets the text size (13 dp converted to pixels) and the color
                    // directly on the paint, so the color drawn is the one set there, not the one
                    // passed to the constructor.
                    spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zise)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(ForbiddenInfoActivity.this,13));
                            ds.setColor(getResources().getColor(R.color.zise));
                        }
                    }, leftTime.indexOf(getString(R.string.month)), leftTime.indexOf(getString(R.string.month)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (leftTime.contains(getString(R.string.days))) {
                    spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zise)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(ForbiddenInfoActivity.this,13));
                            ds.setColor(getResources().getColor(R.color.red));
                        }
                    }, leftTime.indexOf(getString(R.string.days)), leftTime.indexOf(getString(R.string.days)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (leftTime.contains(getString(R.string.hour))) {
                    spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(ForbiddenInfoActivity.this,13));
                            ds.setColor(getResources().getColor(R.color.zise));
                        }
                    }, leftTime.indexOf(getString(R.string.hour)), leftTime.indexOf(getString(R.string.hour)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (leftTime.contains(getString(R.string.minute))) {
                    spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zise)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(ForbiddenInfoActivity.this,13));
                            ds.setColor(getResources().getColor(R.color.zise));
                        }
                    }, leftTime.indexOf(getString(R.string.minute)), leftTime.indexOf(getString(R.string.minute)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (leftTime.contains(getString(R.string.seconds))) {
                    spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zise)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSize(DensityUtils.dip2px(ForbiddenInfoActivity.this,13));
                            ds.setColor(getResources().getColor(R.color.zise));
                        }
                    }, leftTime.indexOf(getString(R.string.seconds)), leftTime.indexOf(getString(R.string.seconds)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                forbidden_time.setText(spanStr);
            }

            // Nothing is done at the end, so the text keeps whatever the last tick set.
            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks that would otherwise keep updating the view after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }


}
