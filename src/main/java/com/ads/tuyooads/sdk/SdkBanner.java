/*
 * Declares the banner ad contract: load a slot with activity, config and listener, then show or
 * hide it.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InternalBannerListener;

public interface SdkBanner extends SDK {

    void bannerLoad(Activity activity, AdConfig adConfig, String slotId, InternalBannerListener listener);

    void bannerShow(InternalBannerListener listener);

    void bannerHide();

}
