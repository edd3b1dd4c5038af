/*
 * Contracts a host app uses to forward its Android lifecycle callbacks to the SDK: App covers
 * Application callbacks and Act covers Activity callbacks. Implementations come from
 * AloneSdk.getAppInjector() and AloneSdk.getActInjector(). Each nested interface pairs string
 * constants naming the events with one method per event. The host calls each method from inside
 * the matching Android callback, passing that callback's arguments.
 */
package com.alritra.alonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface Injector {
    /**
     * Three event names and three methods, one per Application callback.
     */
    interface App {

        /**
         * {@link Application#attachBaseContext(Context)}
         */
        String ON_ATTACH_CONTEXT = "ON_ATTACH_BASE_CONTEXT";

        /**
         * {@link Application#onCreate()}
         */
        String ON_CREATE = "ON_APP_CREATE";

        /**
         * {@link Application#onConfigurationChanged(Configuration)}
         */
        String ON_CONFIGURATION_CHANGED = "ON_APP_CONFIGURATION_CHANGED";


        /**
         * base is the Context passed to attachBaseContext, and that is the Application receiving
         * it.
         */
        void attachBaseContext(Context base, Application that);

        void onCreate(Application that);

        /**
         * Unlike the other two methods, this one gets no Application, only the new Configuration.
         */
        void onConfigurationChanged(Configuration newConfig);

    }


    /**
     * The ten event names below match the ten methods one to one.
     */
    interface Act {
        /**
         * {@link Activity#onCreate(Bundle)}
         */
        String ON_CREATE = "ON_ACT_CREATE";


        /**
         * {@link Activity#onNewIntent(Intent)}
         */
        String ON_NEW_INTENT = "ON_NEW_INTENT";

        /**
         * {@link Activity#onStart()}
         */
        String ON_START = "ON_ACT_START";
        /**
         * {@link Activity#onActivityResult(int, int, Intent)}
         */
        String ON_RESULT = "ON_ACT_RESULT";
        /**
         * {@link Activity#onResume()}
         */
        String ON_RESUME = "ON_ACT_RESUME";
        /**
         * {@link Activity#onRestart()}
         */
        String ON_RESTART = "ON_ACT_RESTART";
        /**
         * {@link Activity#onPause()}
         */
        String ON_PAUSE = "ON_ACT_PAUSE";
        /**
         * {@link Activity#onStop()}
         */

        String ON_STOP = "ON_ACT_STOP";
        /**
         * {@link Activity#onDestroy()}
         */
        String ON_DESTROY = "ON_ACT_DESTROY";
        /**
         * {@link Activity#onBackPressed()}
         */
        String ON_BACK_PRESSED = "ON_BACK_PRESSED";


        /**
         * Every Act method takes the Activity whose callback is being forwarded as that.
         */
        void onCreate(Activity that, Bundle savedInstanceState);

        void onNewIntent(Activity that, Intent intent);

        void onStart(Activity that);

        /**
         * Takes the requestCode, resultCode and data received by Activity.onActivityResult.
         */
        void onResult(Activity that, int requestCode, int resultCode, Intent data);

        void onResume(Activity that);

        void onRestart(Activity that);

        void onPause(Activity that);

        void onStop(Activity that);

        void onDestroy(Activity that);

        void onBackPressed(Activity that);


    }
}
