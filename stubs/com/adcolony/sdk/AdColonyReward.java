// Stand-in for AdColony's reward (not served here).
package com.adcolony.sdk;

public class AdColonyReward {
    // the stand-in's video always plays to its end
    public boolean success() {
        return true;
    }
}
