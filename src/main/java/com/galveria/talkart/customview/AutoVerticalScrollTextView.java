/*
 * One-line ticker built on TextSwitcher. init supplies the two TextViews through makeView. next
 * arms a pair of 500 ms slide animations, so the following setText moves the old line up and out
 * while the new one rises from below.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line news ticker: each next() + setText() rolls the old line up and out and the new one in
 * from below.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private final Context context;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds the two line views; call once before the first setText.
     */
    public void init() {
        // ViewSwitcher.setFactory adds two children, and a ViewSwitcher refuses a third. The guard
        // lets init be called again safely.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    /**
     * Arms the roll-up animation for the next setText.
     */
    public void next() {
        // The values are multiples of the view's own height: the new line starts one height below
        // and the old line ends one height above.
        setInAnimation(createAnim(1f, 0f));
        setOutAnimation(createAnim(0f, -1f));
    }

    private Animation createAnim(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(500);
        // Without fill-after, each view returns to its layout position when the animation ends.
        anim.setFillAfter(false);
        return anim;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // A single line with an end ellipsis keeps long items from wrapping out of the ticker's
        // height.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#333333"));
        // These layout params resolve to FrameLayout's, since TextSwitcher is a FrameLayout. Both
        // lines fill the switcher and overlap while they slide.
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }
}
