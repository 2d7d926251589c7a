// Stand-in for the YouTube Android Player API, which is not served (a player is a renderer): it renders nothing.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player or thumbnail could not initialise. The stand-in never fails, so it has no values;
 * the methods are those the app's failure listeners call.
 */
public enum YouTubeInitializationResult {
    ;

    public boolean isUserRecoverableError() {
        return false;
    }

    /** A dialog naming the error; requestCode is not used, since there is nothing to start. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
