/*
 * Lazily creates one process-wide AnalyticsHelper on the first getInstance call and returns that
 * same object afterwards, so the context passed on any later call is not used.
 */
package a.a.a.a.d;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Gives the SDK its FirebaseAnalytics, which is always set.
 */
public class AnalyticsHelper {
    private static AnalyticsHelper instance;
    public FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHelper(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }
}
