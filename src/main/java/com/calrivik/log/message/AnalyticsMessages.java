package com.calrivik.log.message;

import android.content.Context;
import android.util.Log;

import com.calrivik.log.GASDKAPI;
import com.calrivik.log.adapter.DbAdapter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each event in the store, then sends the stored events to their GA server (properties.ga_ppt_url) in
 * batches, a JSON array a POST, oldest first. A batch the server accepts (2xx) is deleted; a refused one stays
 * for the next send.
 */
public class AnalyticsMessages {
    private static final String TAG = "GASDK.AnalyticsMessages.LOG";
    private static final int BATCH_SIZE = 50;
    private static AnalyticsMessages instance;
    private final DbAdapter mDbAdapter;
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    private final AtomicBoolean mSendQueued = new AtomicBoolean();

    private AnalyticsMessages(Context context) {
        mDbAdapter = DbAdapter.getInstance(context, context.getPackageName());
    }

    public static synchronized AnalyticsMessages getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsMessages(context.getApplicationContext());
        }
        return instance;
    }

    public void enqueueEventMessage(JSONObject event) throws JSONException {
        String url = event.getJSONObject("properties").getString("ga_ppt_url");
        int kept = mDbAdapter.addEvent(url, event.toString(), maxCacheSize(event.optString("project_id")));
        Log.i(TAG, "enqueueEventMessage: " + event.optString("event") + ", kept " + kept);
        if (mSendQueued.compareAndSet(false, true)) {
            mSender.execute(this::sendEvents);
        }
    }

    public void deleteAll() {
        mDbAdapter.deleteAllEvents();
    }

    /** The cache limit of the SDK instance that tracked the event (the game's or an SDK's, by project id). */
    private static long maxCacheSize(String projectId) {
        return Math.max(GASDKAPI.getInstance(projectId).getMaxCacheSize(), GASDKAPI.getSDKInstance(projectId).getMaxCacheSize());
    }

    private void sendEvents() {
        mSendQueued.set(false);
        try {
            DbAdapter.Batch batch;
            while ((batch = mDbAdapter.nextBatch(BATCH_SIZE)) != null && post(batch.url, batch.events.toString())) {
                mDbAdapter.deleteEvents(batch.ids);
            }
        } catch (Exception e) {
            Log.e(TAG, "sendEvents", e);
        }
    }

    /** Posts one batch; true when the server accepted it. */
    private boolean post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            Log.i(TAG, "post " + url + ": " + code);
            return code / 100 == 2;
        } catch (IOException e) {
            Log.w(TAG, "post " + url + ": " + e);
            return false;
        }
    }
}
