/*
 * Lists chat records passed in through the intent's serializable "list" extra, under a header that
 * shows the search_chat_records string. The raw list and an inflater go to FriendRecordAdatper,
 * and the activity itself handles item clicks.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.FriendRecordAdatper;

import java.util.ArrayList;

public class FriendConversationRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_friend_conversation_record);
        setTitle("", true, getTString(R.string.back), false, "");
        init();
    }

    private void init() {
        // The extra is not checked here; the list goes to the adapter exactly as received.
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("list");
        inflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.listView);
        FriendRecordAdatper adapter = new FriendRecordAdatper(FriendConversationRecordActivity.this, list, inflater);
        listView.setAdapter(adapter);
        View header = inflater.inflate(R.layout.header_my_interesting, null);
        ((TextView) header.findViewById(R.id.tv_header)).setText(getTString(R.string.search_chat_records));
        // With the header added, ListView click positions are one more than the adapter row index,
        // and position 0 is the header.
        listView.addHeaderView(header);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every click, header included, opens this same screen again with the same records.
        startActivity(new Intent(this, FriendConversationRecordActivity.class)
                .putExtra("list", getIntent().getSerializableExtra("list")));

    }
}
