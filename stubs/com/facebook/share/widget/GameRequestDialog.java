// Stand-in for the Facebook SDK's GameRequestDialog (Facebook game requests are not served here). The dialog
// answers as if the user sent the request to every friend the content's filter offers (APP_NON_USERS: the friends
// that don't use the app), back through the activity's onActivityResult to the callback registered on the
// CallbackManager; without a logged-in user it answers an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.share.model.GameRequestContent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private static final int REQUEST_CODE = 0xface + 4;

    public static class Result {
        private final List<String> requestRecipients;

        Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public GameRequestDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, GameRequestContent content) {
        Intent answer = new Intent();
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            answer.putExtra("error", "not logged in");
        } else {
            ArrayList<String> to = new ArrayList<>();
            for (JSONObject friend : profile.friends()) {
                if (content.getFilters() != GameRequestContent.Filters.APP_NON_USERS || !friend.optBoolean("installed")) {
                    to.add(friend.optString("id"));
                }
            }
            System.out.println("GameRequestDialog: " + content.getTitle() + " \"" + content.getMessage() + "\" to " + to);
            answer.putStringArrayListExtra("to", to);
        }
        CallbackManager.answer(activity, REQUEST_CODE, answer);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, data -> {
            if (data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(new Result(data.getStringArrayListExtra("to")));
            }
        });
    }
}
