package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import com.ads.tuyooads.AdboxManager;
import com.alritra.alonesdk.AloneSdk;
import com.appsflyer.AppsFlyerProperties;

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

    /** The game pays (AloneApi.pay) or spends coins (consume) with a PayReq of json's fields (userId: the logged-in user); prints the callback. */
    public static void payReq(String call, String json) throws Exception {
        org.json.JSONObject o = new org.json.JSONObject(json);
        com.alritra.alonesdk.pay.PayReq req = com.alritra.alonesdk.pay.PayReq.newBuilder()
                .withUserId(o.optString("userId", com.alritra.alonesdk.internal.login.AloneLoginStatus.get().getUid()))
                .withProdId(o.optString("prodId")).withProdCount(o.optString("prodCount")).withCpOrderId(o.optString("cpOrderId"))
                .withPrice(o.optString("price")).withProductName(o.optString("productName")).withGameId(o.optString("gameId"))
                .withPayType(o.optString("payType")).build();
        final java.util.concurrent.atomic.AtomicReference<String> answer = new java.util.concurrent.atomic.AtomicReference<>();
        com.alritra.alonesdk.Callback<String> callback = (code, r) -> answer.set(code + ": code " + r.code + ", msg " + r.msg + ", data " + r.data);
        if (call.equals("pay")) {
            AloneSdk.getAloneApi().pay(req, callback);
        } else {
            AloneSdk.getAloneApi().consume(req, callback);
        }
        for (int i = 0; i < 1500 && answer.get() == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println("HOST AloneApi." + call + " -> callback " + answer.get());
    }

    /** Prints the orders the stand-in account server keeps. */
    public static void payOrders() throws Exception {
        synchronized (StandInServer.get().pay.orders) {
            for (org.json.JSONObject order : StandInServer.get().pay.orders.values()) {
                System.out.println("HOST order " + order.get("platformOrderId") + " of user " + order.get("uid") + ": " + order.get("buttonId")
                        + " x" + order.get("diamondCount") + ", " + order.get("state") + (order.optString("errinfo").isEmpty() ? "" : " (" + order.get("errinfo") + ")"));
            }
        }
    }

    /** Prints the records of that event id the stand-in BI server kept. */
    public static void biEvents(String eventId) throws Exception {
        for (org.json.JSONObject record : StandInServer.get().bi.records(eventId)) {
            System.out.println("HOST BI " + eventId + " of user " + record.opt("user_id") + ", client " + record.opt("client_id") + ": " + record.opt("event_params"));
        }
    }

    /**
     * An uncaught exception reaches AloneSdk's CrashHandler: its writing part runs (the System.exit(0) that follows on a
     * device would end the start); prints the crash log it wrote into the log directory.
     */
    public static void crash(String message) throws Exception {
        java.lang.reflect.Method handle = com.alritra.alonesdk.internal.exception.CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(com.alritra.alonesdk.internal.exception.CrashHandler.get(), new IllegalStateException(message));
        String dir = com.alritra.alonesdk.internal.log.LogManager.get().getLogDir();
        java.io.File[] logs = new java.io.File(dir, "crash").listFiles();
        java.util.Arrays.sort(logs);
        System.out.println("HOST crash log " + logs[logs.length - 1].getName() + " in " + dir + ":");
        for (String line : java.nio.file.Files.readAllLines(logs[logs.length - 1].toPath()).subList(0, 13)) {
            System.out.println("HOST   " + line);
        }
    }

    /** The account server refuses every login with info ("": it accepts them again). */
    public static void refuseLogins(String info) {
        AccountServer.refuseLogins(info.isEmpty() ? null : info);
        System.out.println("HOST account server refuses logins: " + (info.isEmpty() ? "no" : info));
    }

    private static org.robolectric.shadows.ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) AppActivity.Instance.getSystemService(Context.ALARM_SERVICE));
    }
}
