/*
 * A horizontal menu item holding a 16 dp icon and a centered label 5 dp to its right, with gray
 * text. init sets the view's own layout params to zero width and weight 1, so inside a horizontal
 * LinearLayout several of these share the width equally. setImageView loads the icon through Glide
 * and setTextView sets the label.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.hyphenate.util.DensityUtil;

public class InfoFeaturesMenuView extends LinearLayout {

    public InfoFeaturesMenuView(Context context) {
        super(context);
        init();
    }

    public InfoFeaturesMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoFeaturesMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    ImageView imageView;
    TextView textView;

    private void init() {
        imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 16), DensityUtils.dip2px(getContext(), 16));
        addView(imageView, layoutParams);

        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        DensityUtils.applyFont(getContext(), textView);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(DensityUtil.dip2px(getContext(), 5), 0, 0, 0);

        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_13));
        addView(textView, textParams);

        // Zero width with weight 1 makes this item take an equal share of a horizontal parent's
        // spare width.
        LayoutParams menuParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(menuParams);
    }

    /**
     * sourceId is passed straight to Glide as the load model. An exception from Glide, such as
     * starting a load for a destroyed activity, is ignored and the icon stays as it was.
     */
    public void setImageView(String sourceId) {
        try {
            if (getContext() != null) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(sourceId)
                        .into(imageView);
            }
        } catch (Exception e) {

        }
    }

    public void setTextView(String str) {
        textView.setText(str);
    }
}
