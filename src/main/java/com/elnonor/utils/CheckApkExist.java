/*
 * Plugin that answers checkApkExist by reading appName from the params and looking up that package
 * through a statically stored Context. It reports success with the ApplicationInfo text, or
 * failure with notExist. Other method names go to the Plugin base. init must run before any
 * lookup.
 */
package com.elnonor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elnonor.jsb.CallbackContext;
import com.elnonor.jsb.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckApkExist extends Plugin {
	@Override
	public boolean exec(String method, JSONObject params, CallbackContext callback) throws JSONException {
		if (method.equals("checkApkExist")) {
			checkApkExist(params, callback);
			return true;
		} else {
			return super.exec(method, params, callback);
		}
	}
	
	public static Context CheckApkExistContext;
	/**
	 * Keeps only the first non-null context; later calls leave it unchanged.
	 */
	public static void init(Context context){
		if(CheckApkExistContext==null){
			CheckApkExistContext=context;
		}
	}
	public static void checkApkExist(JSONObject jsonObject,CallbackContext callbackContext) throws JSONException{
		// optString returns an empty string when appName is absent, which leads to the notExist
		// failure.
		String packageName = jsonObject.optString("appName");
		if (packageName.isEmpty()) {
			callbackContext.failure("notExist");
		} else {
			try {
				ApplicationInfo ai = CheckApkExistContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				callbackContext.success(ai.toString());
			} catch (PackageManager.NameNotFoundException e) {
				callbackContext.failure("notExist");
			}
		}

	}

}
