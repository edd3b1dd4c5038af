// Stand-in for the Chartboost SDK's Chartboost (com.chartboost.sdk, 8.x; an outside ad network not served here):
// caches and shows interstitials and rewarded videos by location, answering through the ChartboostDelegate on the main thread.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class Chartboost {
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    /**
     * Unlike the Chartboost SDK, which starts its session with these credentials, this body does
     * nothing, so the app id and signature are never checked.
     */
    public static void startWithAppId(Context context, String appId, String appSignature) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        AdNetworks.post(() -> {
            if (!delegate.shouldRequestInterstitial(location)) return;
            if (AdNetworks.failsLoad("Chartboost")) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else {
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) return;
        AdNetworks.post(() -> {
            if (!delegate.shouldDisplayInterstitial(location)) return;
            delegate.didDisplayInterstitial(location);
            delegate.didClickInterstitial(location);
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        AdNetworks.post(() -> {
            if (AdNetworks.failsLoad("Chartboost")) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) return;
        AdNetworks.post(() -> {
            if (!delegate.shouldDisplayRewardedVideo(location)) return;
            delegate.willDisplayVideo(location);
            delegate.didDisplayRewardedVideo(location);
            // The reward is always 1 here, where the SDK passes the amount configured for the app;
            // a click follows every show.
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didClickRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
            delegate.didCloseRewardedVideo(location);
        });
    }
}
