/*
 * Schedules and cancels wake-up alarms that start a service through a PendingIntent identified by
 * an action string and a request id. setAlarmTimer copies params into intent extras and picks the
 * most exact AlarmManager call the running API level allows. cancelAlarmTimer rebuilds an equal
 * PendingIntent so that AlarmManager can find the alarm and drop it.
 */
package com.elnonor.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class AlarmTimerUtil {

	public static void setAlarmTimer(Context context, int id, long triggerAtMillis, String alarmAction, Map<String, Serializable> params) {

		Log.d("Notifiycation", "setAlarmtimer");
		Intent intent = new Intent();
		intent.setAction(alarmAction);
		if (null != params) {
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				intent.putExtra(key, params.get(key));
			}
		}
		// FLAG_UPDATE_CURRENT reuses a PendingIntent with the same action and id and replaces its
		// extras, so a second call with the same id reschedules that alarm instead of adding
		// another one.
		PendingIntent sender = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.d("Notifiycation", "setAlarmtimer  1" + ", time:" + triggerAtMillis);

			// 6.0以上使用 setExactAndAllowWhileIdle()，在低电耗模式下也能精确触发
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 5.0以上使用 setAlarmClock() 精确触发
			Log.d("Notifiycation", "setAlarmtimer   2");
			// sender serves both as the alarm target and as the show intent of the alarm clock
			// info.
			am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, sender), sender);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Log.d("Notifiycation", "setAlarmtimer  3");
			am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
		} else {
			Log.d("Notifiycation", "setAlarmtimer   4");
			am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
		}
	}
	
	public static void cancelAlarmTimer(Context context, String alarmAction, int alarmId) {
		Intent intent = new Intent();
		intent.setAction(alarmAction);
		// PendingIntent equality ignores extras, so the same action and id are enough to match the
		// scheduled alarm.
		PendingIntent sender = PendingIntent.getService(context, alarmId, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

}
