/*
 * Hosts the Cocos2d-x activity and relays its lifecycle to the PluginManager singleton. onCreate
 * hands this activity to initPlugin, and start, stop, resume, restart, pause and destroy each
 * forward to the matching manager method. Every override calls the superclass first.
 */
package com.elnonor.jsb;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PluginActivity extends Cocos2dxActivity {

	private static final String TAG = "[PluginActivity]";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate: ");
		// Runs after super.onCreate, so the Cocos2d-x base setup is done before plugins receive
		// the activity.
		PluginManager.getInstance().initPlugin(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart: ");
		PluginManager.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PluginManager.getInstance().onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginManager.getInstance().onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PluginManager.getInstance().onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginManager.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy: ");
		PluginManager.getInstance().onDestroy();
	}

}
