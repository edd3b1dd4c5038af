// Stand-in for Mintegral's BidListennning (com.mintegral.msdk, 13.x; an outside ad network not served here).
package com.mintegral.msdk.mtgbid.out;

public interface BidListennning {
    void onFailed(String message);

    void onSuccessed(BidResponsed bidResponsed);
}
