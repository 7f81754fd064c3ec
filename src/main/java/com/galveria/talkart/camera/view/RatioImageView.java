/*
 * A tappable image view shows the current aspect ratio as its background and changes it on each
 * click. Both setRatioType and the click path repaint through updateIcon. Clicks toggle between
 * 1:1 and 4:3. 16:9 can only be set through setRatioType, and a click from it goes to 1:1. After
 * each click the listener receives the new enum value; setRatioType does not notify it.
 */
package com.galveria.talkart.camera.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.galveria.talkart.R;
import com.galveria.talkart.camera.type.AspectRatioType;

public class RatioImageView extends AppCompatImageView implements View.OnClickListener {

    /**
     * These are ordered 1:1, 4:3, 16:9, which differs from the enum's declaration order, so
     * updateIcon maps each value explicitly.
     */
    private int[] iconResIds = new int[]{
            R.drawable.preview_radio_1_1,
            R.drawable.preview_radio_4_3,
            R.drawable.preview_radio_16_9
    };

    /**
     * Starts at 4:3, and initView paints this value during construction.
     */
    private AspectRatioType ratioType = AspectRatioType.RATIO_4_3;
    private RatioChangeListener ratioChangeListener;

    public RatioImageView(Context context) {
        super(context);
        initView();
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setRatioType(ratioType);
        setOnClickListener(this);
    }

    public void setOnRatioChangeListener(RatioChangeListener listener) {
        this.ratioChangeListener = listener;
    }

    public void setRatioType(AspectRatioType type) {
        this.ratioType = type;
        updateIcon();
    }

    private void updateIcon() {
        if (ratioType == AspectRatioType.RATIO_1_1) {
            setBackgroundResource(iconResIds[0]);
        } else if (ratioType == AspectRatioType.RATIO_4_3) {
            setBackgroundResource(iconResIds[1]);
        } else if (ratioType == AspectRatioType.RATIO_16_9) {
            setBackgroundResource(iconResIds[2]);
        }
    }

    @Override
    public void onClick(View view) {
        // The ratio is advanced first, so the listener sees the new one: from 4:3, a tap reports
        // RATIO_1_1.
        cycleRatioType();
        if (ratioChangeListener != null) {
            ratioChangeListener.onRatioChanged(ratioType);
        }
    }

    /**
     * Both 4:3 and 16:9 lead to 1:1. A null ratio matches no branch and is passed to the listener
     * unchanged.
     */
    private void cycleRatioType() {
        if (ratioType == AspectRatioType.RATIO_1_1) {
            ratioType = AspectRatioType.RATIO_4_3;
        } else if (ratioType == AspectRatioType.RATIO_4_3) {
            ratioType = AspectRatioType.RATIO_1_1;
        } else if (ratioType == AspectRatioType.RATIO_16_9) {
            ratioType = AspectRatioType.RATIO_1_1;
        }
        updateIcon();
    }

    /**
     * Current ratio, whether it was set in code or by a click.
     */
    public AspectRatioType getRatioType() {
        return ratioType;
    }

    public interface RatioChangeListener {
        void onRatioChanged(AspectRatioType ratioType);
    }
}
