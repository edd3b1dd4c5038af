// Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is not served here): the token a login made for
// the user and the permissions asked; the current one is kept until logout.
package com.facebook;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    /**
     * Kept only in memory here; the Facebook SDK persists the current token.
     */
    private static AccessToken currentAccessToken;
    final String token;
    final String userId;
    final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    @Override
    public String toString() {
        return "AccessToken{" + token + " user " + userId + " " + permissions + "}";
    }
}
