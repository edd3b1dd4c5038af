package com.ads.tuyooads.channel;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.AdListener;

/**
 * 广告父类
 */
public interface AdObject<T extends AdListener> {
    /**
     * 加载广告
     *
     * @param adConfig 广告配置
     */
    void loadAd(AdConfig adConfig);

    /**
     * 判断是否可以加载 ad
     */
    boolean canLoad(String placementId);

    /**
     * 判断是否可以显示
     */
    boolean canShow();

    /**
     * 显示广告
     */
    void showAd();

    /**
     * 设置广告监听
     */
    void setADListener(T listener);
}
