/*
 * Heads the square feed with a banner, menu lists and a vertically scrolling news line. A
 * background ticker thread sleeps 3000 ms and then posts message 199 to the handler, whose
 * handleMessage advances stvSquareNews and sets the prepared span as its text. isRunning and the
 * ticker field together decide when that thread stops. Attaching the row to a window restarts the
 * ticker, and detaching it clears isRunning and drops queued messages.
 */
package com.galveria.talkart.recyclerviewholder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.com.youth.banner.SquareBanner;
import com.galveria.talkart.R;
import com.galveria.talkart.customview.AutoVerticalScrollTextView;
import com.galveria.talkart.customview.square.SquareMenuRecyclerView;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.utils.DensityUtils;

public class SquareMainTopHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.vp_square_stick)
    SquareBanner vpSquareStick;
    @BindView(R.id.rv_square_menu)
    SquareMenuRecyclerView rvSquareMenu;
    @BindView(R.id.stv_square_news)
    AutoVerticalScrollTextView stvSquareNews;
    @BindView(R.id.v_square_line_1)
    View vSquareLine1;
    @BindView(R.id.rv_square_recommend_menu)
    SquareMenuRecyclerView rvSquareRecommendMenu;
    @BindView(R.id.v_square_line_2)
    View vSquareLine2;
    @BindView(R.id.rv_square_info_menu)
    SquareMenuRecyclerView rvSquareInfoMenu;
    @BindView(R.id.tv_square_interest)
    TextView tvSquareInterest;
    @BindView(R.id.v_square_line_3)
    View vSquareLine3;
    @BindView(R.id.ll_square_nuinterest)
    LinearLayout llSquareNuinterest;
    @BindView(R.id.tv_square_interest_add)
    TextView tvSquareInterestAdd;
    @BindView(R.id.v_square_line_4)
    View vSquareLine4;
    @BindView(R.id.ll_square_interest)
    LinearLayout llSquareInterest;

    private Context context;
    SpannableString span;
    private String[] strings = {"我的剑，就是你的剑!", "俺也是从石头里蹦出来得!", "我用双手成就你的梦想!", "人在塔在!",
            "犯我德邦者，虽远必诛!", "我会让你看看什么叫残忍!", "我的大刀早已饥渴难耐了!"};
    /**
     * Both fields are volatile because the ticker thread reads them while startTicker and the
     * attach listener write them from other threads.
     */
    volatile boolean isRunning = true;
    private volatile Thread ticker;
    int number = 0;

    public SquareMainTopHolder(Context context, View v) {
        super(v);
        this.context = context;
        ButterKnife.bind(this, v);
        DensityUtils.applyFont(context, v);
        initView();

    }

    private void startTicker() {
        // Posts message 199 every 3000 ms while isRunning is true and this thread is the current
        // ticker. handler is already set here, because field initializers run before the
        // constructor body.
        ticker = new Thread() {
            public void run() {
                // Each startTicker replaces ticker, so an earlier thread sees ticker != this after
                // its current sleep and exits, even while isRunning stays true.
                while (isRunning && ticker == this) {
                    SystemClock.sleep(3000);
                    handler.sendEmptyMessage(199);
                }
            }

            ;
        };
        ticker.start();
    }

    private void initView() {

        startTicker();
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                isRunning = true;
                startTicker();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Clearing isRunning ends the loop at its next check, and removeMessages drops any
                // 199 that is already queued but not yet handled.
                isRunning = false;
                handler.removeMessages(199);
            }
        });
        // The text is a two-character label, a space, then the first slogan; the spans below cover
        // indices 0 to 2, which is the label only.
        span = new SpannableString("交流 " + strings[0]);
        DrawableUtil.strokeRectangle(ContextCompat.getColor(context,R.color.identifica_color), 1, DensityUtils.dip2px(context, 3));

        int bcolor = context.getResources().getColor(R.color.identifica_color);
        BackgroundColorSpan bspan = new BackgroundColorSpan(bcolor);

        int acolor = context.getResources().getColor(R.color.identifica_color);

        span.setSpan(bspan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // updateDrawState is overridden with an empty body, so this span leaves the paint
        // unchanged and the label's look comes from the background span.
        ForegroundColorSpan aspan = new ForegroundColorSpan(acolor) {
            @Override
            public void updateDrawState(TextPaint tp) {
            }
        };
        span.setSpan(aspan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Leaves 1dp gaps between the first four cells of a two-column grid. Position 0 gets a bottom
     * and a right offset, 1 gets a bottom offset and 2 gets a right offset; position 3, or any
     * other position including an unresolved one, gets none.
     */
    class RecyclerSpace extends RecyclerView.ItemDecoration {
        int spacing;
        Paint mPaint;

        public RecyclerSpace() {
            spacing = DensityUtils.dip2px(context, 1);
            mPaint = new Paint();
            mPaint.setColor(ContextCompat.getColor(context, R.color.pai_color));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            switch (position) {
                case 0:
                    outRect.bottom = spacing;
                    outRect.right = spacing;
                    break;
                case 1:
                    outRect.bottom = spacing;
                    break;
                case 2:
                    outRect.right = spacing;
                    break;
            }
        }
    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the holder, so handleMessage touches the views on that thread rather than on the ticker
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 199) {
                stvSquareNews.next();
                number++;
                stvSquareNews.setText(span);
            }

        }
    };
}
