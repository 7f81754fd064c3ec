/*
 * Builds the small views of one exhibition item's tag row and appends each to the given flow
 * layout straight away, so the row shows them in the order the setters are called. Each call
 * creates a fresh view and nothing here removes views, so calling a setter twice adds two tags.
 * Text tags with empty text are skipped, and every child gets the same right and bottom margins
 * from params().
 */
package com.galveria.talkart.exhibition.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

/**
 * 展览条目的标签行: 主办方、地址、门票/观展标签、wifi/停车图标, 依次加入流式布局。
 * 自身的 tag 记录它是为哪条展览建的(见调用处)。
 */
public class ExMainItemTagUtil {

    private ViewGroup flowLayout;
    private Context context;
    /**
     * An opaque value set and read by the caller; this class never looks at it.
     */
    private Object tag;

    public ExMainItemTagUtil(ViewGroup flowLayout, Context context) {
        this.flowLayout = flowLayout;
        this.context = context;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 主办方, 最宽 maxWidth 像素, 超出省略
     */
    public void setSponsor(String sponsor, int maxWidth) {
        addText(sponsor, maxWidth);
    }

    /**
     * 地址, 与主办方同样式
     */
    public void setAddress(String address) {
        // Caps the address at the screen width minus 140 dp; for example, on a 1080 px screen
        // where 140 dp is 420 px, the address stops at 660 px and ends with an ellipsis.
        addText(address, DensityUtils.getWidth(context) - DensityUtils.dip2px(context, 140));
    }

    /**
     * 空框标签
     */
    public void setLable(String lable, int fontColor, int frameColor) {
        setLable(lable, 1, fontColor, frameColor);
    }

    /**
     * @param shape 1 空框, 2 空框加粗(突出显示)
     */
    public void setLable(String lable, int shape, int fontColor, int frameColor) {
        if (TextUtils.isEmpty(lable)) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(lable);
        textView.setTextColor(fontColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        // Any shape other than 2, including 1, keeps normal weight; the outline is the same for
        // both.
        if (shape == 2) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The stroke width 1 is in pixels, while the 2 dp corner radius and the padding scale with
        // density.
        textView.setBackground(DrawableUtil.strokeRectangle(frameColor, 1, DensityUtils.dip2px(context, 2)));
        int h = DensityUtils.dip2px(context, 5);
        int v = DensityUtils.dip2px(context, 1);
        textView.setPadding(h, v, h, v);
        flowLayout.addView(textView, params());
    }

    /**
     * 图标标签(wifi、停车场)
     */
    public void setDrawable(int resId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = DensityUtils.dip2px(context, 16);
        ViewGroup.MarginLayoutParams params = params();
        // A fixed 16 dp square replaces the wrap-content size from params(), so each icon takes
        // the same space whatever the image's own size.
        params.width = size;
        params.height = size;
        flowLayout.addView(imageView, params);
    }

    private void addText(String text, int maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A maxWidth of 0 or less leaves the text bounded only by the parent.
        if (maxWidth > 0) {
            textView.setMaxWidth(maxWidth);
        }
        flowLayout.addView(textView, params());
    }

    private ViewGroup.MarginLayoutParams params() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dip2px(context, 5);
        params.bottomMargin = DensityUtils.dip2px(context, 4);
        return params;
    }
}
