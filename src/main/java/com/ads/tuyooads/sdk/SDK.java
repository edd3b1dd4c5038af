/*
 * Declares three lifecycle callbacks: application creation, base-context attachment and activity
 * creation.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface SDK {

    void onApplicationCreate(Application application);

    void onAttachBaseContext(Application base, Context context);

    void onActivityCreate(Activity activity);

}
