/*
 * Schedules local notifications through alarms and later posts them to the status bar.
 * registerNotification builds a NotifyObject from values passed in from the JavaScript side and
 * hands it to notifyByAlarm. notifyByAlarm serializes the object into an alarm tagged with the
 * "TIMER_ACTION" action and a fresh id. When that alarm comes back, notifyByAlarmByReceiver posts
 * the notification through notifyMsg, which picks a builder by Android API level. The highest
 * alarm id issued is kept in shared preferences, so clearAllNotifyMsg can cancel every alarm from
 * 1 up to it and then reset the counter.
 */
package com.elnonor.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.solitaireff.tripeaks.R;

import org.cocos2dx.javascript.AppActivity;

// 本地推送
public class NotificationUtil {
    /**
     * Alarm ids grow by one per scheduled alarm, and the last one used is persisted under
     * KEY_MAX_ALARM_ID. For example, with 3 stored, the next notify with a positive firstTime is
     * scheduled as alarm 4 and 4 is written back. A firstTime of zero or less schedules nothing
     * and writes the unchanged value back.
     */
    public static void notifyByAlarm(Context context, NotifyObject notify) {
        // Preferences are read through AppActivity.Instance rather than the context argument, so
        // that activity must already exist.
        SharedPreferences shp = AppActivity.Instance.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        int alarmId = shp.getInt("KEY_MAX_ALARM_ID", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notify.firstTime > 0) {
            try {
                Map<String, Serializable> map = new HashMap<>();
                // The alarm payload carries the notification type and the serialized NotifyObject.
                // NotifyObject.to runs before the increment, so if it throws IOException the id
                // counter is not advanced.
                map.put("KEY_NOTIFY_ID", notify.type);
                map.put("KEY_NOTIFY", NotifyObject.to(notify));
                alarmId++;
                AlarmTimerUtil.setAlarmTimer(context, alarmId, notify.firstTime, "TIMER_ACTION", map);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences.Editor editor = shp.edit();
        editor.putInt("KEY_MAX_ALARM_ID", alarmId);

        // commit writes synchronously, so the new maximum is stored before the next call reads it.
        editor.commit();
    }

    /**
     * Runs when a scheduled alarm fires and posts the notification at once, using its type as the
     * notification id. A newer notification of the same type therefore replaces an older one that
     * is still showing.
     */
    public static void notifyByAlarmByReceiver(Context context, NotifyObject notify) {
        if (context == null || notify == null)
            return;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMsg(context, notify, notify.type, System.currentTimeMillis(), manager);
    }

    /**
     * Builds and posts one notification. Nothing is shown unless timer is positive, and a missing
     * manager is looked up from the context.
     */
    private static void notifyMsg(Context context, NotifyObject object, int msgId, long timer, NotificationManager manager) {
        if (context == null || object == null)
            return;

        if (manager == null)
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (timer <= 0) {
            return;
        }
        // Tapping the notification opens object.activityClass; param is attached only when it has
        // non-blank text.
        Intent intent = new Intent(context, object.activityClass);
        if (object.param != null && object.param.trim().length() > 0) {
            intent.putExtra("param", object.param);
        }
        String content = object.content;

        Notification notify = null;
        // Every notification uses request code 1 for the same activity, so FLAG_UPDATE_CURRENT
        // reuses one pending intent and overwrites its extras. All shown notifications then open
        // the activity with the param of the most recent one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // API 26 and above need a channel. Creating a channel whose id already exists does not
        // duplicate it, so it is simply created again on each call. IMPORTANCE_LOW shows the
        // notification without sound.
        if (Build.VERSION.SDK_INT >= 26) {
            //通知渠道的id
            String id = "my_channel_01";
            //用户可以看到的通知渠道的名字.
            CharSequence name = "notice";
            //用户可以看到的通知渠道的描述
            String description = "just show notice";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = null;
            mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableLights(true);
            //配置通知渠道的属性
            mChannel.setDescription(description);
            //设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            //设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // 100 ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            manager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(context, id);
            //设置通知的基本信息：图标、标题、内容
            builder.setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setContentTitle(object.title)
                    .setContentText(object.content).setOngoing(false)
                    .setSmallIcon(object.icon)
                    .setWhen(System.currentTimeMillis());
            // A blank subText is left out. registerNotification puts the message text here while
            // the content text stays empty.
            if (object.subText != null && object.subText.trim().length() > 0) {
                builder.setSubText(object.subText);
            }
            //创建通知
            notify = builder.build();

        } else if (Build.VERSION.SDK_INT >= 23) {
            //实例化通知栏构造器;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);//传入上下文
            // API 23 to 25 use NotificationCompat without any channel.
            builder.setContentTitle(object.title)
                    .setContentText(content)
                    .setSmallIcon(object.icon)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true) // 点击之后自动删除
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis());
            if (object.subText != null && object.subText.trim().length() > 0) {
                builder.setSubText(object.subText);
            }
            notify = builder.build(); //获取Notification
        } else if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 22) {
            // API 16 to 22 use the platform builder; below 16 no branch matches, notify stays null
            // and nothing is posted.
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setContentTitle(object.title)
                    .setContentText(object.content).setOngoing(false)
                    .setSmallIcon(object.icon)
                    .setWhen(System.currentTimeMillis());
            if (object.subText != null && object.subText.trim().length() > 0) {
                builder.setSubText(object.subText);
            }
            notify = builder.build();
        }

        // Posting under msgId replaces any notification already shown with that id.
        if (notify != null)
            manager.notify(msgId, notify);
    }

    /**
     * Clears shown notifications, then cancels every alarm id from 1 to the stored maximum and
     * removes the counter, so the next scheduled alarm starts again at id 1. Any exception,
     * including one from a missing AppActivity.Instance, is logged and swallowed.
     */
    public static void clearAllNotifyMsg() {
        try {
            NotificationManager manager = (NotificationManager) AppActivity.Instance.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();

            SharedPreferences shp = AppActivity.Instance.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            int maxId = shp.getInt("KEY_MAX_ALARM_ID", 0);
            for (int i = 1; i <= maxId; i++) {
                AlarmTimerUtil.cancelAlarmTimer(AppActivity.Instance, "TIMER_ACTION", i);
            }
            shp.edit().remove("KEY_MAX_ALARM_ID").commit();
        } catch (Exception e) {
            Log.e("NotificationUtil", "取消通知失败", e);
        }
    }

    /**
     * 通知js注册消息
     */
    public static void registerNotification(int type, String content, String title, String firstTime) {
        NotifyObject notify = new NotifyObject();
        notify.type = type;
        notify.title = title;
        // The text from JavaScript becomes the sub text and content is left empty, so the
        // notification shows the title plus that sub text.
        notify.subText = content;
        notify.content = "";
        // firstTime arrives as a string and is passed on to AlarmTimerUtil as the trigger time.
        // Long.parseLong throws NumberFormatException for non-numeric text, and in that case
        // nothing is scheduled.
        notify.firstTime = Long.parseLong(firstTime);
        notify.activityClass = AppActivity.Instance.getClass();
        notify.icon = R.mipmap.ic_launcher;

        notifyByAlarm(AppActivity.Instance, notify);
    }
}
