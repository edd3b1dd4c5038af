/*
 * Version strings for the Vungle SDK and for its adapter.
 */
package com.ads.tuyooads.third;

class VungleConstant {

    private VungleConstant(){}
    /** 第三方SDK版本 */
    static final String SDK_VERSION = "6.5.3";
    /** 适配器版本 */
    static final String ADAPTER_VERSION = "1.8.0.0";
}
