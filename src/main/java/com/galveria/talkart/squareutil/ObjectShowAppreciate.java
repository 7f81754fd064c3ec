/*
 * Shows a fixed layout for this item type: initView inflates it through the base class's inflater,
 * and setData accepts the item map but binds nothing from it.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.view.View;

import com.galveria.talkart.R;

import java.util.Map;

public class ObjectShowAppreciate extends ObjectShowItemBase {

    private View typeView;

    public ObjectShowAppreciate(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        typeView = inflater.inflate(R.layout.publish_object_appreciate, null);
        return typeView;
    }

    @Override
    public void setData(Map<String, Object> map) {
    }
}
