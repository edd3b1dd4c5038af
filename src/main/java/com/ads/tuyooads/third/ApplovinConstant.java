/*
 * Package-private holder of the AppLovin SDK and adapter version strings; it cannot be
 * instantiated.
 */
package com.ads.tuyooads.third;

class ApplovinConstant {
    private ApplovinConstant() {
    }

    static final String SDK_VERSION = "9.12.7";
    static final String ADAPTER_VERSION = "1.8.0.1";


}
