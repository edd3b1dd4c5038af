// Stand-in for AdColony's ad options (not served here).
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
