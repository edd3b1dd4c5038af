/*
 * Receives calls from the game's JavaScript, parses the JSON arguments and hands them to
 * PluginManager with a CallbackContext bound to the call's id. Answers go back as JavaScript call
 * text that is evaluated on the engine's GL thread.
 */
package com.elnonor.jsb;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 调用 Java 的入口, 结果经引擎回到 JS
 */
public class JsbCall {
	private static final String TAG = "[JsbCall]";

	/** jsb.reflection.callStaticMethod("com/elnonor/jsb/JsbCall", "exec", ...) */
	public static void exec(String service, String action, String jsonArgs, String callbackId) {
		Log.d(TAG, "exec: " + service + "." + action + " " + jsonArgs);
		JSONObject args;
		try {
			// Null or empty arguments become an empty object. Malformed text answers failure to
			// the callback and never reaches a plugin.
			args = jsonArgs == null || jsonArgs.isEmpty() ? new JSONObject() : new JSONObject(jsonArgs);
		} catch (JSONException e) {
			failureCall(callbackId, "bad arguments: " + e.getMessage());
			return;
		}
		PluginManager.getInstance().exec(service, action, args, new CallbackContext(callbackId));
	}

	public static void successCall(String callbackId, String result) {
		// JSONObject.quote makes each value an escaped string literal, so quotes or newlines in an
		// id or result cannot break the evaluated script.
		evalString("JsbCall.successCall(" + JSONObject.quote(callbackId) + ", " + JSONObject.quote(result) + ")");
	}

	public static void failureCall(String callbackId, String result) {
		evalString("JsbCall.failureCall(" + JSONObject.quote(callbackId) + ", " + JSONObject.quote(result) + ")");
	}

	/**
	 * The script is posted to the GL thread, where the engine evaluates JavaScript. getActivity
	 * must already hold a Cocos2dxActivity, or this fails with a null or cast error.
	 */
	public static void evalString(final String js) {
		((Cocos2dxActivity) PluginManager.getInstance().getActivity()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(js);
			}
		});
	}
}
