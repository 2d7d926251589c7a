// Stand-in for the Facebook login SDK, which can't be had here (a sign-in service): it signs in the account the facebook.* settings describe.
package com.facebook;

/**
 * The token of a signed-in account: only its user id.
 */
public class AccessToken {
    private static AccessToken currentAccessToken;
    final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** The signed-in account's token, null when signed out. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
