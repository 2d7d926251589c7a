/*
 * Posts sign-up details from a background task while a progress dialog blocks the screen. The
 * details are name, email, fbid, image URL, invite code and five campaign tracking values. It is a
 * plain helper, not an Activity: the caller builds it with a Context for the dialog and toasts
 * plus a callback, then calls fbRegistration. The parsed reply goes to the callback unchanged as a
 * JSONObject, so the caller decides whether it means success or error.
 */
package in.galtario.preparation.LoginActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.galtario.preparation.RequestHandler.RequestHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookRegistrationActivity {

    Context context;
    /**
     * May be null; the reply is then parsed but no one is notified.
     */
    private FacebookRegistrationActivityCallback mCallback;

    /**
     * The field holding it is raw, and the only call passes a JSONObject, so callers should
     * declare T as JSONObject.
     */
    public interface FacebookRegistrationActivityCallback<T> {
        void onSuccess(T result);
    }

    /**
     * Package-private, so only classes in this package can create it. The Context is used to show
     * a ProgressDialog, so it needs to be an Activity.
     */
    FacebookRegistrationActivity(Context context, FacebookRegistrationActivityCallback callback) {
        this.context = context;
        this.mCallback = callback;
    }

    //    Send Facebook Data to server
    public void fbRegistration(final String name, final String email, final String fbId, final String image_url, final String inviteCode, final String utmSource, final String utmMedium, final String utmCampaign, final String utmKeyword, final String utmAd){
        class Login extends AsyncTask<Void, Void, String> {

            ProgressDialog pdLoading = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //this method will be running on UI thread
                pdLoading.setMessage("\tLoading...");
                pdLoading.setCancelable(false);
                pdLoading.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();

                //creating request parameters
                HashMap<String, String> params = new HashMap<>();

                // Keys are renamed on the way out: utmKeyword is sent as utm_term and utmAd as
                // utm_content.
                params.put("email", email);
                params.put("name", name);
                params.put("fbid", fbId);
                params.put("image_url", image_url);
                params.put("invite_code", inviteCode);
                params.put("utm_source", utmSource);
                params.put("utm_medium", utmMedium);
                params.put("utm_campaign", utmCampaign);
                params.put("utm_term", utmKeyword);
                params.put("utm_content", utmAd);

                //returing the response
                return requestHandler.sendPostRequest("https://backend.example/app/v8/register_fb.php", params);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                pdLoading.dismiss();

                try {

                    //converting response to json object
                    JSONObject obj = new JSONObject(s);
                    // The callback is not called when parsing fails; that case only shows a toast.
                    if (mCallback != null) {
                        mCallback.onSuccess(obj);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context,"Exception: "+e,Toast.LENGTH_LONG).show();
                }
            }
        }
        Login login = new Login();
        login.execute();
    }

}
