// Stand-in for Mintegral's BannerAdListener (com.mintegral.msdk, 13.x; an outside ad network not served here).
package com.mintegral.msdk.out;

public interface BannerAdListener {
    void onLoadSuccessed();

    void onLoadFailed(String reason);

    void onLogImpression();

    void onCloseBanner();

    void onClick();

    void onLeaveApp();

    void showFullScreen();

    void closeFullScreen();
}
