package com.elnonor.jsb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件基类: exec 按 action 分发, 生命周期由 PluginManager 转交
 */
public class Plugin {

	/** @return false when the action is unknown */
	public boolean exec(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
		return false;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
