/*
 * Handles the broadcasts fired when a push notification is tapped or dismissed, and keeps a
 * one-message store in the "push" preference file. A tap sends click feedback and stamps the
 * message with the app's current state. It then hands the message to TYPushManager when the app is
 * in front, or launches the app with the message as extras. A dismissal only sends delete
 * feedback. TYPushManager uses the static persist, read and remove methods to park a message until
 * a listener exists.
 */
package com.alritra.alonesdk.internal.notify;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.gamesdk.util.SDKLog;

import java.util.List;

public class TyNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored here, and those without a msg extra are ignored
        // just below.
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (intent.hasExtra("msg")) {
            PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("msg");
            if (action.equals(TYPushManager.NOTIFICATION_ACTION_CLICK)) {
                TYPushManager.get().feedback(pushMessage.typushid, "hall_instant_push_click");
                // The state carried in the message is replaced with the state measured now, so
                // both the listener and the launch extras see where the app was at tap time.
                pushMessage.state = getAppState(context);
                switch (pushMessage.state) {
                    case PushMessage.STATE_STACK:
                    case PushMessage.STATE_STOP:
                        startApp(context, pushMessage);
                        break;
                    case PushMessage.STATE_ACTIVE:
                        TYPushManager.get().onReceivePushMsg(pushMessage);
                        break;
                    default:
                        startApp(context, pushMessage);
                        break;
                }
            } else if (action.equals(TYPushManager.NOTIFICATION_ACTION_DELETE)) {
                TYPushManager.get().feedback(pushMessage.typushid, "hall_instant_push_del");
            }

        }
    }

    /**
     * Launches the package named in the message, which need not be this app; if that package is
     * not installed, it logs the stack trace and returns. SINGLE_TOP and BROUGHT_TO_FRONT reuse a
     * running task, and NEW_TASK is needed because a receiver's context has no activity task.
     */
    private void startApp(Context context, PushMessage pushMessage) {
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pushMessage.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent resolveIntent = pm.getLaunchIntentForPackage(pi.applicationInfo.packageName);
        resolveIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        resolveIntent.putExtra("alert", pushMessage.alert);
        resolveIntent.putExtra("typushid", pushMessage.typushid);
        resolveIntent.putExtra("payload", pushMessage.payload);
        resolveIntent.putExtra("state", pushMessage.state);
        context.startActivity(resolveIntent);
    }

    /**
     * packageName is not stored, so a message read back later has none.
     */
    public static void persistPushMsg(Context context, PushMessage pushMessage) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("alert", pushMessage.alert);
        edit.putString("typushid", pushMessage.typushid);
        edit.putString("payload", pushMessage.payload);
        edit.putInt("state", pushMessage.state);
        edit.apply();
        SDKLog.i("persistPushMsg" + pushMessage.alert);
    }

    /**
     * Never returns null for a non-null context. Missing keys give empty strings and STATE_STOP,
     * so callers test the payload to learn whether anything was parked.
     */
    public static PushMessage getPersistedMsg(Context context) {
        if (context == null) {
            return null;
        }
        PushMessage pushMessage = new PushMessage();
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        pushMessage.alert = sp.getString("alert", "");
        pushMessage.typushid = sp.getString("typushid", "");
        pushMessage.payload = sp.getString("payload", "");
        pushMessage.state = sp.getInt("state", PushMessage.STATE_STOP);
        SDKLog.i("getPersistedMsg" + pushMessage.alert);
        return pushMessage;

    }

    /**
     * Clears the whole "push" file, not only the message keys.
     */
    public static void removePersisterMsg(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
        SDKLog.i("removePersisterMsg");
    }

    // 0: foreground, 2: background, 3: not running
    private int getAppState(Context context) {
        if (context == null) {
            return PushMessage.STATE_STOP;
        }
        // Scans up to 99 running tasks. This app's package as the top activity of the first task
        // counts as foreground, in any later task as background, and absent as not running.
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
}
