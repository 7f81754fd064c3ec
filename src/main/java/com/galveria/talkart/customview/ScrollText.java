/*
 * Draws its text as a looping horizontal marquee. initText needs a laid-out width: it moves the
 * text into a StaticLayout and clears the TextView's own text. start() runs a Timer every 10 ms
 * that posts to a handler on the creating thread, and each message invalidates the view and
 * advances step by one pixel. onDraw draws the layout twice, one period apart, so the text wraps
 * without a gap.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollText extends TextView {

	// 文本显示区的宽度
	private float viewWeight = 0;// px
	// 每次滚动的长度
	private float step = 0;

	private float textLength = 0;// 文本长度
	public boolean isRunning = false;

	private Timer timer = new Timer();
	private TextPaint paint;
	// 滚动文本
	private CharSequence text = "";

	public ScrollText( Context context ) {
		super(context);
		if (handler == null) {
			handler = new MyHandler(this);
		}
	}
	public ScrollText( Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
		if (handler == null) {
			handler = new MyHandler(this);
		}
	}

	public ScrollText( final Context context, AttributeSet attrs ) {
		super(context, attrs);
		if (handler == null) {
			handler = new MyHandler(this);
		}
	}

	public void initText() {
		paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface( MyApplication.face );
		paint.setTextSize(getTextSize());
		paint.setColor(getCurrentTextColor());
		text = getText();
		// Clearing the TextView's own text stops super.onDraw from drawing it a second time; the
		// private text field keeps the content.
		setText("");
		textLength = paint.measureText(text.toString());// 文本长度
		// Text wider than the view gets a 70dp gap after it. For example, with a width of 300px
		// and text of 500px the period is 500px plus 70dp; shorter text uses the view width as the
		// period.
		if (textLength > getWidth()) {
			viewWeight = textLength + DensityUtils.dip2px( getContext(), 70);
		} else {
			viewWeight = getWidth();
		}
		staticLayout = new StaticLayout(text, paint, (int) viewWeight, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
	}

	/**
	 * The isRunning guard stops repeated calls from scheduling a second task. The first tick runs
	 * after 10 ms and then every 10 ms.
	 */
	public void start() {
		if (!isRunning) {
			isRunning = true;
			timer.cancel();
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					handler.sendMessage( Message.obtain() );
				}
			};
			timer.schedule(task, 10, 10);
		}
	}

	public void stop() {
		// A cancelled Timer accepts no new tasks, so start() creates a new Timer and task.
		timer.cancel();
		timer.purge();
		isRunning = false;
	}

	StaticLayout staticLayout;

	int baseline = 0;
	/**
	 * y绘制在中间
	 */

	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		// Until initText runs, text is "", so this return also keeps staticLayout from being used
		// while it is still null.
		if (TextUtils.isEmpty( text )) {
			return;
		}
		if (baseline == 0) {
			// Centres the layout vertically, computed on the first draw that gives a non-zero
			// value and kept afterwards even if the height changes.
			baseline = (getHeight() - staticLayout.getHeight()) / 2;
		}
		// Modulo keeps the shift within one period. For example, with viewWeight 400 and step 450
		// the first copy starts at -50 and the second at 350.
		canvas.translate( -(step % viewWeight), baseline);
		staticLayout.draw( canvas );
		canvas.translate( viewWeight, 0);
		staticLayout.draw( canvas );
	}

	MyHandler handler;

	static class MyHandler extends Handler {
		private WeakReference<ScrollText> mOuter;

		public MyHandler(ScrollText mOuter) {
			this.mOuter = new WeakReference< ScrollText >(mOuter);
		}

		@Override
		public void handleMessage(Message msg) {
			final ScrollText outer = mOuter.get();
			if (outer != null) {
				// The redraw is only scheduled here, so it already sees the incremented step.
				outer.invalidate();
				outer.step = outer.step + 1;
			}
		}
	}

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = Message.obtain();
			handler.sendMessage( message );
		}
	};
}
