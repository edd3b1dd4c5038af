/*
 * Uploads a push token once a logged-in user id is available. Each tryToFeedToken starts a polling
 * loop that reads the current uid every ten seconds. The loop ends, and the matching feedPushToken
 * overload sends the request, when the uid is neither empty nor "0" or when the tick counter
 * passes 18. The package-private pair submits with an access id to the package config's server.
 * The public pair sends a larger device and app profile with a project id to the push server and
 * also logs a BI event.
 */
package com.alritra.alonesdk.internal.notify;

import android.content.Context;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class TokenSubmit {

    /**
     * Tick counter for the current polling loop; it is reset to 1 at each start and raised in
     * onNext. It bounds the wait to roughly 18 ticks, about three minutes at one tick per ten
     * seconds. Both overloads share it, so starting a second loop on the same instance resets the
     * first loop's count.
     */
    private int index = 1;

    /**
     * Package-private variant keyed by accessId, with the same empty-input guard and polling as
     * the public overload.
     */
    void tryToFeedToken(final String token, final String type, final String accessId) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(type)) {
            return;
        }
        SDKLog.i("try to feed " + type + "'s push token");
        this.index = 1;
        // interval(0, 10, SECONDS) fires at once, then every ten seconds on RxJava's computation
        // scheduler. flatMap turns each tick into a fresh read of the uid, so a login that happens
        // during the wait is picked up.
        Observable.interval(0, 10, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<String>>() {
            @Override
            public Observable<String> call(Long aLong) {
                return Observable.just(AloneLoginStatus.get().getUid());
            }
        }).takeUntil(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String uid) {
                // When the limit is reached without a login, feedPushToken is still called, but it
                // sends nothing for an empty uid; a uid of "0" passes its check and is sent.
                // takeUntil completes the stream as soon as the same condition is true, which ends
                // the polling.
                if (!TextUtils.isEmpty(uid) && !uid.equals("0") || index > 18) {
                    feedPushToken(token, type, accessId, uid);
                }
                return !TextUtils.isEmpty(uid) && !uid.equals("0") || index > 18;
            }
        }).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getMessage(), e);
            }

            @Override
            public void onNext(String s) {
                SDKLog.i("tryToFeedToken index " + index);
                index++;
            }
        });

    }

    /**
     * Called from TYPushManager.savePushToken. It returns at once for an empty token or type, so
     * no loop starts.
     */
    public void tryToFeedToken(final String token, final String type, final String gameId, final String projectId) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(type)) {
            return;
        }
        SDKLog.i("try to feed " + type + "'s push token");
        this.index = 1;
        Observable.interval(0, 10, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<String>>() {
            @Override
            public Observable<String> call(Long aLong) {
                return Observable.just(AloneLoginStatus.get().getUid());
            }
        }).takeUntil(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String uid) {
                // Same stop rule as the access-id loop; here the request goes through the
                // project-id overload.
                if (!TextUtils.isEmpty(uid) && !uid.equals("0") || index > 18) {
                    feedPushToken(token, type, gameId, uid, projectId);
                }
                return !TextUtils.isEmpty(uid) && !uid.equals("0") || index > 18;
            }
        }).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getMessage(), e);
            }

            @Override
            public void onNext(String s) {
                SDKLog.i("tryToFeedToken index " + index);
                index++;
            }
        });

    }

    /**
     * Needs both a non-empty user id and a non-empty auth code. If either is missing nothing is
     * sent and nothing retries, since the polling loop has already ended.
     */
    private void feedPushToken(String token, String type, String accessId, String userid) {
        if (!TextUtils.isEmpty(userid)) {
            String alritraId = AloneLoginStatus.get().getAuthCode();
            if (!TextUtils.isEmpty(alritraId)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("authorCode", alritraId);
                params.put("token", token);
                params.put("userId", userid);
                params.put("clientId", Configs.pkg().getClientId());
                params.put("package", Configs.device().getPackageName());
                params.put("accessId", accessId);
                params.put("appId", Configs.pkg().getAppId());
                // The endpoint is built from the package config's server base.
                String uri = Configs.pkg().getServer() + "open/v3/push/submitPushToken";
                ApiHelper.get().getJSON(uri,params,true).subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Success is a code of "0" inside result; a response without result or
                        // without code is ignored silently.
                        JSONObject result = json.optJSONObject("result");
                        if (result != null && result.has("code")) {
                            String code = result.optString("code");
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                SDKLog.i("feed push token success");
                            } else {
                                SDKLog.e("feed push token failed. code:[" + code + "]");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Has the same preconditions as the access-id overload. The body adds game, cloud, locale,
     * time zone and device fields read from Configs and Util, and the target is the push server
     * from AloneSdk configs.
     */
    private void feedPushToken(String token, String type, String gameId, String userid, String projectId) {
        if (!TextUtils.isEmpty(userid)) {
            String alritraId = AloneLoginStatus.get().getAuthCode();
            if (!TextUtils.isEmpty(alritraId)) {
                Context context = Configs.ctx();
                HashMap<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("authorCode", alritraId);
                params.put("token", token);
                params.put("userId", userid);
                params.put("clientId", Configs.pkg().getClientId());
                params.put("package", Configs.device().getPackageName());
                params.put("projectId", projectId);
                params.put("appId", Configs.pkg().getAppId());
                params.put("gameId", Configs.string().getGameId());
                params.put("cloudId", Configs.string().getCloudId());
                params.put("country", Util.getCountry());
                params.put("language", Util.getLanguage(context, "firebasepush"));
                params.put("timeZone", Util.getCurrentTimeZone());
                params.put("phoneType", Util.getPhoneType(context));
                params.put("deviceId", Configs.device().getDeviceId());
                params.put("deviceName", Configs.device().getDeviceName());
                params.put("mac", Configs.device().getMac());
                params.put("androidId", Configs.device().getAndroidId());
                params.put("buildName", Configs.device().getBuidName());
                params.put("buildNumber", Configs.string().getBuildNumber());
                params.put("hardwareName", Configs.device().getHardwareName());
                params.put("osVersion", Configs.device().getOsVersion());
                params.put("osName", Configs.device().getOsName());
                params.put("apiLevel", Configs.device().getApiLevel());
                params.put("appVersionName", Configs.device().getVersionName());
                params.put("appVersionCode", Configs.device().getVersionCode());
                // pushPermission is "1" when Util reports the permission granted and "2"
                // otherwise.
                params.put("pushPermission", Util.checkPushPermissions() ? "1" : "2");

                String uri = AloneSdk.getConfigs().getPushServer() + "push/report_data.json";
                ApiHelper.get().getJSON(uri, params, true).subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject result = json.optJSONObject("result");
                        if (result != null && result.has("code")) {
                            String code = result.optString("code");
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                SDKLog.i("feed push token success");
                            } else {
                                SDKLog.e("feed push token failed. code:[" + code + "]");
                            }
                        }
                    }
                });
                // Runs right after the upload is started, not after it succeeds, so BI event 604
                // with the token and type is logged even when the server rejects the token.
                JSONObject json = new JSONObject();
                try {
                    json.put("pushToken", token);
                    json.put("pushType", type);
                    AloneSdk.getBiLogger().reportJsonString("604", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
