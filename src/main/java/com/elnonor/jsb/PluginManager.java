/*
 * Holds one instance of each plugin under its service name and routes JsbCall's requests to it.
 * Lifecycle calls are fanned out to all plugins. initPlugin must run before any of this: until it
 * does, the map is empty, so every exec answers "unknown service" and lifecycle calls do nothing.
 */
package com.elnonor.jsb;

import android.app.Activity;
import android.util.Log;

import com.elnonor.utils.ADBOX;
import com.elnonor.utils.CheckApkExist;
import com.elnonor.utils.FaceBookSign;
import com.elnonor.utils.FirebaseAnalyticsBI;
import com.elnonor.utils.GooglePlayBilling;
import com.elnonor.utils.downLoadObb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 插件管理: 每个插件一个实例, 按服务名执行
 */
public class PluginManager {
	private static final String TAG = "[PluginManager]";
	private static PluginManager instance;
	/**
	 * LinkedHashMap keeps initPlugin's insertion order, so lifecycle callbacks reach plugins in
	 * that order.
	 */
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private Activity activity;

	public static synchronized PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	public void initPlugin(Activity activity) {
		this.activity = activity;
		// Clearing first means calling initPlugin again replaces every plugin with a fresh
		// instance instead of keeping the old ones.
		plugins.clear();
		plugins.put("CheckApkExist", new CheckApkExist());
		plugins.put("FirebaseAnalyticsBI", new FirebaseAnalyticsBI());
		plugins.put("ADBOX", new ADBOX());
		plugins.put("GooglePlayBilling", new GooglePlayBilling());
		plugins.put("downLoadObb", new downLoadObb());
		plugins.put("FaceBookSign", new FaceBookSign());
	}

	public Activity getActivity() {
		return activity;
	}

	public void exec(String service, String action, JSONObject args, CallbackContext callbackContext) {
		Plugin plugin = plugins.get(service);
		// Failure is reported for an unknown service, for an action the plugin's exec returns
		// false for, and for a JSONException it throws. Other exceptions are not caught and go
		// back to JsbCall.exec's caller.
		try {
			if (plugin == null) {
				callbackContext.failure("unknown service: " + service);
			} else if (!plugin.exec(action, args, callbackContext)) {
				callbackContext.failure("unknown action: " + service + "." + action);
			}
		} catch (JSONException e) {
			Log.e(TAG, "exec: " + service + "." + action, e);
			callbackContext.failure(e.getMessage());
		}
	}

	public void onStart() {
		for (Plugin plugin : plugins.values()) plugin.onStart();
	}

	public void onStop() {
		for (Plugin plugin : plugins.values()) plugin.onStop();
	}

	public void onResume() {
		for (Plugin plugin : plugins.values()) plugin.onResume();
	}

	public void onRestart() {
		for (Plugin plugin : plugins.values()) plugin.onRestart();
	}

	public void onPause() {
		for (Plugin plugin : plugins.values()) plugin.onPause();
	}

	public void onDestroy() {
		for (Plugin plugin : plugins.values()) plugin.onDestroy();
	}
}
