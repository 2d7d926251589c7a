/*
 * Registers or signs in through Facebook. The login result's access token feeds a Graph "me"
 * request for the id, name, email and large picture. Those values go to
 * FacebookRegistrationActivity together with the referrer values. On success, the answer is saved
 * through LoginActivity.putUserDetails along with the Facebook id. The user then goes to
 * CompleteRegistrationActivity when the returned email or phone is empty, or otherwise to the home
 * screen as a new task.
 */
package in.galtario.preparation.LoginActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import in.galtario.preparation.R;
import in.galtario.preparation.ReferrerCatcher;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers or signs in with Facebook. The invite code and UTM values come from the install
 * referrer, and are empty while no referrer has come.
 */
public class RegisterActivity extends AppCompatActivity {

    String fbId;
    /**
     * Starting from an empty Uri rather than null means referrerValue needs no null check before
     * the referrer callback runs.
     */
    Uri referrerUri = Uri.EMPTY;
    CallbackManager callbackManager;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        // The referrer string is a query string such as "utm_source=x&invite_code=y".
        new ReferrerCatcher(this, new ReferrerCatcher.ReferralCallback() {
            @Override
            public void onFinish(String referrerCode) {
                // Prefixing "?" turns the string into the query of a relative URI, so
                // getQueryParameter can pick out each key and decode its value.
                referrerUri = Uri.parse("?" + referrerCode);
            }
        });

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // fbId is kept in a field because fbRegistrationMethod passes it to
                            // the server and the success callback saves it. A missing id, name or
                            // picture URL throws here, while a missing email gives "" through
                            // optString instead of failing.
                            fbId = object.getString("id");
                            fbRegistrationMethod(object.getString("name"), object.optString("email"), object.getJSONObject("picture").getJSONObject("data").getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RegisterActivity.this,"Exception: "+e,Toast.LENGTH_LONG).show();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Graph returns only the fields asked for by name; picture.type(large) selects the
                // large picture, whose URL is read from picture.data.url.
                parameters.putString("fields", "id,name,email,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // The user stays on this screen.
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(), "Facebook login failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the Facebook login activity result to the callback manager, which is what delivers
        // it to the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

//    Onclick Continue with Facebook Button
    public void onClickFacebookRegister(View view){
        // Asks for public_profile and email; the answer arrives in the callback registered in
        // onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

//    A query parameter of the install referrer, "" when absent
    String referrerValue(String key){
        String value = referrerUri.getQueryParameter(key);
        // An absent key gives null, which is turned into "" so each argument passed on is a
        // string, never null.
        return value == null ? "" : value;
    }

//    Send Facebook account to server
    public void fbRegistrationMethod(String name, String email, String imageUrl){
        FacebookRegistrationActivity facebookRegistrationActivity = new FacebookRegistrationActivity(this, new FacebookRegistrationActivity.FacebookRegistrationActivityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    if (!obj.getBoolean("error")) {
                        // The details and the Facebook id are applied before this screen finishes,
                        // so whichever screen comes next finds them in my_preferences.
                        LoginActivity.putUserDetails(sharedPreferences, obj).putString("fb_id", fbId).apply();
                        boolean ifEmail = obj.getString("user_email").isEmpty();
                        boolean ifPhone = obj.getString("user_phone").isEmpty();
                        // This screen finishes in both branches, so back does not return to it.
                        finish();
                        // An empty email or phone sends the user to CompleteRegistrationActivity,
                        // with flags saying which of the two to ask for.
                        if (ifEmail || ifPhone){
                            Intent intent = new Intent(RegisterActivity.this, CompleteRegistrationActivity.class);
                            intent.putExtra("bool_if_email", ifEmail);
                            intent.putExtra("bool_if_phone", ifPhone);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(RegisterActivity.this, NavigationDrawerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),obj.getString("message"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity.this,"Exception: "+e,Toast.LENGTH_LONG).show();
                }
            }
        });
        // fbId was set in onCompleted just before this method was called.
        facebookRegistrationActivity.fbRegistration(name, email, fbId, imageUrl, referrerValue("invite_code"), referrerValue("utm_source"), referrerValue("utm_medium"), referrerValue("utm_campaign"), referrerValue("utm_term"), referrerValue("utm_content"));
    }
}
