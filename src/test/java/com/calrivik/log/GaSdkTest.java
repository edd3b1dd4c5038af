/*
 * Robolectric tests of the GA event path against the test server's GA upload handler. Tracked
 * events must arrive with their ids and properties, and refused batches must stay stored until a
 * later send is accepted. deleteAll must empty the store, and DbAdapter must cap rows and batch
 * them by URL. Each test starts from an emptied store and a reset handler, and the helpers poll
 * the handler's received events for up to ten seconds.
 */
package com.calrivik.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.logapi.IGASDK;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Start;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GaUploadHandler;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaSdkTest {
    private AppActivity activity;
    private GaUploadHandler server;
    private IGASDK ga;

    @Before
    public void setUp() throws Exception {
        activity = Start.launch();
        server = StandInServer.get().ga;
        // made as TYSDK.init makes it
        GAConfiguration configuration =
                new GAConfiguration.Builder()
                        .withContext(activity)
                        .withBaseUrl(BaseUrl.INTERNATIONAL)
                        .withProjectId("<PROJECT_ID>")
                        .withClientId("<CLIENT_ID>")
                        .withGameId("<GAME_ID>")
                        .withCommonParams(
                                "sdk_common_propertiesk1",
                                "commonPropertiesv1"
                        )
                        .build();
        // deleteAll and the resets below clear what earlier tests left, so only the late launch
        // events noted in names() can leak in.
        ga = GASDKFactory.createGASDK(configuration);
        ga.setDebugMode(true);
        ga.deleteAll();
        server.refuse = false;
        server.refused.set(0);
        server.events.clear();
    }

    @Test
    public void trackedEventReachesTheGaServer() throws Exception {
        ga.setUserId("10001");
        ga.track("af_report", ParamsBuilder.newInstance().append("af_device_id", "af-123"));
        JSONObject event = awaitEvents("af_report").get(0);
        assertEquals("<PROJECT_ID>", event.getString("project_id"));
        assertEquals("<CLIENT_ID>", event.getString("client_id"));
        assertEquals("10001", event.getString("user_id"));
        assertEquals("track", event.getString("type"));
        assertEquals("JAVA", event.getJSONObject("lib").getString("lib_type"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("<GAME_ID>", properties.getString("game_id"));
        assertEquals("commonPropertiesv1", properties.getString("sdk_common_propertiesk1"));
        assertEquals("af-123", properties.getString("af_device_id"));
        // The upload URL must be the test server's, not the INTERNATIONAL address, or the event
        // could not have reached this handler.
        assertEquals(StandInServer.get().url() + "ga/log/upload", properties.getString("ga_ppt_url"));
    }

    @Test
    public void refusedEventsStayStoredAndGoAtTheNextSendAcceptedOnesAreDeleted() throws Exception {
        server.refuse = true;
        ga.track("level_1", null);
        awaitRefusals(1);
        server.refuse = false;
        ga.track("level_2", null);
        // This send takes the oldest batch on one URL, level_1 then level_2, so the refused event
        // arrives first.
        awaitEvents("level_2");
        assertEquals(names(), List.of("level_1", "level_2"));
        ga.track("level_3", null);
        awaitEvents("level_3");
        // level_3 arrives alone; if the accepted batch had stayed stored, level_1 and level_2
        // would appear twice in names().
        assertEquals(names(), List.of("level_1", "level_2", "level_3"));
    }

    @Test
    public void deleteAllEmptiesTheStore() throws Exception {
        server.refuse = true;
        ga.track("dropped", null);
        awaitRefusals(1);
        // Drops the refused event before anything is accepted, so only kept ever reaches the
        // server.
        ga.deleteAll();
        server.refuse = false;
        ga.track("kept", null);
        awaitEvents("kept");
        assertEquals(names(), List.of("kept"));
    }

    @Test
    public void storeKeepsTheNewestUpToTheLimitAndBatchesByServer() throws Exception {
        DbAdapter store = DbAdapter.getInstance(activity, activity.getPackageName());
        assertEquals(1, store.addEvent("http://a/", "{\"n\":1}", 2));
        assertEquals(2, store.addEvent("http://b/", "{\"n\":2}", 2));
        // Over the limit of two the oldest row goes: this add deletes n1, the next deletes n2,
        // leaving n3 and n4, both on a.
        assertEquals(2, store.addEvent("http://a/", "{\"n\":3}", 2));
        assertEquals(2, store.addEvent("http://a/", "{\"n\":4}", 2));
        DbAdapter.Batch batch = store.nextBatch(50);
        assertEquals("http://a/", batch.url);
        assertEquals("[{\"n\":3},{\"n\":4}]", batch.events.toString());
        store.deleteEvents(batch.ids);
        assertNull(store.nextBatch(50));
        store.addEvent("http://a/", "{\"n\":5}", 3);
        store.addEvent("http://b/", "{\"n\":6}", 3);
        store.addEvent("http://a/", "{\"n\":7}", 3);
        batch = store.nextBatch(50);
        // A batch takes every row on the oldest row's URL, so n7 joins n5 past the b row n6, which
        // waits for the next batch.
        assertEquals("[{\"n\":5},{\"n\":7}]", batch.events.toString());
        store.deleteEvents(batch.ids);
        assertEquals("http://b/", store.nextBatch(50).url);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Locks the list while reading it, as the other helpers do, and keeps arrival order with
        // duplicates.
        synchronized (server.events) {
            for (JSONObject event : server.events) {
                if (event.optString("event").matches("dropped|kept|level_\\d")) names.add(event.optString("event")); // not the launch's own, sent late
            }
        }
        return names;
    }

    private List<JSONObject> awaitEvents(String name) throws InterruptedException {
        List<JSONObject> found = new ArrayList<>();
        // Polls every 20 ms for up to 10 s; returns all matches seen by the first poll that finds
        // one, failing the test if none came.
        for (long end = System.currentTimeMillis() + 10000; found.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            synchronized (server.events) {
                for (JSONObject event : server.events) {
                    if (name.equals(event.optString("event"))) found.add(event);
                }
            }
        }
        assertFalse("no " + name + " at the GA server", found.isEmpty());
        return found;
    }

    private void awaitRefusals(int count) throws InterruptedException {
        // Polls every 20 ms for up to 10 s until the handler has refused at least count posts.
        for (long end = System.currentTimeMillis() + 10000; server.refused.get() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(server.refused.get() >= count); // the launch's own events, sent late, may be refused too
    }
}
