// Stand-in for the IronSource SDK's demand-only API (com.ironsource.mediationsdk, 6.x; not served here): an
// instance's load answers its listener on the main thread, ready unless a test made "IronSource" fail its loads
// (standin.AdNetworks); a ready instance shows once: opened, (rewarded), clicked, closed.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class IronSource {
    /** IronSource's "no ads to show" error code. */
    private static final int NO_FILL = 509;
    private static final Set<AD_UNIT> units = EnumSet.noneOf(AD_UNIT.class);
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyRewardedVideos = new HashSet<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;

    public enum AD_UNIT {
        BANNER, INTERSTITIAL, REWARDED_VIDEO
    }

    /**
     * The activity and app key are ignored, so any key works here, unlike IronSource, which needs
     * a valid app key to set up.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        units.addAll(Arrays.asList(adUnits));
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        units.addAll(Arrays.asList(adUnits));
    }

    /** Nothing plays in the background here, so pausing and resuming change nothing. */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        final boolean fails = AdNetworks.failsLoad("IronSource") || !units.contains(AD_UNIT.INTERSTITIAL);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(NO_FILL, "No ads to show"));
                } else {
                    readyInterstitials.add(instanceId);
                    interstitialListener.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    /**
     * Plays even when the instance is not ready, where IronSource reports a show failure instead.
     * The click is always reported here, while IronSource reports one only when the user taps.
     */
    public static void showISDemandOnlyInterstitial(final String instanceId) {
        readyInterstitials.remove(instanceId);
        final ISDemandOnlyInterstitialListener listener = interstitialListener;
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdOpened(instanceId);
                listener.onInterstitialAdClicked(instanceId);
                listener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean fails = AdNetworks.failsLoad("IronSource") || !units.contains(AD_UNIT.REWARDED_VIDEO);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    rewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(NO_FILL, "No ads to show"));
                } else {
                    readyRewardedVideos.add(instanceId);
                    rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    /**
     * As with the interstitial, this plays without a ready check, and the click is reported
     * without a user tap.
     */
    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        readyRewardedVideos.remove(instanceId);
        final ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened(instanceId);
                listener.onRewardedVideoAdRewarded(instanceId);
                listener.onRewardedVideoAdClicked(instanceId);
                listener.onRewardedVideoAdClosed(instanceId);
            }
        });
    }
}
