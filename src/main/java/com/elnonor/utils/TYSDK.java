/*
 * Connects the game to an account SDK, an analytics logger and AppsFlyer, and reports login
 * results to the JavaScript layer. init configures the analytics SDK, reads the AppsFlyer device
 * id and then starts Login. Login first fetches a guest identity and then logs in with it. The
 * outcome is forwarded to JavaScript through CallJSEvent as a success, failure or cancel event.
 * Each success passes the user id to the ad SDK. Only the first success in the process also passes
 * it to analytics and AppsFlyer and sends an af_report event carrying the AppsFlyer device id.
 */
package com.elnonor.utils;

import android.util.Log;

import com.ads.tuyooads.TYAdSdk;
import com.appsflyer.AppsFlyerLib;
import com.calrivik.log.GASDKFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.logapi.IGASDK;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.RspCode;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.login.IdentityInfo;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.CallJSEvent;
import org.json.JSONException;
import org.json.JSONObject;

public class TYSDK {
    private static final String TAG = "[TYSDK]";
    /**
     * Set on the first successful login, so the user id upload and the af_report event happen once
     * per process.
     */
    private static Boolean uploadUser = false;
    private static final String YOUR_PROJECT_ID = "<PROJECT_ID>";
    private static final String YOUR_CLIENT_ID = "<CLIENT_ID>";
    private static final String YOUR_GAME_ID = "<GAME_ID>";
    /**
     * Assigned in init and dereferenced in toUserString, so a login success must not arrive before
     * init has run.
     */
    private static IGASDK galogsdk;
    /**
     * Stays empty until init reads the AppsFlyer UID.
     */
    private static String appsFlyerId = "";

    public static void Login(){
        Log.d(TAG,"Login");
        // Two-step login: loginByIdentity is called only after the guest identity request
        // succeeds. Any other outcome of the first step is reported as a failure with the SDK's
        // message.
        AloneSdk.getAloneApi().getIdentity("tyGuest", null, new Callback<IdentityInfo>() {
            @Override
            public void call(int resultCode, Response<IdentityInfo> result) {
                if (resultCode == Callback.OPERATION_OK && result.code == RspCode.GET_IDENTITY_OK) {
                    Log.d(TAG,result.data.toString());
                    AloneSdk.getAloneApi().loginByIdentity(result.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int resultCode, Response<LoginInfo> response) {
                            // The three checks are independent. Success needs an OK operation and
                            // a SUCCESS code. Failure fires on a failed operation or a FAILED
                            // code, with an empty message when there is no response. Cancel fires
                            // on a cancelled operation. Any other combination sends nothing to
                            // JavaScript.
                            if (resultCode == Callback.OPERATION_OK && response != null && response.code == RspCode.SUCCESS) {
                                onLoginSuccess(response.data);
                            }
                            if (resultCode == Callback.OPERATION_FAILED || (response != null && response.code == RspCode.FAILED)){
                                onLoginFailure(response != null ? response.msg : "");
                            }
                            if (resultCode == Callback.OPERATION_CANCEL){
                                onLoginCancel();
                            }
                        }
                    });
                }else {
                    onLoginFailure(result.msg);
                }
            }
        });
    }
    public static void init(AppActivity activity){
        GAConfiguration configuration =
                new GAConfiguration.Builder()
                        .withContext(activity)
                        .withBaseUrl(BaseUrl.INTERNATIONAL)
                        .withProjectId(YOUR_PROJECT_ID)
                        .withClientId(YOUR_CLIENT_ID)
                        .withGameId(YOUR_GAME_ID)
                        .withCommonParams(
                                "sdk_common_propertiesk1",
                                "commonPropertiesv1"
                        )
                        .build();
        galogsdk = GASDKFactory.createGASDK(configuration);
        // Analytics runs in debug mode while AppsFlyer debug logging is turned off.
        galogsdk.setDebugMode(true);

        AppsFlyerLib.getInstance().setDebugLog(false);
        appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        // Login starts only after galogsdk and appsFlyerId are set, so its callbacks can use both.
        Login();
    }
    private static void onLoginFailure(String errMsg)
    {
        Log.d(TAG, "onLoginFailure" + errMsg);
        CallJSEvent.call("CallJSEvent","onLoginFailure",errMsg);
    }
    private static void onLoginCancel()
    {
        Log.d(TAG, "onLoginCancel");
        CallJSEvent.call("CallJSEvent","onLoginCancel");
    }
    private static void onLoginSuccess(LoginInfo info)
    {
        Log.d(TAG, "loginsuccess::" + toUserString(info));
        // toUserString runs twice here. The first call in the log line already did the one-time
        // upload, so this call only rebuilds the JSON string sent to JavaScript.
        CallJSEvent.call("CallJSEvent","onLoginSuccess",toUserString(info));
        TYAdSdk.getInstance().setUserId(info.userId);
    }
    /**
     * Builds {userName, userId, snsPic} as JSON text. On a JSONException the error is printed, and
     * whatever fields were added before it are still returned.
     */
    private static String toUserString(LoginInfo userInfo) {
        JSONObject userJson = new JSONObject();
        try {
            userJson.put("userName", userInfo.userName);
            userJson.put("userId", userInfo.userId);
            userJson.put("snsPic", userInfo.snsPic);
            if (!uploadUser) {
                uploadUser = true;
                galogsdk.setUserId(userInfo.userId );
                AppsFlyerLib.getInstance().setCustomerUserId(userInfo.userId);
                galogsdk.track("af_report",com.calrivik.log.builder.ParamsBuilder.newInstance().append("af_device_id",appsFlyerId));
                Log.d(TAG,"af_report::end");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJson.toString();
    }
}
