/*
 * Carries one pending login or payment action across threads. The result or the error is stored
 * atomically, and a single-count latch marks completion.
 */
package com.alritra.alonesdk.internal.event;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class InvokeAction<T> {
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_PAY = 2;

    public final HashMap<String, String> userInfo;
    public final AtomicReference<T> data;
    public final AtomicReference<Throwable> error;
    public final CountDownLatch downLatch;
    public final int type;
    public final String state;

    public InvokeAction(int type) {
        // The nanoTime value is used as a per-instance tag. Two actions created at the same
        // nanosecond would share it.
        this.state = String.valueOf(System.nanoTime());
        this.type = type;
        this.downLatch = new CountDownLatch(1);
        this.error = new AtomicReference<>();
        this.data = new AtomicReference<>();
        this.userInfo = new HashMap<>();
    }
}
