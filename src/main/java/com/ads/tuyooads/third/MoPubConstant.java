package com.ads.tuyooads.third;

class MoPubConstant {
    // --------- Revision -----------//
    static final String SDK_VERSION = "5.13.0";           // MoPub SDK Revision
    static final String ADAPTER_VERSION = "1.8.1.2";      // 适配器版本
    // --------- Revision -----------//

    private MoPubConstant() {
    }
}
