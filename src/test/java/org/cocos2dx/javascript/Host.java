package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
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
            // The service class is the one the manifest resolves for the alarm's intent.
            String service = AppActivity.Instance.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            System.out.println("HOST alarm fires: " + intent + " -> " + service);
            // The service gets a copy of the saved intent and is started with flags 0 and start id
            // 1.
            Robolectric.buildService((Class<? extends Service>) Class.forName(service), new Intent(intent)).create().startCommand(0, 1);
        }
    }

    /** Prints the notifications shown. */
    public static void notifications() {
        NotificationManager manager = (NotificationManager) AppActivity.Instance.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] shown = shadowOf(manager).getActiveNotifications();
        System.out.println("HOST notifications: " + shown.length);
        for (StatusBarNotification posted : shown) {
            Notification notification = posted.getNotification();
            // Prints the title, the subtext and the activity class the notification's
            // contentIntent opens.
            System.out.println("HOST notification " + posted.getId() + ": title \"" + notification.extras.getString(Notification.EXTRA_TITLE)
                    + "\", subtext \"" + notification.extras.getString(Notification.EXTRA_SUB_TEXT) + "\", opens "
                    + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    /** Points setting name (a system property) at path on the stand-in server. */
    public static void pointSetting(String name, String path) throws Exception {
        // The property's value is the server's url with path appended.
        System.setProperty(name, StandInServer.get().url() + path);
        System.out.println("HOST " + name + " = " + System.getProperty(name));
    }

    /** Prints the ADBox events of that number (bi.ADBoxEventEnum) the stand-in GA server kept. */
    public static void adboxEvents(String event) throws Exception {
        synchronized (StandInServer.get().ga.events) {
            for (org.json.JSONObject ga : StandInServer.get().ga.events) {
                org.json.JSONObject p = ga.getJSONObject("properties");
                if (event.equals(ga.optString("event"))) {
                    // Absent properties print as empty strings, because optString answers "" for
                    // them.
                    System.out.println("HOST GA " + event + " " + p.optString("policyId") + " " + p.optString("provider") + " " + p.optString("errMsg"));
                }
            }
        }
    }

    /** Prints the win and loss notices Mintegral's bids were sent. */
    public static void mintegralBidNotices() {
        System.out.println("HOST Mintegral bid notices " + com.mintegral.msdk.mtgbid.out.BidResponsed.NOTICES);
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
        // A new AppActivity is built without clearing the app's data, as a relaunch on the same
        // device would be.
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
        // The printed line is the callback's own code first, then the Response's code, msg and
        // data.
        com.alritra.alonesdk.Callback<String> callback = (code, r) -> answer.set(code + ": code " + r.code + ", msg " + r.msg + ", data " + r.data);
        if (call.equals("pay")) {
            AloneSdk.getAloneApi().pay(req, callback);
        } else {
            AloneSdk.getAloneApi().consume(req, callback);
        }
        // Waits up to 1500 rounds of 20 ms, about 30 seconds. A call that never answers prints
        // "null".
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
        // handleException is invoked directly by reflection, so only its writing part runs and no
        // uncaught exception is thrown.
        java.lang.reflect.Method handle = com.alritra.alonesdk.internal.exception.CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(com.alritra.alonesdk.internal.exception.CrashHandler.get(), new IllegalStateException(message));
        String dir = com.alritra.alonesdk.internal.log.LogManager.get().getLogDir();
        java.io.File[] logs = new java.io.File(dir, "crash").listFiles();
        // The last file in name order is the one printed.
        java.util.Arrays.sort(logs);
        System.out.println("HOST crash log " + logs[logs.length - 1].getName() + " in " + dir + ":");
        // Only the first 13 lines are printed, and the log must hold at least that many.
        for (String line : java.nio.file.Files.readAllLines(logs[logs.length - 1].toPath()).subList(0, 13)) {
            System.out.println("HOST   " + line);
        }
    }

    /** The account server refuses every login with info ("": it accepts them again). */
    public static void refuseLogins(String info) {
        // An empty info becomes null, which makes the server accept logins again.
        AccountServer.refuseLogins(info.isEmpty() ? null : info);
        System.out.println("HOST account server refuses logins: " + (info.isEmpty() ? "no" : info));
    }

    /** Firebase makes the app a new push token and hands it to the messaging service the manifest names. */
    public static void firebaseToken() throws Exception {
        // The new token is a random UUID without its dashes: 32 hex characters.
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        com.google.firebase.messaging.FirebaseMessagingService service = messagingService();
        System.out.println("HOST Firebase hands " + service.getClass().getSimpleName() + " a new token " + token);
        service.onNewToken(token);
    }

    /** Firebase delivers a push message of these data (alert, typushid, payload, ...) to the messaging service. */
    public static void firebaseMessage(String data) throws Exception {
        org.json.JSONObject json = new org.json.JSONObject(data);
        java.util.Map<String, String> values = new java.util.HashMap<>();
        // Each key of the JSON object becomes a data entry of the message, read as a string.
        for (String key : (Iterable<String>) json::keys) {
            values.put(key, json.getString(key));
        }
        com.google.firebase.messaging.FirebaseMessagingService service = messagingService();
        System.out.println("HOST Firebase delivers " + service.getClass().getSimpleName() + " a message " + values);
        // The message id carries the current milliseconds, so successive messages get different
        // ids.
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage("push-server", "0:" + System.currentTimeMillis(), values));
    }

    /**
     * The user clicks ("click") or deletes ("delete") the notification of a push message (alert, typushid, payload): its
     * broadcast reaches the receiver the manifest names. The system reports the game running on top while AppActivity is resumed.
     */
    public static void notification(String action, String message) throws Exception {
        org.json.JSONObject json = new org.json.JSONObject(message);
        com.alritra.alonesdk.internal.notify.model.PushMessage msg = new com.alritra.alonesdk.internal.notify.model.PushMessage();
        msg.alert = json.optString("alert");
        msg.typushid = json.optString("typushid");
        msg.payload = json.optString("payload");
        msg.packageName = AppActivity.Instance.getPackageName();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = AppActivity.Instance.getComponentName();
        // AppActivity is reported as the top task only while it is resumed. Otherwise the task
        // list is empty and the game counts as not in front.
        shadowOf((android.app.ActivityManager) AppActivity.Instance.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(AppActivity.Instance.isResumed() ? java.util.Collections.singletonList(task) : new java.util.ArrayList<>());
        System.out.println("HOST the user " + action + "s the notification \"" + msg.alert + "\" (typushid " + msg.typushid + ")");
        // The action's suffix is the user's act, e.g. "click" gives
        // android.intent.action.alritra.notify.click. The package limits the broadcast to the
        // app's own receivers.
        AppActivity.Instance.sendBroadcast(new Intent("android.intent.action.alritra.notify." + action)
                .setPackage(AppActivity.Instance.getPackageName()).putExtra("msg", msg));
        // Idling runs the receiver before this returns.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The app's code sets the push listener (AloneSdk.getPushService().setListener); it prints what it gets. */
    public static void pushListener() {
        System.out.println("HOST the app sets its push listener");
        AloneSdk.getPushService().setListener((code, response) -> System.out.println("HOST push listener gets code " + response.code
                + ": alert \"" + response.data.alert + "\", typushid " + response.data.typushid + ", payload " + response.data.payload));
    }

    @SuppressWarnings("unchecked")
    private static com.google.firebase.messaging.FirebaseMessagingService messagingService() throws ClassNotFoundException {
        // Gives the service class the manifest registers for Firebase's MESSAGING_EVENT.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(AppActivity.Instance.getPackageName());
        String service = AppActivity.Instance.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        return (com.google.firebase.messaging.FirebaseMessagingService) Robolectric.buildService(
                (Class<? extends Service>) Class.forName(service), intent).create().get();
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
        // The placeholders are replaced in the raw text before parsing, so they must sit inside
        // quotes, as in ["{userId}"]. With no last login or no token, they become "".
        JSONArray values = new JSONArray(args.replace("{userId}", status.getUid())
                .replace("{lastUserId}", status.getLastLoginInfo() == null ? "" : status.getLastLoginInfo().userId)
                .replace("{token}", status.getTokenInfo() == null ? "" : status.getTokenInfo().token));
        final AtomicReference<Response<?>> answer = new AtomicReference<>();
        Gson gson = new Gson();
        // Only the first public method found with that name runs. It returns after printing, so
        // other overloads are never tried.
        for (Method m : AloneApi.class.getMethods()) {
            if (!m.getName().equals(method)) continue;
            Object[] params = new Object[m.getParameterCount()];
            boolean hasCallback = false;
            // v counts the JSON values used. A Context or Callback parameter takes none, so
            // setLocaleLanguage(Context, String, Callback) needs only ["fr"].
            for (int i = 0, v = 0; i < params.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                if (type == Context.class) {
                    params[i] = AppActivity.Instance;
                } else if (type == Callback.class) {
                    hasCallback = true;
                    params[i] = (Callback<Object>) (code, response) -> answer.set(response);
                } else {
                    Object value = values.get(v++);
                    // Strings are passed as they are. Other values are read by Gson into the
                    // parameter's generic type, e.g. a JSON object into HashMap<String, String>.
                    params[i] = value instanceof String ? value : gson.fromJson(value.toString(), m.getGenericParameterTypes()[i]);
                }
            }
            Object returned = m.invoke(AloneSdk.getAloneApi(), params);
            // The wait for the Callback ends after 30 seconds and then prints "no answer".
            long end = System.currentTimeMillis() + 30000;
            while (hasCallback && answer.get() == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            String result;
            // A returned value is printed in preference to anything else.
            if (m.getReturnType() != void.class) {
                result = String.valueOf(returned);
            } else if (!hasCallback) {
                result = "done (AppActivity finishing: " + AppActivity.Instance.isFinishing()
                        + ", Facebook logged in: " + (AccessToken.getCurrentAccessToken() != null) + ")";
            } else if (answer.get() == null) {
                result = "no answer";
            } else {
                Response<?> r = answer.get();
                // Prints the code, the msg in quotes only when it is not empty, then the data: a
                // string as it is, anything else as Gson JSON.
                result = r.code + (TextUtils.isEmpty(r.msg) ? "" : " \"" + r.msg + "\"") + " "
                        + (r.data instanceof String ? r.data : gson.toJson(r.data));
            }
            System.out.println("HOST " + method + " -> " + result);
            return;
        }
        // No public AloneApi method has that name.
        throw new NoSuchMethodException(method);
    }

    /** The user answers the app's permission request by granting permission. */
    public static void grantPermission(String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(AppActivity.Instance).getLastRequestedPermission();
        System.out.println("HOST asked for " + (asked == null ? "nothing" : Arrays.toString(asked.requestedPermissions)) + "; the user grants " + permission);
        shadowOf(AppActivity.Instance.getApplication()).grantPermissions(permission);
    }

    /** The user taps the button of that text on the dialog shown last. */
    public static void tapDialog(String text) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("HOST the user taps \"" + text + "\" on the dialog shown");
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            // getText gives a CharSequence, hence contentEquals. Every button with that text is
            // clicked.
            if (dialog.getButton(which) != null && text.contentEquals(dialog.getButton(which).getText())) {
                dialog.getButton(which).performClick();
            }
        }
    }

    /** Prints each activity the app started since the last look: action, data, type, extras (a chooser's intent in braces). */
    public static void startedActivities() {
        Intent started;
        // getNextStartedActivity removes what it returns, so each activity is printed once.
        while ((started = shadowOf(AppActivity.Instance.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("HOST activity started: " + describe(started));
        }
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(intent.getAction() + " " + intent.getData() + " type " + intent.getType() + ", extras");
        // An intent without extras is printed with an empty extras list.
        android.os.Bundle extras = intent.getExtras() == null ? new android.os.Bundle() : intent.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // A String[] is printed element by element. A nested Intent, such as a chooser's
            // target, is described recursively in braces.
            s.append(" ").append(key).append("=").append(value instanceof String[] ? Arrays.toString((String[]) value)
                    : value instanceof Intent ? "{" + describe((Intent) value) + "}" : value);
        }
        return s.toString();
    }

    private static org.robolectric.shadows.ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) AppActivity.Instance.getSystemService(Context.ALARM_SERVICE));
    }
}
