/*
 * Abstract base for ad managers, typed by the listener each manager accepts. The constructor reads
 * that listener class from the subclass's generic declaration by reflection. reportBiLog maps the
 * class to an ad-type label on a BI event builder. adObservable turns a JSON array of ad entries
 * into an ordered stream.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.observer.SerialMapFunction;
import com.ads.tuyooads.listener.AdListener;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.NativeFeedListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.listener.SplashListener;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.utils.SDKLog;
import com.calrivik.log.builder.ParamsBuilder;

import io.reactivex.Observable;

import java.lang.reflect.ParameterizedType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告父类
 */
public abstract class AdManager<T extends AdListener> {
    /**
     * 加载广告
     */
    public abstract void loadAd(AdConfig config);

    /**
     * 创建Ad View
     */
    public abstract void createAdView(Activity activity);

    /**
     * 显示广告
     */
    public void showAd() {

    }

    /**
     * 设置广告监听
     */
    public abstract void setADListener(T listener);

    /**
     * Set once in the constructor. It stays null if reflection fails, so no ad-type branch in
     * reportBiLog matches.
     */
    private Class<T> clazz;
    protected Activity mActivity;

    public AdManager() {
        try {
            // getRealType also assigns clazz itself, so the assignment here only repeats it.
            clazz = getRealType();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    ParamsBuilder reportBiLog(String policyId) {
        String adType = "";
        // Compares exact classes, so a listener subtype matches no branch and adType stays at its
        // initial value.
        if (BannerListener.class.equals(clazz)) {
            adType = "banner";
        } else if (NativeFeedListener.class.equals(clazz)) {
            adType = "nativeFeed";
        } else if (InterstitialListener.class.equals(clazz)) {
            adType = "interstitial";
        } else if (RewardedVideosListener.class.equals(clazz)) {
            adType = "rewardedVideo";
        } else if (SplashListener.class.equals(clazz)) {
            adType = "splash";
        }
        return ReportBIEvent.Builder()
                .withGABuilder()
                .append("policyId", policyId)
                .append("adType", adType);
    }

    /**
     * 串行
     */
    Observable<JSONObject> adObservable(JSONArray adArray) {
        SDKLog.i("adObservable -->> adObservable");
        // range emits indices 0 to length-1 in order; for example, length 3 gives 0, 1, 2. An
        // empty array emits nothing and completes.
        return Observable.range(0, adArray.length())
                .map(new SerialMapFunction<>(adArray));
    }

    private Class getRealType() {
        // The cast throws when the direct superclass is not parameterized, such as a subclass of a
        // concrete manager. The constructor catches this.
        ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
        clazz = (Class) superClass.getActualTypeArguments()[0];
        return clazz;
    }

    public interface ReLoadListener {
        boolean OnReloadBySerial(BIParams biParams);
    }

}
