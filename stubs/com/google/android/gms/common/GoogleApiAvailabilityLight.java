// Stand-in for Google Play services' GoogleApiAvailabilityLight (Play services are not here): they are there,
// unless a test says otherwise with setAvailableForTest.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    private static final GoogleApiAvailabilityLight instance = new GoogleApiAvailabilityLight();
    private static boolean available = true;

    public static GoogleApiAvailabilityLight getInstance() {
        return instance;
    }

    /** Tests only: whether Play services are on the device. */
    public static void setAvailableForTest(boolean value) {
        available = value;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Only two codes; Play services report more.
        return available ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
