/*
 * Adapts the IronSource ads SDK to this library's channel interface. Lifecycle calls are forwarded
 * to IronSource. init starts banners in mediation mode and interstitials and rewarded videos in
 * demand-only mode. Each load or init first passes through ADBoxRandomTest, which may report a
 * simulated failure instead. A real load records its slot id and listener as the current ones,
 * installs one SDK-wide listener, and files the listener in ISourceListenerMap under the slot id,
 * so events for other instance ids still reach their own listeners. Show methods act on the most
 * recently loaded slot, so a load must come first. Banner, splash and native feed requests fail at
 * once.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.text.TextUtils;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.listener.InternalBannerListener;
import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalNativeFeedListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.ads.tuyooads.listener.InternalSplashListener;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.ADBoxRandomTest;
import com.ads.tuyooads.utils.SDKLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

/**
 * One instance serves every IronSource slot. Show calls read the last-loaded slot fields below, so
 * each ad type has only one showable slot at a time.
 */
public class ISource {

    /**
     * Set by onActivityCreate and overwritten by normal_init with the config's activity. That
     * activity is what the SDK init and the integration check receive.
     */
    private Activity mActivity;

    /**
     * Slot id from the latest real interstitial load. interstitialShow reads it; it stays null
     * until a load runs.
     */
    private String interstitialSlotId;
    private String rewardedVideosSlotId;

    /**
     * Listener from the latest real interstitial load. The show methods use these two listeners
     * only to report show-time errors; SDK events go through the listener installed at load time.
     */
    private InternalInterstitialListener interstitialListener;
    private InternalRewardedVideosListener rewardedVideosListener;

    /**
     * Only stores the activity; IronSource itself is not called until init runs.
     */
    public void onActivityCreate(Activity activity){
        SDKLog.i("Third SDK IronSource onActivityCreate: " + activity);
        mActivity = activity;
    }

    /**
     * Forwards the pause to IronSource, which expects onPause and onResume from the hosting
     * activity.
     */
    public void onActivityPause(Activity activity){
        SDKLog.i("Third SDK IronSource onActivityPause: " + activity);
        IronSource.onPause(activity);
    }

    public void onActivityResume(Activity activity){
        SDKLog.i("Third SDK IronSource onActivityResume: " + activity);
        IronSource.onResume(activity);
    }

    /**
     * The random test decides among three outcomes. Only onError skips the real init and reports
     * TEST_INIT_FAILED; a simulated timeout still runs the normal init.
     */
    public void init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener){
        //测试模式 随机模拟初始化失败
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> init error");
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.IRONSOURCE);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });
    }

    /**
     * Uses the same app key for both init calls. Success is reported as soon as both calls return
     * without throwing, not when the SDK later signals readiness.
     */
    private void normal_init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener){

        // The config's activity replaces any activity stored by onActivityCreate.
        mActivity = config.getActivity();

        try {
            // 初始化SDK
            SDKLog.i("Third SDK IronSource init call Init()");
            // Banners are started through the regular mediation init. The call on the next line
            // starts interstitials and rewarded videos in demand-only mode, which loads and shows
            // each one by instance id.
            IronSource.init(mActivity, config.getAppId(), IronSource.AD_UNIT.BANNER);
            IronSource.initISDemandOnly(mActivity, config.getAppId(), IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);

            SDKLog.i("Third SDK IronSource init success");
            // The version strings are written onto the channel before the success callback, so
            // code reacting to success already sees them.
            AlriTraChannel.IRONSOURCE.setSDKVersion("6.16.1");
            AlriTraChannel.IRONSOURCE.setAdapterVersion("1.8.0.0");
            listener.onInitializationSuccess(AlriTraChannel.IRONSOURCE);

        }catch (Exception e){
            SDKLog.i("Third SDK IronSource init failed: " + e.getMessage());
            listener.onInitializationFailed(ISourceErrorCodeEnum.IRONSOURCE_INIT_FAILED, e.toString(), AlriTraChannel.IRONSOURCE);
            e.printStackTrace();
        }

        // Runs after the try block, so the integration check happens on success and on failure
        // alike.
        IntegrationHelper.validateIntegration(mActivity);
    }

    /**
     * Banners are not served here. Each call fails at once with NO_SUPPORT_ADTYPE, and no
     * IronSource call is made.
     */
    public void bannerLoad(Activity activity, final AdConfig mAdConfig, final String slotId, final InternalBannerListener listener){
        SDKLog.i("Third SDK IronSource banner error: not support adtype");
        listener.onInternalBannerLoadFailure(new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build(),
                "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Same random-test gate as init. A simulated error reports TEST_LOAD_INTERS_FAILED without
     * touching IronSource or the current-slot fields.
     */
    public void interstitialLoad(Activity activity, AdConfig adConfig, final String slotId, final InternalInterstitialListener listener){
        //测试模式 随机模拟加载失败
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> load interstitial error");
                InternalAd ad = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadFailure(ad, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(slotId, listener);
            }
        });
    }

    /**
     * Order matters here. The current-slot fields are set first, then the SDK-wide listener is
     * installed, then the map entry is written, and only then is the load requested. This way
     * every callback the load triggers can be routed.
     */
    private void normal_interstitialLoad(final String slotId, final InternalInterstitialListener listener){

        interstitialSlotId = slotId;
        interstitialListener = listener;

        SDKLog.i("Third SDK IronSource interstitial load SlotId :" + slotId);
        // IronSource holds a single demand-only interstitial listener, so this replaces the one
        // from any earlier load. The new listener captures this call's slotId and listener; events
        // for any other instance id fall back to the map. Example: load "A", then load "B". An "A
        // ready" event no longer matches the captured "B", so it is routed to the listener mapped
        // under "A".
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String instanceId) {
                SDKLog.i("Third SDK IronSource interstitial onInterstitialAdReady: " + instanceId);
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalInterstitialLoadSuccess(mInternalAd);
                }else {
                    // If no listener is mapped for this instance id, the event is dropped without
                    // a log beyond the line above.
                    if(ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId).onInternalInterstitialLoadSuccess(mInternalAd);
                    }
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError e) {
                SDKLog.i("Third SDK IronSource interstitial onInterstitialAdLoadFailed: " + instanceId + ", ErrorMsg: " + e.getErrorMessage() + ", ErrorCode: " + e.getErrorCode());
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalInterstitialLoadFailure(mInternalAd, e.getErrorMessage(), e.getErrorCode());
                }else {
                    if(ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId).onInternalInterstitialLoadFailure(mInternalAd, e.getErrorMessage(), e.getErrorCode());
                    }
                }
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                SDKLog.i("Third SDK IronSource interstitial onInterstitialAdOpened: " + instanceId);
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalInterstitialDisplayStarted(mInternalAd);
                }else {
                    if(ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId).onInternalInterstitialDisplayStarted(mInternalAd);
                    }
                }
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError e) {
                SDKLog.i("Third SDK IronSource interstitial onInterstitialAdShowFailed: " + instanceId + ", ErrorMsg: " + e.getErrorMessage() + ", ErrorCode: " + e.getErrorCode());
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalInterstitialDisplayError(mInternalAd, e.getErrorMessage(), e.getErrorCode());
                }else {
                    if(ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId).onInternalInterstitialDisplayError(mInternalAd, e.getErrorMessage(), e.getErrorCode());
                    }
                }
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                SDKLog.i("Third SDK IronSource interstitial onInterstitialAdClosed: " + instanceId);
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalInterstitialClosed(mInternalAd);
                }else {
                    if(ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId).onInternalInterstitialClosed(mInternalAd);
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked(String instanceId) {
                SDKLog.i("Third SDK IronSource interstitial onInterstitialAdClicked: " + instanceId);
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalInterstitialClicked(mInternalAd);
                }else {
                    if(ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getInterstitialListenerFromMap(instanceId).onInternalInterstitialClicked(mInternalAd);
                    }
                }
            }
        });


        // Whatever listener was stored earlier for this slot is logged and cleared. The put below
        // then leaves the entry holding this call's listener, so a reload of the same slot
        // replaces its old listener.
        if (ISourceListenerMap.getInstance().getInterstitialListenerFromMap(slotId)!=null){
            SDKLog.i("Third SDK IronSource Interstitial listener map: " + ISourceListenerMap.getInstance().getInterstitialListenerFromMap(slotId));
            ISourceListenerMap.getInstance().setInterstitialListenerInMap(slotId, null);
        }else {
            SDKLog.i("Third SDK IronSource Interstitial listener map: " + ISourceListenerMap.getInstance().getInterstitialListenerFromMap(slotId));
        }
        ISourceListenerMap.getInstance().setInterstitialListenerInMap(slotId, listener);

        SDKLog.i("Third SDK IronSource Interstitial call Load()");
        // Requested last, so the listener and the map entry are already in place when IronSource
        // answers.
        IronSource.loadISDemandOnlyInterstitial(slotId);
    }

    /**
     * Shows the interstitial from the latest real load. Both fields are set together in
     * normal_interstitialLoad, so before any load the listener is null and this call reports
     * nothing. The empty-slot branch reports only when a load was made with a null or empty slot
     * id.
     */
    public void interstitialShow(){
        SDKLog.i("Third SDK IronSource interstitial show SlotId :" + interstitialSlotId);
        if (!TextUtils.isEmpty(interstitialSlotId)) {
            // Asks IronSource whether this instance has a loaded ad. If not, a display error with
            // IRONSOURCE_SHOW_INTERS_NO_LOAD goes to the last load's listener.
            if (IronSource.isISDemandOnlyInterstitialReady(interstitialSlotId)) {
                SDKLog.i("Third SDK IronSource Interstitial call Show()");
                // After this, the outcome arrives through the SDK-wide listener's opened,
                // show-failed, clicked and closed events.
                IronSource.showISDemandOnlyInterstitial(interstitialSlotId);
            } else {
                if (interstitialListener != null) {
                    SDKLog.i("Third SDK IronSource interstitial not load(No Ready)");
                    InternalAd ad = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    interstitialListener.onInternalInterstitialDisplayError(ad, "IronSource interstitial not load(No Ready)", ISourceErrorCodeEnum.IRONSOURCE_SHOW_INTERS_NO_LOAD);
                }
            }

        } else {
            if (interstitialListener != null) {
                SDKLog.i("Third SDK IronSource interstitial slotid is null");
                InternalAd ad = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                interstitialListener.onInternalInterstitialDisplayError(ad,"IronSource interstitial instanceId is null", ISourceErrorCodeEnum.IRONSOURCE_SHOW_INTERS_NO_SLOTID);
            }
        }
    }

    /**
     * Mirrors interstitialLoad. A simulated error reports TEST_LOAD_REWARD_FAILED, and a simulated
     * timeout still loads normally.
     */
    public void rewardedVideoLoad(Activity activity, AdConfig adConfig,final String slotId, final InternalRewardedVideosListener listener){
        //测试模式 随机模拟加载失败
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> load rewardedVideo error");
                InternalAd ad = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadFailure(ad, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK IronSource ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(slotId, listener);
            }
        });
    }

    /**
     * Follows the same sequence as normal_interstitialLoad: record the current slot, replace the
     * single SDK-wide rewarded listener, update the map entry, then request the load.
     */
    private void normal_rewardedVideoLoad(final String slotId, final InternalRewardedVideosListener listener){

        rewardedVideosSlotId = slotId;
        rewardedVideosListener = listener;

        SDKLog.i("Third SDK IronSource rewarded load SlotId :" + slotId);
        // This listener captures this call's slotId and listener. Events for other instance ids
        // are routed through ISourceListenerMap and dropped if nothing is mapped. Each one builds
        // a new InternalAd keyed by the event's instance id.
        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String instanceId) {
                SDKLog.i("Third SDK IronSource rewarded onRewardedVideoAdLoadSuccess: " + instanceId);
                if(instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalRewardedVideoLoadSuccess(mInternalAd);
                }else {
                    if(ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId).onInternalRewardedVideoLoadSuccess(mInternalAd);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError e) {
                SDKLog.i("Third SDK IronSource rewarded onRewardedVideoAdLoadFailed: " + instanceId + ", ErrorMsg: " + e.getErrorMessage() + ", ErrorCode: " + e.getErrorCode());
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalRewardedVideoLoadFailure(mInternalAd, e.getErrorMessage(), e.getErrorCode());
                }else {
                    if(ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId).onInternalRewardedVideoLoadFailure(mInternalAd, e.getErrorMessage(), e.getErrorCode());
                    }
                }
            }

            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                SDKLog.i("Third SDK IronSource rewarded onRewardedVideoAdOpened: " + instanceId);
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalRewardedVideoDisplayStarted(mInternalAd);
                }else {
                    if(ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId).onInternalRewardedVideoDisplayStarted(mInternalAd);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String instanceId) {
                SDKLog.i("Third SDK IronSource rewarded onRewardedVideoAdRewarded: " + instanceId);
                if (instanceId.equals(slotId)) {
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalRewardedVideoDisplayCompleted(mInternalAd);
                    listener.onInternalRewardedVideoRewarded(mInternalAd);
                } else {
                    // The map is queried once for the null check and again for each of the two
                    // calls. The same instance id is used each time.
                    if (ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId) != null) {
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId).onInternalRewardedVideoDisplayCompleted(mInternalAd);
                        ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId).onInternalRewardedVideoRewarded(mInternalAd);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                SDKLog.i("Third SDK IronSource rewarded onRewardedVideoAdClosed: " + instanceId);
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalRewardedVideoClosed(mInternalAd);
                }else {
                    if(ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId).onInternalRewardedVideoClosed(mInternalAd);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError e) {
                SDKLog.i("Third SDK IronSource rewarded onRewardedVideoAdShowFailed: " + instanceId + ", ErrorMsg: " + e.getErrorMessage() + ", ErrorCode: " + e.getErrorCode());
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalRewardedVideoDisplayError(mInternalAd, e.getErrorMessage(), e.getErrorCode());
                }else {
                    if(ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId).onInternalRewardedVideoDisplayError(mInternalAd, e.getErrorMessage(), e.getErrorCode());
                    }
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String instanceId) {
                SDKLog.i("Third SDK IronSource rewarded onRewardedVideoAdClicked: " + instanceId);
                if (instanceId.equals(slotId)){
                    InternalAd mInternalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    listener.onInternalRewardedVideoClicked(mInternalAd);
                }else {
                    if(ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId)!=null){
                        InternalAd mInternalAd = new InternalAd.Builder().withSoltId(instanceId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                        ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(instanceId).onInternalRewardedVideoClicked(mInternalAd);
                    }
                }
            }
        });

        // Logs and clears the old entry for this slot. The put below then stores this call's
        // listener, replacing any earlier one for the same slot id.
        if (ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(slotId)!=null){
            SDKLog.i("Third SDK IronSource rewarded listener map: " + ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(slotId));
            ISourceListenerMap.getInstance().setRewardedVideosListenerInMap(slotId, null);
        }else {
            SDKLog.i("Third SDK IronSource rewarded listener map: " + ISourceListenerMap.getInstance().getRewardedVideosListenerFromMap(slotId));
        }
        ISourceListenerMap.getInstance().setRewardedVideosListenerInMap(slotId, listener);

        SDKLog.i("Third SDK IronSource rewarded call Load()");
        // Issued only after routing is in place, so even an immediate callback finds its listener.
        IronSource.loadISDemandOnlyRewardedVideo(slotId);
    }

    /**
     * Shows the rewarded video from the latest real load, using the same checks as
     * interstitialShow. With no load yet, the listener is null and nothing is reported.
     */
    public void rewardedVideoShow(){
        SDKLog.i("Third SDK IronSource rewarded show SlotId :" + rewardedVideosSlotId);
        if (!TextUtils.isEmpty(rewardedVideosSlotId)){
            // Availability is checked per instance id. A slot that was loaded but has not finished
            // yet reports IRONSOURCE_SHOW_REWARD_NO_LOAD.
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(rewardedVideosSlotId)) {
                SDKLog.i("Third SDK IronSource rewarded call Show()");
                IronSource.showISDemandOnlyRewardedVideo(rewardedVideosSlotId);
            } else {
                if (rewardedVideosListener != null) {
                    SDKLog.i("Third SDK IronSource rewardedVideos not load(No Ready)");
                    InternalAd ad = new InternalAd.Builder().withSoltId(rewardedVideosSlotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                    rewardedVideosListener.onInternalRewardedVideoDisplayError(ad, "IronSource rewardedVideos not load(No Ready)", ISourceErrorCodeEnum.IRONSOURCE_SHOW_REWARD_NO_LOAD);
                }
            }

        }else {
            // Reached only when the last load used a null or empty slot id, because the slot id
            // and listener are always recorded together. The error code is
            // IRONSOURCE_SHOW_REWARD_NO_SLOTID.
            if (rewardedVideosListener != null) {
                SDKLog.i("Third SDK IronSource rewardedVideos slotid is null");
                InternalAd ad = new InternalAd.Builder().withSoltId(rewardedVideosSlotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(ad,"IronSource interstitial instanceId is null", ISourceErrorCodeEnum.IRONSOURCE_SHOW_REWARD_NO_SLOTID);
            }
        }
    }

    /**
     * Splash ads are not served through this channel. The listener receives NO_SUPPORT_ADTYPE on
     * the calling thread.
     */
    public void splashLoad(Activity activity, AdConfig adConfig,final String slotId, final InternalSplashListener listener){
        SDKLog.i("Third SDK IronSource splash error: not support adtype");
        listener.onInternalSplashError(new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build(),
                "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Native feed is not served through this channel either. The failure is reported right away
     * with the requested slot id and no IronSource call.
     */
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, final String slotId, final InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK IronSource nativeFeed error: not support adtype");
        listener.onInternalNativeFeedLoadFailure(new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.IRONSOURCE).withNetworkName("UNKNOWN").build(),
                "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }
}
