/*
 * Package-private holder of the AdMob SDK and adapter version strings; it cannot be instantiated.
 */
package com.ads.tuyooads.third;

/*
 * AdMob信息
 *
 * */
class AdmobConstant {
    private AdmobConstant() {
    }

    static final String SDK_VERSION = "19.1.0";
    static final String ADAPTER_VERSION = "1.8.0.1";

}
