/*
 * Holds the IronSource SDK and adapter version strings as package-private constants.
 */
package com.ads.tuyooads.third;

class ISourceConstant {


    private ISourceConstant() {
    }

    static final String SDK_VERSION = "6.16.1";
    static final String ADAPTER_VERSION = "1.8.0.0";

}
