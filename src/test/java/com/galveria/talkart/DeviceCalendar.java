package com.galveria.talkart;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's calendar provider (CalendarContract.AUTHORITY), which Robolectric lacks: empty at first, it keeps
 * what is written, a table for each path (calendars, events, reminders) with the next id; a query, update or delete
 * takes the rows the URI's id and a selection of `column=?` terms joined by AND name.
 */
public class DeviceCalendar extends ContentProvider {
    /**
     * Keyed by the URI's first path segment, for example "events"; a table is created empty the
     * first time it is named.
     */
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    /**
     * One counter for all tables, so ids are unique across calendars, events and reminders; the
     * first insert gets 1.
     */
    private long next;

    /** Registers the device's calendar, empty. */
    public static DeviceCalendar install() {
        // Call before the code under test uses the calendar authority; each call sets up a new,
        // empty provider.
        return Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    /** The rows kept at a path, e.g. "events". */
    public List<ContentValues> rows(String table) {
        // Returns the live list, not a copy, so a test can read or seed rows directly.
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no projection the cursor holds only the _id column.
        String[] columns = projection != null ? projection : new String[] {BaseColumns._ID};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : matching(uri, selection, selectionArgs)) {
            Object[] values = new Object[columns.length];
            // A column the row lacks comes back as null, not an error.
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The copy keeps later changes to the caller's values out of the stored row.
        ContentValues row = new ContentValues(values);
        row.put(BaseColumns._ID, ++next);
        rows(uri.getPathSegments().get(0)).add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), next);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> gone = matching(uri, selection, selectionArgs);
        rows(uri.getPathSegments().get(0)).removeAll(gone);
        return gone.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> changed = matching(uri, selection, selectionArgs);
        // putAll overwrites matching columns and adds new ones in place, so the change shows in
        // rows() right away.
        for (ContentValues row : changed) row.putAll(values);
        return changed.size();
    }

    private List<ContentValues> matching(Uri uri, String selection, String[] args) {
        // Splits on AND in any letter case, so "calendar_id=? and title=?" gives two terms; a null
        // or blank selection gives no terms and so matches every row.
        String[] terms = selection == null || selection.isBlank() ? new String[0] : selection.split("(?i)\\s+AND\\s+");
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows(uri.getPathSegments().get(0))) {
            // A URI with a second segment, such as events/3, keeps only the row whose _id reads
            // "3"; a bare table URI keeps every row.
            boolean match = uri.getPathSegments().size() < 2 || uri.getLastPathSegment().equals(row.getAsString(BaseColumns._ID));
            // Term i compares args[i] with the column named before "=", both as strings, so a
            // stored Long 5 matches "5"; only equality terms are supported.
            for (int i = 0; i < terms.length; i++) match &= args[i].equals(row.getAsString(terms[i].split("=")[0].trim()));
            if (match) found.add(row);
        }
        return found;
    }
}
