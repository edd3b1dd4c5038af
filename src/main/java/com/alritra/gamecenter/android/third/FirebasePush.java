/*
 * Turns push data that arrives in an activity's launch or new intent into a delivery report, and
 * applies language commands sent as JSON. init keeps the activity and parses its current intent,
 * and onNewIntent parses later ones. When the extras hold both "alert" and "payload", it builds a
 * PushMessage and a JSON record, then polls the login uid every 10 seconds and sends feedback code
 * "602" once a uid appears or the polling limit passes. command reads the activity stored by init.
 * One instance, kept in a static field, is shared by all callers.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FirebasePush {

    private static final String ACTION_GET_LANGUAGE = "ACTION_GET_LANGUAGE";

    private Activity mActivity;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FirebasePush ins;

    /**
     * Poll counter: it is reset to 1 for each parsed message and raised by one in onNext on each
     * tick, which lets the stop test give up after about 18 ticks.
     */
    private int index = 1;

    public static FirebasePush getInstance() {
        if (ins == null) {
            ins = new FirebasePush();
        }
        return ins;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        if (activity.getIntent() != null) {
            parsePushMsg(activity.getIntent());
        }
    }

    public void onNewIntent(Intent intent) {
        SDKLog.i("----onNewIntent-");
        parsePushMsg(intent);
    }

    private void parsePushMsg(Intent intent) {
        final Bundle bundle = intent.getExtras();
        // A missing or empty bundle is skipped, so an ordinary app launch does nothing here.
        if (bundle != null && bundle.size() > 0) {
            for (String k : bundle.keySet()) {
                SDKLog.i("===============>k:" + k + "，v:" + bundle.get(k));
            }
            // Both keys must be present; a bundle holding only one of them is logged above but not
            // reported.
            if (bundle.containsKey("alert") && bundle.containsKey("payload")) {

                final PushMessage msg = new PushMessage();
                msg.alert = bundle.getString("alert");
                msg.typushid = bundle.getString("typushid");
                msg.payload = bundle.getString("payload");
                // Falls back to STATE_ACTIVE when the extras carry no "state" int.
                msg.state = bundle.getInt("state", PushMessage.STATE_ACTIVE);
                // If onNewIntent runs before init, mActivity is null and packageName stays unset.
                if (mActivity != null) {
                    msg.packageName = Util.getPackageName(mActivity);
                }
                try {
                    // Keys missing from the bundle give null, and org.json's put drops a key whose
                    // value is null, so the record may lack those fields.
                    final JSONObject mJson = new JSONObject();
                    mJson.put("pushType", "firebasepush");
                    mJson.put("olapId", bundle.getString("olapId"));
                    mJson.put("docmId", bundle.getString("docmId"));
                    mJson.put("typushid", msg.typushid);
                    mJson.put("pushTime", bundle.getString("pushTime"));

                    index = 1;
                    Observable
                            .interval(0, 10, TimeUnit.SECONDS)
                            .flatMap(new Func1<Long, Observable<String>>() {
                                @Override
                                public Observable<String> call(Long aLong) {
                                    return Observable.just(AloneLoginStatus.get().getUid());
                                }
                            })
                            .takeUntil(new Func1<String, Boolean>() {
                                @Override
                                public Boolean call(String uData) {
                                    // A uid of "0" or an empty uid counts as not logged in.
                                    // Feedback is sent on the one tick where this turns true, just
                                    // before the stream ends.
                                    if ((!TextUtils.isEmpty(uData) && !uData.equals("0")) || index > 18) {
                                        TYPushManager.get().feedbackJson(msg.typushid, "602", mJson);
                                    }
                                    // Returning true completes the interval, so polling stops
                                    // after the single feedback call.
                                    return !TextUtils.isEmpty(uData) && !uData.equals("0") || index > 18;
                                }
                            })
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    SDKLog.e(e.getMessage(), e);
                                }

                                @Override
                                public void onNext(String s) {
                                    SDKLog.i("feedbackJson tryToFeedToken index " + index++);
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * msgId is parsed as a JSON object. Text that is not JSON is caught below and only printed.
     */
    public void command(String sdkName, String msgId) {
        try {
            JSONObject json = new JSONObject(msgId);
            // optString returns an empty string for a missing "action", so the comparison cannot
            // throw.
            if ((json.optString("action")).equals(ACTION_GET_LANGUAGE)) {

                String language = json.optString("localLanguage");
                Util.setLanguage(mActivity, "firebasepush", language);
                SDKLog.i(" language is :" + language);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle hooks called by FirebasePushSDK; they do nothing at present.
     */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
