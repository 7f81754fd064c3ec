package com.galveria.talkart.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Map;

/**
 * 好友聊天记录: the search-record rows of one friend's chat records.
 */
public class FriendRecordAdatper extends SearchRecordAdatper {

    public FriendRecordAdatper(Context context, ArrayList<Map<String, String>> data, LayoutInflater inflater) {
        super(context, data, inflater);
    }
}
