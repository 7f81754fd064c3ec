/*
 * Puts an exhibition visit into the device calendar through the CalendarContract provider and can
 * take it out again. Adding finds or creates a calendar, inserts the event, then inserts an alert
 * reminder at the start time, and returns the event id that delCalendarEvent later takes.
 * Failures, including a SecurityException when calendar permission is missing, are caught and
 * reported as -1 instead of being thrown.
 */
package com.galveria.talkart.exhibition.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 看展行程写入系统日历 (需日历读写权限, 由调用处申请)
 */
public class ExTripUtil {

    private static final String ACCOUNT_NAME = "talkart";
    private static final String CALENDAR_NAME = "说画看展";

    /**
     * 添加日历事件, 并在开始时提醒
     *
     * @return 事件 id, 失败时为 -1
     */
    public static long addCalendarEvent(Context context, String title, String description, String location, long startMillis, long endMillis) {
        try {
            long calendarId = getCalendarId(context);
            // A negative id means no calendar existed and creating one failed.
            if (calendarId < 0) {
                return -1;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.EVENT_LOCATION, location);
            // Start and end are epoch milliseconds; the provider requires a time zone for a timed
            // event, which is supplied just below from the device default.
            event.put(CalendarContract.Events.DTSTART, startMillis);
            event.put(CalendarContract.Events.DTEND, endMillis);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return -1;
            }
            // The event id is the last path segment of the returned URI.
            long eventId = ContentUris.parseId(eventUri);

            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // 0 minutes fires the alert at the event's start; the insert's result is not checked,
            // so the event id is returned whether or not this row was created.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return eventId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 删除 addCalendarEvent 添加的事件
     */
    public static void delCalendarEvent(Context context, long eventId) {
        // Lets a -1 from a failed addCalendarEvent be passed straight in as a no-op.
        if (eventId < 0) {
            return;
        }
        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一个日历账户; 没有时建一个本地日历
     */
    private static long getCalendarId(Context context) {
        // With no selection this takes the first calendar the provider lists, whichever account it
        // belongs to; the finally block closes the cursor even on the early return.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Inserting a calendar is only allowed as a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER plus the same account name and type as the row; once one exists,
        // later calls find a calendar in the query above and create no more.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, calendar);
        return result == null ? -1 : ContentUris.parseId(result);
    }
}
