/*
 * Robolectric test of the chat-records screen: the records come in as a list of maps under the
 * "list" extra and are shown under a header row. Tapping a record starts the same screen again
 * with the records it came from, and the test opens that intent to count its rows.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galveria.talkart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** A friend's chat records (好友聊天记录), listed from the records handed in. */
@RunWith(RobolectricTestRunner.class)
public class FriendConversationRecordActivityTest {

    @Test
    public void aTappedRecordOpensTheRecordsItCameFrom() {
        // Each record is a map whose "content" key holds the message text.
        ArrayList<Map<String, String>> records = new ArrayList<>();
        records.add(new HashMap<>(Map.of("content", "竹子画得真好")));
        // The list goes as a Serializable extra under "list", the key the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendConversationRecordActivity.class).putExtra("list", records);
        FriendConversationRecordActivity screen = Robolectric.buildActivity(FriendConversationRecordActivity.class, intent).setup().get();

        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        // shadowOf(screen) reads the intents started from this activity; the click at position 1
        // was on the record, because the header is at 0.
        Intent next = shadowOf(screen).getNextStartedActivity();
        FriendConversationRecordActivity again = Robolectric.buildActivity(FriendConversationRecordActivity.class, next).setup().get();
        // Two rows: the header and the single record handed on.
        assertEquals("the header and the record", 2, ((ListView) again.findViewById(R.id.listView)).getCount());
    }
}
