/*
 * Reads the Play install referrer as soon as it is constructed. On a successful connection it
 * fetches the referrer details and passes the referrer string to ReferralCallback.onFinish. Any
 * other response code gives no callback. The connection is closed once setup finishes, whatever
 * the result.
 */
package in.galtario.preparation;

import android.content.Context;
import android.widget.Toast;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class ReferrerCatcher {
    ReferralCallback mCallback;

    public interface ReferralCallback {
        void onFinish(String referrerCode);
    }

    Context context;

    InstallReferrerClient referrerClient;

    String strResponse;

    public ReferrerCatcher(Context context, ReferralCallback referralCallback){
        this.context = context;
        strResponse = "";
        mCallback = referralCallback;
        // The connection starts inside the constructor, so the callback must be ready when passed
        // in.
        referrerCatcherMethod();
    }

    public void referrerCatcherMethod(){
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK is handled. Codes such as service unavailable or feature not supported
                // fall through silently and never reach onFinish.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // If reading the details throws, a Toast shows the exception and onFinish
                        // is not called.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer(); // THIS RETURNS REFERRER URL
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam(); //THIS RETURNS true for INSTANT APPS.
                            mCallback.onFinish(referrerUrl);
                        } catch (Exception e) {
                            //Error
                            Toast.makeText(context, "Exception"+e, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                // Runs after every response code, including after a caught exception, so each
                // setup result closes the client.
                referrerClient.endConnection();

            }

            // Left empty: a dropped service connection is not retried.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
