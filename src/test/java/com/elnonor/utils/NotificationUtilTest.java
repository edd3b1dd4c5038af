/*
 * Calls NotificationUtil's static methods through Start.call's Java-expression form, then inspects
 * Robolectric's shadow AlarmManager and NotificationManager. register schedules an alarm whose
 * type number becomes the id of the notification. Host.fireAlarms delivers the scheduled alarms,
 * and the resulting notification is then read back under that same id. clearAllNotifyMsg must
 * remove shown notifications and pending alarms alike, while still allowing later registrations to
 * work.
 */
package com.elnonor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.Start;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {
    private AppActivity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        activity = Start.launch();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void register(int type, String content, long firstTime) throws Exception {
        // firstTime is passed as a quoted string, followed by the fixed title that the
        // notification later shows.
        Start.call("com.elnonor.utils.NotificationUtil.registerNotification(" + type + ", \"" + content + "\", \"Tripeaks\", \"" + firstTime + "\")", 100);
    }

    @Test
    public void registerNotificationSchedulesTheAlarm() throws Exception {
        register(1, "Your daily bonus is ready", 60000);
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time is firstTime unchanged, an absolute RTC time in milliseconds.
        assertEquals(60000, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(1, intent.getSerializableExtra("KEY_NOTIFY_ID"));
        // The alarm's pending intent carries the id and must resolve to AlarmService.
        assertEquals(AlarmService.class.getName(), activity.getPackageManager().resolveService(intent, 0).serviceInfo.name);
    }

    @Test
    public void firedAlarmPostsTheNotification() throws Exception {
        register(2, "Your daily bonus is ready", 60000);
        Host.fireAlarms();
        Notification notification = notifications.getNotification(2);
        assertEquals("Tripeaks", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your daily bonus is ready", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Checks that the small icon loads as a drawable wider than one pixel.
        assertTrue(notification.getSmallIcon().loadDrawable(activity).getIntrinsicWidth() > 1);
    }

    @Test
    public void clearAllNotifyMsgClearsShownNotificationsAndPendingAlarms() throws Exception {
        register(1, "shown", 60000);
        Host.fireAlarms();
        register(2, "pending", 120000);
        register(3, "pending too", 180000);
        // Firing consumed alarm 1, leaving one shown notification and the two alarms registered
        // after it.
        assertEquals(1, notifications.size());
        assertEquals(2, alarms.getScheduledAlarms().size());
        Start.call("com.elnonor.utils.NotificationUtil.clearAllNotifyMsg()", 100);
        assertEquals(0, notifications.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // A registration after the clear still fires, so clearing doesn't block later alarms.
        register(4, "registered after the clear", 240000);
        Host.fireAlarms();
        assertEquals("registered after the clear", notifications.getNotification(4).extras.getString(Notification.EXTRA_SUB_TEXT));
    }
}
