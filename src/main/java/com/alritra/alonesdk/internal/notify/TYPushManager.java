/*
 * Holds the SDK's push state in one lazily created instance. It stores per-type push tokens and an
 * app-version marker in SharedPreferences, sends click and delete feedback for notifications, and
 * hands incoming messages to the game's listener. TyNotifyReceiver calls feedback and
 * onReceivePushMsg when a notification is tapped or dismissed. If no listener is registered yet,
 * the message is parked in the receiver's preference store and replayed when setListener is
 * called. Saving a token starts a TokenSubmit upload loop before the token is written locally.
 */
package com.alritra.alonesdk.internal.notify;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.RspCode;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.alonesdk.push.PushService;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

public class TYPushManager implements PushService {
    public static final String NOTIFICATION_ACTION_CLICK = "android.intent.action.alritra.notify.click";
    public static final String NOTIFICATION_ACTION_DELETE = "android.intent.action.alritra.notify.delete";

    public static final String ACTION_RECEIVE = "receive";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_ENTER = "enter";

    public static final String PUSH_SERVER = "http://push.example/";
    /**
     * The push.feed.server system property, read once when the class initialises, overrides the
     * built-in feedback address.
     */
    private static final String FEED_SERVER = System.getProperty("push.feed.server", "http://client-log.example/clog/report");


    /**
     * Preference file shared by the token store and the app-version marker.
     */
    private static final String PUSH_CONF_FILE = "com.alritra.sdk";

    private TYPushManager() {
    }

    /**
     * The nested holder class creates the instance on the first call, and JVM class initialisation
     * makes that thread-safe without explicit locking.
     */
    public static TYPushManager get() {
        return CREATOR.INS;
    }


    /**
     * Only publishes a PUSH_START event carrying the application context, so subscribers never
     * hold on to a caller's activity.
     */
    public void start(Context context){
        context = context.getApplicationContext();
        RxBus.get().publish("PUSH_START", context);
    }

    /**
     * An empty id is only logged, so a notification without a typushid produces no request.
     */
    public void feedback(String typushid, String action) {
        if (!TextUtils.isEmpty(typushid)) {
            SDKLog.i("log feed back action:[" + action + "]\ttypushid:[" + typushid + "]");
            feedBack(action, typushid);
        } else {
            SDKLog.i("typushid is empty");
        }
    }

    /**
     * Unlike feedback, this goes through LogManager with the action as event id and the given JSON
     * as body. A null jsonObject throws inside the try and is only logged, and typushid is checked
     * but not sent.
     */
    public void feedbackJson(String typushid, String action, JSONObject jsonObject) {
        if (!TextUtils.isEmpty(typushid)) {
            try {
                SDKLog.i("log feed back action:[" + action + "]\ttypushid:[" + typushid + "]");
                LogManager.get().reportJsonString(action, jsonObject.toString());
            } catch (Exception e) {
                SDKLog.e("feedback ERROR" + e.getLocalizedMessage(), e);
            }

        } else {
            SDKLog.i("typushid is empty");
        }
    }

    /**
     * Sends eventid, the typushid as param1, and the client, game and current user ids. Errors are
     * only logged, and success is recognised only when result.ok equals "1".
     */
    private void feedBack(String eventId, String typushId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventid", eventId);
        params.put("param1", typushId);
        params.put("clientid", Configs.pkg().getClientId());
        params.put("gameid", Configs.string().getGameId());
        params.put("userid", AloneLoginStatus.get().getUid());
        ApiHelper.get().getJSON(FEED_SERVER, params).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getLocalizedMessage(), e);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                SDKLog.i(jsonObject != null ? jsonObject.toString() : "feed back log json is empty");
                if (jsonObject != null && jsonObject.optJSONObject("result") != null
                        && jsonObject.optJSONObject("result").optString("ok").equals("1")) {
                    SDKLog.i("feed back log success!");
                }
            }
        });
    }

    /**
     * Returns true once per distinct version name and records it. With "1.2" stored and the app
     * now at "1.3", it saves "1.3" and returns true, and the next call returns false. A first run
     * with nothing stored also returns true, since the default "" differs from any non-empty
     * version.
     */
    public static boolean checkNeedStartWork(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE);
        String newVersion = Configs.device().getVersionName();
        String oldVersion = preferences.getString("push.appver", "");
        if (newVersion.equals(oldVersion)) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("push.appver", newVersion);
        editor.apply();
        return true;
    }

    /**
     * The upload loop starts before the token is written. An empty token or type skips the upload
     * but is still stored under push.token.<type>. Each call builds a fresh TokenSubmit, so its
     * retry counter is never shared with earlier calls.
     */
    public void savePushToken(Context context, String token, String type, String gameId, String projectId) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE).edit();
        SDKLog.i(type + " token is :" + token);
        new TokenSubmit().tryToFeedToken(token, type, gameId, projectId);
        edit.putString("push.token." + type, token);
        edit.apply();
    }

    /**
     * Returns "" when no token of that type has been saved.
     */
    public String getPushToken(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE);
        return preferences.getString("push.token." + type, "");
    }


    /**
     * Game listener; while it is null, incoming messages are persisted instead of delivered.
     */
    private Callback<PushMessage> callback = null;

    /**
     * getPersistedMsg returns an object even when nothing is stored, filled with empty strings, so
     * an empty payload is what marks that no message is parked. A parked message is delivered
     * once, then the whole store is cleared.
     */
    @Override
    public void setListener(Callback<PushMessage> callback) {
        this.callback = callback;
        PushMessage persistedMsg = TyNotifyReceiver.getPersistedMsg(Configs.ctx());
        if (persistedMsg != null && !TextUtils.isEmpty(persistedMsg.payload)) {
            this.callback.call(Callback.OPERATION_OK, Response.<PushMessage>fromData(RspCode.PUSH_MSG_RECEIVED,persistedMsg));
            SDKLog.e("SDK PUSH CALLBACK at setObserver \n" +
                    "alert=" + persistedMsg.alert + "\n" +
                    "typushid=" + persistedMsg.typushid + "\n" +
                    "payload=" + persistedMsg.payload + "\n" +
                    "state=" + persistedMsg.state);
            TyNotifyReceiver.removePersisterMsg(Configs.ctx());
        }
    }

    private PushMessage msg;

    /**
     * Only one message can be parked: persisting rewrites the same keys, so a second message
     * arriving before a listener exists replaces the first.
     */
    public void onReceivePushMsg(PushMessage pushMsg) {
        if (callback != null) {
            this.callback.call(Callback.OPERATION_OK, Response.<PushMessage>fromData(RspCode.PUSH_MSG_RECEIVED,pushMsg));
            SDKLog.e("SDK PUSH CALLBACK at onReceivePushMsg \n" +
                    "alert=" + pushMsg.alert + "\n" +
                    "typushid=" + pushMsg.typushid + "\n" +
                    "payload=" + pushMsg.payload + "\n" +
                    "state=" + pushMsg.state);
            TyNotifyReceiver.removePersisterMsg(Configs.ctx());
        } else {
            TyNotifyReceiver.persistPushMsg(Configs.ctx(), pushMsg);
        }
    }

    // 0: foreground, 2: background, 3: not running
    private int getAppState(Context context) {
        ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(99);
        int count = taskList.size();
        for (int index = 0; index < count; ++index) {
            String pkgRunning = taskList.get(index).topActivity.getPackageName();
            if (TextUtils.isEmpty(pkgRunning) == false
                    && pkgRunning.equals(context.getPackageName())) {
                if (index == 0) {
                    return PushMessage.STATE_ACTIVE;
                } else {
                    return PushMessage.STATE_STACK;
                }
            }
        }
        return PushMessage.STATE_STOP;
    }

    private static final class CREATOR {
        private static TYPushManager INS = new TYPushManager();
    }

}
