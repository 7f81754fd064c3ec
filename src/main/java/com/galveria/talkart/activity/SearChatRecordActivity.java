/*
 * Opens the chat record search screen, reads the messageContent extra and binds the list view;
 * initData loads no rows and tapping a row has no effect.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galveria.talkart.R;

public class SearChatRecordActivity extends BaseActivity {
    private int page = 0, size = 10;
    private ListView lv_data;
    private String messageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_record_listview);
        setTitle(R.string.serach_record, true, R.string.back, false, -1);
        // Null when the starting intent carries no messageContent extra.
        messageContent = getIntent().getStringExtra("messageContent");
        init();
        initListener();
        initData();
    }

    private void initData() {

    }

    private void init() {
        lv_data = (ListView) findViewById(R.id.lv_data);
    }

    private void initListener() {
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }
}
