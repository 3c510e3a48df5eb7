package com.raldeto.maiysdk;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the device's calendar provider (content://com.android.calendar), which the test
 * host lacks: keeps calendars, events and reminders in memory, each row under its own id.
 */
public class CalendarStandIn extends ContentProvider {
    private final Map<String, TreeMap<Long, ContentValues>> tables = new HashMap<>();
    /**
     * One counter serves all tables, so ids are unique across events, reminders and calendars.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private TreeMap<Long, ContentValues> table(Uri uri) {
        // The first path segment names the table; a table never written to reads as empty.
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new TreeMap<>());
    }

    private static Long id(Uri uri) {
        // A second path segment is the row id; parseId fails on one that is not numeric.
        return uri.getPathSegments().size() > 1 ? ContentUris.parseId(uri) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, selection and sort order are ignored. The columns are _id plus every key
        // seen in the table, rows come in id order, and a row lacking a column gets null.
        Long id = id(uri);
        List<String> columns = new ArrayList<>();
        columns.add("_id");
        for (ContentValues row : table(uri).values()) for (String key : row.keySet()) if (!columns.contains(key)) columns.add(key);
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (Map.Entry<Long, ContentValues> row : table(uri).entrySet()) {
            if (id != null && !id.equals(row.getKey())) continue;
            Object[] values = new Object[columns.size()];
            values[0] = row.getKey();
            for (int i = 1; i < values.length; i++) values[i] = row.getValue().get(columns.get(i));
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        // The values are copied, so later changes by the caller leave the stored row alone. The
        // returned URI keeps the path but drops any query part.
        table(uri).put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return table(uri).remove(id(uri)) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues row = table(uri).get(id(uri));
        if (row == null) return 0;
        // Merges the values into the stored row. The selection is ignored, and the result is 1, or
        // 0 when no row has that id.
        row.putAll(values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
