/*
 * Turns bracketed emoticon tokens in text into inline image spans. init copies the Smile catalogue
 * into two maps: file name to token, and token to drawable id. Both maps start empty, so init must
 * run before any lookup or getSmiledText call. addSmiles scans a Spannable from its end and
 * attaches a VerticalImageSpan over each recognised token, and VerticalImageSpan centres the image
 * vertically on the line.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.galveria.talkart.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class SmileUtils {

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	private static final Map<String,String> emotfiles = new HashMap<String, String>();
	private static final Map<String, Integer> emoticons = new HashMap<String, Integer>();
	public static void init(){
		for (Map<String, Object> map : Smile.instance.getSmuleList()) {
			String[] Bq = (String[]) map.get(Smile.MAP_KEY_BQ);
			String[] fileBq = (String[]) map.get(Smile.MAP_KEY_BQFILE);
			int[] faceIcon = (int[]) map.get(Smile.MAP_KEY_FACEICON);
			for (int i = 0; i < Bq.length; i++) {
				emotfiles.put(fileBq[i],Bq[i]);
				emoticons.put(Bq[i], faceIcon[i]);
			}
		}
	}
	public static  String getPattern(String key){
		return emotfiles.get(key);
	}
	/**
	 * The map result is unboxed, so a token that init did not load throws NullPointerException.
	 */
	public static  int getemoticons(String key){
		return emoticons.get(key);
	}
	public static boolean addSmiles(Context context, Spannable spannable,int imgSize,int space) {
		boolean hasChanges = false;

		// Walk backwards over the text, replacing the last "[...]" token with its image each round
		String text = spannable.toString();
		// Example: for "hi[微笑]x[abc]", the first round tries "[abc]", which is unknown, and cuts
		// it off. The next round matches "[微笑]" and cuts the text to "hi", which has no bracket
		// and ends the loop. Only the tail is ever cut, so start and end stay valid offsets into
		// the spannable.
		while(text.length() != 0){
			int start = text.lastIndexOf("[");
			int end = text.lastIndexOf("]");

			if (start != -1 && end != -1) {
				end = end+1;
				try{
					// If the last ']' comes before the last '[', substring throws and the catch
					// ends the scan.
					String subStr = text.substring(start,end);
					Integer found = emoticons.get(subStr);
					if (found == null) {
						text = text.substring(0, start);
						continue;
					}
					int value = found;
					VerticalImageSpan span = null;
					// With size 0 the drawable keeps the size ImageSpan gives it; otherwise width
					// and height come from imgSize through DensityUtils.
					if(imgSize == 0){
						span = new VerticalImageSpan(context, value,space);

					}else{
						Drawable drawable = context.getResources().getDrawable(
								value);
						drawable.setBounds(0, 0, DensityUtils.sp2px(context, imgSize), DensityUtils.dp2px(context, imgSize));
						span = new VerticalImageSpan(drawable,space);
					}
					spannable.setSpan(span, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					text = text.substring(0, start);
				}catch (Exception e){
					break;
				}
			}else{
				text = "";
			}
		}
		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return getSmiledText(context, text,0,0);
	}
	public static Spannable getSmiledText(Context context, CharSequence text,int imgSize,int space) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable,imgSize,space);
		return spannable;
	}

	/**
	 * Linear scan with equals, so a null key returns false rather than throwing.
	 */
	public static boolean containsKey(String key){
		boolean b = false;
		for(Map.Entry<String, Integer> entry : emoticons.entrySet()) {
			if (entry.getKey().equals(key)) {
				b = true;
				break;
			}
		}
		return b;
	}

	static class VerticalImageSpan extends ImageSpan {
		public VerticalImageSpan(Context context, int resourceId,int space) {
			super(context, resourceId);
			this.space = space;
		}
		public VerticalImageSpan(Drawable drawable,int space) {
			super(drawable);
			this.space = space;
		}
		private int space;
		@Override
		public int getSize(Paint paint, CharSequence text,
						   int start, int end,
						   Paint.FontMetricsInt fm) {
			Drawable d = getDrawable();
			Rect rect = d.getBounds();
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;
				int centerY = drHeight / 2;

				// Example: a drawable height of 40 and a font height of 20 give centerY 20, top 15
				// and bottom 25. That makes the ascent -25 and the descent 15, a line box centred
				// on the image's middle.
				int top = centerY - (fontHeight / 4);
				int bottom = centerY + (fontHeight / 4);

				fm.ascent = -bottom;
				fm.top = fm.ascent;
				fm.bottom = top;
				fm.descent = top;
			}
			return rect.right;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text,
						 int start, int end, float x, int top, int y,
						 int bottom, Paint paint) {
			Drawable b = getDrawable();
			canvas.save();
			// Centres the drawable in the line box, then lifts it by space: top 0, bottom 50,
			// drawable bottom 40 and space 2 give (50 - 40) / 2 + 0 - 2 = 3.
			int transY = ((bottom - top) - b.getBounds().bottom) / 2
					+top - space;
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}

}
