/*
 * Shows the conversation records handed over in the "list" extra under a header row, and forwards
 * the same records to the friend records screen when any row is tapped.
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
import com.galveria.talkart.adapter.SearchRecordAdatper;

import java.util.ArrayList;
import java.util.Map;

public class SearchConversationRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_conversation_record);
        setTitle(R.string.search_conversation_record, true, R.string.back, false, -1);
        init();
    }

    private void init(){
        Intent intent = getIntent();
        // The cast is unchecked; the caller must put an ArrayList of string maps under "list", and
        // when the extra is absent the adapter is given null.
        ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) intent.getSerializableExtra("list");
        inflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.listView);
        SearchRecordAdatper adatper = new SearchRecordAdatper(this, list, inflater);
        listView.setAdapter(adatper);
        // The header sits at position 0 ahead of the adapter rows, but onItemClick ignores the
        // position, so no offset is needed.
        View header = inflater.inflate(R.layout.header_my_interesting, null);
        ((TextView)header.findViewById(R.id.tv_header)).setText(R.string.conversation_record);
        listView.addHeaderView(header);
        listView.setOnItemClickListener(this);
    }

    /**
     * The records are read again from the launching intent rather than from a field, so the screen
     * it opens receives exactly what this screen was started with.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row, the header included, opens the friend records screen with all of these
        // records; the clicked one is not singled out.
        startActivity(new Intent(SearchConversationRecordActivity.this,
                FriendConversationRecordActivity.class).putExtra("list", getIntent().getSerializableExtra("list")));
    }
}
