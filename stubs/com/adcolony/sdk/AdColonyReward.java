// Stand-in for AdColony's reward (not served here).
package com.adcolony.sdk;

public class AdColonyReward {
}
