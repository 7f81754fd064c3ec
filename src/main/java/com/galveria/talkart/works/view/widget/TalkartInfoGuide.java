/*
 * A guide overlay view that outlines a target rectangle with a rounded white border and draws a
 * vertical line upward from the middle of its top edge. It places a wrapped message near the
 * line's upper end. setData stores the rectangle and text, then calls init, which builds the
 * paints and precomputes the edges and line endpoints that onDraw reads. setData must therefore
 * run before the view draws.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.galveria.talkart.utils.DensityUtils;

public class TalkartInfoGuide extends View {
    TextPaint mTextPaint;

    public TalkartInfoGuide(Context context) {
        super(context);
    }


    Paint linPaint;
    String msg;
    public void setData(String msg,int x,int y,int w,int h){
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.msg = msg;
        init();
    }

    int lineStartX;
    int lineStartY;
    int lineEndX;
    int lineEndY;
    int line = 0;
    int mSbLeft;
    int mSbRight;
    int mSbTop;
    int mSbBottom;
    private void init(){
        // The connector line is 60 dp long, measured upward from the rectangle's top.
        line = DensityUtils.dip2px(getContext(),60);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(DensityUtils.sp2px(getContext(),13));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        linPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linPaint.setStyle(Paint.Style.STROKE);
        linPaint.setStrokeCap(Paint.Cap.ROUND);
        linPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),2));
        linPaint.setColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else {
            alignment =  Layout.Alignment.ALIGN_NORMAL;
        }
        mSbLeft = x;
        mSbRight = x + w;
        mSbTop = y;
        mSbBottom = y + h;
        // Start and end share one x, the rectangle's horizontal center, so the line is vertical.
        // For example, x=100, w=80 and y=500, with 60 dp as 180 px, give a line from (140,500) to
        // (140,320).
        lineStartX = w / 2 + x;
        lineStartY = y;
        lineEndX = x+w / 2;
        lineEndY = y - line;
    }

    int x,y,w,h;
    Layout.Alignment alignment;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = new RectF();
        rect.left = mSbLeft;
        rect.right = mSbRight;
        rect.top = mSbTop;
        rect.bottom = mSbBottom;
        canvas.drawRoundRect(rect,DensityUtils.dip2px(getContext(),5),DensityUtils.dip2px(getContext(),5),linPaint);

        canvas.drawLine(lineStartX,lineStartY,lineEndX,lineEndY,linPaint);
        // Text wraps at 150 dp with 1.1 line spacing, and the layout is rebuilt on every draw.
        StaticLayout layout = new StaticLayout(msg, mTextPaint, DensityUtils.dip2px(getContext(),150), alignment, 1.1F, 0.0F, false);
        // The translation puts the text block's bottom edge at the line's top end, with its left
        // edge half the layout width to the right of the line.
        canvas.translate(lineEndX + layout.getWidth() / 2, lineEndY - layout.getHeight());
        layout.draw(canvas);
    }

}
