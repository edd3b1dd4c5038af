package com.calrivik.log.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The events waiting to be sent, kept in SQLite in order, each with the GA server it goes to. */
public class DbAdapter {
    private static final String TABLE = "events";
    private static DbAdapter instance;
    private final SQLiteOpenHelper helper;

    /** A run of the oldest events that go to one server. */
    public static class Batch {
        public final String url;
        public final List<Long> ids = new ArrayList<>();
        public final JSONArray events = new JSONArray();

        Batch(String url) {
            this.url = url;
        }
    }

    private DbAdapter(Context context, String packageName) {
        helper = new SQLiteOpenHelper(context, packageName + ".ga.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DbAdapter getInstance(Context context, String packageName) {
        if (instance == null) {
            instance = new DbAdapter(context.getApplicationContext(), packageName);
        }
        return instance;
    }

    /** Keeps one event (JSON text) for url; past maxItems kept, the oldest go. Answers how many are kept. */
    public synchronized int addEvent(String url, String data, long maxItems) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("data", data);
        db.insert(TABLE, null, values);
        long count = DatabaseUtils.queryNumEntries(db, TABLE);
        if (count > maxItems) {
            db.execSQL("DELETE FROM " + TABLE + " WHERE _id IN (SELECT _id FROM " + TABLE + " ORDER BY _id LIMIT " + (count - maxItems) + ")");
            count = maxItems;
        }
        return (int) count;
    }

    /** The oldest events (at most limit) that go to the same server as the oldest one; null when none is kept. */
    public synchronized Batch nextBatch(int limit) throws JSONException {
        SQLiteDatabase db = helper.getReadableDatabase();
        Batch batch = null;
        try (Cursor cursor = db.rawQuery("SELECT _id, url, data FROM " + TABLE + " WHERE url = (SELECT url FROM " + TABLE
                + " ORDER BY _id LIMIT 1) ORDER BY _id LIMIT " + limit, null)) {
            while (cursor.moveToNext()) {
                if (batch == null) {
                    batch = new Batch(cursor.getString(1));
                }
                batch.ids.add(cursor.getLong(0));
                batch.events.put(new JSONObject(cursor.getString(2)));
            }
        }
        return batch;
    }

    public synchronized void deleteEvents(List<Long> ids) {
        helper.getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE _id IN (" + TextUtils.join(",", ids) + ")");
    }

    public synchronized void deleteAllEvents() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
