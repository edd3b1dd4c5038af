/*
 * Holds fixed SDK and adapter version strings, with instantiation blocked outside the class.
 */
package com.ads.tuyooads.third;

class UnityConstant {

    static final String SDK_VERSION = "3.4.2";
    static final String ADAPTER_VERSION = "1.8.0.0";

    private UnityConstant() { }
}
