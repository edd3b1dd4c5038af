/*
 * Starts push on every SDK that PushSDKs returns whenever a PUSH_START event carrying a Context
 * arrives on the RxBus. Nothing starts until init() has installed that subscription.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.content.Context;

import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.event.UnSafeEvent;
import com.alritra.gamecenter.android.thirdSDK.SDKPush;

import java.util.Iterator;
import java.util.List;

public class PushSDKWrapper {

    private static PushSDKWrapper instance;

    public static PushSDKWrapper get() {
        if (instance == null) {
            instance = new PushSDKWrapper();
        }
        return instance;
    }

    private PushSDKWrapper() {
    }

    public void init() {
        // The event's payload is the Context passed on to every push SDK.
        RxBus.get().subscribe(new UnSafeEvent<Context>("PUSH_START") {
            @Override
            public void onNext(Context context) {
                startPushAll(context);
            }
        });
    }

    /**
     * Calls startPush on each SDK in list order, all with the same Context.
     */
    private void startPushAll(Context ctx) {
        List<SDKPush> list = PushSDKs.get().getAll();
        // A null or empty list means no push SDK is present, so the call does nothing.
        if (list != null && list.size() > 0) {
            Iterator<SDKPush> it = list.iterator();
            while (it.hasNext()) {
                SDKPush sdkPush = it.next();
                sdkPush.startPush(ctx);
            }
        }
    }
}
