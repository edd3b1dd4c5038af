/*
 * Holds the Mintegral SDK and adapter version strings as package-private constants.
 */
package com.ads.tuyooads.third;

class MintegralConstant {

    private MintegralConstant() {
    }

    static final String SDK_VERSION = "13.0.41";
    static final String ADAPTER_VERSION = "1.8.0.0";

}
