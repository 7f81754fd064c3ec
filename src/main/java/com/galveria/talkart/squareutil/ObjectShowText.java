/*
 * Shows a plain text item: initView inflates its layout and setData binds nothing, so the layout
 * alone defines what appears.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.view.View;

import com.galveria.talkart.R;

import java.util.Map;

/**
 * @description 发布文字
 */
public class ObjectShowText extends ObjectShowItemBase {

    public ObjectShowText(Activity context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.publish_object_text, null);
        return view;
    }

    @Override
    public void setData(Map<String, Object> map) {

    }
}
