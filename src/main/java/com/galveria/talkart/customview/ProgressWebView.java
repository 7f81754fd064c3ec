/*
 * A WebView that holds a thin horizontal ProgressBar child, pinned to the top of the visible area
 * and driven by its own WebChromeClient. The bar moves on every scroll and hides once loading
 * reaches 100.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This is the only constructor, so the view must be created with attributes, as in layout
        // inflation.
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);

        // Full width, 10px high, at 0,0 in the WebView's absolute coordinates.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0);

        progressbar.setLayoutParams(lp);
        this.addView(progressbar);
        // Setting another WebChromeClient later replaces this one, and the bar stops updating.
        setWebChromeClient(new WebChromeClient());
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();

        // Content scrolls under the bar, so it follows the scroll offset to stay at the visible
        // top.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        public WebChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any value below 100 shows the bar again, so a new page load brings it back.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }
    }

}
