/*
 * Lists system messages read from MyApplication.cache under CacheKeys.SYSTEM_MSG and closes when
 * the right title item is clicked. A missing cache entry is replaced by an empty list, so the
 * adapter never receives null.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import constants.CacheKeys;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;

import java.util.ArrayList;

/**
 * 系统消息
 */
public class ChatSystemActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_system_msg_activity_layout);
        initTitle(R.string.system_msg, true, R.string.empty, true, R.string.empty);
        listView = (ListView) findViewById(R.id.list_view_id);

        ArrayList messages = (ArrayList) MyApplication.cache
                .get(CacheKeys.SYSTEM_MSG);
        messages = messages == null ? new ArrayList() : messages ;
        // This activity is passed to the adapter as both the context and the click listener.
        listView.setAdapter(new ChatSystemAdapter(this, messages, this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_right_item_id:
                finish();
                break;
            default:
                break;
        }
    }
}
