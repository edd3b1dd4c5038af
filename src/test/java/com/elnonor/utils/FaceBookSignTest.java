/*
 * Drives the FaceBookSign bridge commands through Start.call and checks the single answer each one
 * sends back to JS. The answer helper insists on exactly one message, and result unwraps the
 * string argument of a JsbCall answer. Login state persists across calls within a test: Sign logs
 * in, getLogin, getFbData and friendGraphRequest then answer for the signed-in user, and signOut
 * ends the login. setUp clears mainContext and logs out before launching, so each test starts
 * logged out with a fresh activity. Other tests inspect the intents that sendMail and sendMessage
 * start, tap the thumbs-up dialog's buttons, and read the events the logger collected.
 */
package com.elnonor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.login.LoginManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Start;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceBookSignTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        FaceBookSign.mainContext = null; // a new process: init takes this launch's activity
        // Logging out first makes getLogin answer "false" and keeps the profile calls failing
        // until a Sign.
        LoginManager.getInstance().logOut();
        activity = Start.launch();
    }

    private static String answer(String call) throws Exception {
        List<String> received = Start.call("FaceBookSign " + call, 200);
        // Using the received list as the failure message shows everything that arrived when the
        // count isn't one.
        assertEquals(received.toString(), 1, received.size());
        return received.get(0);
    }

    /** The string a JsbCall answer carries. */
    private static String result(String answer) throws Exception {
        // For JsbCall.successCall("cb3", "true") the text after the first comma, minus the closing
        // parenthesis, is ` "true"`; wrapped in brackets it parses as a JSON array, so
        // getString(0) yields the unescaped string true.
        return new JSONArray("[" + answer.substring(answer.indexOf(',') + 1, answer.length() - 1) + "]").getString(0);
    }

    @Test
    public void signLogsInThroughOnActivityResultAndAnswersTheProfile() throws Exception {
        // Before Sign, getLogin answers "false"; afterwards it answers "true".
        assertEquals("false", result(answer("getLogin {}")));
        String signed = answer("Sign {}");
        assertTrue(signed.startsWith("JsbCall.successCall("));
        JSONObject me = new JSONObject(result(signed));
        assertEquals("100000000000001", me.getString("id"));
        assertEquals("Alex Tripeaks", me.getString("name"));
        assertEquals("alex.tripeaks@example.com", me.getString("email"));
        assertEquals("true", result(answer("getLogin {}")));
    }

    @Test
    public void getFbDataAnswersTheLoggedInUserOnly() throws Exception {
        // Without a login, getFbData fails with "onResponse"; signing in makes it answer the
        // profile.
        assertTrue(answer("getFbData {}").matches("JsbCall.failureCall\\(\"cb\\d+\", \"onResponse\"\\)"));
        answer("Sign {}");
        assertEquals("Alex", new JSONObject(result(answer("getFbData {}"))).getString("first_name"));
    }

    @Test
    public void signOutEndsTheLogin() throws Exception {
        answer("Sign {}");
        assertEquals("signOut", result(answer("signOut {}")));
        assertEquals("false", result(answer("getLogin {}")));
        // After signOut, getFbData answers "onResponse" again, just as before any login.
        assertEquals("onResponse", result(answer("getFbData {}")));
    }

    @Test
    public void friendGraphRequestListsTheFriendsUsingTheApp() throws Exception {
        assertTrue(answer("friendGraphRequest {}").startsWith("JsbCall.failureCall("));
        answer("Sign {}");
        JSONArray friends = new JSONArray(result(answer("friendGraphRequest {}")));
        assertEquals(1, friends.length());
        assertEquals("Sam Solitaire", friends.getJSONObject(0).getString("name"));
    }

    @Test
    public void invitationFriendAnswersTheGameRequestResult() throws Exception {
        // Without a login the invite answers "onError"; after Sign the success carries the result
        // object's default toString, so only its class-name prefix is checked.
        assertEquals("onError", result(answer("invitationFriend {}")));
        answer("Sign {}");
        String sent = answer("invitationFriend {}");
        assertTrue(sent, sent.startsWith("JsbCall.successCall(") && sent.contains("GameRequestDialog$Result@"));
    }

    @Test
    public void sendMailStartsTheMailChooser() throws Exception {
        assertEquals("success", result(answer("sendMail {\"address\":\"help@example.com\",\"copier\":\"cc@example.com\","
                + "\"theme\":\"Bug\",\"text\":\"Hi\",\"tip\":\"Send by\"}")));
        // sendMail starts a chooser titled with "tip" that wraps the mailto intent, so the mail
        // fields are read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send by", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("cc@example.com", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendMessageFallsBackToTheActivityForTheSmsApp() throws Exception {
        assertEquals("success", result(answer("sendMessage {\"address\":\"5551234\",\"text\":\"Play\"}")));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The number isn't in the URI: it travels in the "address" extra, and the intent has no
        // MIME type.
        assertEquals("smsto:", sms.getDataString());
        assertNull(sms.getType());
        assertEquals("5551234", sms.getStringExtra("address"));
        assertEquals("Play", sms.getStringExtra("sms_body"));
    }

    @Test
    public void openThumbsUpPopupAnswersOkAndCancel() throws Exception {
        // The positive button answers "success" and the neutral button answers "failure".
        assertEquals("success", result(tap(DialogInterface.BUTTON_POSITIVE)));
        assertEquals("failure", result(tap(DialogInterface.BUTTON_NEUTRAL)));
    }

    /** Opens the popup (shown by its own thread), taps a button, returns the answer. */
    private String tap(int button) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The call itself answers nothing because the popup is shown from another thread, so the
        // loop polls for up to 5 s until a new dialog is showing.
        assertTrue(Start.call("FaceBookSign openThumbsUpPopup {}", 100).isEmpty());
        long end = System.currentTimeMillis() + 5000;
        while ((ShadowAlertDialog.getLatestAlertDialog() == before || !ShadowAlertDialog.getLatestAlertDialog().isShowing())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Recording the size before the click lets waitQuiet return only the answer the click
        // produced.
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        dialog.getButton(button).performClick();
        // Waits for the dialog to close, sharing the same 5 s deadline as the wait for it to
        // appear.
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<String> received = Start.waitQuiet(from, 200);
        assertEquals(received.toString(), 1, received.size());
        return received.get(0);
    }

    @Test
    public void sendFaceBookBILogsKnownEventKeysOnly() throws Exception {
        // A known key sends nothing back to JS and logs its eventName, while an unknown key's
        // event is dropped.
        assertTrue(Start.call("FaceBookSign sendFaceBookBI {\"eventKey\":\"pass_level\",\"eventName\":\"level_3\"}", 100).isEmpty());
        Start.call("FaceBookSign sendFaceBookBI {\"eventKey\":\"unknown\",\"eventName\":\"dropped\"}", 100);
        assertEquals("level_3", FaceBookSign.FaceBookLogger.events.get(0));
        assertFalse(FaceBookSign.FaceBookLogger.events.contains("dropped"));
    }
}
