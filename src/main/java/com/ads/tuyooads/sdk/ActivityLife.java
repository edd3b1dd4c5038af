/*
 * Groups one single-method sub-interface per Activity lifecycle stage under a common marker type,
 * so an implementer subscribes to only the stages it needs by implementing the matching nested
 * interfaces; each callback receives the Activity concerned.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

public interface ActivityLife {

    interface onCreate extends ActivityLife{
        void onActivityCreate(Activity activity);
    }
    interface onStart extends ActivityLife{
        void onActivityStart(Activity activity);
    }
    interface onResume extends ActivityLife{
        void onActivityResume(Activity activity);
    }
    interface onPause extends ActivityLife{
        void onActivityPause(Activity activity);
    }
    interface onStop extends ActivityLife{
        void onActivityStop(Activity activity);
    }
    interface onDestory extends ActivityLife{
        void onActivityDestory(Activity activity);
    }

    interface onRestart extends ActivityLife{
        void onActivityRestart(Activity activity);
    }

}
