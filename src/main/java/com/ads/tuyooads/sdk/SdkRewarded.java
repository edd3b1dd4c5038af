/*
 * Declares the rewarded video ad contract: load a slot with activity, config and listener, while
 * show and hide take no arguments.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;

public interface SdkRewarded extends SDK {

    void rewardedVideoLoad(Activity activity, AdConfig adConfig, String slotId,
                           InternalRewardedVideosListener listener);

    void rewardedVideoShow();

    void rewardedVideoHide();

}
