/*
 * Adapter and SDK version strings, kept in a holder class that cannot be instantiated.
 */
package com.ads.tuyooads.third;

class AudNetConstant {
    static final String ADAPTER_VERSION = "1.8.0.2";
    static final String SDK_VERSION = "5.8.0";

    private AudNetConstant() {

    }
}
