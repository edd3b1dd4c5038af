// Stand-in for AdColony's zone (not served here).
package com.adcolony.sdk;

public class AdColonyZone {
}
