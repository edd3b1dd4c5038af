package com.alritra.deviceInfo;

public final class R {
    private R(){}
}
