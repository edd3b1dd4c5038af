package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import com.ads.tuyooads.AdboxManager;
import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.AccessToken;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.AccountServer;
import standin.StandInServer;

/**
 * The system's part that Robolectric leaves to the start (calls-file lines like
 * {@code org.cocos2dx.javascript.Host.fireAlarms()}): the alarms set, their firing, the notifications shown,
 * and settings pointed at the stand-in server. Prints what it sees as {@code HOST} lines.
 */
public class Host {

    /** Prints the alarms AlarmManager holds. */
    public static void alarms() {
        System.out.println("HOST alarms: " + alarmManager().getScheduledAlarms().size());
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            System.out.println("HOST alarm at " + alarm.getTriggerAtMs() + ": " + shadowOf(alarm.operation).getSavedIntent());
        }
    }

    /** The time passes: each alarm fires, its intent reaching the service the manifest names for it. */
    @SuppressWarnings("unchecked")
    public static void fireAlarms() throws ClassNotFoundException {
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            ((AlarmManager) AppActivity.Instance.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
            String service = AppActivity.Instance.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            System.out.println("HOST alarm fires: " + intent + " -> " + service);
            Robolectric.buildService((Class<? extends Service>) Class.forName(service), intent).create().startCommand(0, 1);
        }
    }

    /** Prints the notifications shown. */
    public static void notifications() {
        NotificationManager manager = (NotificationManager) AppActivity.Instance.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] shown = shadowOf(manager).getActiveNotifications();
        System.out.println("HOST notifications: " + shown.length);
        for (StatusBarNotification posted : shown) {
            Notification notification = posted.getNotification();
            System.out.println("HOST notification " + posted.getId() + ": title \"" + notification.extras.getString(Notification.EXTRA_TITLE)
                    + "\", subtext \"" + notification.extras.getString(Notification.EXTRA_SUB_TEXT) + "\", opens "
                    + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    /** Points setting name (a system property) at path on the stand-in server. */
    public static void pointSetting(String name, String path) throws Exception {
        System.setProperty(name, StandInServer.get().url() + path);
        System.out.println("HOST " + name + " = " + System.getProperty(name));
    }

    /** Prints the ADBox events of that number (bi.ADBoxEventEnum) the stand-in GA server kept. */
    public static void adboxEvents(String event) throws Exception {
        synchronized (StandInServer.get().ga.events) {
            for (org.json.JSONObject ga : StandInServer.get().ga.events) {
                org.json.JSONObject p = ga.getJSONObject("properties");
                if (event.equals(ga.optString("event"))) {
                    System.out.println("HOST GA " + event + " " + p.optString("policyId") + " " + p.optString("provider") + " " + p.optString("errMsg"));
                }
            }
        }
    }

    /** Prints where the logged-in user's id went (ADBox, the GA server's af_report, AppsFlyer) and the login data kept. */
    public static void account() throws Exception {
        System.out.println("HOST ADBox user id: " + AdboxManager.getInstance().getUserId());
        synchronized (StandInServer.get().ga.events) {
            for (org.json.JSONObject ga : StandInServer.get().ga.events) {
                if ("af_report".equals(ga.optString("event"))) {
                    System.out.println("HOST GA af_report of user " + ga.optString("user_id") + ": " + ga.getJSONObject("properties").optString("af_device_id"));
                }
            }
        }
        System.out.println("HOST AppsFlyer customer id: " + AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        System.out.println("HOST login data kept: " + AloneSdk.getAloneApi().getLoginDataSync(false));
    }

    /** The game starts again on the same device: AppActivity is launched anew, the app's data kept. */
    public static void restart() {
        System.out.println("HOST AppActivity starts again");
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The account server refuses every login with info ("": it accepts them again). */
    public static void refuseLogins(String info) {
        AccountServer.refuseLogins(info.isEmpty() ? null : info);
        System.out.println("HOST account server refuses logins: " + (info.isEmpty() ? "no" : info));
    }

    /**
     * Calls AloneSdk.getAloneApi().method with args, a JSON array read (Gson) as its parameters ("{userId}",
     * "{lastUserId}", "{token}": the logged-in user, the one before it, its token; a Context parameter gets the
     * activity), runs the main looper until its Callback answers and prints "HOST method -> code [msg] data";
     * a call without a Callback prints what it returned and the state the exit and logout calls change.
     */
    @SuppressWarnings("unchecked")
    public static void aloneApi(String method, String args) throws Exception {
        AloneLoginStatus status = AloneLoginStatus.get();
        JSONArray values = new JSONArray(args.replace("{userId}", status.getUid())
                .replace("{lastUserId}", status.getLastLoginInfo() == null ? "" : status.getLastLoginInfo().userId)
                .replace("{token}", status.getTokenInfo() == null ? "" : status.getTokenInfo().token));
        final AtomicReference<Response<?>> answer = new AtomicReference<>();
        Gson gson = new Gson();
        for (Method m : AloneApi.class.getMethods()) {
            if (!m.getName().equals(method)) continue;
            Object[] params = new Object[m.getParameterCount()];
            boolean hasCallback = false;
            for (int i = 0, v = 0; i < params.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                if (type == Context.class) {
                    params[i] = AppActivity.Instance;
                } else if (type == Callback.class) {
                    hasCallback = true;
                    params[i] = (Callback<Object>) (code, response) -> answer.set(response);
                } else {
                    Object value = values.get(v++);
                    params[i] = value instanceof String ? value : gson.fromJson(value.toString(), m.getGenericParameterTypes()[i]);
                }
            }
            Object returned = m.invoke(AloneSdk.getAloneApi(), params);
            long end = System.currentTimeMillis() + 30000;
            while (hasCallback && answer.get() == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            String result;
            if (m.getReturnType() != void.class) {
                result = String.valueOf(returned);
            } else if (!hasCallback) {
                result = "done (AppActivity finishing: " + AppActivity.Instance.isFinishing()
                        + ", Facebook logged in: " + (AccessToken.getCurrentAccessToken() != null) + ")";
            } else if (answer.get() == null) {
                result = "no answer";
            } else {
                Response<?> r = answer.get();
                result = r.code + (TextUtils.isEmpty(r.msg) ? "" : " \"" + r.msg + "\"") + " "
                        + (r.data instanceof String ? r.data : gson.toJson(r.data));
            }
            System.out.println("HOST " + method + " -> " + result);
            return;
        }
        throw new NoSuchMethodException(method);
    }

    /** The user answers the app's permission request by granting permission. */
    public static void grantPermission(String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(AppActivity.Instance).getLastRequestedPermission();
        System.out.println("HOST asked for " + (asked == null ? "nothing" : Arrays.toString(asked.requestedPermissions)) + "; the user grants " + permission);
        shadowOf(AppActivity.Instance.getApplication()).grantPermissions(permission);
    }

    private static org.robolectric.shadows.ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) AppActivity.Instance.getSystemService(Context.ALARM_SERVICE));
    }
}
