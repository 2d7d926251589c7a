// Stand-in for the YouTube Android Player API, which is not served (a player is a renderer): it renders nothing.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player or thumbnail could not initialise. The stand-in never fails, so these only reach
 * a listener that is called directly.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING, INTERNAL_ERROR;

    /** A missing YouTube service is one the user could install. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** A dialog naming the error; requestCode is not used, since there is nothing to start. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
