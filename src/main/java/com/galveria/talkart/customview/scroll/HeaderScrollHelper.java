package com.galveria.talkart.customview.scroll;

import android.view.View;

/**
 * Header-scrolling pages: a page below a collapsing header names the list that scrolls inside it.
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
