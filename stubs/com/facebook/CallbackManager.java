// Stand-in for the Facebook SDK's CallbackManager (Facebook is not served here): the SDK's dialogs (login, game
// request) answer the activity's onActivityResult, which hands the result here, to the callback registered for
// the dialog's request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class CallbackManager {
    private final Map<Integer, Consumer<Intent>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** The stand-in's dialogs register their callbacks by request code. */
    public void register(int requestCode, Consumer<Intent> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Consumer<Intent> callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.accept(data);
        }
        return callback != null;
    }

    /**
     * A dialog's answer (the user accepted), later on the main thread: the activity gets it in its onActivityResult
     * for requestCode, as when the SDK's own activity finishes (the system's delivery, done here by reflection).
     */
    public static void answer(final Activity activity, final int requestCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
