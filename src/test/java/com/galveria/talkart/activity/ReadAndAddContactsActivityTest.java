/*
 * Checks that the contacts screen lists the device's phone book. A content provider is registered
 * under the contacts authority and answers every query with the same two rows. The test then waits
 * until the screen's list adapter holds both rows. The provider is registered before the activity
 * is set up, so it is in place whenever the screen queries.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 手机联系人: the phone book is compared with the server, which tells who is on the app and who can be invited. */
@RunWith(RobolectricTestRunner.class)
public class ReadAndAddContactsActivityTest {

    /** The device's phone book (Robolectric has none): one user of the app and one who is not. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Rows fill the requested columns by position, so the first column asked for gets the
            // name and the second the number; MatrixCursor rejects a row whose length differs from
            // the projection's.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"王青山", "138 0000 0002"});
            cursor.addRow(new Object[] {"张三", "13912345678"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void thePhoneBookContactsAreListed() {
        Session.login(Session.USER_1001);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ReadAndAddContactsActivity screen = Robolectric.setupActivity(ReadAndAddContactsActivity.class);
        ListView list = screen.findViewById(R.id.lv_Data);

        // Both phone book rows must show, whether or not the server knows the number; the count is
        // read again on each try because the list fills after setup returns.
        assertTrue("no contacts shown", Idle.until(() -> list.getAdapter().getCount() == 2));
    }
}
