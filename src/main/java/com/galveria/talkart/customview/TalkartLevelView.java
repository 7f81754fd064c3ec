/*
 * Draws a short text label, such as a level, on a small rounded background. Every setText call
 * reruns init, which measures the current text, sizes the background drawable and an inset
 * rectangle from it, and restyles the text paint. onMeasure then reports that size, and onDraw
 * paints the drawable, then the filled rounded rectangle, and finally the text on top.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

/**
 *      用途：带圆角背景框的等级文字展示。
 */

public class TalkartLevelView extends AppCompatTextView {
	
	/**
	 * 背景图
	 */
	Drawable drawablebg;
	
	/**
	 * 文字宽度
	 */
	float textWidth;
	
	/**
	 * 字体高度
	 */
	float textHeight;
	
	/**
	 * 画笔
	 */
	Paint backPain;
	
	/**
	 * 背景框
	 */
	RectF rect;
	
	public TalkartLevelView(Context context) {
		super(context);
	}
	
	public TalkartLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public TalkartLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 描述：初始化数据
	 */
	private void init() {
		//设置背景图
		drawablebg = getResources().getDrawable(R.drawable.back_talkart_level_1);
		//计算文字宽度
		textWidth = getPaint().measureText(getText().toString()) + DensityUtils.dip2px(getContext(), 10);
		//计算字体高度
		Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
		// Height is the paint's full line height (top to bottom) plus 3dp, and width is the
		// measured text plus 10dp, so the box follows the current string.
		textHeight = (fontMetrics.bottom - fontMetrics.top) + DensityUtils.dip2px(getContext(), 3);
		drawablebg.setBounds(0, 0, (int)textWidth, (int)textHeight);
		int dipPadding = DensityUtils.dip2px(getContext(), 2);
		rect = new RectF();//外框定义
		// The fill rectangle is inset 2dp on every side; for example, if 10dp maps to 20px, 2dp to
		// 4px and the text measures 40px, width is 60px and the rect spans x from 4 to 56.
		rect.left = dipPadding;
		rect.right = textWidth-dipPadding;
		rect.top = dipPadding;
		rect.bottom = textHeight-dipPadding;
		// 设置画笔信息
		backPain = new Paint();
		backPain.setAntiAlias(true);// 设置抗锯齿
		backPain.setStyle(Paint.Style.FILL);// 设置画笔为填充
		backPain.setColor(getResources().getColor(R.color.level_bg));
		//设置文字样式
		getPaint().setTypeface(MyApplication.face);
		//设置文字字号
		getPaint().setTextSize(DensityUtils.sp2px(getContext(), 11));
		//设置文字颜色
		getPaint().setColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs from the parent are ignored; the view is exactly the size computed in
		// init.
		setMeasuredDimension((int)textWidth, (int)textHeight);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		init();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//绘制背景
		drawablebg.draw(canvas);
		//绘制外框
		canvas.drawRoundRect(rect, DensityUtils.dip2px(getContext(), 1), DensityUtils.dip2px(getContext(), 1), backPain);
		//绘制文字
		super.onDraw(canvas);
	}
}
