/*
 * Decides, on each call, which of a listener's three paths runs: onNormal at once, onError at
 * once, or onTimeout later from an ADBoxTimer callback.
 */
package com.ads.tuyooads.utils;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.timer.ADBoxTimer;

import java.util.Random;

/**
 * 随机测试: SdkConfig打开randomTest时, 渠道初始化与加载随机走正常、出错或超时(延迟ADBOX_TIMEOUT_TEST后再正常执行)
 */
public class ADBoxRandomTest {

    private static final Random random = new Random();

    public static void randomTest(final ADBoxRandomTestListener listener) {
        SdkConfig config = ThirdSDKManager.getInstance().getSdkConfig();
        // With no config or randomTest off, test is 0 and onNormal runs; otherwise nextInt gives 0
        // up to ADBOX_RANDOM_TEST_NUMBER minus one, and only 1 and 2 leave the normal path.
        int test = config != null && config.getRandomTest() ? random.nextInt(ADBoxConstant.ADBOX_RANDOM_TEST_NUMBER) : 0;
        SDKLog.i("ADBoxRandomTest randomTest: " + test);
        if (test == 1) {
            listener.onError();
        } else if (test == 2) {
            new ADBoxTimer().createAdTimer(ADBoxConstant.ADBOX_TIMEOUT_TEST, new ADBoxTimerListener() {
                @Override
                public void onTimeOut() {
                    listener.onTimeout();
                }
            });
        } else {
            listener.onNormal();
        }
    }

    public interface ADBoxRandomTestListener {
        void onNormal();

        void onError();

        void onTimeout();
    }
}
