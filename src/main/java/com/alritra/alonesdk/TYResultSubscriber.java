/*
 * RxJava subscriber for Result<T> streams that lets subclasses handle events through onStart1,
 * onNext1 and onError1, then adds BI reporting after each one. The payload class T is read by
 * reflection in the constructor. In getEnventId, T decides whether events are reported at all:
 * only IdentityInfo and LoginInfo have event ids. After a reported onNext, it also submits the
 * Firebase push token when one exists. Exceptions thrown while reporting are caught and printed.
 */
package com.alritra.alonesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.internal.notify.TokenSubmit;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

import rx.Subscriber;

public abstract class TYResultSubscriber<T> extends Subscriber<Result<T>> {

    private Class<T> clazz;
    private BiLogger biLogger;


    /**
     * Subclasses must extend this class directly with a concrete class as T, such as new
     * TYResultSubscriber<LoginInfo>() {...}; otherwise the casts in getRealType throw.
     */
    public TYResultSubscriber() {
        biLogger = AloneSdk.getBiLogger();
        clazz = getRealType();
        SDKLog.i("============>" + clazz);
    }

    @Override
    public void onCompleted() {


    }


    public abstract void onError1(Throwable e);

    @Override
    public void onError(Throwable e) {
        // The subclass handler runs first and outside the try, so an exception it throws skips the
        // report.
        onError1(e);

        try {
            if (getEnventId() != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("loginErrorMessage", e.getMessage());
                biLogger.reportJsonString(getEnventId().errorId, jsonObject.toString());

            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }


    public abstract void onNext1(Result<T> t);

    @Override
    public void onNext(Result<T> t) {

        onNext1(t);

        try {
            if (getEnventId() != null) {
                JSONObject jsonObject = new JSONObject();
                // If getData() returns null, toString throws and the catch swallows it, so neither
                // the success report nor the token submission happens.
                jsonObject.put("loginNextMessage", t.getData().toString());
                biLogger.reportJsonString(getEnventId().successId, jsonObject.toString());

                Context context= Configs.ctx();

                // The token is submitted only for the tracked types, and only when the stored
                // token is non-empty.
                String token = TYPushManager.get().getPushToken(context,"firebasepush");
                if(!TextUtils.isEmpty(token)){
                    new TokenSubmit().tryToFeedToken(token, "firebasepush", "", ThirdSDKManager.getString("project_id"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        onStart1();

        try {
            if (getEnventId() != null) {
                // The start event carries an empty payload.
                biLogger.reportJsonString(getEnventId().startId, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public abstract void onStart1();

    // BI event ids (start, success, error) for the subscribed data type
    private envetnInfo getEnventId() {
        // Builds a new object on each call; for example, LoginInfo maps to start 13, success 14
        // and error 15.
        if (IdentityInfo.class.equals(clazz)) {
            return new envetnInfo("10", "11", "12");
        }
        else  if (LoginInfo.class.equals(clazz)) {
            return new envetnInfo("13", "14", "15");
        }


        return null;
    }


    public class envetnInfo{


        private  String startId;
        private  String successId;
        private  String errorId;


        public envetnInfo(String startId, String successId, String errorId) {
            this.startId = startId;
            this.successId = successId;
            this.errorId = errorId;
        }
    }


    /**
     * Besides returning the class, this also assigns it to clazz.
     */
    public Class getRealType() {
        Type genType = getClass().getGenericSuperclass();
        ParameterizedType paramType = (ParameterizedType) genType;
        clazz = (Class) paramType.getActualTypeArguments()[0];
        return clazz;
    }
}
