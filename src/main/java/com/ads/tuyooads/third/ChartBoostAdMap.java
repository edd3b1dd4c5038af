/*
 * Receives Chartboost ad callbacks, each keyed by a location string, and forwards them to the
 * interstitial or rewarded-video listener registered under that same string as a slot id. Each
 * forwarded event carries a new InternalAd built from the location, the Chartboost channel and the
 * network name "UNKNOWN". One status field per ad kind, shared by every slot of that kind, is
 * moved by the callbacks, and load-failure callbacks read it to choose between a load error and a
 * display error. Dismiss callbacks reset the status and clear the slot's listener, so a listener
 * must be registered again before the next ad on that slot.
 */
package com.ads.tuyooads.third;

import android.text.TextUtils;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.utils.SDKLog;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of ChartboostDelegate whose overrides first call or return the base implementation and
 * then log and notify; the private constructor plus the holder class make the single INSTANCE the
 * only object of this type.
 */
public class ChartBoostAdMap extends ChartboostDelegate {

    /**
     * Keyed by slot id, which must equal the Chartboost location of the callbacks; HashMap has no
     * synchronization, and a key can map to null after its ad is dismissed.
     */
    private Map<String, InternalInterstitialListener> interstitialListenerMap;
    private Map<String, InternalRewardedVideosListener> rewardedVideosListenerMap;

    /**
     * Shared by all slots of the kind, not tracked per slot, and null until first set, since the
     * constructor leaves both status fields unassigned.
     */
    private SlotIdStatus interstitialStatus;
    private SlotIdStatus rewardedVideosStatus;

    /**
     * No callback in this class sets LOADING; it can only be recorded through the public setters.
     */
    public enum SlotIdStatus{
        NONE,
        LOADING,
        LOADED,
        SHOWING,
    }

    /**
     * The holder class is initialized on the first call here, and JVM class initialization runs
     * once, so every caller gets the same instance.
     */
    public static ChartBoostAdMap getInstance(){
        return Holer.INSTANCE;
    }

    private static class Holer {
        private final static ChartBoostAdMap INSTANCE  = new ChartBoostAdMap();
    }

    private ChartBoostAdMap() {
        interstitialListenerMap = new HashMap<>();
        rewardedVideosListenerMap = new HashMap<>();
    }


    /**
     * Returns null both for a null or empty slot id, after logging, and for a slot with no
     * registered listener; callers only log in either case.
     */
    private InternalInterstitialListener getInterstitialListener(String slotId){
        if (!TextUtils.isEmpty(slotId)) {
            return interstitialListenerMap.get(slotId);
        }else{
            SDKLog.i("Third SDK Chartboost no Interstitial slotId");
        }
        return null;
    }

    private SlotIdStatus getInterstitialStatus(){
        return interstitialStatus;
    }

    /**
     * Public so code outside the callbacks can record a status, for instance LOADING, that no
     * callback here sets.
     */
    public void setInterstitialStatus(SlotIdStatus status){
        this.interstitialStatus= status;
    }

    private SlotIdStatus getRewardedVideosStatus(){
        return rewardedVideosStatus;
    }

    public void setRewardedVideosStatus(SlotIdStatus status){
        this.rewardedVideosStatus = status;
    }

    /**
     * A second call with the same slot id replaces the earlier listener; a null listener is stored
     * as a value, which is how the dismiss callback clears a slot; a null or empty slot id only
     * logs.
     */
    public void setInterstitialListener(String slotId, InternalInterstitialListener interstitialListener){
        if (!TextUtils.isEmpty(slotId)) {
            interstitialListenerMap.put(slotId, interstitialListener);
        }else{
            SDKLog.i("Third SDK Chartboost no Interstitial slotId");
        }

    }

    private InternalRewardedVideosListener getRewardedVideosListener(String slotId){
        if (!TextUtils.isEmpty(slotId)) {
            return rewardedVideosListenerMap.get(slotId);
        }else{
            SDKLog.i("Third SDK Chartboost no RewardedVideos slotId");
        }
        return null;
    }

    /**
     * Same rules as the interstitial setter: the latest listener per slot wins, null is stored as
     * a value, and a null or empty slot id is logged and ignored.
     */
    public void setRewardedVideosListener(String slotId, InternalRewardedVideosListener rewardedVideosListener){
        if (!TextUtils.isEmpty(slotId)) {
            rewardedVideosListenerMap.put(slotId, rewardedVideosListener);
        }else{
            SDKLog.i("Third SDK Chartboost no RewardedVideos slotId");
        }

    }

    /**
     * Only logs and keeps the base class decision on whether the rewarded video may be shown.
     */
    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        SDKLog.i("Third SDK Chartboost rewardedVideos 激励式视频在屏上显示前调用。 "+ location);
        return super.shouldDisplayRewardedVideo(location);
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        super.didCacheRewardedVideo(location);
        SDKLog.i("Third SDK Chartboost rewardedVideos 在激励式视频从 Chartboost API 服务器加载,并且本地缓存后调用。 " + location);
        // The constructor is private, so getInstance() returns this same object; the lookup reads
        // this instance's map.
        InternalRewardedVideosListener rewardedVideosListener = getInstance().getRewardedVideosListener(location);
        if (rewardedVideosListener != null) {
            // The status changes only when a listener exists, so a cache event for an unregistered
            // location leaves the shared status as it was.
            setRewardedVideosStatus(SlotIdStatus.LOADED);
            rewardedVideosListener.onInternalRewardedVideoLoadSuccess(new InternalAd.Builder()
                            .withSoltId(location)
                            .withChannel(AlriTraChannel.CHARTBOOST)
                            .withNetworkName("UNKNOWN")
                            .build());
        }else{
            SDKLog.i("Third SDK Chartboost didCacheRewardedVideo no rewardedVideos listener");
        }

    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        super.didFailToLoadRewardedVideo(location, error);
        SDKLog.i("Third SDK Chartboost rewardedVideos 在激励式视频尝试从 Chartboost API 服务器加载,但失败后调用。"
                + location + ":" + "error:" + error.name());

        InternalRewardedVideosListener rewardedVideosListener = getInstance().getRewardedVideosListener(location);
        if (rewardedVideosListener != null) {
            // A failure that arrives after didDisplayRewardedVideo set SHOWING is reported as a
            // display error with the show code; with NONE, LOADING, LOADED or a still-null status
            // it is a load failure with the load code.
            if (getRewardedVideosStatus() != SlotIdStatus.SHOWING) {
                setRewardedVideosStatus(SlotIdStatus.NONE);
                rewardedVideosListener.onInternalRewardedVideoLoadFailure(new InternalAd.Builder()
                                .withSoltId(location)
                                .withChannel(AlriTraChannel.CHARTBOOST)
                                .withNetworkName("UNKNOWN")
                                .build(), error.name(), ChartBoostErrorCodeEnum.CHARTBOOST_LOAD_REWARD_FAILED);
            }else {
                // Both branches reset to NONE, so after any reported failure the next failure is
                // treated as a load failure until a display happens again.
                setRewardedVideosStatus(SlotIdStatus.NONE);
                rewardedVideosListener.onInternalRewardedVideoDisplayError(new InternalAd.Builder()
                        .withSoltId(location)
                        .withChannel(AlriTraChannel.CHARTBOOST)
                        .withNetworkName("UNKNOWN")
                        .build(),error.name(),ChartBoostErrorCodeEnum.CHARTBOOST_SHOW_REWARD_FAILED);
            }
        }else{
            SDKLog.i("Third SDK Chartboost didFailToLoadRewardedVideo no rewardedVideos listener");
        }

    }

    @Override
    public void didDismissRewardedVideo(String location) {
        super.didDismissRewardedVideo(location);
        SDKLog.i("Third SDK Chartboost rewardedVideos 激励式视频消除后调用。 "+ location);
        InternalRewardedVideosListener rewardedVideosListener = getInstance().getRewardedVideosListener(location);
        if (rewardedVideosListener != null) {
            // NONE is set before the listener is told, and only when a listener exists.
            setRewardedVideosStatus(SlotIdStatus.NONE);
            rewardedVideosListener.onInternalRewardedVideoClosed(new InternalAd.Builder()
                    .withSoltId(location)
                    .withChannel(AlriTraChannel.CHARTBOOST)
                    .withNetworkName("UNKNOWN")
                    .build());
        }else{
            SDKLog.i("Third SDK Chartboost didDismissRewardedVideo no rewardedVideos listener");
        }

        // Runs even when no listener was found; afterwards the location maps to null, so later
        // callbacks for it only log until a new listener is registered.
        getInstance().setRewardedVideosListener(location, null);
    }


    @Override
    public void didCloseRewardedVideo(String location) {
        // Only logs; closing is reported to the listener by didDismissRewardedVideo, not here.
        super.didCloseRewardedVideo(location);
        SDKLog.i("Third SDK Chartboost rewardedVideos 激励式视频关闭后调用。 "+ location);
    }

    @Override
    public void didClickRewardedVideo(String location) {
        super.didClickRewardedVideo(location);
        SDKLog.i("Third SDK Chartboost rewardedVideos 激励式视频点击后调用。 "+ location);
        // A click forwards to the listener but leaves the shared status unchanged.
        InternalRewardedVideosListener rewardedVideosListener = getInstance().getRewardedVideosListener(location);
        if (rewardedVideosListener != null) {
            rewardedVideosListener.onInternalRewardedVideoClicked(new InternalAd.Builder()
                    .withSoltId(location)
                    .withChannel(AlriTraChannel.CHARTBOOST)
                    .withNetworkName("UNKNOWN")
                    .build());
        }else{
            SDKLog.i("Third SDK Chartboost didClickRewardedVideo no rewardedVideos listener");
        }
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        super.didCompleteRewardedVideo(location, reward);
        SDKLog.i("Third SDK Chartboost rewardedVideos 在激励式视频观看完毕，用户可获得奖励时调用: "+location + " | " + reward);
        InternalRewardedVideosListener rewardedVideosListener = getInstance().getRewardedVideosListener(location);
        if (rewardedVideosListener != null) {
            // One InternalAd instance is passed to both calls below.
            InternalAd ad = new InternalAd.Builder()
                    .withSoltId(location)
                    .withChannel(AlriTraChannel.CHARTBOOST)
                    .withNetworkName("UNKNOWN")
                    .build();
            // Display-completed is sent before rewarded; the reward amount from Chartboost is only
            // logged and is not passed on.
            rewardedVideosListener.onInternalRewardedVideoDisplayCompleted(ad);
            rewardedVideosListener.onInternalRewardedVideoRewarded(ad);
        }else{
            SDKLog.i("Third SDK Chartboost didCompleteRewardedVideo no rewardedVideos listener");
        }
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        super.didDisplayRewardedVideo(location);
        SDKLog.i("Third SDK Chartboost rewardedVideos 激励式视频在屏上显示后调用。 "+ location);
        InternalRewardedVideosListener rewardedVideosListener = getInstance().getRewardedVideosListener(location);
        if (rewardedVideosListener != null) {
            // SHOWING is what later makes didFailToLoadRewardedVideo report a display error
            // instead of a load failure.
            setRewardedVideosStatus(SlotIdStatus.SHOWING);
            rewardedVideosListener.onInternalRewardedVideoDisplayStarted(new InternalAd.Builder()
                    .withSoltId(location)
                    .withChannel(AlriTraChannel.CHARTBOOST)
                    .withNetworkName("UNKNOWN")
                    .build());
        }else{
            SDKLog.i("Third SDK Chartboost didDisplayRewardedVideo no rewardedVideos listener");
        }
    }


    @Override
    public void willDisplayVideo(String location) {
        super.willDisplayVideo(location);
        // Only logs; no listener is notified that a video is about to play.
        SDKLog.i("Third SDK Chartboost rewardedVideos 实施后会进行通知，如果视频将于,指定 CBLocation 的屏幕上播放。您可以接着进行关闭音乐和音效等操作。 "+ location);
    }


    /**
     * Only logs and keeps the base class decision on whether to request the interstitial.
     */
    @Override
    public boolean shouldRequestInterstitial(String location) {
        SDKLog.i("Third SDK Chartboost interstitial 在通过 Chartboost API 服务器请求插页式广告前调用。"+ location);
        return super.shouldRequestInterstitial(location);
    }

    /**
     * Only logs and keeps the base class decision on whether to show the interstitial.
     */
    @Override
    public boolean shouldDisplayInterstitial(String location) {
        SDKLog.i("Third SDK Chartboost interstitial 插页式广告在屏上显示前调用。 "+location);
        return super.shouldDisplayInterstitial(location);
    }

    @Override
    public void didCacheInterstitial(String location) {
        super.didCacheInterstitial(location);
        SDKLog.i("Third SDK Chartboost interstitial 在插页式广告从 Chartboost API 服务器加载,并且本地缓存后调用。"+ location);
        InternalInterstitialListener interstitialListener = getInstance().getInterstitialListener(location);
        if (interstitialListener != null) {
            // Mirrors the rewarded-video cache handler: LOADED is set only when a listener is
            // registered for this location.
            setInterstitialStatus(SlotIdStatus.LOADED);
            interstitialListener.onInternalInterstitialLoadSuccess(new InternalAd.Builder()
                    .withSoltId(location)
                    .withChannel(AlriTraChannel.CHARTBOOST)
                    .withNetworkName("UNKNOWN")
                    .build());
        }else{
            SDKLog.i("Third SDK Chartboost didCacheInterstitial no interstitial listener");
        }

    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        super.didFailToLoadInterstitial(location, error);
        SDKLog.i("Third SDK Chartboost interstitial 在插页式广告尝试从 Chartboost API 服务器加载!但失败后调用。"
                + location + ":" + "error:" + error.name());
        InternalInterstitialListener interstitialListener = getInstance().getInterstitialListener(location);
        if (interstitialListener != null) {
            // Same choice as for rewarded videos: with status SHOWING, set by
            // didDisplayInterstitial, the failure goes out as a display error with the
            // interstitial show code; any other status, null included, gives a load failure with
            // the load code.
            if (getInterstitialStatus() != SlotIdStatus.SHOWING) {
                setInterstitialStatus(SlotIdStatus.NONE);
                interstitialListener.onInternalInterstitialLoadFailure(new InternalAd.Builder()
                                .withSoltId(location)
                                .withChannel(AlriTraChannel.CHARTBOOST)
                                .withNetworkName("UNKNOWN")
                                .build(), error.name(), ChartBoostErrorCodeEnum.CHARTBOOST_LOAD_INTERS_FAILED);
            }else{
                // Resets to NONE, as the load branch does, so the following failure counts as a
                // load failure.
                setInterstitialStatus(SlotIdStatus.NONE);
                interstitialListener.onInternalInterstitialDisplayError(new InternalAd.Builder()
                        .withSoltId(location)
                        .withChannel(AlriTraChannel.CHARTBOOST)
                        .withNetworkName("UNKNOWN")
                        .build(), error.name(), ChartBoostErrorCodeEnum.CHARTBOOST_SHOW_INTERS_FAILED);
            }
        }else{
            SDKLog.i("Third SDK Chartboost didFailToLoadInterstitial no interstitial listener");
        }

    }

    @Override
    public void didDisplayInterstitial(String location) {
        super.didDisplayInterstitial(location);
        SDKLog.i("Third SDK Chartboost interstitial 插页式广告在屏上显示后调用。"+ location);
        InternalInterstitialListener interstitialListener = getInstance().getInterstitialListener(location);
        if (interstitialListener != null) {
            // Marks the interstitial kind as showing for every slot, since the status is not kept
            // per location.
            setInterstitialStatus(SlotIdStatus.SHOWING);
            interstitialListener.onInternalInterstitialDisplayStarted(new InternalAd.Builder()
                    .withSoltId(location)
                    .withChannel(AlriTraChannel.CHARTBOOST)
                    .withNetworkName("UNKNOWN")
                    .build());
        }else{
            SDKLog.i("Third SDK Chartboost didDisplayInterstitial no interstitial listener");
        }
    }

    @Override
    public void didDismissInterstitial(String location) {
        super.didDismissInterstitial(location);
        SDKLog.i("Third SDK Chartboost interstitial 插页式广告消除后调用。 "+location);
        InternalInterstitialListener interstitialListener = getInstance().getInterstitialListener(location);
        if (interstitialListener != null) {
            // Reset happens before the listener hears of the close, and only when a listener was
            // found.
            setInterstitialStatus(SlotIdStatus.NONE);
            interstitialListener.onInternalInterstitialClosed(new InternalAd.Builder()
                            .withSoltId(location)
                            .withChannel(AlriTraChannel.CHARTBOOST)
                            .withNetworkName("UNKNOWN")
                            .build());
        }else{
            SDKLog.i("Third SDK Chartboost didDismissInterstitial no interstitial listener");
        }
        // Clears the listener even when none was found, leaving the location mapped to null until
        // setInterstitialListener is called again.
        getInstance().setInterstitialListener(location, null);
    }

    @Override
    public void didCloseInterstitial(String location) {
        // Only logs; the close event reaches the listener through didDismissInterstitial.
        super.didCloseInterstitial(location);
        SDKLog.i("Third SDK Chartboost interstitial 插页式广告关闭后调用。: "+location);
    }

    @Override
    public void didClickInterstitial(String location) {
        super.didClickInterstitial(location);
        SDKLog.i("Third SDK Chartboost interstitial 插页式广告点击后调用。 "+location);
        // Click forwarding does not change the shared interstitial status.
        InternalInterstitialListener interstitialListener = getInstance().getInterstitialListener(location);
        if (interstitialListener != null) {
            interstitialListener.onInternalInterstitialClicked(new InternalAd.Builder()
                    .withSoltId(location)
                    .withChannel(AlriTraChannel.CHARTBOOST)
                    .withNetworkName("UNKNOWN")
                    .build());
        }else{
            SDKLog.i("Third SDK Chartboost didClickInterstitial no interstitial listener");
        }

    }

}
