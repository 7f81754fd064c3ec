/*
 * A movement method for TextViews that runs the ClickableSpan under a tap and hands other taps to
 * the parent view. It also switches the widget's background between two drawables. One lazily
 * created instance is shared through getInstance.
 */
package com.galveria.talkart.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveria.talkart.R;

public class LinkMovementClickMethod extends LinkMovementMethod{
    private static LinkMovementClickMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // The touch point is converted into text-layout coordinates: padding is subtracted and
            // scroll is added. For example, x = 50 with left padding 10 and no scroll gives 40.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns every ClickableSpan that covers the touched character,
            // and only the first one is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                widget.setBackgroundResource(R.drawable.comment_item_selector);
                // The span is selected on DOWN to highlight it, and its click fires only on UP, so
                // a single tap selects it and then activates it.
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                return true;
            }else {
                widget.setBackgroundResource(R.drawable.layout_item_selector);
                Selection.removeSelection(buffer);
                // When the tap hits no span, the event is forwarded to the parent, so a tap on
                // plain text acts as a tap on the enclosing item.
                ViewGroup viewGroup = (ViewGroup) widget.getParent();
                if (viewGroup != null){
                    viewGroup.onTouchEvent(event);
                }

            }
        }

        // MOVE, CANCEL and span-less DOWN or UP events also reach the default LinkMovementMethod
        // handling.
        return super.onTouchEvent(widget, buffer, event);
    }

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null)
            sInstance = new LinkMovementClickMethod();

        return sInstance;
    }
}
