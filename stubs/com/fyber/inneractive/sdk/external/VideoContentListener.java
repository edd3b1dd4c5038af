// Stand-in for Fyber's VideoContentListener (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here).
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int total, int position);

    void onCompleted();

    void onPlayerError();
}
