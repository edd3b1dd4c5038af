/*
 * Handles start requests that carry a KEY_NOTIFY string extra by rebuilding a NotifyObject from it
 * and posting it through NotificationUtil.
 */
package com.elnonor.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A restarted service can receive a null intent, so that case is skipped.
		if (intent != null) {
			try {
				String key = intent.getStringExtra("KEY_NOTIFY");
				// Missing or blank keys skip parsing entirely.
				if (key != null && key.trim().length() > 0) {
					NotifyObject notifyObj = NotifyObject.from(key);
					if (notifyObj != null) {
						NotificationUtil.notifyByAlarmByReceiver(this, notifyObj);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns the base Service start mode unchanged.
		return super.onStartCommand(intent, flags, startId);
	}
}
