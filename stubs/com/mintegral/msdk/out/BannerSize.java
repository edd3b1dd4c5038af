// Stand-in for Mintegral's BannerSize (com.mintegral.msdk, 13.x; an outside ad network not served here).
package com.mintegral.msdk.out;

public class BannerSize {
    public BannerSize(int type, int width, int height) {
    }
}
