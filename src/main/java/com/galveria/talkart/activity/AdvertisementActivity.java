/*
 * Shows an advertisement screen: onCreate inflates the advertisement layout and keeps references
 * to its scroll view, content container, image view and title view in fields.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveria.talkart.R;

public class AdvertisementActivity extends BaseActivity{

    private ScrollView scrollView;

    private LinearLayout contentLayout;

    private ImageView adImageView;

    private TextView adTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertisement_activity_layout);
        // These lookups must come after setContentView, because findViewById searches the inflated
        // layout and would return null before it exists.
        scrollView = (ScrollView) findViewById(R.id.ad_scroll_id);
        contentLayout = (LinearLayout) findViewById(R.id.ad_content_layout_id);
        adImageView = (ImageView) findViewById(R.id.ad_image_id);
        adTitleView = (TextView) findViewById(R.id.ad_title_id);
    }
}
