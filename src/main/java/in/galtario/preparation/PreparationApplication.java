package in.galtario.preparation;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.lanvemex.sendotpandroid.library.internal.SendOTP;

/**
 * Initialises Firebase, then the SendOTP SDK (which reaches FirebaseAnalytics), once per process.
 */
public class PreparationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        SendOTP.initializeApp(this);
    }
}
