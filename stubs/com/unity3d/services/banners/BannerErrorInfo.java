// Stand-in for Unity Ads' banner error (not served here).
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorMessage;
    public String errorCode;

    public BannerErrorInfo(String errorMessage, String errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }
}
