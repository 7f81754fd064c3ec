/*
 * Shows the same web page as TalkartWebActivity, but hides the title bar and the line under it.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 无标题栏的内置浏览器（extra 同 WebBrowserActivity）
 */
public class WebBrowserNotTitleActivity extends TalkartWebActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // super runs first so the title views exist before they are hidden.
        super.initViews(savedInstanceState);
        rlMainTitle.setVisibility(View.GONE);
        v_title_line.setVisibility(View.GONE);
    }
}
