/*
 * Fetches the advertising id by binding by hand to the Google Play services identifier service and
 * making a raw Binder call. The connection callback hands the service binder to the calling thread
 * through a one-slot queue. The caller waits up to ten seconds, sends one transaction and reads a
 * string reply. Once binding has started, the service is unbound in a finally block.
 */
package com.alritra.component.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Reads the Google advertising id from Google Play services' identifier service. */
public class AdvertisingIdClient {
    private static final String GMS = "com.google.android.gms";

    /** The advertising id; throws when called on the main thread or when Google Play services cannot give it. */
    public static String getGoogleAdId(Context context) throws Exception {
        // Blocking on the queue here would stall the main thread, which is where the connection
        // callback itself is delivered, so the call is refused there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws PackageManager.NameNotFoundException when the Play Store package is absent,
        // ending the call before any binding.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        // Capacity one: poll takes the first binder offered, and any later offer is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GMS);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Google Play services not available");
        }
        try {
            // Returns null when no connection arrives within ten seconds, which is turned into an
            // exception.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("Google Play services did not connect");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // FIRST_CALL_TRANSACTION selects the service's first method. Its reply holds an
                // exception status followed by the id string, and readException rethrows any
                // remote failure before the string is read.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Runs on success and on every failure after binding, including a timeout, so the
            // connection does not outlive the call.
            context.unbindService(connection);
        }
    }
}
