package com.ads.tuyooads.listener;

/**
 * InitListener
 */
public interface InitListener extends AdListener {
    //初始化成功
    void onInitializationSuccess();

    //初始化失败
    void onInitializationFailed();

    //闪屏初始化成功
    void onSplashChannelInitializationSuccess();

    //闪屏初始化失败
    void onSplashChannelInitializationFailed();
}
