/*
 * Builds and shows an update dialog for the activity given to the constructor. forceUpdateMethod
 * reads the stored versions and flag at call time. The "Update" button opens the app's own store
 * page, trying the store app first and then a browser.
 */
package in.galtario.preparation.UpdateApp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells that a newer version is available and offers the store page. A server-forced update
 * (refreshFlag false) cannot be cancelled and has no "Later".
 */
public class ForceUpdateActivity {

    String currentVersion, latestVersion;
    /**
     * This is a Boolean. setCancelable and the if below unbox it, so a null value would throw when
     * the dialog is built.
     */
    Boolean refreshFlag;
    Activity activity;

    public ForceUpdateActivity(String currentVersion, String latestVersion, Boolean refreshFlag, Activity activity) {
        this.currentVersion = currentVersion;
        this.latestVersion = latestVersion;
        this.refreshFlag = refreshFlag;
        this.activity = activity;
    }

    public void forceUpdateMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Update Available");
        builder.setMessage("Version " + latestVersion + " is available. You have version " + currentVersion + ".");
        // When true, back and a tap outside dismiss the dialog. When false, only "Update" is
        // offered.
        builder.setCancelable(refreshFlag);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The running app's own package name, so the store page shown is always this
                // app's.
                String packageName = activity.getPackageName();
                try {
                    // The market scheme is handled by a store app. When no app handles it,
                    // startActivity throws ActivityNotFoundException, which leads to the catch.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // No store app: open the store page in a browser.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        if (refreshFlag) {
            // A null listener still dismisses the dialog, because AlertDialog buttons dismiss by
            // default.
            builder.setNegativeButton("Later", null);
        }
        // Builds and shows the dialog in one call. The activity must still be alive for it to
        // attach.
        builder.show();
    }
}
