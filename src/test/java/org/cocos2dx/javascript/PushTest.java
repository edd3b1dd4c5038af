package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.internal.notify.model.PushMessage;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.PushServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Prefix for Start.call targets, so HOST + "firebaseToken()" names the static method
     * firebaseToken of class org.cocos2dx.javascript.Host.
     */
    private static final String HOST = "org.cocos2dx.javascript.Host.";
    /**
     * Filled by the listeners the tests set. It is a synchronized list, so the listener's adds and
     * the test's reads go through one lock.
     */
    private final List<PushMessage> heard = Collections.synchronizedList(new ArrayList<PushMessage>());

    @Test
    public void aNewTokenIsSavedAndReportedWithTheUserAndReportedAgainAfterLogin() throws Exception {
        String userId = launch();
        // The report for this call is the first one past the reports already kept.
        int from = push().tokenReports.size();
        Start.call(HOST + "firebaseToken()", 0);
        Map<String, String> report = await(push().tokenReports, from);
        String token = TYPushManager.get().getPushToken(RuntimeEnvironment.getApplication(), "firebasepush");
        assertFalse(token.isEmpty());
        assertEquals(token, report.get("token"));
        assertEquals(userId, report.get("userId"));
        assertEquals("firebasepush", report.get("type"));

        // After the login, a second report is expected at from + 1 with the same saved token.
        Start.call("com.elnonor.utils.TYSDK.Login()", 0);
        assertEquals(token, await(push().tokenReports, from + 1).get("token"));
    }

    @Test
    public void aMessageReachesTheListenerAlsoOneClickedBeforeTheListenerWasSet() throws Exception {
        launch();
        // With no listener, the click below has nowhere to go, so the push service has to keep it.
        AloneSdk.getPushService().setListener(null);
        // awaitBi scans only BI posts after this count.
        int bi = StandInServer.get().received("/api/bilog5/report").size();
        Start.call(HOST + "firebaseMessage(" + message("push-1") + ")", 0);
        assertTrue(awaitBi("600", "push-1", bi));
        Start.call(HOST + "notification(\"click\", " + message("push-1") + ")", 0);

        // The kept click is handed over during setListener itself, since heard is checked right
        // away with no looper run.
        AloneSdk.getPushService().setListener((code, response) -> heard.add(response.data));
        assertEquals(1, heard.size());
        assertEquals("push-1", heard.get(0).typushid);
        assertEquals("{\"bonus\":100}", heard.get(0).payload);
        // the kept message is delivered once
        AloneSdk.getPushService().setListener((code, response) -> heard.add(response.data));
        assertEquals(1, heard.size());

        // With a listener set, a click reaches it directly, as the second entry.
        Start.call(HOST + "notification(\"click\", " + message("push-2") + ")", 0);
        assertEquals(2, heard.size());
        assertEquals("push-2", heard.get(1).typushid);
    }

    @Test
    public void aClickAndADeleteSendTheirFeedbackAndAClickWhileTheGameIsNotOnScreenOpensIt() throws Exception {
        String userId = launch();
        AloneSdk.getPushService().setListener((code, response) -> heard.add(response.data));
        int from = push().feedback.size();
        Start.call(HOST + "notification(\"click\", " + message("push-3") + ")", 0);
        Map<String, String> click = await(push().feedback, from);
        assertEquals("hall_instant_push_click", click.get("eventid"));
        assertEquals("push-3", click.get("param1"));
        assertEquals(userId, click.get("userid"));
        Start.call(HOST + "notification(\"delete\", " + message("push-4") + ")", 0);
        Map<String, String> delete = await(push().feedback, from + 1);
        assertEquals("hall_instant_push_del", delete.get("eventid"));
        assertEquals("push-4", delete.get("param1"));
        // The delete sent feedback but did not reach the listener.
        assertEquals(1, heard.size());

        // the user has left the game: the click opens it with the message instead
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(AppActivity.Instance);
        Start.call(HOST + "notification(\"click\", " + message("push-5") + ")", 0);
        assertEquals("push-5", await(push().feedback, from + 2).get("param1"));
        // Robolectric's shadow of the application records the intents passed to startActivity, and
        // this returns the next one.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("push-5", opened.getStringExtra("typushid"));
        assertEquals("{\"bonus\":100}", opened.getStringExtra("payload"));
        assertEquals(1, heard.size());
    }

    @Test
    public void firebasePushsCommandThroughThirdExtendSetsTheLanguageOfTheTokenReport() throws Exception {
        launch();
        // The language given through thirdExtend shows up in the next token report.
        AloneSdk.getAloneApi().thirdExtend("firebasepush", "{\"action\":\"ACTION_GET_LANGUAGE\",\"localLanguage\":\"fr\"}");
        int from = push().tokenReports.size();
        Start.call(HOST + "firebaseToken()", 0);
        assertEquals("fr", await(push().tokenReports, from).get("language"));
    }

    /** Launches the game; returns the user id JS received at its start's login. */
    private static String launch() throws Exception {
        // The bridge's received list grows across launches, so only strings after this index
        // count.
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        Start.launch();
        String js = Start.awaitJs(from, "CallJSEvent.onLoginSuccess(");
        // For js CallJSEvent.onLoginSuccess("{\"userId\":\"42\"}"), the text between the first '('
        // and the last ')' becomes the JSON array ["{\"userId\":\"42\"}"]. Its first string is
        // parsed again as an object, which gives 42.
        return new JSONObject(new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(0)).getString("userId");
    }

    /**
     * The payload is a JSON string holding escaped JSON, so once the message is parsed it reads
     * {"bonus":100}, the value the tests compare.
     */
    private static String message(String typushid) {
        return "{\"alert\":\"Your daily bonus is ready\",\"typushid\":\"" + typushid + "\",\"payload\":\"{\\\"bonus\\\":100}\"}";
    }

    private static PushServer push() throws Exception {
        return StandInServer.get().push;
    }

    /** Runs the main looper until the stand-in kept entry index of kept (at most 10 s). */
    private static Map<String, String> await(List<Map<String, String>> kept, int index) throws Exception {
        // At most 500 rounds of idle, each at least 20 ms, which gives the 10 s bound. The loop
        // stops as soon as the entry at index exists.
        for (int i = 0; i < 500 && kept.size() <= index; i++) {
            idle();
        }
        // On timeout, this fails the test with an assertion instead of an index error from get.
        assertTrue(kept.size() > index);
        return kept.get(index);
    }

    /** Runs the main looper until the BI server got event for that push since from (at most 10 s). */
    private static boolean awaitBi(String event, String typushid, int from) throws Exception {
        for (int i = 0; i < 500; i++) {
            List<StandInServer.Request> posted = StandInServer.get().received("/api/bilog5/report");
            // Each round re-reads the posts and looks only past from, so BI reports from before
            // this test cannot match.
            for (StandInServer.Request request : posted.subList(from, posted.size())) {
                JSONObject log = new JSONObject(request.text());
                if (event.equals(log.optString("event_id")) && typushid.equals(log.getJSONObject("event_params").optString("typushid"))) {
                    return true;
                }
            }
            idle();
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        // Runs the tasks posted to the main looper. The sleep then gives other threads time to
        // deliver before the next check.
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }
}
