// Stand-in for the Facebook SDK's GraphRequest (the Graph API is not served here): answers "me" and "me/friends"
// from the logged-in user's Profile, on the main thread as the SDK's async requests do; without a valid token for
// that user (or a permission the path needs) the response has no JSON, as a Graph error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(answer()));
            }
        });
    }

    private JSONObject answer() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || accessToken.isExpired() || profile == null || !accessToken.userId.equals(profile.user.optString("id"))) {
            return null;
        }
        String fields = parameters == null ? "id,name" : parameters.getString("fields", "id,name");
        try {
            String path = graphPath.replaceFirst("^/", "");
            if (path.equals("me")) {
                return pick(profile.user, fields);
            }
            if (path.equals("me/friends") && accessToken.permissions.contains("user_friends")) {
                JSONArray data = new JSONArray();
                for (JSONObject friend : profile.friends()) {
                    if (friend.optBoolean("installed")) {
                        data.put(pick(friend, fields));
                    }
                }
                return new JSONObject().put("data", data);
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    /** The fields asked (by their leading name: "picture{url}" is "picture") that the object has; email needs its permission. */
    private JSONObject pick(JSONObject from, String fields) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.replaceAll("[^a-z_].*", "");
            if (from.has(name) && (!name.equals("email") || accessToken.permissions.contains("email"))) {
                picked.put(name, from.get(name));
            }
        }
        return picked;
    }
}
