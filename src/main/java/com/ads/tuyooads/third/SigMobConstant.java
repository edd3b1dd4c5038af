/*
 * Holds the SigMob SDK and adapter version strings as package-private constants.
 */
package com.ads.tuyooads.third;

class SigMobConstant {

    private SigMobConstant() {
    }

    static final String SDK_VERSION = "2.15.1";
    static final String ADAPTER_VERSION = "1.8.0.0";

}
