/*
 * Package-private adapter and SDK version strings; the private constructor prevents instantiation.
 */
package com.ads.tuyooads.third;

class AdcolonyConstant {
    private AdcolonyConstant() {
    }

    static final String ADAPTER_VERSION = "1.8.0.0";
    static final String SDK_VERSION = "4.1.4";
}
