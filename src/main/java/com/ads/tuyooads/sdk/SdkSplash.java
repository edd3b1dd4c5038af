/*
 * Declares the splash ad contract, which has a single load method and no show or hide.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InternalSplashListener;

public interface SdkSplash extends SDK{

    void splashLoad(Activity activity, AdConfig adConfig, String slotId,
                    InternalSplashListener listener);

}
