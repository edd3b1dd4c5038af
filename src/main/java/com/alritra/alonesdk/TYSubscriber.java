/*
 * Wraps an RxJava subscriber so that each start, value and error goes first to an abstract hook
 * (onStart1, onNext1, onError1) and is then reported to the SDK's BI logger. The constructor
 * resolves the subscriber's concrete type argument into clazz. getEnventId maps that class to a
 * set of three event ids, and only IdentityInfo and LoginInfo subscribers produce reports.
 * Exceptions raised while reporting are caught and printed, so they do not propagate out of the
 * callbacks.
 */
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

import rx.Subscriber;

public abstract class TYSubscriber<T> extends Subscriber<T> {


    private BiLogger biLogger;
    private Class<T> clazz;


    public TYSubscriber() {
        // Resolving the type here fills clazz before any callback runs, and getEnventId depends on
        // it.
        biLogger = AloneSdk.getBiLogger();
        SDKLog.i("============>" + getRealType());
    }

    @Override
    public void onCompleted() {
    }

    public abstract void onError1(Throwable e);

    @Override
    public void onError(Throwable e) {
        // The subclass hook runs before reporting, so the report never delays or blocks it.
        onError1(e);

        try {
            if (getEnventId() != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errorMessage", e.getMessage());
                biLogger.reportJsonString(getEnventId().errorId, jsonObject.toString());
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }


    public abstract void onNext1(T t);

    @Override
    public void onNext(T t) {

        onNext1(t);

        try {
            if (getEnventId() != null) {
                JSONObject jsonObject = new JSONObject();
                // A null value makes toString throw; the catch below absorbs this after onNext1
                // has already run.
                jsonObject.put("nextMessage", t.toString());
                biLogger.reportJsonString(getEnventId().successId, jsonObject.toString());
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
                // Start events carry an empty payload.
                biLogger.reportJsonString(getEnventId().startId, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public abstract void onStart1();

    // BI event ids (start, success, error) for the subscribed data type
    private envetnInfo getEnventId() {
        if (IdentityInfo.class.equals(clazz)) {
            return new envetnInfo("10", "11", "12");
        }
        else  if (LoginInfo.class.equals(clazz)) {
            return new envetnInfo("13", "14", "15");
        }


        // Any other type, or a clazz left null, yields no report.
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
     * A subclass that fixes T directly, e.g. new TYSubscriber<LoginInfo>(){...}, yields that
     * Class. For a parameterized argument such as List<String>, the raw List is kept. Otherwise
     * clazz stays null.
     */
    public Class getRealType() {
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            Type argType = ((ParameterizedType) genType).getActualTypeArguments()[0];
            if (argType instanceof ParameterizedType) {
                argType = ((ParameterizedType) argType).getRawType();
            }
            if (argType instanceof Class) {
                clazz = (Class) argType;
            }
        }
        return clazz;
    }
}
