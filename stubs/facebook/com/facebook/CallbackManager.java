// Stand-in for the Facebook login SDK, which can't be had here (a sign-in service): it signs in the account the facebook.* settings describe.
package com.facebook;

import android.content.Intent;

/**
 * Passed to LoginManager.registerCallback. The stand-in delivers sign-ins without an activity
 * result, so onActivityResult handles nothing.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
