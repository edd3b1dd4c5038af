// Stand-in for the Facebook SDK's Profile (Facebook is not served here): the logged-in user, the stand-in
// account's data (id, name, first_name, last_name, email, friends [{id, name, installed}]).
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private static Profile currentProfile;
    final JSONObject user;

    public Profile(JSONObject user) {
        this.user = user;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    /** The user's friends; "installed" tells whether the friend uses the app. */
    public List<JSONObject> friends() {
        List<JSONObject> list = new ArrayList<>();
        JSONArray friends = user.optJSONArray("friends");
        for (int i = 0; friends != null && i < friends.length(); i++) {
            list.add(friends.optJSONObject(i));
        }
        return list;
    }
}
