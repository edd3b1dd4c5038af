/*
 * Bridges script-side requests to the Facebook SDK and to a few Android system screens: exec
 * matches an action string and hands the arguments and callback to one static handler. Handlers
 * answer through the CallbackContext with success or failure, several of them later from SDK,
 * network or dialog callbacks. Every handler shares the static mainContext that init sets, and the
 * login and game-request flows share the static callbackManager, so init must run first with an
 * Activity. A successful Sign chains into getFbData, so its caller receives the same profile JSON.
 */
package com.elnonor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnonor.jsb.CallbackContext;
import com.elnonor.jsb.Plugin;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookSign extends Plugin {
    /**
     * Set once by init and used by every handler to cast to Activity, start intents or build
     * views; it stays null until init runs.
     */
    public static Context mainContext = null;
    public static AppEventsLogger FaceBookLogger;
    /**
     * Created by Sign and reused by invitationFriend when already present, so both flows register
     * their callbacks on the same manager.
     */
    public static CallbackManager callbackManager;


    /**
     * Only the first context passed in is kept and the logger is built once from it, while the
     * key-hash computation runs on every call and its result is dropped.
     */
    public static void init(Context context){
        if(mainContext == null){
            mainContext = context;
            FaceBookLogger = AppEventsLogger.newLogger(mainContext);
        }
        printKeyHash(mainContext);
    }

    /**
     * Hashes the app's signing certificates with the "SHA" digest and Base64-encodes the result.
     * Android's Base64.DEFAULT ends the string with a newline.
     */
    public static String printKeyHash(Context context) {
        PackageInfo packageInfo;
        String key = "";

        try {
            //getting application package name, as defined in manifest
            String packageName = context.getPackageName();

            //Retrieving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            // The key is overwritten on each pass, so with several signatures only the last one's
            // hash is returned.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            // Any failure, such as an unknown package or a missing digest algorithm, is only
            // printed, and the initial empty key is returned.
            e.printStackTrace();
        }

        return key;
    }

    /**
     * Unknown actions fall through to the base Plugin, whose result decides whether the action
     * counts as handled.
     */
    @Override
    public boolean exec(String action, JSONObject args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals(Sign)) {
            Sign(args, callbackContext);

            return true;
        }else if(action.equals(sendMail)){
            sendMail(args, callbackContext);

            return true;
        }else if(action.equals(sendMessage)){
            sendMessage(args, callbackContext);

            return true;
        }else if(action.equals(openThumbsUpPopup)){
            openThumbsUpPopup(args, callbackContext);

            return true;
        }else if(action.equals(invitationFriend)){
            invitationFriend(args, callbackContext);

            return true;
        }else if(action.equals(signOut)){
            signOut(args, callbackContext);

            return true;
        }else if(action.equals(getLogin)){
            getLogin(args, callbackContext);

            return true;
        }else if(action.equals(getFbData)){
            getFbData(callbackContext);

            return true;
        }else if(action.equals(friendGraphRequest)){
            friendGraphRequest(args, callbackContext);

            return true;
        }else if(action.equals(sendFaceBookBI)){
            sendFaceBookBI(args, callbackContext);

            return true;
        }
        return super.exec(action, args, callbackContext);
    }

    /**
     * Each constant's value matches its name, so the script side must send exactly these strings
     * as the action.
     */
    private static   final String Sign   = "Sign";
    private static   final String sendMail   = "sendMail";
    private static   final String sendMessage   = "sendMessage";
    private static   final String openThumbsUpPopup   = "openThumbsUpPopup";
    private static   final String invitationFriend   = "invitationFriend";
    private static   final String signOut   = "signOut";
    private static   final String getLogin   = "getLogin";
    private static   final String getFbData   = "getFbData";
    private static   final String friendGraphRequest   = "friendGraphRequest";
    private static   final String sendFaceBookBI = "sendFaceBookBI";

    public static GameRequestDialog requestDialog;
    /**
     * Builds a new callback manager on every call, forces web-view login, and asks for the
     * friends, email and public profile read permissions. mainContext must be an Activity for the
     * cast at the end.
     */
    public static void Sign(JSONObject args, final CallbackContext callbackContext) {
        FacebookSdk.getApplicationContext();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Login success is not reported directly: the caller gets the profile
                        // JSON, or "onResponse" if that request fails.
                        getFbData(callbackContext);
                    }
                    @Override
                    public void onCancel() {
                        callbackContext.failure("onCancel");
                    }
                    @Override
                    public void onError(FacebookException exception){
                        callbackContext.failure("onError");
                    }
                });

        List<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add("user_friends");
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");
        LoginManager.getInstance().logInWithReadPermissions((Activity) mainContext, permissionNeeds);
    }

    /**
     * Without a current access token it fails at once with "onResponse". Otherwise it runs an
     * asynchronous /me request whose callback returns the profile JSON as a string, or the same
     * "onResponse" failure when no JSON object comes back.
     */
    public static void getFbData(final CallbackContext callbackContext){
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                            if (jsonObject != null){
                                callbackContext.success(jsonObject.toString());
                            } else {
                                callbackContext.failure("onResponse");
                            }
                        }
                    });

            //Request Graph API
            Bundle parameters = new Bundle();
            // The picture is requested at 720 by 720 and aliased back to the "picture" key, so
            // callers read one field regardless of the size.
            parameters.putString("fields",
                    "id,name,email,age_range,first_name,last_name,link,gender,locale,picture.width(720).height(720).as(picture),timezone,updated_time,verified");
            graphRequest.setParameters(parameters);
            graphRequest.executeAsync();
        } else {
            callbackContext.failure("onResponse");
        }
    }
    /**
     * Opens a chooser for a mailto intent, with "address" as the recipient, a one-element CC array
     * from "copier", and "theme" and "text" as subject and body. Success is reported once the
     * chooser starts, not when any mail is sent.
     */
    private static void sendMail(JSONObject args, CallbackContext callbackContext) throws JSONException {
        Uri uri = Uri.parse("mailto:" + args.optString("address"));
        String[] copier = {args.optString("copier")};
        Intent intentEmail = new Intent(Intent.ACTION_SENDTO,uri);
        intentEmail.putExtra(Intent.EXTRA_CC, copier);
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, args.optString("theme"));
        intentEmail.putExtra(Intent.EXTRA_TEXT, args.optString("text"));

        // The "tip" argument becomes the chooser's title.
        final Intent intent = Intent.createChooser(intentEmail, args.optString("tip"));

        mainContext.startActivity(intent);

        callbackContext.success("success");
    }

    /**
     * Reuses the existing callback manager if Sign already made one, then shows a game-request
     * dialog limited by the APP_NON_USERS filter to people who do not yet use the app.
     */
    private static void invitationFriend(JSONObject args, final CallbackContext callbackContext) throws JSONException {
        if(callbackManager == null){
            callbackManager = CallbackManager.Factory.create();
        }

        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

        requestDialog = new GameRequestDialog((Activity) mainContext);
        // When the dialog cannot be shown, nothing is registered or displayed and callbackContext
        // is never answered.
        if (GameRequestDialog.canShow()) {
            requestDialog.registerCallback(callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(GameRequestDialog.Result result) {
                            // The caller receives the result object's toString form rather than a
                            // JSON list of recipients.
                            callbackContext.success(result.toString());
                            int number = result.getRequestRecipients().size();
                        }

                        public void onCancel() {
                            callbackContext.failure("onCancel");
                        }

                        public void onError(FacebookException error) {
                            callbackContext.failure("onError");
                        }
                    });

            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage("Start operating your farm now!")
                    .setTitle("Invitation")
                    .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                    .build();

            GameRequestDialog.show((Activity) mainContext, content);
        }
    }

    /**
     * Asynchronously requests up to 5000 friends with id, name and picture URL, and returns only
     * the response's "data" array as a string.
     */
    private static void friendGraphRequest(JSONObject args, final CallbackContext callbackContext) throws JSONException {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest graphRequest = new GraphRequest(accessToken, "/me/friends",null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject json = response.getJSONObject();
                try {
                    // When the response has no JSON object, this line throws, and the catch turns
                    // that into a failure carrying the exception text, like a missing "data" key.
                    JSONArray arr = json.getJSONArray("data");
                    callbackContext.success(arr.toString());
                }catch (Exception err){
                    callbackContext.failure(err.toString());
                }
            }
        });
        Bundle param   = new Bundle();
        param.putString("limit","5000");
        param.putString("fields","id,name,picture{url}");
        graphRequest.setParameters(param);
        graphRequest.executeAsync();
    }


    /**
     * Builds an smsto view intent carrying "address" and "text" as the recipient and body. If the
     * first launch attempt throws, the same intent without a MIME type is started from
     * mainContext, and success is reported either way.
     */
    private static void sendMessage(JSONObject args, CallbackContext callbackContext) throws JSONException {
        try {
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
            intent.putExtra("address", args.optString("address"));
            intent.putExtra("sms_body", args.optString("text"));
            intent.setType("vnd.android-dir/mms-sms");
            new  AppCompatActivity().startActivityForResult(intent,1002);
        }catch(Exception ex){
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
            intent.putExtra("address", args.optString("address"));
            intent.putExtra("sms_body", args.optString("text"));

            mainContext.startActivity(intent);
        }
        callbackContext.success("success");
    }

    /**
     * Builds and shows a non-cancelable title-and-message dialog on a new thread with its own
     * Looper. OK answers success and Cancel answers failure, so the caller waits until the user
     * taps one.
     */
    private static void openThumbsUpPopup(JSONObject args,final CallbackContext callbackContext) throws JSONException {
        new Thread() {
            public void run() {
                // The thread needs a Looper before the dialog is created, and Looper.loop at the
                // end keeps it dispatching the dialog's events.
                Looper.prepare();

                // Set Title
                TextView textTitle = new TextView(mainContext);
                textTitle.setText("Mailing list");
                textTitle.setPadding(0, 25, 0, 0);
                textTitle.setGravity(Gravity.CENTER);
                textTitle.setTextSize(18);
                textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textTitle.setTextColor(Color.BLUE);

                // Set Message
                TextView textMessage = new TextView(mainContext);
                textMessage.setText("By tapping “OK”,you agree to our\n" +
                        "  Terms of Service and our Privacy\n" +
                        "Polocy");
                textMessage.setPadding(10, 10, 10, 10);
                textMessage.setGravity(Gravity.CENTER);
                textMessage.setTextSize(16);
                textMessage.setTextColor(Color.BLUE);

                AlertDialog.Builder builder = new AlertDialog.Builder(mainContext)
                        .setCustomTitle(textTitle)
                        .setView(textMessage)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                callbackContext.success("success");
                            }
                        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                callbackContext.failure("failure");
                            }
                        });


                AlertDialog alert = builder.create();
                alert.show();

                // Set Button Color
                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.BLUE);
                Button neutralButton =  alert.getButton(DialogInterface.BUTTON_NEUTRAL);
                neutralButton.setTextColor(Color.BLUE);

                // Set Positive Button Layout Params
                LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
                // Weight 1 on both buttons makes them share the button row's width equally. The
                // cast assumes the buttons sit in a LinearLayout.
                positiveButtonLL.weight = 1;
                positiveButton.setLayoutParams(positiveButtonLL);

                // Set NEUTRAL Button Layout Params
                LinearLayout.LayoutParams neutralButtonLL = (LinearLayout.LayoutParams)neutralButton.getLayoutParams();
                neutralButtonLL.weight = 1;
                neutralButton.setLayoutParams(neutralButtonLL);

                alert.setCanceledOnTouchOutside(false);
                Looper.loop();
            }
        }.start();
    }

    /**
     * Success is reported right after the logout call whether or not anyone was logged in.
     */
    public static void signOut(JSONObject args,final CallbackContext callbackContext){
        LoginManager.getInstance().logOut();
        callbackContext.success("signOut");
    }

    /**
     * Replies with the string "true" or "false". A token that exists but has expired counts as
     * logged out.
     */
    public static void getLogin(JSONObject args, final CallbackContext callbackContext){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        callbackContext.success(isLoggedIn + "");
    }

    /**
     * Logs an App Events event only for the seven listed eventKey values, using the separate
     * "eventName" argument as the event's name. Any other key leaves eventName null, writes an
     * error log and returns. The params Bundle is never filled, so events carry no parameters.
     */
    private static void sendFaceBookBI(JSONObject args, CallbackContext callbackContext) throws JSONException {
        String eventKey = args.optString("eventKey");
        final Bundle faceBookParams = new Bundle();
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
            Log.e("sendFaceBookBI error", "eventName is null");
            return;
        }

        FaceBookLogger.logEvent(eventName,faceBookParams);
    }

}
