/*
 * Draws a text label inside a rounded rectangle whose fill colour, paint style and text colour
 * switch between a selected set and a default set. Attributes are read once from XML into fields.
 * After that, each setter stores its value and calls calculate, which applies the current set to
 * the three paints, grows the size to fit the title plus padding, and rebuilds the drawing
 * rectangle. onMeasure runs its specs through the same calculation, and draw paints the base, then
 * the styled layer, then the centred title. The padding getters are overridden to return the
 * view's own padding fields instead of the standard View padding.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

/**
 * 标签
 */
public class TalkartLabelView extends View {
    public TalkartLabelView(Context context) {
        this(context, null);
    }

    public TalkartLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkartLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * basePaint is the solid base in BgColor; bgPaint draws the selected or default style on top of
     * it.
     */
    Paint bgPaint, basePaint, textPaint;
    /**
     * Inset drawing area, rebuilt by calculate from textWidth and textHeight. calculate already
     * runs in the constructor, so draw always finds it set.
     */
    RectF rect;
    String title = "";
    boolean isSelect = false;
    Style selectStyle = Style.FILL;
    Style defaulStyle = Style.FILL;
    int selectTitleColor = Color.BLUE;
    int defaulTitleColor = Color.BLUE;

    int selectBgColor = Color.BLUE;
    int defaulBgColor = Color.BLUE;
    int BgColor = Color.WHITE;

    /**
     * The view's own padding in pixels, kept apart from View's padding; it only enlarges the
     * measured size, while the drawn text stays centred in rect.
     */
    int paddingLeft = 0;
    int paddingRight = 0;
    int paddingTop = 0;
    int paddingBottom = 0;
    float titleSize = 0;
    float strokeWidth = 0;
    /**
     * Corner radius in pixels, used for both the x and the y radius.
     */
    int round = 0;


    /**
     * Every constructor funnels into the three-argument one, which calls this method, so the
     * paints and rect exist before any setter or measure pass.
     */
    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            // The Java field defaults apply only when the view is built without attributes. When
            // attributes are given, a missing colour reads as 0, which is fully transparent; the
            // only exception is BgColor, which falls back to white.
            TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.TalkartLabelView);
            //选择颜色
            selectTitleColor = typeArray.getColor(R.styleable.TalkartLabelView_select_title_color, 0);
            //默认颜色
            defaulTitleColor = typeArray.getColor(R.styleable.TalkartLabelView_defaul_title_color, 0);
            //选择颜色
            selectBgColor = typeArray.getColor(R.styleable.TalkartLabelView_select_color, 0);
            //默认颜色
            defaulBgColor = typeArray.getColor(R.styleable.TalkartLabelView_defaul_color, 0);
            //背景颜色
            BgColor = typeArray.getColor(R.styleable.TalkartLabelView_bg_color, Color.WHITE);
            //内部字体边距大小
            paddingLeft = (int) typeArray.getDimension(R.styleable.TalkartLabelView_padding_left, 0);
            paddingRight = (int) typeArray.getDimension(R.styleable.TalkartLabelView_padding_right, 0);
            paddingTop = (int) typeArray.getDimension(R.styleable.TalkartLabelView_padding_top, 0);
            paddingBottom = (int) typeArray.getDimension(R.styleable.TalkartLabelView_padding_bottom, 0);

            round = (int) typeArray.getDimension(R.styleable.TalkartLabelView_round, 0);
            //标题大小
            titleSize = typeArray.getDimension(R.styleable.TalkartLabelView_title_size, DensityUtils.sp2px(getContext(), 13));
            //轮廓大小
            strokeWidth = typeArray.getDimension(R.styleable.TalkartLabelView_stroke_width, 1f);
            //选择样式
            int selecstyle = typeArray.getInt(R.styleable.TalkartLabelView_select_style, 0);
            // Values 0, 1 and 2 map to FILL, STROKE and FILL_AND_STROKE; any other value leaves
            // the FILL default, since neither switch has a default branch.
            switch (selecstyle) {
                case 0:
                    selectStyle = Style.FILL;
                    break;
                case 1:
                    selectStyle = Style.STROKE;
                    break;
                case 2:
                    selectStyle = Style.FILL_AND_STROKE;
                    break;
            }
            //默认样式
            int defaulstyle = typeArray.getInt(R.styleable.TalkartLabelView_defaul_style, 0);
            switch (defaulstyle) {
                case 0:
                    defaulStyle = Style.FILL;
                    break;
                case 1:
                    defaulStyle = Style.STROKE;
                    break;
                case 2:
                    defaulStyle = Style.FILL_AND_STROKE;
                    break;
            }
            title = typeArray.getString(R.styleable.TalkartLabelView_titile);
            isSelect = typeArray.getBoolean(R.styleable.TalkartLabelView_is_select, false);

            // The TypedArray must be returned once all values are read; nothing after this point
            // uses it.
            typeArray.recycle();
        }
        // Runs whether or not attributes were given, so the paints always exist before calculate
        // touches them.
        initPaint();
    }

    private void initPaint() {
        //画背景点
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Style.FILL);
        //画背景点
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        //画文字点
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The shared typeface changes text measurements, so it must be set before calculate
        // measures the title.
        textPaint.setTypeface(MyApplication.face);
        calculate();
    }

    float textWidth = 0f;
    float textHeight = 0f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec size acts as a lower bound, and any other spec (wrap_content) as 0:
        // calculate grows them to fit the text, then both are forced as EXACTLY. A spec of 0 with
        // 40px of text and 10px side padding gives a width of 60.
        textWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0;
        textHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0;
        calculate();
        //强制转成  宽度高度
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) textWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) textHeight, MeasureSpec.EXACTLY));
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only setter that requests a layout, since a new title can change the measured size;
     * calculate handles the redraw.
     */
    public void setTitle(String title) {
        this.title = title;
        calculate();
        requestLayout();
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        calculate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        calculate();
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * A change of selection only swaps paint colours and styles, so the redraw from calculate is
     * enough.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        calculate();
    }

    public Style getSelectStyle() {
        return selectStyle;
    }

    public void setSelectStyle(Style selectStyle) {
        this.selectStyle = selectStyle;
        calculate();
    }


    public Style getDefaulStyle() {
        return defaulStyle;
    }

    public void setDefaulStyle(Style defaulStyle) {
        this.defaulStyle = defaulStyle;
        calculate();
    }

    public int getSelectTitleColor() {
        return selectTitleColor;
    }

    public void setSelectTitleColor(int selectTitleColor) {
        this.selectTitleColor = selectTitleColor;
        calculate();
    }

    public int getDefaulTitleColor() {
        return defaulTitleColor;
    }


    public void setDefaulTitleColor(int defaulTitleColor) {
        this.defaulTitleColor = defaulTitleColor;
        calculate();
    }

    public int getSelectBgColor() {
        return selectBgColor;
    }

    public void setSelectBgColor(int selectBgColor) {
        this.selectBgColor = selectBgColor;
        calculate();
    }

    public int getDefaulBgColor() {
        return defaulBgColor;
    }

    public void setDefaulBgColor(int defaulBgColor) {
        this.defaulBgColor = defaulBgColor;
        calculate();
    }

    /**
     * Because these getters are overridden, any View code that asks for padding sees these fields
     * rather than whatever setPadding stored.
     */
    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        calculate();
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        calculate();
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        calculate();
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        calculate();
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
        calculate();
    }

    /**
     * Only invalidates; setTitle also requests a layout, the other setters leave a new size to the
     * next measure pass, and until then textWidth and textHeight only grow.
     */
    private void calculate() {
        // Selection decides which colour-and-style set the paints carry; basePaint's colour, the
        // stroke width and the text size are the same either way.
        if (isSelect) {
            bgPaint.setStyle(selectStyle);
            bgPaint.setColor(selectBgColor);
            textPaint.setColor(selectTitleColor);
        } else {
            bgPaint.setStyle(defaulStyle);
            textPaint.setColor(defaulTitleColor);
            bgPaint.setColor(defaulBgColor);
        }
        basePaint.setColor(BgColor);
        bgPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(titleSize);
        try {
            float w = textPaint.measureText(title);
            w += paddingLeft + paddingRight;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The height spans the font's full top-to-bottom extent rather than this title's
            // glyphs, so labels with the same text size come out equally tall.
            float h = fm.bottom - fm.top;
            h = h + paddingTop + paddingBottom;
            // For example, a stored width of 80 and a shorter title that needs only 50 keep 80
            // until onMeasure resets the width from its spec.
            textWidth = textWidth > w ? textWidth : w;
            textHeight = textHeight > h ? textHeight : h;
        } catch (Exception c) {
            c.printStackTrace();
        }
        // The rect sits 1px inside the left, top and right edges and 2px above the bottom; a 60x30
        // label gives a rect from (1,1) to (59,28).
        rect = new RectF();
        rect.left = 1;
        rect.right = textWidth - 1;
        rect.top = 1;
        rect.bottom = textHeight - 2;

        invalidate();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // For a null or empty title only the superclass drawing appears, even though the measured
        // size still includes the padding.
        if (TextUtils.isEmpty(title)) return;
        // basePaint always fills, so when bgPaint uses STROKE its outline is drawn over a solid
        // fill in BgColor.
        canvas.drawRoundRect(rect, round, round, basePaint);
        canvas.drawRoundRect(rect, round, round, bgPaint);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();   //获取画笔水平对齐时的baseline
        // Places the baseline so the font's top-to-bottom extent is centred on rect. With rect top
        // 1, bottom 28, metric top -20 and metric bottom 5, the baseline is (29 - 5 + 20) / 2 =
        // 22.
        int baseline = (int) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2);
        // Centre alignment makes drawText's x coordinate the middle of the text, which matches
        // rect.centerX().
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, rect.centerX(), baseline, textPaint);
    }
}
