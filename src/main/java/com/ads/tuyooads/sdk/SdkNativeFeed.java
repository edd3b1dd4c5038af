/*
 * Declares the native feed ad contract, which offers only a load that reports to a listener and a
 * hide.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InternalNativeFeedListener;

public interface SdkNativeFeed extends SDK {

    void nativeFeedLoad(Activity activity, AdConfig adConfig, String slotId, InternalNativeFeedListener listener);

    void nativeFeedHide();

}
