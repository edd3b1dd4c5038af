/*
 * Version strings for the SDK and its adapter; the class cannot be instantiated.
 */
package com.ads.tuyooads.third;

class FyberConstant {
    static final String SDK_VERSION = "7.5.4";
    static final String ADAPTER_VERSION = "1.8.0.0";

    private FyberConstant() {
    }
}
