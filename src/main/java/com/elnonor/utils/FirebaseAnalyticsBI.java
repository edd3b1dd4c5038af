/*
 * Forwards whitelisted analytics events from the script side to Firebase Analytics. init must run
 * first: it stores the context once and gets the FirebaseAnalytics instance that sendFireBaseBI
 * logs to. exec routes the one action name and treats an empty action as handled without doing
 * anything.
 */
package com.elnonor.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.elnonor.jsb.CallbackContext;
import com.elnonor.jsb.Plugin;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAnalyticsBI   extends Plugin {
    public static Context mainContext = null;
    private static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public  boolean  exec(String action, JSONObject args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals(sendFireBaseBI)) {
            sendFireBaseBI(args,callbackContext);

            return  true;
        }else if(action.equals("")) {
            return true;
        }
        return super.exec(action,args,callbackContext);
    }

    private static String sendFireBaseBI = "sendFireBaseBI";
    public static void init(Context context){
        // A second call keeps the first context and analytics instance.
        if(mainContext != null){
            return;
        }
        mainContext = context;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mainContext);
    }

    /**
     * Only the seven listed eventKey values produce an event, named by the "eventName" argument.
     * Other keys log an error and return, and the callback is not answered.
     */
    private static void sendFireBaseBI(JSONObject args, CallbackContext callbackContext) throws JSONException{
        String eventKey = args.optString("eventKey");
        final Bundle eventParams = new Bundle();
        String eventName = null;
        if(eventKey.equals("pass_level")){
            eventName = args.optString("eventName");
        }else if(eventKey.equals("use_item")){
            eventName = args.optString("eventName");
        }else if(eventKey.equals("visit_shop")){
            eventName = args.optString("eventName");
        }else if(eventKey.equals("purchase_cancel")){
            eventName = args.optString("eventName");
        }else if(eventKey.equals("lucky_wheel")){
            eventName = args.optString("eventName");
        }else if(eventKey.equals("harvest")){
            eventName = args.optString("eventName");
        }else if(eventKey.equals("markePoints")){
            eventName = args.optString("eventName");
        }

        if(eventName == null){
            Log.e("sendFireBaseBI error", "eventName is null");
            return;
        }
        // eventParams is never filled, so Firebase receives each event with no parameters.
        mFirebaseAnalytics.logEvent(eventName,eventParams);
    }
}
