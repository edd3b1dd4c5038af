/*
 * Holds one callback id and forwards success or failure result strings for it to JsbCall's static
 * calls.
 */
package com.elnonor.jsb;

/**
 * 回调结果
 *
 */
public class CallbackContext {
	private String mCallbackId = null;

	public CallbackContext(String callbackId) {
		mCallbackId = callbackId;
	}

	public void success(String result) {
		JsbCall.successCall(mCallbackId, result);
	}

	public void failure(String result) {
		JsbCall.failureCall(mCallbackId, result);
	}
}
