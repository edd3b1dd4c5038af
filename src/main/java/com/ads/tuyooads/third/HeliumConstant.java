/*
 * Version strings for the SDK and its adapter; the class cannot be instantiated.
 */
package com.ads.tuyooads.third;

class HeliumConstant {
    private HeliumConstant() {
    }

    static final String SDK_VERSION = "1.1.0";
    static final String ADAPTER_VERSION = "1.8.0.0";
}
