// Stand-in for the Facebook login SDK, which can't be had here (a sign-in service): it signs in the account the facebook.* settings describe.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the "/me" request. It answers id, name, email (left out when the setting facebook.email is
 * empty, as Facebook leaves it out for an account without one) and picture.data.url, whatever
 * fields were asked for.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The stand-in answers every field, so the asked "fields" are not read. */
    public void setParameters(Bundle parameters) {
    }

    /** Delivers the answer on the main looper. */
    public void executeAsync() {
        final JSONObject object = new JSONObject();
        try {
            object.put("id", accessToken.userId);
            object.put("name", System.getProperty("facebook.name", "Test Facebook User"));
            String email = System.getProperty("facebook.email", "");
            if (!email.isEmpty()) {
                object.put("email", email);
            }
            object.put("picture", new JSONObject().put("data", new JSONObject().put("url", System.getProperty("facebook.picture", ""))));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }
}
