/*
 * Sets a new password for the phone number saved under user_phone in my_preferences, which
 * ForgotPasswordActivity writes before the OTP step. onClickCreatePassword compares the two
 * entries and calls createNewPassword, which posts user_phone and user_password in the background.
 * A reply without error shows the server message and returns to LoginActivity; an error reply
 * keeps the user here with the server's message.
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewPasswordActivity extends AppCompatActivity {

    String phone;
    EditText ed_create_password, ed_confirm_password;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_password);

        sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        // Falls back to an empty string if no phone was stored, and the request is then still sent
        // with an empty user_phone.
        phone = sharedPreferences.getString("user_phone", "");

        ed_create_password = findViewById(R.id.ed_create_password);
        ed_confirm_password = findViewById(R.id.ed_confirm_password);
    }

    //    Onclick Submit Button
    public void onClickCreatePassword(View v){
        String createPassword = ed_create_password.getText().toString();
        String confirmPassword = ed_confirm_password.getText().toString();

        // Only both fields empty triggers this message; one empty and one filled falls through to
        // the mismatch case. Example: "abc" and "" are not equal, so the mismatch toast shows.
        if (createPassword.isEmpty() && confirmPassword.isEmpty()){
            Toast.makeText(getApplicationContext(), "Please enter Password", Toast.LENGTH_LONG).show();
        } else if (createPassword.equals(confirmPassword)){
            createNewPassword(createPassword);
        } else{
            Toast.makeText(getApplicationContext(), "Passwords do not match", Toast.LENGTH_LONG).show();
        }
    }

//    Creating new password and updating to server
    public void createNewPassword(final String createPassword){
        // A local AsyncTask, so doInBackground can read the captured password and the activity's
        // phone field.
        class Login extends AsyncTask<Void, Void, String> {

            ProgressDialog pdLoading = new ProgressDialog(CreateNewPasswordActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //this method will be running on UI thread
                pdLoading.setMessage("\tLoading...");
                // Stops the back key from dismissing the dialog; onPostExecute dismisses it before
                // parsing the reply.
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
                params.put("user_password", createPassword);

                //returing the response
                return requestHandler.sendPostRequest("https://backend.example/app/v8/create_new_password.php", params);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                pdLoading.dismiss();

                try {

                    //converting response to json object
                    JSONObject obj = new JSONObject(s);

                    //if no error in response
                    if (!obj.getBoolean("error")) {
                        // Success shows the server message, then closes this screen and brings
                        // LoginActivity forward with any screens above it cleared.
                        Toast.makeText(getApplicationContext(),obj.getString("message"),Toast.LENGTH_LONG).show();
                        finish();
                        Intent intent = new Intent(CreateNewPasswordActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {
                        // A server-side error leaves the fields as typed so the user can correct
                        // them and submit again.
                        Toast.makeText(getApplicationContext(),obj.getString("message"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Replies that are not JSON, or that lack the error or message key, end here
                    // with the exception text shown.
                    Toast.makeText(CreateNewPasswordActivity.this,"Exception3: "+e,Toast.LENGTH_LONG).show();
                }
            }
        }
        Login login = new Login();
        login.execute();
    }

//    Onclick Other Login Button
    public void otherLoginCreatePassword(View view){
        // finish() placed before startActivity still lets the new screen launch, and CLEAR_TOP
        // removes any screens above an existing LoginActivity.
        finish();
        Intent intent = new Intent(CreateNewPasswordActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

//    Onclick Other Register Button
    public void otherRegisterCreatePassword(View view){
        finish();
        Intent intent = new Intent(CreateNewPasswordActivity.this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
