/*
 * Handles TIMER_ACTION broadcasts: it rebuilds a NotifyObject from the KEY_NOTIFY string extra and
 * posts it through NotificationUtil.
 */
package com.elnonor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if ("TIMER_ACTION".equals(intent.getAction())) {
				String key = intent.getStringExtra("KEY_NOTIFY");
				NotifyObject notifyObj = NotifyObject.from(key);
				if (notifyObj != null) {
					NotificationUtil.notifyByAlarmByReceiver(context, notifyObj);
				}
			}
		} catch (Exception e) {
			// Failures, such as a bad extra, are only printed and not rethrown.
			e.printStackTrace();
		}
	}
}
