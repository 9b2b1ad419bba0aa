/*
 * An in-memory content provider that keeps each table as a list of ContentValues, keyed by the
 * first path segment of the URI. insert copies each row and gives it an _id from one counter
 * shared by all tables. delete reads the column name from a "column = ?" selection, compares it
 * with the first argument as text, and deletes a calendar's events and their reminders along with
 * the calendar. query always returns an empty cursor, and update changes nothing.
 */
package com.elvalix.android.app.fragments;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The device's calendar store (CalendarContract) in place of the system calendar provider, as far as the app uses
 * it: rows inserted into calendars, events and reminders, and calendars deleted by "column = ?" together with their
 * events and those events' reminders.
 */
public class DeviceCalendar extends ContentProvider {

    /**
     * Tables are created on first use, keyed by table name.
     */
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    /**
     * One counter serves every table, so no two rows share an _id even across tables; the first
     * row gets 1.
     */
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * @param table "calendars", "events" or "reminders"
     * @return the rows of the table, each with its _id
     */
    public synchronized List<ContentValues> rows(String table) {
        // Returns the stored list itself, so changes made through it change the provider's table.
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Copies the caller's values, so the caller's later changes do not reach the stored row.
        ContentValues row = new ContentValues(values);
        // Events._ID is the shared "_id" column name, so it serves rows of all three tables.
        row.put(CalendarContract.Events._ID, ++lastId);
        rows(uri.getPathSegments().get(0)).add(row);
        // The query part is dropped from the returned URI. For example, an insert into events with
        // a query string that becomes id 5 returns the events URI ending in /5.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), lastId);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = uri.getPathSegments().get(0);
        // "calendar_id = ?" gives "calendar_id"; only the first selection argument is compared
        // against it.
        String column = selection.split("=")[0].trim();
        int count = 0;
        for (Iterator<ContentValues> rows = rows(table).iterator(); rows.hasNext(); ) {
            ContentValues row = rows.next();
            // Reading the value as a string lets a stored long 3 match the argument "3".
            if (selectionArgs[0].equals(row.getAsString(column))) {
                rows.remove();
                count++;
                if (table.equals("calendars")) {
                    // The cascade removes rows from the events list while the loop iterates over
                    // calendars, which is a different list, so the iterator is not disturbed.
                    deleteOwned("events", CalendarContract.Events.CALENDAR_ID, row.getAsLong(CalendarContract.Calendars._ID));
                }
            }
        }
        return count;
    }

    private void deleteOwned(String table, String column, long owner) {
        for (Iterator<ContentValues> rows = rows(table).iterator(); rows.hasNext(); ) {
            ContentValues row = rows.next();
            // Each row of the owned table is expected to carry the owner column, because
            // getAsLong's result is unboxed for this comparison.
            if (row.getAsLong(column) == owner) {
                rows.remove();
                if (table.equals("events")) {
                    deleteOwned("reminders", CalendarContract.Reminders.EVENT_ID, row.getAsLong(CalendarContract.Events._ID));
                }
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a projection, the empty cursor has just the _id column.
        return new MatrixCursor(projection != null ? projection : new String[]{CalendarContract.Events._ID});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
