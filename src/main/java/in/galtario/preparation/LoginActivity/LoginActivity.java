/*
 * Signs a user in by posting the phone and password to the login endpoint on a background
 * AsyncTask. On success it stores the returned user details in the my_preferences file and opens
 * the home screen. onCreate checks that file first, so only a user without a stored id sees the
 * form. putUserDetails is shared with RegisterActivity, which saves the same keys after a Facebook
 * sign-in. The forgot-password and register buttons simply open their screens on top of this one.
 */
package in.galtario.preparation.LoginActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.galtario.preparation.R;
import in.galtario.preparation.RequestHandler.RequestHandler;
import in.galtario.preparation.WelcomeActivity.NavigationDrawerActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: signs in with phone and password. A stored numeric_user_id skips it straight to
 * the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    EditText ed_login_phone, ed_login_password;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        // An empty string counts as signed out. Calling finish before starting the home screen
        // leaves no login screen in the back stack, and the return keeps the layout from being
        // inflated.
        if (!sharedPreferences.getString("numeric_user_id", "").isEmpty()) {
            finish();
            startActivity(new Intent(LoginActivity.this, NavigationDrawerActivity.class));
            return;
        }
        setContentView(R.layout.activity_login);

        ed_login_phone = findViewById(R.id.ed_login_phone);
        ed_login_password = findViewById(R.id.ed_login_password);
    }

    /**
     * Puts the signed-in user's details from a login.php or register_fb.php answer into an editor of
     * the preferences; the caller applies it.
     */
    static SharedPreferences.Editor putUserDetails(SharedPreferences sharedPreferences, JSONObject obj) throws JSONException {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // getString throws JSONException if any key is missing, before the editor is returned, so
        // the caller never applies a partial answer.
        for (String key : new String[]{"numeric_user_id", "secret_key", "user_name", "user_email", "user_phone", "profile_image_url", "user_referral_code"}) {
            editor.putString(key, obj.getString(key));
        }
        return editor;
    }

    //    Onclick Login Button
    public void onClickLogin(View v){
        String phone = ed_login_phone.getText().toString();
        String password = ed_login_password.getText().toString();

        // Empty fields are checked first, so the length message only shows for a non-empty number
        // of the wrong length; the number's length is checked, but its characters are not.
        if (phone.isEmpty() || password.isEmpty()){
            Toast.makeText(getApplicationContext(), "Please enter Mobile Number and Password", Toast.LENGTH_LONG).show();
        } else if (phone.length()==10){
            login(phone, password);
        } else {
            Toast.makeText(getApplicationContext(), "Please enter 10 digit Mobile Number", Toast.LENGTH_LONG).show();
        }
    }

//    Sending phone and password to server
    public void login(final String phone, final String password){
        // The local task class captures phone and password as final parameters, and it uses the
        // activity's preferences field.
        class Login extends AsyncTask<Void, Void, String> {

            ProgressDialog pdLoading = new ProgressDialog(LoginActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //this method will be running on UI thread
                pdLoading.setMessage("\tLoading...");
                // The dialog cannot be cancelled, so the form stays blocked until the answer
                // arrives.
                pdLoading.setCancelable(false);
                pdLoading.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();

                //creating request parameters
                HashMap<String, String> params = new HashMap<>();

                params.put("user_phone", phone);
                params.put("user_password", password);

                //returing the response
                return requestHandler.sendPostRequest("https://backend.example/app/v8/login.php", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                pdLoading.dismiss();

                // A body that is not JSON, or that lacks the error or message field, lands in the
                // catch and is shown as an exception toast.
                try {

                    //converting response to json object
                    JSONObject obj = new JSONObject(s);

                    //if no error in response
                    if (!obj.getBoolean("error")) {
                        // The details are saved before the home screen starts, so the next launch
                        // of this activity finds numeric_user_id set and skips the form.
                        putUserDetails(sharedPreferences, obj).apply();
                        finish();
                        startActivity(new Intent(LoginActivity.this, NavigationDrawerActivity.class));
                    } else {
                        // The server's message is shown exactly as it arrives.
                        Toast.makeText(getApplicationContext(),obj.getString("message"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this,"Exception: "+e,Toast.LENGTH_LONG).show();
                }
            }
        }
        Login login = new Login();
        // Each click builds a new task, because an AsyncTask can be executed only once.
        login.execute();
    }

//    Onclick Forgot Password Button
    public void otherForgotPasswordLogin(View view){
        // Started on top, so pressing back returns to this login form.
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
    }

//    Onclick Register Button
    public void otherRegisterLogin(View view){
        // Started on top as well, so pressing back from registration comes back here.
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
    }
}
