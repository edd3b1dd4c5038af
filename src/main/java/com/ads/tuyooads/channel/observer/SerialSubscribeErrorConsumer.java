/*
 * Handles an error raised during an ad unit's serial load chain. It turns the throwable into BI
 * params and asks the reload listener whether another serial attempt will run. If none will, it
 * resets the unit's status and reports a waterfall no-fill to the supplied listener. The params
 * stored by accept are later read by reportBiLog.
 */
package com.ads.tuyooads.channel.observer;

import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.AdManager;
import com.ads.tuyooads.channel.StatusManager;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.error.ADBoxErrorMessageEnum;
import com.ads.tuyooads.error.exception.LayerException;
import com.ads.tuyooads.listener.AdListener;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.NativeFeedListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.utils.ADBoxConstant;
import com.ads.tuyooads.utils.SDKLog;

import io.reactivex.functions.Consumer;

public class SerialSubscribeErrorConsumer<T extends Throwable> implements Consumer<T> {
    private final String mUnitId;
    private final AdManager.ReLoadListener mReLoadListener;
    private final AdListener mAdListener;
    /**
     * Overwritten on every accept call and read by reportBiLog, so it always holds the params of
     * the most recent error.
     */
    private BIParams error_biParams;

    public SerialSubscribeErrorConsumer(AdListener listener, String unitId, AdManager.ReLoadListener reLoadListener) {
        mUnitId = unitId;
        mReLoadListener = reLoadListener;
        mAdListener = listener;
    }

    @Override
    public void accept(T throwable) throws Exception {
        SDKLog.i("adObservable -->> SerialSubscribeErrorConsumer accept");
        if (throwable instanceof LayerException) {
            SDKLog.i(mUnitId + " -> AdBoxException: " + throwable.toString());
            // A LayerException already carries its own BI params, which are passed on unchanged.
            error_biParams = ((LayerException) throwable).getBIParams();
        } else {
            SDKLog.i(mUnitId + " -> UnknownException: " + throwable.toString());
            // Any other throwable gets the unknown-exception code, with its message as the error
            // text; that message may be null.
            error_biParams = new BIParams.Builder()
                    .setErrCode(String.valueOf(ADBoxConstant.ADBOX_UNKNOWN_EXCEPTION_CODE))
                    .setErrMsg(throwable.getMessage()).build();
        }
        // A true result means another serial load was started, so nothing further happens here.
        // Only a false result ends loading and notifies the listener.
        if (!mReLoadListener.OnReloadBySerial(error_biParams)) {
            SDKLog.i(mUnitId + " -> SerialSubscribeErrorConsumer load ad end");
            // A unit that was loading while being shown goes back to SHOWING rather than NONE.
            if (StatusManager.getInstance().isPolicyIdLoadingInShow(mUnitId)) {
                StatusManager.getInstance().setPolicyIdStatus(mUnitId, StatusManager.PolicyIdStatus.SHOWING);
            } else {
                StatusManager.getInstance().setPolicyIdStatus(mUnitId, StatusManager.PolicyIdStatus.NONE);
            }
            // The first matching type wins, so a listener implementing both BannerListener and
            // InterstitialListener receives only onBannerFailed.
            if (mAdListener instanceof BannerListener) {
                reportBiLog("banner");
                ((BannerListener) mAdListener).onBannerFailed(ADBoxErrorMessageEnum.WATERFALL_NO_FILL, ADBoxErrorCodeEnum.WATERFALL_NO_FILL);
            } else if (mAdListener instanceof NativeFeedListener) {
                reportBiLog("nativeFeed");
                ((NativeFeedListener) mAdListener).onNativeFeedLoadFailed(ADBoxErrorMessageEnum.WATERFALL_NO_FILL, ADBoxErrorCodeEnum.WATERFALL_NO_FILL);
            } else if (mAdListener instanceof InterstitialListener) {
                reportBiLog("interstitial");
                ((InterstitialListener) mAdListener).onInterstitialFailed(ADBoxErrorMessageEnum.WATERFALL_NO_FILL, ADBoxErrorCodeEnum.WATERFALL_NO_FILL);
            } else if (mAdListener instanceof RewardedVideosListener) {
                reportBiLog("rewardedVideo");
                ((RewardedVideosListener) mAdListener).onRewardedVideoLoadFailure(ADBoxErrorMessageEnum.WATERFALL_NO_FILL, ADBoxErrorCodeEnum.WATERFALL_NO_FILL);
            } else {
                // An unmatched listener gets no callback and no BI event; the failure is only
                // logged.
                SDKLog.i(mUnitId + " -> unknown listener = " + mAdListener);
            }
        }
    }

    /**
     * Tracks a load-fail event marked "serial" with the no-fill code, the StatusManager-tagged
     * message and the filter fields. It must run after accept has set error_biParams, or those
     * reads throw NullPointerException.
     */
    private void reportBiLog(String type) {
        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                ReportBIEvent.Builder().withGABuilder()
                        .append("policyId", mUnitId)
                        .append("adType", type)
                        .append("mark", "serial")
                        .append("errCode", String.valueOf(ADBoxErrorCodeEnum.WATERFALL_NO_FILL))
                        .append("errMsg", StatusManager.getInstance().addStatusTag(mUnitId, ADBoxErrorMessageEnum.WATERFALL_NO_FILL))
                        .append("filterPriority", error_biParams.getFilterPriority())
                        .append("filterId", error_biParams.getFilterId())
                        .append("configId", error_biParams.getConfigId())
        );
    }
}
